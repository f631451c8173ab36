/*
 * Plays one training video, either from a finished local download or streamed from a server URL,
 * in a portrait small view or a landscape full-screen mode. onCreate binds views, reads intent
 * extras and calls getVideoInfo only to fill in the description and collect state. Playback starts
 * when the user taps play, which runs toggleplayer, then initPlayer, then prepare. From there the
 * VideoView listeners drive start, loading, completion and error. One Handler serves two jobs: it
 * runs a 250 ms runnable that refreshes both seek bars and time labels, and it carries a delayed
 * message that hides the full-screen bars. Gestures on the video area toggle the bars, switch full
 * screen and seek by horizontal drag. Collecting, downloading through DownloadService, Umeng
 * sharing and a finish dialog build on the entity the server returns.
 */
package com.obvetor.gymnasium.module.player;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.BaseResponseBean;
import com.obvetor.gymnasium.common.bean.VideoBean;
import com.obvetor.gymnasium.common.helper.util.DataUtil;
import com.obvetor.gymnasium.common.helper.util.FileUtil;
import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.common.helper.util.MD5;
import com.obvetor.gymnasium.common.helper.util.TokenErr;
import com.obvetor.gymnasium.common.helper.view.WindowManagerHelper;
import com.obvetor.gymnasium.common.helper.widget.videoview.VideoView;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.RequestError;
import com.obvetor.gymnasium.framework.AbsBaseActivity;
import com.obvetor.gymnasium.module.download.bean.FileInfo;
import com.obvetor.gymnasium.module.download.db.FinishedDAO;
import com.obvetor.gymnasium.module.download.db.ThreadDAO;
import com.obvetor.gymnasium.module.download.db.ThreadDAOImpl;
import com.obvetor.gymnasium.module.download.service.DownloadService;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlayerActivity extends AbsBaseActivity implements View.OnClickListener ,SeekBar.OnSeekBarChangeListener{

	private static final String TAG = PlayerActivity.class.getSimpleName();
	private TextView mVideotext;
	private VideoView mVideoView;
	private LinearLayout mVideoArea;
	private TextView mCoursetext;
	private ImageView mVideocover;
	private LinearLayout mVideoSmallNavlayout;
	private ImageView mVideoPlayer;
	private ImageView mVideoToggleimg;
	private SeekBar mVideoSeekBar;
	private TextView mVideotimetext;
	private ImageView mVideoCollectimg;
	private ImageView mVideoDownLoaderimg;
	private TextView mCourseDec;
	private TextView mCourseTarget;
	private TextView mCourseRecommend;
	private ProgressBar mLoading;
	/**
	 * Copied into Config.OpenEditor before every share, so the share editor setting is applied per
	 * call.
	 */
	private boolean isOpenEdit = true;
	private String mUserid;
	private String mToken;
	private String mVideoId;// 视频的id
	private String mVideoName;
	private String mVideoThumb;
	/**
	 * Read from the "type" extra, defaulting to 1. It picks the request type ("quick" for 1,
	 * "period" for 2), the title layout, the share text, the download file naming and whether the
	 * finish dialog appears.
	 */
	private int mType;
	/**
	 * The video area's own params, with the height changed in initUI to 60% of the display width
	 * (1080 px wide gives 648 px). exitFullScreen puts these same params back.
	 */
	private ViewGroup.LayoutParams mSmallParams;
	/**
	 * Playback position in milliseconds, refreshed by the runnable and by user seeks.
	 */
	private int mCurPosition;
	/**
	 * Percent of duration, 0 to 100. The seek bars and buffering updates use the same 0 to 100
	 * scale.
	 */
	private int mProgress;
	/**
	 * Duration in milliseconds. It stays 0 until onPrepared sets it, which the runnable guards
	 * against before dividing.
	 */
	private int mDuration;
	private LinearLayout mVideoFullNavlayout;
	private ImageView mVideoFullToggleimg;
	private SeekBar mVideoFullSeekBar;
	private TextView mVideoFulltimetext;
	private ImageView mVideoFullCollectimg;
	private ImageView mVideoFullDownLoaderimg;
	private ImageView mVideoFullBackimg;
	private LinearLayout mVideoFullTitlelayout;
	private TextView mVideoFulltitle;
	private boolean mIsFullScreen;
	private TextView mControlText;
	/**
	 * Collect state from the server, flipped locally after each successful collect request.
	 */
	private boolean mIscollect;
	/**
	 * Null until getVideoInfo succeeds. downloadvideo refuses to act while it is null because
	 * download reads all its fields.
	 */
	private VideoBean.VideoEntity mEntity;
	private String mCoursename;
	private ImageView mVideoFullScreenimg;
	private ImageView mVideoFullFullScreen;
	/**
	 * Created once on first use and reused, with only the hint text and mLoadType changing per
	 * call.
	 */
	private Dialog mLoadHintDialog;
	// 下载提示框当前对应的类型
	private int mLoadType;
	/**
	 * Remote video URL, from the "videourl" extra or the entity. Its MD5 under
	 * DownloadService.DOWNLOAD_PATH names the local copy.
	 */
	private String mNetUrl;
	private FinishedDAO mFinishDao = null;
	/**
	 * The four hint texts are chosen in downloadvideo by two things: whether the network is
	 * mobile, and whether a finished copy already exists.
	 */
	private static final String LOADHINT = "是否下载该视频？";
	private static final String NETLOADHINT = "当前为移动网络，是否继续下载？";
	private static final String NETFINISHHINT = "当前为移动网络，该视频已经下载，是否重新下载？";
	private static final String FINISHHINT = "该视频已经下载，是否重新下载？";
	/**
	 * Values for mCurrentEvent; -1 there means the drag has not been classified yet.
	 */
	private static final int CONTROL_PROGRESS = 0x0001;
	private static final int CONTROL_VOLUM = 0x0002;

	/**
	 * Message code for the delayed auto-hide of the full-screen bars. It is only compared against
	 * msg.what, never against mCurrentEvent.
	 */
	private static final int HIDE_CTRL_LAYOUT = 0x0002;


	/**
	 * 当前手势
	 */
	private int mCurrentEvent = -1;
	/** 手势检测 */
	private GestureDetector mGestureDetector;
	// 滑动的像素偏移量
	private int mChangeValue;
	// 手势改变时的时间
	private int mCtime;
	// 手动改变的时间
	private int mMoveTime;
	/**
	 * Set true only when initPlayer chooses the local file.
	 */
	private boolean mIsHave;
	/**
	 * True while the VideoView has no usable source, so toggleplayer must go through initPlayer.
	 * prepare clears it and a player error sets it again.
	 */
	private boolean mIsReset = true;
	private ThreadDAO mDao = null;
	private Dialog mFinishDialog;
	private String mPeriodName;
	public String mShareMemo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		initUI();
		initData();
		initListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerNetReceiver();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mVideoView.stop();
		mVideoHandler.removeCallbacks(runable);
		unregisterNetReceiver();
	}

	/**
	 * leftbtn and rightbtnImg are the title-bar buttons set up by InitTile. The small and
	 * full-screen variants of each control share one handler, so both modes behave the same. The
	 * detector is created here, after initData has already set the touch listener that uses it,
	 * but before any touch can arrive.
	 */
	private void initListener() {

		leftbtn.setOnClickListener(this);
		rightbtnImg.setOnClickListener(this);
		mVideoToggleimg.setOnClickListener(this);
		mVideoFullToggleimg.setOnClickListener(this);
		mVideoCollectimg.setOnClickListener(this);
		mVideoFullCollectimg.setOnClickListener(this);
		mVideoDownLoaderimg.setOnClickListener(this);
		mVideoFullDownLoaderimg.setOnClickListener(this);
		mVideoSeekBar.setOnSeekBarChangeListener(this);
		mVideoFullSeekBar.setOnSeekBarChangeListener(this);
		mVideoFullBackimg.setOnClickListener(this);
		mVideoPlayer.setOnClickListener(this);
		mVideoFullScreenimg.setOnClickListener(this);
		mVideoFullFullScreen.setOnClickListener(this);

		mGestureDetector = new GestureDetector(this,new MyOnGestureListener());

	}
	/**
	 * 数据初始化
	 */
	private void initData() {
		mToken = GymnasiumApplication.mInfo.getToken();
		mUserid = GymnasiumApplication.mInfo.getUserid();
		Intent intent = getIntent();
		if(intent!=null){
			mVideoId = intent.getStringExtra("videoId");
			mCoursename = intent.getStringExtra("courseName");
			mType= intent.getIntExtra("type", 1);
			mVideoName = intent.getStringExtra("videoName");
			String thumb = intent.getStringExtra("videothumb");
			if(thumb!=null){
				mVideoThumb =thumb;
				ImageLoader.getInstance().displayImage(mVideoThumb, mVideocover);
			}
			String url = intent.getStringExtra("videourl");
			if(url!=null){
				mNetUrl=url;
				Logger.w(TAG, "离线传过来的url"+url);
			}
		}
		// Type 2 shows the period name as the course line and the video name on a second line, and
		// hides the share button. Other types show the video name as the course line and keep
		// sharing.
		if(mType==2){
			mPeriodName = intent.getStringExtra("periodName");
			if(mPeriodName!=null){
				mCoursetext.setText(mPeriodName);
			}
			mVideotext.setText(mVideoName);
			mVideotext.setVisibility(View.VISIBLE);
			findViewById(R.id.player_recommendlayout).setVisibility(View.GONE);
			rightbtnImg.setVisibility(View.GONE);
		}else{
			mCoursetext.setText(mVideoName);
			mVideotext.setVisibility(View.GONE);
			findViewById(R.id.player_recommendlayout).setVisibility(View.GONE);
			rightbtnImg.setVisibility(View.VISIBLE);
		}
		mVideoFulltitle.setText(mVideoName);
		initVideoView();
		ImageLoader.getInstance().displayImage(mVideoThumb, mVideocover);
		getVideoInfo(mUserid,mToken, mVideoId,mType,false);

	}
	/**
	 * UI控件初始化
	 */
	private void initUI() {

		InitTile(this);
		setRightVisiable(true, null, R.drawable.sharebtn);
		mDao = ThreadDAOImpl.getInstance(this);
		mFinishDao = FinishedDAO.getInstance(this);
		mCoursetext = (TextView) findViewById(R.id.player_coursetext);
		mVideotext = (TextView) findViewById(R.id.player_videoname);
		mVideoView = (VideoView) findViewById(R.id.player_videoview);
		mVideoArea = (LinearLayout) findViewById(R.id.player_area);
		mVideocover = (ImageView) findViewById(R.id.player_cover);
		mVideoSmallNavlayout = (LinearLayout) findViewById(R.id.player_smallnavlayout);
		mVideoPlayer = (ImageView) findViewById(R.id.player_videoplayerimg);
		mVideoToggleimg = (ImageView) findViewById(R.id.player_videotoggleimg);
		mVideoSeekBar = (SeekBar) findViewById(R.id.player_videoseekbar);
		mVideotimetext = (TextView) findViewById(R.id.player_videotimetext);
		mVideoCollectimg = (ImageView) findViewById(R.id.player_videocollectimg);
		mVideoDownLoaderimg = (ImageView) findViewById(R.id.player_videodownloaderimg);
		mCourseDec = (TextView) findViewById(R.id.progress_coursedec);
		mCourseTarget = (TextView) findViewById(R.id.player_coursetarget);
		mCourseRecommend = (TextView) findViewById(R.id.player_recommend);
		mLoading = (ProgressBar) findViewById(R.id.player_loading);
		// The area's existing params are changed in place, so requestLayout is needed for the new
		// height to apply.
		mSmallParams = mVideoArea.getLayoutParams();
		mSmallParams.height = (int) (WindowManagerHelper.getDisplayWidth(this)*0.6);
		mVideoArea.requestLayout();
		// 全屏
		mVideoFullNavlayout = (LinearLayout) findViewById(R.id.player_fullnavlayout);
		mVideoFullTitlelayout = (LinearLayout) findViewById(R.id.player_fulltitlelayout);
		mControlText = (TextView) findViewById(R.id.player_controltime);
		mVideoFullToggleimg = (ImageView) findViewById(R.id.player_fullvideotoggleimg);
		mVideoFullSeekBar = (SeekBar) findViewById(R.id.player_fullvideoseekbar);
		mVideoFulltimetext = (TextView) findViewById(R.id.player_fullvideotimetext);
		mVideoFullCollectimg = (ImageView) findViewById(R.id.player_fullvideocollectimg);
		mVideoFullDownLoaderimg = (ImageView) findViewById(R.id.player_fullvideodownloaderimg);
		mVideoFullBackimg = (ImageView) findViewById(R.id.player_fullback);
		mVideoFulltitle = (TextView) findViewById(R.id.player_fulltitle);
		mVideoFullScreenimg = (ImageView) findViewById(R.id.player_videofullscreen);
		mVideoFullFullScreen = (ImageView) findViewById(R.id.player_fullvideofullscreen );

		// Starts both full-screen bars off-screen so the first single tap slides them in.
		hideCtrlLayout();
	}
	/**
	 * 播放
	 */
	private void initPlayer() {
		mVideocover.setVisibility(View.VISIBLE);
		Logger.i(TAG, mVideoName);
		if(mNetUrl==null||"".equals(mNetUrl)){
			//获取url
			mIsHave = false;
			getVideoInfo(mUserid,mToken,mVideoId,mType,true);
		}else{
			String locaPath = DownloadService.DOWNLOAD_PATH + MD5.getMD5(mNetUrl);
			if(FileUtil.isExist(locaPath)&&mFinishDao.isFinish(mNetUrl)){//当前状态是完成
				//播放本地的视频
				mIsHave = true;
				prepare(locaPath);
				mVideoSeekBar.setSecondaryProgress(100);
				mVideoFullSeekBar.setSecondaryProgress(100);
			}else{
				mIsHave = false;
				testNetStatu();
			}
		}
	}
	/**
	 * 测试网络状态
	 */
	private void testNetStatu() {
		boolean networkAvailable = WindowManagerHelper.isNetworkConnected(this);
		if(!networkAvailable){//无可用网络
			showToast("没有可用网络", Gravity.BOTTOM, 0, WindowManagerHelper.dp2px(this, 100));
		}else{
			//1.判断网络状态
			int netType = WindowManagerHelper.getConnectedType(this);
			if(netType==ConnectivityManager.TYPE_MOBILE){//为移动网络,提示用户，继续仍然播放
				showNetHintDialog();
			}else{
				//是wifi,直接播放
				prepare(mNetUrl);
			}
		}
		Logger.i(TAG, "播放网络视频");
	}
	/**
	 * 播放前准备
	 */
	private void prepare(String url) {
		Logger.i(TAG, "视频准备");
		mVideoView.setVideoPath(url);
		loading();
		mVideotimetext.setText("00:00/00:00");
		mVideoFulltimetext.setText("00:00/00:00");
		mIsReset = false;
	}
	/**
	 * 暂停
	 */
	private void pause() {
		mVideoView.pause();
		mVideoToggleimg.setImageResource(R.drawable.player_start);
		mVideoFullToggleimg.setImageResource(R.drawable.player_start);
		mVideoPlayer.setVisibility(View.VISIBLE);
		mLoading.setVisibility(View.INVISIBLE);
	}

	/**
	 * 开始
	 */
	private void start() {
		mVideocover.setVisibility(View.GONE);
		updatePlayerTime();
		mVideoView.start();
		mVideoToggleimg.setImageResource(R.drawable.player_pause);
		mVideoFullToggleimg.setImageResource(R.drawable.player_pause);
		mVideoPlayer.setVisibility(View.GONE);
		mLoading.setVisibility(View.GONE);
	}

	/**
	 * Shows total/total because the last runnable tick may be up to 250 ms behind the end.
	 */
	public void comple() {
		pause();
		String Totaltime = DataUtil.stringForTime(mDuration);
		String showtime = Totaltime + "/" + Totaltime;
		mVideotimetext.setText(showtime);
		mVideoFulltimetext.setText(showtime);
	}


	/**
	 * Pauses while data is missing but keeps the pause icons, so the player still looks active
	 * until buffering ends and start runs.
	 */
	private void loading() {
		mVideoView.pause();
		mLoading.setVisibility(View.VISIBLE);
		mVideoPlayer.setVisibility(View.GONE);
		mVideoToggleimg.setImageResource(R.drawable.player_pause);
		mVideoFullToggleimg.setImageResource(R.drawable.player_pause);
	}

	/**
	 * 隐藏控制界面
	 */
	private void hideCtrlLayout() {
		ViewHelper.setTranslationY(mVideoFullNavlayout, WindowManagerHelper.dp2px(this, 80));
		Logger.i(TAG, "尾"+mVideoFullNavlayout.getMeasuredWidth()+"----");
		ViewHelper.setTranslationY(mVideoFullTitlelayout, -WindowManagerHelper.dp2px(this, 60));
		Logger.i(TAG, "头"+mVideoFullTitlelayout.getMeasuredWidth());
	}
	/**
	 * A translationY of 0 on either bar counts as shown. Hiding cancels any pending auto-hide and
	 * slides each bar out by its own height over 200 ms. Showing slides both bars back to 0 and
	 * schedules a hide 5 seconds later.
	 */
	protected void hideCtrlLayoutToggle() {
		if(ViewHelper.getTranslationY(mVideoFullNavlayout)==0||(ViewHelper.getTranslationY(mVideoFullTitlelayout)==0)){//显示中
			removeHideCtrlLayoutMessage();
			ViewPropertyAnimator.animate(mVideoFullTitlelayout).translationY(-mVideoFullTitlelayout.getHeight()).setDuration(200);
			ViewPropertyAnimator.animate(mVideoFullNavlayout).translationY(mVideoFullNavlayout.getHeight()).setDuration(200);
		}else{
			ViewPropertyAnimator.animate(mVideoFullNavlayout).translationY(0).setDuration(200);
			ViewPropertyAnimator.animate(mVideoFullTitlelayout).translationY(0).setDuration(200);
			sendDelayedHideCtrlLayoutMessage();
		}

	}
	/**
	 * Removing first keeps at most one hide pending, so each new touch restarts the 5-second
	 * countdown.
	 */
	private void sendDelayedHideCtrlLayoutMessage() {
		removeHideCtrlLayoutMessage();
		mVideoHandler.sendEmptyMessageDelayed(HIDE_CTRL_LAYOUT, 5000);
	}
	/**
	 * 移除延迟消息
	 */
	private void removeHideCtrlLayoutMessage() {
		mVideoHandler.removeMessages(HIDE_CTRL_LAYOUT);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbtn:
			finish();
			break;
		case R.id.rightbtn_image:
			//分享
			share("ing");
			break;
		case R.id.player_videoplayerimg:
			toggleplayer();
			break;
		case R.id.player_fullvideotoggleimg:
		case R.id.player_videotoggleimg:
			toggleplayer();
			break;
		case R.id.player_fullvideocollectimg:
		case R.id.player_videocollectimg:
			collecvideo();
			break;
		case R.id.player_fullvideodownloaderimg:
		case R.id.player_videodownloaderimg:
			downloadvideo();
			break;
		case R.id.player_fullvideofullscreen:
		case R.id.player_videofullscreen:
			//全屏切换
			fullScreenToggle();
			break;
		case R.id.player_fullback:
			fullScreenToggle();
			break;
		}
	}

	/**
	 * Needs both the user id and the video id, or nothing happens. The share URL is formatted with
	 * user id, video id and the isfinish marker. For type 1 the text depends on the marker: "end"
	 * picks SHARE_FINISH, anything else SHARE_DOING, each filled with the nickname and video name.
	 * For other types SHARE_FINISH with the course name is always used.
	 */
	private void share(String isfinish) {
		// 分享
		if(mUserid==null||mVideoId==null){
			return;
		}
		String shareurl = String.format(HttpAPI.HOST_URL + HttpAPI.quick_share,mUserid,mVideoId,isfinish);
		Config.OpenEditor = isOpenEdit;
		if(mType==1){//快速健身
			umShare(shareurl, null,mVideoName,String.format("end".equals(isfinish)?SHARE_FINISH:SHARE_DOING, GymnasiumApplication.mInfo.getNickname(),mVideoName));
		}else{//练习完成
			umShare(shareurl, null,mCoursename,String.format(SHARE_FINISH,  GymnasiumApplication.mInfo.getNickname(),mCoursename));
		}
	}

	/**
	 * 退出全屏
	 */
	private void exitFullScreen() {
		mIsFullScreen =false;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mVideoArea.setLayoutParams(mSmallParams);
		mVideoArea.setPadding(WindowManagerHelper.dp2px(this, 5), WindowManagerHelper.dp2px(this, 5), WindowManagerHelper.dp2px(this, 5), 0);
		mVideoSmallNavlayout.setVisibility(View.VISIBLE);
		mVideoFullNavlayout.setVisibility(View.GONE);
		mVideoFullTitlelayout.setVisibility(View.GONE);
		editshow();
	}

	/**
	 * 全屏
	 */
	private void toFullScreen() {
		mIsFullScreen = true;
		//将视频宽度变成横向
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				WindowManagerHelper.getDisplayHeight(PlayerActivity.this));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mVideoArea.setLayoutParams(params);
		mVideoArea.setPadding(0, 0, 0, 0);
		mVideoSmallNavlayout.setVisibility(View.GONE);
		mVideoFullNavlayout.setVisibility(View.VISIBLE);
		mVideoFullTitlelayout.setVisibility(View.VISIBLE);
		fullhide();
	}
	/**
	 * 全屏时编辑隐藏
	 */
	private void fullhide() {
		findViewById(R.id.player_title).setVisibility(View.GONE);
		findViewById(R.id.player_secondtitle).setVisibility(View.GONE);
		mCourseDec.setVisibility(View.GONE);
		findViewById(R.id.progress_coursetargetlayout).setVisibility(View.GONE);
		findViewById(R.id.player_recommendlayout).setVisibility(View.GONE);
	}
	/**
	 * 正常显示
	 */
	private void editshow() {
		findViewById(R.id.player_title).setVisibility(View.VISIBLE);
		findViewById(R.id.player_secondtitle).setVisibility(View.VISIBLE);
		findViewById(R.id.progress_coursetargetlayout).setVisibility(View.VISIBLE);
		if(mType==1){
			findViewById(R.id.player_recommendlayout).setVisibility(View.GONE);
		}
		mCourseDec.setVisibility(View.VISIBLE);

	}

	/**
	 * The mobile and other-network branches differ only in the hint text. Both branches need
	 * mEntity and a non-empty mNetUrl. A finished record plus an existing file gives dialog type 1
	 * (re-download); anything else gives type 2.
	 */
	private void downloadvideo() {
		boolean networkAvailable = WindowManagerHelper.isNetworkConnected(this);
		if(!networkAvailable){//无可用网络
			showToast("无可用网络");
		}else{
			//1.判断网络状态
			int netType = WindowManagerHelper.getConnectedType(this);
			if(netType==ConnectivityManager.TYPE_MOBILE){//为移动网络,提示用户，继续是否下载仍然播放
				if(mEntity==null||mNetUrl==null||"".equals(mNetUrl)){
					showToast("该视频错误,不能下载");
				}else{
					boolean finish = mFinishDao.isFinish(mNetUrl);
					File file = new File(DownloadService.DOWNLOAD_PATH + MD5.getMD5(mNetUrl));
					if(finish&&file.exists()){
						showLoadDialog(1,NETFINISHHINT);
						Logger.i(TAG, "已经下载好了");
					}else{
						showLoadDialog(2,NETLOADHINT);
						Logger.i(TAG, "还没下载");
					}
				}
			}else{
				//是wifi,直接下载
				if(mEntity==null||mNetUrl==null||"".equals(mNetUrl)){
					showToast("该视频错误,不能下载");
				}else{
					boolean finish = mFinishDao.isFinish(mNetUrl);
					File file = new File(DownloadService.DOWNLOAD_PATH + MD5.getMD5(mNetUrl));
					if(finish&&file.exists()){
						showLoadDialog(1,FINISHHINT);
						Logger.i(TAG, "已经下载好了");
					}else{
						showLoadDialog(2,LOADHINT);
						Logger.i(TAG, "还没下载");
					}
				}
			}
		}
	}
	/**
	 * Listeners are attached only when the dialog is first created. They read mLoadType at click
	 * time, so each later call just updates the type and the text. OK with type 1 deletes the
	 * local file and its finished record before starting the download again.
	 */
	private void showLoadDialog(int type,String hint) {
		mLoadType = type;
		if(mLoadHintDialog==null){
			mLoadHintDialog = createDialog(this,R.layout.dialog_exit);
			mLoadHintDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissLoadDialog();
				}
			});
			mLoadHintDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(1 == mLoadType){
						File file = new File(DownloadService.DOWNLOAD_PATH + MD5.getMD5(mNetUrl));
						file.delete();
						mFinishDao.deleteInfo(mNetUrl);
						download();
					}else{
						download();
					}
					dismissLoadDialog();
				}
			});
		}
		TextView textview  = (TextView) mLoadHintDialog.findViewById(R.id.hintmsg);
		textview.setText(hint);
		mLoadHintDialog.show();
	}

	private void dismissLoadDialog() {
		mLoadHintDialog.dismiss();
	}
	/**
	 * 下载视频
	 */
	private void download() {
		ArrayList<FileInfo> filelist = new ArrayList<FileInfo>();
		FileInfo info = new FileInfo();
		info.setId(mEntity.getVideoid());
		if(1 == mType){//快速健身
			info.setFilename(mEntity.getPeriod_title());// 课程标题
		}else{
			info.setFilename(mEntity.getPart());// 课程标题
			info.setPeriodname(mEntity.getPeriod_title());// 课程表题
		}
		info.setUrl(mEntity.getUrl());
		info.setThumb(mVideoThumb);
		info.setVideolen(mEntity.getLength());
		info.setFinished(0);
		info.setIscollect(mEntity.isIscollect());
		info.setFinished(false);
		info.setVideotype(mType);// 1快速健身-2健身房
		info.setCoursename(mCoursename);
		Log.w("Player","下载信息："+info.toString());
		filelist.add(info);
		Intent intent = new Intent(PlayerActivity.this,DownloadService.class);
		intent.setAction(DownloadService.ACTION_START);
		intent.putExtra("filelist", filelist);
		startService(intent);
	}

	/**
	 * 播放或暂停
	 */
	private void toggleplayer() {
		if(mVideoView.isPlaying()){
			pause();
		}else{
			if(mIsReset){
				initPlayer();
			}else{
				start();
			}
		}

	}
	/**
	 * Built during activity construction, so it runs on the main thread's looper. The hide message
	 * only acts while the title bar is fully shown; otherwise the toggle would bring hidden bars
	 * back.
	 */
	private Handler mVideoHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case HIDE_CTRL_LAYOUT:
				if(ViewHelper.getTranslationY(mVideoFullTitlelayout)==0){
					hideCtrlLayoutToggle();
				}
				break;
			}
		};
	};
	/**
	 * Converts the position to a percent for both seek bars. For example, 30000 ms of 120000 ms
	 * gives 25. The duration check avoids dividing by zero before onPrepared. It reposts itself
	 * every 250 ms until stopPlayerTime or onDestroy removes it.
	 */
	private Runnable runable = new Runnable() {
		@Override
		public void run() {
			mCurPosition = mVideoView.getCurrentPosition();
			if(mDuration<=0){
				mProgress = 0;
			}else{
				mProgress = mCurPosition * 100 / mDuration;
			}
			mVideoSeekBar.setProgress(mProgress);
			mVideoFullSeekBar.setProgress(mProgress);
			String Curtime=DataUtil.stringForTime(mCurPosition);
			String Totaltime=DataUtil.stringForTime(mDuration);
			String showtime = Curtime+"/"+Totaltime;
			mVideotimetext.setText(showtime);
			mVideoFulltimetext.setText(showtime);
			mVideoHandler.postDelayed(runable, 250);
		}
	};
	/**
	 * Removing before posting keeps a single update loop, even though both start and onPrepared
	 * call this.
	 */
	private void updatePlayerTime() {
		mVideoHandler.removeCallbacks(runable);
		mVideoHandler.postDelayed(runable, 0);
	}

	private void stopPlayerTime() {
		mVideoHandler.removeCallbacks(runable);
	}


	/**
	 * Player callbacks: prepared starts playback, completion reports it and stops updates, errors
	 * reset the source, and buffering info switches between spinner and playing. The touch
	 * listener feeds the gesture detector and finishes horizontal seeks.
	 */
	private void initVideoView() {
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {

				mVideocover.setVisibility(View.GONE);
				// The duration is only known once prepared; the runnable and seeking both depend
				// on it.
				mDuration=mVideoView.getDuration();
				Logger.i(PlayerActivity.class, "时长："+mDuration+"--当前位置："+mCurPosition);
				start();
				updatePlayerTime();
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				mVideocover.setVisibility(View.VISIBLE);
				// Reports the completion to the server for every type; only type 1 then offers the
				// finish dialog.
				quickfun(mUserid,mToken);
				comple();
				mediaPlayer.pause();
				stopPlayerTime();
				if(mType==1){
					showFinishDialog();
				}
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				Logger.i(PlayerActivity.class, "出现错误");
				showToast("视频出错");
				// Marks the source unusable and resets the MediaPlayer, so the next tap rebuilds
				// the source through initPlayer. Returning true tells MediaPlayer the error is
				// handled, so the completion callback is not called.
				mIsReset = true;

				mediaPlayer.reset();
				pause();
				return true;
			}
		});
		mVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				Logger.i(PlayerActivity.class, "缓存的长度:"+percent);
				mVideoSeekBar.setSecondaryProgress(percent);
				mVideoFullSeekBar.setSecondaryProgress(percent);
			}
		});
		mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START://缓存卡住了
					Logger.i(PlayerActivity.class, "缓存卡住了");
					loading();
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					Logger.i(PlayerActivity.class, "缓存到可以播放的位置了");
					//继续播放
					start();
					break;
				default:
					Logger.i(TAG, "setOnInfoListener--"+what+"---"+extra);
					break;
				}
				return true;
			}

		});
		mVideoArea.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every event goes to the detector first, so taps, double taps and scrolls are
				// recognised before the up/cancel handling below.
				mGestureDetector.onTouchEvent(event);
				int action = event.getAction();
				Logger.i(TAG, "触控事件--"+action);
				switch (action) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					sendDelayedHideCtrlLayoutMessage();
					// Only a horizontal drag seeks, to the target clamped during the scroll; the
					// drag state is then cleared for the next gesture.
					if(mCurrentEvent!=-1){
						if(mCurrentEvent==CONTROL_PROGRESS){
							mVideoView.seekTo(mMoveTime); // 跳转
							mChangeValue=0;
							mControlText.setVisibility(View.GONE);
						}
					}	
					mCurrentEvent = -1;
					break;
				}
				return false;
			}
		});
	}
	/**
	 * The two-argument Builder constructor needs a newer API level, hence the lint suppression.
	 * Choosing continue prepares the stream. Cancelling leaves the source unset, so mIsReset stays
	 * true.
	 */
	@SuppressLint("NewApi")
	private void showNetHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL);
		builder.setTitle("健身房");
		builder.setMessage("您正在使用移动数据网络,会产生流量费用,建议使用wifi网络");
		builder.setCancelable(true);
		builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				prepare(mNetUrl);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				builder.create().dismiss();
			}
		});
		mNetHintDialog = builder.create();
		mNetHintDialog.show();
	}
	private AlertDialog mNetHintDialog;


	/**
	 * Turns gestures on the video area into player actions. A single confirmed tap toggles the
	 * full-screen bars, a double tap switches full screen, and a horizontal drag previews a seek
	 * target.
	 */
	private class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			Logger.i(PlayerActivity.TAG, "手势监听 - - 滑动");
			// e1 is the down event of the gesture, so these offsets are measured from where the
			// drag began, not step by step.
			int moveStartX = (int) e1.getX();
			int moveStopX= (int) e2.getX();
			int moveStartY = (int) e1.getY();
			int moveStopY= (int) e2.getY();
			if(mCurrentEvent!=-1){
				if(mCurrentEvent==CONTROL_PROGRESS){
					mChangeValue = moveStopX-moveStartX;
					updateContrltime();
				}
			}else{
				// A direction wins only when its offset is more than twice the other. With dx 50
				// and dy 20, horizontal gives 50-40=10 > 0, so it is a seek. With dx 30 and dy 20,
				// both results are negative and the next scroll decides. Only CONTROL_PROGRESS
				// updates anything on later scrolls.
				int horizontalExcess=Math.abs(moveStopX-moveStartX)-Math.abs(moveStopY-moveStartY)*2;
				int verticalExcess=Math.abs(moveStopY-moveStartY)-Math.abs(moveStopX-moveStartX)*2;
				if(horizontalExcess>0){//横向偏移量大于纵向偏移
					Logger.w(TAG, "水平滑动");
					mCurrentEvent =CONTROL_PROGRESS;
					mControlText.setVisibility(View.VISIBLE);
					mChangeValue = moveStopX-moveStartX;
					mCtime = mVideoView.getCurrentPosition();
					updateContrltime();
				}else if(verticalExcess>0){//纵向偏移量大于横向偏移量
					Logger.w(TAG, "垂直滑动");
					mCurrentEvent = CONTROL_VOLUM;
				}
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		private void updateContrltime() {
			// The full width of the video area equals 60 seconds. On a 1000 px area, a 250 px drag
			// adds 15000 ms, so starting at 30000 the target becomes 45000. The target is then
			// clamped to 0..mDuration, which pins it to 0 before the video is prepared.
			int timechange=(int) (mChangeValue*1.0/mVideoArea.getWidth()*60*1000);
			mMoveTime=mCtime+timechange;
			if(mMoveTime>mDuration){
				mMoveTime=mDuration;
			}
			if(mMoveTime<0){
				mMoveTime= 0;
			}
			String Curtime=DataUtil.stringForTime(mMoveTime);
			String Totaltime=DataUtil.stringForTime(mDuration);
			mControlText.setText(Curtime+"/"+Totaltime);
		}

		/**
		 * 双击监听
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Logger.i(PlayerActivity.TAG, "onSingleTapUp");
			fullScreenToggle();
			return super.onDoubleTap(e);
		}
		/**
		 * 按下
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			// Cancels the pending auto-hide while a finger is down; up or cancel schedules it
			// again.
			Logger.i(PlayerActivity.TAG, "这是点击监听");
			removeHideCtrlLayoutMessage();
			return super.onDown(e);
		}

		/**
		 * 这是单击事件(抬起事件)
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Logger.i(PlayerActivity.TAG, "onSingleTapUp");
			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Logger.i(PlayerActivity.TAG, "onSingleTapConfirmed");
			hideCtrlLayoutToggle();
			return super.onSingleTapConfirmed(e);
		}

	}
	/**
	 * 返回键点击
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In full screen, back returns to portrait instead of closing the activity.
		if(keyCode==KeyEvent.KEYCODE_BACK&&mIsFullScreen){
			exitFullScreen();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}



	/**
	 * 进度条发生改变
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {	
		// Only user drags seek. The runnable's setProgress calls have fromUser false, so they
		// cause no seek loop. For example, duration 200000 at progress 40 gives 80000 ms.
		if(fromUser){
			mCurPosition = mDuration*progress/100;
			mVideoView.seekTo(mCurPosition);
		}
	}
	/**
	 * 开始拖动
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Keeps the bars visible for the whole drag; the countdown restarts when the drag ends.
		removeHideCtrlLayoutMessage();
	}
	/**
	 * 停止拖动
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		sendDelayedHideCtrlLayoutMessage();
	}
	/**
	 * 全屏切换
	 */
	private void fullScreenToggle() {
		if(mIsFullScreen){
			exitFullScreen();
		}else{
			toFullScreen();
		}
	}
	/**
	 * 获取视频信息
	 */
	private void getVideoInfo(String userid,String token,String videoid,int videoType,final boolean isplay) {
		//videoType: 1快速健身 2健身房
		Map<String, String> params = new HashMap<String, String>();
		if(userid!=null){
			params.put("userid", userid);
			params.put("token",token);
		}
		if(videoType==1){
			params.put("type", "quick");//typeString:request type of(period、 quick)
		}else if(videoType==2){
			params.put("type", "period");//typeString:request type of(period、 quick)
		}
		params.put("videoid",videoid);

		HttpAPI.createAndStartPostRequest(this,
				"/jsf/api/fitness/video.do",
				params,
				null,
				VideoBean.class,
				new Response.Listener<VideoBean>() {
			@Override
			public void onResponse(VideoBean bean) {
				if(bean.getRESULT() == Constants.OK){
					mEntity = bean.getEntity();
					String dec = mEntity.getMemo();
					String aim = mEntity.getAim();
					String recommend = mEntity.getRecommend();
					mShareid = mEntity.getShareid();
					mVideoThumb = mEntity.getThumb();
					ImageLoader.getInstance().displayImage(mVideoThumb, mVideocover);
					mShareMemo = mEntity.getMemo();
					mIscollect = mEntity.isIscollect();
					if(mIscollect){//已经收藏
						mVideoCollectimg.setImageResource(R.drawable.player_collect);
						mVideoFullCollectimg.setImageResource(R.drawable.player_collect);
					}else{//未收藏
						mVideoCollectimg.setImageResource(R.drawable.player_uncollect);
						mVideoFullCollectimg.setImageResource(R.drawable.player_uncollect);
					}
					mCourseDec.setText(dec);
					mCourseTarget.setText(aim);
					mCourseRecommend.setText(recommend);
					if(mType==2){
						mCoursetext.setText(mEntity.getPeriod_title());
						mVideotext.setText(mEntity.getPart());
						mVideotext.setVisibility(View.VISIBLE);
						findViewById(R.id.player_recommendlayout).setVisibility(View.GONE);
					}else{
						mVideotext.setVisibility(View.GONE);
						findViewById(R.id.player_recommendlayout).setVisibility(View.GONE);
					}
					mNetUrl = mEntity.getUrl();
					if(isplay){
						String locaPath = DownloadService.DOWNLOAD_PATH + MD5.getMD5(mNetUrl);
						if(FileUtil.isExist(locaPath)&&mFinishDao.isFinish(mNetUrl)){//当前状态是完成
							//播放本地的视频
							prepare(locaPath);
							Logger.i(TAG, mVideoName+"存在，播放本地视频");
							mVideoSeekBar.setSecondaryProgress(100);
							mVideoFullSeekBar.setSecondaryProgress(100);
						}else{
							testNetStatu();
						}
					}
				}else if(bean.getRESULT() == Constants.ERR){
					showToast(bean.getRESULTDESC());
				}

				TokenErr.err(PlayerActivity.this, (GymnasiumApplication)getApplication(), bean.getRESULT());
				dismissProgressDialog();
			}
		}, new ErrListener());
	}

	/**
	 * Reports the failure and hides the progress dialog; no playback path continues.
	 */
	private class ErrListener implements Response.ErrorListener{
		@Override
		public void onErrorResponse(VolleyError error) {
			RequestError.Error(error);
			dismissProgressDialog();
		}

	}

	public String mShareid;

	/**
	 * 收藏视频
	 */
	private void collecvideo() {
		// Both collect buttons stay disabled until the response or the error listener re-enables
		// them, so a second tap cannot send another request while one is pending.
		collectVideo(mUserid,mToken,mVideoId);
		mVideoCollectimg.setEnabled(false);
		mVideoFullCollectimg.setEnabled(false);

	}
	/**
	 * 收藏视频
	 */
	private void collectVideo(String userid,String token,String videoid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("token",token);
		params.put("videoid",videoid);
		HttpAPI.createAndStartPostRequest(this,
				"/jsf/api/my/collect.do",
				params,
				null,
				BaseResponseBean.class,
				new Response.Listener<BaseResponseBean>() {
			@Override
			public void onResponse(BaseResponseBean bean) {
				mVideoCollectimg.setEnabled(true);
				mVideoFullCollectimg.setEnabled(true);
				// On OK the icon and mIscollect are flipped from the local state; the response
				// carries only a result and a message.
				if(bean.getRESULT() == Constants.OK){
					showToast(bean.getRESULTDESC());
					if(mIscollect){//已经收藏
						mVideoCollectimg.setImageResource(R.drawable.player_uncollect);
						mVideoFullCollectimg.setImageResource(R.drawable.player_uncollect);
						mIscollect = mIscollect?false:true;
					}else{//未收藏
						mVideoCollectimg.setImageResource(R.drawable.player_collect);
						mVideoFullCollectimg.setImageResource(R.drawable.player_collect);
						mIscollect = mIscollect?false:true;
					}
				}else if(bean.getRESULT() == Constants.ERR){
					showToast(bean.getRESULTDESC());
				}
				TokenErr.err(PlayerActivity.this, (GymnasiumApplication)getApplication(), bean.getRESULT());
			}
		}, new CollectErrListener());
	}
	/**
	 * 更新次数
	 */
	private void quickfun(String userid,String token) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("token",token);
		HttpAPI.createAndStartPostRequest(this,
				"/jsf/api/my/quickfun.do",
				params,
				null,
				BaseResponseBean.class,
				new Response.Listener<BaseResponseBean>() {
			@Override
			public void onResponse(BaseResponseBean bean) {
				bean.getRESULT();
				TokenErr.err(PlayerActivity.this, (GymnasiumApplication)getApplication(), bean.getRESULT());
			}
		}, new funErrListener());
	}
	/**
	 * Only hides the progress dialog; a failed completion report is otherwise ignored.
	 */
	private class funErrListener implements Response.ErrorListener{

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
		}

	}

	/**
	 * Re-enables the collect buttons that collecvideo disabled.
	 */
	private class CollectErrListener implements Response.ErrorListener{

		@Override
		public void onErrorResponse(VolleyError error) {
			RequestError.Error(error);
			mVideoCollectimg.setEnabled(true);
			mVideoFullCollectimg.setEnabled(true);
		}

	}





	@Override
	public void netstatuChange(int mNetState) {
		super.netstatuChange(mNetState);
		if(isFrist){
			isFrist =false;
		}else{
			Logger.i(TAG, "当前的网络状态："+mNetState);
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
			}
		}
	}

	private boolean isFrist = true;

	/**
	 * Shares the bundled share_icon image with the given title, text and target URL to WeChat,
	 * WeChat Moments and Sina Weibo. The result toasts come from umShareListener.
	 */
	public void umShare(String url,String thumb,String title,String text){
		Logger.i(TAG, "url-:"+url+"----title:"+title);
		UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(),R.drawable.share_icon));
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
				{

				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA
		};
		new ShareAction(this).setDisplayList(displaylist)
		.withTitle(title)
		.withText(text)
		.withTargetUrl(url)
		.withMedia(image)
		.setListenerList(umShareListener)
		.open();
	}
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat","platform"+platform);

			Toast.makeText(PlayerActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(PlayerActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(PlayerActivity.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Filled first with the nickname, then with the course or video name.
	 */
	private static final String SHARE_FINISH = "%s成功挑战了%s课程，简直牛逼哄哄";

	private static final String SHARE_DOING = "%s正在健宝宝修炼%s课程，你敢不敢来挑战？";


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Created once on first use; OK closes it and shares with the "end" marker.
	 */
	private void showFinishDialog() {
		if(mFinishDialog==null){
			mFinishDialog = createDialog(this,R.layout.dialog_playfinish);  
			mFinishDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					dismissExitDialog();
				}
			});
			mFinishDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissExitDialog();
					share("end");
				}
			});
		}
		mFinishDialog.show();
	}
	/**
	 * Null-safe because it can be called before the finish dialog has ever been created.
	 */
	public void dismissExitDialog() {
		if(mFinishDialog!=null){
			mFinishDialog.dismiss();
		}
	}

}
