package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the umeng social SDK: builds a share and "sends" it with no network. share() records
 * the action in the list read by getShared() and answers onResult on the main thread; open() first
 * shows a chooser of the display list, and the picked platform is then shared the same way.
 */
public class ShareAction {
    private static final List<ShareAction> SHARED = new ArrayList<ShareAction>();

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<UMShareListener> mListeners = new ArrayList<UMShareListener>();
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private SHARE_MEDIA mPlatform;
    private String mTitle;
    private String mText;
    private String mTargetUrl;
    private UMImage mMedia;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListeners.clear();
        mListeners.add(listener);
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        mListeners.clear();
        mListeners.addAll(Arrays.asList(listeners));
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mTargetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction withExtra(UMImage image) {
        mMedia = image;
        return this;
    }

    public void share() {
        synchronized (SHARED) {
            SHARED.add(this);
        }
        final SHARE_MEDIA platform = mPlatform;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UMShareListener listener : mListeners) {
                    if (listener != null) {
                        listener.onResult(platform);
                    }
                }
            }
        });
    }

    public void open() {
        String[] names = new String[mDisplayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = mDisplayList[i].name();
        }
        new AlertDialog.Builder(mActivity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setPlatform(mDisplayList[which]).share();
            }
        }).show();
    }

    /** Every action shared so far, oldest first. */
    public static List<ShareAction> getShared() {
        synchronized (SHARED) {
            return Collections.unmodifiableList(new ArrayList<ShareAction>(SHARED));
        }
    }

    public static void clearShared() {
        synchronized (SHARED) {
            SHARED.clear();
        }
    }

    public SHARE_MEDIA getPlatform() {
        return mPlatform;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public UMImage getMedia() {
        return mMedia;
    }
}
