package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the umeng social SDK: sign-in and profile fetch through a platform, with no network.
 * A test or run first registers the platform account with registerAccount; doOauthVerify and
 * getPlatformInfo then answer onComplete with a copy of that map on the main thread, or onError when
 * no account is registered for the platform.
 */
public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static final Map<SHARE_MEDIA, Map<String, String>> ACCOUNTS =
            new EnumMap<SHARE_MEDIA, Map<String, String>>(SHARE_MEDIA.class);
    private static UMShareAPI sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * Registers the account data a sign-in on this platform answers with (e.g. "uid" for SINA,
     * "openid" for WEIXIN, plus the profile keys the app reads); null removes it.
     */
    public static synchronized void registerAccount(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null) {
            ACCOUNTS.remove(platform);
        } else {
            ACCOUNTS.put(platform, new HashMap<String, String>(data));
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    /** Results are handed straight to the listener, so nothing comes back through here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> account;
        synchronized (UMShareAPI.class) {
            Map<String, String> registered = ACCOUNTS.get(platform);
            account = registered == null ? null : new HashMap<String, String>(registered);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (account != null) {
                    listener.onComplete(platform, action, account);
                } else {
                    listener.onError(platform, action,
                            new IllegalStateException("no account registered for " + platform));
                }
            }
        });
    }
}
