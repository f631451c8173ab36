/*
 * Shows one question's title and answer, received from the question list under the "textcontent"
 * extra; the back button closes the screen.
 */
package com.obvetor.gymnasium.module.gymnasium.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.bean.ProblemListBean;
import com.obvetor.gymnasium.framework.AbsBaseActivity;

public class TextContentActivity extends AbsBaseActivity implements View.OnClickListener {

	private TextView mTitle, mContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_textcontent);
		initUI();
		initData();
		initListener();
	}

	private void initListener() {
		leftbtn.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra leaves both views with their layout text.
			ProblemListBean.ProblemEntity entity = (ProblemListBean.ProblemEntity) intent.getSerializableExtra("textcontent");
			if (entity != null) {
				mTitle.setText(entity.getTitle());
				// Three tab characters go before the answer to indent its first line; the title
				// gets no indent.
				mContent.setText("\t\t\t"+entity.getContent());
			}
		}
	}

	private void initUI() {
		InitTile(this);
		mTitle = (TextView) findViewById(R.id.textcontent_title);
		mContent = (TextView) findViewById(R.id.textcontent_content);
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
