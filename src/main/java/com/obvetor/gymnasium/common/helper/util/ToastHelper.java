package com.obvetor.gymnasium.common.helper.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    /**
     * @param isLong true shows the text for Toast.LENGTH_LONG, false for Toast.LENGTH_SHORT
     */
    public static void showToast(Context context, String text, boolean isLong) {
        Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
