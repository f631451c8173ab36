/*
 * Base activity that adds itself to the application on create and removes itself on destroy, and
 * reports resume and pause to StatService. It also gives subclasses shared helpers: title-bar
 * wiring, soft keyboard, toasts, progress and custom dialogs, a lazily started background Looper
 * and a connectivity receiver. InitTile must run after the subclass sets its layout, because the
 * title-bar setters use the views it finds. The Toast and progress dialog are kept in fields and
 * reused, and onDestroy cancels or dismisses them and quits the worker thread before calling
 * super.
 */
package com.obvetor.gymnasium.framework;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.helper.view.WindowManagerHelper;

/**
 * TargetApi only tells lint to accept KitKat-level calls in this class; it adds no runtime version
 * check.
 */
@TargetApi(Build.VERSION_CODES.KITKAT) 
public class AbsBaseActivity extends FragmentActivity {
	
	private static final String TAG=AbsBaseActivity.class.getName();
	
	/**
	 * Activity passed to InitTile, in whose layout the title views were looked up.
	 */
	private Activity activity;
	
	private RelativeLayout frame;
	
	public GymnasiumApplication application;

	/**
	 * 工作线程对象
	 * */
	protected HandlerThread mWorker;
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

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content is set, so subclasses call setContentView only after
		// super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		int sdkint= Build.VERSION.SDK_INT;  
	    
		application = (GymnasiumApplication) this.getApplication();
		// Paired with removeActivity in onDestroy, so the activity is registered with the
		// application only while it exists.
		application.addActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		
		if (mToast != null) {
			mToast.cancel();
		}
		application.removeActivity(this);
		
