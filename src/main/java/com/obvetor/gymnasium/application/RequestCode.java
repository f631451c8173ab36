package com.obvetor.gymnasium.application;

/**
 * 文件描述：应用全局的请求码管理类
 */
public class RequestCode {
    /**
     * 打开相册
     */
    public static int OPEN_MEDIAPHOTO=11;

    /**
     * 打开相机
     */
    public static int OPEN_CAMERA=12;
}
