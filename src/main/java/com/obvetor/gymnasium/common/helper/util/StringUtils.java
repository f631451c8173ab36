package com.obvetor.gymnasium.common.helper.util;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * @return true for an 11-digit mainland China mobile number
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    /**
     * The file name that the profile update sends as headimg: the part of the uploaded image's
     * URI after its last '/'. A null URI gives null.
     */
    public static String getUploadFileName(String uri) {
        if (uri == null) {
            return null;
        }
        return uri.substring(uri.lastIndexOf('/') + 1);
    }
}
