/*
 * Shows three goal choices: lose weight, build muscle and shaping. Tapping any of them opens
 * MainActivity, and the choice is neither stored nor passed along. The title bar's back button,
 * set up by InitTile, closes the screen.
 */
package com.obvetor.gymnasium.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.framework.AbsBaseActivity;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;

/**
 * 
 * 功能: 目标
 *
 */
public class TargetActivity extends AbsBaseActivity implements View.OnClickListener{

	private TextView mLoseweight,mHandsome,mShaping;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_target);
		initUI();
		initDate();
		initListener();
	}
	private void initListener() {
		
		// leftbtn is a base-class field that is set by the InitTile call in initUI, so initUI must
		// run first.
		leftbtn.setOnClickListener(this);
		mLoseweight.setOnClickListener(this);
		mHandsome.setOnClickListener(this);
		mShaping.setOnClickListener(this);
		
	}
	private void initDate() {
		
	}
	private void initUI() {
		InitTile(this);
		mLoseweight=(TextView) findViewById(R.id.target_loseweight);
		mHandsome=(TextView) findViewById(R.id.target_handsome);
		mShaping=(TextView) findViewById(R.id.target_shaping);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//返回
		case R.id.leftbtn:
			this.finish();
			break;
		case R.id.target_loseweight://瘦身
			toMainActivity();
			break;
		case R.id.target_handsome://健美
			toMainActivity();
			break;
		case R.id.target_shaping://塑性
			toMainActivity();
			break;
		}
		
	}
	/**
	 * Starts MainActivity without finishing this screen, so it stays underneath MainActivity.
	 */
	public void toMainActivity(){
		Intent intent =new Intent(TargetActivity.this,MainActivity.class);
		startActivity(intent);
		
		
	}

}
