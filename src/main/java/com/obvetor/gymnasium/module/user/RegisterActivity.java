/*
 * Runs one screen that offers both phone-number registration and WeChat or Sina Weibo sign-in. The
 * register button checks the trimmed phone and password. A failed check shows a shaking hint that
 * hides itself after two seconds, and a passing check opens the authorization dialog, whose OK
 * button sends the register request with the values that register() saved in fields. The social
 * icons start a UMShareAPI authorization whose result comes back through onActivityResult into
 * umAuthListener, which sends a login request by openid. Successful replies fill
 * GymnasiumApplication.mInfo and the shared preferences, then route to DataInputActivity,
 * SplashActivity2 or MainActivity.
 */
package com.obvetor.gymnasium.module.user;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.LoginBean;
import com.obvetor.gymnasium.common.bean.RegisterBean;
import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.common.helper.util.ObjectSerializer;
import com.obvetor.gymnasium.common.helper.util.StringUtils;
import com.obvetor.gymnasium.common.helper.widget.dialog.AuthorizationDialog;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.RequestError;
import com.obvetor.gymnasium.framework.AbsBaseActivity;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 功能: 注册
 *
 */
@SuppressLint("NewApi")
public class RegisterActivity extends AbsBaseActivity implements View.OnClickListener{
	private final String TAG=RegisterActivity.class.getSimpleName();
	
	private UMShareAPI mShareAPI;
	
	private AuthorizationDialog mAuthorizationDialog;
	
	private LinearLayout mHintlayout;
	//提示信息
	private TextView mHinttext;
	private EditText mAccountInput;//账号(手机号码)
	private EditText mPwdInput;//密码
	private Button mRegisterBtn;//注册
	
