/*
 * launch resolves the app's launcher intent, starts SplashActivity, advances the main looper 2 s
 * and expects GuideActivity next. When asked, it first waits by reflection for the splash's
 * private mIssign flag to read false. Without a saved login the guide stays put and shows three
 * banner points. With a saved login it goes on to SignActivity, or to MainActivity once today is
 * checked in. Backing out of the splash starts nothing.
 */
package com.obvetor.gymnasium.module.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;
import com.obvetor.gymnasium.module.user.sign.SignActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** The launcher's splash, then the guide with its banners, and a saved login going on. */
public class StartTest extends AppTest {

    /** The launcher's start; with awaitUnsigned, today.do's "not signed" arrives within the 2 s. */
    private GuideActivity launch(boolean awaitUnsigned) throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = start(SplashActivity.class, launcher);
        if (awaitUnsigned) {
            // The flag is private, so it is read by reflection; the wait ends once it reads false.
            Field issign = SplashActivity.class.getDeclaredField("mIssign");
            issign.setAccessible(true);
            waitFor("today.do", () -> !issign.getBoolean(splash));
        }
        // Advances the main looper's clock by 2 s so work the splash posted with a delay runs
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        return next(splash, GuideActivity.class);
    }

    @Test
    public void splashOpensTheGuideWithItsBanners() throws Exception {
        final GuideActivity guide = launch(false);
        final LinearLayout points = (LinearLayout) guide.findViewById(R.id.guide_pointlayout);
        // The three points appear once the banner request has answered; the pager may hold more
        // pages than points, hence at least 3.
        waitFor("banners", () -> points.getChildCount() == 3);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_guidepager);
        assertEquals(true, pager.getAdapter().getCount() >= 3);
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void savedLoginGoesOnAsTodaysCheckInSays() throws Exception {
        savedLogin();
        GuideActivity guide = launch(true);
        next(guide, SignActivity.class);

        // Checking in today makes the next launch lead to MainActivity, so this launch does not
        // wait for today.do.
        post("user/sign.do", "userid", com.obvetor.gymnasium.application.GymnasiumApplication.mInfo.getUserid(),
                "token", com.obvetor.gymnasium.application.GymnasiumApplication.mInfo.getToken(),
                "date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        next(launch(false), MainActivity.class);
    }

    @Test
    public void backDuringTheSplashOpensNothing() throws Exception {
        // Back is pressed and the splash destroyed before the 2 s pass; nothing may start
        // afterwards.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, null).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
    }
}
