package com.obvetor.gymnasium.module.gymnasium.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.LoginInfo;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;
import com.obvetor.gymnasium.module.user.GuideActivity;
import com.obvetor.gymnasium.module.user.sign.SignActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** M1 the Me tab's header from info.do, its banners, and the check-in for a user not signed in today; M4 the BMI page. */
public class MeTabTest extends AppTest {

    @Test
    public void headerAndBannersFillAndAnUnsignedUserIsSentToSign() throws Exception {
        LoginInfo login = savedLogin();
        post("user/update.do", "userid", login.getUserid(), "token", login.getToken(), "nickname", "Lin",
                "headimg", server.url() + "/resources/img/head.png");
        final MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        final TextView name = (TextView) main.findViewById(R.id.meftagment_username);
        final LinearLayout points = (LinearLayout) main.findViewById(R.id.mefragment_pointlayout);
        final ImageView icon = (ImageView) main.findViewById(R.id.meftagment_setting);
        waitFor("header", () -> "Lin".equals(name.getText().toString()) && points.getChildCount() == 2
                && icon.getDrawable() instanceof BitmapDrawable);
        assertEquals("0FUN", ((TextView) main.findViewById(R.id.meftagment_fun)).getText().toString());
        next(main, SignActivity.class);
    }

    @Test
    public void aStaleTokenDropsTheSavedLoginAndOpensTheGuide() throws Exception {
        LoginInfo login = savedLogin();
        post("user/login.do", "phone", login.getPhone(), "password", "secret1");
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor("token error", () -> !GymnasiumApplication.getDefaultSharedPreferences().contains(Constants.UserLoginBeanObj));
        next(main, GuideActivity.class);
    }

    @Test
    public void bmiPageLoadsWithTheLoginAndGetsTheBridge() throws Exception {
        LoginInfo login = savedLogin();
        post("user/sign.do", "userid", login.getUserid(), "token", login.getToken());
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.meftagment_bmi).performClick();
        BMIActivity bmi = next(main, BMIActivity.class);
        ShadowWebView web = shadowOf((WebView) bmi.findViewById(R.id.BMI));
        assertEquals(server.url() + "/resources/html/target.html?userid=" + login.getUserid() + "&token=" + login.getToken(),
                web.getLastLoadedUrl());
        assertSame(bmi, web.getJavascriptInterface(Constants.WEB_SPACENAME));
    }
}
