/*
 * Shows a license agreement read from a text asset as HTML, sized to 90% of the screen width and
 * 70% of its height. onCreate inflates the layout, binds the views, fills the text and then
 * attaches listeners. The checkbox gates the OK button. Both buttons only report to the caller
 * through OnAuthorizationListener and never dismiss the dialog, so the caller must dismiss it
 * itself.
 */
package com.obvetor.gymnasium.common.helper.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obvetor.gymnasium.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * <p>类(或接口)描述:授权协议dialog（展示assets中的授权协议）</p>
 */
public class AuthorizationDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView mTitle;
    private TextView mContent;
    /**
     * Public, so callers can read or set the agreement state directly. Its checked-change callback
     * is what enables or disables OK.
     */
    public CheckBox mAgressBox;
    private Button mCacelBtn;
    private Button mOKbtn;

    /**
     * Kept for asset access and display metrics, which initData and initUI use.
     */
    private Context mContext;

    public AuthorizationDialog(Context context, int theme)

    {
        super(context, theme);
        mContext = context;
    }

    public AuthorizationDialog(Context context) {
        // A theme of 0 makes Dialog fall back to the platform's default dialog theme.
        this(context, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)

    {
        // initUI must run first because initData and initListener both use the view fields it
        // assigns from the layout set on the line above.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_authorization);
        initUI();
        initData();
        initListener();
    }

    private void initListener() {

        mAgressBox.setOnCheckedChangeListener(this);
        mCacelBtn.setOnClickListener(this);
        mOKbtn.setOnClickListener(this);

    }

    private void initData() {

        // Returns an empty string if the asset cannot be read, so the dialog then shows only the
        // tab prefix.
        String legal = getFromAssets("bb.txt");

        // Html.fromHtml builds the paragraph structure from tags, because getFromAssets has
        // already removed every line break from the file.
        Spanned legalhtml = Html.fromHtml(legal);
        // Three tab characters indent the first line of the agreement. concat keeps the spans
        // produced by fromHtml.
        mContent.setText(TextUtils.concat("\t\t\t", legalhtml));

    }

    //读取assets中文本文件的函数
    private String getFromAssets(String fileName) {
        // Lines are appended with no separator, so "a\nb" in the file becomes "ab". If an
        // IOException occurs, whatever was read so far is returned.
        String Result = "";
        try {
            InputStream in = mContext.getAssets().open(fileName);
            try {
                // Decodes with the charset named "UNICODE", so the asset must be saved in that
                // encoding or the text comes out garbled.
                InputStreamReader isr = new InputStreamReader(in, "UNICODE");
                BufferedReader br = new BufferedReader(isr);
                String line = "";
                while ((line = br.readLine()) != null) {
                    Result += line;
                }
            } finally {
                // Closing the underlying stream in finally releases the asset even when reading
                // throws. The reader wrappers are not closed separately.
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Result;
    }

    /**
     * 初始化控件
     */
    private void initUI() {

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 宽高可设置具体大小
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.9);
        lp.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.7);
        window.setAttributes(lp);

        mTitle = (TextView) findViewById(R.id.title);
        mContent = (TextView) findViewById(R.id.content);
        mAgressBox = (CheckBox) findViewById(R.id.agressbtn);
        mCacelBtn = (Button) findViewById(R.id.cacelbtn);
        mOKbtn = (Button) findViewById(R.id.okbtn);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // OK is usable only while the box is checked. Its starting state comes from the layout
        // until the first change.
        if (isChecked) {
            mOKbtn.setEnabled(true);
        } else {
            mOKbtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when no listener is set. Either way the dialog stays open.
        switch (v.getId()) {

            case R.id.cacelbtn:
                if (mAuthorizationListener != null) {
                    mAuthorizationListener.onCacel(v);
                }
                break;
            case R.id.okbtn:
                if (mAuthorizationListener != null) {
                    mAuthorizationListener.onOk(v);
                }
                break;

            default:
                break;
        }
    }

    public interface OnAuthorizationListener {
        void onCacel(View v);

        void onOk(View v);
    }

    public OnAuthorizationListener mAuthorizationListener;

    public void setOnAuthorizationListener(OnAuthorizationListener _OnAuthorizationListener) {
        this.mAuthorizationListener = _OnAuthorizationListener;
    }

}
