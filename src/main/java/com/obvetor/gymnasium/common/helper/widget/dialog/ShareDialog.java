/*
 * Bottom sheet-style dialog spanning the full display width. It shows a grid of share targets and
 * hands the chosen one to the Umeng ShareAction. onCreate first inflates the grid as the whole
 * content view, then fills it with two WeChat targets. Tapping an item starts a share of the
 * launcher icon image on that platform and dismisses at once. Share results arrive through an
 * internal UMShareListener that relays them to the caller's OnShareListener when one is set.
 */
package com.obvetor.gymnasium.common.helper.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.bean.PlatformBean;
import com.obvetor.gymnasium.common.helper.view.WindowManagerHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类(或接口)描述:分享dialog</p>
 */
public class ShareDialog extends Dialog implements AdapterView.OnItemClickListener 
{
    private GridView mGridView;
    private Activity mContext;
	
	/**
	 * Grid positions index this list directly, because the same list instance is handed to the
	 * adapter.
	 */
	private List<PlatformBean> mPlas = new ArrayList<PlatformBean>();
    private ShareDialogAdapter mAdapter;
    
	/**
	 * Checks mOnShareListener at callback time, so the listener can be set, replaced or cleared at
	 * any point, even after a share has started.
	 */
	private UMShareListener mDefaultShareListener = new UMShareListener() 
    {
		@Override
		public void onResult(SHARE_MEDIA platform) 
		{
			if (mOnShareListener != null) {
				mOnShareListener.onResult(platform);
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) 
		{
			if (mOnShareListener != null) {
				mOnShareListener.onError(platform, t);
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) 
		{
			if (mOnShareListener != null) {
				mOnShareListener.onCancel(platform);
			}
		}
	};
	private OnShareListener mOnShareListener;

	public ShareDialog(Activity context) {
		super(context);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData needs the mGridView assigned in initUI.
		initUI();
		initData();
	}

	private void initData() 
	{
		mPlas.add(new PlatformBean("微信", R.drawable.umeng_socialize_wechat,
				SHARE_MEDIA.WEIXIN));
		mPlas.add(new PlatformBean("微信朋友圈",
				R.drawable.umeng_socialize_wxcircle, SHARE_MEDIA.WEIXIN_CIRCLE));
		mAdapter = new ShareDialogAdapter(mContext, mPlas);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
		
	}

	private void initUI() 
	{
		// The inflated root is the GridView itself, so the cast holds only while dialog_share's
		// root element is a GridView.
		mGridView = (GridView) LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null);
		// 使用同一个GridView作为内容，保证设置的adapter可见
		this.setContentView(mGridView);
		this.setCanceledOnTouchOutside(false); // 设置窗口外部不可点击

		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		//设置dialog的位置和大小
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full display width, combined with bottom gravity, makes the dialog sit flush along the
		// screen's lower edge.
		lp.width = WindowManagerHelper.getDisplayWidth(mContext);
		window.setAttributes(lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		PlatformBean platformBean = mPlas.get(position);

		// Every target shares the same launcher icon image and fixed target URL. Only the platform
		// changes with the tapped item.
		new ShareAction(mContext)
        .setPlatform(platformBean.getShare_media())
        .setCallback(mDefaultShareListener)
        .withExtra(new UMImage(mContext , R.drawable.ic_launcher))
        .withTargetUrl("http://dev.umeng.com")
        .share();
		
		// Dismisses straight after share() returns, without waiting for the result callbacks.
		dismiss();
	}

	public interface OnShareListener {

		public void onResult(SHARE_MEDIA platform);

		public void onCancel(SHARE_MEDIA platform);

		public void onError(SHARE_MEDIA platform, Throwable t);
	}

	public void setOnShareListener(OnShareListener _ShareListener)
	{
		this.mOnShareListener = _ShareListener;
	}
}
