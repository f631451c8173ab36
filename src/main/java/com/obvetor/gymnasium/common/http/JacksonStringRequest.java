/*
 * Volley POST request that sends a caller-supplied string as the body and maps the reply to a
 * given class with a shared Jackson mapper; any decoding or mapping failure is returned as a
 * ParseError.
 */
package com.obvetor.gymnasium.common.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.obvetor.gymnasium.common.helper.util.LogHelper;

import java.util.Map;

/**
 * 以JSON字符串作为请求体
 */
public class JacksonStringRequest<T> extends JsonRequest<T> {
	
	public static final String TAG = JacksonStringRequest.class.getSimpleName();

	private final Class<T> clazz;
	private final Map<String, String> headers;
	private final Map<String, String> postParams;
	private final Response.Listener<T> listener;

	/** Jackson 解析工具 POST 方式.
	 * @param url 网络接口地址
	 * @param clazz 请求返回的数据对象
	 * @param headers 请求头
	 * @param postParams 需要传递的参数
	 * @param requestBody 请求体
	 * @param listener   请求完成的监听器
	 * @param errorListener 请求失败的监听器
	 */
	public JacksonStringRequest(String url, Class<T> clazz, Map<String, String> headers,Map<String, String> postParams,String requestBody,Response.Listener<T> listener,
	                             Response.ErrorListener errorListener) {
		// JsonRequest turns requestBody into the body bytes and sends them with a JSON content
		// type.
		super(Method.POST, url,requestBody, listener,errorListener);

		LogHelper.logD("Request", url);
		LogHelper.logD("Request", requestBody);

		this.clazz = clazz;
		this.postParams = postParams;
		this.headers = headers;
		this.listener = listener;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return postParams;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Null headers fall back to Volley's default headers.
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
			// Decodes with the charset that HttpHeaderParser reads from the response's
			// Content-Type header.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			LogHelper.logD(TAG, json);
			// parseCacheHeaders builds the cache entry from the response headers, which Volley
			// uses when caching is on.
			tResponse = Response.success(JacksonObjectMapper.getInstance().readValue(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Any failure, including Jackson being unable to map the JSON to clazz, becomes a
			// ParseError, which RequestError.Error reports through onParseException.
			tResponse = Response.error(new ParseError(e));
		}
		return tResponse;
	}

}
