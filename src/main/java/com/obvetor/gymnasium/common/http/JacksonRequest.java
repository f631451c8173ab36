package com.obvetor.gymnasium.common.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obvetor.gymnasium.common.helper.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

public class JacksonRequest<T> extends Request<T> {
	public static final String TAG = JacksonRequest.class.getSimpleName();

	private final Class<T> clazz;
	private final Map<String, String> headers;
	private final Map<String, String> postParams;
	private final Response.Listener<T> listener;
	private Context context;

    private boolean mIsCache;


	/** Jackson 解析工具 GET 方式.
	 * @param url 网络接口地址
	 * @param clazz 请求返回的数据对象
	 * @param headers 请求头
	 * @param listener 请求完成的监听器
	 * @param errorListener 请求失败的监听器
	 */
	public JacksonRequest(String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.GET, url, errorListener);
		this.context = context;
		this.clazz = clazz;
		this.postParams = null;
		this.headers = headers;
		this.listener = listener;
	}

    /** Jackson 解析工具 GET 方式.
     * @param url 网络接口地址
     * @param clazz 请求返回的数据对象
     * @param headers 请求头
     * @param listener 请求完成的监听器
     * @param errorListener 请求失败的监听器
     * @param isCache 是否缓存
     */
    public JacksonRequest(String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener,
                          Response.ErrorListener errorListener,boolean isCache) {
        super(Request.Method.GET, url, errorListener);
        this.context = context;
        this.clazz = clazz;
        this.postParams = null;
        this.headers = headers;
        this.listener = listener;
        this.mIsCache = isCache;
        setShouldCache(isCache);
    }

	/** Jackson 解析工具 POST 方式.
	 * @param url 网络接口地址
	 * @param clazz 请求返回的数据对象
	 * @param headers 请求头
	 * @param postJson 需要传递的json 串
	 * @param listener   请求完成的监听器
	 * @param errorListener 请求失败的监听器
	 */
	public JacksonRequest(String url, Class<T> clazz, Map<String, String> headers, String postJson, Response.Listener<T> listener,
	                      Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);

		LogHelper.logD("Request", url);

        Map<String, String> _postParms = new HashMap<String, String>();
        try {
            _postParms.put("str1", postJson);
            LogHelper.logD(TAG, _postParms.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.context = context;
        this.clazz = clazz;
        this.postParams = _postParms;
        this.headers = headers;
        this.listener = listener;
    }

    /** Jackson 解析工具 POST 方式.
	 * @param context  上下文
	 * @param url 网络接口地址
	 * @param clazz 请求返回的数据对象
	 * @param headers 请求头
	 * @param postParams 需要传递的参数
	 * @param listener   请求完成的监听器
	 * @param errorListener 请求失败的监听器
	 */
	public JacksonRequest(Context context, String url, Class<T> clazz, Map<String, String> headers, Map<String, String> postParams,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);

		LogHelper.logD("Request", url);
		LogHelper.logD("Request", postParams+"");

		this.context = context;
		this.clazz = clazz;
		this.postParams = postParams;
		this.headers = headers;
		this.listener = listener;
	}

    /** Jackson 解析工具 POST 方式.
     * @param context  上下文
     * @param url 网络接口地址
     * @param clazz 请求返回的数据对象
     * @param headers 请求头
     * @param postParams 需要传递的参数
     * @param listener   请求完成的监听器
     * @param errorListener 请求失败的监听器
     * @param isCache  是否缓存
     */
    public JacksonRequest(Context context, String url, Class<T> clazz, Map<String, String> headers, Map<String, String> postParams,
                          Response.Listener<T> listener, Response.ErrorListener errorListener,boolean isCache) {
        this(context, url, clazz, headers, postParams, listener, errorListener);
        mIsCache = isCache;
        setShouldCache(isCache);
    }

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return postParams;
	};

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers != null ? headers : super.getHeaders();
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> tResponse;
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			LogHelper.logD(TAG, json);
			tResponse = Response.success(JacksonObjectMapper.getInstance().readValue(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			tResponse = Response.error(new ParseError(e));
		}

		return tResponse;
	}

}
