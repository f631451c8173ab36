/*
 * Draws one square per entry of the day list, where grid position p stands for day p+1. Each
 * square is styled by whether that day was signed and how it compares with mToday. Only the square
 * for mToday gets a click listener. That listener posts a sign request for the device's current
 * date. On success it marks entry mToday-1 as signed, redraws, sets SignActivity's isSignSuccess
 * and shows its dialog with the server's message.
 */
package com.obvetor.gymnasium.module.user.sign;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.common.bean.BaseResponseBean;
import com.obvetor.gymnasium.common.bean.SignsBean;
import com.obvetor.gymnasium.common.helper.widget.button.SquareView;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.RequestError;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with SignActivity's list, so entries the activity adds later
     * appear here.
     */
    private List<SignsBean.Days> mCurrentList = new ArrayList<SignsBean.Days>();
    private SignActivity mContext;
    /**
     * One-based day number; getView compares it with position + 1.
     */
    private int mToday;
    private String mUserid;
    private String mToken;

    public int getmToday() {
        return mToday;
    }

    public void setmToday(int mToday) {
        this.mToday = mToday;
    }

    public SignAdapter(List<SignsBean.Days> mCurrentList, SignActivity mContext,
                       int today, String token, String userid) {
        this.mCurrentList = mCurrentList;
        this.mContext = mContext;
        this.mToday = today;
        this.mUserid = userid;
        this.mToken = token;
    }

    @Override
    public int getCount() {
        return mCurrentList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a cell only when no recycled view is given, and keeps the SquareView in a tag
        // to avoid repeated lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.sign_adapter_item, parent, false);
            holder.item = (SquareView) convertView.findViewById(R.id.sign_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SquareView item = holder.item;
        SignsBean.Days d = mCurrentList.get(position);
        // A recycled cell keeps its old style, so each one is reset first, and days after today
        // keep this style. With mToday 5, positions 0–3 get signed or missed styles, position 4 is
        // today, and 5 onward stay unsigned.
        unsign(item);
        if (d.isIssign() && position + 1 < mToday) {
            sign(item);
        }

        if (!d.isIssign() && position + 1 < mToday) {
            nosign(item);
        }

        // Both today branches attach the same listener, so a day already signed can still be
        // tapped to send another request.
        if (mToday == (position + 1) && !d.isIssign()) {
            signcurrent(item);
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestSign(mUserid, mToken, getCurrentDate());
                }
            });
        } else if (mToday == (position + 1) && d.isIssign()) {
            sign(item);
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestSign(mUserid, mToken, getCurrentDate());
                }
            });
        } else {
            // Clears any listener a recycled cell kept from being the today cell.
            holder.item.setOnClickListener(null);
        }
        // Zero-pads the day number, so 7 becomes "07" and 12 stays "12".
        holder.item.setText(getDoubleDate(d.getDay() + ""));
        return convertView;
    }

    /**
     * Takes the date from the device clock, not from mToday.
     */
    private String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();
        return sdf.format(d);
    }

    public String getDoubleDate(String oldDate) {
        String date = oldDate;
        if (oldDate.length() < 2) {
            date = "0" + date;
        }
        return date;
    }

    public void toMainActivity() {
        Intent intent = new Intent(mContext, MainActivity.class);
        mContext.startActivity(intent);
    }

    public class ViewHolder {
        SquareView item;
    }

    /**
     * Style for a signed day, also used for today once it is signed.
     */
    private void sign(Button btn) {
        btn.setBackgroundResource(R.drawable.appcolor_st_c_a_rect);
        btn.setTextColor(mContext.getResources().getColor(R.color.app_color));
    }

    private void unsign(Button btn) {
        btn.setBackgroundResource(R.drawable.ab2b2b2_st_c_rect);
        btn.setTextColor(mContext.getResources().getColor(R.color.unsign));
    }

    /**
     * Style for a past day that was not signed.
     */
    private void nosign(Button btn) {
        btn.setBackgroundResource(R.drawable.a7b7b7b_st_c_rect);
        btn.setTextColor(mContext.getResources().getColor(R.color.nosign));
    }

    /**
     * Highlight for today while it is still unsigned.
     */
    private void signcurrent(Button btn) {
        btn.setBackgroundResource(R.drawable.appcolor_so_st_c_rect);
        btn.setTextColor(mContext.getResources().getColor(R.color.unsign));
    }


    public void requestSign(String userid, String token, String date) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("token", token);
        params.put("date", date);
        HttpAPI.createAndStartPostRequest(mContext, "/jsf/api/user/sign.do", params, null,
                BaseResponseBean.class, new Response.Listener<BaseResponseBean>() {
                    @Override
                    public void onResponse(BaseResponseBean bean) {
                        if (bean.getRESULT() == Constants.OK) {
                            // Day 19 maps to index 18, so the list must hold at least mToday
                            // entries.
                            mCurrentList.get(mToday - 1).setIssign(true);
                            notifyDataSetChanged();
                            // Set before showOkDialog, so the activity's dismiss listener reads
                            // the result of this request.
                            mContext.isSignSuccess = true;
                            mContext.showOkDialog(bean.getRESULTDESC());
                        } else {
                            mContext.isSignSuccess = false;
                            mContext.showOkDialog(bean.getRESULTDESC());
                        }

                    }

                }, new SignErrListener());
    }

    private class SignErrListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            RequestError.Error(error);
        }
    }

}
