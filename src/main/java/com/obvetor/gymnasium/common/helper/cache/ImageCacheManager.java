package com.obvetor.gymnasium.common.helper.cache;

import android.content.Context;

import java.io.File;

/**
 * Owns the folder where loaded images are cached on disk; ImageLoaderUtils hands it to the
 * image loader.
 */
public class ImageCacheManager {
    private static File sCacheDir;

    /**
     * Creates the image cache folder in the app's cache folder. Called once, before
     * ImageLoaderUtils.getImageLoaderConfig.
     */
    public static void init(Context context) {
        File dir = new File(context.getCacheDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        sCacheDir = dir;
    }

    static File getCacheDir() {
        return sCacheDir;
    }
}
