package com.umeng.socialize.bean;

/**
 * Stand-in for the umeng social SDK: the platforms the app signs in with and shares to.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA
}
