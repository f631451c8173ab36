/*
 * Launch screen that first tries automatic login from a serialized LoginInfo in shared
 * preferences, then shows banner adverts in a looping ViewPager with indicator dots. When a stored
 * token and userid are found, it puts the info in GymnasiumApplication.mInfo and opens
 * MainActivity or SignActivity depending on the issign extra, without closing itself. Banners come
 * from the advertisement endpoint: success builds the adapter, dots and autoscroll, and failure
 * retries a minute later. Autoscroll is a Runnable that posts to a Handler, which advances one
 * page and schedules the next step. Touches pause and resume it, and onDestroy clears both
 * handlers.
 */
package com.obvetor.gymnasium.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.AdvertisementsBean;
import com.obvetor.gymnasium.common.bean.LoginInfo;
import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.common.helper.util.ObjectSerializer;
import com.obvetor.gymnasium.common.helper.view.WindowManagerHelper;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.RequestError;
import com.obvetor.gymnasium.framework.AbsBaseActivity;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;
import com.obvetor.gymnasium.module.user.sign.SignActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 应用引导页界面
 */
public class GuideActivity extends AbsBaseActivity implements View.OnClickListener , ViewPager.OnPageChangeListener, View.OnTouchListener {

	private ViewPager mGuidePager;

	private Button mLoginbtn;//登录按钮

	private Button mRegisterbtn;//注册按钮
	
	private MyPagerAdapter mMyPagerAdapter;
	
	/**
	 * Index into mPoints of the solid dot; it stays within 0..banners.size()-1 because pager
	 * positions are reduced modulo the banner count.
	 */
	private int mCurrentPoint = 0; // 标记当前滚动位置  
	
	private LinearLayout mPointlayout;
	
	/**
	 * Null until the first successful advert load, when initPoint builds one dot per banner.
	 */
	private ImageView[] mPoints;
	
    /**
     * Time in ms of the previous back press; it starts at 0, so the first press can never finish
     * the screen.
     */
    private long mLasttime;
    /**
     * Starts empty and is replaced wholesale by the server list; the adapter and onPageSelected
     * divide positions by its size, so it is non-empty whenever an adapter is set.
     */
    private List<AdvertisementsBean.AdvertisementEntity> banners = new ArrayList<AdvertisementsBean.AdvertisementEntity>();

    private boolean mIssign;
    
