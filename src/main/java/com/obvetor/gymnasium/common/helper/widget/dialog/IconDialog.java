/*
 * Bottom-anchored dialog at 80% of the screen width with three buttons: take a photo, pick from
 * the media library, or close. Each button dismisses the dialog first. The first two then call
 * SystemHelper with the host Activity and a RequestCode constant. Only the camera path reports
 * back, passing the photo name returned by SystemHelper to OnPhotoNameListener.
 */
package com.obvetor.gymnasium.common.helper.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.RequestCode;
import com.obvetor.gymnasium.common.helper.util.SystemHelper;
import com.obvetor.gymnasium.common.helper.view.WindowManagerHelper;

/**
 * <p>类(或接口)描述:头像选择对话框</p>
 */
public class IconDialog extends Dialog implements View.OnClickListener
{
	public IconDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) 
	{
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	public IconDialog(Activity context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public IconDialog(Activity context) {
		super(context);
		mContext = context;
	}

	/**
	 * Typed as Activity rather than Context because the SystemHelper calls below take it.
	 */
	private Activity mContext;
	private Button btn1;
	private Button btn2;
	private Button btn3;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_icon);
		initUI();
		initListener();
	}

	private void initListener() 
	{
			btn1.setOnClickListener(this);
			btn2.setOnClickListener(this);
			btn3.setOnClickListener(this);
	}


	private void initUI()
	{
        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);
        btn3 = (Button) findViewById(R.id.btn3);

		// Taps outside do not cancel, so leaving requires one of the buttons or the back key.
		this.setCanceledOnTouchOutside(false); // 设置窗口外部不可点击
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		//设置dialog的位置和大小
		WindowManager.LayoutParams lp = window.getAttributes();
		// For example, a display width of 1080 gives an 864-pixel-wide dialog.
		lp.width = (int) (WindowManagerHelper.getDisplayWidth(mContext) * 0.8);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.icondialogAnim); // 添加动画
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn1:
			// Dismissing happens before the action, so the dialog is gone when the next screen
			// opens.
			this.dismiss();
			takePhoto();
			break;
		case R.id.btn2:
			this.dismiss();
			showPhoto();
			break;
		case R.id.btn3:
			this.dismiss();
			break;
		default:
			break;
		}
	}

	public void takePhoto() 
	{
		// The name comes from SystemHelper and is forwarded unchanged. With no listener set, the
		// name is dropped.
		String mPhotoName = SystemHelper.SystemCamera(mContext, RequestCode.OPEN_CAMERA);
		if(mListener!=null)
		{
			mListener.startTakePhoto(mPhotoName);
		}
	}
	
	public void showPhoto() 
	{
		// No listener is notified here, unlike takePhoto.
		SystemHelper.SystemMediaPhoto(mContext, RequestCode.OPEN_MEDIAPHOTO);
	}

	public interface OnPhotoNameListener
	{
		void startTakePhoto(String photoName);
	}
	
	private OnPhotoNameListener mListener;
	
	public void setOnPhotoNameListener(OnPhotoNameListener _OnPhotoNameListener)
	{
		this.mListener=_OnPhotoNameListener;
	}
	
}
