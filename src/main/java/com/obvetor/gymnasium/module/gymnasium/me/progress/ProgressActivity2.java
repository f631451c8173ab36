/*
 * Shows a user's day-by-day plan for one course: a paged timeline of days, one expandable list of
 * the shown day's videos and an embedded player driven through VideoManager. The periodinfo reply
 * stores the plan and posts INIT to UIHandler, which rebuilds the timeline, refills mVideoList and
 * mAllList from the seen, current and unseen lists and loads the last playable video. Tapping an
 * unlocked day calls changDay, which posts INIT for the latest day and CHANGE for any other;
 * tapping a video swaps mVideo and stops the player. videoendsee reports a watched video and, on
 * success, unlocks the next video or the next day locally and updates the counts. The finish
 * dialog and the title bar button open the share panel.
 */
package com.obvetor.gymnasium.module.gymnasium.me.progress;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.BaseResponseBean;
import com.obvetor.gymnasium.common.bean.PeriodinfoBean;
import com.obvetor.gymnasium.common.bean.PeriodinfoBean.PeriodinfoEntity;
import com.obvetor.gymnasium.common.bean.PeriodinfoBean.Period_seqs;
import com.obvetor.gymnasium.common.bean.PeriodinfoBean.Video;
import com.obvetor.gymnasium.common.bean.ShareInfoBean;
import com.obvetor.gymnasium.common.bean.ShareInfoBean.ShareEntity;
import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.common.helper.util.TokenErr;
import com.obvetor.gymnasium.common.helper.widget.dialog.ProgressFinishDialog;
import com.obvetor.gymnasium.common.helper.widget.dialog.ProgressFinishDialog.OnDialogListener;
import com.obvetor.gymnasium.common.helper.widget.expandablelistview.MyExpandableListView;
import com.obvetor.gymnasium.common.helper.widget.viewflipper.MyViewFlipper;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.RequestError;
import com.obvetor.gymnasium.framework.AbsBaseActivity;
import com.obvetor.gymnasium.module.player.PlayerActivity;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进度Activity
 */