	private ImageView mWXbtn/**微信*/ ,mSinabtn/**新浪*/ ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI must run before initData and initListener, because both of those use the views
		// and the dialog that initUI looks up or creates.
		this.setContentView(R.layout.activity_register);
		initUI();
		initData();
		initListener();
		
	}
	
	private void initListener() {
		
		// leftbtn is a base-class field that is set by the InitTile call in initUI.
		leftbtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
		mWXbtn.setOnClickListener(this);
		mSinabtn.setOnClickListener(this);
		
		mAuthorizationDialog.setOnAuthorizationListener(new AuthorizationDialog.OnAuthorizationListener() {
			
			@Override
			public void onOk(View v) {
				// Uses the account and pwd fields saved by the last register() call; the dialog is
				// only shown after those values pass validation.
				requestRegister(null, account, pwd);
				mAuthorizationDialog.dismiss();
			}
			
			@Override
			public void onCacel(View v) {
				mAuthorizationDialog.dismiss();
			}
		});
		mAuthorizationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs on every dismissal, including after OK and cancel, so the agreement box
				// starts unchecked each time the dialog is opened again.
				mAuthorizationDialog.mAgressBox.setChecked(false);
			}
		});
	}
	
	private void initData() {
		
		initUMShareAPI();
		
		// Loaded once and reused: mHintHandler plays it to hide the hint, and showHint cancels it
		// when a new hint appears.
		mHintHideAnim = AnimationUtils.loadAnimation(this, R.anim.hide_anim);
	}
	private void initUI(){
		InitTile(this);
		mHintlayout=(LinearLayout) findViewById(R.id.register_hintlayout);
		mHinttext=(TextView) findViewById(R.id.register_hinttext);
		
		mAccountInput=(EditText) findViewById(R.id.register_phoneNum);
		mPwdInput=(EditText) findViewById(R.id.register_pwd);
		mRegisterBtn=(Button)findViewById(R.id.register_registerbtn);
		mWXbtn=(ImageView) findViewById(R.id.wxlogin);
		mSinabtn=(ImageView) findViewById(R.id.sinalogin);
		
		mAuthorizationDialog = new AuthorizationDialog(this, R.style.transparentDialog2);
	}
	
	@Override
	public void onClick(View v) {
		
		// Clicks from any view whose id is not listed here are ignored.
		switch(v.getId()){
		
		//返回
		case R.id.leftbtn:
			this.finish();
			break;
		//注册
		case R.id.register_registerbtn:
			register();
			break;
		case R.id.sinalogin://新浪登陆
			sinalogin();
			break;
		case R.id.wxlogin://微信登陆
			wxlogin();
			break;
		}
	}/**新浪登陆*/
	private void sinalogin(){
		oauth(SHARE_MEDIA.SINA);
	}/**微信登陆*/
	private void wxlogin() {
		oauth(SHARE_MEDIA.WEIXIN);
	}
	
	//-----------------------------------注册------------------------------------------------
	
	private String account;
	/**
	 * account and pwd hold the trimmed input from the last register() call, so the dialog's OK
	 * handler can send it later.
	 */
	private String pwd;
	private void register(){
		account=mAccountInput.getText().toString().trim();
		pwd=mPwdInput.getText().toString().trim();
		// The check runs after trimming, so an input of only spaces, such as "   ", becomes "" and
		// counts as empty.
		if(account.equals("") || pwd.equals("") || account==null || pwd==null){
			showHint(mEntryerr);
		}else{
			// Only a number accepted by StringUtils.isMobileNO opens the dialog; the network
			// request is sent later, from the dialog's OK handler.
			if(!StringUtils.isMobileNO(account)){//判断手机号码输入是否有误
				showHint(mPhoneerr);
			}else{
				
				mAuthorizationDialog.show();
			}
		}
	}
	
	
	private String hint="你的手机号码已注册，请返回登录";
	private String mPhoneerr="你的号码格式错误";
	private String mEntryerr="手机号或密码不能为空";
	private String mSucess="注册成功";
	/**提示*/
	private void showHint(String hint){
		mHintlayout.setVisibility(View.VISIBLE);
		// Cancelling the running hide animation keeps a hint that is fading out from being cut off
		// while the new text is set.
		mHintHideAnim.cancel();
		mHinttext.setText(hint);
		Animation mAnimation=shakeAnimation(2);
		mHinttext.startAnimation(mAnimation);
		// Removing the pending message before posting it again restarts the two-second timer; for
		// example, errors at 0 s and 1.5 s keep the hint visible until 3.5 s.
		mHintHandler.removeMessages(0);
		mHintHandler.sendEmptyMessageDelayed(0, 2000);
	}
	private Animation mHintHideAnim;
	
	/**
	 * Created while the activity is being constructed, so it is bound to that thread's looper and
	 * runs handleMessage there, where it can touch views.
	 */
	private Handler mHintHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mHintlayout.startAnimation(mHintHideAnim);
			// INVISIBLE rather than GONE, so the hint area keeps its space and the layout below it
			// does not shift.
			mHintlayout.setVisibility(View.INVISIBLE);
		}
	};
	
	//抖动
	public Animation shakeAnimation(int counts){
		// Moves the view from 0 to 10 px along x. CycleInterpolator(counts) turns that into a sine
		// wave, so with counts 2 the text swings back and forth twice in 500 ms and ends at its
		// start position.
		Animation translateAnimation=new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(500);
		return translateAnimation;
	}
	
	//-----------------------------------登陆------------------------------------------------
	/**UM初始化*/	
	private void initUMShareAPI() {
		mShareAPI = UMShareAPI.get(this);
	}/**UM授权*/
	private void oauth(SHARE_MEDIA platform) {
		// The outcome is reported later to umAuthListener, after onActivityResult has forwarded
		// the platform's reply.
		mShareAPI.doOauthVerify(this, platform, umAuthListener);
	}  
   /**
    *  第三方平台：友盟
    */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			String openId = getOpenId(data);
			// phone and password are null here, so requestLogin sends only the openid; if
			// getOpenId returns null, the phone and password branch runs with null values instead.
			requestLogin(openId, null, null);
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			showToast("授权失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {

		}
	};/**  获取OpenId*/
	private String getOpenId(Map<String, String> data) {
		// A Weibo sign-in answers with "uid" instead of "openid".
		String openid = data.get("openid");
		if (openid == null) {
			openid = data.get("uid");
		}
		// Returns null when the map holds neither "openid" nor "uid".
		return openid;
	}/**  重写回调方法*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SDK only receives the authorization result if it is forwarded here; without this
		// call, umAuthListener is never invoked.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
	
	//-----------------------------------登陆注册------------------------------------------------
	
	private void requestRegister(String openid,String phone ,String pssword) {
		// 显示进度对话框
		showProgressDialog(this, "正在注册中...");

		// The register body always carries phone and password; the openid key is added only when
		// openid is non-null, and the dialog path always passes null.
		Map<String, String> params = new HashMap<String, String>();
		if (openid != null) {
			params.put("openid", "");
		}
		params.put("phone", phone);
		params.put("password", pssword);

		HttpAPI.createAndStartPostRequest(
				this,
				"/jsf/api/user/register.do",
				params,
				null,
				RegisterBean.class,
				new Response.Listener<RegisterBean>() {
					@Override
					public void onResponse(RegisterBean bean) {
						// On success the phone, userid and token are stored in mInfo.
						// toDataInputActivity then finishes this screen with source Constants.APP,
						// and the phone is saved under Constants.UserAccount. Any other result
						// shows the server's RESULTDESC as a hint.
						if(bean.getRESULT() == Constants.OK){
							RegisterBean.RegisterEntity entity = bean.getEntity();
							if (entity != null) {
								GymnasiumApplication.mInfo.setPhone(entity.getPhone());
								GymnasiumApplication.mInfo.setUserid(entity.getUserid());
								GymnasiumApplication.mInfo.setToken(entity.getToken());
								dismissProgressDialog();
								toDataInputActivity(Constants.APP);
								GymnasiumApplication.getDefaultSharedPreferencesEditor().putString(Constants.UserAccount, phone).commit();
								
							}
						}else{
							showHint(bean.getRESULTDESC());
						}
						dismissProgressDialog();
					}
				}, new ErrListener());
	}/**登陆*/
	private void requestLogin(String openid,String phone ,String pssword) {
		// 显示进度对话框
		showProgressDialog(this, "正在登陆中...");

		Map<String, String> params = new HashMap<String, String>();
		// Login uses either the openid alone or phone plus password, never both.
		if (openid != null) {
			params.put("openid", openid);
		} else{
			params.put("phone", phone);
			params.put("password", pssword);
		}
		
		HttpAPI.createAndStartPostRequest(
				this,
				"/jsf/api/user/login.do",
				params,
				null,
				LoginBean.class,
				new Response.Listener<LoginBean>() {
					@Override
					public void onResponse(LoginBean bean) {
						// On success the token, userid and profile numbers are always overwritten.
						// The optional strings below are copied only when non-null, so earlier
						// mInfo values remain. phone comes from the parameter, which is null on an
						// openid login.
						if(bean.getRESULT() == Constants.OK){
							String token = bean.getEntity().getToken();
							String userid = bean.getEntity().getUserid();
							
							String headerimg = bean.getEntity().getUserinfo().getHeadimg(); //头像
							String nickname = bean.getEntity().getUserinfo().getNickname();//昵称
							int height = bean.getEntity().getUserinfo().getHeight(); //身高
							int weight= bean.getEntity().getUserinfo().getWeight();//体重
							int sex = bean.getEntity().getUserinfo().getSex(); // 性别
							int nowfun = bean.getEntity().getUserinfo().getNowfun(); // 目标
							
							String birth = bean.getEntity().getUserinfo().getBirth(); // 生日
							String city = bean.getEntity().getUserinfo().getCity(); // 城市
							String address = bean.getEntity().getUserinfo().getAddress(); // 地址

					
							Logger.i(TAG, "userid:"+userid);
							GymnasiumApplication.mInfo.setToken(token);
							GymnasiumApplication.mInfo.setUserid(userid);
							GymnasiumApplication.mInfo.setPhone(phone);
							GymnasiumApplication.mInfo.setNowfun(nowfun);
							GymnasiumApplication.mInfo.setNickname(nickname);
							GymnasiumApplication.mInfo.setHeight(height);
							GymnasiumApplication.mInfo.setWeight(weight);
							GymnasiumApplication.mInfo.setSex(sex);
							
							
							if(headerimg != null){
								GymnasiumApplication.mInfo.setHeaderimg(headerimg);
							}
							if(birth != null){
								GymnasiumApplication.mInfo.setBirth(birth);
							}
							if(city != null){
								GymnasiumApplication.mInfo.setCity(city);
							}
							if(address != null){
								GymnasiumApplication.mInfo.setAddress(address);
							}
							
							// SplashActivity reads this serialized mInfo back from the same
							// UserLoginBeanObj key at startup to decide whether to query today's
							// sign status.
							String infostr = ObjectSerializer.serialize(GymnasiumApplication.mInfo);
							GymnasiumApplication.getDefaultSharedPreferencesEditor().putString(Constants.UserLoginBeanObj, infostr).commit();
							
							// A complete profile that has not signed today goes to
							// SplashActivity2, which then opens SignActivity. A complete profile
							// that has signed goes to MainActivity. An incomplete profile goes to
							// DataInputActivity with the source value from the server.
							if(bean.getEntity().isIsperfect()){
								if (!bean.getEntity().isTodaysign()) {
									toSplashActivity2();
								} else {
									toMainActivity();
								}
							}else{

								toDataInputActivity(bean.getEntity().getUserinfo().getSource());
							}
							
							
						}else{
							showHint(bean.getRESULTDESC());
						}
						dismissProgressDialog();
					}
				}, new ErrListener());
	}
	
	/**
	 * Unlike toDataInputActivity, this method and toMainActivity start the next screen without
	 * finishing this one.
	 */
	private void toSplashActivity2(){
		Intent intent =new Intent(RegisterActivity.this,SplashActivity2.class);
		startActivity(intent);
	}
	private void toDataInputActivity(String app){
		Intent intent =new Intent(RegisterActivity.this,DataInputActivity.class);
		intent.putExtra("source", app);
		startActivity(intent);
		RegisterActivity.this.finish();
	}	private void toMainActivity(){
		Intent intent =new Intent(RegisterActivity.this,MainActivity.class);
		startActivity(intent);
	}
	
	
	/**
	 * Shared by both requests: it reports the Volley error through RequestError and closes the
	 * progress dialog that the request opened.
	 */
	private class ErrListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			RequestError.Error(error);
			dismissProgressDialog();
		}

	}
	
}
