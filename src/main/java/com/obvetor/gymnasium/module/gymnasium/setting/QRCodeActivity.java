/*
 * Shows two QR code images whose addresses come from the about screen's "qrcode" extra, and saves
 * either one to external storage on a long press. The image loader fetches each address into its
 * view, and its completion listener keeps the decoded bitmap in the field that matches the view's
 * id. A long press hands that bitmap and its address to saveimg, which writes a JPEG named from
 * the MD5 of the address. Before an image has loaded, its bitmap field is null and a long press
 * does nothing.
 */
package com.obvetor.gymnasium.module.gymnasium.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.bean.AboutInfoBean;
import com.obvetor.gymnasium.common.helper.util.MD5;
import com.obvetor.gymnasium.common.helper.util.SystemHelper;
import com.obvetor.gymnasium.framework.AbsBaseActivity;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QRCodeActivity extends AbsBaseActivity implements View.OnClickListener, View.OnLongClickListener{

	private ImageView mActionImgview, mPlayImgview;//活动二维码，饮品二维码
	private AboutInfoBean.AboutImg mImgObject;//接受的二维码对象
	/**
	 * Filled by mLoadingListener once each image has loaded; null until then.
	 */
	private Bitmap mActivityBm, mDrinkBm; 
	/**
	 * Full addresses after showImg adds the prefix; they are also used to name the saved file.
	 */
	private String mDrinkimg, mActivityimg;
	private TextView mSavaHintTV;
	private static final String HINT = "长按图片可保存至手机";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		initUI();
		initData();
		initListener();
	}
	
	private void initListener() {
		leftbtn.setOnClickListener(this);
		mActionImgview.setOnLongClickListener(this);
		mPlayImgview.setOnLongClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		if(intent != null){
			mImgObject = (AboutInfoBean.AboutImg) intent.getSerializableExtra("qrcode");
			if(mImgObject != null){
				showImg(mImgObject);
			}
		}
		mSavaHintTV.setText(getHint(HINT));
	}
	
	private void initUI() {
		InitTile(this);
		mSavaHintTV = (TextView) findViewById(R.id.qrcode_savehint);
		mActionImgview = (ImageView) findViewById(R.id.jlb_active_img);
		mPlayImgview = (ImageView) findViewById(R.id.jlb_player_img);
	}
	
	
	private void showImg(AboutInfoBean.AboutImg aboutImg){
		mActivityimg = aboutImg.getActivity();
		mDrinkimg = aboutImg.getDrink();
		if (!mActivityimg.contains("http://")) {// 给地址加http://
			mActivityimg = "http://images.example/" + mActivityimg;
		}
		if (!mDrinkimg.contains("http://")) {// 给地址加http://
			mDrinkimg = "http://images.example/" + mDrinkimg;
		}
		ImageLoader.getInstance().displayImage(mActivityimg, mActionImgview,
				mLoadingListener);
		ImageLoader.getInstance()
				.displayImage(mDrinkimg, mPlayImgview, mLoadingListener);
	}
	
	private SimpleImageLoadingListener mLoadingListener = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			imageUri.toString();
			Log.w("图片记载完成", imageUri.toString() + "gao:" + loadedImage.getHeight() + "-" 
					+ "kuan:" + loadedImage.getWidth());
			
			// One listener serves both views, so the view id decides which field receives the
			// bitmap.
			if(view.getId() == R.id.jlb_active_img){
				Log.w("这是活动二维码");
				QRCodeActivity.this.mActivityBm = loadedImage;
			}else if (view.getId() == R.id.jlb_player_img){
				Log.w("这是运动二维码");
				QRCodeActivity.this.mDrinkBm = loadedImage;
			}

			super.onLoadingComplete(imageUri, view, loadedImage);
		}
	};
	
	
	/**
	 * Returns the hint wrapped in two asterisks that are drawn in the app colour, while the hint
	 * keeps the view's colour: "*" + hint + "*".
	 */
	private CharSequence getHint(String hint){
	    SpannableStringBuilder ssb = new SpannableStringBuilder();
	    SpannableString ss = new SpannableString("*");
	    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_color)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    ssb.append(ss);
	    ssb.append(hint);
	    SpannableString ss2 = new SpannableString("*");
	    ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_color)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    ssb.append(ss2);
	    return ssb;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.leftbtn:
			finish();
			break;
		}
		
	}

	@Override
	public boolean onLongClick(View v) {
		switch(v.getId()){
		case R.id.jlb_active_img:
			saveimg(mActivityBm, mActivityimg);
			break;
		case R.id.jlb_player_img:
			saveimg(mDrinkBm, mDrinkimg);
			break;
		}
		return false;
	}
	
	private void saveimg(Bitmap bm, String url) {
		if (bm != null) {// 保留图片
			if (!SystemHelper.isExistSDCard()) {
				showToast("请检查sd卡是否安装");
			} else {
				// Files go in a GymQRCode folder at the root of external storage; mkdir creates
				// only this last folder level.
				String genrateFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/GymQRCode/";
				File sd = new File(genrateFilePath);
				if (!sd.exists() || !sd.isDirectory()) {
					sd.mkdir();
				}
				// The name is the MD5 of the address, so saving the same image twice overwrites
				// one file instead of adding a copy.
				File file = new File(sd, MD5.getMD5(url) + ".jpg");
				try {
					// JPEG at quality 100. A false result from compress, or a file that cannot be
					// written, is shown as a failure toast.
					FileOutputStream out = new FileOutputStream(file);
					boolean compress = bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					if (compress) {
						showToast("图片成功保存至:" + file.getAbsolutePath());
					} else {
						showToast("图片保存失败");
					}
				} catch (IOException e) {
					e.printStackTrace();
					showToast("图片保存失败");
				}
			}
		}
	}
}
