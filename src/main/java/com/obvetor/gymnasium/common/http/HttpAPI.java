/*
 * Builds Volley requests against one host: each endpoint path is appended to HOST_URL by
 * UrlCreator and wrapped in JacksonRequest or JacksonStringRequest, so the reply is mapped by
 * Jackson to the caller's class. Each request then gets a retry policy and is queued through
 * VolleyHelper together with its endpoint path. POST variants send form parameters, a JSON string
 * or a raw body; GET variants append an encoded query string. Two methods store their retry policy
 * in a shared static field while the others keep it local, and the last three methods only forward
 * queue control to VolleyHelper.
 */
package com.obvetor.gymnasium.common.http;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

import java.util.Map;
import java.util.Set;

public class HttpAPI {
    /**
     * Read once when the class loads; the system property overrides the default host, and every
     * path below is appended to it with no separator added.
     */
    public static final String HOST_URL = System.getProperty("gymnasium.host", "http://api.example");
    public static final String login = "/jsf/api/user/login.do"; // 登录
    public static final String register = "/jsf/api/user/register.do"; //注册
    public static final String sms = "/jsf/api/user/sms.do"; // 发送短信验证码
    public static final String update = "/jsf/api/user/update.do"; // 修改个人信息
    public static final String today = "/jsf/api/user/today.do"; // 今日统计
    public static final String category = "/jsf/api/fitness/category.do"; // 课程分类
    public static final String videos = "/jsf/api/fitness/videos.do"; // 视频列表
    public static final String video = "/jsf/api/fitness/video.do"; // 视频详情
    public static final String addcourse = "/jsf/api/fitness/addcourse.do"; // 加入课表
    public static final String info = "/jsf/api/my/info.do"; // 个人资料
    public static final String shareinfo = "/jsf/api/aboutus/shareinfo.do"; // 分享统计
    /**
     * Holds %s placeholders in String.format syntax; none of the request methods here fill them.
     */
    public static final String period_share = "/resources/html/share.html?shareid=%s&type=period";
    public static final String mycourse = "/jsf/api/myperiod/mycourse.do"; // 每日课表
    public static final String change = "/jsf/api/myperiod/change.do"; // 优化课表
    public static final String delcourse = "/jsf/api/myperiod/delcourse.do"; // 删除课程
    public static final String allcollect = "/jsf/api/my/allcollect.do"; // 收藏课程统计
    public static final String aboutinfo = "/jsf/api/aboutus/aboutinfo.do";
    
    public static final String endsee = "/jsf/api/myperiod/endsee.do"; // 结束课程
    public static final String periods = "/jsf/api/fitness/periods.do"; // 选择期别
    public static final String periodinfo = "/jsf/api/myperiod/periodinfo.do"; // 期别信息
    public static final String courses = "/jsf/api/fitness/courses.do"; // 每期课程列表
    public static final String updpassword = "/jsf/api/user/updpassword.do"; // 修改密码
    public static final String all = "/jsf/api/fitness/all.do";
    public static final String sign = "/jsf/api/user/sign.do"; // 报名活动
    public static final String signs = "/jsf/api/user/signs.do"; // 报名记录
    public static final String upload = "/jsf/api/user/upload.do"; // 上传个人头像
    public static final String collect = "/jsf/api/my/collect.do"; // 收藏课程
    public static final String quickfun = "/jsf/api/my/quickfun.do";
    public static final String addvideofun = "/jsf/api/my/addvideofun.do"; // 加入视频时间
    public static final String checkout = "/jsf/api/user/checkout.do"; // 今日签到
    
    public static final String advertisement = "/jsf/api/user/advertisement.do"; // 闪屏广告图
    public static final String judge = "/jsf/api/user/judge.do"; // 手机短信验证
    public static final String invite = "/resources/html/invite.html"; // 邀请码页面
    
    /**
     * Three %s slots, filled in order: userid, shareid, states.
     */
    public static final String quick_share = "/resources/html/share.html?userid=%s&shareid=%s&type=quick&states=%s"; // 分享页面
    public static final String query = "/jsf/api/aboutus/query.do";
    private static Map<String, String> mHeaders;
	/**
	 * Static and shared by all callers: the seven-argument createAndStartPostRequest and
	 * encryptAndPostJsonRequest overwrite it on each call, while the other methods use a local
	 * policy.
	 */
	private static DefaultRetryPolicy retryPolicy;
    
