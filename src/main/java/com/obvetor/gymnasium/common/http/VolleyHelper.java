/*
 * Keeps one process-wide Volley RequestQueue in static fields, which init, initRequest or
 * getRequestQueue creates. The add, start, cancel and stop methods all act on that one queue.
 * Requests are tagged as they are added so cancelRequest can drop them by tag, and mStopped lets
 * startRequest restart dispatching after stopRequestQueue.
 */
package com.obvetor.gymnasium.common.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvetor.gymnasium.application.GymnasiumApplication;

/**
 * 
 * 实际上我们通过RequestQueue管理请求的取消设置，主要有两种方法，
 * 
 * 一种是通过指定的tag来区分不同的请求，并通过RequestQueue.cancelAll(tag)来取消这些请求；
 * 
 * 另一种就是将RequestQueue进行手动的开始和停止，
 * 
 * RequestQueue.start()， RequestQueue.stop()；一旦client调用RequestQueue.stop()，则该
 * RequestQueue就会停止分发请求
 * 
 */
public class VolleyHelper {
	public static final String TAG =VolleyHelper.class.getSimpleName();
	private static RequestQueue mRequestQueue;
	/**
	 * Set by stopRequestQueue and cleared by startAllRequest; startRequest reads it to decide
	 * whether start() is needed.
	 */
	private static boolean mStopped;

	public static RequestQueue initRequest(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
		return mRequestQueue;
	}

	public static RequestQueue init(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
		return mRequestQueue;
	}

	public static RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			init(GymnasiumApplication.getContext());
		}
		return mRequestQueue;
	}

	public static void startRequest(Request<?> req, Object tag) {
		req.setTag(tag);
		mRequestQueue.add(req);
		// 启动队列的分发, only after stopRequestQueue: start() on a running queue would replace its
		// dispatchers under the requests in flight.
		if (mStopped) {
			startAllRequest();
		}
	}

	public static void addRequest(Request<?> req, Object tag) {
		req.setTag(tag);
		// Never restarts a stopped queue, so after stopRequestQueue the request waits until
		// startAllRequest runs.
		mRequestQueue.add(req);
	}

	public static void startAllRequest() {
		mRequestQueue.start();
		mStopped = false;
	}

	public static void cancelRequest(Object... tags) {
		for (Object tag : tags) {
			mRequestQueue.cancelAll(tag);
		}
	}

	public static void stopRequestQueue() {
		mRequestQueue.stop();
		mStopped = true;
	}
}
