package com.obvetor.gymnasium.module.gymnasium.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.LoginInfo;
import com.obvetor.gymnasium.common.helper.util.ObjectSerializer;
import com.obvetor.gymnasium.module.user.GuideActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** M2 edit the profile and M3 log out, in PersionActivity. */
public class PersionTest extends AppTest {

    private PersionActivity open(final LoginInfo login) throws Exception {
        final PersionActivity page = start(PersionActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersionActivity.class));
        final EditText phone = (EditText) page.findViewById(R.id.datainput_phonenum);
        waitFor("info", () -> login.getPhone().equals(phone.getText().toString()));
        return page;
    }

    private static void text(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    @Test
    public void editedProfileWithItsAvatarIsSavedAndKept() throws Exception {
        final LoginInfo login = savedLogin();
        final PersionActivity page = open(login);
        text(page, R.id.datainput_nickname, "Mei");
        text(page, R.id.datainput_stature, "172");
        text(page, R.id.datainput_weight, "61");
        page.findViewById(R.id.datainput_gender).performClick();
        Views.pick(0);
        page.findViewById(R.id.datainput_dateofbirth).performClick();
        Views.pick(1990, 5);
        page.findViewById(R.id.datainput_city).performClick();
        Views.pick(2, 0, 2);
        assertEquals("男", ((TextView) page.findViewById(R.id.datainput_gender)).getText().toString());
        assertEquals("1990.05", ((TextView) page.findViewById(R.id.datainput_dateofbirth)).getText().toString());
        assertEquals("广东省广州市天河区", ((TextView) page.findViewById(R.id.datainput_city)).getText().toString());

        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        try (InputStream in = new URL(server.url() + "/resources/img/me.png").openStream()) {
            Files.copy(in, photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        page.findViewById(R.id.datainput_user_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        Intent pickIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        page.findViewById(R.id.datainput_savebtn).performClick();
        waitFor("saved login", () -> {
            String saved = GymnasiumApplication.getDefaultSharedPreferences().getString(Constants.UserLoginBeanObj, null);
            return "Mei".equals(((LoginInfo) ObjectSerializer.deserialize(saved)).getNickname());
        });
        JsonNode info = post("my/info.do", "userid", login.getUserid(), "token", login.getToken()).get("entity");
        assertEquals("Mei 172 61 1 1990.05 广东省广州市天河区", info.get("nickname").asText() + " " + info.get("height")
                + " " + info.get("weight") + " " + info.get("sex") + " " + info.get("birth").asText() + " " + info.get("city").asText());
        assertTrue(info.get("headimg").asText().startsWith(server.url() + "/upload/"));
        LoginInfo saved = (LoginInfo) ObjectSerializer.deserialize(
                GymnasiumApplication.getDefaultSharedPreferences().getString(Constants.UserLoginBeanObj, null));
        assertEquals(1, saved.getSex());
        assertEquals(info.get("headimg").asText(), saved.getHeaderimg());
    }

    @Test
    public void badInputGetsTheCodesHintsAndSendsNothing() throws Exception {
        final LoginInfo login = savedLogin();
        PersionActivity page = open(login);
        text(page, R.id.datainput_phonenum, "12345");
        page.findViewById(R.id.datainput_savebtn).performClick();
        TextView hint = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hintmsg);
        assertEquals(page.getString(R.string.hint_phone), hint.getText().toString());
        text(page, R.id.datainput_phonenum, login.getPhone());
        text(page, R.id.datainput_nickname, "");
        page.findViewById(R.id.datainput_savebtn).performClick();
        assertEquals(page.getString(R.string.hint_empty), hint.getText().toString());
        assertTrue(post("my/info.do", "userid", login.getUserid(), "token", login.getToken()).get("entity").get("nickname").isNull());
    }

    @Test
    public void logOutDropsTheSavedLoginAndOpensTheGuide() throws Exception {
        PersionActivity page = open(savedLogin());
        page.findViewById(R.id.datainput_finishbtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertNull(GymnasiumApplication.getDefaultSharedPreferences().getString(Constants.UserLoginBeanObj, null));
        next(page, GuideActivity.class);
    }
}
