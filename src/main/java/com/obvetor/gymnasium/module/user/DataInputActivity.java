/*
 * Runs the profile entry screen shown after sign-in. The user types phone, nickname, height,
 * weight and address, and picks gender, birth month and province/city/county from three pickers;
 * the place picker is built from the city.json asset. When the intent extra "from" is "wb" or
 * "wx", the avatar, nickname and gender are first filled from the social profile through
 * UMShareAPI. Pressing finish checks the fields, stores them in GymnasiumApplication.mInfo and
 * shared preferences, then upLoadimg uploads a local avatar in the background before finishedInfo
 * posts the profile and opens SignActivity on success. mIconPath is shared by the gallery, camera
 * and social callbacks and is read by the upload.
 */
package com.obvetor.gymnasium.module.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.AppPlaConfig;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.application.RequestCode;
import com.obvetor.gymnasium.common.bean.BaseResponseBean;
import com.obvetor.gymnasium.common.bean.Province;
import com.obvetor.gymnasium.common.bean.UploadBean;
import com.obvetor.gymnasium.common.helper.util.AssetsUtils;
import com.obvetor.gymnasium.common.helper.util.BitmapUtil;
import com.obvetor.gymnasium.common.helper.util.FileUtil;
import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.common.helper.util.ObjectSerializer;
import com.obvetor.gymnasium.common.helper.util.StringUtils;
import com.obvetor.gymnasium.common.helper.util.SystemHelper;
import com.obvetor.gymnasium.common.helper.util.UploadingProtocol;
import com.obvetor.gymnasium.common.helper.widget.dialog.IconDialog;
import com.obvetor.gymnasium.common.helper.widget.imageview.CircleImageView;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.JacksonObjectMapper;
import com.obvetor.gymnasium.common.http.RequestError;
import com.obvetor.gymnasium.framework.AbsBaseActivity;
import com.obvetor.gymnasium.module.user.sign.SignActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every clickable view and dispatches on view id in onClick;
 * leftbtn is inherited and becomes usable after InitTile runs in initUI.
 */
public class DataInputActivity extends AbsBaseActivity implements View.OnClickListener {
	private static final String TAG = DataInputActivity.class.getSimpleName();
	private TextView mSecondTitle;
	private CircleImageView mUserIcon;
	private TextView mUploadHint;
	private EditText mPhoneNumInput;
	private EditText mNickNameInput;
	private EditText mHeightInput;
	private EditText mWeightInput;
	private TextView mGenderInput;
	private TextView mDateOfBirthInput;
	private TextView mCityInput;
	private EditText mAdressInput;
	private Button mFinishbtn;

	private TimePickerView mPvTime;
	private OptionsPickerView<String> mPvPlace;
	private OptionsPickerView<String> mPvGender;

	private ArrayList<String> mGenderlist;
	/**
	 * Parallel lists for the place picker, filled only by parse: provinceList[p] is a province
	 * name, cityList[p][c] a city of it, and countyList[p][c][k] a county of that city.
	 */
	private ArrayList<String> provinceList = new ArrayList<String>();
	private ArrayList<ArrayList<String>> cityList = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<ArrayList<String>>> countyList = new ArrayList<ArrayList<ArrayList<String>>>();

	/**
	 * Province tree parsed from city.json; parse flattens it into the three lists above.
	 */
	private List<Province> mPlaceArray;

	// 拍照上传
	private String mPhotoName = "";
	private String mIconPath = "";

	private IconDialog mPicSelectDialog;
	private Dialog mHintDialog;
	// 服务器上传
	private UploadingProtocol mUploadingProtocol;
	/**
	 * Token and user id are read from GymnasiumApplication.mInfo in initData, so mInfo must
	 * already be set when this screen opens.
	 */
	private String mToken;
	private String mUserId;

