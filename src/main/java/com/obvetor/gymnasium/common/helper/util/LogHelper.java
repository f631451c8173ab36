package com.obvetor.gymnasium.common.helper.util;

import android.util.Log;

/**
 * Debug logging for the http layer; a null message is logged as "null".
 */
public class LogHelper {

    public static void logD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
