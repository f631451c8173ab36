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
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** U1: the launcher's splash, then the guide with its banners, and a saved login going on. */
public class StartTest extends AppTest {

    private GuideActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = start(SplashActivity.class, launcher);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        return next(splash, GuideActivity.class);
    }

    @Test
    public void splashOpensTheGuideWithItsBanners() throws Exception {
        final GuideActivity guide = launch();
        final LinearLayout points = (LinearLayout) guide.findViewById(R.id.guide_pointlayout);
        waitFor("banners", () -> points.getChildCount() == 3);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_guidepager);
        assertEquals(true, pager.getAdapter().getCount() >= 3);
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void savedLoginGoesOnAsTodaysCheckInSays() throws Exception {
        savedLogin();
        GuideActivity guide = launch();
        next(guide, SignActivity.class);

        post("user/sign.do", "userid", com.obvetor.gymnasium.application.GymnasiumApplication.mInfo.getUserid(),
                "token", com.obvetor.gymnasium.application.GymnasiumApplication.mInfo.getToken(),
                "date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        next(launch(), MainActivity.class);
    }
}
