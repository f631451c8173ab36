/*
 * Shows the terms of service as formatted text. onCreate sets up the title bar with its heading,
 * reads the asset into the text view once, and lets the back button close the screen.
 */
package com.obvetor.gymnasium.module.user;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.helper.util.AssetsUtils;
import com.obvetor.gymnasium.framework.AbsBaseActivity;

/**
 * 服务条款：显示assets中的bb.txt
 */
public class Service_TermActivity extends AbsBaseActivity implements View.OnClickListener {

	private TextView mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_term);
		// initUI must run before initData, because initData writes into mContent, which initUI
		// looks up.
		initUI();
		initData();
		initListener();
	}

	private void initListener() {
		leftbtn.setOnClickListener(this);
	}

	private void initData() {
		// The file is HTML markup stored as "UNICODE" (UTF-16), as AuthorizationDialog reads it.
		mContent.setText(Html.fromHtml(AssetsUtils.readText(this, "bb.txt", "UNICODE")));
	}

	private void initUI() {
		InitTile(this);
		setTitleText("服务条款");
		mContent = (TextView) findViewById(R.id.service_term_text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbtn:
			finish();
			break;
		}
	}
}
