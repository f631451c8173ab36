package com.obvetor.gymnasium.module.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.R;

import org.junit.Test;

/** U4: a password reset by SMS code, from VerifyActivity back to the login. */
public class PasswordResetTest extends AppTest {

    private static VerifyActivity codeSentTo(String phone) throws Exception {
        post("user/register.do", "phone", phone, "password", "old-pass");
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.login_forgetpwd).performClick();
        final VerifyActivity verify = next(login, VerifyActivity.class);
        ((TextView) verify.findViewById(R.id.verify_phoneNum)).setText(phone);
        verify.findViewById(R.id.verify_send_verification_code).performClick();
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
        final VerifyActivity verify = codeSentTo("13655501234");
        hintAfter(verify, server.smsCode("13655501234"));
        waitFor("checkout.do", () -> shadowOf(verify).peekNextStartedActivity() != null);
        final ChangePwdActivity change = next(verify, ChangePwdActivity.class);
        assertEquals("13655501234", ((TextView) change.findViewById(R.id.changepwd_tv_phonenum)).getText().toString());

        ((TextView) change.findViewById(R.id.changepwd_pwd)).setText("new-pass");
        change.findViewById(R.id.changepwd_finishbtn).performClick();
        waitFor("updpassword.do", () -> shadowOf(change).peekNextStartedActivity() != null);
        ChangeFinishActivity finish = next(change, ChangeFinishActivity.class);
        finish.findViewById(R.id.finish_finishtext).performClick();
        next(finish, LoginActivity.class);

        assertEquals(1, post("user/login.do", "phone", "13655501234", "password", "new-pass").get("subcode").asInt());
        assertEquals(-1, post("user/login.do", "phone", "13655501234", "password", "old-pass").get("subcode").asInt());
    }

    @Test
    public void wrongInputsGetTheirHints() throws Exception {
        final VerifyActivity verify = codeSentTo("13655500000");
        assertEquals("手机号码或验证码不能为空", hintAfter(verify, ""));
        final String wrong = "000000".equals(server.smsCode("13655500000")) ? "111111" : "000000";
        final TextView hint = (TextView) verify.findViewById(R.id.verify_tv_hint);
        hintAfter(verify, wrong);
        waitFor("checkout.do", () -> "验证码错误".equals(hint.getText().toString()));
        ((TextView) verify.findViewById(R.id.verify_phoneNum)).setText("1365550");
        assertEquals("手机号码不正确", hintAfter(verify, "123456"));
        assertEquals(null, shadowOf(verify).getNextStartedActivity());
    }
}
