/*
 * Shows the terms title and text that the about screen passes under the "term" extra; the back
 * button closes the screen.
 */
package com.obvetor.gymnasium.module.gymnasium.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.bean.AboutInfoBean;
import com.obvetor.gymnasium.framework.AbsBaseActivity;

public class TermActivity extends AbsBaseActivity implements View.OnClickListener{

	private TextView mTitle, mContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_term);
		initUI();
		initData();
		initListener();
	}
	private void initListener() {
		leftbtn.setOnClickListener(this);
	}
	/**
	 * Runs after initUI because it writes into the views found there.
	 */
	private void initData() {
		Intent intent = getIntent();
		if(intent != null){
			// A null extra, as sent when the about reply had not yet arrived, leaves both views
			// unchanged.
			AboutInfoBean.AboutClause entity = (AboutInfoBean.AboutClause) intent.getSerializableExtra("term");
			if(entity != null){
				mTitle.setText(entity.getTitle());
				mContent.setText(entity.getContent());
			}
		}
	}
	
	private void initUI() {
		InitTile(this);
		mTitle = (TextView) findViewById(R.id.term_title);
		mContent = (TextView)findViewById(R.id.term_content);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.leftbtn:
			finish();
			break;
			
		}
	}
}
