/*
 * Runs the login screen, which signs the user in either with a phone number and password or with a
 * Weibo or WeChat authorization obtained through UMShareAPI, and then sends the user to the next
 * screen. onCreate builds the views, fills in the last saved phone number, gets the share API and
 * sets up the clickable terms text. Each login button checks isAgreeLogin, which follows the
 * agreement checkbox. Both login paths end in requestLogin, whose success callback copies the
 * server profile into the shared GymnasiumApplication.mInfo, saves it serialized in preferences,
 * and chooses the sign, main or data-input screen. onActivityResult must hand results to
 * mShareAPI, or the authorization callback never runs.
 */
package com.obvetor.gymnasium.module.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.LoginBean;
import com.obvetor.gymnasium.common.bean.LoginInfo;
import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.common.helper.util.ObjectSerializer;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.RequestError;
import com.obvetor.gymnasium.framework.AbsBaseActivity;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;
import com.obvetor.gymnasium.module.user.sign.SignActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录显示操作界面
 * 
 */
@SuppressLint("NewApi")
public class LoginActivity extends AbsBaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private final String TAG = LoginActivity.class.getSimpleName();
	/**
	 * The auth callback sets this to "wb" or "wx" before it calls requestLogin, and
	 * toDataInputActivity passes it on; phone login does not set it.
	 */
	private String from = "";
	public static final String loginmsg = "正在登陆中...";
	public static final String termhint = "请阅读并同意《服务条款和隐私条款》";
	private ImageView mWXbtn;
	private ImageView mSinabtn;
	private EditText mPhone;
	private EditText mPwd;
	private CheckBox mAgress;
	private TextView mService_term_tv;
	private UMShareAPI mShareAPI;
	/**
	 * Starts true and then follows the checkbox through onCheckedChanged; the three login buttons
	 * check it, but the forgot-password link does not.
	 */
	private boolean isAgreeLogin = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// initUI must run first, because initData and initListener use the view fields it assigns.
		initUI();
		initData();
		initListener();
	}

	private void initListener() {
		mWXbtn.setOnClickListener(this);
		mSinabtn.setOnClickListener(this);
		findViewById(R.id.login_loginbtn).setOnClickListener(this);
		leftbtn.setOnClickListener(this);
		findViewById(R.id.login_forgetpwd).setOnClickListener(this);
		mAgress.setOnCheckedChangeListener(this);
	}

	private void initData() {

		// Fills in the phone number that requestLogin saves after a successful phone login, or
		// leaves the field empty if none was saved.
		mPhone.setText(GymnasiumApplication.getDefaultSharedPreferences()
				.getString(Constants.UserAccount, ""));
		initUMShareAPI();
		mService_term_tv.setText(getTermString());
	}

	private void initUI() {
		InitTile(this);
		mWXbtn = (ImageView) findViewById(R.id.wxlogin);
		mSinabtn = (ImageView) findViewById(R.id.sinalogin);
		mPhone = (EditText) findViewById(R.id.login_phoneNum);
		mPwd = (EditText) findViewById(R.id.login_pwd);
		mService_term_tv=(TextView) this.findViewById(R.id.login_service_term_tv);
		// Without LinkMovementMethod, taps on the MyUrlSpan in this text would not reach its
		// onClick.
		mService_term_tv.setMovementMethod(LinkMovementMethod.getInstance()); 
		mAgress = (CheckBox) findViewById(R.id.login_agree_cb);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbtn: {
			this.finish();
			break;
		}

		case R.id.sinalogin: {
			if (isAgreeLogin) {
				sinalogin();
			} else {
				showToast(termhint);
			}
			break;
		}

	

		case R.id.wxlogin: {
			if (isAgreeLogin) {
				wxlogin();
			} else {
				showToast(termhint);
			}
			break;
		}
		case R.id.login_loginbtn: {
			if (isAgreeLogin) {
				// Passing a null openid makes requestLogin send the phone number and password,
				// with Constants.APP as the source.
				requestLogin(null, mPhone.getText().toString(),
						mPwd.getText().toString(), Constants.APP);
			} else {
				showToast(termhint);
			}
			break;
		}
		case R.id.login_forgetpwd:
			forgetpwd();
			break;
		default:
			break;
		}
	}

	/**
	 * 微博登录
	 */
	private void sinalogin() {
		oauth(SHARE_MEDIA.SINA);
	}
	/**
	 * 微信登录
	 */
	private void wxlogin() {
		oauth(SHARE_MEDIA.WEIXIN);
	}

	/*
	 * 忘记密码点击触发
	 */
	private void forgetpwd() {
		toVerifyActvity();
	}

	/*
	 * 检测存在用户信息，存在则自动进入主界面。
	 */
	private void detection() {
		// Reads the LoginInfo that requestLogin serializes under the same key, and goes to the
		// main screen only when both token and userid are set.
		String infoStr = GymnasiumApplication.getDefaultSharedPreferences()
				.getString(Constants.UserLoginBeanObj, "");
		LoginInfo info = (LoginInfo) ObjectSerializer.deserialize(infoStr);
		if (info != null && info.getToken() != null && info.getUserid() != null) {
			toMainActivity();
		}
	}

	/**
	 * 跳转到签到界面。
	 */
	private void toSignActivity() {
		Intent intent = new Intent(this, SignActivity.class);
		startActivity(intent);
	}

	/**
	 * 跳转到填写用户信息界面。
	 */
	private void toDataInputActivity(String app) {
		Intent intent = new Intent(this, DataInputActivity.class);
		intent.putExtra("source", app);
		intent.putExtra("from", from);
		startActivity(intent);
	}

	/**
	 * 跳转到主界面。
	 */
	private void toMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	/**
	 * 跳转到验证身份界面。
	 */
	private void toVerifyActvity() {
		Intent intent = new Intent(this, VerifyActivity.class);
		startActivity(intent);
	}

	public void vibratorHint() {
		Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern waits 0 ms, vibrates 50 ms, pauses 50 ms and vibrates 50 ms; a repeat index
		// of -1 plays it once.
		mVibrator.vibrate(new long[] { 0, 50, 50, 50 }, -1);
	}

	public Animation shakeAnimation(int counts) {
		// CycleInterpolator gives a sine over the 10 px offset, so the view swings both left and
		// right; for example, counts 3 gives three full swings within the 500 ms.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(500);
		return translateAnimation;
	}

	private void initUMShareAPI() {
		// This must be set before any oauth call; it is, because initData runs inside onCreate
		// before any click can arrive.
		mShareAPI = UMShareAPI.get(this);
	}

	private void oauth(SHARE_MEDIA platform) {
		// The result arrives in umAuthListener, but only after onActivityResult passes it to
		// mShareAPI.
		mShareAPI.doOauthVerify(this, platform, umAuthListener);
	}

	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			// Weibo returns its id under "uid" and WeChat under "openid", so each platform reads
			// its own key and sets its own source tag.
			String openid="";
			if (platform == SHARE_MEDIA.SINA) {
				openid = data.get("uid");
				from = "wb";
			} else if (platform == SHARE_MEDIA.WEIXIN) {
				openid = data.get("openid");
				from = "wx";
			}
			// A non-null openid makes requestLogin send only the openid and the source.
			requestLogin(openid, null, null, from);
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			showToast("授权失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			showToast("取消授权");
		}
	};

	/**
	 * Reads the same "openid" key that the WeChat branch of onComplete uses.
	 */
	private String getOpenId(Map<String, String> data) {
		return data.get("openid");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	// /jsf/api/user/login.do
	private void requestLogin(final String openid, final String phone,
			final String pssword, final String source) {
		// The dialog opens before the request and is closed either in the response listener or in
		// ErrListener.
		showProgressDialog(this, loginmsg);
		Map<String, String> params = new HashMap<String, String>();
		if (openid != null) {
			params.put("openid", openid);// 第三方登录id
		} else {
			params.put("phone", phone);
			params.put("password", pssword);
		}
		params.put("source", source);

		HttpAPI.createAndStartPostRequest(this, "/jsf/api/user/login.do",
				params, null, LoginBean.class,
				new Response.Listener<LoginBean>() {

					@Override
					public void onResponse(LoginBean bean) {
						// Only a RESULT equal to Constants.OK counts as a login; any other value
						// shows the server's RESULTDESC.
						if (bean.getRESULT() == Constants.OK) {
							// The phone is non-null only on the phone path, so only that path
							// updates the saved account used to fill in the field.
							if(phone!=null){
								GymnasiumApplication.getDefaultSharedPreferencesEditor()
								.putString(Constants.UserAccount, phone).commit();	
							}

							String token = bean.getEntity().getToken();
							String userid = bean.getEntity().getUserid();
							String headerimg = bean.getEntity().getUserinfo().getHeadimg();
							String nickname = bean.getEntity().getUserinfo().getNickname();
							int height = bean.getEntity().getUserinfo().getHeight();
							int weight = bean.getEntity().getUserinfo().getWeight();
							int sex = bean.getEntity().getUserinfo().getSex();
							int nowfun = bean.getEntity().getUserinfo().getNowfun();
							String birth = bean.getEntity().getUserinfo().getBirth();
							String city = bean.getEntity().getUserinfo().getCity();
							String address = bean.getEntity().getUserinfo().getAddress();
							Logger.i(TAG, "userid:"+userid);
							// Writes into the shared application-wide info object; on social login
							// the phone is set to null.
							GymnasiumApplication.mInfo.setToken(token);
							GymnasiumApplication.mInfo.setUserid(userid);
							GymnasiumApplication.mInfo.setPhone(phone);
							GymnasiumApplication.mInfo.setNowfun(nowfun);
							GymnasiumApplication.mInfo.setNickname(nickname);
							GymnasiumApplication.mInfo.setHeight(height);
							GymnasiumApplication.mInfo.setWeight(weight);
							GymnasiumApplication.mInfo.setSex(sex);


							// These optional fields are only written when the server sends them,
							// so otherwise mInfo keeps its previous values.
							if(headerimg !=null){
								GymnasiumApplication.mInfo.setHeaderimg(headerimg);
							}
							if(birth !=null){
								GymnasiumApplication.mInfo.setBirth(birth);
							}
							if(city !=null){
								GymnasiumApplication.mInfo.setCity(city);
							}
							if(address !=null){
								GymnasiumApplication.mInfo.setAddress(address);
							}

							dismissProgressDialog();

							// Saves the filled mInfo under the key that detection reads back.
							GymnasiumApplication.getDefaultSharedPreferencesEditor()
							.putString(Constants.UserLoginBeanObj, ObjectSerializer.serialize(GymnasiumApplication.mInfo)).commit();	
							// A complete profile not yet signed today goes to SignActivity, a
							// complete and signed one goes to MainActivity, and an incomplete
							// profile goes to DataInputActivity with the server's source value.
							if(bean.getEntity().isIsperfect()){
								if(!bean.getEntity().isTodaysign()){
									toSignActivity();	
 								}else{
									toMainActivity();
								}	
							}else{
								toDataInputActivity(bean.getEntity()
										.getUserinfo().getSource());
							}
							} else {
								showToast(bean.getRESULTDESC());
							}
						// Runs for both success and failure, so the dialog closes in every
						// response case.
						dismissProgressDialog();

					}
				}, new ErrListener());
	}
	/**
	 * Handles network or server errors by passing them to RequestError.Error and closing the
	 * progress dialog started by requestLogin.
	 */
	private class ErrListener implements Response.ErrorListener{
		@Override
		public void onErrorResponse(VolleyError error) {
			RequestError.Error(error);
			dismissProgressDialog();
		}
	}

	/**
	 * 获取 协议隐私条款点击字符串
	 */
	private CharSequence getTermString() {
		// Builds the terms line so that only the middle text, between 《 and 》, is clickable.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append("已阅读并同意《");
		SpannableString ss = new SpannableString("服务条款和隐私条款");
		// The span covers the whole inner string, from 0 to its length; its URL is never opened,
		// because onClick is overridden.
		ss.setSpan(new MyUrlSpan(""), 0,
				ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append(ss);
		ssb.append("》");
		return ssb;
	}
	/**
	 * 跳转到服务条款
	 */
	private void toService_termActivity() {
		Intent intent = new Intent(this,Service_TermActivity.class);
		startActivity(intent);
	}
	// 自定义实现类
	class MyUrlSpan extends URLSpan {

		public MyUrlSpan(String url) {
			super(url);
		}

		/**
		 * Replaces URLSpan's URL handling and opens Service_TermActivity instead.
		 */
		public void onClick(View v) {
			// 跳转到服务条款
			toService_termActivity();
		}

		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Keeps the base link style but changes the link colour to app_color.
			ds.setColor(getResources().getColor(R.color.app_color));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Keeps the agreement flag equal to the checkbox state, so unchecking it blocks all three
		// login buttons.
		if(isChecked){
			isAgreeLogin=true;
		}else{
			isAgreeLogin=false;
		}
		
	}
}
