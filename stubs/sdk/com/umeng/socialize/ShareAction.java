package com.umeng.socialize;

import android.app.Activity;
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
 * the action in the list read by getShared() and answers onResult on the main thread; open() does
 * the same for the first platform of its display list.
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

    /** The share board: here the first platform of the display list is taken at once. */
    public void open() {
        if (mPlatform == null && mDisplayList.length > 0) {
            mPlatform = mDisplayList[0];
        }
        share();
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
