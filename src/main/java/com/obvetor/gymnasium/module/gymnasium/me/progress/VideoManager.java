/*
 * Runs an embedded video player for the activity passed to the constructor, keeping a small set of
 * controls and a full-screen set in step. The constructor finds the views and wires their clicks,
 * seek bars and touch gestures back to this object. initPlayer plays a local copy under
 * DownloadService.DOWNLOAD_PATH when one is usable, and otherwise streams mNetUrl after network
 * checks. MediaPlayer callbacks then drive start, the buffering spinner, completion and the reset
 * after an error. One Handler carries both the 250 ms progress refresh and the delayed message
 * that slides the full-screen bars away, while downloads go through a confirm dialog that starts
 * DownloadService.
 */
package com.obvetor.gymnasium.module.gymnasium.me.progress;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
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

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.helper.util.DataUtil;
import com.obvetor.gymnasium.common.helper.util.FileUtil;
import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.common.helper.util.MD5;
import com.obvetor.gymnasium.common.helper.view.WindowManagerHelper;
import com.obvetor.gymnasium.common.helper.widget.videoview.VideoView;
import com.obvetor.gymnasium.module.download.bean.FileInfo;
import com.obvetor.gymnasium.module.download.db.FinishedDAO;
import com.obvetor.gymnasium.module.download.db.ThreadDAO;
import com.obvetor.gymnasium.module.download.db.ThreadDAOImpl;
import com.obvetor.gymnasium.module.download.service.DownloadService;

import java.io.File;
import java.util.ArrayList;

