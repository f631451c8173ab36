package com.obvetor.gymnasium.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.LoginInfo;
import com.obvetor.gymnasium.common.helper.util.ObjectSerializer;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;
import com.obvetor.gymnasium.module.gymnasium.me.MeFragment;
import com.obvetor.gymnasium.module.gymnasium.me.PersionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** M9: UpLoadService uploads a local avatar, sends update.do and, unless exiting, saves and tells the Me tab. */
public class UpLoadServiceTest extends AppTest {

    private LoginInfo login;

    /** The in-memory login as the profile leaves it: a new nickname and a local avatar not yet uploaded. */
    private void editedLogin() throws Exception {
        File avatar = new File(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.png");
        try (InputStream in = new URL(server.url() + "/resources/img/avatar.png").openStream()) {
            Files.copy(in, avatar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        GymnasiumApplication.mInfo.setHeaderimg(Uri.fromFile(avatar).toString());
        GymnasiumApplication.mInfo.setNickname("Kai");
    }

    private static void startService(String action) {
        Robolectric.buildService(UpLoadService.class, new Intent(action)).create().startCommand(0, 1);
    }

    private JsonNode info() throws Exception {
        return post("my/info.do", "userid", login.getUserid(), "token", login.getToken()).get("entity");
    }

    /** The profile's avatar is a file the server received (it serves only those under /upload/). */
    private static void assertUploaded(JsonNode info) throws Exception {
        String head = info.get("headimg").asText();
        assertTrue(head, head.startsWith(server.url() + "/upload/"));
        try (InputStream in = new URL(head).openStream()) {
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void refreshUploadsTheAvatarSavesTheLoginAndRedrawsTheMeTab() throws Exception {
        login = savedLogin();
        post("user/update.do", "userid", login.getUserid(), "token", login.getToken(), "nickname", "Old");
        post("user/sign.do", "userid", login.getUserid(), "token", login.getToken());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView name = (TextView) main.findViewById(R.id.meftagment_username);
        waitFor("info.do", () -> "Old".equals(name.getText().toString()));
        editedLogin();
        startService(PersionActivity.ACTION_REFRESH);
        waitFor("refresh broadcast", () -> "Kai".equals(name.getText().toString()));
        JsonNode info = info();
        assertEquals("Kai", info.get("nickname").asText());
        assertUploaded(info);
        LoginInfo saved = (LoginInfo) ObjectSerializer.deserialize(
                GymnasiumApplication.getDefaultSharedPreferences().getString(Constants.UserLoginBeanObj, null));
        assertEquals(info.get("headimg").asText(), saved.getHeaderimg());
        assertEquals("Kai", saved.getNickname());
    }

    @Test
    public void exitUpdatesTheServerButSavesAndBroadcastsNothing() throws Exception {
        login = savedLogin();
        editedLogin();
        String before = GymnasiumApplication.getDefaultSharedPreferences().getString(Constants.UserLoginBeanObj, null);
        startService(PersionActivity.ACTION_EXIT);
        waitFor("update.do", () -> "Kai".equals(info().get("nickname").asText()));
        assertUploaded(info());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, GymnasiumApplication.getDefaultSharedPreferences().getString(Constants.UserLoginBeanObj, null));
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse(MeFragment.REFRESHINFO.equals(sent.getAction()));
        }
    }
}