    /**
     * Form-encoded POST: JacksonRequest returns postParams from getParams, and the Context is
     * handed to the request.
     */
    public static <T> void createAndStartPostRequest(Context mContext,
                                                     final String apiName, final Map<String, String> postParams, final Map<String, String> mHeaders, final Class<T> tClass,
                                                     final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
        JacksonRequest<T> request = new JacksonRequest<T>(mContext,
                UrlCreator.createRequestUrl(HOST_URL, apiName), tClass, mHeaders,
                postParams, listener, errorListener);
    	// A 500,000 ms timeout with one retry; DefaultRetryPolicy adds the timeout times the
    	// multiplier 1 before retrying, so the retry waits 1,000,000 ms.
    	retryPolicy = new DefaultRetryPolicy(500000, 1, 1f);
         request.setRetryPolicy(retryPolicy);
        VolleyHelper.addRequest(request, apiName);
    }
    
    /**
     * Same as the overload above but with a 20 s timeout, and isCache passed on to JacksonRequest,
     * which hands it to setShouldCache to control Volley's response cache.
     */
    public static <T> void createAndStartPostRequest(Context mContext,
                                                     final String apiName, final Map<String, String> postParams, final Map<String, String> mHeaders, final Class<T> tClass,
                                                     final Response.Listener<T> listener, final Response.ErrorListener errorListener,boolean isCache) {
        JacksonRequest<T> request = new JacksonRequest<T>(mContext,
                UrlCreator.createRequestUrl(HOST_URL, apiName), tClass, mHeaders,
                postParams, listener, errorListener,isCache);
        // 20,000 ms with one retry; the retry runs with 40,000 ms because a multiplier of 1
        // doubles the timeout.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(20 * 1000, 1, 1f);
         request.setRetryPolicy(retryPolicy);
        VolleyHelper.addRequest(request, apiName);
    }
    
    /**
     * Sends a JSON string as a form POST: this JacksonRequest constructor wraps postJson as the
     * single parameter str1. Returns the queue obtained from VolleyHelper.init.
     */
    public static <T> RequestQueue  encryptAndPostJsonRequest(Context mContext,
                                                     final String apiName, final Map<String, String> mHeaders, String postJson,final Class<T> tClass,
                                                     final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
    	
    	// Obtained before the request is queued; this same queue is the method's return value.
    	RequestQueue sRequestQueue = VolleyHelper.init(mContext);
    	
        JacksonRequest<T> request = new JacksonRequest<T>(
                UrlCreator.createRequestUrl(HOST_URL, apiName), tClass, mHeaders,
                postJson, listener, errorListener);
        retryPolicy = new DefaultRetryPolicy(20 * 1000, 1, 1f);
        request.setRetryPolicy(retryPolicy);
        VolleyHelper.addRequest(request, apiName);
        return sRequestQueue;
    }
    
    /**
     * POST whose body is requestBody exactly as given: JacksonStringRequest extends JsonRequest,
     * which sends that string as the body with a JSON content type.
     */
    public static <T> void createAndStartPostStringRequest(Context mContext,
                                                     final String apiName, final Map<String, String> postParams, final Map<String, String> mHeaders, final String requestBody,final Class<T> tClass,
                                                     final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
    	JacksonStringRequest<T> request = new JacksonStringRequest<T>(
                UrlCreator.createRequestUrl(HOST_URL, apiName), tClass, mHeaders,
                postParams,requestBody, listener, errorListener);
        RetryPolicy retryPolicy = new DefaultRetryPolicy(20 * 1000, 1, 1f);
        request.setRetryPolicy(retryPolicy);

        VolleyHelper.addRequest(request, apiName);
    }

