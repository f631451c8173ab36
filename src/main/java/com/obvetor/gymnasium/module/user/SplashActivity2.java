/*
 * Shows a second welcome layout. After three seconds it opens SignActivity and finishes itself;
 * onDestroy clears the pending callback, so leaving early does not launch it.
 */
package com.obvetor.gymnasium.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.framework.AbsBaseActivity;
import com.obvetor.gymnasium.module.user.sign.SignActivity;

/**
 * 
 * 功能: 欢迎页2
 *
 */
public class SplashActivity2 extends AbsBaseActivity{

	private Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash2);
		mHandler=new Handler();
		colseActivity();
	}
	public void colseActivity(){
		mHandler.postDelayed(new Runnable() {  
            @Override  
            public void run() {  
                startActivity();  
            }  
  
        }, 3000);//3秒后跳转至签到页SignActivity
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * This no-argument method sits alongside Activity.startActivity(Intent); the call inside
	 * resolves to the Intent overload, not to itself.
	 */
	public void startActivity(){
		Intent intent=new Intent(SplashActivity2.this, SignActivity.class);
		startActivity(intent);
		SplashActivity2.this.finish();
	}
}
