/*
 * Stubs the social SDK by registering an account per platform with UMShareAPI, then presses the
 * matching login button and follows the intent that login.do's answer starts. A new WeChat openid
 * leads to DataInputActivity, prefilled from the WeChat profile. A Weibo uid whose profile is
 * already filled leads to SignActivity until today is checked in, and to MainActivity after that,
 * from RegisterActivity as well. The last test follows the terms link to its page.
 */
package com.obvetor.gymnasium.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;
import com.obvetor.gymnasium.module.user.sign.SignActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** Sign-in with WeChat or Weibo from LoginActivity (Weibo from RegisterActivity too), on as login.do says; the terms link. */
public class LoginTest extends AppTest {

    /**
     * Polls because login.do answers off the main thread; getNextStartedActivity then consumes the
     * intent, so a later call in the same test sees only newer starts.
     */
    private static Intent loginThrough(final Activity login, int button) throws Exception {
        login.findViewById(button).performClick();
        waitFor("login.do", () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void newWeChatUserLogsInAndFillsInTheProfile() throws Exception {
        Map<String, String> account = new HashMap<>();
        account.put("openid", "wx-u2-new");
        account.put("headimgurl", "");
        account.put("nickname", "小明");
        account.put("sex", "1");
        UMShareAPI.registerAccount(SHARE_MEDIA.WEIXIN, account);
        LoginActivity login = start(LoginActivity.class, null);

        CheckBox agree = (CheckBox) login.findViewById(R.id.login_agree_cb);
        // The test expects the box to start checked: this click unchecks it, so the WeChat tap
        // only shows the terms toast, and the second click checks it again.
        agree.performClick();
        login.findViewById(R.id.wxlogin).performClick();
        // Flushes the main looper so the toast posted by the click is visible to ShadowToast.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.termhint, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        agree.performClick();
        Intent next = loginThrough(login, R.id.wxlogin);
        assertEquals(DataInputActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wx", next.getStringExtra("from"));
        // A second login with the same openid must return the userid the app kept, showing the app
        // holds the account the server created.
        JsonNode again = post("user/login.do", "openid", "wx-u2-new");
        assertEquals(GymnasiumApplication.mInfo.getUserid(), again.get("entity").get("userid").asText());

        final DataInputActivity input = start(DataInputActivity.class, next);
        final TextView nickname = (TextView) input.findViewById(R.id.datainput_nickname);
        // The nickname arrives asynchronously from the WeChat profile; sex "1" in the registered
        // account must show as "男".
        waitFor("the WeChat profile", () -> "小明".equals(nickname.getText().toString()));
        assertEquals("男", ((TextView) input.findViewById(R.id.datainput_gender)).getText().toString());
    }

    @Test
    public void knownWeiboUserGoesToCheckInThenToMain() throws Exception {
        // Creating the account with source wb and then filling nickname, height and weight makes
        // it a known user, so login skips the profile screen.
        JsonNode entity = post("user/login.do", "openid", "wb-u2-known", "source", "wb").get("entity");
        post("user/update.do", "userid", entity.get("userid").asText(), "token", entity.get("token").asText(),
                "nickname", "老王", "height", "175", "weight", "70");
        UMShareAPI.registerAccount(SHARE_MEDIA.SINA, Collections.singletonMap("uid", "wb-u2-known"));
        LoginActivity login = start(LoginActivity.class, null);

        assertEquals(SignActivity.class.getName(), loginThrough(login, R.id.sinalogin).getComponent().getClassName());
        assertEquals("老王", GymnasiumApplication.mInfo.getNickname());
        // Checking in today through sign.do changes where the same login leads, from SignActivity
        // to MainActivity.
        post("user/sign.do", "userid", GymnasiumApplication.mInfo.getUserid(), "token",
                GymnasiumApplication.mInfo.getToken(), "date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        assertEquals(MainActivity.class.getName(), loginThrough(login, R.id.sinalogin).getComponent().getClassName());
        RegisterActivity register = start(RegisterActivity.class, null);
        assertEquals(MainActivity.class.getName(), loginThrough(register, R.id.sinalogin).getComponent().getClassName());
    }

    @Test
    public void termsLinkOpensTheTerms() {
        LoginActivity login = start(LoginActivity.class, null);
        TextView terms = (TextView) login.findViewById(R.id.login_service_term_tv);
        Spanned text = (Spanned) terms.getText();
        // Calling the URLSpan's onClick does what a tap on the link does; it must open
        // Service_TermActivity showing the agreement text.
        text.getSpans(0, text.length(), URLSpan.class)[0].onClick(terms);
        Service_TermActivity page = next(login, Service_TermActivity.class);
        String shown = ((TextView) page.findViewById(R.id.service_term_text)).getText().toString();
        assertTrue(shown, shown.contains("健身房用户服务协议"));
    }
}
