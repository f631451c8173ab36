/*
 * Hosts the app's main screen: three tabs in a radio group, each backed by a fragment that is
 * created once and then hidden or shown. On creation it finishes the activities the application
 * keeps in its list, restores the saved login info, and starts statistics and push services. An
 * intent with a "pager" extra of 1 selects the gym tab through its radio button. Two back presses
 * within two seconds close the app, and destroying the activity stops the download service.
 */
package com.obvetor.gymnasium.module.gymnasium;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.LoginInfo;
import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.common.helper.view.WindowManagerHelper;
import com.obvetor.gymnasium.framework.AbsBaseActivity;
import com.obvetor.gymnasium.module.download.service.DownloadService;
import com.obvetor.gymnasium.module.gymnasium.LikeFun.LikeFunFragment;
import com.obvetor.gymnasium.module.gymnasium.gym.GymFragment;
import com.obvetor.gymnasium.module.gymnasium.me.MeFragment;

import java.util.List;

/**
 * 主页页面
 * 
 */

public class MainActivity extends AbsBaseActivity implements RadioGroup.OnCheckedChangeListener{
	
	private final static String TAG = MainActivity.class.getSimpleName();

	private Fragment mLikeFunFragment;
	private Fragment mGymFragment;
	private Fragment mMeFragment;
	
	private RadioGroup mRadioGroup;
	
	private FragmentManager mFm;
	
	private LoginInfo mInfo;   // 登陆信息
	
	private Fragment mCurrentFragment;  //当前一个的fragemnt
	
	
	private int mShowPager = 0;  //对应要显示的界面 0表示显示me 1 表示显示gym 2表示显示likefun
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		
		//关闭所开的activity
       clearActivity(((GymnasiumApplication)getApplication()).getActivityList());
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if(savedInstanceState != null){
			// This restored value is then replaced by the application's login info in initData.
			mInfo = (LoginInfo) savedInstanceState.getSerializable("logininfo");
		}
		
		//统计
		StatService.start(this);
		
		
		// initUI must run first, because initData's switchFragment uses the fragment manager and
		// the restored fragments it looks up.
		initUI();
		
		initData();
		
		initListener();
		
		//初始化极光推送的服务
		
		JPushInterface.init(getApplicationContext());
		
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.w(TAG, "关闭服务");
		Intent service = new Intent(this, DownloadService.class);
		// Stopping the service here means downloads run by DownloadService do not outlive the main
		// screen.
		stopService(service);
		
		
	}



	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null){
			mShowPager = intent.getIntExtra("pager",0);
			// Checking the radio button fires onCheckedChanged, which switches the fragment. For
			// any other value only mShowPager is stored and the tab on screen stays.
			if(mShowPager == 1){
				((RadioButton)findViewById(R.id.main_gym)).setChecked(true);
			}
		}
		
	}

	private void initListener() {
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	private void initData() {
		mInfo = GymnasiumApplication.mInfo;
		
		switchFragment(mShowPager);
		
		log(((GymnasiumApplication)getApplication()).getActivityList());
		
		
	}

	private void initUI() {
		mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
		mFm = getSupportFragmentManager();
		// After a recreation the manager has brought back the tabs it held, under their tags.
		mMeFragment = mFm.findFragmentByTag("0");
		mGymFragment = mFm.findFragmentByTag("1");
		mLikeFunFragment = mFm.findFragmentByTag("2");
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.main_me:
            mShowPager = 0;
			switchFragment(mShowPager);
			break;
		case R.id.main_gym:
			mShowPager = 1;
			switchFragment(mShowPager);
			break;
		case R.id.main_likefun:
			mShowPager = 2;
			switchFragment(mShowPager);

			break;

		default:
			break;
		}
	}
	//连续点击二次退出
	private long mLasttime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			long time = System.currentTimeMillis();
			 // With presses at 0 and 1500 ms the gap is under 2000, so the app exits; a press at
			 // 2500 ms would just show the hint again. mLasttime starts at 0, so the first press
			 // never exits.
			 if(time - mLasttime < 2000){
				//推出软件
				finish();
				
				// 解除绑定      保证解除同一设备里面的用户
				JPushInterface.setAliasAndTags(getApplicationContext(), "", null);
			 }
			mLasttime  = time;
			// The hint is shown on every back press, including the one that exits.
			showToast(R.string.editapp_hint,Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, WindowManagerHelper.dp2px(this, 100));
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * 切换Fragment
	 * 
	 * @param showpage 显示几个页面 
	 */
	public void switchFragment(int showpage){
		// Fragments are hidden and shown rather than replaced, so each keeps its state. Each is
		// created once, on first use, and added under its page number as its tag.
		FragmentTransaction ft = mFm.beginTransaction();
		Fragment frag = null;
		
		if (mCurrentFragment != null) {
			ft.hide(mCurrentFragment);
		}
		switch (showpage) {
		
		case 0:
			if (mMeFragment == null) {
				mMeFragment = new MeFragment();
			}
			frag = mMeFragment;
			break;
		case 1:
			if (mGymFragment == null) {
				mGymFragment = new GymFragment();
			}
			frag = mGymFragment;
			break;
		case 2:
			if (mLikeFunFragment == null) {
				mLikeFunFragment = new LikeFunFragment();
			}
			frag = mLikeFunFragment;
			break;
			

		default:
			break;

		}

		// Fragments restored by the manager are already added and only need showing; new ones are
		// added once with their page number as tag.
		if (frag.isAdded()) {
			ft.show(frag);
		} else {
			ft.add(R.id.main_fragmentlayout, frag, String.valueOf(showpage));
		}
		mCurrentFragment = frag;
		ft.commit();
		
	}

   private void log(List<Activity> list){
	   for(Activity act : list){
		   Logger.i(TAG, act.getClass().getSimpleName());
	   }
	   
   }
   private void clearActivity(List<Activity> list){
	   for(Activity act : list){
		   act.finish();
	   }
   }
   
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The login info is written before super, so it is in the bundle that onCreate reads back
		// under "logininfo".
		outState.putSerializable("logininfo", mInfo);
		super.onSaveInstanceState(outState);
	}
}
