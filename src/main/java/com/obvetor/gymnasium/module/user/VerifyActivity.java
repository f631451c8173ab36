/*
 * Verifies a phone number by SMS code and then opens ChangePwdActivity with the account the server
 * returns. The send button checks the number and posts it to the sms endpoint. On success it
 * stores the returned codetoken, disables itself and starts a one-second countdown. The verify
 * button checks the number and the typed code, then posts both with the codetoken to the checkout
 * endpoint and forwards the result. Input errors and refused checks go through showHint. The Timer
 * thread only posts messages, and the main-thread handlers change the views.
 */
package com.obvetor.gymnasium.module.user;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.common.bean.CheckoutBean;
import com.obvetor.gymnasium.common.bean.SmsBean;
import com.obvetor.gymnasium.common.helper.util.StringUtils;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.RequestError;
import com.obvetor.gymnasium.framework.AbsBaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VerifyActivity extends AbsBaseActivity implements View.OnClickListener {

	private LinearLayout mHintLayout;
	private TextView mHintText;
	private EditText mPhoneNumInput;
	private EditText mPwdInput;
	private TextView mVerifyTime;
	private Button mSendVerifyBtn;
	private Button mVerifyBtn;
	/**
	 * Countdown length in milliseconds; mTime is reset to this on every successful send.
	 */
	private long mLenght = 60 * 1000;
	private Timer mTimer;
	/**
	 * Milliseconds left in the countdown, decreased by 1000 on each tick.
	 */
	private long mTime;
	private TimerTask mTimerTask;
	private String mTextafter = "秒后重新获取";
	private String textbefore = "点击获取验证码";
	private String phoneerr = "手机号码不正确";
	private String entryerr = "手机号码或验证码不能为空";
	private Animation mHintHideAnim;
	/**
	 * Token from the last successful sms response. It stays null until a send succeeds, and
	 * checkout then sends an empty string for it.
	 */
	private String mCodetoken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_verify);
		initUI();
		initData();
		initListener();
	}

	private void initListener() {
		leftbtn.setOnClickListener(this);
		mSendVerifyBtn.setOnClickListener(this);
		mVerifyBtn.setOnClickListener(this);
	}

	private void initData() {
		mHintHideAnim = AnimationUtils.loadAnimation(this, R.anim.hide_anim);
	}

	private void initUI() {
		InitTile(this);
		mHintLayout = (LinearLayout) findViewById(R.id.verify_hintlayout);
		mHintText = (TextView) findViewById(R.id.verify_tv_hint);
		mPhoneNumInput = (EditText) findViewById(R.id.verify_phoneNum);
		mPwdInput = (EditText) findViewById(R.id.verify_pwd);
		mVerifyTime = (TextView) findViewById(R.id.verify_time);
		mSendVerifyBtn = (Button) findViewById(R.id.verify_send_verification_code);
		mVerifyBtn = (Button) findViewById(R.id.verify_verifybtn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbtn:
			finish();
			break;
		case R.id.verify_send_verification_code:
			sendVerifycode();
			break;
		case R.id.verify_verifybtn:
			verify();
			break;
		}
	}

	private void verify() {
		String phone = mPhoneNumInput.getText().toString().trim();
		String code = mPwdInput.getText().toString().trim();
		// The number format is checked first, so an empty code is only reported once the phone
		// number passes.
		if (StringUtils.isMobileNO(phone)) {
			if (!phone.equals("") && !code.equals("")) {
				checkout(phone, mCodetoken, code);

			} else {
				showHint(entryerr);
			}
		} else {
			showHint(phoneerr);
		}

	}

	private void sendVerifycode() {
		String phonenum = mPhoneNumInput.getText().toString().trim();
		if (StringUtils.isMobileNO(phonenum)) {
			getSms(phonenum);
		} else {
			showHint(phoneerr);
		}
	}

	/**
	 * Shows the hint, shakes the text and vibrates, then hides it two seconds after the most
	 * recent call.
	 */
	private void showHint(String hint) {
		mHintLayout.setVisibility(View.VISIBLE);
		// Stops a hide animation that may still be running, so the hint appears at once.
		mHintHideAnim.cancel();
		// Drops a pending hide message. Without this, an earlier hint's timer could hide a new
		// hint before its two seconds are up.
		mHintHandler.removeMessages(0);
		mHintHandler.sendEmptyMessageDelayed(0, 2 * 1000);
		mHintText.setText(hint);
		mHintText.startAnimation(shakeAnimation(2));
		vibratorHint();
	}

	/**
	 * Receives message 0 two seconds after the last showHint and fades out the hint layout.
	 */
	private Handler mHintHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mHintLayout.startAnimation(mHintHideAnim);
			mHintLayout.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * Cancels a countdown still running, then builds a new Timer and task on every send. A
	 * cancelled java.util.Timer cannot be scheduled again, and a TimerTask cannot be scheduled twice.
	 */
	private void initTimer() {
		clearTimer();
		mTime = mLenght;
		mTimer = new Timer();
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer's own thread, so it only posts a message and the handler
				// changes the views on the main thread.
				mtimeHandler.sendEmptyMessage(1);
			}
		};
	}

	// Counts the resend countdown down once per second and re-enables the button at the end
	@SuppressLint("HandlerLeak")
	private Handler mtimeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// With mTime starting at 60000, ticks show 60 down to 1. On the 61st tick mTime
				// goes from 0 to -1000, so "0" is replaced in the same call and the button comes
				// back.
				mVerifyTime.setText(mTime / 1000 + mTextafter);
				mTime -= 1000;
				if (mTime < 0) {
					mSendVerifyBtn.setEnabled(true);
					mVerifyTime.setText(textbefore);
					clearTimer();
				}
				break;
			}
		}
	};

	/**
	 * Null checks let both initTimer and onDestroy call this whether or not a countdown exists.
	 */
	private void clearTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}

		mTimer = null;
	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread so it no longer posts ticks to a destroyed activity.
		clearTimer();
		super.onDestroy();
	}

	private void toChangPwdActivity(String phone, String nickname,
			String userid, String token) {
		Intent intent = new Intent(this, ChangePwdActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("nickname", nickname);
		intent.putExtra("userid", userid);
		intent.putExtra("token", token);
		startActivity(intent);
	}

	public void vibratorHint() {
		Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		// Pattern is 0 ms delay, 50 ms on, 50 ms off, 50 ms on; -1 plays it once without
		// repeating.
		vibrator.vibrate(new long[] { 0, 50, 50, 50 }, -1);
	}

	/**
	 * Moves the view 10 px along x and back over 500 ms, repeated counts times by the
	 * CycleInterpolator; showHint passes 2.
	 */
	public Animation shakeAnimation(int counts) {
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(500);
		return translateAnimation;
	}

	private class ErrListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			RequestError.Error(error);
		}
	}

	private void getSms(String phone) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		HttpAPI.createAndStartPostRequest(this, "/jsf/api/user/sms.do", params, null,
				SmsBean.class, new Response.Listener<SmsBean>() {
					@Override
					public void onResponse(SmsBean bean) {
						if (bean.getRESULT() == Constants.OK) {
							initTimer();
							// Schedules with no initial delay and a 1000 ms period, so the first
							// tick shows the full count right away.
							mTimer.schedule(mTimerTask, 0, 1000);
							// The button stays disabled until the countdown handler re-enables it.
							mSendVerifyBtn.setEnabled(false);
							mCodetoken = bean.getEntity().getCodetoken();
						} else {
							// A refused sms request is shown as a toast, while a refused checkout
							// uses the hint bar.
							showToast(bean.getRESULTDESC());
						}

					}

				}, new ErrListener());
	}

	private void checkout(String phone, String codetoken, String code) {
		Map<String, String> params = new HashMap<String, String>();
		// A null codetoken is replaced so the request never carries a null parameter value.
		if (codetoken == null) {
			params.put("codetoken", "");
		} else {
			params.put("codetoken", codetoken);
		}
		params.put("phone", phone);
		params.put("code", code);
		HttpAPI.createAndStartPostRequest(this, "/jsf/api/user/checkout.do", params, null,
				CheckoutBean.class, new Response.Listener<CheckoutBean>() {
					@Override
					public void onResponse(CheckoutBean bean) {
						if (bean.getRESULT() == Constants.OK) {
							CheckoutBean.CheckoutEntity entity = bean.getEntity();
							String nickname = entity.getNickname();
							String phone = entity.getPhone();
							String userid = entity.getUserid();
							String token = entity.getToken();
							// Only nickname is defaulted to an empty string; phone, userid and
							// token are passed on as the response gives them.
							if (nickname == null) {
								nickname = "";
							}

							toChangPwdActivity(phone, nickname, userid, token);
						} else {
							showHint(bean.getRESULTDESC());
						}

					}

				}, new ErrListener());
	}
}