    /**
     * Delay in ms between automatic page steps, also used before resuming after a touch.
     */
    private int mTime = 3000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initUI();
		initData();
		initListener();
	}  
	
    /**
     * Creates pointnum dots of 15dp with 5dp side margins and appends each to mPointlayout; only
     * the one at mCurrentPoint gets the solid drawable. Example: 3 banners with mCurrentPoint 0
     * give solid, hollow, hollow.
     */
    private ImageView[] initPoint(int pointnum) {
        ImageView[] points = new ImageView[pointnum];
        for (int i = 0; i < pointnum; i++) {
            // 循环加入点点  
            ImageView pointImg = new ImageView(this);  
            // 设置参数  
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					WindowManagerHelper.dp2px(this, 15), WindowManagerHelper.dp2px(this, 15));
			layoutParams.leftMargin = WindowManagerHelper.dp2px(this, 5);
			layoutParams.rightMargin = WindowManagerHelper.dp2px(this, 5);
			if (i == mCurrentPoint) {  
			    // 当前位置 发光  
			    pointImg.setBackgroundResource(R.drawable.white_solid_point);  
			} else {  
			    pointImg.setBackgroundResource(R.drawable.white_hollow_point);  
			}  
            pointImg.setLayoutParams(layoutParams);  
            // 保存point数组  
            points[i] = pointImg;  
            // 加入点点布局 中  
            mPointlayout.addView(pointImg);  
        }
		return points; 
	}
	private void initListener() {
		mLoginbtn.setOnClickListener(this);
		mRegisterbtn.setOnClickListener(this);
		mGuidePager.setOnPageChangeListener(this);
		mGuidePager.setOnTouchListener(this);
	}

	private void initData() {
		Intent intent=getIntent();
		if (intent!=null) {
			// A missing extra counts as true, so auto login then goes to MainActivity.
			mIssign = intent.getBooleanExtra("issign", true);
		}
		// Runs before the advert request, so after an auto login the next screen opens while this
		// one keeps loading banners beneath it.
		detection();
		getAdvertisementList(0);
	}
	
	private void initUI() {
		InitTile(this);
		mGuidePager = (ViewPager) findViewById(R.id.guide_guidepager);
		mLoginbtn = (Button) findViewById(R.id.guide_loginbtn);
		mRegisterbtn = (Button) findViewById(R.id.guide_registerbtn);
		mPointlayout = (LinearLayout) findViewById(R.id.guide_pointlayout);
	}
	
	//检测用户自动登录
	private void detection(){
		 String str = GymnasiumApplication.getDefaultSharedPreferences().getString(Constants.UserLoginBeanObj, "");  
		 LoginInfo mUserInfo = (LoginInfo) ObjectSerializer.deserialize(str);
		// All three checks must pass; a stored object lacking the token or userid is treated as no
		// login, and the guide stays in front.
		if (mUserInfo != null &&mUserInfo.getToken()!=null&&mUserInfo.getUserid()!=null) {
			Logger.i("自动登录", mUserInfo.getToken()+"---"+mUserInfo.getUserid());
			GymnasiumApplication.mInfo=mUserInfo;
			if (mIssign) {
				toMainActivity();
			}else {
				toSignActivity();
			}
		}
	}	
	
	private void toMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}	
	
	private void toSignActivity() {
		Intent intent = new Intent(this, SignActivity.class);
		startActivity(intent);
	}	
	@Override
	public void onClick(View v) {		
		switch (v.getId()) {  
		case R.id.rightbtn :
			finish();
			break;
		case R.id.guide_loginbtn:
			login();
			break;
		case R.id.guide_registerbtn:
			register();
			break;
		}	
	}
	
	/**
	 * Swaps drawables only when the index changes. Example: moving from 0 to 2 hollows dot 0,
	 * fills dot 2 and sets mCurrentPoint to 2.
	 */
	private void selectPoint(int index) {  
	    if (mCurrentPoint != index) {  
			mPoints[mCurrentPoint].setBackgroundResource(R.drawable.white_hollow_point);  
			mPoints[index].setBackgroundResource(R.drawable.white_solid_point);  
			mCurrentPoint = index;  
	    }  
	}

	/**
	 * Schedules a single run of mRunnable after time ms; repetition comes from the scroll handler
	 * calling this again.
	 */
	private void autoscroll(int time) {  
    	mScrollHandler.postDelayed(mRunnable, time);  
	}
	
	private void register() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}
	
	private void login() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Reports Integer.MAX_VALUE pages so swiping seems endless, mapping each position to banners
	 * by modulo and inflating a fresh page each time. Example: with 4 banners, position 402 shows
	 * banner 2.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override  
		public boolean isViewFromObject(View view, Object object) {  
		    // Each page object is the inflated view itself, as returned by instantiateItem.
		    return view == object;  
		}  
		@Override  
		public void destroyItem(ViewGroup container, int position, Object object) {
		    container.removeView((View) object);  
		}

		@Override  
		public Object instantiateItem(ViewGroup container, int position) {
			View inflate = LayoutInflater.from(GuideActivity.this).inflate(R.layout.guide_pager1, null);
			ImageView img = (ImageView) inflate.findViewById(R.id.image);
			final int index = position % banners.size();
			ImageLoader.getInstance().displayImage(banners.get(index).getImguri(), img);
			container.addView(inflate);
			return inflate;
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	@Override
	public void onPageSelected(int position) {
		// Uses the same modulo as the adapter, so the dot index always matches the banner on
		// screen.
		int index = position % banners.size();
		selectPoint(index);
	}
	//自动滚动到下一页
	private Handler mScrollHandler = new Handler() {
		@Override
	    public void handleMessage(Message msg) {
			// One page forward, then the next step is scheduled; the modulo mapping makes the step
			// from the last banner land on the first.
			mGuidePager.setCurrentItem(mGuidePager.getCurrentItem() + 1);
			autoscroll(mTime);
	    }
	};
	//请求失败后重新获取广告
	private Handler mRefreshHandler = new Handler() {
		@Override
	    public void handleMessage(Message msg) {
			// Retries the type 0 advert request; ErrListener sends this message 60 s after a
			// failure.
			getAdvertisementList(0);
	    }
	};
	
	/**
	 * Scrolls by sending a message rather than directly, so removeCallbacks in onTouch cancels a
	 * pending run but not a scroll message already queued.
	 */
	private Runnable mRunnable = new Runnable() {
	    @Override
	    public void run() {
	    	mScrollHandler.sendEmptyMessage(0);
	    }
	};
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching stops autoscroll, and lifting or cancelling restarts it after mTime when there is
		// more than one banner. Returning false lets the pager still handle the swipe.
		int action = event.getAction();  
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mScrollHandler.removeCallbacks(mRunnable);  
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (banners.size() > 1) {
				autoscroll(mTime);
			}
			break;
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
	        // Two presses within 2000 ms finish the screen. Every press records its time and shows
	        // the hint toast 100dp above the bottom, and returns false without calling
	        // super.onKeyDown.
	        long nexttime = System.currentTimeMillis();  
	        if (nexttime - mLasttime < 2000) {  
	        	finish();
	        }  
	        mLasttime = nexttime;  
    		showToast(R.string.editapp_hint, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,WindowManagerHelper.dp2px(this, 100));
			return false;
		}else {
			return super.onKeyDown(keyCode, event);
		}		
	}
    /**
     * Posts the banner type to the advertisement endpoint. On Constants.OK with a non-empty list,
     * it replaces banners, installs a new adapter, jumps to item size*100 so backward swipes also
     * work, builds the dots, and autoscrolls only for more than one banner. Example: 5 banners
     * start at item 500, which maps to banner 0 and matches mCurrentPoint, so selectPoint cannot
     * touch mPoints before initPoint fills it.
     */
    private void getAdvertisementList(int type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type+"");
		HttpAPI.createAndStartPostRequest(this, "/jsf/api/user/advertisement.do", params, null,
				AdvertisementsBean.class, new Response.Listener<AdvertisementsBean>() {
					@Override
					public void onResponse(AdvertisementsBean bean) {
						if (bean.getRESULT() == Constants.OK) {
							List<AdvertisementsBean.AdvertisementEntity> entity = bean.getEntity();
							if (entity != null && entity.size() != 0) {
								banners  = entity;
								mMyPagerAdapter = new MyPagerAdapter();
								mGuidePager.setAdapter(mMyPagerAdapter);
								mGuidePager.setCurrentItem(banners.size() * 100);
								mPoints = initPoint(banners.size());
								if (banners.size()>1) {
									autoscroll(mTime);									
								}
							}
						}
						// Runs for every response, including non-OK or empty results, which leave
						// the pager without an adapter and trigger no retry.
						dismissProgressDialog();
					}
				}, new ErrListener());
    }
    /**
     * Reports the failure, schedules a new request 60000 ms later and closes the progress dialog;
     * retries repeat every minute while requests keep failing.
     */
    private class ErrListener implements Response.ErrorListener {
    	@Override
		public void onErrorResponse(VolleyError error) {
			RequestError.Error(error);
    		mRefreshHandler.sendEmptyMessageDelayed(0, 60000);
			dismissProgressDialog();
		}
	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Clearing both handlers drops pending retries and scroll steps, so no request or page
    	// change fires after the screen is gone.
    	mRefreshHandler.removeCallbacksAndMessages(null);    	
    	mScrollHandler.removeCallbacksAndMessages(null);
    }
}
