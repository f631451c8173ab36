/*
 * Lists the user's courses in a swipeable list, where tapping a row opens that course's progress
 * screen and swiping reveals a delete action. onCreate must build the views first, then read the
 * user id and token, bind the adapter and request the courses, and only then attach the click
 * listeners. The activity and its adapter share mMyCourseList, so every reload or delete edits
 * that list in place and then calls notifyDataSetChanged. Deleting asks for confirmation, posts a
 * delete request and removes the entry locally. Coming back from the progress screen reloads the
 * list quietly. The empty-state layout and the list are toggled so that only one of them is
 * visible.
 */
package com.obvetor.gymnasium.module.gymnasium.me.progress;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.BaseResponseBean;
import com.obvetor.gymnasium.common.bean.MyCourseBean;
import com.obvetor.gymnasium.common.bean.MyCourseBean.MyCourseEntity;
import com.obvetor.gymnasium.common.helper.util.TokenErr;
import com.obvetor.gymnasium.common.helper.view.WindowManagerHelper;
import com.obvetor.gymnasium.common.helper.widget.swipelistview.SwipeMenu;
import com.obvetor.gymnasium.common.helper.widget.swipelistview.SwipeMenuCreator;
import com.obvetor.gymnasium.common.helper.widget.swipelistview.SwipeMenuItem;
import com.obvetor.gymnasium.common.helper.widget.swipelistview.SwipeMenuListView;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.RequestError;
import com.obvetor.gymnasium.framework.AbsBaseActivity;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;
import com.obvetor.gymnasium.module.gymnasium.gym.GymFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 包含ListView课程列表
 *
 */
