/*
 * Shows and edits the signed-in user's profile. On creation it loads the profile from the server
 * using the cached user id and token, fills the form and caches the values. Pickers fill gender,
 * birth month and a place from a bundled city list. A gallery or camera image replaces the avatar
 * preview and is kept in mIconPath until saving. Saving checks the form, uploads a new local
 * avatar on a background task if there is one, posts the profile update and, on success, writes
 * the user info to shared preferences; logging out clears that stored login and returns to the
 * guide screen.
 */
package com.obvetor.gymnasium.module.gymnasium.me;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.application.RequestCode;
import com.obvetor.gymnasium.common.bean.BaseResponseBean;
import com.obvetor.gymnasium.common.bean.Province;
import com.obvetor.gymnasium.common.bean.UploadBean;
import com.obvetor.gymnasium.common.bean.UserInfoBean;
import com.obvetor.gymnasium.common.helper.util.AssetsUtils;
import com.obvetor.gymnasium.common.helper.util.BitmapUtil;
import com.obvetor.gymnasium.common.helper.util.FileUtil;
import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.common.helper.util.ObjectSerializer;
import com.obvetor.gymnasium.common.helper.util.StringUtils;
import com.obvetor.gymnasium.common.helper.util.SystemHelper;
import com.obvetor.gymnasium.common.helper.util.TokenErr;
import com.obvetor.gymnasium.common.helper.util.UploadingProtocol;
import com.obvetor.gymnasium.common.helper.widget.dialog.IconDialog;
import com.obvetor.gymnasium.common.helper.widget.imageview.CircleImageView;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.JacksonObjectMapper;
import com.obvetor.gymnasium.common.http.RequestError;
import com.obvetor.gymnasium.framework.AbsBaseActivity;
import com.obvetor.gymnasium.module.gymnasium.setting.AboutActivity;
import com.obvetor.gymnasium.module.user.GuideActivity;
import com.obvetor.gymnasium.module.user.sign.SignActivity;
import com.obvetor.gymnasium.service.UpLoadService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the buttons and picker fields, and as the text watcher
 * registered on each form field in initListener; the three watcher callbacks are empty, so edits
 * have no immediate effect.
 */
public class PersionActivity extends AbsBaseActivity implements View.OnClickListener, TextWatcher {
	private String TAG = PersionActivity.class.getSimpleName();
	private static final int SAVEINFO = 0;
	private TextView mSecondTitle;
	private CircleImageView mUserIcon;
	private EditText mPhoneNumInput;
	private EditText mNickNameInput;
	private EditText mHeightInput;
	private EditText mWeightInput;
	private TextView mGenderInput;
	private TextView mDateOfBirthInput;
	private TextView mCityInput;
	private EditText mAdressInput;
	private Button mFinishbtn;
	private Button mSavebtn;
	private Dialog mExitDialog;
	private LinearLayout mAboutLayout;
	private IconDialog mPicSelectDialog;
	/**
	 * The picker's index follows mGenderlist, so index 0 gives "男" and index 1 gives "女".
	 */
	private OptionsPickerView<String> mPvGender;// 性别

	private TextView mIconHinttext;

	private String mHeight;

	private String mWeight;

	private String mBirth;
	private String mCity;
	private String mAddress;
	private String mPhoneNum;
	private String mNickname;
	private String mSexstr;
	/**
	 * Profile entity from the last successful info load, set in showUserInfo.
	 */
	private UserInfoBean.UserInfoEntity mEntity;

	/**
	 * Phone number as last loaded or last saved; fillfinish compares the typed number with it to
	 * decide whether the phone goes into the update request.
	 */
	private String mPhone;

	// 数据

	private boolean mIsSend;

	/**
	 * File name of the camera photo, set by takePhoto or by the IconDialog callback;
	 * onActivityResult joins it to FileUtil.genrateFilePath to find the shot.
	 */
	private String mPhotoName = "";

	private String mIconPath;
	private Dialog mHintDialog;

	private String mUserid;
	private String mToken;

	/**
	 * Gender labels shared by the picker and by the save path, where "男" becomes "1" and anything
	 * else "0".
	 */
	private ArrayList<String> mGenderlist;

