/*
 * Shows a paged, pull-to-refresh list of courses that can be filtered through a two-level category
 * popup. onCreateView finds the views, registers for EventBus events, requests the category tree
 * and the first page of all courses, then wires the listeners. Tapping the header opens the first
 * menu: its top entry reloads all courses, and any other entry opens a second menu of that
 * category's children, beside it. Picking a child loads that category's courses. The fields mPage,
 * mIsAll, mCategoryid and mType are shared between the menu clicks, the refresh/load-more
 * callbacks and the response listeners, and decide which endpoint and page are fetched next.
 */
package com.obvetor.gymnasium.module.gymnasium.gym;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.CategorysBean;
import com.obvetor.gymnasium.common.bean.CategorysBean.CategorysEntity;
import com.obvetor.gymnasium.common.bean.CategorysBean.Children;
import com.obvetor.gymnasium.common.bean.CoursesBean;
import com.obvetor.gymnasium.common.bean.CoursesBean.CoursesRows;
import com.obvetor.gymnasium.common.bean.LoginInfo;
import com.obvetor.gymnasium.common.helper.view.WindowManagerHelper;
import com.obvetor.gymnasium.common.helper.widget.mflistview.MFListView;
import com.obvetor.gymnasium.common.helper.widget.mflistview.MFListView.OnRefreshListener;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.RequestError;
import com.obvetor.gymnasium.framework.AbsBaseFragment;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;
import com.obvetor.gymnasium.module.gymnasium.gym.cycle.CycleCourseListActivity;
import com.obvetor.gymnasium.module.gymnasium.me.progress.ProgressActivity2;
import com.obvetor.gymnasium.module.player.PlayerActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class GymFragment extends AbsBaseFragment implements OnClickListener,OnItemClickListener,OnRefreshListener{

	private static final String TAG = GymFragment.class.getSimpleName();
	private MainActivity mContext;
	private View mMainView;
	private LinearLayout mCourseLayout;
	private PopupWindow mFirstMenu;
	private ImageView mArrow;
	private PopupWindow mSecondMenu;
	/**
	 * Starts as 5 dp and is converted to pixels in initData; it is the horizontal gap between the
	 * first and second menus.
	 */
	private int mHorizontalSpace = 5;
	private ListView mFirstMenuListview;
	/**
	 * Offsets passed to showAsDropDown relative to mCourseLayout: the first pair centres the first
	 * menu under the header, the second pair places the second menu to its right at the tapped
	 * row's height.
	 */
	private int mFirstOffsetX,mFirstOffsetY,mSecondOffsetX,mSecondOffsetY;
	private int mLastBtnWidth;//第一级按钮的宽度
	private List<String> mFirstMenulist = new ArrayList<String>();
	private View mFirstMenuContextView;
	private TextView mCourseText;
	private GymFirstMenuAdapter mFirstMenuListAdapter;
	private int mMenuPadding;
	private View mSecondMenuContentView;
	private List<String> mSecondMenuList;
	private GymSecondMenuAdapter mSecondMenulistAdapter;
	private ListView mSecondMenuListView;
	/**
	 * Index into entitylist and Alllist of the category whose children are shown; it is -1 until a
	 * non-top first-menu entry is tapped.
	 */
	private int mIndex = -1;
	private MFListView mCourseListView;
	private CourseListAdapter mAdapter;
	/**
	 * Next page to request; each successful response increments it, and a refresh resets it to 1.
	 */
	private int mPage = 1;
	private int mRows = 10;
	private List<CoursesRows> mCourseList = new ArrayList<CoursesBean.CoursesRows>();
	private String mUserid;
	private int mFirsPaddingTop;
	private static final int DEFAULTROWS = 10;
	/**
	 * Chooses the endpoint for refresh and load-more: all courses when true, the category list
	 * when false.
	 */
	private boolean mIsAll = true;
	private ArrayList<CategorysEntity> entitylist = new ArrayList<CategorysEntity>();
	/**
	 * One list of child names per category, in entitylist order, so showSecondMenu can pick the
	 * children by mIndex.
	 */
	private List<List<String>> Alllist = new ArrayList<List<String>>();
	/**
	 * Set only by successful responses, so refresh and load-more repeat the last category that
	 * actually loaded.
	 */
	private String mCategoryid;
	private int mType;
	public static final String OPEN_COURSE = "open_course";
	public static final String REFRESH_COURSE = "refresh_course";
	/**
	 * The course last opened without being owned; the OPEN_COURSE event updates this row.
	 */
	private CoursesRows mCurrentCourse;
	private Handler mHandler = new Handler();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_main_gym, container,
				false);
		mContext = (MainActivity) getActivity();
		// initUI must come first, because initData and initListenr use the views it finds.
		initUI();
		initData();
		initListenr();
		return mMainView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initListenr() {
		mCourseLayout.setOnClickListener(this);
		mCourseListView.setOnItemClickListener(this);
		mCourseListView.setOnRefreshListener(this);
	}

	private void initData() {
		// Paired with the unregister in onDestroy; the two private @Subscriber methods below
		// receive the events.
		EventBus.getDefault().register(this);
		getCategoryList();
		// Runs before any categories have arrived, so the menus start with only the all-courses
		// entry; getCategoryList rebuilds them once data comes back.
		initMenu();
		LoginInfo info = GymnasiumApplication.mInfo;
		mUserid = info.getUserid();
		getAllCourseList(mPage, mRows, mUserid, true);
		mHorizontalSpace = WindowManagerHelper.dp2px(mContext, mHorizontalSpace);
		mMenuPadding = WindowManagerHelper.dp2px(mContext, 5);
		mAdapter = new CourseListAdapter(mContext, mCourseList);
		mCourseListView.setAdapter(mAdapter);
		mFirstOffsetY = 0;
		// The first menu's top padding is set to 0 in initFirstMenu, so the second menu's base Y
		// offset is 0 and only the tapped row's top moves it down.
		mSecondOffsetY = mFirstOffsetY + mFirsPaddingTop;
	}

	private void initMenu() {
		mFirstMenulist.clear();
		// Each category adds its name to the first menu and its children's names to Alllist,
		// keeping both lists aligned by index.
		for(int i = 0; i < entitylist.size(); i++){
			CategorysEntity categorysEntity = entitylist.get(i);
			mFirstMenulist.add(categorysEntity.getName());
			List<Children> children = categorysEntity.getChildren();
			List<String> list = new ArrayList<String>();
			for(int j = 0; j < children.size(); j++){
				list.add(children.get(j).getName());
			}
			Alllist.add(list);
		}
		// Inserted at the head after the loop, so first-menu position p > 0 refers to entitylist
		// index p - 1.
		mFirstMenulist.add(0, "全部课程");
		mFirstMenu = initFirstMenu();
		mSecondMenu = initSecondMenu();
	}

	private void initUI() {
		showProgressDialog(mContext, "正在加载数据");
		mCourseLayout = (LinearLayout) mMainView.findViewById(R.id.gymfragment_classlayout);
		mCourseText = (TextView) mMainView.findViewById(R.id.gymfragment_classtext);
		mArrow = (ImageView) mMainView.findViewById(R.id.gymfragment_arrows);
		mCourseListView = (MFListView) mMainView.findViewById(R.id.gymfragment_classlist);
		mCourseListView.setPullRefreshEnable(true);
		mCourseListView.setPullLoadEnable(false);
	}

	private PopupWindow initFirstMenu() {
		mFirstMenuContextView = LayoutInflater.from(mContext).inflate(R.layout.gym_menu, null);
		mFirstMenuListview = (ListView) mFirstMenuContextView.findViewById(R.id.gym_menulist);
		mFirstMenuContextView.setPadding(mMenuPadding,0,mMenuPadding,0);
		mFirsPaddingTop = mFirstMenuContextView.getPaddingTop();
		mFirstMenuListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mFirstMenuListAdapter.setIndex(position);
				// The top entry switches back to all courses from page 1 and closes the menus;
				// other entries only open the second menu.
				if(position == 0){
					mPage = 1;
					mIsAll = true;
					String coursename = mFirstMenulist.get(0);
					mCourseText.setText(coursename);
					getAllCourseList(mPage, mRows, mUserid,true);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							dismissFirstMenu();
						}
					}, 50);
				}else{
					// getChildAt counts visible child views, so the adapter position is taken
					// less the first visible one.
					View rowView = mFirstMenuListview.getChildAt(position - mFirstMenuListview.getFirstVisiblePosition());
					int top = rowView.getTop();
					Log.w(TAG, "top:" + top);
					mIndex = position - 1;
					// Example: a 300 px header and a 200 px menu give mFirstOffsetX 50; with an
					// unchanged header width the middle term is 0, so X = 50 + 0 + 200 + 10 (5 dp
					// at density 2) = 260, just right of the first menu.
					mSecondOffsetX = mFirstOffsetX + ((mCourseLayout.getWidth() - mLastBtnWidth) / 2) + mFirstMenu.getWidth() + mHorizontalSpace;
					showSecondMenu(mCourseLayout, mSecondOffsetX, mSecondOffsetY + top, mIndex);
				}
			}
		});
		mFirstMenuListAdapter = new GymFirstMenuAdapter(mContext, mFirstMenulist);
		mFirstMenuListview.setAdapter(mFirstMenuListAdapter);
		// Fixed 100 dp wide and focusable; the translucent background drawable is what lets
		// outside touches dismiss it.
		PopupWindow popupWindow = new PopupWindow(mFirstMenuContextView, WindowManagerHelper.dp2px(mContext, 100), LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(150, 0, 0, 0)));
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Undoes the white text set in showFirstMenu, clears the highlight, and closes the
				// second menu so it never stays open alone.
				mCourseText.setTextColor(mContext.getResources().getColor(R.color.app_color));
				mFirstMenuListAdapter.setIndex(-1);
				dismissSecondMenu();
			}
		});
		return popupWindow;
	}

	private PopupWindow initSecondMenu() {
		mSecondMenuContentView = LayoutInflater.from(mContext).inflate(R.layout.gym_menu, null);
		mSecondMenuListView = (ListView) mSecondMenuContentView.findViewById(R.id.gym_menulist);
		mSecondMenuContentView.setPadding(mMenuPadding,0,mMenuPadding,0);
		mSecondMenuList = new ArrayList<String>();
		mSecondMenulistAdapter = new GymSecondMenuAdapter(mContext, mSecondMenuList);
		mSecondMenuListView.setAdapter(mSecondMenulistAdapter);
		mSecondMenuListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSecondMenulistAdapter.setIndex(position);
				mCourseText.setText(mSecondMenulistAdapter.getmList().get(position));
				// mIndex was set by the first-menu click that opened this menu, so position
				// indexes that category's children.
				String categoryid = entitylist.get(mIndex).getChildren().get(position).getCategoryid();
				mPage = 1;
				mIsAll = false;
				// The type sent is the first-menu position (mIndex + 1); e.g. a child of the
				// second category is requested with type 2.
				getCourseList(mPage, mRows, categoryid, mIndex+1, mUserid,true);
				mCourseListView.setPullLoadEnable(true);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissFirstMenu();
					}
				}, 50);
			}
		});
		PopupWindow popupWindow = new PopupWindow(mSecondMenuContentView, WindowManagerHelper.dp2px(mContext, 100), LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// With touch-modal off, touches outside this popup reach the windows behind it, so the
		// first menu stays usable while this one is open.
		setPopupWindowTouchModal(popupWindow, false);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(150, 0, 0, 0)));
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mSecondMenulistAdapter.setIndex(-1);
				mFirstMenuListAdapter.setIndex(-1);
			}
		});
		return popupWindow;
	}
	
	private void showFirstMenu() {
		mCourseText.setTextColor(mContext.getResources().getColor(R.color.white));
		// Recomputed on each show, which also caches the header width in mLastBtnWidth for the
		// second-menu offset.
		mFirstOffsetX = getFirstMenuOffsetX(mFirstMenu, mCourseLayout);
		if(mFirstMenu != null){
			mFirstMenu.showAsDropDown(mCourseLayout, mFirstOffsetX, mFirstOffsetY);
		}
	}
	
	private void showSecondMenu(View relView, int offsetx,int offsety,int position) {
		mSecondMenu.showAsDropDown(relView, offsetx, offsety);
		// The second menu's adapter gets its child list after the popup is shown;
		// notifyDataSetChanged redraws the rows.
		mSecondMenulistAdapter.setmList(Alllist.get(position));
		mSecondMenulistAdapter.notifyDataSetChanged();
	}
	
	private void dismissSecondMenu() {
		if(mSecondMenu.isShowing()){
			mSecondMenu.dismiss();
		}
	}
	
	private void dismissFirstMenu() {
		// Closes the second menu explicitly; dismissing the first one also triggers its listener,
		// which checks again.
		if(mSecondMenu.isShowing()){
			mSecondMenu.dismiss();
		}
		mFirstMenu.dismiss();
	}
	
	private int getFirstMenuOffsetX(PopupWindow popupWindow, View btn) {
		if(popupWindow == null) return 0;
		int width = popupWindow.getWidth();
		mLastBtnWidth = btn.getWidth();
		// Centres the popup under the button; e.g. a 300 px button and a 200 px popup give 50, and
		// a popup wider than the button gives a negative, left-shifting value.
		return (mLastBtnWidth - width) / 2;
	}
	
	private class ErrListener implements ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Shared failure path for every request: besides reporting the error it closes the
			// dialog and stops both list indicators so no spinner is left running.
			RequestError.Error(error);
			dismissProgressDialog();
			mCourseListView.stopRefresh();
			mCourseListView.stopLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gymfragment_classlayout:
			// If the categories have not loaded yet, a tap requests them again instead of opening
			// a menu; a later tap shows it.
			if(entitylist == null || entitylist.size() == 0){
				getCategoryList();
			}else{
				showFirstMenu();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// List positions run one ahead of mCourseList; the bounds check ignores positions that
		// match no course.
		position = position - 1;
		if(position < 0 || position >= mCourseList.size()){
			return;
		}
		CoursesRows courseBean = mCourseList.get(position);
		int type = courseBean.getType();
		// Type 1 goes straight to the player; other types open the progress page if already owned,
		// or the sub-course list otherwise.
		if(type == 1){
			toPlayerActivity(courseBean.getName(), courseBean.getTrainid(),type);
		}else{
			boolean ishave = courseBean.isIshave();
			if(ishave){
				toProgressActivity(courseBean.getTrainid(), courseBean.getName());
			}else{
				toCycleCourseListActivity(courseBean.getName(),courseBean.getTrainid());
				mCurrentCourse = courseBean;
			}
		}
	}

	@Subscriber(tag = OPEN_COURSE)
	private void openCourse(boolean isOpen) {
		// Depends on mCurrentCourse having been set by onItemClick before the event arrives.
		mCurrentCourse.setIshave(isOpen);
		mAdapter.notifyDataSetChanged();
	}
	@Subscriber(tag = REFRESH_COURSE)
	private void refreshCourse(boolean refresh) {
		onRefresh();
	}
	
	@Override
	public void onRefresh() {
		// Resetting to page 1, together with way = true, makes the response replace the list
		// rather than append to it.
		mPage = 1 ;
		if(mIsAll){
			getAllCourseList(mPage, mRows, mUserid, true);
		}else{
			getCourseList(mPage, mRows, mCategoryid, mType, mUserid, true);
		}
		mCourseListView.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore() {
		// mPage already points past the last loaded page; e.g. after the first load it is 2, so
		// this fetches page 2 and appends.
		if(mIsAll){
			getAllCourseList(mPage, mRows, mUserid, false);
		}else{
			getCourseList(mPage, mRows, mCategoryid, mType, mUserid, false);
		}
	}
	
	/**
	 * @Title: toCycleCourseListActivity
	 * @Description: 进入子课单页
	 * @param @param courseName
	 * @param @param courseId
	 * @return void
	 */
	public void toCycleCourseListActivity(String courseName, String courseId) {
		Intent intent = new Intent(mContext, CycleCourseListActivity.class);
		intent.putExtra("courseName", courseName);
		intent.putExtra("courseId", courseId);
		startActivity(intent);
	}
	/**
	 * @Title: toProgressActivity
	 * @Description: 进入我的课程进度页
	 * @param @param courseid
	 * @param @param coursename
	 * @return void
	 */
	private void toProgressActivity(String courseid, String coursename) {
		Intent intent = new Intent(mContext ,ProgressActivity2.class);
		intent.putExtra("courseid", courseid);
		intent.putExtra("coursename", coursename);
		startActivityForResult(intent, 0);
	}
	/**
	 * @Title: toPlayerActivity
	 * @Description: 进入视频页面
	 * @param @param courseName
	 * @param @param courseId
	 * @return void
	 */
	public void toPlayerActivity(String courseName, String courseId,int type) {
		Intent intent = new Intent(mContext, PlayerActivity.class);
		intent.putExtra("videoName", courseName);
		intent.putExtra("videoId", courseId);
		intent.putExtra("type", type);
		startActivity(intent);
	}
	/**
	 * setTouchModal is not public on PopupWindow, so it is looked up and invoked through
	 * reflection; any failure is only printed, and the popup keeps its default.
	 */
	public static void setPopupWindowTouchModal(PopupWindow popupWindow,
			boolean touchModal) {
		if (null == popupWindow) {
			return;
		}
		Method method;
		try {
			method = PopupWindow.class.getDeclaredMethod("setTouchModal",
					boolean.class);
			method.setAccessible(true);
			method.invoke(popupWindow, touchModal);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getCategoryList() {
		Listener<CategorysBean> listener = new Response.Listener<CategorysBean>() {
			@Override
			public void onResponse(CategorysBean bean) {
				// A successful result with entities replaces the category list and rebuilds both
				// menus; a failed result shows the server's description.
				if(bean.getRESULT() == Constants.OK){
					if(bean.getEntity() != null){
						entitylist.clear();
						entitylist.addAll(bean.getEntity());
						initMenu();
					}
				}else{
					mContext.showToast(bean.getRESULTDESC());
				}
			}
		};
		String url = "/jsf/api/fitness/category.do";
		HttpAPI.createAndStartPostRequest(mContext, url, null, null, CategorysBean.class, listener, new ErrListener());
	}
	
	private void getAllCourseList(int page,int rows,String userid,final boolean way) {
		showProgressDialog(mContext, "正在加载中...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", page + "");
		params.put("rows", rows + "");
		// The user id is sent only when the login info has one.
		if(userid != null){
			params.put("userid", userid);
		}
		Listener<CoursesBean> listener = new Response.Listener<CoursesBean>() {
			@Override
			public void onResponse(CoursesBean bean) {
				if(bean.getRESULT() == Constants.OK){
					List<CoursesRows> rows = bean.getRows();
					if(rows == null || rows.size() == 0){
						mCourseListView.setPullLoadEnable(false);
						dismissProgressDialog();
					}
					if(rows != null){
						// A page shorter than mRows is taken as the last one; e.g. 7 rows out of
						// 10 turns load-more off.
						if(rows.size() < mRows){
							mCourseListView.setPullLoadEnable(false);
						}else{
							mCourseListView.setPullLoadEnable(true);
						}
					}
					// A refresh adopts the returned list and hands it to the adapter; a load-more
					// appends to the current list.
					if(way){
						mCourseList = rows;
						mAdapter.setmCurrentList(mCourseList);
					}else{
						if(rows != null){
							mCourseList.addAll(rows);
						}
					}
					// Incremented on every successful response, even an empty page, so the next
					// load-more asks for the following page.
					mPage ++;
					mAdapter.notifyDataSetChanged();
				}else{
					mContext.showToast(bean.getRESULTDESC());
				}
				dismissProgressDialog();
				mCourseListView.stopRefresh();
				mCourseListView.stopLoadMore();
			}
		};
		String url = "/jsf/api/fitness/all.do";
		HttpAPI.createAndStartPostRequest(mContext, url, params, null, CoursesBean.class, listener, new ErrListener());
	}
	
	private void getCourseList(int page,int rows,final String categoryid,
			final int type,String userid,final boolean way) {
		showProgressDialog(mContext, "正在加载中...");
		Map<String, String> params =  new HashMap<String, String>();
		params.put("page", page + "");
		params.put("rows", rows + "");
		params.put("type", type + "");
		params.put("categoryid", categoryid);
		if(userid != null){
			params.put("userid", userid);
		}
		
		Listener<CoursesBean> listener = new Response.Listener<CoursesBean>() {
			@Override
			public void onResponse(CoursesBean bean) {
				if(bean.getRESULT() == Constants.OK){
					// Recorded only after success, so a failed switch leaves refresh and load-more
					// on the previous category.
					mCategoryid = categoryid;
					List<CoursesRows> rows = bean.getRows();
					if(rows == null || rows.size() == 0){
						mCourseListView.setPullLoadEnable(false);
						dismissProgressDialog();
					}
					
					if(rows != null){
						if(rows.size() < mRows){
							mCourseListView.setPullLoadEnable(false);
						}else{
							mCourseListView.setPullLoadEnable(true);
						}
					}
					if(way){
						mCourseList = rows;
						mAdapter.setmCurrentList(mCourseList);
						// mType changes only on a refreshing load, which is how every category
						// switch is requested.
						mType = type;
					}else{
						if(rows != null){
							mCourseList.addAll(rows);
						}
					}
					
					mPage ++;
					mAdapter.notifyDataSetChanged();
				} else {
					mContext.showToast(bean.getRESULTDESC());
				}
				dismissProgressDialog();
				mCourseListView.stopRefresh();
				mCourseListView.stopLoadMore();
			}
		};
		String url = "/jsf/api/fitness/courses.do";
		HttpAPI.createAndStartPostRequest(mContext, url, params, null, CoursesBean.class, listener, new ErrListener());
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates; the request code 0 used by toProgressActivity gets no handling here.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
