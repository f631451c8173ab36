package com.obvetor.gymnasium.common.helper.util;

import android.app.Activity;
import android.content.Intent;

import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.module.user.GuideActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * Handed every response's result code. Only Constants.TOKENERR (the login's token is no longer
 * valid) does anything: the login ends the way the user's own log-out in PersionActivity ends
 * it, and GuideActivity opens.
 */
public class TokenErr {

    public static void err(Activity activity, GymnasiumApplication application, int result) {
        if (result != Constants.TOKENERR) {
            return;
        }
        JPushInterface.setAliasAndTags(activity.getApplicationContext(), "", null);
        GymnasiumApplication.getDefaultSharedPreferencesEditor().remove(Constants.UserLoginBeanObj).commit();
        activity.startActivity(new Intent(activity, GuideActivity.class));
        application.removeAllActivity();
    }
}
