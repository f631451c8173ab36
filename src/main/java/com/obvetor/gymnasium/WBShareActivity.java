package com.obvetor.gymnasium;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 文件描述：新浪分享回调的Activity
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
