package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Stand-in for the umeng social SDK: the screen WeChat returns to after a sign-in or share; a plain
 * Activity.
 */
public class WXCallbackActivity extends Activity {
}
