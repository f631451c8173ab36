package com.obvetor.gymnasium.common.helper.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * The folder (without a trailing slash) where the camera writes the photos it takes; it is
     * created when missing.
     */
    public static String genrateFilePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static boolean isExist(String path) {
        return new File(path).exists();
    }
}
