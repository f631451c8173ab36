package com.obvetor.gymnasium.module.user;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.framework.AbsBaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 服务条款：显示assets中的bb.txt
 */
public class Service_TermActivity extends AbsBaseActivity implements View.OnClickListener {

	private TextView mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_term);
		initUI();
		initData();
		initListener();
	}

	private void initListener() {
		leftbtn.setOnClickListener(this);
	}

	private void initData() {
		// The file is HTML markup, so its tags give the breaks and bold text.
		mContent.setText(Html.fromHtml(getFromAssets("bb.txt")));
	}

	private void initUI() {
		InitTile(this);
		setTitleText("服务条款");
		mContent = (TextView) findViewById(R.id.service_term_text);
	}

	/**
	 * Reads an asset stored in the "UNICODE" (UTF-16) encoding, as AuthorizationDialog does.
	 */
	private String getFromAssets(String fileName) {
		StringBuilder result = new StringBuilder();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(getAssets().open(fileName), "UNICODE"));
			String line;
			while ((line = br.readLine()) != null) {
				result.append(line);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result.toString();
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
