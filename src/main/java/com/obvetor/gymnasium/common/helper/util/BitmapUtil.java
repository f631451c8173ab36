package com.obvetor.gymnasium.common.helper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {
    /** The longer side of the scaled copy is at most this many pixels. */
    private static final int MAX_SIDE = 800;

    /**
     * Writes a copy of the image at path, scaled down to at most MAX_SIDE pixels on its longer side,
     * as a JPEG in the app's cache folder.
     *
     * @return the copy's path, or path itself when the image can't be read or written
     */
    public static String bitmap(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) {
            return path;
        }
        int sample = 1;
        while (longer / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        if (bm == null) {
            return path;
        }
        longer = Math.max(bm.getWidth(), bm.getHeight());
        if (longer > MAX_SIDE) {
            Bitmap scaled = Bitmap.createScaledBitmap(bm, bm.getWidth() * MAX_SIDE / longer,
                    bm.getHeight() * MAX_SIDE / longer, true);
            if (scaled != bm) {
                bm.recycle();
                bm = scaled;
            }
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        File out = new File(context.getCacheDir(), "scaled_" + (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            } finally {
                fos.close();
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            Logger.w(BitmapUtil.class, "can't write " + out + ": " + e);
            return path;
        } finally {
            bm.recycle();
        }
    }
}
