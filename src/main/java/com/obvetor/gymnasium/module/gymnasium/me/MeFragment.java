/*
 * Builds the "me" page: it shows the signed-in user's avatar, nickname and FUN count from
 * GymnasiumApplication.mInfo, plus an endless banner pager with indicator dots. onCreateView sets
 * mContext, registers a receiver for REFRESHINFO, finds views, then starts two HTTP requests: the
 * banner list (retried 40 s after each failure) and the user info (saved globally, then redrawn,
 * and leading to SignActivity when not yet signed). Auto-scroll is a loop in which mRunnable sends
 * a message whose handler steps the pager and posts mRunnable again. The touch listener halts that
 * loop on touch and tells a short tap from a swipe to open the tapped banner's target. A push
 * alias is also set from the user id, with a one-minute retry on timeout.
 */
package com.obvetor.gymnasium.module.gymnasium.me;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.AdvertisementsBean;
import com.obvetor.gymnasium.common.bean.UserInfoBean;
import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.common.helper.util.TokenErr;
import com.obvetor.gymnasium.common.helper.view.WindowManagerHelper;
import com.obvetor.gymnasium.common.helper.widget.imageview.CircleImageView;
import com.obvetor.gymnasium.common.helper.widget.scroller.FixedSpeedScroller;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.RequestError;
import com.obvetor.gymnasium.framework.AbsBaseFragment;
import com.obvetor.gymnasium.jpush.ExampleUtil;
import com.obvetor.gymnasium.module.gymnasium.me.collection.CollectActivity;
import com.obvetor.gymnasium.module.gymnasium.me.progress.ProgressCourseActivity;
import com.obvetor.gymnasium.module.user.sign.SignActivity;
import com.umeng.socialize.utils.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own click listener for the buttons and avatar, page listener for dot updates, and
 * touch listener for banner taps.
 */
public class MeFragment extends AbsBaseFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener, View.OnTouchListener {

    private static final String TAG = MeFragment.class.getSimpleName();

    /**
     * Set from getActivity() at the start of onCreateView; every other method uses it, so none may
     * run before that.
     */
    private Activity mContext;

    private View mMainView;

    // 个人信息 控件
    private ImageView mSemicircle;// 半圆背景
    private RelativeLayout mPagerRoot;// viewpager根节点
    private RelativeLayout mInfoLayout;// 个人信息根节点
    private CircleImageView mIcon;// 头像
    private TextView mUserNameText;// 昵称
    private TextView mFunText;// 存储的卡币数量
    private LinearLayout mDataLayout;

    // 四个按钮
    private LinearLayout mBIMLayoutBtn;// BMI按钮
    private LinearLayout mProgressLayoutBtn;// 课程进程按钮
    private LinearLayout mCollectLayoutBtn;// 收藏按钮

    private MyPagerAdapter mMyPagerAdapter;
    private ViewPager mViewPager;// 广告位

    private int mBmWidth;// 背景图宽度
    private int mBmHeight;// 背景图高度
    private int mInfoLayoutWidth;// 个人信息根节点宽度
    private int mIconWidth;// 头像 宽度
    private int mSemicircleWidth;// 半圆 宽度
    private int mSemicircleHeight;// 半圆 高度

    /**
     * One dot per banner, in the same order as Banners; rebuilt by initPoint when a banner list
     * arrives.
     */
    private ImageView[] mPoints;

    private LinearLayout mPointlayout;

    /**
     * The three values below are copies taken from GymnasiumApplication.mInfo by refreshInfo.
     */
    private String mHeadImg = "";

    private String mNickName = "";
    private int mFun;
    /**
     * Empty until a successful banner response replaces the whole list; the adapter and
     * onPageSelected map pager positions onto it modulo its size.
     */
    private List<AdvertisementsBean.AdvertisementEntity> Banners = new ArrayList<>();

    /**
     * Index into Banners and mPoints of the highlighted dot; onTouch also uses it to pick the
     * banner that was tapped.
     */
    private int mCurrentPoint = 0;