public class VideoManager implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	public String mNetUrl = "";// 当前要播放的资源URL
	public String mVideoName = "";
	public ImageView mVideoCollectimg, mVideoDownLoaderimg, mVideoToggleimg,
			mVideoPlayer, mVideoFullToggleimg, mVideoFullCollectimg,
			mVideoFullDownLoaderimg, mVideoFullBackimg;
	private ImageView mVideoFullScreenimg,mVideoFullFullScreen;
	public TextView mVideotimetext, mVideoFulltimetext, mVideoFulltitle, mControlText;
	public ImageView mVideocover;

	public LinearLayout mVideoFullTitlelayout, mVideoSmallNavlayout,
			mVideoFullNavlayout, mVideoArea;
	public SeekBar mVideoSeekBar, mVideoFullSeekBar;
	public ProgressBar mLoading;
	public VideoView mVideoView;

	public static final String TAG = VideoManager.class.getSimpleName();

	/**
	 * Small-mode layout params, captured once in initUI and given back to mVideoArea by
	 * exitFullScreen.
	 */
	public ViewGroup.LayoutParams mSmallParams;

	public GestureDetector mGestureDetector;

	public boolean mIsFullScreen;

	public Dialog mLoadHintDialog;
	public AlertDialog mNetHintDialog;
	private static final String NETFINISHHINT = "当前为移动网络，该视频已经下载，是否重新下载？";
	private static final String FINISHHINT = "该视频已经下载，是否重新下载？";
	private static final String LOADHINT = "是否下载该视频？";
	private static final String NETLOADHINT = "当前为移动网络，是否继续下载？";

	/**
	 * Playback position in milliseconds, refreshed by runable and set by user seeks.
	 */
	public int mCurPosition;
	public FinishedDAO mFinishDao;
	/**
	 * Total length in milliseconds from onPrepared, kept at 0 when the player reports none; the
	 * progress and seek maths rely on this.
	 */
	public int mDuration;
	/**
	 * Seek bar value on a 0 to 100 scale, not milliseconds.
	 */
	public int mProgress;
	
	/**
	 * Horizontal drag distance in pixels, measured from the first touch of the current gesture.
	 */
	public int mChangeValue;
	/**
	 * Playback position captured when a horizontal drag starts; drag offsets are added to it.
	 */
	public int mCtime;
	/**
	 * Seek target built by updateContrltime and applied when the finger lifts.
	 */
	public int mMoveTime;

	/**
	 * Gesture kind locked for the current touch: -1 while undecided, else CONTROL_PROGRESS or
	 * CONTROL_VOLUM.
	 */
	public int mCurrentEvent = -1;
	/**
	 * True while no source is loaded, so toggleplayer must run initPlayer rather than just resume.
	 */
	public boolean mIsReset = true;
	
	public ThreadDAO mDao = null;

	// 下载对话框当前的类型 (1.重新下载  2.下载)
	private int mLoadType;
	
	public ProgressActivity2 mACTIVITY;
	/**
	 * initUI must run first because initData and initListener use the views it finds. The touch
	 * listener set in initData reads mGestureDetector, which is only created in initListener; this
	 * works because it is read only when a touch arrives.
	 */
	public VideoManager(ProgressActivity2 mActvivity){
		this.mACTIVITY = mActvivity;
		initUI();
		initData();
		initListener();
	}
	
	public void initListener() {
		mVideoToggleimg.setOnClickListener(this);
		mVideoFullToggleimg.setOnClickListener(this);
		mVideoCollectimg.setOnClickListener(this);
		mVideoFullCollectimg.setOnClickListener(this);
		mVideoDownLoaderimg.setOnClickListener(this);
		mVideoFullDownLoaderimg.setOnClickListener(this);
		mVideoSeekBar.setOnSeekBarChangeListener(this);
		mVideoFullSeekBar.setOnSeekBarChangeListener(this);
		mVideoPlayer.setOnClickListener(this);
		// Touch events reach this detector only through the touch listener on mVideoArea set in
		// initVideoView.
		mGestureDetector = new GestureDetector(mACTIVITY, new MyVideoOnGestureListener());
		mVideoFullBackimg.setOnClickListener(this);
		mVideoFullScreenimg.setOnClickListener(this);
		mVideoFullFullScreen.setOnClickListener(this);
	}

	public void initData() {
		mFinishDao = FinishedDAO.getInstance(mACTIVITY);
		initVideoView();
	}

	public void initUI() {
		mDao = ThreadDAOImpl.getInstance(mACTIVITY);
		
		mVideoView = (VideoView) mACTIVITY.findViewById(R.id.player_videoview);
		mVideocover = (ImageView) mACTIVITY.findViewById(R.id.player_cover);
		mVideoArea = (LinearLayout) mACTIVITY.findViewById(R.id.player_area);
		mVideoSmallNavlayout = (LinearLayout) mACTIVITY
				.findViewById(R.id.player_smallnavlayout);
		mVideoPlayer = (ImageView) mACTIVITY
				.findViewById(R.id.player_videoplayerimg);

		mVideoToggleimg = (ImageView) mACTIVITY
				.findViewById(R.id.player_videotoggleimg);
		mVideoSeekBar = (SeekBar) mACTIVITY
				.findViewById(R.id.player_videoseekbar);
		mVideotimetext = (TextView) mACTIVITY
				.findViewById(R.id.player_videotimetext);
		mVideoCollectimg = (ImageView) mACTIVITY
				.findViewById(R.id.player_videocollectimg);
		mVideoDownLoaderimg = (ImageView) mACTIVITY
				.findViewById(R.id.player_videodownloaderimg);
		mLoading = (ProgressBar) mACTIVITY.findViewById(R.id.player_loading);

		mSmallParams = mVideoArea.getLayoutParams();
		// The small player height is 0.58 of the screen width; for example a 1080 px wide display
		// gives 626 px.
		mSmallParams.height=(int) (WindowManagerHelper.getDisplayWidth(mACTIVITY)*0.58);
		mVideoArea.requestLayout();
		
		mVideoFullNavlayout = (LinearLayout) mACTIVITY
				.findViewById(R.id.player_fullnavlayout);
		mVideoFullTitlelayout = (LinearLayout) mACTIVITY
				.findViewById(R.id.player_fulltitlelayout);
		mControlText = (TextView) mACTIVITY.findViewById(R.id.player_controltime);
		mVideoFullToggleimg = (ImageView) mACTIVITY
				.findViewById(R.id.player_fullvideotoggleimg);
		mVideoFullSeekBar = (SeekBar) mACTIVITY
				.findViewById(R.id.player_fullvideoseekbar);
		mVideoFulltimetext = (TextView) mACTIVITY
				.findViewById(R.id.player_fullvideotimetext);
		mVideoFullCollectimg = (ImageView) mACTIVITY
				.findViewById(R.id.player_fullvideocollectimg);
		mVideoFullDownLoaderimg = (ImageView) mACTIVITY
				.findViewById(R.id.player_fullvideodownloaderimg);
		mVideoFullBackimg = (ImageView) mACTIVITY
				.findViewById(R.id.player_fullback);

		mVideoFulltitle = (TextView) mACTIVITY.findViewById(R.id.player_fulltitle);

		mVideoFullScreenimg = (ImageView) mACTIVITY.findViewById(R.id.player_videofullscreen);
		mVideoFullFullScreen = (ImageView) mACTIVITY.findViewById(R.id.player_fullvideofullscreen);

		// Starts the full-screen bars moved off-screen, so the first hideCtrlLayoutToggle slides
		// them in.
		hideCtrlLayout();
	}

	/**
	 * Called from toggleplayer when mIsReset is true. If there is no network, or the user declines
	 * the mobile data prompt, nothing is prepared and mIsReset stays true, so the next tap tries
	 * again.
	 */
	public void initPlayer() {
		EntryVideoView();
		Logger.i(TAG, mVideoName);
		mVideoView.stopPlayback();
		// Same path rule as downloadvideo: the download folder plus the MD5.getMD5 name of the
		// URL.
		String locaPath = DownloadService.DOWNLOAD_PATH+ MD5.getMD5(mNetUrl);
		boolean fileIsExist = FileUtil.isExist(locaPath);
		// A local file counts only when mDao has no record for the URL; otherwise the video is
		// streamed.
		if (fileIsExist&&!mDao.isExists(mNetUrl)) {// 播放本地
			prepare(locaPath);
			Logger.i(TAG, mVideoName + "存在，播放本地视频");
			// Marks the whole bar as buffered, since a local file raises no buffering updates.
			mVideoSeekBar.setSecondaryProgress(100);
			mVideoFullSeekBar.setSecondaryProgress(100);
		} else {
			boolean isconn=WindowManagerHelper.isNetworkConnected(mACTIVITY);
			if(!isconn){
				mACTIVITY.showToast("没有可用网络", Gravity.BOTTOM, 0, WindowManagerHelper.dp2px(mACTIVITY, 100));
			}else{
					int type=WindowManagerHelper.getConnectedType(mACTIVITY);
					// On mobile data, playback waits for the dialog; prepare is called only from
					// its continue button.
					if(type==ConnectivityManager.TYPE_MOBILE){
						showNetHintDialog();
					}else{
						prepare(mNetUrl);//播放网络视频
					}
			}
			Logger.i(TAG, "播放网络视频");
		}
	}

	private void EntryVideoView() {
		mVideoSeekBar.setProgress(0);
		mVideoSeekBar.setSecondaryProgress(0);
		mVideoFullSeekBar.setSecondaryProgress(0);
		mVideoFullSeekBar.setProgress(0);
	}
	
	/**
	 * Only sets the source and shows the spinner. Playback begins later in onPrepared, which calls
	 * start.
	 */
	public void prepare(String url) {
		Logger.i(TAG, "视频准备");
		mVideoView.setVideoPath(url);
		loading();
		mVideotimetext.setText("00:00/00:00");
		mVideoFulltimetext.setText("00:00/00:00");
		// Cleared so that later toggles resume this source instead of loading it again.
		mIsReset = false;
	}

	/**
	 * Stops the progress loop so the bars freeze, and shows the large play overlay again.
	 */
	public void pause() {
		mVideoView.pause();
		stopPlayerTime();
		mVideoToggleimg.setImageResource(R.drawable.player_start);
		mVideoFullToggleimg.setImageResource(R.drawable.player_start);
		mVideoPlayer.setVisibility(View.VISIBLE);
		mLoading.setVisibility(View.INVISIBLE);
	}

	/**
	 * Like pause, but also rewinds every bar and time label to zero.
	 */
	public void stop() {
		mVideoView.pause();
		stopPlayerTime();
		String Totaltime = DataUtil.stringForTime(0);
		String showtime = Totaltime + "/" + Totaltime;
		mVideoSeekBar.setProgress(0);
		mVideoFullSeekBar.setProgress(0);
		mVideoSeekBar.setSecondaryProgress(0);
		mVideoFullSeekBar.setSecondaryProgress(0);
		mVideotimetext.setText(showtime);
		mVideoFulltimetext.setText(showtime);
		mVideoToggleimg.setImageResource(R.drawable.player_start);
		mVideoFullToggleimg.setImageResource(R.drawable.player_start);
		mVideoPlayer.setVisibility(View.VISIBLE);
		mLoading.setVisibility(View.INVISIBLE);
	}

	public void start() {
		mVideoView.start();
		// Hides the cover image 300 ms after start. onPrepared reposts the same runnable after
		// removing it, so only one stays pending.
		mVideoHandler.postDelayed(mCoverRunnable, 300);
		// Starts the self-reposting refresh loop; it ends only through stopPlayerTime.
		updatePlayerTime();
		mVideoToggleimg.setImageResource(R.drawable.player_pause);
		mVideoFullToggleimg.setImageResource(R.drawable.player_pause);
		mVideoPlayer.setVisibility(View.GONE);
		mLoading.setVisibility(View.GONE);
	}
	
	public Runnable mCoverRunnable=new Runnable() {
		@Override
		public void run() {
			mVideocover.setVisibility(View.GONE);
		}
	};

	/**
	 * Pauses while the buffer fills, but shows the pause icon because playback is expected to go
	 * on when buffering ends.
	 */
	public void loading() {
		mVideoView.pause();
		mLoading.setVisibility(View.VISIBLE);
		mVideoPlayer.setVisibility(View.GONE);
		mVideoToggleimg.setImageResource(R.drawable.player_pause);
		mVideoFullToggleimg.setImageResource(R.drawable.player_pause);
	}

	/**
	 * After pause, the time labels show the full duration on both sides instead of the last
	 * sampled position.
	 */
	public void comple() {
		pause();
		String Totaltime = DataUtil.stringForTime(mDuration);
		String showtime = Totaltime + "/" + Totaltime;
		mVideotimetext.setText(showtime);
		mVideoFulltimetext.setText(showtime);
	}

	public void hideCtrlLayout() {
	
			// Pushes the bottom bar 80 dp down and the title bar 60 dp up. hideCtrlLayoutToggle
			// reads these non-zero offsets as hidden.
			ViewHelper.setTranslationY(mVideoFullNavlayout,
					WindowManagerHelper.dp2px(mACTIVITY, 80));
			Logger.i(TAG, "尾" + mVideoFullNavlayout.getMeasuredWidth() + "----");
			ViewHelper.setTranslationY(mVideoFullTitlelayout,
					-WindowManagerHelper.dp2px(mACTIVITY, 60));
			Logger.i(TAG, "头" + mVideoFullTitlelayout.getMeasuredWidth());
			
	}

	public void hideCtrlLayoutToggle() {
		// Shows the bars only when both are offset. If just one is offset, the else branch runs
		// and slides both out.
		if (ViewHelper.getTranslationY(mVideoFullNavlayout) != 0
				&& ViewHelper.getTranslationY(mVideoFullTitlelayout) != 0) {
			ViewPropertyAnimator.animate(mVideoFullNavlayout).translationY(0)
					.setDuration(200);
			ViewPropertyAnimator.animate(mVideoFullTitlelayout)
					.translationY(0).setDuration(200);
			// Bars that are shown hide themselves after 5 s unless a touch or drag cancels the
			// message.
			sendDelayedHideCtrlLayoutMessage();
		} else {
			removeHideCtrlLayoutMessage();
			ViewPropertyAnimator
					.animate(mVideoFullTitlelayout)
					.translationY(-mVideoFullTitlelayout.getHeight())
					.setDuration(200);
			ViewPropertyAnimator
					.animate(mVideoFullNavlayout)
					.translationY(mVideoFullNavlayout.getHeight())
					.setDuration(200);
		}
	}

	public static final int HIDE_CTRL_LAYOUT = 2;

	/**
	 * Also used to post mCoverRunnable and runable. A hide message acts only when the title bar is
	 * fully shown, so a stale message cannot show the bars instead.
	 */
	public Handler mVideoHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE_CTRL_LAYOUT: {
				if (ViewHelper.getTranslationY(mVideoFullTitlelayout) == 0) {
					hideCtrlLayoutToggle();
				}
				break;
			}
			}
		}
	};

	public void sendDelayedHideCtrlLayoutMessage() {
		// Removing first keeps at most one pending hide message, so every call restarts the 5 s
		// count.
		removeHideCtrlLayoutMessage();
		mVideoHandler.sendEmptyMessageDelayed(HIDE_CTRL_LAYOUT, 5000);
	}

	public void removeHideCtrlLayoutMessage() {
		mVideoHandler.removeMessages(HIDE_CTRL_LAYOUT);
	}

	private void collecvideo() {
		mACTIVITY.collectVideo(mACTIVITY.mUserid, mACTIVITY.mToken, mACTIVITY.mCurrentVideoid);
		// Both collect buttons are disabled after one request and nothing here turns them back on.
		mVideoCollectimg.setEnabled(false);
		mVideoFullCollectimg.setEnabled(false);
	}

	public void fullScreenToggle() {
		if (mIsFullScreen) {
			exitFullScreen();
		} else {
			toFullScreen();
		}
	}

	public void toFullScreen() {
		mIsFullScreen = true;
		// Uses a fresh RelativeLayout.LayoutParams sized to the display height and pinned to all
		// four parent edges, so mVideoArea must sit in a RelativeLayout.
		mACTIVITY.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		mACTIVITY.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, WindowManagerHelper.getDisplayHeight(mACTIVITY));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mVideoArea.setLayoutParams(layoutParams);
		mVideoArea.setPadding(0, 0, 0, 0);

		// 控制控制条的显示
		mVideoSmallNavlayout.setVisibility(View.GONE);
		mVideoFullNavlayout.setVisibility(View.VISIBLE);
		mVideoFullTitlelayout.setVisibility(View.VISIBLE);
		// Hides the rest of the page so that only the player stays visible.
		Fullhide();
	}

	/**
	 * Hides the same views that editShow shows again; the two must change together.
	 */
	public void Fullhide() {
		mACTIVITY.findViewById(R.id.progress_title).setVisibility(View.GONE);
		mACTIVITY.findViewById(R.id.hidelayout1).setVisibility(View.GONE);
		mACTIVITY.mCourseList.setVisibility(View.GONE);
		mACTIVITY.mCoursedec.setVisibility(View.GONE);
		mACTIVITY.mTargetlayout.setVisibility(View.GONE);
	}
	public void editShow() {
		mACTIVITY.findViewById(R.id.progress_title).setVisibility(View.VISIBLE);
		mACTIVITY.findViewById(R.id.hidelayout1).setVisibility(View.VISIBLE);
		mACTIVITY.mCourseList.setVisibility(View.VISIBLE);
		mACTIVITY.mCoursedec.setVisibility(View.VISIBLE);
		mACTIVITY.mTargetlayout.setVisibility(View.VISIBLE);
	}

	public void exitFullScreen() {
		mIsFullScreen = false;
		mACTIVITY.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mACTIVITY.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Restores the saved small params and a 5 dp padding on the left, top and right sides.
		mVideoArea.setLayoutParams(mSmallParams);
		mVideoArea.setPadding(WindowManagerHelper.dp2px(mACTIVITY, 5),
				WindowManagerHelper.dp2px(mACTIVITY, 5),
				WindowManagerHelper.dp2px(mACTIVITY, 5), 0);
		mVideoSmallNavlayout.setVisibility(View.VISIBLE);
		mVideoFullNavlayout.setVisibility(View.GONE);
		editShow();
		mVideoFullTitlelayout.setVisibility(View.GONE);
	}

	/**
	 * Three cases: pause if playing; load through initPlayer if nothing is loaded; otherwise
	 * resume.
	 */
	public void toggleplayer() {
		if (mVideoView.isPlaying()) {
			pause();
		} else {
			if (mIsReset) {
				initPlayer();
			} else {
				start();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each small and full-screen control pair shares a case. The full-screen back button uses
		// fullScreenToggle, so from full screen it exits.
		switch (v.getId()) {
		case R.id.leftbtn:
			mACTIVITY.finish();
			break;
		case R.id.player_videoplayerimg:
			toggleplayer();
			break;
		case R.id.player_fullvideotoggleimg:
		case R.id.player_videotoggleimg:// 播放
			toggleplayer();
			break;
		case R.id.player_fullvideocollectimg:// 收藏
		case R.id.player_videocollectimg:
			collecvideo();
			break;
		case R.id.player_fullvideodownloaderimg:// 下载
		case R.id.player_videodownloaderimg:
			downloadvideo();
			break;
		case R.id.player_fullvideofullscreen:
		case R.id.player_videofullscreen://全屏播放
			fullScreenToggle();
			break;
		case R.id.player_fullback://返回
			fullScreenToggle();
			break;
		}
	}

	//滑动监听
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags seek; runable's own setProgress calls arrive with fromUser false.
		// Example: progress 25 of a 200000 ms video seeks to 50000 ms.
		if (fromUser) {
			mCurPosition = (mDuration * progress) / 100;
			mVideoView.seekTo(mCurPosition);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// The auto-hide is held while the thumb is dragged and started again when the drag ends.
		removeHideCtrlLayoutMessage();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		sendDelayedHideCtrlLayoutMessage();
	}

	public void updatePlayerTime() {
		// A 0 ms post runs the first refresh on the next pass of the main loop, then runable keeps
		// reposting itself.
		mVideoHandler.postDelayed(runable, 0);
	}

	public void stopPlayerTime() {
		mVideoHandler.removeCallbacks(runable);
	}

	/**
	 * Samples the position every 250 ms and updates both bars and both labels. Example: 30000 ms
	 * of 120000 ms gives progress 25. The duration guard avoids dividing by zero.
	 */
	public Runnable runable = new Runnable() {
		@Override
		public void run() {
			mCurPosition = mVideoView.getCurrentPosition();
			if (mDuration <= 0) {
				mProgress = 0;
			} else {
				mProgress = (mCurPosition * 100) / mDuration;
			}
			mVideoSeekBar.setProgress(mProgress);
			mVideoFullSeekBar.setProgress(mProgress);
			String Curtime = DataUtil.stringForTime(mCurPosition);
			String Totaltime = DataUtil.stringForTime(mDuration);
			String showtime = Curtime + "/" + Totaltime;
			mVideotimetext.setText(showtime);
			mVideoFulltimetext.setText(showtime);
			// Reposts itself, so each start must be matched by stopPlayerTime, or refreshes keep
			// running while paused.
			mVideoHandler.postDelayed(runable, 250);
		}
	};

	public void initVideoView() {
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mediaplayer) {
				// A video with no width and no height is treated as a failed load; the reload
				// dialog is offered and start is not called.
				if(mediaplayer.getVideoHeight() == 0 && mediaplayer.getVideoWidth() == 0){
					mACTIVITY.showReLoadDialog("加载视频失败，是否重新加载");
				}else{
					mDuration = mediaplayer.getDuration();
					// MediaPlayer reports -1 when the length is unknown. Clamping to 0 makes
					// runable show progress 0 and the drag seek clamp to 0.
					if (mDuration <= 0) {
						mDuration = 0;
					}
					start();
					mVideoHandler.removeCallbacks(mCoverRunnable);
					mVideoHandler.postDelayed(mCoverRunnable, 300);
					Logger.i(VideoManager.class,
							"时长：" + mDuration + "--当前位置：" + mCurPosition);
				}
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaplayer) {
				// Shows the cover again and freezes the labels at the full duration through
				// comple.
				mVideocover.setVisibility(View.VISIBLE);
				stopPlayerTime();
				comple();
				// The end is reported only when the finished video is both the newest period and
				// the current video.
				if(mACTIVITY.mPeriodid.equals(mACTIVITY.mShowPeriodid)&&mACTIVITY.mVideoid.equals(mACTIVITY.mCurrentVideoid)){
					mACTIVITY.videoendsee(mACTIVITY.mUserid, mACTIVITY.mToken, mACTIVITY.mCourseid,
							mACTIVITY.mCurrentPeriodid, mACTIVITY.mCurrentVideoid);
					Logger.i(TAG, "该视频为最新的一节");
				}
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
				Logger.i(VideoManager.class, "出现错误");
				// Resets the player and sets mIsReset, so the next play rebuilds through
				// initPlayer. Returning true marks the error as handled, so MediaPlayer does not
				// also call the completion listener.
				mediaplayer.reset();
				mIsReset = true;
				pause();
				return true;
			}
		});
		mVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				Logger.i(VideoManager.class, "缓存的长度:" + percent);
				// The percentage fits straight into the seek bars' secondary progress because both
				// use 0 to 100.
				mVideoSeekBar.setSecondaryProgress(percent);
				mVideoFullSeekBar.setSecondaryProgress(percent);
			}
		});
		mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				switch (what) {
				// Buffering stalls and recoveries map onto loading and start, which also stop and
				// restart the refresh loop.
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					Logger.i(VideoManager.class, "缓存卡住了");
					loading();
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					Logger.i(VideoManager.class, "缓存到可以播放的位置了");
					start();
					break;
				default:
					Logger.i(TAG, "setOnInfoListener--"+what+"---"+extra);
					break;
				}
				return true;
			}
		});
		// Every event goes to the gesture detector first. On lift or cancel, the 5 s hide timer
		// restarts, and a horizontal drag commits its seek to mMoveTime.
		mVideoArea.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				final int action = event.getAction();
				Logger.i(TAG, "触控事件--"+action);
				switch (action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					sendDelayedHideCtrlLayoutMessage();
					if (mCurrentEvent != -1) {
						if (mCurrentEvent == CONTROL_PROGRESS) {
							// 设定播放进度
							mVideoView.seekTo(mMoveTime);
							mChangeValue = 0;
							mControlText.setVisibility(View.GONE);
						}
					}
					// Cleared so the next gesture decides its direction anew.
					mCurrentEvent = -1;
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Both network branches match except for the hint text. Type 1, re-download, is offered only
	 * when the finished record and the file both exist; otherwise type 2, a plain download.
	 */
	private void downloadvideo() {
		Logger.i(TAG, "下载按钮");
		boolean isconn=WindowManagerHelper.isNetworkConnected(mACTIVITY);
		if(!isconn){
			mACTIVITY.showToast("无可用网络");
		}else{
			int type=WindowManagerHelper.getConnectedType(mACTIVITY);
			if(type==ConnectivityManager.TYPE_MOBILE){//移动网络===============
				if(mNetUrl==null||"".equals(mNetUrl)){
					mACTIVITY.showToast("该视频错误,不能下载");
				}else{
					//判断状态
					boolean isFinish = mFinishDao.isFinish(mNetUrl);
					// Same local path rule as initPlayer.
					File f = new File(DownloadService.DOWNLOAD_PATH+ MD5.getMD5(mNetUrl));
					if (isFinish&&f.exists()) {// 下载完
						showLoadDialog(1, NETFINISHHINT);
						Logger.i(TAG, "已经下载好了");
					} else{
						showLoadDialog(2, NETLOADHINT);
						Logger.i(TAG, "还没下载");
					}
				}
			}else{//非移动网络===========================================
				if(mNetUrl==null||"".equals(mNetUrl)){
					mACTIVITY.showToast("该视频错误,不能下载");
				}else{
					//判断状态
					boolean isFinish = mFinishDao.isFinish(mNetUrl);
					File f = new File(DownloadService.DOWNLOAD_PATH+ MD5.getMD5(mNetUrl));
					if (isFinish&&f.exists()) {// 下载完
						showLoadDialog(1, FINISHHINT);
						Logger.i(TAG, "已经下载好了");
					} else{
						showLoadDialog(2, LOADHINT);
						Logger.i(TAG, "还没下载");
					}
				}
			}
		}
	}
	
	/**
	 * 移动网络流量提示
	 */
	@SuppressLint("NewApi")
	public void showNetHintDialog(){
		// Continue streams mNetUrl through prepare; this is the only route to playback on mobile
		// data.
		AlertDialog.Builder builder = new AlertDialog.Builder(mACTIVITY,AlertDialog.THEME_TRADITIONAL);
		builder.setTitle("健身房");
		builder.setMessage("您正在使用移动数据网络,会产生流量费用,建议使用wifi网络");
		builder.setCancelable(true);
		builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				prepare(mNetUrl);//播放网络视频
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AlertDialog alertDialog = builder.create();
				alertDialog.dismiss();
			}
		});
		mNetHintDialog=builder.create();
		mNetHintDialog.show();
	}

		/**
		 * 下载对话框
		 * @param type (1.重新下载  2.下载)
		 * @param hint
		 */
		private void showLoadDialog(final int type, String hint) {
			// The dialog and its listeners are built once and reused, so the type lives in a field
			// that the ok button reads at click time.
			mLoadType = type;
			if (mLoadHintDialog == null) {
				mLoadHintDialog = mACTIVITY.createDialog(mACTIVITY,
						R.layout.dialog_exit);
				mLoadHintDialog.findViewById(R.id.btn_cancel)
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dismissLoadDialog();
							}
						});
				mLoadHintDialog.findViewById(R.id.btn_ok).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								// A re-download deletes the local file and the finished record
								// before a new download starts.
								if (1 == mLoadType) {// 重新下载
									// 删除文件和数据库记录
									// 删除文件
									File f = new File(DownloadService.DOWNLOAD_PATH+ MD5.getMD5(mNetUrl));
									f.delete();
									// 删除数据库记录
									mFinishDao.deleteInfo(mNetUrl);
									download();
								} else {// 下载
									download();
								}
								dismissLoadDialog();
							}
						});
			}
			TextView textview = (TextView) mLoadHintDialog .findViewById(R.id.hintmsg);
			textview.setText(hint);
			mLoadHintDialog.show();
		}
		
		/**
		 * Builds one FileInfo from the activity's current video, unfinished and with type 2. The
		 * list is passed as the Serializable extra "filelist", so FileInfo must serialize.
		 */
		private void download() {
			ArrayList<FileInfo> filelist = new ArrayList<FileInfo>();
			FileInfo info = new FileInfo();
			info.setId(mACTIVITY.mVideo.getVideoid());
			info.setFilename(mACTIVITY.mVideo.getPart());
			info.setPeriodname(mACTIVITY.mVideo.getName());
			info.setUrl(mACTIVITY.mVideo.getUrl());
			info.setThumb(mACTIVITY.mVideo.getThumb());
			info.setVideolen(mACTIVITY.mVideo.getLength());
			info.setFinished(0);
			info.setFinished(false);
			info.setVideotype(2);
			info.setCoursename(mACTIVITY.mCoursename);
			filelist.add(info);
			Intent intent = new Intent(mACTIVITY, DownloadService.class);
			intent.setAction(DownloadService.ACTION_START);
			intent.putExtra("filelist", filelist);
			mACTIVITY.startService(intent);
		}

		private void dismissLoadDialog() {
			mLoadHintDialog.dismiss();
		}

	/*
	 * Gesture detection
	 */
	public class MyVideoOnGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			Logger.i(TAG, "手势监听 - - 滑动");
			// Both points are taken from the gesture's first down event (e1), so offsets are
			// cumulative, not per scroll step.
			final int mX = (int) e1.getX(), tX = (int) e2.getX(), mY = (int) e1
					.getY(), tY = (int) e2.getY();
			if (mCurrentEvent != -1) {
				// Once a drag is locked as horizontal, each later scroll only recomputes the seek
				// preview.
				if (mCurrentEvent == CONTROL_PROGRESS) {
					mChangeValue = tX - mX;
					updateContrltime();
				}
			} else {
				// The direction is chosen when one axis moves more than twice the other. Example:
				// dx 50, dy 20 gives 50 - 40 > 0, horizontal. dx 30, dy 20 matches neither test
				// and stays undecided until later scrolls.
				if (Math.abs(tX - mX) - Math.abs(tY - mY) * 2 > 0) {
					Logger.w(TAG, "水平滑动");
					mCurrentEvent = CONTROL_PROGRESS;
					mControlText.setVisibility(View.VISIBLE);
					mChangeValue = tX - mX;
					mCtime = mVideoView.getCurrentPosition();
					updateContrltime();
				} else if (Math.abs(tY - mY) - Math.abs(tX - mX) * 2 > 0) {
					Logger.w(TAG, "垂直滑动");
					// A vertical drag only sets CONTROL_VOLUM here; the touch listener's lift code
					// acts on CONTROL_PROGRESS only.
					mCurrentEvent = CONTROL_VOLUM;
				}
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		private void updateContrltime() {
			// A swipe across the full width moves 60 s. Example: a 250 px drag on a 1000 px area
			// adds 15000 ms, so from 40000 ms the target is 55000 ms, clamped to between 0 and
			// mDuration.
			int changeTime = (int) (mChangeValue * 1.0 / mVideoArea.getWidth()
					* 60 * 1000);
			mMoveTime = mCtime + changeTime;
			if (mMoveTime > mDuration) {
				mMoveTime = mDuration;
			}
			if (mMoveTime < 0) {
				mMoveTime = 0;
			}
			String Curtime = DataUtil.stringForTime(mMoveTime);
			String Totaltime = DataUtil.stringForTime(mDuration);
			mControlText.setText(Curtime + "/" + Totaltime);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Logger.i(TAG, "onSingleTapUp");
			// A double tap switches between full screen and small mode.
			fullScreenToggle();
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			Logger.i(TAG, "这是点击监听");
			// A new touch cancels the pending hide; the touch listener starts it again when the
			// finger lifts.
			removeHideCtrlLayoutMessage();
			return super.onDown(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Logger.i(TAG, "onSingleTapUp");
			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Logger.i(TAG, "onSingleTapConfirmed");
			// Fires only once no second tap has followed, so a double tap does not also toggle the
			// bars.
			hideCtrlLayoutToggle();
			return super.onSingleTapConfirmed(e);
		}

	}

	/**
	 * Values for mCurrentEvent; -1 means no direction has been chosen yet.
	 */
	public static final int CONTROL_PROGRESS = 1;
	public static final int CONTROL_VOLUM = 2;

	}