public class ProgressCourseActivity extends AbsBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private static final String TAG = ProgressCourseActivity.class.getSimpleName();
	
	//提示语
	private static final String DELHINT = "是否删除该课程？";
	
	private SwipeMenuListView mProgresscourse_listview;
	private ProgressCourselistAdapter mAdapter;
	/**
	 * The same list instance is given to the adapter, which is why it is cleared and refilled
	 * rather than replaced.
	 */
	private List<MyCourseEntity> mMyCourseList = new ArrayList<MyCourseEntity>();
	/**
	 * Read once in initData and reused for every reload and delete request.
	 */
	private String mUserid;
	private String mToken;
	private LinearLayout mNoLayout;
	private Button mLookBtn;
	/**
	 * Created on first use by showDelDialog and reused after that.
	 */
	private Dialog mDelDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_progresscourse);
		initUI();
		initData();
		initListener();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Runs after initUI, which assigns mLookBtn and the list view used here.
	 */
	private void initListener() {
		leftbtn.setOnClickListener(this);
		mLookBtn.setOnClickListener(this);
		mProgresscourse_listview.setOnItemClickListener(this);
	}

	private void initData() {
	    mUserid = GymnasiumApplication.mInfo.getUserid();
	    mToken = GymnasiumApplication.mInfo.getToken();
	    
	    // The adapter is assigned before the first request starts, so the response callback always
	    // finds it set.
	    mAdapter = new ProgressCourselistAdapter(this, mMyCourseList);
	    mProgresscourse_listview.setAdapter(mAdapter);
	    
		// 获取我的课程数据
		getMyCourse(mUserid, mToken, true);
	}

	private void initUI() {
		InitTile(this);
		
		mNoLayout = (LinearLayout) findViewById(R.id.progress_nolayout);
		mLookBtn = (Button) findViewById(R.id.progress_lookgym);
		mProgresscourse_listview = (SwipeMenuListView) findViewById(R.id.progresscourse_listview);
		
		// step 1. create a MenuCreator  
        SwipeMenuCreator creator = new SwipeMenuCreator() {  
  
            // Builds a single delete item, 70 dp wide, on a red background, so every swipe menu
            // has exactly that one action.
            @Override  
            public void create(SwipeMenu menu) {  
                // create "delete" item  
                SwipeMenuItem deleteItem = new SwipeMenuItem(ProgressCourseActivity.this);  
                // set item background  
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,  
                        0x3F, 0x25)));  
                // set item width  

                deleteItem.setWidth(WindowManagerHelper.dp2px(ProgressCourseActivity.this, 70));  

                // set item title  
                deleteItem.setTitle("删除");  
                // set item title fontsize  
                deleteItem.setTitleSize(18);  
                // set item title font color  
                deleteItem.setTitleColor(Color.WHITE);  
                // add to menu  
                menu.addMenuItem(deleteItem);  
            }  
        };  
        // set creator  
        mProgresscourse_listview.setMenuCreator(creator);  
        
        // step 2. listener item click event  
        mProgresscourse_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {  
            @Override  
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {  
            	// The menu index is ignored because the menu has only one item; the row position
            	// is passed on to the dialog.
            	showDelDialog(DELHINT,position);
            }  
        });  
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbtn:
			finish();
			break;
		case R.id.progress_lookgym:
			toMainActivity();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Indexes mMyCourseList directly, because the adapter's rows map one to one onto that
		// list.
		MyCourseEntity myCourseEntity = mMyCourseList.get(position);
		String courseid = myCourseEntity.getCourseid();
		String coursename = myCourseEntity.getName();
		toProgressActivity(courseid, coursename);
	}
	
	private void toProgressActivity(String courseid, String coursename){
		Intent intent = new Intent(this, ProgressActivity2.class);
		intent.putExtra("courseid", courseid);
		intent.putExtra("coursename", coursename);
		// Request code 0; onActivityResult ignores both codes and reloads for any result.
		startActivityForResult(intent, 0);
	}
	
	/**
	 * 跳转到主界面的第二页
	 */
	public void toMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("pager", 1);
		startActivity(intent);
	}
	
	/**
	 * The show flag only controls opening the progress dialog. The dialog is dismissed on every
	 * response and on every error, whether or not it was shown.
	 */
	private void getMyCourse(String userid, String token, boolean show){
		if(show)
			showProgressDialog(this,"正在加载中 ...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("token", token);
		HttpAPI.createAndStartPostRequest(this,
				"/jsf/api/myperiod/mycourse.do",
				params, null,
				MyCourseBean.class, new Response.Listener<MyCourseBean>() {
					@Override
					public void onResponse(MyCourseBean bean) {
						if (bean.getRESULT() == Constants.OK) {
							// On success the shared list is cleared first, so a response with no
							// entity leaves it empty and the empty-state layout is shown.
							mMyCourseList.clear();
							if(bean.getEntity()!=null)
								mMyCourseList.addAll(bean.getEntity());
							if(mMyCourseList == null || mMyCourseList.size()==0){
								mNoLayout.setVisibility(View.VISIBLE);
								mProgresscourse_listview.setVisibility(View.GONE);
							}else{
								mNoLayout.setVisibility(View.GONE);
								mProgresscourse_listview.setVisibility(View.VISIBLE);
							}
							mAdapter.notifyDataSetChanged();
						}else if(bean.getRESULT() == Constants.ERR){
							mNoLayout.setVisibility(View.VISIBLE);
							mProgresscourse_listview.setVisibility(View.GONE);
						}
						// Called with the result code on every response that arrives, whatever
						// that code is.
						TokenErr.err(ProgressCourseActivity.this,
								(GymnasiumApplication) getApplication(),
								bean.getRESULT());
						dismissProgressDialog();
					}
				}, new ErrListener());
	}
	
	/**
	 * courseid is final so the response callback can use it to remove the matching entry locally
	 * instead of fetching the whole list again.
	 */
	private void delCourse(String userid, String token,final String courseid, boolean isshow){
		if(isshow)
			showProgressDialog(this,"正在删除该课程...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("token", token);
		params.put("courseid", courseid);
		
		HttpAPI.createAndStartPostRequest(this, 
				"/jsf/api/myperiod/delcourse.do", 
				params, 
				null, 
				BaseResponseBean.class, 
				new Response.Listener<BaseResponseBean>() {

					@Override
					public void onResponse(BaseResponseBean bean) {
						if (bean.getRESULT() == Constants.OK) {
							// The entry is removed before notifying, so the adapter redraws
							// without it. The empty state is checked last, against the already
							// shortened list.
							delcourse(courseid);
							mAdapter.notifyDataSetChanged();

							// Posts true under the REFRESH_COURSE tag for subscribers elsewhere.
							EventBus.getDefault().post(true, GymFragment.REFRESH_COURSE);
							if(mMyCourseList == null || mMyCourseList.size()==0){
								mNoLayout.setVisibility(View.VISIBLE);
								mProgresscourse_listview.setVisibility(View.GONE);
							}
						}else if(bean.getRESULT() == Constants.ERR){
							// On an error result the server's description is shown and the list
							// stays unchanged.
							showToast(bean.getRESULTDESC());
						}
						TokenErr.err(ProgressCourseActivity.this,
								(GymnasiumApplication) getApplication(),
								bean.getRESULT());
						dismissProgressDialog();

					}
				}, new ErrListener());
	}
	
	/**
	 * Scans the list and removes only the first entry whose course id equals the given one; if
	 * none matches, the list stays unchanged. The caller passes an id already checked for null.
	 */
	private void delcourse(String courseid){
		for (int i = 0; i < mMyCourseList.size(); i++) {
			MyCourseEntity myCourseEntity = mMyCourseList.get(i);
			if(courseid.equals(myCourseEntity.getCourseid())){
				mMyCourseList.remove(i);
				break;
			}
		}
	}
	
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	super.onActivityResult(requestCode, resultCode, data);
	    	Log.i(TAG, "onActivityResult");
	    	getMyCourse(mUserid, mToken, false);
	    }
	
	/**
	 * 弹出删除Dialog
	 * @param hint
	 */
	public void showDelDialog(String hint,final int position) {
		// Only the dialog is reused. The button listeners are set again on each call so the OK
		// handler captures the position of the row just swiped.
		if (mDelDialog == null) {
			mDelDialog = createDialog(this,R.layout.dialog_exit);
		}
		
		TextView textview = (TextView) mDelDialog.findViewById(R.id.hintmsg);
		textview.setText(hint);

		mDelDialog.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dismissDelDialog();
					}
				});
		
		mDelDialog.findViewById(R.id.btn_ok).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// 确定删除操作
						MyCourseEntity myCourseEntity = mMyCourseList.get(position);
						if(myCourseEntity != null){
							String courseid = myCourseEntity.getCourseid();
							if(courseid != null)
								delCourse(mUserid, mToken, courseid, true);
						}
						dismissDelDialog();
					}
				});
		mDelDialog.show();
	}
	
	public void dismissDelDialog(){
		// Expects mDelDialog to exist; it is only reached from the dialog's own buttons, after
		// showDelDialog has created it.
		if (mDelDialog.isShowing()) {
			mDelDialog.dismiss();
		}
	}
	
	
	/**
	 * Shared by both requests, so a transport failure reports the error and still closes the
	 * progress dialog.
	 */
	private class ErrListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			RequestError.Error(error);
			dismissProgressDialog();
		}
	}
}
