/*
 * Robolectric tests of the Me tab in MainActivity, built on MeTest's user and server helpers. The
 * header takes the nickname and avatar from the server, the banner pager gets one dot per banner,
 * and a user not signed in today is sent to SignActivity. Further tests check that banner swipes
 * start nothing, and that a stale token drops the saved login and opens the guide. The last checks
 * that the BMI page loads with the login in its query and registers itself as the JavaScript
 * bridge.
 */
package com.obvetor.gymnasium.module.gymnasium.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;
import com.obvetor.gymnasium.module.user.GuideActivity;
import com.obvetor.gymnasium.module.user.sign.SignActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The Me tab: header from info.do, banners, check-in for one not signed in today; the BMI page. */
public class MeTabTest extends MeTest {

    @Test
    public void headerAndBannersFillAndAnUnsignedUserIsSentToSign() throws Exception {
        user(false);
        // The profile is changed on the server before the tab starts, so the header can only show
        // "Lin" by reading it back.
        call("user/update.do", "nickname", "Lin", "headimg", server.url() + "/resources/img/head.png");
        final MainActivity main = main();
        final LinearLayout points = (LinearLayout) main.findViewById(R.id.mefragment_pointlayout);
        final ImageView icon = (ImageView) main.findViewById(R.id.meftagment_setting);
        waitFor("header", () -> "Lin".equals(text(main.findViewById(R.id.meftagment_username)))
                && points.getChildCount() == 2 && icon.getDrawable() instanceof BitmapDrawable);
        assertEquals("0FUN", text(main.findViewById(R.id.meftagment_fun)));
        // user(false) skipped today's sign call, so the tab starts SignActivity.
        next(main, SignActivity.class);
    }

    @Test
    public void aSwipeOnTheBannersOpensNothingAndATapWithNoAppForItsLinkDoesNotCrash() throws Exception {
        user(true);
        MainActivity main = main();
        final LinearLayout points = (LinearLayout) main.findViewById(R.id.mefragment_pointlayout);
        waitFor("banners", () -> points.getChildCount() == 2);
        View pager = main.findViewById(R.id.mefragment_viewpager);
        // A drag from x 300 to 100 is a swipe and must not count as a banner tap.
        drag(pager, 300, 50, 100, 50);
        assertNull(shadowOf(main).getNextStartedActivity());
        // With this on, Robolectric throws when an intent resolves to no activity. The zero-length
        // drag below is a tap on a banner link, and the test passes only if the tab copes with
        // that.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        drag(pager, 100, 50, 100, 50);
    }

    @Test
    public void aStaleTokenDropsTheSavedLoginAndOpensTheGuide() throws Exception {
        user(true);
        // A fresh server login replaces the token, leaving the one the app saved stale.
        post("user/login.do", "phone", login.getPhone(), "password", "secret1");
        MainActivity main = main();
        waitFor("token error", () -> saved() == null);
        next(main, GuideActivity.class);
    }

    @Test
    public void bmiPageLoadsWithTheLoginAndGetsTheBridge() throws Exception {
        user(true);
        MainActivity main = main();
        main.findViewById(R.id.meftagment_bmi).performClick();
        BMIActivity bmi = next(main, BMIActivity.class);
        ShadowWebView web = shadowOf((WebView) bmi.findViewById(R.id.BMI));
        // The page URL carries the saved userid and token as query parameters.
        assertEquals(server.url() + "/resources/html/target.html?userid=" + login.getUserid() + "&token=" + login.getToken(),
                web.getLastLoadedUrl());
        assertSame(bmi, web.getJavascriptInterface(Constants.WEB_SPACENAME));
    }
}