	/**
	 * Copies of the stored profile, filled only by initInfo.
	 */
	private String mPhone;
	private String nickname;
	private int height;
	private int weight;
	private int sex;
	private String birth;
	private String city;
	private String address;
	private UMShareAPI mShareAPI;
	/**
	 * Filled by umAuthListener; mGender holds the gender label used by the picker ("男" or "女"),
	 * not a code.
	 */
	private String mNickName = "";
	private String mGender = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must exist before initData, because the picker listeners and the social callback
		// write into them, and pickers must exist before initListener wires the clicks that show
		// them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datainput);
		initUI();
		initData();
		initListener();
	}

	private void initListener() {
		mUserIcon.setOnClickListener(this);
		mFinishbtn.setOnClickListener(this);
		leftbtn.setOnClickListener(this);
		mDateOfBirthInput.setOnClickListener(this);
		mCityInput.setOnClickListener(this);
		mGenderInput.setOnClickListener(this);
	}

	private void initData() {
		mUploadingProtocol = new UploadingProtocol();
		initUMShareAPI();
		initPicker();
		Intent intent = getIntent();
		if (intent != null) {
			// "wb" requests the SINA profile and "wx" the WEIXIN profile; a missing or other value
			// skips the lookup, leaving the form empty.
			String from = intent.getStringExtra("from");
			if ("wb".equals(from)) {
				getPlatformInfo(SHARE_MEDIA.SINA);
			}else if ("wx".equals(from)) {
				getPlatformInfo(SHARE_MEDIA.WEIXIN);
			}
		}
		mToken = GymnasiumApplication.mInfo.getToken();
		mUserId = GymnasiumApplication.mInfo.getUserid();
		Logger.i(TAG, "userid:" + mUserId);
	}
	/**
	 * Copies the stored profile into fields and prefills the phone box when a phone is stored; the
	 * box is left editable in both branches.
	 */
	private void initInfo() {
		mPhone = GymnasiumApplication.mInfo.getPhone();
		nickname = GymnasiumApplication.mInfo.getNickname();
		height = GymnasiumApplication.mInfo.getHeight();
		weight = GymnasiumApplication.mInfo.getWeight();
		sex = GymnasiumApplication.mInfo.getSex();
		birth = GymnasiumApplication.mInfo.getBirth();
		city = GymnasiumApplication.mInfo.getCity();
		address = GymnasiumApplication.mInfo.getAddress();
		if (mPhone != "" && mPhone != null) {
			mPhoneNumInput.setEnabled(true);
			mPhoneNumInput.setText(mPhone);
		} else {
			mPhoneNumInput.setEnabled(true);
		}
	}

	private void initUI() {
		InitTile(this);
		mSecondTitle = (TextView) findViewById(R.id.datainput_secondtitle);
		mSecondTitle.setText("请输入你的资料");
		mUserIcon = (CircleImageView) findViewById(R.id.datainput_user_photo);
		mUserIcon.setBorderWidth(2);
		mUploadHint = (TextView) findViewById(R.id.datainput_uploadhint);
		mPhoneNumInput = (EditText) findViewById(R.id.datainput_phonenum);
		mNickNameInput = (EditText) findViewById(R.id.datainput_nickname);
		mHeightInput = (EditText) findViewById(R.id.datainput_stature);
		mWeightInput = (EditText) findViewById(R.id.datainput_weight);
		mGenderInput = (TextView) findViewById(R.id.datainput_gender);
		mDateOfBirthInput = (TextView) findViewById(R.id.datainput_dateofbirth);
		mCityInput = (TextView) findViewById(R.id.datainput_city);
		mAdressInput = (EditText) findViewById(R.id.datainput_address);
		mFinishbtn = (Button) findViewById(R.id.datainput_finishbtn);
		mFinishbtn.setText("完成");
	}

	private void initPicker() {
		// The gender list must be filled before initGenderPicker, which hands it to the picker;
		// index 0 is "男", the label fillfinish maps to code 1.
		mGenderlist = new ArrayList<String>();
		mGenderlist.add("男");
		mGenderlist.add("女");
		initTimePicker();
		initPlacePicker();
		initGenderPicker();
	}

	private void initTimePicker() {
		// Year-and-month picker that starts at today with wrapping wheels; a selection is written
		// to the birth field as yyyy.MM through getTime.
		mPvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
		mPvTime.setTime(new Date());
		mPvTime.setCyclic(true);
		mPvTime.setCancelable(true);
		mPvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				mDateOfBirthInput.setText(getTime(date));
			}
		});
	}

	private void initPlacePicker() {
		mPvPlace = new OptionsPickerView<String>(this);
		// The asset text is parsed into Province objects with fastjson and flattened by parse
		// before setPicker, which needs all three lists.
		String json = AssetsUtils.readText(this, "city.json");
		mPlaceArray = JSON.parseArray(json, Province.class);
		parse(mPlaceArray);
		Log.w(TAG, provinceList.toString());
		Log.w(TAG, cityList.toString());
		mPvPlace.setPicker(provinceList, cityList, countyList, true);
		mPvPlace.setTitle("选择城市");
		mPvPlace.setCancelable(true);
		// The province wheel stops at its ends, while the city and county wheels wrap around.
		mPvPlace.setCyclic(false, true, true);
		mPvPlace.setSelectOptions(0);
		mPvPlace.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// Example: with provinces indexed 0..n-1, index 0 or 1 gives province + county,
				// index n-1 gives only the county, and any other index gives province + city +
				// county, such as "P" + "C" + "K" = "PCK".
				String tx = "";
				// 前两项省份不拼接城市名，最后一项只显示区县名
				if (options1 == 0 || options1 == 1) {
					tx = provinceList.get(options1) + countyList.get(options1).get(option2).get(options3);
				} else {
					if (options1 == provinceList.size() - 1) {
						tx = countyList.get(options1).get(option2).get(options3);

					} else {
						tx = provinceList.get(options1) + cityList.get(options1).get(option2)
								+ countyList.get(options1).get(option2).get(options3);
					}

				}
				mCityInput.setText(tx);
			}
		});
	}

	private void initGenderPicker() {
		// Single-wheel picker whose selected index maps straight into mGenderlist, so index 1
		// writes "女" to the gender field.
		mPvGender = new OptionsPickerView<String>(this);
		mPvGender.setPicker(mGenderlist);
		mPvGender.setCyclic(false);
		mPvGender.setCancelable(true);
		mPvGender.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				String tx = mGenderlist.get(options1);
				mGenderInput.setText(tx);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbtn:
			exitLogin();
			break;
		case R.id.datainput_user_photo:
			showPicSrcDialog();
			break;
		case R.id.datainput_gender:
			// Each picker hides the soft keyboard before showing, so the keyboard does not cover
			// the wheel.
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
		case R.id.datainput_finishbtn:
			fillfinish();
			break;
		default:
			break;
		}
	}

	/**
	 * Removes the serialized login bean from default preferences with commit, which writes
	 * synchronously before the screen closes, so the next launch finds no stored login.
	 */
	private void exitLogin() {
		GymnasiumApplication.getDefaultSharedPreferencesEditor().remove(Constants.UserLoginBeanObj).commit();
		finish();
		Logger.i(TAG, "退出登录");
	}

	private void fillfinish() {
		// 手机号码
		String phoneNum = mPhoneNumInput.getText().toString().trim();
		// 起个名：昵称
		String nickname = mNickNameInput.getText().toString().trim();
		// 身高
		String height = mHeightInput.getText().toString().trim();
		// 体重
		String weight = mWeightInput.getText().toString().trim();
		// 性别
		String sexstr = mGenderInput.getText().toString().trim();
		// 出生日期：
		String birth = mDateOfBirthInput.getText().toString().trim();
		// 城市：
		String city = mCityInput.getText().toString().trim();
		// 地址：
		String address = mAdressInput.getText().toString().trim();
		// In test mode every check is skipped. Otherwise the phone must pass isMobileNO and
		// nickname, height, weight and gender must be non-empty, while birth, city and address may
		// stay blank.
		if (AppPlaConfig.isTest || (StringUtils.isMobileNO(phoneNum) && !TextUtils.isEmpty(phoneNum)
				&& !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(height) && !TextUtils.isEmpty(weight)
				&& !TextUtils.isEmpty(sexstr))) {
			// Only the exact label "男" gives code 1; "女" or an empty field (possible only in test
			// mode) gives 0.
			int sexCode = sexstr.equals("男") ? 1 : 0;
			// Integer.valueOf throws NumberFormatException for text that is not a whole number,
			// such as "170.5" or an empty height.
			GymnasiumApplication.saveInfo(phoneNum, nickname, Integer.valueOf(height), Integer.valueOf(weight),
					sexCode, birth, city, address, mIconPath, 0);
			// The profile is saved locally before any network call, so a later failed upload or
			// update still leaves the new values in preferences.
			GymnasiumApplication.getDefaultSharedPreferencesEditor()
					.putString(Constants.UserLoginBeanObj, ObjectSerializer.serialize(GymnasiumApplication.mInfo))
					.commit();
			upLoadimg();
		} else {
			// A phone that fails the check takes precedence, so an invalid phone with an empty
			// nickname shows hint_phone, not hint_empty.
			if (!StringUtils.isMobileNO(phoneNum)) {
				showHintDialog(getResources().getString(R.string.hint_phone));
			} else {
				showHintDialog(getResources().getString(R.string.hint_empty));
			}

		}
	}

	/**
	 * Uploads the chosen local avatar if the file exists, then sends the profile from
	 * GymnasiumApplication.mInfo. Every branch ends in finishedInfo except a failed or unparsable
	 * upload result, which closes the progress dialog and says so.
	 */
	private void upLoadimg() {
		// The progress dialog stays up until finishedInfo gets a response or error, or the upload
		// fails.
		showProgressDialog(this, "正在保存用户信息...");
		String headerimg = mIconPath;
		if (headerimg != null) {
			if (headerimg.startsWith("file://") || headerimg.startsWith("File://")) {
				headerimg = headerimg.substring("file://".length());
			}
			Logger.w(TAG, headerimg);
			File headerFile = new File(headerimg);
			// If no file exists at the path, the profile is sent straight away with no upload.
			if (headerFile.exists()) {
				// The file uploaded is the one at the path BitmapUtil.bitmap returns, not the
				// picked file itself.
				headerimg = BitmapUtil.bitmap(this, headerimg);
				File file = new File(headerimg);
				Logger.w(TAG, "开始上传");
				new AsyncTask<File, Void, String>() {
					@Override
					protected String doInBackground(File... params) {
						// The upload runs off the main thread; its result text is parsed on the
						// main thread in onPostExecute.
						return mUploadingProtocol.getUploading(params[0]);
					}

					@Override
					protected void onPostExecute(String result) {
						try {
							UploadBean bean = JacksonObjectMapper.getInstance().readValue(result, UploadBean.class);
							if (bean.getRESULT() == Constants.OK) {
								UploadBean.UploadEntity entity = bean.getEntity();
								if (entity != null && entity.getUri() != null) {
									// The server URI replaces the header image in mInfo, and the
									// update then sends the name StringUtils.getUploadFileName
									// derives from it.
									GymnasiumApplication.mInfo.setHeaderimg(entity.getUri());
									finishedInfo(GymnasiumApplication.mInfo.getToken(),
											GymnasiumApplication.mInfo.getUserid(),
											GymnasiumApplication.mInfo.getPhone(),
											GymnasiumApplication.mInfo.getNickname(),
											GymnasiumApplication.mInfo.getHeight() + "",
											GymnasiumApplication.mInfo.getWeight() + "",
											GymnasiumApplication.mInfo.getSex() + "",
											GymnasiumApplication.mInfo.getBirth(),
											GymnasiumApplication.mInfo.getCity(),
											GymnasiumApplication.mInfo.getAddress(),StringUtils.getUploadFileName(GymnasiumApplication.mInfo.getHeaderimg()));
								} else {
									dismissProgressDialog();
									showToast("头像上传失败");
								}
							} else {
								dismissProgressDialog();
								showToast(bean.getRESULTDESC());
							}
						} catch (Exception e) {
							// An empty or unparsable upload result, for example after a network
							// failure, also closes the progress dialog.
							dismissProgressDialog();
							showToast("头像上传失败");
							e.printStackTrace();
						}

						super.onPostExecute(result);
					}
				}.execute(file);
			}else {
				finishedInfo(GymnasiumApplication.mInfo.getToken(),
						GymnasiumApplication.mInfo.getUserid(),
						GymnasiumApplication.mInfo.getPhone(),
						GymnasiumApplication.mInfo.getNickname(),
						GymnasiumApplication.mInfo.getHeight() + "",
						GymnasiumApplication.mInfo.getWeight() + "",
						GymnasiumApplication.mInfo.getSex() + "",
						GymnasiumApplication.mInfo.getBirth(),
						GymnasiumApplication.mInfo.getCity(),
						GymnasiumApplication.mInfo.getAddress(),StringUtils.getUploadFileName(GymnasiumApplication.mInfo.getHeaderimg()));
			}
		}else {
			finishedInfo(GymnasiumApplication.mInfo.getToken(),
					GymnasiumApplication.mInfo.getUserid(),
					GymnasiumApplication.mInfo.getPhone(),
					GymnasiumApplication.mInfo.getNickname(),
					GymnasiumApplication.mInfo.getHeight() + "",
					GymnasiumApplication.mInfo.getWeight() + "",
					GymnasiumApplication.mInfo.getSex() + "",
					GymnasiumApplication.mInfo.getBirth(),
					GymnasiumApplication.mInfo.getCity(),
					GymnasiumApplication.mInfo.getAddress(),StringUtils.getUploadFileName(GymnasiumApplication.mInfo.getHeaderimg()));
		}
	}

	/**
	 * 弹出图片选择对话框
	 */
	private void showPicSrcDialog() {
		// The dialog is built once and reused; its listener stores the photo name it picked for a
		// camera capture, which the OPEN_CAMERA result later uses to find the file.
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
		// Built once on first use; the message is set on each call, so the same dialog shows
		// whichever hint came last.
		if (mHintDialog == null) {
			mHintDialog = createDialog(this, R.layout.datainput_hintdialog, R.style.DatainputHintDialog, 1f, 0.6f,
					Gravity.BOTTOM);
			Button okbtn = (Button) mHintDialog.findViewById(R.id.isOk);
			okbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mHintDialog.dismiss();
				}
			});
		}
		mHintDialog.show();
		((TextView) mHintDialog.findViewById(R.id.hintmsg)).setText(msg);
	}

	public void dismissHintDialog() {
		if (mHintDialog != null) {
			mHintDialog.dismiss();
		}
	}

	public void vibratorHint() {
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The Vibrator pattern waits 0 ms, vibrates 50 ms, pauses 50 ms and vibrates 50 ms; -1
		// plays it once without repeating.
		long[] pattern = { 0, 50, 50, 50 };
		vibrator.vibrate(pattern, -1);
	}

	public Animation shakeAnimation(int counts) {
		// Moves up to 10 pixels along x; CycleInterpolator(counts) swings back and forth counts
		// times in 500 ms, so counts 5 gives one swing every 100 ms.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(500);
		return translateAnimation;
	}

	public void takePhoto() {
		// The returned name is kept so the OPEN_CAMERA result can rebuild the photo path from
		// FileUtil.genrateFilePath plus this name.
		mPhotoName = SystemHelper.SystemCamera(this, RequestCode.OPEN_CAMERA);
	}

	public void showPhoto() {
		SystemHelper.SystemMediaPhoto(this, RequestCode.OPEN_MEDIAPHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to UMShareAPI first so the social profile lookup started in initData
		// can finish and call umAuthListener.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks leave mIconPath unchanged.
		if (resultCode == RESULT_OK) {
			if (RequestCode.OPEN_MEDIAPHOTO == requestCode) {

				Uri selectedImage = data.getData();
				if (selectedImage != null) {
					Log.w(TAG, "相册URI" + selectedImage.toString());
					String picturePath;
					// A file URI is used as it is; a content URI is turned into a path through the
					// MediaStore DATA column.
					if (selectedImage.toString().startsWith("file://")) {
						picturePath = selectedImage.toString();
					} else {
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = this.getContentResolver().query(selectedImage, proj, null, null, null);
						// With no cursor, no row or no file path for the picture the avatar stays as it was.
						if (cursor == null) {
							return;
						}
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						picturePath = cursor.moveToFirst() ? cursor.getString(column_index) : null;
						cursor.close();
						if (picturePath == null) {
							return;
						}
					}
					if (!picturePath.contains("file://")) {
						picturePath = "file://" + picturePath;
					}
					mIconPath = picturePath;
					if (mIconPath != null) {
						mUploadHint.setText("点击可更换头像");
					}
					ImageLoader.getInstance().displayImage(picturePath, mUserIcon);
					Log.w(TAG, "相册的路径" + picturePath);
				}
			} else if (RequestCode.OPEN_CAMERA == requestCode) {
				// A null intent is only logged, since the camera writes to the file named in
				// advance and the path is built from mPhotoName anyway.
				if (data == null) {
					Log.w(TAG, "data数据为空");
				}
				File cameraFile = new File(FileUtil.genrateFilePath(this) + "/" + mPhotoName);
				try {
					String picturePath = cameraFile.getAbsolutePath();
					Log.w(TAG, "相机的路径" + picturePath);
					if (!picturePath.contains("file://")) {
						picturePath = "file://" + picturePath;
					}
					mIconPath = picturePath;
					if (mIconPath != null) {
						mUploadHint.setText("点击可更换头像");
					}
					ImageLoader.getInstance().displayImage(picturePath, mUserIcon);
				} catch (Exception e) {

				}
			}
		}
	}
	public void toSplashActivity2() {
		Intent intent = new Intent(this, SplashActivity2.class);
		startActivity(intent);
	}

	/**
	 * No-argument overload used after a successful update to open SignActivity.
	 */
	public void startActivity() {
		Intent intent = new Intent(this, SignActivity.class);
		startActivity(intent);
	}

	/**
	 * @param date
	 *            要格式化的日期
	 * @return yyyy.MM 格式的字符串
	 */
	public static String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM");
		return format.format(date);
	}

	/**
	 * Appends to the three lists without clearing them, so each call adds another copy of the
	 * tree. A city with no counties gets its own name as its only county: province P with
	 * county-less city C yields provinceList [P], cityList [[C]] and countyList [[[C]]].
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
				Province.City cit = cities.get(y);
				xCities.add(cit.getAreaName());
				ArrayList<Province.County> counties = cit.getCounties();
				ArrayList<String> yCounties = new ArrayList<String>();
				int countySize = counties.size();
				if (countySize == 0) {
					yCounties.add(cit.getAreaName());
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

	/**
	 * Back closes the first picker whose isDismissing flag is false, checking place, gender and
	 * then time, and returns false without calling super. Only when all three report dismissing
	 * does it clear the login and pass the key to super. Other keys go straight to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mPvPlace.isDismissing) {
				mPvPlace.dismiss();
				return result;
			}
			if (!mPvGender.isDismissing) {
				mPvGender.dismiss();
				return result;
			}
			if (!mPvTime.isDismissing) {
				mPvTime.dismiss();
				return result;
			}
			exitLogin();
		}
		result = super.onKeyDown(keyCode, event);
		return result;
	}

	private void initUMShareAPI() {
		mShareAPI = UMShareAPI.get(this);
	}

	/**
	 * Fills avatar, nickname and gender from the platform profile. SINA data carries a JSON string
	 * under "result"; WEIXIN data holds plain keys. A field is written to its view only when
	 * non-empty, so the user's own entries are not cleared.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			Log.e("DataInput", data.toString());
			if (platform == SHARE_MEDIA.SINA) {
				String result = data.get("result");
				try {
					JSONObject jsonObject = new JSONObject(result);
					// JSONObject.getString throws when a key is missing, which stops the rest of
					// the parsing, so any later fields keep their earlier values.
					mIconPath = jsonObject.getString("profile_image_url");
					mNickName = jsonObject.getString("screen_name");
					String gender = jsonObject.getString("gender");
					if (gender != null && !"".equals(gender)) {
						// Only "m" maps to "男"; any other non-empty gender value maps to "女".
						mGender = "m".equals(gender) ? "男" : "女";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (platform == SHARE_MEDIA.WEIXIN) {
				mIconPath = data.get("headimgurl");
				mNickName = data.get("nickname");
				// WEIXIN sex "1" maps to "男"; any other value maps to "女".
				mGender = data.get("sex").equals("1") ? "男" : "女";
			}
			System.out.println();
			if (mIconPath != null && !"".equals(mIconPath)) {
				ImageLoader.getInstance().displayImage(mIconPath, mUserIcon);
				if (mIconPath != null) {
					mUploadHint.setText("点击可更换头像");
				}
			}
			if (mNickName != null && !"".equals(mNickName))
				mNickNameInput.setText(mNickName);
			if (mGender != null && !"".equals(mGender))
				mGenderInput.setText(mGender);
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
		}
	};

	private void getPlatformInfo(SHARE_MEDIA platform) {
		// Results reach umAuthListener only if onActivityResult passes them on to mShareAPI.
		mShareAPI.getPlatformInfo(this, platform, umAuthListener);
	}

	/**
	 * Posts the profile as form parameters to update.do. An OK result opens SignActivity; any
	 * other result shows the server's description. Network errors go to ErrListener, and the
	 * progress dialog is dismissed on each path.
	 */
	private void finishedInfo(String token, String userid, String phone, String nickname, String height, String weight,
			String sex, String birth, String city, String address,String headimg) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userid", userid);
		params.put("phone", phone);
		params.put("nickname", nickname);
		params.put("height", height);
		params.put("weight", weight);
		params.put("sex", sex);
		// Birth, city, address and headimg are sent only when non-empty. Token, userid, phone,
		// nickname, height, weight and sex are always put, even if null.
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
			params.put("headimg", headimg);
		}

		HttpAPI.createAndStartPostRequest(this, "/jsf/api/user/update.do", params, null, BaseResponseBean.class,
				new Response.Listener<BaseResponseBean>() {

					@Override
					public void onResponse(BaseResponseBean bean) {
						dismissProgressDialog();
						if (bean.getRESULT() == Constants.OK) {
							startActivity();
						} else {
							showToast(bean.getRESULTDESC());
						}
					}
				}, new ErrListener());

	}

	/**
	 * Hands Volley errors to RequestError for reporting and closes the progress dialog, so a
	 * failed request does not leave the screen blocked.
	 */
	private class ErrListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			RequestError.Error(error);
			dismissProgressDialog();
		}

	}

	/**
	 * Sends the phone to judge.do; an OK result goes on to upLoadimg, which shows its own progress
	 * dialog. isshow only controls the dialog shown while waiting. A result that is neither OK nor
	 * ERR just closes the dialog.
	 */
	private void judge(String phone, boolean isshow) {
		if (isshow)
			showProgressDialog(this, "正在保存用户信息...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);

		HttpAPI.createAndStartPostRequest(this, "/jsf/api/user/judge.do", params, null, BaseResponseBean.class,
				new Response.Listener<BaseResponseBean>() {

					@Override
					public void onResponse(BaseResponseBean bean) {
						dismissProgressDialog();
						if (bean.getRESULT() == Constants.OK) {
							upLoadimg();
						} else {
							if (bean.getRESULT() == Constants.ERR) {
								showToast(bean.getRESULTDESC());
								dismissProgressDialog();
							}
						}

					}
				}, new ErrListener());
	}

	/**
	 * Takes a View so it can be used as a layout onClick handler that hides the keyboard.
	 */
	public void hidesoft(View v) {
		hideSoftInput();
	}

}
