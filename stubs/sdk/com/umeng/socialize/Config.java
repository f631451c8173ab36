package com.umeng.socialize;

/**
 * Stand-in for the umeng social SDK: global share settings the app sets.
 */
public class Config {
    /** Whether the share editor is opened before sharing. */
    public static boolean OpenEditor;
    /** Redirect URL of the Sina Weibo sign-in. */
    public static String REDIRECT_URL;
}
