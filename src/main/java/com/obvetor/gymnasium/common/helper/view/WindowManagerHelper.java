/*
 * Screen-size and network-state lookups, each a static call on a Context with no stored state;
 * isNetworkConnected is built on the -1 result of getConnectedType.
 */
package com.obvetor.gymnasium.common.helper.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WindowManagerHelper {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5 px, where truncation alone would give 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNetworkConnected(Context context) {
        return getConnectedType(context) != -1;
    }

    /**
     * @return the active network's ConnectivityManager type (TYPE_MOBILE is 0, TYPE_WIFI is 1),
     * or -1 when no network is connected
     */
    public static int getConnectedType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }
}
