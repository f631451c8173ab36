package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the umeng social SDK: an image attached to a share, from a drawable id or a bitmap.
 */
public class UMImage {
    private final int mResId;
    private final Bitmap mBitmap;

    public UMImage(Context context, int resId) {
        mResId = resId;
        mBitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        mResId = 0;
        mBitmap = bitmap;
    }
}
