/*
 * Hosts a WebView page built from the host URL plus the signed-in user's id and token, and lets
 * that page call back into the app through a JavaScript bridge named obvetor. onCreateView runs
 * initUI, initData and initListenr in that order: the WebView must exist before initData loads the
 * page, and mPlas must be filled before the share dialog's grid is built from it. The
 * WebViewClient records each started URL in mCurrentUrl. The back-key listener compares that URL
 * with mLoadUrl to return to the main page, and the same comparison decides whether the native
 * title bar is shown. Sharing runs either through the bridge's share panel or through the grid
 * dialog.
 */
package com.obvetor.gymnasium.module.gymnasium.LikeFun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.PlatformBean;
import com.obvetor.gymnasium.common.helper.widget.dialog.ShareDialogAdapter;
import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.framework.AbsBaseFragment;
import com.obvetor.gymnasium.module.gymnasium.me.PersionActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SetJavaScriptEnabled") public class LikeFunFragment extends AbsBaseFragment  implements View.OnClickListener{
	private String TAG = LikeFunFragment.class.getSimpleName();
	private WebView mWebView;
	private Activity mContext;
	private View mMainView;
	
	private String mMainUrl = HttpAPI.HOST_URL + "/resources/html/like/select.html";
	
	private String mToken;
	private String mUserid;

	private String mCurrentUrl;
	private String mLoadUrl;
	
	private Dialog mShareDialog;
	private static final String SHAREMEMO ="动动侠——星跃集团旗下好玩的健身房";
	
	private static final String SHARETITLE="我正在使用动动侠训练哦。快加入并超越我吧！";
	private List<PlatformBean> mPlas = new ArrayList<PlatformBean>();//分享dialog布局的内容
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mMainView = inflater.inflate(R.layout.fragment_main_likefun, container, false);
		initUI();
		initData();
		initListenr();
		return mMainView;
	}
	
	private void initListenr() {
		mWebView.setWebViewClient(mViewClient);
		mWebView.setWebChromeClient(new WebChromeClient(){});
		mWebView.setOnKeyListener(mKeyListener);
		leftbtn.setOnClickListener(this);
	}
	
	private void initData() {
		mUserid = GymnasiumApplication.mInfo.getUserid();
		mToken = GymnasiumApplication.mInfo.getToken();
		// The query carries the user id and token: for userid 42 and token abc the page is
		// mMainUrl + "?userid=42&token=abc". mCurrentUrl starts equal to it, so the back key is
		// not consumed until another page starts.
		mLoadUrl = mMainUrl+"?userid="+mUserid+"&token="+mToken;
		mCurrentUrl = mLoadUrl;
		mWebView.loadUrl(mLoadUrl);
		
		// Grid positions map straight to this list's indices, so the order added here is the order
		// shown and shared.
		mPlas.add(new PlatformBean("微信",R.drawable.umeng_socialize_wechat,SHARE_MEDIA.WEIXIN));
		mPlas.add(new PlatformBean("微信朋友圈",R.drawable.umeng_socialize_wxcircle,SHARE_MEDIA.WEIXIN_CIRCLE));
		initShareDialog();
	}
	
	private void initUI() {
		InitTile(mMainView);
		showProgressDialog(mContext, getResources()
				.getString(R.string.loading_hint));
		mWebView = (WebView) mMainView.findViewById(R.id.likefun_webview);
		setWebView();
	}
	
	private void setWebView() {
		WebSettings set = mWebView.getSettings();
		// Exposes this fragment's @JavascriptInterface methods to page scripts under the name
		// obvetor, for example obvetor.callapp(); JavaScript must be enabled for the page to reach
		// them.
		mWebView.addJavascriptInterface(this, "obvetor");
		set.setJavaScriptEnabled(true);
		set.setUseWideViewPort(true);
	}
	
	@JavascriptInterface public void callapp(){
		
		// Bridge methods are invoked on a WebView background thread, so the share panel is opened
		// on the UI thread.
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				umShare(HttpAPI.HOST_URL + HttpAPI.invite, "", SHARETITLE,SHAREMEMO);
			}
		});
	}
	
	/**
	 * Called by the page as obvetor.pushpersoninfovc() to open PersionActivity, again switched
	 * onto the UI thread before starting the activity.
	 */
	@JavascriptInterface public void pushpersoninfovc(){
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				toPersion();
			}
		});
	}
	
	private void toPersion() {
		Intent intent = new Intent(mContext,PersionActivity.class);
		mContext.startActivity(intent);
	}
	
	/**
	 * Builds the bottom share dialog once; it stays hidden until shown, and each grid tap
	 * dismisses it after starting the share.
	 */
	public void initShareDialog(){
		View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null);
		initGridview(inflate);
		mShareDialog = createDialog(mContext, inflate, R.style.ShareDialog, 0.96f, 0f, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mShareDialog.setCancelable(true);
		mShareDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
	}
	
	/**
	 * Used by both share paths; only a successful result is logged, with the platform it went to.
	 */
	private 	UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform"+platform);

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}
	};
	
	private void initGridview(View inflate) {
		ShareDialogAdapter adapter = new ShareDialogAdapter(mContext, mPlas);
		GridView gridview = (GridView) inflate.findViewById(R.id.likefun_sharetitle);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// position indexes mPlas directly, so the adapter must list platforms in mPlas
				// order.
				PlatformBean platformBean = mPlas.get(position);
				new ShareAction(mContext).setPlatform(platformBean.getShare_media())
				.setCallback(umShareListener)
				.withTargetUrl("http://dev.umeng.com")
				.share();
				mShareDialog.dismiss();
			 }
		});
	}
	
	/** 去掉url中的参数部分，避免把token写进日志 */
	private static String stripQuery(String url) {
		if (url == null) {
			return null;
		}
		// Example: ".../select.html?userid=42&token=abc" becomes ".../select.html"; a URL without
		// '?' comes back unchanged.
		int index = url.indexOf('?');
		return index < 0 ? url : url.substring(0, index);
	}
	
	private WebViewClient mViewClient = new WebViewClient(){
		// Keeps every link inside this WebView by loading it here and returning true, so
		// onPageStarted sees each navigation.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			mWebView.loadUrl(url);
			Log.e(TAG, "shouldOverrideUrlLoading");
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Tracks the page in progress for the back-key listener. The title bar is hidden only
			// when the URL equals mLoadUrl exactly, query included, so any other URL, even the
			// same page with other parameters, shows it.
			mCurrentUrl = url;
			Log.e(TAG, "onPageStarted--"+stripQuery(url)+"");
			if(mLoadUrl.equals(url)){
				mMainView.findViewById(R.id.likefun_title).setVisibility(View.GONE);
			} else {
				mMainView.findViewById(R.id.likefun_title).setVisibility(View.VISIBLE);
			}
			super.onPageStarted(view, url, favicon);
			
		}; 
		
		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d(TAG, " onPageFinished--"+stripQuery(url)+"");
			// Re-applies the same title rule for the finished URL, then closes the loading dialog
			// opened in initUI.
			if(mLoadUrl.equals(url)){
				mMainView.findViewById(R.id.likefun_title).setVisibility(View.GONE);
			} else {
				mMainView.findViewById(R.id.likefun_title).setVisibility(View.VISIBLE);
			}
			dismissProgressDialog();
			super.onPageFinished(view, url);
		}
	};
	
	private View.OnKeyListener mKeyListener = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean result = false;
			// Only the key-down of Back is handled: off the main page it reloads mLoadUrl and
			// consumes the event; on the main page it returns false so the key falls through to
			// default handling.
			if(event.getAction() == KeyEvent.ACTION_DOWN) {//按下
				if(keyCode == KeyEvent.KEYCODE_BACK) {//为返回键
					if(!mCurrentUrl.equals(mLoadUrl)){//当前网页不为主网页
						mWebView.loadUrl(mLoadUrl);//跳到主网页
						result = true;
					}
				}
			}
			return result;
		}
	};
	
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
		}
		
	};
	


	/**
	 * After timeout milliseconds, checks the WebView's progress every millisecond on the Timer
	 * thread; the first time progress is below 100 it sends message 1 to mHandler and cancels the
	 * timer.
	 */
	private void timeOut(int timeout) {
		final Timer timer = new Timer();
		TimerTask tt = new TimerTask() {
			public void run() {
					if (mWebView.getProgress() < 100) {
						Log.d("testTimeout", "timeout...........");
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
						timer.cancel();
						timer.purge();
					}
				
				
			}
		};
		timer.schedule(tt, timeout, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's left button returns to the main page by reloading mLoadUrl.
		case R.id.leftbtn:
			mWebView.loadUrl(mLoadUrl);
			break;
		}
	}
	
	 public void umShare(String url, String thumb,
				String title, String memo) {
		 	Logger.i(TAG, "url-:"+url+"----title:"+title);
		 	
		 	// The app icon decoded here is the shared image on each platform in displaylist, with
		 	// url as the link target and title and memo as the text.
		 	UMImage umImage = new UMImage(mContext, BitmapFactory.decodeResource(getResources(), R.drawable.share_icon));
		 	
		 	SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA};  
		 	new ShareAction(mContext).setDisplayList(displaylist).
				withTitle(title).
				withText(memo).
				withMedia(umImage).
				withTargetUrl(url).
				setListenerList(umShareListener).open();
	
	 }

}
