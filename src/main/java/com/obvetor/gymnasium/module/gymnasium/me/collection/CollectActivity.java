/*
 * Shows two pages of saved videos, the collected courses and the offline ones, in one container,
 * and a radio group flips between them. onCreate first builds the title bar and finds the radio
 * group, then checks the collect button and shows its page, and only after that registers the
 * listeners. switchFragment creates each page lazily, keeps it in a field and hides or shows it.
 * Once start-up is done, mCurrentFragment names the visible page. The activity also opens the
 * share panel for a video and passes activity results on to the share SDK.
 */
package com.obvetor.gymnasium.module.gymnasium.me.collection;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.framework.AbsBaseActivity;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 我的收藏：收藏的课程和离线课程两页，由单选按钮切换
 */
public class CollectActivity extends AbsBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private final static String TAG = CollectActivity.class.getSimpleName();

	private RadioGroup mRadioGroup;
	private Fragment mCollectFragment;
	private Fragment mOfflineFragment;
	private Fragment mCurrentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		initUI();
		initData();
		// Listeners come last, so the check made in initData does not reach onCheckedChanged and
		// run switchFragment a second time for the same page.
		initListener();
	}

	private void initListener() {
		leftbtn.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	private void initData() {
		mRadioGroup.check(R.id.collect_collect);
		switchFragment(R.id.collect_collect);
	}

	private void initUI() {
		InitTile(this);
		mRadioGroup = (RadioGroup) findViewById(R.id.collect_radiogroup);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbtn:
			finish();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than collect_offline, including the collect button, shows the collected
		// page.
		switchFragment(checkedId);
	}

	/**
	 * Pages are hidden and shown rather than replaced, so each keeps its list.
	 */
	private void switchFragment(int checkedId) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Null only on the first call; later calls hide the page that was showing before.
		if (mCurrentFragment != null) {
			ft.hide(mCurrentFragment);
		}
		if (checkedId == R.id.collect_offline) {
			if (mOfflineFragment == null) {
				mOfflineFragment = new OfflineFragment();
			}
			mCurrentFragment = mOfflineFragment;
		} else {
			if (mCollectFragment == null) {
				mCollectFragment = new CollectFragment();
			}
			mCurrentFragment = mCollectFragment;
		}
		// A page is added on its first showing and only shown afterwards, because adding the same
		// fragment twice makes the fragment manager throw.
		if (mCurrentFragment.isAdded()) {
			ft.show(mCurrentFragment);
		} else {
			ft.add(R.id.collect_fragment, mCurrentFragment);
		}
		// commit is asynchronous, so the switch appears when the main thread runs the transaction.
		ft.commit();
	}

	/**
	 * 分享一个视频，由两页列表的分享按钮调用
	 * 
	 * @param url 视频地址
	 * @param thumb 缩略图地址，分享图用应用的分享图标
	 * @param title 视频名称
	 * @param isOpenEdit 是否打开分享编辑页
	 */
	public void share(String url, String thumb, String title, boolean isOpenEdit) {
		Logger.i(TAG, "url-:" + url + "----title:" + title);
		// OpenEditor is a static setting of the share SDK, so the value set here also holds for
		// later shares until the next call.
		Config.OpenEditor = isOpenEdit;
		UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.share_icon));
		// The panel offers three targets: WeChat chat, WeChat moments and Sina Weibo.
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA };
		new ShareAction(this).setDisplayList(displaylist)
				.withTitle(title)
				.withText(title)
				.withTargetUrl(url)
				.withMedia(image)
				.setListenerList(umShareListener)
				.open();
	}

	/**
	 * Each outcome from the share SDK is reported as a toast that carries the platform's name.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			showToast(platform + " 分享成功啦");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			showToast(platform + " 分享失败啦");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			showToast(platform + " 分享取消了");
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded so the share SDK receives them from the platform apps it launched.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
