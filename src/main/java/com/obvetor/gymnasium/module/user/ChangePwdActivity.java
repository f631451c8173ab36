/*
 * Lets the user set a new password, using the phone, nickname, userid and token extras from the
 * launching Intent. The phone and nickname fill the labels, and the userid and token are kept for
 * the request. Pressing the finish button trims the input and rejects an empty value with a toast;
 * otherwise it posts userid, password and token to the updpassword endpoint. A result equal to
 * Constants.OK opens ChangeFinishActivity, any other result shows the server's description, and
 * request errors go to RequestError.
 */
package com.obvetor.gymnasium.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.common.bean.BaseResponseBean;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.RequestError;
import com.obvetor.gymnasium.framework.AbsBaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends AbsBaseActivity implements View.OnClickListener{
	/**
	 * Toast text shown when the trimmed password is empty.
	 */
	private static final String PWDERR = "密码不能为空";
	private TextView mNameText;
	private TextView mPhoneNumText;
	private EditText mPwdInput;
	private Button mFinishBtn;
	/**
	 * Start as empty strings, but getStringExtra returns null for a missing extra, so initData can
	 * overwrite them with null.
	 */
	private String mLoginName="";
	private String mPhoneNum="";
	private String mUserid;
	private String mToken;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		initUI();
		initData();
		initListener();
	}

	private void initListener() {
		leftbtn.setOnClickListener(this);
		mFinishBtn.setOnClickListener(this);
	}

	private void initData() {
		Intent intent=getIntent();
		if (intent!=null) {
			mPhoneNum=intent.getStringExtra("phone");
			mLoginName=intent.getStringExtra("nickname");
			mUserid=intent.getStringExtra("userid");
			mToken=intent.getStringExtra("token");
		}
		mNameText.setText(mLoginName);
		mPhoneNumText.setText(mPhoneNum);
	}

	private void initUI() {
		InitTile(this);
		mNameText= (TextView) findViewById(R.id.changepwd_tv_name);
		mPhoneNumText= (TextView) findViewById(R.id.changepwd_tv_phonenum);
		mPwdInput= (EditText) findViewById(R.id.changepwd_pwd);
		mFinishBtn= (Button) findViewById(R.id.changepwd_finishbtn);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.leftbtn:
			finish();
			break;
		case R.id.changepwd_finishbtn:
			changefinish();
			break;
		}
	}
	private void changefinish() {
		String pwd =mPwdInput.getText().toString().trim();
		// Because of trim(), input made only of spaces counts as empty and never reaches the
		// server.
		if (pwd.equals("")) {
			showToast(PWDERR);
		}else {
			// The trimmed value is sent, so spaces typed before or after the password do not
			// become part of it.
			updpassword(mUserid,mToken,pwd);
		}
	}
	/**
	 * This does not call finish(), so this screen stays on the back stack beneath the confirmation
	 * screen.
	 */
	private void toChangeFinishActivity() {
		Intent intent=new Intent(this, ChangeFinishActivity.class);
		startActivity(intent);
	}
	private void updpassword(String userid, String token,
			String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("password", password);
		params.put("token", token);
		HttpAPI.createAndStartPostRequest(this, "/jsf/api/user/updpassword.do", params, null, BaseResponseBean.class, new Response.Listener<BaseResponseBean>() {

			@Override
			public void onResponse(BaseResponseBean bean) {
				// A rejected change still arrives here as a successful HTTP response; RESULTDESC
				// carries the message the server wants shown.
				if (bean.getRESULT() == Constants.OK) {
					toChangeFinishActivity();
				}else {
					showToast(bean.getRESULTDESC());
				}
			}
		}, new ErrListener());
	}
	/**
	 * Only reports the failure; nothing retries, so the user can press the finish button again.
	 */
	private class ErrListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			RequestError.Error(error);
		}
	}
}
