package com.obvetor.gymnasium.module.gymnasium.me;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.LoginInfo;
import com.obvetor.gymnasium.common.helper.util.ObjectSerializer;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** Base of the Me tab's tests: the logged-in user's calls to the server, and what they do with views. */
public abstract class MeTest extends AppTest {
    protected LoginInfo login;

    /** A new user, logged in as the app saves it, and signed in today if asked. */
    protected LoginInfo user(boolean signed) throws Exception {
        login = savedLogin();
        if (signed) call("user/sign.do");
        return login;
    }

    /** A POST as the logged-in user. */
    protected JsonNode call(String path, String... kv) throws Exception {
        String[] all = new String[kv.length + 4];
        System.arraycopy(new String[] {"userid", login.getUserid(), "token", login.getToken()}, 0, all, 0, 4);
        System.arraycopy(kv, 0, all, 4, kv.length);
        return post(path, all);
    }

    protected JsonNode info() throws Exception {
        return call("my/info.do").get("entity");
    }

    protected static LoginInfo saved() {
        String s = GymnasiumApplication.getDefaultSharedPreferences().getString(Constants.UserLoginBeanObj, null);
        return s == null ? null : (LoginInfo) ObjectSerializer.deserialize(s);
    }

    protected static MainActivity main() {
        return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** A picture in the app's files, as a gallery or camera would leave it. */
    protected static File png(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        try (InputStream in = new URL(server.url() + "/resources/img/" + name + ".png").openStream()) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f;
    }

    protected static List<View> all(View v) {
        List<View> into = new ArrayList<>();
        into.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            into.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return into;
    }

    /** The first TextView (or Button) under root showing the text, or null. */
    protected static TextView find(View root, String text) {
        for (View v : all(root)) {
            if (v instanceof TextView && text.equals(text(v))) return (TextView) v;
        }
        return null;
    }

    /** Turns the latest picker's columns to the given values and confirms. */
    protected static void pick(int... values) {
        Dialog picker = ShadowDialog.getLatestDialog();
        int column = 0;
        for (View v : all(picker.getWindow().getDecorView())) {
            if (v instanceof NumberPicker && column < values.length) ((NumberPicker) v).setValue(values[column++]);
        }
        find(picker.getWindow().getDecorView(), "确定").performClick();
    }

    protected static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Swipes the list's row left to open its menu, and taps the menu's "删除". */
    protected static void swipeDelete(ListView list, int row) {
        View child = list.getChildAt(row - list.getFirstVisiblePosition());
        float y = child.getTop() + child.getHeight() / 2f;
        drag(list, list.getWidth() - 5, y, list.getWidth() / 2f, y);
        find(child, "删除").performClick();
    }
}
