/*
 * Shows the user's sign-in days in a grid and leads on to MainActivity. initData reads userid and
 * token from GymnasiumApplication.mInfo, starts the signs request and gives SignAdapter the same
 * list object. The response later fills that list and replaces the adapter's today value.
 * SignAdapter performs the sign request itself and reports back through isSignSuccess and
 * showOkDialog. Dismissing the dialog after a success opens MainActivity.
 */
package com.obvetor.gymnasium.module.user.sign;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.SignsBean;
import com.obvetor.gymnasium.common.helper.util.DataUtil;
import com.obvetor.gymnasium.common.helper.util.TokenErr;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.RequestError;
import com.obvetor.gymnasium.framework.AbsBaseActivity;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignActivity extends AbsBaseActivity implements
		AdapterView.OnItemClickListener {

	private GridView mSignTable;
	private List<SignsBean.Days> mlist = new ArrayList<SignsBean.Days>();
	private SignAdapter mSignAdapter;
	/**
	 * Compared directly with the zero-based grid position in onItemClick.
	 */
	private int mCurrentMonthDay = 0;
	/**
	 * Today value the adapter uses until the signs response supplies it through setmToday.
	 */
	private int mToDay = 19;
	private String mUserid;
	private String mToken;
	private Dialog mOkDialog;
	private TextView hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		initUI();
		initData();
		initListener();
	}

	private void initListener() {
		mSignTable.setOnItemClickListener(this);
	}

	private void initData() {
		mUserid = GymnasiumApplication.mInfo.getUserid();
		mToken = GymnasiumApplication.mInfo.getToken();
		getSignList(mUserid, mToken);
		mCurrentMonthDay = DataUtil.getCurrentMonthDay();
		mSignAdapter = new SignAdapter(mlist, this, mToDay, mToken, mUserid);
		mSignTable.setAdapter(mSignAdapter);
	}

	private void initUI() {
		InitTile(this);
		setLeftVisiable(false);
		// Builds the dialog before the adapter exists, so showOkDialog has a dialog and hint view
		// to use.
		initHintDialog();
		mSignTable = (GridView) findViewById(R.id.sign_signtable);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == mCurrentMonthDay) {
			toMainActivity();
		}

	}

	public void toMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	private class ErrListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			RequestError.Error(error);
		}
	}

	private void getSignList(String userid, String token) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("token", token);
		HttpAPI.createAndStartPostRequest(this, "/jsf/api/user/signs.do", params, null,
				SignsBean.class, new Response.Listener<SignsBean>() {
					@Override
					public void onResponse(SignsBean bean) {
						if (bean.getRESULT() == Constants.OK) {
							// Appends into the list the adapter already holds, so
							// notifyDataSetChanged is enough to show the days.
							mlist.addAll(bean.getEntity().getDays());
							mSignAdapter.setmToday(bean.getEntity().getNow());
							mSignAdapter.notifyDataSetChanged();

						} else if (bean.getRESULT() == Constants.ERR) {
							showToast(bean.getRESULTDESC());
						}
						// Gets the result code after each response, whether it was OK, ERR or
						// another value.
						TokenErr.err(SignActivity.this,
								(GymnasiumApplication) getApplication(),
								bean.getRESULT());
					}

				}, new ErrListener());
	}

	/**
	 * Written by SignAdapter just before it calls showOkDialog, and read when the dialog is
	 * dismissed.
	 */
	public boolean isSignSuccess;
	
	private void initHintDialog() {
		// The dialog and its listeners are created only once per activity.
		if (mOkDialog == null) {
			mOkDialog = createDialog(this, R.layout.dialog_ok);
			hint=(TextView) mOkDialog.findViewById(R.id.hintmsg);
			mOkDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissOkDialog();
				}
			});
			// Runs however the dialog is closed, including through the OK button, so navigation
			// depends only on isSignSuccess.
			mOkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(isSignSuccess){
						toMainActivity();
					}
				}
			});
		}
	}
	public void sethint(String msg){
		hint.setText(msg);
	}
	public void showOkDialog(String msg) {
		mOkDialog.show();
		hint.setText(msg);
	}
	public void dismissOkDialog() {
		if (mOkDialog.isShowing()) {
			mOkDialog.dismiss();
		}
	}

}
