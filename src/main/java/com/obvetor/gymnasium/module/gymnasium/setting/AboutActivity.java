/*
 * Shows the about screen: on creation it posts one request for the about info, keeps the clause,
 * image, feature and phone parts of the reply in fields, and writes the phone number into its text
 * view. The four rows and the number all go through onClick. Three rows open a detail screen and
 * pass it the stored part as an extra, and the number opens the dialer. Until a successful reply
 * arrives the stored parts are null, so a row tapped early passes a null extra.
 */
package com.obvetor.gymnasium.module.gymnasium.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.common.bean.AboutInfoBean;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.RequestError;
import com.obvetor.gymnasium.framework.AbsBaseActivity;

/**
 * 关于界面
 */
public class AboutActivity extends AbsBaseActivity implements View.OnClickListener {

	/**
	 * The problem row passes no data to its screen, which loads its own list.
	 */
	private LinearLayout mAbout1, mAbout2, mAbout3, mAbout4;//1 条款   2 二维码 3 功能介绍  4 有问有答
	private TextView mPhoneNumText;//电话号码
	private AboutInfoBean.AboutClause mClause;
	private AboutInfoBean.AboutImg mImg;
	private AboutInfoBean.Fun mFun;
	private String mTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_correlation);
		// initUI must run first: the reply handler started by initData writes into the phone view,
		// and initListener attaches to the views found there.
		initUI();
		initData();
		initListener();
	}

	private void initListener() {
		leftbtn.setOnClickListener(this);
		mAbout1.setOnClickListener(this);
		mAbout2.setOnClickListener(this);
		mAbout3.setOnClickListener(this);
		mAbout4.setOnClickListener(this);
		mPhoneNumText.setOnClickListener(this);
	}

	private void initData() {
		getAbout(true);
	}

	private void initUI() {
		InitTile(this);
		mAbout1 = (LinearLayout) findViewById(R.id.aboutlayout1);
		mAbout2 = (LinearLayout) findViewById(R.id.aboutlayout2);
		mAbout3 = (LinearLayout) findViewById(R.id.aboutlayout3);
		mAbout4 = (LinearLayout) findViewById(R.id.aboutlayout4);
		mPhoneNumText = (TextView) findViewById(R.id.phonenum);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.leftbtn:
			finish();
			break;
		case R.id.phonenum://点击电话
			callTell();
			break;
		case R.id.aboutlayout1://点击条款
			toTermActivity();
			break;
		case R.id.aboutlayout2://二维码
			toQRCodeActivity();
			break;	
		case R.id.aboutlayout3://功能介绍
			toFunActivity();
			break;
		case R.id.aboutlayout4://有问有答
			toProblemActivity();
			break;		
		}
	}

	
	/**
	 * 拨打电话
	 */
	private void callTell() {
		// The number comes from the view's text, which showTel fills from mTel; if that text is
		// empty or blank, the tap does nothing.
		String phone = mPhoneNumText.getText().toString().trim();
		if (phone == null || "".equals(phone)) {
			return;
		}
		Intent intent = new Intent();  
		// ACTION_DIAL opens the dialer with the number filled in, and needs no permission.
		intent.setAction(Intent.ACTION_DIAL);  
		intent.setData(Uri.parse("tel:" + phone));  
		startActivity(intent);  
	}
	
	private void toFunActivity() {
		Intent intent = new Intent(AboutActivity.this, FunDecActivity.class);
		// mFun is still null if the reply has not arrived or failed; FunDecActivity then leaves
		// its views unchanged.
		intent.putExtra("fun", mFun);
		startActivity(intent);
	}

	private void toQRCodeActivity() {
		Intent intent = new Intent(AboutActivity.this, QRCodeActivity.class);
		intent.putExtra("qrcode", mImg);
		startActivity(intent);
	}

	private void toProblemActivity() {
		Intent intent = new Intent(AboutActivity.this, ProblemActivity.class);
		startActivity(intent);
	}

	private void toTermActivity() {
		Intent intent = new Intent(AboutActivity.this, TermActivity.class);
		intent.putExtra("term", mClause);
		startActivity(intent);
	}

	private void getAbout(boolean isShow) {
		if (isShow) {
			showProgressDialog(this, getResources().getString(R.string.loading_hint));
		}
		// The reply goes to the listener below and any request error to mErrlistener; every path
		// through both ends in dismissProgressDialog, so the dialog shown above is always closed.
		HttpAPI.createAndStartPostRequest(this, "/jsf/api/aboutus/aboutinfo.do", null, null, AboutInfoBean.class,
				new Response.Listener<AboutInfoBean>() {
					@Override
					public void onResponse(AboutInfoBean response) {
						// Only an OK result with a non-null entity updates the fields; any other
						// result shows the server's description, and a null entity leaves the
						// fields as they were.
						if(response.getRESULT() == Constants.OK){
							AboutInfoBean.AboutEntity entity = response.getEntity();
							if(entity != null){
								mTel = entity.getTel();
								mClause = entity.getClause();
								mImg = entity.getImg();
								mFun = entity.getFun();
								
								showTel();
							}
						}else{
							showToast(response.getRESULTDESC());
						}
						dismissProgressDialog();
					}
				}, mErrlistener);

	}
	
	
	/**
	 * If the server sent no number, the view keeps its current text rather than being blanked.
	 */
	private void showTel(){
		if (mTel == null || "".equals(mTel)) {
			return;
		}
		mPhoneNumText.setText(mTel);
	}

	/**
	 * Reports the failure and closes the loading dialog, which the success path would otherwise
	 * close.
	 */
	public Response.ErrorListener mErrlistener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			RequestError.Error(error);
			dismissProgressDialog();
		}
	};

}
