/*
 * Turns a Volley error into a toast: Error chooses one of four handlers by the error's exact
 * class, and each handler shows a fixed message on the application context. The choice runs
 * between two hooks whose bodies are empty.
 */
package com.obvetor.gymnasium.common.http;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.helper.util.ToastHelper;

public class RequestError {
    public static void Error(VolleyError error) {

        // Empty hooks run before and after the chosen handler, so code added to them wraps every
        // error report.
        onResponseStart(true);

        // Matching is by exact class rather than instanceof, so a subclass of a listed error, or
        // an AuthFailureError, falls through to onUnknownException.
        Class tClass = error.getClass();
       // No connection, network failure and timeout all share one network message.
       if( (tClass == NoConnectionError.class)||
                (tClass == NetworkError.class)||(tClass==TimeoutError.class)){
           onNetworkException(error);
       }else // 访问服务器得到的异常状态码
        if(tClass==ServerError.class){
           onAccessServerException(error);
       }else // 解析出现异常
        if(tClass==ParseError.class){
           onParseException(error);
       }else{ //未知异常
           onUnknownException(error);
       }

        onResponseFinish(true);
    }

    public static void onResponseStart(boolean isErrorResponse) {

    }

    public static void onResponseFinish(boolean isErrorResponse) {

    }

    // 网络异常
    public static void onNetworkException(VolleyError error) {
        ToastHelper.showToast(GymnasiumApplication.getContext(), "网络服务不稳定!",true);

    }

    // 访问服务器得到的异常状态码
    public static void onAccessServerException(VolleyError error) {
        ToastHelper.showToast(GymnasiumApplication.getContext(), "访问服务器出现异常，请确认客户端是否为最新版本后重试。\n"
                + "如果您使用最新版本重试后依然出现这个提示，请及时联系我们，谢谢！\n"
                + "原因:服务器返回异常的状态码",true);
    }

    // 解析异常
    public static void onParseException(VolleyError error) {
        ToastHelper.showToast(GymnasiumApplication.getContext(), "数据解析出现异常，请确认客户端是否为最新版本后重试。\n"
                + "如果您使用最新版本重试后依然出现这个提示，请及时联系我们，谢谢！",true);
    }

    // 未知异常
    public static void onUnknownException(VolleyError error) {
        ToastHelper.showToast(GymnasiumApplication.getContext(), "出现未知异常，请确认客户端是否为最新版本后重试。\n"
                + "如果您使用最新版本重试后依然出现这个提示，请及时联系我们，谢谢！",true);

    }

}