    // 广告位自动轮播
    private Handler mSrollHandler = new Handler() {
        // Each message moves one page on and schedules the next step 4000 ms later, so a single
        // start keeps the pager cycling until mRunnable is removed.
        public void handleMessage(Message msg) {

            // PagerAdapter的getcout返回为int最大值
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            autoscroll(4000);
        }

        ;
    };

    /**
     * Posting this runnable, rather than a delayed message, lets removeCallbacks(mRunnable) cancel
     * the next pending step.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            mSrollHandler.sendEmptyMessage(0);
        }
    };
    // ViewPager 需要
    private long mStartTime = -1l;
    /**
     * A press released within this many milliseconds, without the move threshold being crossed,
     * counts as a tap.
     */
    private int mClickTime = 500;// 设置 ViewPager 的点击间隔 超过该间隔认为是滑动事件
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared against in ACTION_MOVE.
     */
    private int mLastX;
    private int mLastY;
    // :~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~推送code:~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Result code 0 only logs success; 6002 schedules a new attempt with the same alias after
     * 60000 ms, but only while the network is connected; any other code is just logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (ExampleUtil.isConnected(mContext
                            .getApplicationContext())) {
                        mHandler.sendMessageDelayed(
                                mHandler.obtainMessage(MSG_SET_ALIAS, alias),
                                1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

        }

    };

    /**
     * Each MSG_SET_ALIAS message carries the alias string in obj and sets it with no tags,
     * reporting back to mAliasCallback; initData and the 6002 retry both go through here.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(mContext
                                    .getApplicationContext(), (String) msg.obj, null,
                            mAliasCallback);
                    break;

                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~推送code:~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    private Handler mRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getAdvertisementList(1, false);
        }
    };
    /**
     * Sending a broadcast with this action makes the fragment re-read the stored user info into
     * its views.
     */
    public static final String REFRESHINFO = "com.obvetor.gymnasium.refreshinfo";
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~广播 刷新数据:~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    IntentFilter mRefreshFilter = new IntentFilter(REFRESHINFO);