    /**
     * GET with parameters appended as a query string; unlike createGetRequest, a SESSION_ID key
     * stays in the query here.
     */
    public static <T> void createAndStartGetRequest(final String apiName, final Map<String, String> params, final Map<String, String> mHeaderss,
                                                    final Class<T> tClass, final Response.Listener<T> listener,
                                                    final Response.ErrorListener errorListener) {
        JacksonRequest<T> request;
        // Null or empty params leave the path bare.
        if (params != null && params.size() > 0) {
            StringBuffer sb = new StringBuffer();
            Set<String> keys = params.keySet();
            for (String key : keys) {
                String value = params.get(key);
                // Values are encoded with Uri.encode but keys are not, and pairs follow the map's
                // iteration order.
                sb.append(key + "=" + Uri.encode(value));
                sb.append("&");
            }
            String str = sb.toString();
            String temp = "?";
            // Example: a map iterating a="x y" then b="1" builds "a=x%20y&b=1&", and dropping the
            // last character gives "?a=x%20y&b=1".
            temp += str.substring(0, str.length() - 1);
            request = new JacksonRequest<T>(UrlCreator.createRequestUrl(
                    HOST_URL, apiName + temp), tClass, mHeaderss, listener, errorListener);
        } else {
            request = new JacksonRequest<T>(UrlCreator.createRequestUrl(HOST_URL,
                    apiName), tClass, mHeaderss, listener, errorListener);
        }

        RetryPolicy retryPolicy = new DefaultRetryPolicy(20 * 1000, 1, 1f);
        request.setRetryPolicy(retryPolicy);
        VolleyHelper.addRequest(request, apiName);
    }
    
    /**
     * Returns apiName plus an encoded query string built from params, leaving out any SESSION_ID
     * entry; params must not be null, since keySet is called on it directly.
     */
    public static String getURl(String apiName, Map<String, String> params){
    	 StringBuffer sb = new StringBuffer();
         Set<String> keys = params.keySet();
         for (String key : keys) {
        	 if (!key.equals("SESSION_ID")) {
        		String value = params.get(key);
        		sb.append(key + "=" + Uri.encode(value));
        		sb.append("&");
			}
         }
         String str = sb.toString();
         // An empty map, or one holding only SESSION_ID, yields the path with no "?".
         if (str.length() == 0) {
             return apiName;
         }
         String temp = "?";
         temp += str.substring(0, str.length() - 1);
         return apiName + temp;
    }
    
    
    /**
     * Same form POST as the seven-argument createAndStartPostRequest, but with the 20 s policy
     * held in a local variable.
     */
    public static <T> void createPostRequest(Context mContext, final String apiName, final Map<String, String> params,
    											final Map<String, String> mHeaderss, final Class<T> tClass, final Response.Listener<T> listener,
    											final Response.ErrorListener errorListener) {
    	 JacksonRequest<T> request = new JacksonRequest<T>(mContext,UrlCreator.createRequestUrl(HOST_URL, apiName), tClass, mHeaderss,
                 params, listener, errorListener);
         RetryPolicy retryPolicy = new DefaultRetryPolicy(20 * 1000, 1, 1f);
         request.setRetryPolicy(retryPolicy);

         VolleyHelper.addRequest(request, apiName);
    }
    
    public static <T> void createGetRequest(final String apiName, final Map<String, String> params,
											final Map<String, String> mHeaderss, final Class<T> tClass, final Response.Listener<T> listener,
											final Response.ErrorListener errorListener) {

    	// Null params give the bare path; otherwise getURl builds the query, so SESSION_ID never
    	// reaches the URL here.
    	JacksonRequest<T> request = new JacksonRequest<T>(UrlCreator.createRequestUrl(HOST_URL,params != null ? getURl(apiName, params) : apiName), tClass, mHeaderss, listener, errorListener);
        RetryPolicy retryPolicy = new DefaultRetryPolicy(20 * 1000, 1, 1f);
        request.setRetryPolicy(retryPolicy);
        VolleyHelper.addRequest(request, apiName);
    }

    /**
     * This and the next two methods only forward to VolleyHelper and keep no state of their own.
     */
    public static void startAllRequest() {
        VolleyHelper.startAllRequest();
    }

    /**
     * Tags go through as given; every request method above hands its endpoint path to VolleyHelper
     * with the request.
     */
    public static void cancelRequest(final Object... tags) {
        VolleyHelper.cancelRequest(tags);
    }

    public static void stopRequestQueue() {
        VolleyHelper.stopRequestQueue();
    }

}
