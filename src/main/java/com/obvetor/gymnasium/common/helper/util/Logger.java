package com.obvetor.gymnasium.common.helper.util;

import android.util.Log;

/**
 * Log calls whose tag may be a String, a Class (its simple name is used) or any other object
 * (the simple name of its class is used).
 */
public class Logger {

    public static void i(Object tag, String msg) {
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void w(Object tag, String msg) {
        Log.w(tagOf(tag), String.valueOf(msg));
    }

    private static String tagOf(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        }
        Class<?> c = tag instanceof Class ? (Class<?>) tag : tag.getClass();
        String name = c.getSimpleName();
        return name.length() > 0 ? name : c.getName();
    }
}