    /**
     * Registered in onCreateView and unregistered in onDestroy; other actions are ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (REFRESHINFO.equals(action)) {
                refreshInfo();
            }
        }
    };

    public DisplayImageOptions mOption;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Order matters: mContext is needed by everything after it, initUI must find the views
        // before initData fills them, and the listeners are attached last.
        mContext = getActivity();
        mMainView = inflater.inflate(R.layout.fragment_main_me, container,
                false);

        // 注册广播接收器
        mContext.registerReceiver(mBroadcastReceiver, mRefreshFilter);

        initUI();

        initData();

        initListenr();

        return mMainView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the global user info each time the page comes back, so changes stored in
        // GymnasiumApplication.mInfo meanwhile appear.
        refreshInfo();

        // Scrolling is resumed only when there is more than one banner to cycle through.
        if (Banners.size() > 1) {
            autoscroll(4000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the pending step so the pager stops moving while the fragment is not visible.
        mSrollHandler.removeCallbacks(mRunnable);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        mContext.unregisterReceiver(mBroadcastReceiver);
        // A retry of the banners still waiting is dropped with the page.
        mRefreshHandler.removeCallbacksAndMessages(null);
    }

    private void initListenr() {
        mViewPager.setOnPageChangeListener(this);
        // 重写轮播图的事件
        mViewPager.setOnTouchListener(this);
        mMainView.findViewById(R.id.meftagment_progress).setOnClickListener(
                this);
        mMainView.findViewById(R.id.meftagment_collect).setOnClickListener(
                this);
        mMainView.findViewById(R.id.meftagment_bmi).setOnClickListener(this);
        mIcon.setOnClickListener(this);

    }

    private void initData() {

        // 推送注册userid
        String userid = GymnasiumApplication.mInfo.getUserid();
        // The alias is set only when a user id is stored.
        if (userid != null) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, userid));
        }
        // imageloader图片加载范式
        initOptions();
        // Type 1 with isshow true shows the loading dialog; the response or error listener
        // dismisses it.
        getAdvertisementList(1, true);
        mIcon.setBorderColor(mContext.getResources().getColor(R.color.app_color));
        mIcon.setBorderWidth(2);
        // Shows the values already stored before the fresh user info arrives.
        refreshInfo();
        // 请求个人信息
        String UMuserid = GymnasiumApplication.mInfo.getUserid();
        String UMtoken = GymnasiumApplication.mInfo.getToken();
        getUserInfo(UMuserid, UMtoken);
        // 界面每个控件最后的长宽

        MeasureSize();


        Logger.i(
                TAG,
                "bm:高:" + mBmHeight + "\n-宽：" + mBmWidth + "---\n view:高-"
                        + mSemicircleHeight + "\n-宽:" + mSemicircleWidth);

    }

    /**
     * Copies nickname, avatar URL and FUN count from global info. A null nickname keeps the
     * current text, a null or empty avatar URL keeps the current image, and the count is always
     * written, e.g. nowfun 12 shows "12FUN".
     */
    private void refreshInfo() {
        Logger.i(TAG, GymnasiumApplication.mInfo.toString());
        mHeadImg = GymnasiumApplication.mInfo.getHeaderimg();
        mNickName = GymnasiumApplication.mInfo.getNickname();
        mFun = GymnasiumApplication.mInfo.getNowfun();
        // 如果不为空
        if (mNickName != null) {

            mUserNameText.setText(mNickName);

        }

        if (mHeadImg != null && !"".equals(mHeadImg)) {
            // imageloader的加载方式
            ImageLoader.getInstance().displayImage(mHeadImg, mIcon, options);
        }
        mFunText.setText(mFun + "FUN");
        Logger.w(this, "主页刷新：" + GymnasiumApplication.mInfo.toString());
    }

