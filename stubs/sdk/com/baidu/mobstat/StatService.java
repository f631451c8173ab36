package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu mobile statistics SDK: sends nothing; it records each call as
 * "start:Page", "resume:Page" or "pause:Page" (Page being the class's simple name) in the list read
 * by getEvents().
 */
public class StatService {
    private static final List<String> EVENTS = new ArrayList<String>();

    public static void start(Context context) {
        record("start", context);
    }

    public static void onResume(Context context) {
        record("resume", context);
    }

    public static void onPause(Context context) {
        record("pause", context);
    }

    public static void onResume(Fragment fragment) {
        record("resume", fragment);
    }

    public static void onPause(Fragment fragment) {
        record("pause", fragment);
    }

    public static List<String> getEvents() {
        synchronized (EVENTS) {
            return Collections.unmodifiableList(new ArrayList<String>(EVENTS));
        }
    }

    private static void record(String what, Object page) {
        synchronized (EVENTS) {
            EVENTS.add(what + ":" + page.getClass().getSimpleName());
        }
    }
}
