/*
 * Fragment counterpart of the base activity: it reports resume and pause to StatService and offers
 * the same title-bar, progress-dialog and custom-dialog helpers, plus one reusable Toast. InitTile
 * takes the fragment's inflated view and must run before the title-bar setters, which use the
 * found views without null checks. The progress dialog and Toast are created on first use and kept
 * in fields, so later calls reuse them.
 */
package com.obvetor.gymnasium.framework;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.helper.view.WindowManagerHelper;

public class AbsBaseFragment extends Fragment {
	
	private RelativeLayout frame;
	
	/**
	 * 进度对话框
	 * */
	protected ProgressDialog mProgressDialog;
	/** 标题 */
	private TextView  title;
	/**
	 * 让标题显示文字
	 * @param text
	 */
	protected void setTitleText(String text) {
		if (title != null) {
			title.setText(text);
		}
	}

    public ImageView leftbtn;
    public Button rightbtn;
    public ImageView rightbtnImg;

    

	/**
	 * Pass the root view returned from onCreateView; the ids are looked up inside it, not in the
	 * activity.
	 */
	protected void InitTile (View view){
		frame=(RelativeLayout) view.findViewById(R.id.oppo_frame);
		leftbtn=(ImageView) view.findViewById(R.id.leftbtn);
		title=(TextView) view.findViewById(R.id.title);
		rightbtn=(Button) view.findViewById(R.id.rightbtn);
		rightbtnImg=(ImageView) view.findViewById(R.id.rightbtn_image);
	}
	 
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	/**
	 * 设置左边按钮是否显示
	 * @param isVisible
	 */
	protected void setLeftVisiable(boolean isVisible) {
		if (!isVisible) {
			leftbtn.setVisibility(View.GONE);
		} else {
			leftbtn.setVisibility(View.VISIBLE);
		}
	}
	

	/**
	 * 设置右边按钮是否显示，显示文字或图片
	 * @param isVisible
	 * @param rightName
	 * @param resid
	 */
	protected void setRightVisiable(boolean isVisible,String rightName,int resid) {
		
		if (!isVisible) {
			rightbtn.setVisibility(View.GONE);
			rightbtnImg.setVisibility(View.GONE);
		} else {
			// As in the activity version, an image resource wins over text: (true, "Edit", 0)
			// shows the text, and any nonzero resid shows only the image.
			if(rightName!=null){
			rightbtnImg.setVisibility(View.GONE);
			rightbtn.setVisibility(View.VISIBLE);
			rightbtn.setText(rightName);
			}
			if(resid!=0){
			rightbtnImg.setVisibility(View.VISIBLE);
			rightbtn.setVisibility(View.GONE);
			rightbtnImg.setImageResource(resid);
			}
			else{
				rightbtnImg.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 给左边按钮绑定事件
	 * @param ocl
	 */
	protected void setLeftnOnClickListener(OnClickListener ocl) {
		if (leftbtn!=null) {
			leftbtn.setOnClickListener(ocl);
		}
	}
	

	/**
	 * 给右边按钮绑定事件
	 */
	protected void setrightOnClickListener(OnClickListener ocl) {
		// Only rightbtn is null-checked, so both right views must have been found by InitTile.
		if (rightbtn!=null) {
			rightbtnImg.setOnClickListener(ocl);
			rightbtn.setOnClickListener(ocl);
		}
	}
	

	/**
	 * 显示一个进度对话框
	 * */
	public void showProgressDialog(Context context, String message) {
		if (mProgressDialog == null) {
			// Built with the first context passed and reused afterwards; while it is showing,
			// further calls neither re-show it nor change its message.
			mProgressDialog = new ProgressDialog(context);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setMessage(message);
			mProgressDialog.show();
		}
	}

	/**
	 * 关闭进度对话框
	 * */
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * 关闭对话框
	 * */
	public void dismissDialog() {
		// Dismisses without the isShowing check that dismissProgressDialog makes.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * 进度对话框是否显示
	 * */
	public boolean isProgressDialogShowing() {
		return mProgressDialog != null && mProgressDialog.isShowing();
	}
	
	/**
	 * 显示一个自定义的对话框
	 * 
	 * @param layoutID
	 * @return Dialog
	 */
	public Dialog createDialog(Context context,int layoutID) {
		Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(layoutID);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		 int width=WindowManagerHelper.getDisplayWidth(context);
	     WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		 // Width is 80% of the display width, truncated to an int; e.g. 1080 gives 864.
		 lp.width =(int)(width*0.8);
		 dialogWindow.setAttributes(lp);
		return dialog;
	}

	/**
	 * 创建一个自定义的对话框
	 * 
	 * @param layoutID
	 * @param styleID
	 * @return Dialog
	 */
	public Dialog createDialog(Context context, int layoutID, int styleID,
			float width, float height, int gravity) {
		Dialog dialog = new Dialog(context, styleID);
		dialog.setContentView(layoutID);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		 int srceenwidth=WindowManagerHelper.getDisplayWidth(context);
		 int srceenheight=WindowManagerHelper.getDisplayHeight(context);
	     WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	     // A value of 0 keeps the style's width or height; any other value is a fraction of the
	     // display, e.g. height 0.4 on a 1920-pixel display gives 768.
	     if (width!=0) {
			
		 lp.width = (int)(srceenwidth*width);
	     }
	     if (height!=0) {
			lp.height =(int)(srceenheight*height);
		}
	     if(gravity!=0){
	    	 dialogWindow.setGravity(gravity);
	     }
		 dialogWindow.setAttributes(lp);
		return dialog;
	}
	
	
	/**
	 * 创建一个自定义的对话框
	 * 
	 * @param view
	 * @param styleID
	 * @return Dialog
	 */
	public Dialog createDialog(Context context, View view, int styleID,
			float width, float height, int gravity) {
		Dialog dialog = new Dialog(context, styleID);
		// Same sizing as the layout-id overload, but it takes a view that is already built, so the
		// caller can find and bind its children first.
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		 int srceenwidth=WindowManagerHelper.getDisplayWidth(context);
		 int srceenheight=WindowManagerHelper.getDisplayHeight(context);
	     WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	     if (width!=0) {
			
		 lp.width = (int)(srceenwidth*width);
	     }
	     if (height!=0) {
			lp.height =(int)(srceenheight*height);
		}
	     if(gravity!=0){
	    	 dialogWindow.setGravity(gravity);
	     }
		 dialogWindow.setAttributes(lp);
		return dialog;
	}
	private Toast mToast;
	/**
	 * 显示Toast对形消息框
	 * */
	public void showToast(final CharSequence text) {
		// getActivity() must be non-null, so call this only while the fragment is attached; the
		// Toast is then shown on the main thread.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (mToast == null) {
					// Created once with the activity as its context and reused, so each call
					// replaces the visible text instead of queuing a new toast.
					mToast = Toast.makeText(getActivity(), "",	Toast.LENGTH_SHORT);
				}
				mToast.setDuration(Toast.LENGTH_SHORT);
				mToast.setText(text);
				mToast.show();
			}
		});
	}
	
	/**
	 * Cancels the shared Toast if one exists; before the first showToast it does nothing.
	 */
	public void dismissToast() {
		if (mToast != null) {
			mToast.cancel();
		}
	}
}
