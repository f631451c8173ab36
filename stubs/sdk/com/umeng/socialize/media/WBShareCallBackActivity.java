package com.umeng.socialize.media;

import android.app.Activity;

/**
 * Stand-in for the umeng social SDK: the screen Sina Weibo returns to after a share; a plain Activity.
 */
public class WBShareCallBackActivity extends Activity {
}
