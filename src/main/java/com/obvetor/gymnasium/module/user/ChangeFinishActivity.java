/*
 * Confirmation screen reached after a successful password change, whose exits all lead to the same
 * place. The title bar's left button, the finish text and the hardware back key each call
 * toLoginActivity, which opens LoginActivity and closes this screen.
 */
package com.obvetor.gymnasium.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.framework.AbsBaseActivity;

public class ChangeFinishActivity extends AbsBaseActivity implements View.OnClickListener{

	private TextView mFinishText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changefinish);
		initUI();
		initData();
		initListener();
	}
	private void initListener() {
		leftbtn.setOnClickListener(this);
		mFinishText.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The left button falls through to the finish text case, so it opens the login screen
		// instead of only closing this one.
		case R.id.leftbtn:
		case R.id.finish_finishtext:
			toLoginActivity();
			break;
		}
		
	}
	private void initData() {
		
	}
	private void initUI() {
		InitTile(this);
		mFinishText = (TextView) findViewById(R.id.finish_finishtext);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is redirected to the login screen instead of the base class handling; every other
		// key goes to super.onKeyDown.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			toLoginActivity();
			return false;
		}else {
			return super.onKeyDown(keyCode, event);
		}		
	}	
	public void toLoginActivity(){
		Intent intent=new Intent(this, LoginActivity.class);
		startActivity(intent);
		// Calling finish() right after startActivity removes this screen from the back stack, so
		// pressing back on the login screen does not return here.
		finish();
	}
}
