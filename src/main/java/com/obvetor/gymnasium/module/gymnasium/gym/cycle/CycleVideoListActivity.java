/*
 * Lists the videos of one course period and lets the user select several and send them to a
 * download service. The period and course name come in the intent, and one request loads the
 * videos into CycleVideoListAdapter. A menu-button press outside select state switches the adapter
 * into it; a press inside select state opens a popup with download and select-all entries. In
 * select state a tap toggles an item and updates the select-all label; otherwise it opens the
 * player. Back and the left button leave select state before they close the screen.
 */
package com.obvetor.gymnasium.module.gymnasium.gym.cycle;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.PeriodsBean;
import com.obvetor.gymnasium.common.bean.VideosBean;
import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.common.helper.util.TokenErr;
import com.obvetor.gymnasium.common.helper.view.WindowManagerHelper;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.RequestError;
import com.obvetor.gymnasium.framework.AbsBaseActivity;
import com.obvetor.gymnasium.module.download.bean.FileInfo;
import com.obvetor.gymnasium.module.download.service.DownloadService;
import com.obvetor.gymnasium.module.player.PlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周期课视频列表
 */
public class CycleVideoListActivity extends AbsBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private TextView mDayText;
	private TextView mPeriodText;
	private ListView mCourseVideoListView;
	private CycleVideoListAdapter mCourseVideoListAdapter;
	private String mPeriodName,mDay,mCourseName,mPeriodid;
	private List<VideosBean.Videos> mVideosList=new ArrayList<VideosBean.Videos>();
	private int mPager=1,mRows=100;
	private PopupWindow  mMenu;
	private View mMenuContent;
	private ListView mMenulistView;
	private MenuAdapter mMenuAdaper;
	/**
	 * Menu entries are identified by these label strings: the menu tap handler compares the tapped
	 * text with them by equals, so the menu array must hold only these values.
	 */
	public static final String mCancelSelect = "取消全选";
	public static final String mDownLoadStr = "下载";
	public static final String mAllSelectStr = "全部选择";
	private String[] mMenuitems2 = { mDownLoadStr, mAllSelectStr };
	/**
	 * mMenuitems and mMenuitems2 start as the same array object, so a write through either name
	 * changes both. Index 1 holds either the select-all or the cancel-selection label.
	 */
	private String[] mMenuitems = mMenuitems2;
	private String TAG=CycleVideoListActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cyclevideolist);
		initUI();
		initData();
		initListener();
	}

	private void initListener() {
		leftbtn.setOnClickListener(this);
		rightbtnImg.setOnClickListener(this);
		mCourseVideoListView.setOnItemClickListener(this);
	}
	private void initData() {
		Intent i=getIntent();
		if(i!=null){
			// Expects the Periods object put as "period" by CycleCourseListActivity; its title,
			// name and id drive the header texts and the video request.
			PeriodsBean.Periods period=(PeriodsBean.Periods) i.getSerializableExtra("period");
			mPeriodName=period.getTitle();
			mDay=period.getName();
			mPeriodid=period.getPeriodid();
			mCourseName=i.getStringExtra("courseName");
		}
		mDayText.setText(mDay);
		mPeriodText.setText(mPeriodName);

		// getVideos only starts the request; its listener later replaces mVideosList and hands it
		// to the adapter built below.
		getVideos(mPager, mRows, mPeriodid);
		mCourseVideoListAdapter=new CycleVideoListAdapter(this,mVideosList);
		mCourseVideoListView.setAdapter(mCourseVideoListAdapter);
	}
	
	private void initUI() {
		InitTile(this);
		setRightVisiable(true, null, R.drawable.appcolor_menu);
		mDayText = (TextView)findViewById(R.id.cycle_day);
		mPeriodText = (TextView)findViewById(R.id.cycle_coursename);
		mCourseVideoListView = (ListView)findViewById(R.id.cycle_coursevideolist);
		
		initMenu();
	}
	
	
	 public void initMenu() {
		 LayoutInflater inflater = LayoutInflater.from(this);
		 mMenuContent = inflater.inflate(R.layout.gym_cycle_video_menu, null);
		 mMenulistView = (ListView) mMenuContent.findViewById(R.id.gym_videomenu_list);
		 mMenuAdaper = new MenuAdapter();
		 
		 View topline = inflater.inflate(R.layout.line, null);
		 View bottomline = inflater.inflate(R.layout.line, null);
		 mMenulistView.addHeaderView(topline);
		 mMenulistView.addFooterView(bottomline);
		 mMenulistView.setAdapter(mMenuAdaper);
		 mMenulistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  @Override
		  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			  // 列表带有头部分割线，菜单项下标需减一
			  int index = position - 1;
			  // The header gives index -1 and the footer line, at position length + 1, gives index
			  // == length. Both fail this check, so the tap is ignored and the menu stays open.
			  if (index >= 0 && index < mMenuitems.length) {
				  String item = mMenuitems[index];
				  if (mDownLoadStr.equals(item)) {
					  downloadVideo();
					  // Download uses the current selection; leaving select state afterwards also
					  // resets the select-all label.
					  exitEditState();
				  } else if (mAllSelectStr.equals(item)) {
					  mCourseVideoListAdapter.allselect();
					  // Writing the swapped label back into the array flips the entry for the next
					  // tap, so select all becomes cancel selection and back again.
					  mMenuitems[index] = mCancelSelect;
				  } else if (mCancelSelect.equals(item)) {
					  mCourseVideoListAdapter.noselect();
					  mMenuitems[index] = mAllSelectStr;
				  }
				  dismissMenu();
			  }
		  }
		 });
		 // The popup is 100 dp wide, as tall as its content, and focusable, and outside touches
		 // are enabled so a tap outside closes it. Closing it restores the normal menu icon.
		 mMenu = new PopupWindow(mMenuContent, WindowManagerHelper.dp2px(this, 100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		 mMenu.setOutsideTouchable(true);
		 mMenu.setBackgroundDrawable(new ColorDrawable(Color.argb(51, 0, 0, 0)));
		 mMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			 @Override
			 public void onDismiss() {
				 rightbtnImg.setImageResource(R.drawable.appcolor_menu);
			 }
		 });
	 }

	 public void showMenu(){
		 // The first press only switches the adapter into select state. Each press after that
		 // refreshes the menu labels, drops the popup below the menu icon and shows the white icon
		 // until the popup is dismissed.
		 if (mCourseVideoListAdapter.ismIsSelectState()) {
			 mMenuitems=mMenuitems2;
			 mMenuAdaper.notifyDataSetChanged();
			 mMenu.showAsDropDown(rightbtnImg, 0, 0);
			 rightbtnImg.setImageResource(R.drawable.white_menu);
		} else {
			mCourseVideoListAdapter.setmIsSelectState(true);
		}
	 }

	 public void dismissMenu() {
		 if (mMenu != null && mMenu.isShowing()) {
			 mMenu.dismiss();
		 }
	 }
	 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The video list has no header, so position indexes mVideosList directly, the same list
		// handed to the adapter.
		if (mCourseVideoListAdapter.ismIsSelectState()) {
			VideosBean.Videos videoItem = mVideosList.get(position);
			mCourseVideoListAdapter.selectItem(videoItem);
			// 判断全选按钮的状态
			if (mCourseVideoListAdapter.getmSelectList().size() == mVideosList.size()) {
				// When the adapter's selection list is as long as the whole video list, the menu
				// offers cancel selection; otherwise it offers select all.
				mMenuitems2[1] = mCancelSelect;
			} else {
				mMenuitems2[1] = mAllSelectStr;
			}
			
		} else {
			VideosBean.Videos video=mVideosList.get(position);
			toPlayerActivity(mCourseName,video.getPeriod_name(),video.getVideo_name(), video.getVideoid(), video.getThumb(), 2);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbtn:
			// The left button and the back key follow one rule: a press in select state leaves it,
			// and a press outside it finishes the activity.
			if (mCourseVideoListAdapter.ismIsSelectState()) {
				exitEditState();
			} else {
				finish();
			}
			break;
		case R.id.rightbtn_image:
			showMenu();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key is handled here and returns false without calling the base handler; every
		// other key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mCourseVideoListAdapter.ismIsSelectState()) {
				exitEditState();
			} else {
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	  
	private void exitEditState() {
		mCourseVideoListAdapter.setmIsSelectState(false);
		// Index 1 is reset so the next menu shows select all again.
		mMenuitems2[1] = mAllSelectStr;
		rightbtnImg.setImageResource(R.drawable.appcolor_menu);
	}
	  
	/**
	 * The courseId argument is stored under the videoId key; this class's only call passes the
	 * video's id there and 2 as type.
	 */
	public void toPlayerActivity(String coursename,String periodName,String videoname,String courseId,String thumb,int type) {
		Intent i = new Intent(this,PlayerActivity.class);
		i.putExtra("courseName", coursename);
		i.putExtra("periodName", periodName);
		i.putExtra("videoName", videoname);
		i.putExtra("videoId", courseId);
		i.putExtra("videothumb", thumb);
		i.putExtra("type", type);
		startActivity(i);
	}

	/**
	 * 下载视频
	 */
	private void downloadVideo() {
		// Reads the adapter's selection field directly. Each selected video becomes one FileInfo
		// of video type 2 that carries the course and period names. The whole list goes to
		// DownloadService in one ACTION_START intent, so an empty selection still starts the
		// service with an empty list.
		List<VideosBean.Videos> selectList = mCourseVideoListAdapter.mSelectList;

		ArrayList<FileInfo> filelist = new ArrayList<FileInfo>();
		StringBuffer sb = new StringBuffer();
		for (VideosBean.Videos video : selectList) {
			// The URLs are gathered only for the log line at the end, each ended by CRLF.
			sb.append(video.getUrl()).append("\r\n");
			
			FileInfo info = new FileInfo();
			info.setId(video.getVideoid());
			info.setFilename(video.getVideo_name());
			info.setUrl(video.getUrl());
			info.setThumb(video.getThumb());
			info.setAcount(video.getAcount());
			info.setVideolen(video.getLength());
			info.setFinished(0);
			info.setIscollect(video.getIscollect());
			info.setFinished(false);
			info.setVideotype(2);
			info.setCoursename(mCourseName);
			info.setPeriodname(mPeriodName);
			filelist.add(info);
		}

		Intent i = new Intent(this, DownloadService.class);
		i.setAction(DownloadService.ACTION_START);
		i.putExtra("filelist", filelist);
		startService(i);
		Logger.i(TAG, "视频uri："+sb.toString());
	}
	

	public class MenuAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Counts whichever array mMenuitems points at, so a changed label shows after
			// notifyDataSetChanged, which showMenu calls.
			return mMenuitems.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				// Recycled item views are reused, and only their label text is rebound.
				convertView = LayoutInflater.from(CycleVideoListActivity.this).inflate(R.layout.gym_cycle_video_menu_item, parent, false);
			}
			TextView menuitemtext = (TextView) convertView.findViewById(R.id.gym_videolist_menuitem_text);
			menuitemtext.setText(mMenuitems[position]);
			return convertView;
		}
	}
	
	private List<String> getList(){
		List<String> list =new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			list.add("我是假数据--00"+i);
		}
		return list;
		
	}
	
	/**
	 * 获取所有视频
	 * @param page
	 * @param rows
	 * @param periodid
	 */
	private void getVideos(int page, int rows, String periodid) {
		// Requests page 1 with up to 100 rows for the period. On OK with at least one row, the
		// first row's videos replace both mVideosList and the adapter's full list, so item taps
		// index the same list the adapter shows.
		showProgressDialog(this, getResources()
				.getString(R.string.loading_hint));
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", page + "");
		params.put("rows", rows + "");
		params.put("periodid", periodid);
		HttpAPI.createAndStartPostRequest(this, "/jsf/api/fitness/videos.do", params,
				null, VideosBean.class, new Response.Listener<VideosBean>() {

					@Override
					public void onResponse(VideosBean response) {
						if (response.getRESULT() == Constants.OK) {
							if (response.getRows() != null && response.getRows().size() > 0) {
								// 客户的所有视频列表
								mVideosList = response.getRows().get(0)
										.getVideos();
								mCourseVideoListAdapter
										.setmAllList(mVideosList);
								mCourseVideoListAdapter.notifyDataSetChanged();
							}
						} else if (response.getRESULT() == Constants.ERR) {
							showToast(response.getRESULTDESC());
						}
						TokenErr.err(CycleVideoListActivity.this,
								(GymnasiumApplication) getApplication(),
								response.getRESULT());
						dismissProgressDialog();
					}
				}, new ErrListener());
	}
	/**
	 * Works like the course list's handler: it reports the Volley error and closes the loading
	 * dialog.
	 */
	private class ErrListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			RequestError.Error(error);
			dismissProgressDialog();
		}
	}

}
