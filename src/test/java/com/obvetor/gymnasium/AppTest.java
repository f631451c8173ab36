package com.obvetor.gymnasium;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.LoginInfo;
import com.obvetor.gymnasium.common.helper.util.ObjectSerializer;
import com.obvetor.gymnasium.module.download.db.FinishedDAO;
import com.obvetor.gymnasium.module.download.db.ThreadDAOImpl;
import com.obvetor.gymnasium.module.download.service.DownloadService;
import com.obvetor.gymnasium.server.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: one replacement server per run, HttpAPI pointed at it before the app's
 * first request, and waits that run the main looper while the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;
    private static int users;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("gymnasium.host", server.url());
        freshProcess();
    }

    /**
     * Each test runs as in a new install: statics that outlive Robolectric's per-test application
     * (the event bus's subscribers, the download databases, the downloaded files) start empty.
     */
    private static void freshProcess() throws Exception {
        Field subscribers = EventBus.class.getDeclaredField("mSubscribers");
        subscribers.setAccessible(true);
        ((List<?>) subscribers.get(EventBus.getDefault())).clear();
        for (Class<?> dao : new Class<?>[] {FinishedDAO.class, ThreadDAOImpl.class}) {
            Field instance = dao.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        File[] files = new File(DownloadService.DOWNLOAD_PATH).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /** Runs the main looper until the condition holds, failing after 15 s. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Starts the activity that the given one started last, through its whole start-up. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return start(expected, intent);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** A form POST to the server, as the app sends it; the JSON answer. */
    protected static JsonNode post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "/jsf/api/" + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return new ObjectMapper().readTree(in);
        }
    }

    /** Registers a new phone user on the server and saves its login the way the app does. */
    protected static LoginInfo savedLogin() throws Exception {
        String phone = "1390000" + String.format("%04d", ++users);
        JsonNode entity = post("user/register.do", "phone", phone, "password", "secret1").get("entity");
        LoginInfo info = new LoginInfo();
        info.setUserid(entity.get("userid").asText());
        info.setToken(entity.get("token").asText());
        info.setPhone(phone);
        GymnasiumApplication.getDefaultSharedPreferencesEditor()
                .putString(Constants.UserLoginBeanObj, ObjectSerializer.serialize(info)).commit();
        GymnasiumApplication.mInfo = info;
        return info;
    }
}
