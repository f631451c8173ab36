/*
 * Fills phone and password on RegisterActivity and taps register. Local checks answer in
 * register_hinttext and open no dialog. A valid form opens the agreement dialog, whose ok button
 * stays disabled until its checkbox is ticked. Confirming sends register.do. Success starts
 * DataInputActivity with the phone in the in-memory login. An already registered phone shows the
 * server's hint and unticks the checkbox.
 */
package com.obvetor.gymnasium.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.GymnasiumApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Registering with phone and password, through the agreement, on to the profile. */
public class RegisterTest extends AppTest {

    /**
     * Reads the hint right after the tap, which only captures local checks; a server answer has to
     * be waited for.
     */
    private static String hintAfter(RegisterActivity register, String phone, String pwd) {
        ((TextView) register.findViewById(R.id.register_phoneNum)).setText(phone);
        ((TextView) register.findViewById(R.id.register_pwd)).setText(pwd);
        register.findViewById(R.id.register_registerbtn).performClick();
        return ((TextView) register.findViewById(R.id.register_hinttext)).getText().toString();
    }

    @Test
    public void registersThroughTheAgreementAndGoesOnToTheProfile() throws Exception {
        final RegisterActivity register = start(RegisterActivity.class, null);
        hintAfter(register, "13755501234", "secret1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String agreement = ((TextView) dialog.findViewById(R.id.content)).getText().toString();
        assertTrue(agreement, agreement.contains("健身房用户服务协议"));
        assertFalse(dialog.findViewById(R.id.okbtn).isEnabled());
        ((CheckBox) dialog.findViewById(R.id.agressbtn)).performClick();
        assertTrue(dialog.findViewById(R.id.okbtn).isEnabled());
        dialog.findViewById(R.id.okbtn).performClick();

        waitFor("register.do", () -> shadowOf(register).peekNextStartedActivity() != null);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(DataInputActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13755501234", GymnasiumApplication.mInfo.getPhone());
        // A direct login.do with the same phone and password must answer subcode 1.
        assertEquals(1, post("user/login.do", "phone", "13755501234", "password", "secret1").get("subcode").asInt());
        // Starts DataInputActivity with the intent the register screen built, so it must launch
        // with those extras.
        start(DataInputActivity.class, next);
    }

    @Test
    public void formAndServerErrorsShowTheirHints() throws Exception {
        final RegisterActivity register = start(RegisterActivity.class, null);
        // A single space counts as an empty password, and "12345" fails the phone format check.
        assertEquals("手机号或密码不能为空", hintAfter(register, "13755500000", " "));
        assertEquals("你的号码格式错误", hintAfter(register, "12345", "secret1"));
        // Neither local failure may open the agreement dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Registering this phone beforehand makes the app's own register.do come back with the
        // duplicate hint.
        post("user/register.do", "phone", "13755500001", "password", "other");
        hintAfter(register, "13755500001", "secret1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.agressbtn)).performClick();
        dialog.findViewById(R.id.okbtn).performClick();
        final TextView hint = (TextView) register.findViewById(R.id.register_hinttext);
        waitFor("the server's answer", () -> "该手机号已注册".equals(hint.getText().toString()));
        assertEquals(null, shadowOf(register).getNextStartedActivity());
        // After the refusal the checkbox is unticked, so a retry must accept the agreement again.
        assertFalse(((CheckBox) dialog.findViewById(R.id.agressbtn)).isChecked());
    }
}