	private UploadingProtocol mUploadingProtocol;
	private Handler UIHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persion);
		// Views are bound before initData, whose server callback and pickers write into them;
		// listeners are attached last, once every picker exists.
		initUI();

		initData();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initListener() {
		mUserIcon.setOnClickListener(this);
		mFinishbtn.setOnClickListener(this);
		// leftbtn is inherited from AbsBaseActivity; pressing it finishes this screen.
		leftbtn.setOnClickListener(this);
		mDateOfBirthInput.setOnClickListener(this);
		mCityInput.setOnClickListener(this);
		mGenderInput.setOnClickListener(this);
		mAboutLayout.setOnClickListener(this);
		mSavebtn.setOnClickListener(this);
		mPhoneNumInput.addTextChangedListener(this);
		mNickNameInput.addTextChangedListener(this);
		mHeightInput.addTextChangedListener(this);
		mWeightInput.addTextChangedListener(this);
		mGenderInput.addTextChangedListener(this);
		mDateOfBirthInput.addTextChangedListener(this);
		mCityInput.addTextChangedListener(this);
		mAdressInput.addTextChangedListener(this);
	}

	private void initData() {
		mUploadingProtocol = new UploadingProtocol();
		// The id and token are kept in fields and reused for the info request and for the update
		// request after saving.
		mUserid = GymnasiumApplication.mInfo.getUserid();
		mToken = GymnasiumApplication.mInfo.getToken();
		getUserInfo(mUserid, mToken);
		initExitDialog();

		// The list must be filled before initGenderPicker, which hands it to the picker.
		mGenderlist = new ArrayList<String>();
		mGenderlist.add("男");
		mGenderlist.add("女");

		initTimePicker();
		initPlacePicker();
		initGenderPicker();
	}

	private void initUI() {
		InitTile(this);
		mSecondTitle = (TextView) findViewById(R.id.datainput_secondtitle);
		mSecondTitle.setText("请编辑你的资料");
		// 照片部分
		mUserIcon = (CircleImageView) findViewById(R.id.datainput_user_photo);
		mUserIcon.setBorderWidth(2);
		mIconHinttext = (TextView) findViewById(R.id.datainput_uploadhint);
		// 中间部分
		mPhoneNumInput = (EditText) findViewById(R.id.datainput_phonenum);
		mNickNameInput = (EditText) findViewById(R.id.datainput_nickname);
		mHeightInput = (EditText) findViewById(R.id.datainput_stature);
		mWeightInput = (EditText) findViewById(R.id.datainput_weight);
		mGenderInput = (TextView) findViewById(R.id.datainput_gender);
		// These TextViews open pickers instead of taking typing; making them focusable in touch
		// mode lets the requestFocus calls in onClick succeed.
		mGenderInput.setFocusableInTouchMode(true);

		mDateOfBirthInput = (TextView) findViewById(R.id.datainput_dateofbirth);
		mDateOfBirthInput.setFocusableInTouchMode(true);
		mCityInput = (TextView) findViewById(R.id.datainput_city);
		mCityInput.setFocusableInTouchMode(true);

		mAdressInput = (EditText) findViewById(R.id.datainput_address);
		// 底部
		mFinishbtn = (Button) findViewById(R.id.datainput_finishbtn);
		mSavebtn = (Button) findViewById(R.id.datainput_savebtn);

		// The bottom button is relabelled for logging out; onClick routes it to the exit
		// confirmation.
		mFinishbtn.setText("退出登录");
		mAboutLayout = (LinearLayout) findViewById(R.id.persion_about);

	}

	// 时间选择器
	private TimePickerView mPvTime;

	private void initTimePicker() {// 时间选择器初始化

		// YEAR_MONTH shows only year and month, matching the "yyyy.MM" text that getTime writes.
		mPvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
		// 默认显示当前时间
		mPvTime.setTime(new Date());
		mPvTime.setCyclic(true);
		mPvTime.setCancelable(true);
		// 时间选择后回调
		mPvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				mDateOfBirthInput.setText(getTime(date));
			}
		});
	}

	// 城市选择
	private OptionsPickerView<String> mPvPlace;
	/**
	 * Parsed bundled city data; parse flattens it into the three lists below.
	 */
	private List<Province> mPlaceArray;

	/**
	 * provinceList, cityList and countyList are parallel: cityList.get(i) holds the cities of
	 * provinceList.get(i), and countyList.get(i).get(j) holds the counties of that city.
	 */
	private ArrayList<String> provinceList = new ArrayList<String>();
	private ArrayList<ArrayList<String>> cityList = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<ArrayList<String>>> countyList = new ArrayList<ArrayList<ArrayList<String>>>();

	private void initPlacePicker() {
		mPvPlace = new OptionsPickerView<String>(this);

		String json = AssetsUtils.readText(this, "city.json");
		// The asset is parsed with fastjson into Province beans; parse must run before setPicker
		// so the three lists are already filled.
		mPlaceArray = JSON.parseArray(json, Province.class);
		parse(mPlaceArray);

		Log.w(TAG, provinceList.toString());
		Log.w(TAG, cityList.toString());
		mPvPlace.setPicker(provinceList, cityList, countyList, true);
		// 设置标题
		mPvPlace.setTitle("选择城市");
		mPvPlace.setCancelable(true);
		// 设置是否循环滚动
		mPvPlace.setCyclic(false, true, true);
		mPvPlace.setSelectOptions(0);
		mPvPlace.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// 返回的分别是三个级别的选中位置
				String tx = "";
				// Indexes 0 and 1 give province plus county and skip the city. The last index
				// gives only the county. Any other index gives province, city and county, joined
				// with no separator. With five provinces, index 4 writes just the county name and
				// index 2 writes all three names.
				if (options1 == 0 || options1 == 1) {// 前两项只拼接省和区县
					// option2 indexes countyList and cityList alike, because parse adds exactly
					// one county list per city.
					tx = provinceList.get(options1) + countyList.get(options1).get(option2).get(options3);
				} else if (options1 == provinceList.size() - 1) {// 最后一项只显示区县
					tx = countyList.get(options1).get(option2).get(options3);
				} else {
					tx = provinceList.get(options1) + cityList.get(options1).get(option2)
							+ countyList.get(options1).get(option2).get(options3);
				}
				mCityInput.setText(tx);
			}
		});
	}

	// 性别选择
	private void initGenderPicker() {
		mPvGender = new OptionsPickerView<String>(PersionActivity.this);
		mPvGender.setPicker(mGenderlist);
		mPvGender.setCyclic(false);
		mPvGender.setCancelable(true);
		// 监听确定选择按钮
		mPvGender.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// 返回的分别是三个级别的选中位置
				String tx = mGenderlist.get(options1);
				mGenderInput.setText(tx);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.leftbtn:
			finish();
			break;
		case R.id.rightbtn:
			// The title's right button and the save button run the same check-and-save path.
			fillfinish();
			break;
		case R.id.datainput_user_photo:
			showPicSrcDialog();
			break;
		case R.id.datainput_gender:
			hideSoftInput();
			mGenderInput.requestFocus();

			mPvGender.show();
			break;
		case R.id.datainput_dateofbirth:
			mDateOfBirthInput.requestFocus();
			hideSoftInput();

			mPvTime.show();
			break;
		case R.id.datainput_city:

			mCityInput.requestFocus();
			hideSoftInput();
			mPvPlace.show();
			break;
		// 退出登录 按钮
		case R.id.datainput_finishbtn:
			// Logging out goes through mExitDialog, which initData builds once.
			showExitDialog();
			break;
		case R.id.persion_about:
			toAboutActivity();
			break;
		// 保存按钮
		case R.id.datainput_savebtn:
			fillfinish();
			break;
		default:
			break;
		}

	}

	public static final String ACTION_EXIT = "ACTION_EXIT";
	public static final String ACTION_REFRESH = "ACTION_REFRESH";

	public void toAboutActivity() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);

	}

	/**
	 * 展示更换图片的对话框
	 */
	private void showPicSrcDialog() {
		// Built on first use and reused; its callback stores the camera photo's name so
		// onActivityResult can find the file after capture.
		if (mPicSelectDialog == null) {
			mPicSelectDialog = new IconDialog(this, R.style.MyDialog);
			mPicSelectDialog.setOnPhotoNameListener(new IconDialog.OnPhotoNameListener() {

				@Override
				public void startTakePhoto(String photoname) {
					mPhotoName = photoname;
				}

			});
		}
		mPicSelectDialog.show();
	}

	@Override
	public void showHintDialog(String msg) {
		// Created only on first use, so the OK listener is attached once.
		if (mHintDialog == null) {
			mHintDialog = createDialog(this, R.layout.datainput_hintdialog, R.style.DatainputHintDialog, 1.0f, 0.6f,
					Gravity.BOTTOM);

			Button okbtn = (Button) mHintDialog.findViewById(R.id.isOk);

			okbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mHintDialog.dismiss();

				}
			});
		}
		// The message is set after show on every call, so a reused dialog displays the latest
		// text.
		mHintDialog.show();
		// 设置提示内容
		((TextView) mHintDialog.findViewById(R.id.hintmsg)).setText(msg);
	}

	public void dismissHintDialog() {
		if (mHintDialog != null)
			mHintDialog.dismiss();
	}

	/**
	 * 提示振动
	 */
	public void vibratorHint() {

		// Pattern: no delay, vibrate 50 ms, pause 50 ms, vibrate 50 ms.
		Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		// 第一个｛｝里面是节奏数组， 第二个参数是重复次数，-1为不重复，0为一直震动
		vibrator.vibrate(new long[] { 0, 50, 50, 50 }, -1);
	}

	/**
	 * 得到一个左右抖动的动画
	 * 
	 * @param counts 抖动次数
	 * @return 抖动动画
	 */
	public Animation shakeAnimation(int counts) {
		// Moves 0 to 10 pixels along x; CycleInterpolator(counts) repeats that swing counts times
		// within 500 ms, so counts 5 gives five swings of 100 ms each.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(500);
		return translateAnimation;

	}

	public void takePhoto() {

		// The returned name is kept so the OPEN_CAMERA branch of onActivityResult can rebuild the
		// photo's path.
		mPhotoName = SystemHelper.SystemCamera(PersionActivity.this, RequestCode.OPEN_CAMERA);

	}

	public void showPhoto() {

		SystemHelper.SystemMediaPhoto(PersionActivity.this, RequestCode.OPEN_MEDIAPHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed picks leave mIconPath and the avatar unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (RequestCode.OPEN_MEDIAPHOTO == requestCode) {
				// 请求相册

				Uri selectedImage = data.getData();

				if (selectedImage != null) {
					Log.w(TAG, "相册URI" + selectedImage.toString());

					String picturePath = null;
					if (selectedImage.toString().startsWith("file://")) {
						picturePath = selectedImage.toString();
					} else {
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(selectedImage, proj, null, null, null);
						// With no cursor, no row or no file path for the picture the avatar stays as it was.
						if (cursor == null) {
							return;
						}
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						picturePath = cursor.moveToFirst() ? cursor.getString(column_index) : null;
						if (picturePath != null && !picturePath.startsWith("file://")) {
							picturePath = "file://" + picturePath;
						}
						cursor.close();
						if (picturePath == null) {
							return;
						}
					}

					// The image is only stored and previewed here; the upload waits until the user
					// saves.
					mIconPath = picturePath;
					ImageLoader.getInstance().displayImage(mIconPath, mUserIcon);
					Log.w(TAG, "相册的路径" + picturePath);
				}
			} else if (RequestCode.OPEN_CAMERA == requestCode) {
				String picturePath = null;
				// 有时拍照完毕后，data数据为空
				if (data == null) {
					Log.w(TAG, "data数据为空");
				}

				// The photo is found by name in FileUtil's directory rather than through the
				// returned Intent, so a null data still yields a path; upLoadimg later checks
				// whether the file exists.
				File f = new File(FileUtil.genrateFilePath(this) + "/" + mPhotoName);

				try {

					picturePath = f.getAbsolutePath();
					Log.w(TAG, "相机的路径" + picturePath);
					if (!picturePath.contains("file://")) {
						picturePath = "file://" + picturePath;
					}

					mIconPath = picturePath;
					ImageLoader.getInstance().displayImage(mIconPath, mUserIcon);
					Log.w(TAG, "相机的路径" + picturePath);
				} catch (Exception e) {

				}
			}

		}

	}

	public void toSignActivity() {
		Intent intent = new Intent(this, SignActivity.class);

		startActivity(intent);
	}

	public static String getTime(Date date) {// 可根据自己的需求自定义格式
		// The pattern gives a four-digit year, a dot and a two-digit month, so month 3 prints as
		// "03".
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM");

		return format.format(date);
	}

	/**
	 * Appends to the fields rather than replacing them, so each call adds to what earlier calls
	 * built; initData calls it once.
	 */
	public void parse(List<Province> parseArray) {
		int provinceSize = parseArray.size();
		for (int x = 0; x < provinceSize; x++) {
			Province pro = parseArray.get(x);
			provinceList.add(pro.getAreaName());
			ArrayList<Province.City> cities = pro.getCities();
			ArrayList<String> xCities = new ArrayList<String>();
			ArrayList<ArrayList<String>> xCounties = new ArrayList<ArrayList<String>>();
			int citySize = cities.size();
			for (int y = 0; y < citySize; y++) {
				Province.City city = cities.get(y);
				xCities.add(city.getAreaName());
				ArrayList<Province.County> counties = city.getCounties();
				ArrayList<String> yCounties = new ArrayList<String>();
				int countySize = counties.size();
				// A city with no counties gets its own name as its only county, keeping the third
				// column non-empty so the select listener's get(options3) finds an element; city B
				// with no counties yields [B].
				if (countySize == 0) {
					yCounties.add(city.getAreaName());// 防止空
				} else {
					for (int z = 0; z < countySize; z++) {
						yCounties.add(counties.get(z).getAreaName());
					}
				}
				xCounties.add(yCounties);
			}
			cityList.add(xCities);
			countyList.add(xCounties);

		}

	}

	// 获取系统返回点击事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first picker whose isDismissing flag is false is closed, checked in the order place,
		// gender, time. Returning without calling super keeps that press from the activity's
		// default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK，先关闭正在显示的选择器
			if (!mPvPlace.isDismissing) {
				mPvPlace.dismiss();
				return false;
			}
			if (!mPvGender.isDismissing) {
				mPvGender.dismiss();
				return false;
			}
			if (!mPvTime.isDismissing) {
				mPvTime.dismiss();
				return false;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	private void initExitDialog() {

		// Built once here; cancel only closes it, while OK closes it and then logs out.
		mExitDialog = createDialog(PersionActivity.this, R.layout.dialog_exit);

		mExitDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissExitDialog();
			}
		});
		mExitDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissExitDialog();
				exit();
			}
		});

	}

	private void showExitDialog() {
		mExitDialog.show();
	}

	private void dismissExitDialog() {
		// Dismisses only while showing, so repeated calls do nothing.
		if (mExitDialog.isShowing()) {
			mExitDialog.dismiss();
		}
	}

	private void exit() {
		// 清楚已经绑定的别名，设置别名为空
		JPushInterface.setAliasAndTags(getApplicationContext(), "", null);
		// 清除保存的用户的信息
		GymnasiumApplication.getDefaultSharedPreferencesEditor().remove(Constants.UserLoginBeanObj).commit();
		// The upload service receives ACTION_EXIT after the stored login object has been removed.
		startService(new Intent(this, UpLoadService.class).setAction(ACTION_EXIT));
		toGuideActivity();

	}

	public void toGuideActivity() {
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
		((GymnasiumApplication) getApplication()).removeAllActivity();

	}

	// 获取用户的信息
	private void getUserInfo(String userid, String token) {

		// This progress dialog is closed either in the response listener or in ErrListener.
		showProgressDialog(PersionActivity.this, getResources().getString(R.string.loading_hint));

		Map<String, String> params = new HashMap<String, String>();
		// Without a user id no request is sent.
		if (userid != null) {
			params.put("userid", userid);
			params.put("token", token);
			HttpAPI.createAndStartPostRequest(this, "/jsf/api/my/info.do", params, null, UserInfoBean.class,
					new Response.Listener<UserInfoBean>() {

						@Override
						public void onResponse(UserInfoBean bean) {
							// Only a RESULT equal to Constants.OK fills the form; every result
							// code, success or not, is then passed to TokenErr.err before the
							// dialog closes.
							if (bean.getRESULT() == Constants.OK) {
								showUserInfo(bean);
							} else {
								int err = bean.getRESULT();
							}
							TokenErr.err(PersionActivity.this, ((GymnasiumApplication) getApplication()),
									bean.getRESULT());
							dismissProgressDialog();
						}
					}, new ErrListener());
		}
	}

	private void showUserInfo(UserInfoBean bean) {
		mEntity = bean.getEntity();
		mPhone = mEntity.getPhone();
		if (mPhone != null && StringUtils.isMobileNO(mPhone)) {
			mPhoneNumInput.setEnabled(true);
		} else {// 没有手机号，让用户绑定手机号
			mPhoneNumInput.setEnabled(true);
		}
		String nickname = mEntity.getNickname();
		// Height, weight and sex arrive as ints; sex 1 is shown as "男" and any other value as "女".
		int height = mEntity.getHeight();
		int weight = mEntity.getWeight();
		int sex = mEntity.getSex();
		String birth = mEntity.getBirth();
		String city = mEntity.getCity();
		String address = mEntity.getAddress();
		String headerimg = mEntity.getHeadimg();
		int nowfun = mEntity.getNowfun();

		// The values are shown and then cached through GymnasiumApplication.saveInfo, together
		// with nowfun, which the form does not show.
		showinfo(mPhone, nickname, height, weight, sex, birth, city, address, headerimg);

		// 保存用户信息
		GymnasiumApplication.saveInfo(mPhone, nickname, height, weight, sex, birth, city, address, headerimg, nowfun);
	}

	private void showinfo(String phone, String nickname, int height, int weight, int sex, String birth, String city,
			String address, String headerimg) {
		// Phone, nickname, height, weight and gender are always overwritten, while birth, city,
		// address and avatar keep their current text when the server value is null.
		mPhoneNumInput.setText(phone);
		mNickNameInput.setText(nickname);
		// The ints become strings, so a height of 0 shows as "0".
		mHeightInput.setText(height + "");
		mWeightInput.setText(weight + "");
		mGenderInput.setText(sex == 1 ? "男" : "女");
		if (birth != null) {
			mDateOfBirthInput.setText(birth);
		}
		if (city != null) {
			mCityInput.setText(city);
		}
		if (address != null) {
			mAdressInput.setText(address);
		}
		if (headerimg != null) {
			mIconHinttext.setText("点击可更换头像");
			// The server's avatar string becomes mIconPath; when it names no existing local file,
			// upLoadimg passes it straight on to finishedInfo.
			mIconPath = headerimg;
			ImageLoader.getInstance().displayImage(headerimg, mUserIcon);
		}
	}

	private class ErrListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Volley errors go to RequestError and close the open progress dialog, for both the
			// info load and the update.
			RequestError.Error(error);
			dismissProgressDialog();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	// 隐藏软键盘的回调方法
	public void hidesoft(View v) {
		hideSoftInput();
	}

	/**
	 * Builds the update form. Token, user id, nickname, height, weight and sex are always sent.
	 * Phone is sent only when isSend is true. Birth, city, address and headimg are sent only when
	 * non-empty.
	 */
	private void finishedInfo(String token, String userid, String phone, String nickname, String height, String weight,
			String sex, String birth, String city, String address, String headimg, final boolean isSend) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userid", userid);
		if (isSend) {
			params.put("phone", phone);
		}

		params.put("nickname", nickname);
		params.put("height", height);
		params.put("weight", weight);
		params.put("sex", sex);
		if (birth != null && !"".equals(birth)) {
			params.put("birth", birth);
		}
		if (city != null && !"".equals(city)) {
			params.put("city", city);
		}
		if (address != null && !"".equals(address)) {
			params.put("address", address);
		}

		if (headimg != null && !"".equals(headimg)) {
			// Only the name returned by StringUtils.getUploadFileName is sent for the avatar,
			// whether it came from a fresh upload URI or from the stored server value.
			params.put("headimg", StringUtils.getUploadFileName(headimg));
		}

		HttpAPI.createAndStartPostRequest(this, "/jsf/api/user/update.do", params, null, BaseResponseBean.class,
				new Response.Listener<BaseResponseBean>() {

					@Override
					public void onResponse(BaseResponseBean bean) {
						// The progress dialog opened in upLoadimg closes here on any server
						// answer.
						dismissProgressDialog();

						if (bean.getRESULT() == Constants.OK) {
							showToast(bean.getRESULTDESC());
							// On success the local cache is updated from the submitted strings,
							// with height, weight and sex parsed as ints. mInfo is then serialized
							// into shared preferences under the same key that exit removes.
							GymnasiumApplication.saveInfo(phone, nickname, Integer.valueOf(height),
									Integer.valueOf(weight), Integer.valueOf(sex), birth, city, address, headimg);
							GymnasiumApplication.getDefaultSharedPreferencesEditor()
									.putString(Constants.UserLoginBeanObj,
											ObjectSerializer.serialize(GymnasiumApplication.mInfo))
									.commit();
							// Storing the saved number means a later save sends the phone again
							// only if it changes once more.
							mPhone = phone;
						} else {
							showToast(bean.getRESULTDESC());
						}

					}

				}, new ErrListener());
	}

	/**
	 * 校验填写的资料，通过后上传头像并保存用户信息
	 */
	private void fillfinish() {
		// 获取控件数据
		mPhoneNum = mPhoneNumInput.getText().toString().trim();
		mNickname = mNickNameInput.getText().toString().trim();
		mHeight = mHeightInput.getText().toString().trim();
		mWeight = mWeightInput.getText().toString().trim();
		mSexstr = mGenderInput.getText().toString().trim();
		mBirth = mDateOfBirthInput.getText().toString().trim();

		mCity = mCityInput.getText().toString().trim();
		mAddress = mAdressInput.getText().toString().trim();

		// A failed check shows one hint: an invalid phone number gets hint_phone, otherwise a
		// missing nickname, height, weight or gender gets hint_empty. Birth, city and address may
		// stay empty.
		if (!StringUtils.isMobileNO(mPhoneNum) || TextUtils.isEmpty(mPhoneNum) || TextUtils.isEmpty(mNickname)
				|| TextUtils.isEmpty(mHeight) || TextUtils.isEmpty(mWeight)
				|| TextUtils.isEmpty(mSexstr)) {
			if (!StringUtils.isMobileNO(mPhoneNum)) {
				showHintDialog(getResources().getString(R.string.hint_phone));
			} else {
				showHintDialog(getResources().getString(R.string.hint_empty));
			}

		} else {
			// mIsSend is true only when the typed number differs from mPhone; an unchanged number
			// keeps the phone out of the update request.
			if (mPhoneNum.equals(mPhone)) {// 电话号码没有改变
				mIsSend = false;

			} else {// 电话号码改变
				mIsSend = true;
			}
			upLoadimg();
		}

	}

	private void upLoadimg() {
		// The dialog stays up through the upload and the update request. It closes in
		// finishedInfo's listener, in ErrListener or on the upload failure paths.
		showProgressDialog(PersionActivity.this, "正在保存用户信息...");

		String headerimg = mIconPath;

		if (headerimg != null) {
			if (headerimg.startsWith("file://") || headerimg.startsWith("File://")) {
				headerimg = headerimg.substring("file://".length());
			}

			Logger.w(TAG, headerimg);

			File f = new File(headerimg);
			// Only an existing local file is uploaded; a server avatar string or a vanished path
			// is passed on as it stands.
			if (f.exists()) {

				// The path is replaced by the one BitmapUtil.bitmap returns, and that file is the
				// one uploaded.
				headerimg = BitmapUtil.bitmap(PersionActivity.this, headerimg);
				final File file = new File(headerimg);
				Logger.w(TAG, "开始上传");
				new AsyncTask<File, Void, String>() {
					@Override
					protected String doInBackground(File... params) {
						// Runs off the main thread; the raw response string then goes to
						// onPostExecute on the main thread.
						return mUploadingProtocol.getUploading(params[0]);
					}

					@Override
					protected void onPostExecute(String result) {
						try {
							// The response is read as JSON into UploadBean; a result that cannot
							// be parsed lands in the catch, which closes the dialog without any
							// message.
							UploadBean bean = JacksonObjectMapper.getInstance().readValue(result, UploadBean.class);

							// The profile is saved only when the upload returns RESULT 1 with a
							// non-null URI; any other answer ends the save with a message.
							UploadBean.UploadEntity entity = bean.getEntity();
							if (bean.getRESULT() == Constants.OK && entity != null && entity.getUri() != null) {
								// The uploaded file's URI replaces the local path as headimg; the
								// other fields were captured by fillfinish before the upload
								// began.
								finishedInfo(mToken, mUserid, mPhoneNum, mNickname, mHeight, mWeight,
										mSexstr.equals("男") ? "1" : "0", mBirth, mCity, mAddress, entity.getUri(),
										mIsSend);
							} else {
								dismissProgressDialog();
								showToast("头像上传失败");
							}

						} catch (Exception e) {
							dismissProgressDialog();
							e.printStackTrace();
						}

						super.onPostExecute(result);
					}
				}.execute(file);
			} else {
				finishedInfo(mToken, mUserid, mPhoneNum, mNickname, mHeight, mWeight,
						mSexstr.equals("男") ? "1" : "0", mBirth, mCity, mAddress, headerimg, mIsSend);
			}

		} else {
			// With no avatar at all, headimg is null and finishedInfo leaves it out of the
			// request.
			finishedInfo(mToken, mUserid, mPhoneNum, mNickname, mHeight, mWeight, mSexstr.equals("男") ? "1" : "0",
					mBirth, mCity, mAddress, headerimg, mIsSend);

		}
	}

}
