/*
 * Holds the WeChat and Sina Weibo app keys, secrets and scopes, plus a mutable test flag;
 * GymnasiumApplication.initUMeng hands the keys and redirect URL to UMeng.
 */
package com.obvetor.gymnasium.application;

/**
 * 文件描述：app接口第三方apikey管理类
 */
public class AppPlaConfig {

    /**
     * 微信
     */
    public static final String WX_ID = "YOUR_WX_APP_ID";
    public static final String WX_APPSECRET = "YOUR_WX_APP_SECRET";
    public static final String WX_SCOPE = "";

    /**
     * 新浪
     */
    public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    public static final String SINA_APPSECRET = "YOUR_SINA_APP_SECRET";
    /**
     * GymnasiumApplication.initUMeng copies this into UMeng's Config.REDIRECT_URL.
     */
    public static final String SINA_REDIRECT_URL = "http://weibo.com";
    public static final String SINA_SCOPE = "all";

    /**
     * 测试
     */
    public static boolean isTest=false;
}
