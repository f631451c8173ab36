package com.obvetor.gymnasium.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;
import com.obvetor.gymnasium.module.gymnasium.me.MeTest;
import com.obvetor.gymnasium.module.gymnasium.me.PersionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;

/** UpLoadService uploads a local avatar, sends update.do, saves and tells the Me tab (the log-out's exit run is in PersionTest). */
public class UpLoadServiceTest extends MeTest {

    /** Edits the in-memory login as the profile does (new nickname, local avatar) and starts the service as Android would; it asks not to be restarted. */
    private static UpLoadService startWithEdits(String action) throws Exception {
        GymnasiumApplication.mInfo.setHeaderimg(Uri.fromFile(png("avatar")).toString());
        GymnasiumApplication.mInfo.setNickname("Kai");
        UpLoadService service = Robolectric.buildService(UpLoadService.class).create().get();
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent(action), 0, 1));
        return service;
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
    public void refreshUploadsTheAvatarSavesTheLoginRedrawsTheMeTabAndStops() throws Exception {
        user(true);
        call("user/update.do", "nickname", "Old");
        final MainActivity main = main();
        waitFor("info.do", () -> "Old".equals(text(main.findViewById(R.id.meftagment_username))));
        UpLoadService service = startWithEdits(PersionActivity.ACTION_REFRESH);
        waitFor("refresh broadcast", () -> "Kai".equals(text(main.findViewById(R.id.meftagment_username))));
        JsonNode info = info();
        assertEquals("Kai", info.get("nickname").asText());
        assertUploaded(info);
        assertEquals("Kai " + info.get("headimg").asText(), saved().getNickname() + " " + saved().getHeaderimg());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