public class ProgressActivity2 extends AbsBaseActivity implements OnClickListener, OnChildClickListener,
		OnGroupClickListener {

	private final static String TAG = ProgressActivity2.class.getSimpleName();

	/**控件以及弹出框**/
	private View mTitleview;
	private LinearLayout mYesLayout;
	private TextView mCourseNameText;
	public TextView mCoursedec;
	public LinearLayout mTargetlayout;
	public TextView mCoursetarget;
	public TextView mDayCourseText;
	private MyViewFlipper mFlipper;
	public MyExpandableListView mCourseList;
	private ScrollView mScrollView;
	/**视频管理**/
	private VideoManager mVideoManager;
	/**对号弹出框**/
	private ProgressFinishDialog mProgressFinishDialog;
	/**是否开启可编辑**/
	private boolean isOpenEdit = true;
	private boolean isFristInit = true; // 第一次进入课程计划

	/**手势控制**/
	private GestureDetector mGestureDetector;
	/**进场动画**/
	private Animation mLeftIn;
	private Animation mRightIn;
	/**出场动画**/
	private Animation mLeftOut;
	private Animation mRightOut;
	/**可展开显示列表子项的适配器**/
	public ProgresslistAdapter mCourseListAdapter;
	/**
	 * Group titles for mCourseListAdapter; initData adds the only entry, so every child position
	 * indexes mVideoList.
	 */
	private List<String> mGroupList = new ArrayList<String>();
	/**
	 * Child lists per group, handed to the adapter. The handler clears it and adds mVideoList as
	 * its single entry, so the adapter shows the same list object that onChildClick indexes.
	 */
	private List<List<Video>> mChildList = new ArrayList<List<Video>>();
	/**userid信息，token信息，课程名称，课程ID，日期ID,视频ID，当前展示日期ID，当前展示视频ID**/
	public String mUserid = "";
	public String mToken = "";
	public String mCoursename = "";
	public String mCourseid = "";
	/**
	 * mPeriodid is the latest unlocked day and mVideoid the last playable video in it;
	 * mShowPeriodid is the day whose videos are listed; mCurrentPeriodid and mCurrentVideoid name
	 * the video loaded in the player. print logs all four.
	 */
	public String mPeriodid = "";
	public String mVideoid = "";
	public String mShowPeriodid = "";
	public String mCurrentPeriodid = "";
	public String mCurrentVideoid = "";
	/**日期数组**/
	public List<Period_seqs> mPeriod_seqs;
	/**展示数组**/
	public List<Video> mVideoList = new ArrayList<Video>();
	/**
	 * mVideoList and mAllList get the same entries in the same order on every rebuild; mVideoIndex
	 * and mListSum refer to mAllList.
	 */
	public List<Video> mAllList = new ArrayList<Video>();
	/** 今天进度和完成进度**/
	public int mTotle;
	public int mFinish;
	public int mPart;
	/**
	 * mDaySum is the number of days in mPeriod_seqs and mPager the number of five-day timeline
	 * pages; the defaults of 1 let initData draw one page with day 1 before any data arrives.
	 */
	public int mDaySum = 1; // 总天数
	public int mPager = 1; // 总页数
	/**
	 * mDay counts unlocked days, so mDay - 1 is used as the index of the latest unlocked day and
	 * mDay as the index of the next one to unlock.
	 */
	public int mDay = 1; // 当前完成第一天
	/**
	 * Zero-based timeline page holding the latest unlocked day; e.g. mDay 7 gives (7 - 1) / 5 = 1,
	 * the second page.
	 */
	public int mCurrenPager = 0; // 当前展示页数
	/**最新视频，已经学过的视频，没有学过的视频**/
	public List<Video> mNosee;
	public List<Video> mSee;
	public List<Video> mNowsee;
	/** 当前播放请求数据，保存当前视频index**/
	public Video mVideo;
	/**
	 * Index in mAllList of the last playable video, taken as the number of playable entries minus
	 * one; videoendsee advances it as videos are unlocked.
	 */
	public int mVideoIndex; // 当前全局canplay index
	/**
	 * Length of mAllList at the last rebuild; videoendsee compares against it when a day other
	 * than the latest is shown.
	 */
	public int mListSum; // 当前数据长度
	/** 是否完成课程**/
	public boolean mIsFinish;
	private boolean mIsFirst = false;
	/**分享信息**/
	public String mShareMemo;
	public String mShareid;
	/**
	 * Share text templates; share fills the two %s with the user's nickname and the course name.
	 */
	private final static String DOING = "%s正在健宝宝修炼%s课程，你敢不敢来挑战？";
	private final static String FINISH = "%s成功挑战一整套%s课程，简直丧心病狂！";
	/**handler消息类型**/
	private static final int INIT = 0;
	private static final int CHANGE = 1;
	private static final int REFRESH = 2;

	/**
	 * Runs on the thread that created the activity. INIT shows the latest day and loads its last
	 * playable video; CHANGE shows another day and loads its first video; REFRESH recomputes the
	 * latest day and the list but does not reload the player.
	 */
	private Handler UIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT:
				// 初次进入时候的调用数据显示
				mDaySum = mPeriod_seqs.size();
				// Five days per timeline page, rounded up: 12 days give ceil(2.4) = 3 pages.
				mPager = (int) Math.ceil((double) mDaySum / 5);
				// 找出当前完成课程那天的ID,展示，当前展示ID
				mDay = getCurrentDay(mPeriod_seqs);
				mPeriodid = mPeriod_seqs.get(mDay - 1).getPeriodid();
				// 初始化当前ID，和当前课程
				mCurrentPeriodid = mPeriodid;
				mShowPeriodid = mPeriodid;

				// The guard keeps the page at 0 when no day is unlocked; e.g. mDay 6 gives 5 / 5 =
				// page 1.
				mCurrenPager = (mDay - 1 < 0 ? 0 : mDay - 1) / 5;
				initFlipperData();
				// getPeriodinfo sets isFristInit before posting INIT, so the timeline jumps to the
				// latest day's page; an INIT posted by changDay finds it false and keeps the page
				// the user is on.
				if (isFristInit) {
					mFlipper.setDisplayedChild(mCurrenPager);
				}
				mDayCourseText.setText(getCharSequence(mTotle, mFinish));
				// Both lists are refilled from scratch in the order seen, current, not seen, so
				// positions match between them.
				mVideoList.clear();
				mChildList.clear();
				mAllList.clear();
				// 默认全部课程
				if (mSee != null) {
					mVideoList.addAll(mSee);
					mAllList.addAll(mSee);
				}
				if (mNowsee != null) {
					mAllList.addAll(mNowsee);
					mVideoList.addAll(mNowsee);
				}
				if (mNosee != null) {
					mVideoList.addAll(mNosee);
					mAllList.addAll(mNosee);
				}
				// 展示数据 指定播放，加载图片 列表长度 全部课程列表数据
				if (mAllList.size() != 0) {
					// Playable videos are counted, not searched: with 3 of 5 playable the index is
					// 2, the third entry, which is the latest playable one while the playable ones
					// come first.
					mVideoIndex = getCurrentVideo(mAllList) - 1;
					mVideo = mAllList.get(mVideoIndex);
					String memo = mVideo.getMemo();
					if (memo != null) {
						mCoursedec.setText(memo);
					}
					// The normal and full-screen collect icons follow the video's collect flag.
					if (!mVideo.isIscollect()) {
						mVideoManager.mVideoCollectimg.setImageResource(R.drawable.player_uncollect);
						mVideoManager.mVideoFullCollectimg.setImageResource(R.drawable.player_uncollect);
					}
					else {
						mVideoManager.mVideoCollectimg.setImageResource(R.drawable.player_collect);
						mVideoManager.mVideoFullCollectimg.setImageResource(R.drawable.player_collect);

					}
					// The full-screen title is the name, two spaces, then the part; it is left
					// unchanged when both are null.
					StringBuffer showname = new StringBuffer();
					String name = mVideo.getName();
					String part = mVideo.getPart();
					if (name != null) {
						showname.append(name);
					}
					if (part != null) {
						showname.append("  ");
						showname.append(part);
					}
					if (name != null || part != null) {
						mVideoManager.mVideoFulltitle.setText(showname.toString());
					}
					// The new URL is stored, the cover thumbnail is shown and the player is
					// stopped with mIsReset set; nothing here starts playback.
					mVideoManager.mNetUrl = mVideo.getUrl();

					mVideoid = mVideo.getVideoid();
					mVideo.setIslook(true);

					mCurrentVideoid = mVideoid;
					ImageLoader.getInstance().displayImage(mVideo.getThumb(), mVideoManager.mVideocover);
					mVideoManager.mVideocover.setVisibility(View.VISIBLE);
					mVideoManager.stop();
					mVideoManager.mIsReset = true;
					mListSum = mAllList.size();
					// The refilled mVideoList becomes the single group's children again, so
					// onChildClick positions index it.
					mChildList.add(mVideoList);
					mCourseListAdapter.setmChildList(mChildList);
					mCourseListAdapter.notifyDataSetChanged();

				}
				print(mPeriodid, mVideoid, mCurrentPeriodid, mCurrentVideoid);
				break;
			// CHANGE follows changDay for a day other than the latest; it leaves mPeriodid,
			// mVideoid, mVideoIndex, mTotle, mFinish and the progress text unchanged.
			case CHANGE:
				mDaySum = mPeriod_seqs.size();
				mPager = (int) Math.ceil((double) mDaySum / 5);

				mDay = getCurrentDay(mPeriod_seqs);
				mCurrenPager = (mDay - 1 < 0 ? 0 : mDay - 1) / 5;
				initFlipperData();
				mVideoList.clear();
				mChildList.clear();
				mAllList.clear();
				if (mNowsee != null) { // 和现在点击的时间轴判断使用
					mAllList.addAll(mNowsee);
					mVideoList.addAll(mNowsee);
				}
				if (mSee != null) {
					mVideoList.addAll(mSee);
					mAllList.addAll(mSee);
				}
				if (mNosee != null) {
					mVideoList.addAll(mNosee);
					mAllList.addAll(mNosee);
				}
				// 如果新数据和当前点击时间轴重复，则指定数据
				if (mShowPeriodid.equals(mCurrentPeriodid)) {
					for (int i = 0; i < mVideoList.size(); i++) {
						if (mVideoList.get(i).getVideoid().equals(mCurrentVideoid)) {
							mVideo.setIslook(false);
							mVideo = mVideoList.get(i);
							mVideo.setIslook(true);
						}
					}
				}
				if (mAllList.size() != 0) {
					// Unlike INIT, the first entry of the combined list is loaded, and the
					// player's day becomes the shown day.
					mVideo = mAllList.get(0);
					String memo = mVideo.getMemo();
					if (memo != null) {
						mCoursedec.setText(memo);
					}
					if (!mVideo.isIscollect()) {
						mVideoManager.mVideoCollectimg.setImageResource(R.drawable.player_uncollect);
						mVideoManager.mVideoFullCollectimg.setImageResource(R.drawable.player_uncollect);
					}
					else {
						mVideoManager.mVideoCollectimg.setImageResource(R.drawable.player_collect);
						mVideoManager.mVideoFullCollectimg.setImageResource(R.drawable.player_collect);

					}
					StringBuffer showname = new StringBuffer();
					String name = mVideo.getName();
					String part = mVideo.getPart();
					if (name != null) {
						showname.append(name);
					}
					if (part != null) {
						showname.append("  ");
						showname.append(part);
					}
					if (name != null || part != null) {
						mVideoManager.mVideoFulltitle.setText(showname.toString());
					}
					mVideoManager.mNetUrl = mVideo.getUrl();

					mVideo.setIslook(true);
					mCurrentPeriodid = mShowPeriodid;
					mCurrentVideoid = mVideo.getVideoid();
					ImageLoader.getInstance().displayImage(mVideo.getThumb(), mVideoManager.mVideocover);
					mVideoManager.mVideocover.setVisibility(View.VISIBLE);
					mVideoManager.stop();
					mVideoManager.mIsReset = true;
					mListSum = mAllList.size();
					mChildList.add(mVideoList);
					mCourseListAdapter.setmChildList(mChildList);
					mCourseListAdapter.notifyDataSetChanged();

				}
				print(mPeriodid, mVideoid, mCurrentPeriodid, mCurrentVideoid);
				break;
			// REFRESH keeps mCurrentPeriodid and the player's URL and icons as they are, and
			// recomputes the latest day, the progress text and the list.
			case REFRESH:
				// 页数改变，阶段改变，播放数据改变
				mDaySum = mPeriod_seqs.size();
				mPager = (int) Math.ceil((double) mDaySum / 5);
				mDay = getCurrentDay(mPeriod_seqs);
				mPeriodid = mPeriod_seqs.get(mDay - 1).getPeriodid();
				// 展示当前ID
				mShowPeriodid = mPeriodid;
				mCurrenPager = (mDay - 1 < 0 ? 0 : mDay - 1) / 5;
				initFlipperData();

				mDayCourseText.setText(getCharSequence(mTotle, mFinish));
				mVideoList.clear();
				mChildList.clear();
				mAllList.clear();
				// 默认全部课程
				if (mSee != null) {
					mVideoList.addAll(mSee);
					mAllList.addAll(mSee);
				}
				if (mNowsee != null) {
					mAllList.addAll(mNowsee);
					mVideoList.addAll(mNowsee);
				}
				if (mNosee != null) {
					mVideoList.addAll(mNosee);
					mAllList.addAll(mNosee);
				}
				// 展示数据-
				if (mAllList.size() != 0) {
					// Same playable count as INIT, e.g. 4 playable gives index 3; mVideo and
					// mVideoid move to that video but the player is not reloaded here.
					mVideoIndex = getCurrentVideo(mAllList) - 1;
					mVideo = mAllList.get(mVideoIndex);
					mVideoid = mVideo.getVideoid();

					// 全局播放视频对照 展示播放视频name 不是在顺序播放中，如果发生切换时候
					if (mShowPeriodid.equals(mCurrentPeriodid)) {
						for (int i = 0; i < mVideoList.size(); i++) {
							if (mVideoList.get(i).getVideoid().equals(mCurrentVideoid)) {
								mVideo.setIslook(false);
								mVideo = mVideoList.get(i);
								mVideo.setIslook(true);
							}
						}
					}
					mListSum = mAllList.size();
					mChildList.add(mVideoList);
					mCourseListAdapter.setmChildList(mChildList);
					mCourseListAdapter.notifyDataSetChanged();
				}

				print(mPeriodid, mVideoid, mCurrentPeriodid, mCurrentVideoid);
			default:
				break;
			}
		}
	};

	/**
	 * 当Activity被创建时，被执行
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData fills views that initUI found, and initListener attaches to the course list and
		// the finish dialog that initUI created, so this order is needed.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_progress2);
		mVideoManager = new VideoManager(this);
		initUI();
		initData();
		initListener();
	}

	/**
	 * 启动Activity
	 */
	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * 停止Activity
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 销毁Activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 视频停止，handler清空，网络广播取消
		mVideoManager.mVideoView.stop();
		mVideoManager.mVideoHandler.removeCallbacksAndMessages(null);
		unregisterNetReceiver();
	}

	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		leftbtn.setOnClickListener(this);
		rightbtnImg.setOnClickListener(this);
		mCourseList.setOnGroupClickListener(this);
		mCourseList.setOnChildClickListener(this);

		// The finish dialog's OK button shares the course and closes the dialog; cancel only
		// closes it.
		mProgressFinishDialog.setOnDialogListener(new OnDialogListener() {

			@Override
			public void OnOkClick(View v) {
				share();
				mProgressFinishDialog.dismiss();
			}

			@Override
			public void OnCancelClick(View v) {
				mProgressFinishDialog.dismiss();
			}
		});
	}

	/**
	 * 加载网络请求，获取数据
	 */
	private void initData() {
		// 开启网络变化状态监听
		registerNetReceiver();
		// User ID and token come from the application-wide login info and are reused for the
		// requests this screen sends.
		mUserid = GymnasiumApplication.mInfo.getUserid();
		mToken = GymnasiumApplication.mInfo.getToken();
		Intent intent = getIntent();
		// Course ID and name come from the launching intent's extras; a missing extra leaves null.
		if (intent != null) {
			mCourseid = intent.getStringExtra("courseid");
			mCoursename = intent.getStringExtra("coursename");
		}
		mCourseNameText.setText(mCoursename);
		// The request is asynchronous, so the rest of this method runs first and sets up a
		// placeholder state that INIT later replaces.
		getPeriodinfo(mUserid, mToken, mCourseid);

		// One fixed group with an empty child list lets the adapter and expandAllGroup work before
		// data arrives.
		mGroupList.add("全部课程");
		mChildList.add(new ArrayList<Video>());
		// With the defaults mPager 1, mDaySum 1 and mDay 1 this draws one page with day 1 enabled;
		// its click returns early until mPeriod_seqs is loaded.
		initFlipperData();
		// Shows 0 of 0 until the reply sets mTotle and mFinish.
		mDayCourseText.setText(getCharSequence(mTotle, mFinish));

		mGestureDetector = new GestureDetector(this, new MyGestureListener());
		mCourseListAdapter = new ProgresslistAdapter(this, mGroupList, mChildList);
		mCourseList.setAdapter(mCourseListAdapter);
		// Groups are expanded after setAdapter because the loop needs the adapter's group count;
		// onGroupClick then keeps them open.
		expandAllGroup();
		initAnim();
		// Hands the detector to the flipper so MyGestureListener can page the timeline on flings.
		mFlipper.setGestureDetector(mGestureDetector);
		mYesLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化UI控件
	 */
	private void initUI() {
		InitTile(this);
		// Turns on the title bar's right button with the share icon; onClick routes it to share.
		setRightVisiable(true, null, R.drawable.sharebtn);
		mTitleview = findViewById(R.id.progress_title);
		mYesLayout = (LinearLayout) this.findViewById(R.id.progress_yeslayout);
		mCourseNameText = (TextView) this.findViewById(R.id.progress_coursename);
		mCoursedec = (TextView) this.findViewById(R.id.progress_coursedec);
		mTargetlayout = (LinearLayout) this.findViewById(R.id.progress_coursetargetlayout);
		mCoursetarget = (TextView) this.findViewById(R.id.progress_coursetarget);
		mDayCourseText = (TextView) this.findViewById(R.id.progress_daycousefindedtext);
		mFlipper = (MyViewFlipper) this.findViewById(R.id.progress_flipper);
		mCourseList = (MyExpandableListView) this.findViewById(R.id.progress_courselist);
		mScrollView = (ScrollView) this.findViewById(R.id.scrollview);
		mProgressFinishDialog = new ProgressFinishDialog(this, R.style.transparentDialog2);
	}

	/**
	 * 课程展示列表数据
	 */
	public void initFlipperData() {
		// The timeline is rebuilt from scratch on every call, so mPager, mDaySum and mDay must
		// already be updated. The page shown before stays shown.
		int shown = mFlipper.getDisplayedChild();
		mFlipper.removeAllViews();// 要先移除所有子视图，保证下面可以再次添加
		int day = 0;
		// Each page inflates progress_flipper_item and numbers its TextView children with
		// consecutive days; day advances only on a used view, so a 7-day plan fills 5 views on
		// page one and 2 on page two and hides the remaining 3.
		for (int j = 0; j < mPager; j++) {
			ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.progress_flipper_item, null);
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View view = viewGroup.getChildAt(i);
				if (view instanceof TextView) {
					TextView textView = (TextView) view;
					if (day >= mDaySum) {
						textView.setVisibility(View.INVISIBLE);
					}
					else {
						// Days before mDay are unlocked: they get the filled oval and can be
						// tapped; later days are disabled, so their click listener does not fire.
						if (day < mDay) {
							textView.setBackgroundResource(R.drawable.appcolor_st_oval);
							textView.setEnabled(true);
						}
						else {
							textView.setEnabled(false);
						}
						textView.setText((day + 1) + "");
						// 给课程按钮动态添加监听
						final int ind = day;
						textView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Until a plan has loaded there are no days to change to.
								if (mPeriod_seqs == null) {
									return;
								}
								// 切换天数时候移出动画
								mFlipper.setInAnimation(null);
								mFlipper.setOutAnimation(null);
								String periodid = mPeriod_seqs.get(ind).getPeriodid();
								// 切换的ID和展示id不同，进行数据修改
								if (!periodid.equals(mShowPeriodid)) {
									mShowPeriodid = periodid;
									changDay(mUserid, mToken, mCourseid, mShowPeriodid);
									mScrollView.scrollTo(0, 0);
								}
							}
						});
						day++;
					}
				}
			}
			mFlipper.addView(viewGroup);
		}
		// Restores the page shown before the rebuild; INIT may then move it to the latest day's
		// page.
		mFlipper.setDisplayedChild(shown);
	}

	/**
	 * 初始化动画
	 */
	private void initAnim() {
		mLeftIn = AnimationUtils.loadAnimation(this, R.anim.left_in);
		mLeftOut = AnimationUtils.loadAnimation(this, R.anim.left_out);
		mRightIn = AnimationUtils.loadAnimation(this, R.anim.right_in);
		mRightOut = AnimationUtils.loadAnimation(this, R.anim.right_out);

	}

	/**
	 * 获取当前完成进度那一天返回ID
	 * 
	 * @param period_seqs
	 * @return
	 */
	private int getCurrentDay(List<Period_seqs> period_seqs) {
		// Counts days whose can flag is set and returns that count, not an ID; callers use it as
		// the 1-based position of the latest unlocked day. A null list gives 0.
		int day = 0;
		if (period_seqs != null) {
			for (Period_seqs p : period_seqs) {
				if (p.getCan()) {
					day++;
				}
			}
		}
		return day;
	}

	/**
	 * 获取当前可播放的视频数量
	 * 
	 * @param videolist
	 * @return
	 */
	private int getCurrentVideo(List<Video> videolist) {
		// Counts playable videos; a null list gives 0, and the handler subtracts one to get an
		// index.
		int video = 0;
		if (videolist != null) {
			for (Video p : videolist) {
				if (p.getCan()) {
					video++;
				}
			}
		}
		return video;
	}

	/** 
	 * 默认所有组展开
	 */
	public void expandAllGroup() {
		for (int i = 0; i < mCourseListAdapter.getGroupCount(); i++) {
			mCourseList.expandGroup(i);
		}
	}

	/**
	 * View的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbtn:
			finish();
			break;
		case R.id.rightbtn_image:
			share();
			break;
		default:
			break;
		}
	}

	/**
	 * 手势控制事件
	 */
	public class MyGestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// 左滑
			if (e1.getX() - e2.getX() > 100) {
				mFlipper.setInAnimation(mRightIn);
				mFlipper.setOutAnimation(mRightOut);
				mFlipper.showNext();
				// 右滑
			}
			else if (e1.getX() - e2.getX() < -100) {
				mFlipper.setInAnimation(mLeftIn);
				mFlipper.setOutAnimation(mLeftOut);
				mFlipper.showPrevious();
			}

			return super.onFling(e1, e2, velocityX, velocityY);
		}

	}

	/**
	 * 可展开显示列表点击事件
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Consuming the click keeps the single group from collapsing.
		return true;
	}

	/**
	 * 可展开显示列表点击事件
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Logger.i(ProgressActivity2.class, "groupPosition:" + groupPosition + "---childPosition:" + childPosition);
		// 播放切换视频，列表数据更改，加载图片，隐藏图片，停止播放器，重置播放器，当前视频ID，当前课程ID
		mVideo.setIslook(false);
		mVideo = mVideoList.get(childPosition);
		mVideo.setIslook(true);
		// The new video's cover, icons, title and URL are set and the player is stopped with
		// mIsReset set; nothing here starts playback.
		mVideoManager.mVideocover.setVisibility(View.VISIBLE);
		// 加载视频缩略图
		ImageLoader.getInstance().displayImage(mVideo.getThumb(), mVideoManager.mVideocover);
		if (!mVideo.isIscollect()) {
			mVideoManager.mVideoCollectimg.setImageResource(R.drawable.player_uncollect);
			mVideoManager.mVideoFullCollectimg.setImageResource(R.drawable.player_uncollect);
		}
		else {
			mVideoManager.mVideoCollectimg.setImageResource(R.drawable.player_collect);
			mVideoManager.mVideoFullCollectimg.setImageResource(R.drawable.player_collect);

		}
		StringBuffer showname = new StringBuffer();
		String name = mVideo.getName();
		String part = mVideo.getPart();
		if (name != null) {
			showname.append(name);
		}
		if (part != null) {
			showname.append("  ");
			showname.append(part);
		}
		if (name != null || part != null) {
			mVideoManager.mVideoFulltitle.setText(showname.toString());
		}
		mCurrentVideoid = mVideo.getVideoid();
		// Picking a video makes the shown day the player's day, which the CHANGE and REFRESH match
		// loops compare against.
		mCurrentPeriodid = mShowPeriodid;
		mVideoManager.mNetUrl = mVideo.getUrl(); // 设置视频url
		mVideoManager.stop();
		mVideoManager.mIsReset = true; // 重置状态
		mScrollView.smoothScrollTo(0, 0);
		mCourseListAdapter.notifyDataSetChanged();
		print(mPeriodid, mVideoid, mCurrentPeriodid, mCurrentVideoid);

		return true;
	}

	/**
	 * 返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 视频全屏时候
			if (mVideoManager.mIsFullScreen) {
				mVideoManager.exitFullScreen();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 
	 * 打开播放界面
	 */
	public void toPlayerActivity() {
		Intent intent = new Intent(this, PlayerActivity.class);
		startActivity(intent);
	}

	/**
	 * 设置进度文本
	 * 
	 * @param sum
	 * @param finished
	 * @return
	 */
	public CharSequence getCharSequence(int sum, int finished) {
		// Builds the progress line with both numbers in the app color; e.g. 5 and 2 give
		// 今天有5节课,你已完成2节.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		String text = "今天有";
		ssb.append(text);
		SpannableString ss = new SpannableString((sum) + "");
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_color)), 0, ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append(ss);
		ssb.append("节课,你已完成");
		SpannableString ss2 = new SpannableString((finished) + "");
		ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_color)), 0, ss2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append(ss2);
		ssb.append("节");
		return ssb;
	}

	/**
	 * 网络访问-获取全部课程数据
	 * 
	 * @param userid
	 * @param token
	 * @param courseid
	 */
	private void getPeriodinfo(final String userid, final String token, String courseid) {
		// The loading dialog is dismissed by the reply listener or by ErrListener.
		showProgressDialog(this, getResources().getString(R.string.loading_hint));
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("token", token);
		params.put("courseid", courseid);
		HttpAPI.createAndStartPostRequest(this,
				"/jsf/api/myperiod/periodinfo.do", params, null,
				PeriodinfoBean.class, new Response.Listener<PeriodinfoBean>() {
					@Override
					public void onResponse(PeriodinfoBean bean) {
						// On OK every plan field, including today's totals and the share info, is
						// replaced before INIT is posted, since the handler reads them; any other
						// result leaves the old state.
						if (bean.getRESULT() == Constants.OK) {
							PeriodinfoEntity entity = bean.getEntity();
							mPeriod_seqs = entity.getPeriod_seqs();
							mNosee = entity.getNosee();
							mSee = entity.getSee();
							mNowsee = entity.getNowsee();
							mFinish = entity.getFinish();
							mIsFinish = entity.getState() == 0 ? false : true;
							mTotle = entity.getTotle();
							mShareid = entity.getShareid();
							mShareMemo = entity.getShare_memo();
							mCoursetarget.setText(entity.getAim());
							isFristInit = true;
							UIHandler.sendEmptyMessage(INIT);
						}
						else if (bean.getRESULT() == Constants.ERR) {
							showToast(bean.getRESULTDESC());
						}
						TokenErr.err(ProgressActivity2.this, (GymnasiumApplication) getApplication(), bean.getRESULT());
						dismissProgressDialog();
					}
				}, new ErrListener());
	}

	/**
	 * 网络加载 切换天数计划
	 * 
	 * @param userid
	 * @param token
	 * @param courseid
	 * @param periodid
	 */
	private void changDay(String userid, String token, String courseid, final String periodid) {
		showProgressDialog(this, getResources().getString(R.string.loading_hint));
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("token", token);
		params.put("courseid", courseid);
		params.put("periodid", periodid);
		HttpAPI.createAndStartPostRequest(this,
				"/jsf/api/myperiod/change.do", params, null,
				PeriodinfoBean.class, new Response.Listener<PeriodinfoBean>() {
					@Override
					public void onResponse(PeriodinfoBean bean) {
						if (bean.getRESULT() == Constants.OK) {
							PeriodinfoEntity entity = bean.getEntity();
							mPeriod_seqs = entity.getPeriod_seqs();
							mNosee = entity.getNosee();
							mSee = entity.getSee();
							mNowsee = entity.getNowsee();
							// Keeps the requested day as shown, as the timeline click already set
							// it.
							mShowPeriodid = periodid;
							mCoursetarget.setText(entity.getAim());
							mShareid = entity.getShareid();
							mShareMemo = entity.getShare_memo();
							// false keeps the timeline on the user's page if INIT follows.
							isFristInit = false;
							// 切换周期和当前日期完成相同
							if (mPeriodid.equals(periodid)) {
								// Only the latest day refreshes today's counts; INIT then reloads
								// its last playable video and the progress text.
								mFinish = entity.getFinish(); // 切换显示进度
								mTotle = entity.getTotle();
								UIHandler.sendEmptyMessage(INIT);
							}
							else {
								// CHANGE shows the clicked day's videos without touching today's
								// progress.
								UIHandler.sendEmptyMessage(CHANGE);
							}
						}
						else if (bean.getRESULT() == Constants.ERR) {
							showToast(bean.getRESULTDESC());
						}
						TokenErr.err(ProgressActivity2.this, (GymnasiumApplication) getApplication(), bean.getRESULT());
						dismissProgressDialog();
					}
				}, new ErrListener());
	}

	/**
	 * 获取分享信息
	 */
	public void isVideoFinish(String userid, String courseid, boolean isshow) {
		// The loading dialog appears only when isshow is true, but the reply dismisses it either
		// way.
		if (isshow) {
			showProgressDialog(this, "正在获取分享信息...");
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("courseid", courseid);
		HttpAPI.createAndStartPostRequest(this,
				"/jsf/api/aboutus/shareinfo.do", params, null,
				ShareInfoBean.class, new Response.Listener<ShareInfoBean>() {
					@Override
					public void onResponse(ShareInfoBean bean) {
						// The server's share memo and ID are stored, then share opens the panel;
						// share itself rewrites mShareMemo from the templates.
						dismissProgressDialog();
						if (bean != null) {
							ShareEntity entity = bean.getEntity();
							if (entity != null) {
								mShareMemo = entity.getShare_memo();
								mShareid = entity.getShareid();
								share();
							}

						}
					}
				}, new ErrListener());
	}

	/**
	 * 视频结束请求
	 * 
	 * @param userid
	 * @param token
	 * @param courseid
	 * @param periodid
	 * @param videoid
	 */
	public void videoendsee(String userid, String token, String courseid, String periodid, String videoid) {

		// No loading dialog is shown here, though the reply and ErrListener dismiss one.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("token", token);
		params.put("courseid", courseid);
		params.put("periodid", periodid);
		params.put("videoid", videoid);
		HttpAPI.createAndStartPostRequest(this,
				"/jsf/api/myperiod/endsee.do", params, null,
				PeriodinfoBean.class, new Response.Listener<PeriodinfoBean>() {

					@Override
					public void onResponse(PeriodinfoBean bean) {
						// All unlocking is applied locally on an OK result; the reply's entity is
						// not read.
						if (bean.getRESULT() == Constants.OK) {
							// 切换周期和当前周期完成相同
							if (mPeriodid.equals(mShowPeriodid)) {
								// 当天最后一课结束，解锁下一天
								if (mVideoIndex == mAllList.size() - 1 && mPeriod_seqs.size() != mDay) {
									mPeriod_seqs.get(mDay).setCan(true);
									mPeriodid = mPeriod_seqs.get(mDay).getPeriodid();
									mVideoIndex = 0;
									mDay++; // 向后累计一天
									initFlipperData(); // 重置时间轴
									// mFinish is capped at mTotle.
									if (mTotle > mFinish) {
										mFinish++;
										mDayCourseText.setText(getCharSequence(mTotle, mFinish));
									}
								}
								else if (mVideoIndex == mAllList.size() - 1 && mPeriod_seqs.size() == mDay) {
									// 最后一天最后一课结束 完成<弹窗<集成分享
									mIsFinish = true;
									if (mCoursename != null) {
										mProgressFinishDialog.show();
										mProgressFinishDialog.setShareText(mCoursename);
									}

								}
								else {

									// 解锁下一课，完成数++
									mVideoIndex++;
									Video video = mAllList.get(mVideoIndex);
									video.setCan(true);
									mVideoid = video.getVideoid();
									mCourseListAdapter.notifyDataSetChanged();
									if (mTotle > mFinish) {
										mFinish++;
										mDayCourseText.setText(getCharSequence(mTotle, mFinish));
									}
								}
							}
							else {
								// 切换周期和当前周期不同 只做终结判断
								if (mVideoIndex == mListSum - 1 && mPeriod_seqs.size() != mDay) {
									mPeriod_seqs.get(mDay).setCan(true);
									mPeriodid = mPeriod_seqs.get(mDay).getPeriodid();
									mDay++; // 向后累计一天
									initFlipperData(); // 重置时间轴
								}
							}

						}
						else {
							showToast(bean.getRESULTDESC());
						}
						dismissProgressDialog();
					}
				}, new ErrListener());
	}

	/**
	 * 收藏请求
	 * 
	 * @param userid
	 * @param token
	 * @param videoid
	 */
	public void collectVideo(String userid, String token, String videoid) {
		// The video asked about, which another may have replaced as mVideo when the answer comes.
		final Video video = mVideo;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("token", token);
		params.put("videoid", videoid);
		HttpAPI.createAndStartPostRequest(this,
				"/jsf/api/my/collect.do", params, null,
				BaseResponseBean.class,
				new Response.Listener<BaseResponseBean>() {
					@Override
					public void onResponse(BaseResponseBean bean) {
						// Both collect icons are re-enabled whatever the result;
						// CollectErrListener does the same on a network error.
						mVideoManager.mVideoCollectimg.setEnabled(true);
						mVideoManager.mVideoFullCollectimg.setEnabled(true);
						if (bean.getRESULT() == Constants.OK) {
							showToast(bean.getRESULTDESC());
							mVideoManager.mVideoCollectimg.setEnabled(true);
							mVideoManager.mVideoFullCollectimg.setEnabled(true);
							// The toggle applies to the video asked about; the icons change only
							// while it is still the current one.
							boolean iscollect = video.isIscollect();
							// If the user has moved to another video, only the flag of the one
							// asked about flips; the icons keep showing the current video.
							if (video != mVideo) {
								video.setIscollect(!iscollect);
							}
							else if (iscollect) {
								mVideoManager.mVideoCollectimg.setImageResource(R.drawable.player_uncollect);
								mVideoManager.mVideoFullCollectimg.setImageResource(R.drawable.player_uncollect);
								mVideo.setIscollect(iscollect ? false : true);
							}
							else {
								mVideoManager.mVideoCollectimg.setImageResource(R.drawable.player_collect);
								mVideoManager.mVideoFullCollectimg.setImageResource(R.drawable.player_collect);
								mVideo.setIscollect(iscollect ? false : true);
							}
						}
						else if (bean.getRESULT() == Constants.ERR) {
							showToast(bean.getRESULTDESC());
							mVideoManager.mVideoCollectimg.setEnabled(true);
							mVideoManager.mVideoFullCollectimg.setEnabled(true);
						}
						TokenErr.err(ProgressActivity2.this, (GymnasiumApplication) getApplication(), bean.getRESULT());
					}
				}, new CollectErrListener());
	}

	/**
	 * 第三方分享的调用分享消息
	 */
	private void share() {
		// Nothing is shared until mShareid is known; the periodinfo, change and shareinfo replies
		// fill it.
		if (mShareid != null) {
			// The share page address is built from the host and the period share path, formatted
			// with the share ID.
			String shareurl = String.format(HttpAPI.HOST_URL + HttpAPI.period_share, mShareid);
			// 根据完成状态生成分享文案
			if (mIsFinish) {
				mShareMemo = String.format(FINISH, GymnasiumApplication.mInfo.getNickname(), mCoursename);
			}
			else {
				mShareMemo = String.format(DOING, GymnasiumApplication.mInfo.getNickname(), mCoursename);
			}
			// isOpenEdit keeps its initial true here, so the share editor is turned on for every
			// share.
			Config.OpenEditor = isOpenEdit;
			umShare(shareurl, "", mCoursename, mShareMemo);
		}
	}

	/**
	 * 第三方分享代码实现
	 * 
	 * @param url
	 * @param thumb
	 * @param title
	 * @param memo
	 */
	public void umShare(String url, String thumb, String title, String memo) {
		Logger.i(TAG, "url-:" + url + "----title:" + title);
		// The bundled share_icon drawable is the share image.
		UMImage umImage = new UMImage(this, BitmapFactory.decodeResource(this.getResources(), R.drawable.share_icon));
		// The panel offers three platforms; results go to umShareListener.
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.SINA};
		new ShareAction(this).setDisplayList(displaylist)
				.withTitle(title)
				.withText(memo)
				.withMedia(umImage)
				.withTargetUrl(url)
				.setListenerList(umShareListener)
				.open();

	}

	/**
	 * 网络状态监听，重写实现
	 */
	private boolean isFrist = true;

	@Override
	public void netstatuChange(int mNetState) {
		// 第一次进入注册监听，会返回当前网络状态提示
		if (isFrist) {
			isFrist = false;
			return;
		}
		super.netstatuChange(mNetState);
		Logger.i(TAG, "当前的网络状态：" + mNetState);
		// Only a switch to mobile data is shown to the user; the other states are only logged.
		switch (mNetState) {
		case OFFSTATE:
			Logger.w(TAG, "当前的网络状态：无可用网络");
			break;
		case MOBILESTATE:
			Logger.w(TAG, "当前的网络状态：移动");
			showToast("当前网络为移动网络");
			break;
		case WIFISTATE:
			Logger.w(TAG, "当前的网络状态：wifi");
			break;
		default:
			break;
		}
	}

	/**
	 * 收藏请求的错误处理，恢复收藏按钮
	 */
	private class CollectErrListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Re-enables the icons as the reply listener does, so a failed request leaves them
			// usable.
			RequestError.Error(error);
			mVideoManager.mVideoCollectimg.setEnabled(true);
			mVideoManager.mVideoFullCollectimg.setEnabled(true);
		}
	}

	/**
	 * 错误异常返回信件判断
	 */
	private class ErrListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			RequestError.Error(error);
			dismissProgressDialog();
		}
	}

	/**
	 * 只关闭进度框的错误监听
	 */
	private class funErrListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Unlike ErrListener, it does not pass the error to RequestError.
			dismissProgressDialog();
		}
	}

	/**
	 * 调试输出当前ID
	 */
	public void print(String newPeroid, String videoid, String showPeroid, String showvideoid) {
		Logger.i(TAG, "最新天数id：" + newPeroid + "--最新视频id：" + videoid + "\r\n当前天数id" + showPeroid + "--当前视频id：" + showvideoid);
	}

	/**
	 * 提示框
	 */
	private Dialog mReLoadDialog;

	public void showReLoadDialog(String hint) {
		// The dialog is built once and reused; the hint text is set only when it is first built.
		if (mReLoadDialog == null) {
			mReLoadDialog = createDialog(this, R.layout.dialog_exit);
			TextView textview = (TextView) mReLoadDialog.findViewById(R.id.hintmsg);
			textview.setText(hint);
			// 按钮的相应事件
			mReLoadDialog.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissReLoadDialog();
				}
			});
			mReLoadDialog.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// OK prepares the player again with the last stored URL.
					mVideoManager.prepare(mVideoManager.mNetUrl);
					dismissReLoadDialog();
				}
			});
		}
		mReLoadDialog.show();
	}

	public void dismissReLoadDialog() {
		// Needs showReLoadDialog to have built the dialog first; before that the field is null.
		if (mReLoadDialog.isShowing()) {
			mReLoadDialog.dismiss();
		}
	}

	/******************************第三分享代码***********************/

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ProgressActivity2.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the activity result to UMShareAPI, which the share flow needs in order to
		// report back to umShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