    /**
     * 布局完成后根据半圆高度调整半圆宽度和数据区宽度
     */
    private void MeasureSize() {
        // After layout the semicircle's width becomes half its height, and the data area's width
        // becomes that width minus half the avatar width minus 5 dp. Example: height 400 px gives
        // width 200; with a 120 px avatar and 5 dp equal to 10 px, the data area is 200 - 60 - 10
        // = 130 px.
        mInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        mSemicircleHeight = mSemicircle.getHeight();
                        ViewGroup.LayoutParams params = mSemicircle.getLayoutParams();
                        params.width = mSemicircleHeight / 2;
                        mSemicircleWidth = params.width;
                        mSemicircle.requestLayout();
                        // 获取头像宽度
                        mIconWidth = mIcon.getWidth();
                        mInfoLayoutWidth = mInfoLayout.getWidth();

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDataLayout
                                .getLayoutParams();
                        layoutParams.width = mSemicircleWidth - mIconWidth / 2
                                - WindowManagerHelper.dp2px(mContext, 5);
                        mDataLayout.requestLayout();

                        // The listener changes layout params and requests layout, so it removes
                        // itself to run once instead of on every later layout pass.
                        mInfoLayout.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);

                    }
                });

    }

    private void initUI() {
        // This dialog is closed by dismissProgressDialog in the banner or error callbacks.
        showProgressDialog(mContext, "正在加载数据");
        mPagerRoot = (RelativeLayout) mMainView
                .findViewById(R.id.mefragment_pagerroot);
        // 广告位高度为屏幕高度的0.35
        ViewGroup.LayoutParams pagerlayout = mPagerRoot.getLayoutParams();
        // For example a display height of 1920 px gives a banner area of 672 px.
        pagerlayout.height = (int) ((WindowManagerHelper
                .getDisplayHeight(mContext)) * 0.35);
        mPagerRoot.requestLayout();

        mViewPager = (ViewPager) mMainView
                .findViewById(R.id.mefragment_viewpager);

        mPointlayout = (LinearLayout) mMainView
                .findViewById(R.id.mefragment_pointlayout);
        // 按钮
        mBIMLayoutBtn = (LinearLayout) mMainView.findViewById(R.id.meftagment_bmi);
        mProgressLayoutBtn = (LinearLayout) mMainView
                .findViewById(R.id.meftagment_progress);
        mCollectLayoutBtn = (LinearLayout) mMainView
                .findViewById(R.id.meftagment_collect);

        mSemicircle = (ImageView) mMainView.findViewById(R.id.semicircle);
        mInfoLayout = (RelativeLayout) mMainView.findViewById(R.id.mefragment_infolayout);
        mIcon = (CircleImageView) mMainView.findViewById(R.id.meftagment_setting);// 头像
        mUserNameText = (TextView) mMainView.findViewById(R.id.meftagment_username);// 昵称

        mFunText = (TextView) mMainView.findViewById(R.id.meftagment_fun);// FUN的数量
        mDataLayout = (LinearLayout) mMainView
                .findViewById(R.id.meftagment_datalayout);

    }

    /**
     * Builds pointnum dots, each 15 dp square with 5 dp margins on both sides, appends them to
     * mPointlayout and highlights the one at mCurrentPoint; pointnum 0 yields an empty array.
     */
    private ImageView[] initPoint(int pointnum) {
        ImageView[] point = new ImageView[pointnum];
        for (int i = 0; i < pointnum; i++) {
            ImageView pointImg = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    WindowManagerHelper.dp2px(mContext, 15),
                    WindowManagerHelper.dp2px(mContext, 15));
            params.leftMargin = WindowManagerHelper.dp2px(mContext, 5);
            params.rightMargin = WindowManagerHelper.dp2px(mContext, 5);
            if (i == mCurrentPoint) {
                pointImg.setBackgroundResource(R.drawable.appcolor_hollow_point);
            } else {
                pointImg.setBackgroundResource(R.drawable.white_hollow_point);
            }
            pointImg.setLayoutParams(params);
            point[i] = pointImg;
            mPointlayout.addView(pointImg);
        }
        return point;
    }

    /**
     * 更改广告位的滑动速率
     *
     * @param vp
     * @param time
     */
    private void setViewPagerScrollSeek(ViewPager vp, int time) {
        try {
            Class<?> clazz = ViewPager.class;
            Field declaredField = clazz.getDeclaredField("mScroller");
            declaredField.setAccessible(true);
            FixedSpeedScroller fixedSpeedScroller = new FixedSpeedScroller(
                    vp.getContext(), new AccelerateInterpolator());
            declaredField.set(vp, fixedSpeedScroller);

            // 通过反射替换 mScroller 后设置滑动时长
            fixedSpeedScroller.setmDuration(time);

        } catch (Exception e) {
        }

    }

    /**
     * Moves the highlight from the old dot to the new one; the same index changes nothing. index
     * must lie within mPoints.
     */
    private void selectPoint(int index) {
        if (mCurrentPoint != index) {
            mPoints[mCurrentPoint]
                    .setBackgroundResource(R.drawable.white_hollow_point);
            mPoints[index]
                    .setBackgroundResource(R.drawable.appcolor_hollow_point);
            mCurrentPoint = index;
        }

    }

    /**
     * Posts one step after time ms; handleMessage calls this again, which is what keeps the loop
     * going.
     */
    private void autoscroll(int time) {
        mSrollHandler.postDelayed(mRunnable, time);
    }

    // viewpager 页卡相关设置
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // Example: with 3 banners, page 301 gives 301 % 3 = 2, the third dot.
        int i = index % Banners.size();
        selectPoint(i);

    }

    // ViewPager触摸事件：区分点击与滑动
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // DOWN stops auto-scroll and records time and position; MOVE can mark the gesture as a
        // swipe; UP or CANCEL may open a banner and then restarts auto-scroll.
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mSrollHandler.removeCallbacks(mRunnable);
                Logger.i(TAG, "ViewPager按下事件");
                mStartTime = System.currentTimeMillis();
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                long endTime = System.currentTimeMillis();
                // Example: a release 300 ms after the press with no large move is a tap; a CANCEL
                // is judged the same way.
                if ((endTime - mStartTime) <= mClickTime && Banners.size() > 0) {
                    Logger.i(TAG, "ViewPager的点击事件," + "时间："
                            + (endTime - mStartTime) + "---item为：--"
                            + mViewPager.getCurrentItem());
                    // Relies on mCurrentPoint, kept in step with the shown page by onPageSelected.
                    responseURL(Banners.get(mCurrentPoint).getTarget());
                }
                // Auto-scroll restarts after every release, tap or swipe.
                autoscroll(4000);
                Logger.i(TAG, "ViewPager抬起取消事件");
                break;
            case MotionEvent.ACTION_MOVE:
                int X = (int) event.getRawX();
                int Y = (int) event.getRawY();
                int dy = Math.abs(Y - mLastY);
                int dx = Math.abs(X - mLastX);
                // Once the squared distance moved passes 500 (for example 23 px straight across
                // gives 529), the gesture is treated as a swipe. Setting mStartTime to 0 makes
                // the elapsed time at ACTION_UP far larger than mClickTime.
                if (dx * dx + dy * dy > 500) {
                    mStartTime = 0;
                }
                Logger.i(TAG, "ViewPager移动事件");
                break;
        }

        return false;
    }

    // 四个按钮的监听事件
    @Override
    public void onClick(View v) {
        // Dispatches by view id to the three buttons and the avatar; other ids do nothing.
        switch (v.getId()) {
            case R.id.meftagment_bmi:
                toBMIActivity();
                break;

            case R.id.meftagment_progress:
                toProgressCourseActivity();
                break;

            case R.id.meftagment_collect:
                toCollectActivity();
                break;
            // The avatar carries this id and opens PersionActivity.
            case R.id.meftagment_setting://跳转到个人设置界面和我的信息显示界面

                toSettingActivity();
                break;

            default:
                break;
        }
    }

    // 按钮跳转
    private void toBMIActivity() {
        Intent intent = new Intent(mContext, BMIActivity.class);
        startActivity(intent);

    }

    private void toCollectActivity() {
        Intent intent = new Intent(mContext, CollectActivity.class);
        startActivity(intent);

    }

    private void toProgressCourseActivity() {
        Intent intent = new Intent(mContext, ProgressCourseActivity.class);
        startActivity(intent);
    }

    private void toSettingActivity() {

        Intent intent = new Intent(mContext, PersionActivity.class);
        startActivity(intent);
    }

    // 网络请求 获取广告位数据
    private void getAdvertisementList(int type, boolean isshow) {
        // Sends type as a string parameter. On an OK result with a non-empty list it replaces
        // Banners, sets a fresh adapter, builds the dots and starts scrolling; the dialog is
        // dismissed for every response, OK or not.
        if (isshow) {
            showProgressDialog(mContext, getResources().getString(R.string.loading_hint));
        }
        Map<String, String> params = new HashMap<>();

        params.put("type", String.valueOf(type));
        HttpAPI.createAndStartPostRequest(
                mContext,
                "/jsf/api/user/advertisement.do",
                params,
                null,
                AdvertisementsBean.class,
                new Response.Listener<AdvertisementsBean>() {

                    @Override
                    public void onResponse(AdvertisementsBean bean) {
                        if (bean.getRESULT() == Constants.OK) {
                            List<AdvertisementsBean.AdvertisementEntity> entity = bean.getEntity();

                            if (entity != null && entity.size() != 0) {
                                Banners = entity;
                                mMyPagerAdapter = new MyPagerAdapter();
                                mViewPager.setAdapter(mMyPagerAdapter);
                                // Starting at 100 times the count leaves room to swipe backwards
                                // and maps to banner 0: with 3 banners, item 300 gives 300 % 3 =
                                // 0.
                                mViewPager.setCurrentItem((100 * Banners.size()));

                                mPoints = new ImageView[Banners.size()];
                                mPoints = initPoint(Banners.size());
                                autoscroll(4000);
                            }
                        }
                        dismissProgressDialog();
                    }
                }, new AdvertErrListener());

    }

    /**
     * Reports the error, closes the dialog and queues a reload through mRefreshHandler.
     */
    private class AdvertErrListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            RequestError.Error(error);
            dismissProgressDialog();
            // After a failed ad request, the list is requested again 40 s later without the
            // progress dialog. This repeats after every failure until the fragment is destroyed.
            if (isAdded()) {
                mRefreshHandler.sendEmptyMessageDelayed(0, 40000);
            }
        }

    }

    // ViewPager对应的适配器
    public class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Banners must be non-empty here; the adapter is only set after a non-empty list
            // arrives.
            position = position % Banners.size();
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.guide_pager1, null);
            ImageView imageview = (ImageView) view.findViewById(R.id.image);
            // The image does not consume the touch, so the event goes to the pager and its touch
            // listener sees taps.
            imageview.setClickable(false);
            ImageLoader.getInstance().displayImage(Banners.get(position).getImguri(), imageview);
            container.addView(view);

            return view;

        }

    }

    /**
     * 请求公共错误处理
     *
     */
    private class ErrListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            RequestError.Error(error);
            dismissProgressDialog();

        }
    }

    // 请求个人信息信息
    private void getUserInfo(String userid, String token) {

        Map<String, String> params = new HashMap<String, String>();
        if (userid != null) {

            params.put("userid", userid);
            params.put("token", token);
            HttpAPI.createAndStartPostRequest(mContext, "/jsf/api/my/info.do",
                    params, null, UserInfoBean.class,
                    new Response.Listener<UserInfoBean>() {
                        @Override
                        public void onResponse(UserInfoBean bean) {
                            if (bean.getRESULT() == Constants.OK) {
                                showUserInfo(bean);
                            } else {
                                bean.getRESULT();

                            }

                            TokenErr.err(mContext,
                                    (GymnasiumApplication) mContext
                                            .getApplication(), bean.getRESULT());

                        }

                    }, new ErrListener());
        }

    }

    // 开始显示个人信息
    private void showUserInfo(UserInfoBean bean) {
        // Assumes the OK response carries an entity; its fields are saved globally, the views
        // redrawn from them, and SignActivity opened when issign is false.
        UserInfoBean.UserInfoEntity mEntity = bean.getEntity();
        String phone = mEntity.getPhone();
        String nickname = mEntity.getNickname();
        int height = mEntity.getHeight();
        int weight = mEntity.getWeight();
        int sex = mEntity.getSex();
        String birth = mEntity.getBirth();
        String city = mEntity.getCity();
        String address = mEntity.getAddress();
        String headerimg = mEntity.getHeadimg();
        int nowfun = mEntity.getNowfun();
        boolean issign = mEntity.isIssign();

        GymnasiumApplication.saveInfo(phone, nickname, height, weight, sex,
                birth, city, address, headerimg, nowfun);
        refreshInfo();

        // 开始签到
        if (!issign) {
            toSignActivity();

        }

    }

    /**
     * 跳转页面 开始签到
     *
     */
    public void toSignActivity() {
        // Starts the activity on the host activity's context rather than through the fragment.
        Intent intent = new Intent(mContext, SignActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 打开广告外链
     *
     * @param url
     */
    private void responseURL(String url) {
        // Null or empty targets open nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_VIEW);
        // The banner target is parsed as given and sent to any app that can VIEW it; with no such
        // app the tap opens nothing.
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * imagerloader 范式开始
     *
     */
    DisplayImageOptions options;

    /**
     * Shows default_icon when the image URI is empty or loading fails; refreshInfo depends on this
     * having run.
     */
    public void initOptions() {
        // 配置图片加载及显示选项
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.default_icon)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon).build();
    }

}
