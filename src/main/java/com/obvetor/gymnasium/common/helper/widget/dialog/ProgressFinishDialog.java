/*
 * Full-screen dialog shown when a course is finished, with a share button and a cancel button.
 * onCreate sizes the window to the display, binds the views and attaches click handling.
 * setShareText fills the message only after onCreate has bound the text view. Clicks are forwarded
 * to OnDialogListener and never dismiss the dialog, so the caller decides when it closes.
 */
package com.obvetor.gymnasium.common.helper.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.helper.view.WindowManagerHelper;

/**
 * <p>类(或接口)描述:课程完成分享对话框</p>
 */
public class ProgressFinishDialog extends Dialog implements View.OnClickListener
{
	private TextView mText;
	private Button mBtn_share;
	private Button mBtn_cancel;
	private Context mContext;
	
	/**
	 * Public and nullable. When it is null, both buttons do nothing.
	 */
	public OnDialogListener mDialogListener = null;

	public ProgressFinishDialog(Context context) {
		this(context, 0);
	}

	public ProgressFinishDialog(Context context, int theme)
	{
		super(context, theme);
		mContext = context;
	}

	public void initContentView(Context c)
	{

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progressfinish);
		// With outside touches ignored and a full-screen window, the dialog closes only through
		// the back key or the caller's code.
		setCanceledOnTouchOutside(false); // 设置窗口外部不可点击

		// 设置dialog的位置和大小
		Window dialogWindow = this.getWindow();
		// Width and height both come from the display, so the window covers the whole screen.
		int width = WindowManagerHelper.getDisplayWidth(mContext);
		int height = WindowManagerHelper.getDisplayHeight(mContext);
		
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = width;
		lp.height = height;
		dialogWindow.setAttributes(lp);

		initUI(); 
		initListener();
	}
	
	private void initListener()
	{
		mBtn_share.setOnClickListener(this);
		mBtn_cancel.setOnClickListener(this);
	}

	private void initUI() 
	{
		mText = (TextView) findViewById(R.id.sharetext);
		mBtn_share = (Button) findViewById(R.id.btn_share);
		mBtn_cancel = (Button) findViewById(R.id.btn_cancel);
	}

	/**
	 * mText is assigned only in onCreate, so calling this before the dialog has been created skips
	 * the update silently, and the text has to be set after show().
	 */
	public void setShareText(String text) 
	{
		// 部分变色的文字生成
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append("你成功挑战了一整套");
		SpannableString ss = new SpannableString(text);
		// Both spans cover only the caller's text, for example "ABC" spans 0–3.
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps them from spreading onto the fixed phrases appended
		// around it.
		ss.setSpan(new BackgroundColorSpan(Color.WHITE), 0, ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append(ss);
		ssb.append("课程简直丧心病狂");
		if (mText != null) {
			mText.setText(ssb);
		}
	}
	
	public interface OnDialogListener
	{
		void OnCancelClick(View v);

		void OnOkClick(View v);
	}
	
	public void setOnDialogListener(OnDialogListener _DialogListener) {
		this.mDialogListener = _DialogListener;
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.btn_cancel:
			if (mDialogListener != null) {
				// The stored button field is passed, which is the same view as v for this id. The
				// share button maps to OnOkClick.
				mDialogListener.OnCancelClick(mBtn_cancel);
			}
			break;
		case R.id.btn_share:
			if (mDialogListener != null) {
				mDialogListener.OnOkClick(mBtn_share);
			}
			break;
		default:
			break;
		}
	}

}
