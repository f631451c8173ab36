/*
 * Lists question titles loaded from the server and opens the chosen one in a detail screen.
 * onCreate sets the adapter on the list before the request starts; the reply replaces mList and
 * tells the adapter to redraw. The adapter and the click handler both read mList, so a row's
 * position indexes the same entity that was drawn there.
 */
package com.obvetor.gymnasium.module.gymnasium.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.common.bean.ProblemListBean;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.RequestError;
import com.obvetor.gymnasium.framework.AbsBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ProblemActivity extends AbsBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView mProblemLV;
	/**
	 * Starts empty, so the adapter reports zero rows until the reply arrives; the reply swaps in a
	 * new list rather than filling this one.
	 */
	private List<ProblemListBean.ProblemEntity> mList = new ArrayList<ProblemListBean.ProblemEntity>();
	private ProblemAdapter mProblemAdapter;
	/**
	 * Used by the adapter to inflate rows.
	 */
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem);
		mContext = this;
		initUI();
		initData();
		initListener();
	}

	private void initListener() {
		leftbtn.setOnClickListener(this);
		mProblemLV.setOnItemClickListener(this);
	}

	/**
	 * The adapter is set before the request, so the list is shown, empty, while loading.
	 */
	private void initData() {
		mProblemAdapter = new ProblemAdapter();
		mProblemLV.setAdapter(mProblemAdapter);
		getProblemList(true);
	}

	private void initUI() {
		InitTile(this);
		mProblemLV = (ListView) findViewById(R.id.problem_lv);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.leftbtn:
			finish();
			break;
		}
		}

	private void getProblemList(boolean isShow) {
		if (isShow) {
			showProgressDialog(this, getResources().getString(R.string.loading_hint));
		}
		HttpAPI.createAndStartPostRequest(this, "/jsf/api/aboutus/query.do", null, null, ProblemListBean.class,
				new Response.Listener<ProblemListBean>() {
					@Override
					public void onResponse(ProblemListBean response) {
						// Only an OK reply with a non-null list changes what is shown; a failed
						// result shows the server's text and keeps the old list.
						if (response.getRESULT() == Constants.OK) {
							List<ProblemListBean.ProblemEntity> entity = response.getEntity();
							if (entity != null) {
								mList = entity;
								// Needed because mList now points to a new object; without it the
								// view keeps its old row count.
								mProblemAdapter.notifyDataSetChanged();
							}
						} else {
							showToast(response.getRESULTDESC());
						}
						dismissProgressDialog();
					}
				}, mErrlistener);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes mList directly, which matches the row the adapter drew.
		ProblemListBean.ProblemEntity problemEntity = mList.get(position);
		toTextContentActivity(problemEntity);
	}	
	
	private void toTextContentActivity(ProblemListBean.ProblemEntity entity){
		Intent intent = new Intent(ProblemActivity.this, TextContentActivity.class);
		intent.putExtra("textcontent", entity);
		startActivity(intent);
	}
	
	public class ProblemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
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
			// A row is inflated only when no recycled view is given; the holder kept in the tag
			// saves the findViewById lookup when a view is reused.
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_problem, null);
				holder.text = (TextView) convertView.findViewById(R.id.problem_text);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			ProblemListBean.ProblemEntity problemEntity = mList.get(position);
			holder.text.setText(problemEntity.getTitle());
			return convertView;
		}
	}

	public class ViewHolder {
		private TextView text;
	}

	/**
	 * Reports the failure and closes the loading dialog, which the success path would otherwise
	 * close.
	 */
	public Response.ErrorListener mErrlistener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			RequestError.Error(error);
			dismissProgressDialog();
		}
	};
}
