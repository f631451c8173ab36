/*
 * Runs the welcome screen. It reads the serialized login saved in the shared preferences, and only
 * when both userid and token exist it asks today.do whether the user has signed today. After two
 * seconds mRunnable opens GuideActivity with the current mIssign and mTokenerr values and finishes
 * this screen. If the reply arrives after the timer, or the request fails, the defaults of
 * signed-true and token-ok are passed on.
 */
package com.obvetor.gymnasium.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.LoginInfo;
import com.obvetor.gymnasium.common.bean.TodayBean;
import com.obvetor.gymnasium.common.helper.util.ObjectSerializer;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.framework.AbsBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 功能: 欢迎页
 *
 */
public class SplashActivity extends AbsBaseActivity {

	private Handler mHandler;
	private String mUserid;/**用户id*/
	private String mToken;/**认证标识*/
	private boolean mIssign=true;//今日是否签到
	private boolean mTokenerr=false;/**token错误*/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		getInfo();
		
		mHandler = new Handler();
		closePage();
	}

	/**读取登陆信息*/
	private void getInfo(){
		// The default "" is used when nothing has been saved; a null result from deserialize
		// leaves mUserid and mToken null.
		String infostr = GymnasiumApplication.getDefaultSharedPreferences().getString(Constants.UserLoginBeanObj, "");
		LoginInfo loginInfo = (LoginInfo) ObjectSerializer.deserialize(infostr);
		if (loginInfo != null) {
			mUserid = loginInfo.getUserid();
			mToken = loginInfo.getToken();
		}
		//判断是否登录过
		if (mUserid != null && mToken != null) {
			isTodaySign(mUserid,mToken);
		}
		
	}
	
	private void closePage() {

		// Starts the fixed two-second wait; the redirect is posted whether or not the sign request
		// has replied.
		mHandler.postDelayed(mRunnable, 2 * 1000);
	}

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// The flags are read when the timer fires, so only a reply that has arrived by then
			// affects what GuideActivity receives.
			toGuideActivity(mIssign,mTokenerr);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removing the pending redirect prevents GuideActivity from being started after this
		// screen is destroyed.
		mHandler.removeCallbacks(mRunnable);
		super.onDestroy();
	}
	private void toGuideActivity(boolean issign,boolean tokenerr) {
		Intent intent = new Intent(this,
				GuideActivity.class);
		intent.putExtra("issign", issign);
		intent.putExtra("tokenerr", tokenerr);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int eventAction = event.getAction();
		switch (eventAction) {
		case MotionEvent.ACTION_DOWN:
			break;
		}
		return super.onTouchEvent(event);
	}
	
	
	public void isTodaySign(String userid, String token) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("token", token);
		HttpAPI.createAndStartPostRequest(this,
				"/jsf/api/user/today.do", params, null, TodayBean.class,
				new Response.Listener<TodayBean>() {
					@Override
					public void onResponse(TodayBean bean) {

						// An OK result sets the sign flag from the entity; an ERR result marks the
						// token as invalid. Any other result leaves both defaults unchanged.
						if (bean.getRESULT() == Constants.OK) {
							TodayBean.TodayEntity entity = bean.getEntity();
							mIssign=entity.getIssign();

						} else if (bean.getRESULT() == Constants.ERR) {

							mTokenerr=true;
						}
					}
				}, new ErrListener());
	}
	
	/**
	 * Request errors are ignored, so the timer redirect uses the default flags.
	 */
	private class ErrListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			// 请求失败时忽略，按默认值跳转
		}

	}
}
