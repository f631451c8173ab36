/*
 * Shows the periods of one course, passed in by name and id in the launching intent, and lets the
 * user open that course for their account. Creation reads the stored user id and token, binds an
 * adapter with no list yet, and posts one request for the periods. The response fills the adapter
 * and decides whether the open button is shown enabled. Tapping a period hands it to
 * CycleVideoListActivity. The open button posts a second request whose success disables the button
 * and notifies subscribers through EventBus.
 */
package com.obvetor.gymnasium.module.gymnasium.gym.cycle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.BaseResponseBean;
import com.obvetor.gymnasium.common.bean.PeriodsBean;
import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.common.helper.util.TokenErr;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.RequestError;
import com.obvetor.gymnasium.framework.AbsBaseActivity;
import com.obvetor.gymnasium.module.gymnasium.gym.GymFragment;
import com.obvetor.gymnasium.module.gymnasium.me.progress.ProgressActivity2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class CycleCourseListActivity extends AbsBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private TextView mCourseNameTV;
	private ListView mCourseListview;
	private Button mOpenCourseBtn;
	private CycleCourseListAdapter mAdapter;
	private List<PeriodsBean.Periods> mPeriodsList;
	private String mCourseName,mCourseId;
	private String mUserid,mToken;
	/**
	 * Only page 1 is requested, asking for up to 100 rows; no later page is fetched.
	 */
	private int mPager=1,mRaws=100;
	/**
	 * initUI must run before initData, which writes into the views it looks up, and listeners are
	 * attached last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cyclecourselist);
		initUI();
		initData();
		initListener();
	}
	private void initListener() {
		leftbtn.setOnClickListener(this);
		mCourseListview.setOnItemClickListener(this);
		mOpenCourseBtn.setOnClickListener(this);
	}

	private void initData() {
		// Read from the application-wide user info; getPeriods leaves either value out of its
		// request when it is null.
		mUserid=GymnasiumApplication.mInfo.getUserid();
		mToken=GymnasiumApplication.mInfo.getToken();
		Intent i=getIntent();
		if(i!=null){
			mCourseName=i.getStringExtra("courseName");
			mCourseId=i.getStringExtra("courseId");
		}
		mCourseNameTV.setText(mCourseName);
		// mPeriodsList is still null here; the adapter counts a null list as empty, so the list
		// stays blank until the periods response arrives.
		mAdapter=new CycleCourseListAdapter(this,mPeriodsList);
		mCourseListview.setAdapter(mAdapter);
		getPeriods(mPager, mRaws, mCourseId, mUserid, mToken);
	}

	private void initUI() {
		InitTile(this);
		mCourseNameTV=(TextView) findViewById(R.id.cycle_courseName);
		mCourseListview=(ListView) findViewById(R.id.cycle_listview);
		mOpenCourseBtn=(Button) findViewById(R.id.cycle_opencoursebtn);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This list has no header views, so position indexes mPeriodsList directly; the tapped
		// Periods object is sent as a serializable extra and read back as "period".
		PeriodsBean.Periods period=mPeriodsList.get(position);
		toCycleVideoListActivity(period);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbtn:
			finish();
			break;
		case R.id.cycle_opencoursebtn:
			openCourse(mUserid, mToken, mCourseId);
			break;
		default:
			break;
		}
	}

	private void toCycleVideoListActivity(PeriodsBean.Periods period){
		Intent i=new Intent(this,CycleVideoListActivity.class);
		i.putExtra("period", period);
		i.putExtra("courseName", mCourseName);
		startActivity(i);
	}

	/**
	 * 获取课程周期列表
	 * @param page
	 * @param raws
	 * @param courseid
	 */
	private void getPeriods(int page, int raws, String courseid,String userid,String token) {
		// The loading dialog stays up until the success listener or ErrListener dismisses it. The
		// course id is always put in the params, while user id and token are added only when
		// non-null.
		showProgressDialog(this, getResources().getString(R.string.loading_hint));
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", page+"");
		params.put("rows", raws+"");
		params.put("courseid", courseid);
		if(userid!=null){
			params.put("userid", userid);
		}
		if(token!=null){
			params.put("token",token);
		}
		HttpAPI.createAndStartPostRequest(this, "/jsf/api/fitness/periods.do", params, null, PeriodsBean.class,
				new Response.Listener<PeriodsBean>() {
			@Override
			public void onResponse(PeriodsBean response) {
				// Only the first row is used. Its periods fill the list, and its ishave flag, when
				// true, disables the open button and sets the already-opened label. An empty rows
				// list changes nothing on screen.
				if (response.getRESULT() == Constants.OK) {
					List<PeriodsBean.PeriodsRows> rowList=response.getRows();
					if(rowList!=null){
						if(rowList.size()>0){
							mPeriodsList=response.getRows().get(0).getPeriods();
							boolean ishave=response.getRows().get(0).getIshave();
							
							mOpenCourseBtn.setVisibility(View.VISIBLE);
							if(ishave){
								mOpenCourseBtn.setEnabled(false);
								mOpenCourseBtn.setText("该课程已开启");
							}
							mAdapter.setmCurrentlist(mPeriodsList);
							mAdapter.notifyDataSetChanged();
						}
					}else{
						Logger.i(this, "没有数据");
					}
				}else if(response.getRESULT() == Constants.ERR){	
					showToast(response.getRESULTDESC());
				}
				//token失效
				TokenErr.err(CycleCourseListActivity.this, (GymnasiumApplication)getApplication(),
						response.getRESULT());
				// Reached for every result code, so the dialog also closes on codes other than OK
				// and ERR, after TokenErr has been given the code.
				dismissProgressDialog();
			}
		}, new ErrListener());
	}
	
	/**
	 * 把课程加入到自己的账户，开启该课程
	 * @param userid
	 * @param token
	 * @param courseid
	 */
	private void openCourse(String userid, String token, String courseid) {
		// On OK the button is locked with the already-opened label, and true is posted under the
		// GymFragment.OPEN_COURSE tag so subscribers can react. On ERR the button is left enabled
		// for another try.
		showProgressDialog(this, "正在开启课程中...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("token", token);
		params.put("courseid", courseid);
		HttpAPI.createAndStartPostRequest(this, "/jsf/api/fitness/addcourse.do", params, null, BaseResponseBean.class,
				new Response.Listener<BaseResponseBean>() {
			@Override
			public void onResponse(BaseResponseBean response) {
				if (response.getRESULT() == Constants.OK) {
					showToast(response.getRESULTDESC());
					mOpenCourseBtn.setEnabled(false);
					mOpenCourseBtn.setText("该课程已开启");
					EventBus.getDefault().post(true,GymFragment.OPEN_COURSE);
				}else if(response.getRESULT() == Constants.ERR){
					showToast(response.getRESULTDESC());
					mOpenCourseBtn.setEnabled(true);
				}
				//token失效
				TokenErr.err(CycleCourseListActivity.this, (GymnasiumApplication)getApplication(),
						response.getRESULT());
				dismissProgressDialog();
			}
		}, new ErrListener());
	}
	/**
	 * 跳转到课程周期页面
	 * @param courseid
	 * @param coursename
	 */
	private void toProgressActivity(String courseid,String coursename){
		// Opens ProgressActivity2 with the course id and name under lower-case keys, started for a
		// result with request code 0.
		Intent i=new Intent(this,ProgressActivity2.class);
		i.putExtra("courseid", courseid);
		i.putExtra("coursename", coursename);
		startActivityForResult(i, 0);
	}
	
	/**
	 * Shared by both requests: it reports the Volley error through RequestError and closes the
	 * progress dialog that the success listener would otherwise have closed.
	 */
	private class ErrListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			RequestError.Error(error);
			dismissProgressDialog();
		}
	}
}
