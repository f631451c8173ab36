package com.obvetor.gymnasium.common.helper.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    /**
     * @return the whole asset read as UTF-8 text, or null when it can't be read
     */
    public static String readText(Context context, String fileName) {
        return readText(context, fileName, "UTF-8");
    }

    /**
     * @return the whole asset read in the given charset, or null when it can't be read
     */
    public static String readText(Context context, String fileName, String charset) {
        try {
            InputStream in = context.getAssets().open(fileName);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return out.toString(charset);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.w(AssetsUtils.class, "can't read asset " + fileName + ": " + e);
            return null;
        }
    }
}
