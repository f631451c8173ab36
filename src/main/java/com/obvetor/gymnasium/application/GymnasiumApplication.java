/*
 * Sets up the app's shared services when the process starts and exposes them through static
 * accessors. onCreate registers the UMeng sharing keys, stores the application context, and
 * initializes Volley, the image cache and Universal Image Loader with that context. It then opens
 * the default SharedPreferences with one shared editor, creates the LoginInfo that saveInfo fills,
 * and starts JPush. The static getters return null, and saveInfo throws, until onCreate has run.
 * The class also keeps a list of open activities so that they can be finished together.
 */
package com.obvetor.gymnasium.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetor.gymnasium.common.bean.LoginInfo;
import com.obvetor.gymnasium.common.helper.cache.ImageCacheManager;
import com.obvetor.gymnasium.common.helper.cache.ImageLoaderUtils;
import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.common.http.VolleyHelper;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import java.util.LinkedList;
import java.util.List;

public class GymnasiumApplication extends Application {
    private static Context mContext;

    private static SharedPreferences mSharedPreferences;
    /**
     * One editor is shared by all callers, and edits made through it are saved only when a caller
     * commits or applies it.
     */
    private static SharedPreferences.Editor mEditor;
    /**
     * Not synchronized, and held by the Application instance rather than statically.
     */
    private List<Activity> mActivityList = new LinkedList<Activity>();

    public static boolean mIsAgainLogin = true;
    /**
     * Created once in onCreate; both saveInfo overloads overwrite its fields in place, so anyone
     * holding this reference sees the updates.
     */
    public static LoginInfo mInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        initUMeng();
        // Must come before the init calls below, which receive this context.
        mContext = getApplicationContext();
        VolleyHelper.init(mContext);
        ImageCacheManager.init(mContext);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mEditor = mSharedPreferences.edit();
        ImageLoader.getInstance().init(ImageLoaderUtils.getImageLoaderConfig(mContext));
        mInfo = new LoginInfo();
        initJPush();
    }

    private void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    public static Context getContext() {
        return mContext;
    }

    public static SharedPreferences getDefaultSharedPreferences() {
        return mSharedPreferences;
    }

    public static SharedPreferences.Editor getDefaultSharedPreferencesEditor() {
        return mEditor;
    }

    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    public List<Activity> getActivityList() {
        return mActivityList;
    }

    /**
     * Calls finish on each tracked activity but leaves every entry in the list.
     */
    public void removeAllActivity() {
        for (Activity activity : mActivityList) {
            activity.finish();
        }
    }

    /**
     * Registers the WeChat and Sina Weibo keys from AppPlaConfig with UMeng and sets its redirect
     * URL to the Sina value; the inner braces only form a block.
     */
    public void initUMeng() {
        {
            //微信
            PlatformConfig.setWeixin(AppPlaConfig.WX_ID, AppPlaConfig.WX_APPSECRET);
            //新浪微博
            PlatformConfig.setSinaWeibo(AppPlaConfig.SINA_APP_KEY, AppPlaConfig.SINA_APPSECRET);
            Config.REDIRECT_URL = AppPlaConfig.SINA_REDIRECT_URL;
        }
    }

    public static void saveInfo(String phone, String nickname, int height, int weight, int sex, String birth, String city, String address, String headerimg,int nowfun) {
        mInfo.setPhone(phone);
        mInfo.setNickname(nickname);
        mInfo.setHeight(height);
        mInfo.setWeight(weight);
        mInfo.setSex(sex);
        mInfo.setBirth(birth);
        mInfo.setCity(city);
        mInfo.setAddress(address);
        mInfo.setHeaderimg(headerimg);
        mInfo.setNowfun(nowfun);
        Logger.w(GymnasiumApplication.class, mInfo.toString());
    }

    /**
     * Same as the other overload, except that nowfun keeps its previous value.
     */
    public static void saveInfo(String phone, String nickname, int height, int weight, int sex, String birth, String city, String address, String headerimg) {
        mInfo.setPhone(phone);
        mInfo.setNickname(nickname);
        mInfo.setHeight(height);
        mInfo.setWeight(weight);
        mInfo.setSex(sex);
        mInfo.setBirth(birth);
        mInfo.setCity(city);
        mInfo.setAddress(address);
        mInfo.setHeaderimg(headerimg);
        Logger.w(GymnasiumApplication.class, mInfo.toString());
    }
}
