/*
 * Each test registers a fresh phone with "old-pass", fills its profile, stores the phone as the
 * remembered account and follows LoginActivity's forgot-password link into VerifyActivity.
 * codeSentTo returns once the send button is disabled. counting keeps that activity so the @After
 * hook can stop its timer. The code the test server texted is read back through server.smsCode.
 * The full reset then runs through ChangePwdActivity and ChangeFinishActivity back to the login,
 * where only the new password works.
 */
package com.obvetor.gymnasium.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.module.user.sign.SignActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A password reset by SMS code, from VerifyActivity back to the login, which takes the new password. */
public class PasswordResetTest extends AppTest {
    private static VerifyActivity counting;
    /**
     * Wall-clock time just before the first send tap; the countdown check measures elapsed seconds
     * from it.
     */
    private static long sentAt;

    /** The resend countdown's Timer thread outlives the test; stopped so it posts nothing into the next one. */
    @After
    public void stopTheCountdown() {
        ReflectionHelpers.callInstanceMethod(counting, "clearTimer");
    }

    private static VerifyActivity codeSentTo(String phone, int taps) throws Exception {
        JsonNode entity = post("user/register.do", "phone", phone, "password", "old-pass").get("entity");
        post("user/update.do", "userid", entity.get("userid").asText(), "token", entity.get("token").asText(),
                "nickname", "小李", "height", "170", "weight", "60");
        // The phone is stored as the remembered account before the login screen opens; after the
        // reset the login screen is expected to show this number.
        GymnasiumApplication.getDefaultSharedPreferencesEditor().putString(Constants.UserAccount, phone).commit();
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.login_forgetpwd).performClick();
        final VerifyActivity verify = counting = next(login, VerifyActivity.class);
        ((TextView) verify.findViewById(R.id.verify_phoneNum)).setText(phone);
        sentAt = System.currentTimeMillis();
        // All taps happen back to back before any reply; with two taps the last test checks the
        // countdown still falls only once per second.
        for (int i = 0; i < taps; i++) {
            verify.findViewById(R.id.verify_send_verification_code).performClick();
        }
        // The wait treats the disabled send button as sms.do's reply having started the countdown.
        waitFor("sms.do", () -> !verify.findViewById(R.id.verify_send_verification_code).isEnabled());
        return verify;
    }

    private static String hintAfter(VerifyActivity verify, String code) {
        ((TextView) verify.findViewById(R.id.verify_pwd)).setText(code);
        verify.findViewById(R.id.verify_verifybtn).performClick();
        return ((TextView) verify.findViewById(R.id.verify_tv_hint)).getText().toString();
    }

    @Test
    public void resetsThePasswordWithTheTextedCode() throws Exception {
        final VerifyActivity verify = codeSentTo("13655501234", 1);
        // The returned hint is ignored here; success shows as ChangePwdActivity being started.
        hintAfter(verify, server.smsCode("13655501234"));
        waitFor("checkout.do", () -> shadowOf(verify).peekNextStartedActivity() != null);
        final ChangePwdActivity change = next(verify, ChangePwdActivity.class);
        assertEquals("13655501234", ((TextView) change.findViewById(R.id.changepwd_tv_phonenum)).getText().toString());

        ((TextView) change.findViewById(R.id.changepwd_pwd)).setText("new-pass");
        change.findViewById(R.id.changepwd_finishbtn).performClick();
        waitFor("updpassword.do", () -> shadowOf(change).peekNextStartedActivity() != null);
        ChangeFinishActivity finish = next(change, ChangeFinishActivity.class);
        finish.findViewById(R.id.finish_finishtext).performClick();
        final LoginActivity login = next(finish, LoginActivity.class);

        assertEquals("13655501234", ((TextView) login.findViewById(R.id.login_phoneNum)).getText().toString());
        TextView pwd = (TextView) login.findViewById(R.id.login_pwd);
        pwd.setText("old-pass");
        login.findViewById(R.id.login_loginbtn).performClick();
        // The old password must now be refused with this toast, and the new one must reach
        // SignActivity.
        waitFor("login.do refused", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        pwd.setText("new-pass");
        login.findViewById(R.id.login_loginbtn).performClick();
        waitFor("login.do", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(SignActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongInputsGetTheirHints() throws Exception {
        final VerifyActivity verify = codeSentTo("13655500000", 1);
        // An empty code is refused locally, so the hint can be read right after the tap.
        assertEquals("手机号码或验证码不能为空", hintAfter(verify, ""));
        // Picks a six-digit code that differs from the one sent: "111111" when the texted code is
        // "000000", otherwise "000000".
        final String wrong = "000000".equals(server.smsCode("13655500000")) ? "111111" : "000000";
        final TextView hint = (TextView) verify.findViewById(R.id.verify_tv_hint);
        hintAfter(verify, wrong);
        waitFor("checkout.do", () -> "验证码错误".equals(hint.getText().toString()));
        ((TextView) verify.findViewById(R.id.verify_phoneNum)).setText("1365550");
        assertEquals("手机号码不正确", hintAfter(verify, "123456"));
        assertEquals(null, shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void twoSendsBeforeTheReplyCountDownOncePerSecond() throws Exception {
        VerifyActivity verify = codeSentTo("13655502222", 2);
        // Waits in real time because the countdown runs on a Timer thread, not on the main looper.
        waitFor("3.5 s of countdown", () -> System.currentTimeMillis() - sentAt >= 3500);
        String shown = ((TextView) verify.findViewById(R.id.verify_time)).getText().toString();
        // Example: at 3.5 s, elapsed / 1000 is 3, so the shown number must be at least 56; a count
        // falling twice a second would show about 52.
        assertTrue(shown, Integer.parseInt(shown.replace("秒后重新获取", "")) >= 59 - (System.currentTimeMillis() - sentAt) / 1000);
    }
}