		// Dismissing here keeps the dialog from outliving the window it was created on.
		if(isProgressDialogShowing())	{
			dismissProgressDialog();
		}
		if (mWorker != null) {
			// Ends the looper started by getWorkLooper so its thread does not outlive the
			// activity.
			mWorker.quit();
		}
		super.onDestroy();
	}
	
	
	/****************************************************************TITLE开始******************************************************************************/
	protected void InitTile (Activity activity){
		// Call after setContentView: findViewById returns null for ids not in the current layout,
		// and setLeftVisiable and setRightVisiable use these fields without null checks.
		this.activity=activity;
		frame=(RelativeLayout) activity.findViewById(R.id.oppo_frame);
		leftbtn=(ImageView) activity.findViewById(R.id.leftbtn);
		title=(TextView) activity.findViewById(R.id.title);
		rightbtn=(Button) activity.findViewById(R.id.rightbtn);
		rightbtnImg=(ImageView) activity.findViewById(R.id.rightbtn_image);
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
			// Text and image exclude each other, and the image check runs second, so it wins. For
			// example, (true, "Save", 0) shows the text button, (true, "Save", icon) shows only
			// the icon, and (true, null, 0) hides the icon and leaves the text button as it was.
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
		if (rightbtn!=null) {
			// Both right views get the same listener, so whichever one setRightVisiable left
			// visible responds. Only rightbtn is null-checked, so rightbtnImg must also have been
			// found by InitTile.
			rightbtnImg.setOnClickListener(ocl);
			rightbtn.setOnClickListener(ocl);
		}
	}
	
	/****************************************************************TITLE结束******************************************************************************/

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The window token comes from the focused view, so when nothing has focus there is no
		// token and the call is skipped.
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 显示软键盘
	 */
	public void showSoftInput() {
		InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
		// up hides it.
		m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	
	

	/**
	 * 显示Toast对形消息框
	 * */
	private Toast mToast;
	/**
	 * Gravity and offsets that the showToast and showToastLong overloads without placement
	 * arguments apply to the shared Toast.
	 */
	private int mDefaultToastGravity;
	private int mDefaultToastXOffset;
	private int mDefaultToastYOffset;

	/**
	 * 显示消息(长时间)
	 * @param strResId
	 */
	public void showToastLong(final int strResId) {
		// runOnUiThread lets callers on worker threads use this, because the Toast is created and
		// shown on the main thread.
		runOnUiThread(new Runnable() {
			public void run() {
				// One Toast is created lazily and reused by every overload, so a new message
				// replaces the one on screen instead of queuing behind it. Duration is reset on
				// each call because the shared instance keeps whatever the last caller set.
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), "",
							Toast.LENGTH_LONG);
				}
				mToast.setDuration(Toast.LENGTH_LONG);
				mToast.setGravity(mDefaultToastGravity, mDefaultToastXOffset,
						mDefaultToastYOffset);
				mToast.setText(strResId);
				mToast.show();
			}
		});
	}

	/**
	 * 显示消息(长时间)
	 * @param msg
	 */
	public void showToastLong(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), "",
							Toast.LENGTH_LONG);
				}
				mToast.setDuration(Toast.LENGTH_LONG);
				mToast.setGravity(mDefaultToastGravity, mDefaultToastXOffset,
						mDefaultToastYOffset);
				mToast.setText(msg);
				mToast.show();
			}
		});
	}
	
	/**
	 * 显示消息（短时间）
	 * @param strResId
	 */
	public void showToast(final int strResId) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), "",
							Toast.LENGTH_SHORT);
				}
				mToast.setDuration(Toast.LENGTH_SHORT);
				mToast.setGravity(mDefaultToastGravity, mDefaultToastXOffset,
						mDefaultToastYOffset);
				mToast.setText(strResId);
				mToast.show();
			}
		});
	}

	/**
	 * 显示消息(短时间)
	 * @param text
	 */
	public void showToast(final CharSequence text) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), "",
							Toast.LENGTH_SHORT);
				}
				mToast.setDuration(Toast.LENGTH_SHORT);
				mToast.setGravity(mDefaultToastGravity, mDefaultToastXOffset,
						mDefaultToastYOffset);
				mToast.setText(text);
				mToast.show();
			}
		});
	}
	
	/**
	 * 显示消息(短时间)
	 * @param strResId
	 */
	public void showToast(final int strResId, final int gravity,
			final int xOffset, final int yOffset) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), "",
							Toast.LENGTH_SHORT);
				}
				mToast.setDuration(Toast.LENGTH_SHORT);
				// This placement lasts only until the next default-placement call, which reapplies
				// mDefaultToastGravity and its offsets to the shared Toast.
				mToast.setGravity(gravity, xOffset, yOffset);
				mToast.setText(strResId);
				mToast.show();
			}
		});
	}
	/**
	 * Second, separate Toast with no gravity set, so it can be shown and cancelled through
	 * dismissToast2 without touching mToast.
	 */
	private Toast mToast2;
	/**
	 * 显示消息(短时间)
	 * @param text
	 */
	public void showToast2(final CharSequence text) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mToast2 == null) {
					mToast2 = Toast.makeText(getApplicationContext(), "",
							Toast.LENGTH_SHORT);
				}
				mToast2.setDuration(Toast.LENGTH_SHORT);

				mToast2.setText(text);
				mToast2.show();
			}
		});
	}

	public void dismissToast2() {
		if (mToast2 != null) {
			mToast2.cancel();
		}
	}
	/**
	 * 显示消息(短时间)
	 * @param text
	 */
	public void showToast(final CharSequence text, final int gravity,
			final int xOffset, final int yOffset) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), "",
							Toast.LENGTH_SHORT);
				}
				mToast.setDuration(Toast.LENGTH_SHORT);
				mToast.setGravity(gravity, xOffset, yOffset);
				mToast.setText(text);
				mToast.show();
			}
		});
	}


	/**
	 * 显示一个进度对话框
	 * */
	public void showProgressDialog(Context context, String message) {
		if (mProgressDialog == null) {
			// Created once with the first context passed; later calls reuse this dialog and that
			// context.
			mProgressDialog = new ProgressDialog(context);
		}
		// While the dialog is showing, a call is ignored entirely, so its message is not updated.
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
		// Unlike dismissProgressDialog, calls dismiss without first checking isShowing.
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
	 * 显示一个提示框
	 * 
	 * 自定义用户提示框
	 * */
	public void showHintDialog(String Message) {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.hint_dialog);
		// Unlike the createDialog overloads, a touch outside closes this dialog.
		dialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog.getWindow();
		int width= WindowManagerHelper.getDisplayWidth(this);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		// Width is 60% of the display width, truncated: a 1080-pixel display gives 648.
		lp.width = (int)(width*0.6);
		dialogWindow.setAttributes(lp);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		Button Ok = (Button) dialog.findViewById(R.id.ok);
		Ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		message.setText(Message);
		dialog.show();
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
		 int width= WindowManagerHelper.getDisplayWidth(context);
	     WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		 // Width is 80% of the display width, e.g. 720 pixels gives 576; height keeps the style's
		 // default.
		 lp.width = (int)(width*0.8);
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
		 int srceenwidth= WindowManagerHelper.getDisplayWidth(context);
		 int srceenheight= WindowManagerHelper.getDisplayHeight(context);
	     WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	     // A width or height of 0 keeps the window's own size; any other value is a fraction of
	     // the display. For example, width 0.9 on a 1080-pixel display gives 972, and height 0.5
	     // on 1920 gives 960.
	     if (width!=0) {
			
		 lp.width = (int)(srceenwidth*width);
	     }
	     if (height!=0) {
			lp.height =(int)(srceenheight*height);
		}
	     // Gravity 0 leaves the window's default placement.
	     if(gravity!=0){
	    	 dialogWindow.setGravity(gravity);
	     }
		 dialogWindow.setAttributes(lp);
		return dialog;
	}

	private static final int DEFAULT_THREAD_PRIORITY = Process.THREAD_PRIORITY_BACKGROUND;

	public Looper getWorkLooper() {
		if (mWorker == null) {
			// Created only on the first request. The priority is read here, so overriding
			// getWorkLooperThreadPriority has no effect on a thread already started.
			mWorker = new HandlerThread(TAG, getWorkLooperThreadPriority());
			mWorker.start();
		}

		// HandlerThread.getLooper waits until the started thread has prepared its looper, so a
		// live thread yields a non-null looper.
		return mWorker.getLooper();
	}

	/**
	 * 子类可以重写该方法更改工作线程的优先级
	 * 
	 * @return
	 */
	protected int getWorkLooperThreadPriority() {
		return DEFAULT_THREAD_PRIORITY;
	}
	public static final int OFFSTATE=0;//没有网络状态
	public static final int MOBILESTATE=1;//  mobile网络状态
	public static final int WIFISTATE=2;//wifi网络状态
	/**
	 * Holds -1 until the first broadcast, and keeps its previous value when no branch in onReceive
	 * matches.
	 */
	private int mNetState=-1;
	IntentFilter filter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	private BroadcastReceiver mNetReceiver=  new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			State wifiState = null;
            State mobileState = null;
            //获取手机的连接服务管理器，这里是连接管理器类
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkwifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo networkmobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(networkwifi!=null){
            	wifiState=networkwifi.getState();
            }
            if(networkmobile!=null){
            	mobileState=networkmobile.getState();
            }
            // Branches, in order: wifi down with mobile up gives MOBILESTATE; both down gives
            // OFFSTATE; wifi connected gives WIFISTATE. The first two need both NetworkInfo
            // objects, so with no mobile info and wifi down, mNetState keeps its previous value.
            if(wifiState!=null&&mobileState!=null&&State.CONNECTED!=wifiState&& State.CONNECTED==mobileState)
            {
            	mNetState= MOBILESTATE;
            }
            else if(wifiState!=null&&mobileState!=null&&State.CONNECTED!=wifiState&&State.CONNECTED!=mobileState)
            {
            	mNetState= OFFSTATE;
            }
            else if(wifiState!=null&&State.CONNECTED==wifiState)
            {
            	mNetState= WIFISTATE;
            }
            
            // Called on every broadcast, even when mNetState did not change.
            netstatuChange(mNetState);
		}
	};
	//注册网络广播
	public  void registerNetReceiver()
	{
    	// Each registration must be matched by one unregisterNetReceiver before the activity is
    	// destroyed. Unregistering a receiver that is not registered throws
    	// IllegalArgumentException.
    	registerReceiver(mNetReceiver, filter);
	}
	//注销网络广播
	public  void unregisterNetReceiver()
	{
    	unregisterReceiver(mNetReceiver);
	}
	

	/**
	 * Empty hook; subclasses override it to react to the OFFSTATE, MOBILESTATE or WIFISTATE value
	 * computed in mNetReceiver.
	 */
	public void netstatuChange(int mNetState)
	{
		
	}
}
