/*
 * Shows a web page from the app server inside a WebView, opening it with the signed-in user's id
 * and token as query parameters. onCreate runs initUI, initData and initListener in that order:
 * the WebView is found and configured first, then the URL is built and loaded, then the clients
 * and back handling are attached. A progress dialog opened in initUI is closed when a page
 * finishes loading. Back navigation, from the hardware key or the title bar button, steps back
 * through WebView history before the screen is closed.
 */
package com.obvetor.gymnasium.module.gymnasium.me;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.framework.AbsBaseActivity;

/**
 * BMI
 */
@SuppressLint("JavascriptInterface")
public class BMIActivity extends AbsBaseActivity implements View.OnClickListener {


    private WebView mWebView;
    private String TAG = BMIActivity.class.getSimpleName();
    /**
     * Base page address; the query string is added in initData.
     */
    private String mMainUrl = HttpAPI.HOST_URL + "/resources/html/target.html";
    private String mLoadUrl;
    private String mSpaceName = Constants.WEB_SPACENAME;
    private String mUserid;
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi);
        initUI();
        initData();
        initListener();
    }

    private void initListener() {
        initWebViewListener();
        leftbtn.setOnClickListener(this);
    }


    private void initWebViewListener() {
        mWebView.setWebViewClient(new WebViewClient() {
            // 所有链接都在当前 WebView 中打开
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                Log.e(TAG, "shouldOverrideUrlLoading");
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 日志中去掉查询参数，避免输出 token
                Log.e(TAG, "onPageStarted--" + String.valueOf(url).split("\\?")[0]);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, " onPageFinished--" + String.valueOf(url).split("\\?")[0]);
                if (mMainUrl.equals(url)) {
                }
                // Closes the dialog opened in initUI once the first page, or any later one,
                // finishes.
                dismissProgressDialog();
                super.onPageFinished(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {


        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {//webview可以回退
            boolean isOk;

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reset on every key event so a previous true result cannot leak into the next
                // call.
                isOk = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();// 返回前一个页面
                        isOk = true;
                    }
                }
                // False lets the activity handle back normally, which finishes the screen when the
                // WebView has no history.
                return isOk;
            }
        });
    }


    private void setWebSettings() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);// 设置使webview支持javascript脚本
        settings.setUseWideViewPort(true);
    }

    private void initData() {
        mUserid = GymnasiumApplication.mInfo.getUserid();
        mToken = GymnasiumApplication.mInfo.getToken();
        // Userid and token are read from the application's shared info object when the screen
        // starts.
        mLoadUrl = mMainUrl + "?userid=" + mUserid + "&token=" + mToken;
        mWebView.loadUrl(mLoadUrl);
    }

    private void initUI() {
        // Shown before the page load starts; onPageFinished dismisses it.
        showProgressDialog(this, this.getResources().getString(R.string.loading_hint));
        InitTile(this);
        mWebView = (WebView) findViewById(R.id.BMI);
        // Exposes this activity to page scripts under the name held in mSpaceName; it only has
        // effect because setWebSettings enables JavaScript.
        mWebView.addJavascriptInterface(this, mSpaceName);
        setWebSettings();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftbtn:
                // Title bar back mirrors the key listener: step back in page history, or close the
                // screen when there is none.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    this.finish();
                }
                break;
        }
    }


}
