/*
 * Renders the user's collected videos as list rows and lets each row's collection icon cancel that
 * collection after a confirmation dialog. getView binds each AllcollectRows item into a recycled
 * row through ViewHolder. Tapping the collection icon opens one shared dialog whose OK button
 * posts the video id to "/jsf/api/my/collect.do", and an OK result removes that row and redraws
 * the list. The list is held by reference, so the list passed in by the owner, such as
 * CollectFragment's mList, is the same one this adapter removes rows from.
 */
package com.obvetor.gymnasium.module.gymnasium.me.collection;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.AllcollectBean;
import com.obvetor.gymnasium.common.bean.BaseResponseBean;
import com.obvetor.gymnasium.common.helper.util.DataUtil;
import com.obvetor.gymnasium.common.helper.util.TokenErr;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.RequestError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectCourseListAdapter extends BaseAdapter
{
    /**
     * Host activity, used for inflation, the confirmation dialog, sharing and as the request
     * context.
     */
    private CollectActivity                 mContext;
    private List<AllcollectBean.AllcollectRows> mCurrentlist          = new ArrayList<AllcollectBean.AllcollectRows>();
    /**
     * Built on first use in showLoadDialog and reused for every later row, so only its OK listener
     * changes between showings.
     */
    private Dialog mHintDialog;

    /**
     * Keeps the caller's list itself, not a copy, so rows the caller adds appear after
     * notifyDataSetChanged and rows removed here vanish from the caller's list too.
     */
    public CollectCourseListAdapter(CollectActivity context, List<AllcollectBean.AllcollectRows> list) {
        this.mContext = context;
        this.mCurrentlist = list;
    }

    public List<AllcollectBean.AllcollectRows> getmCurrentlist() {
        return mCurrentlist;
    }

    /**
     * Only swaps the reference; the view changes only after notifyDataSetChanged is called.
     */
    public void setmCurrentlist(List<AllcollectBean.AllcollectRows> mCurrentlist) {
        this.mCurrentlist = mCurrentlist;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row in that case.
        return mCurrentlist != null ? mCurrentlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups happen only when no recycled view is offered; otherwise the
        // holder saved in the tag gives the same views without another lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.collect_collectcourselist_item, parent, false);
            holder.courseimg = (ImageView) convertView.findViewById(R.id.course_img);
            holder.coursetitle = (TextView) convertView.findViewById(R.id.course_title);
            holder.courseduration = (TextView) convertView.findViewById(R.id.course_duration);
            holder.coursepyg = (ImageView) convertView.findViewById(R.id.course_pyqimg);//朋友圈
            // The share icon is hidden when the row is created, and recycled rows keep that state
            // because nothing later makes it visible again.
            holder.coursepyg.setVisibility(View.GONE);
            holder.coursecollectionimg = (ImageView) convertView.findViewById(R.id.course_collectionimg);//收藏
            holder.coursetype=(TextView) convertView.findViewById(R.id.course_type);

            holder.coursename=(TextView) convertView.findViewById(R.id.course_coursename);//快速训练没有课程名称

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }

        AllcollectBean.AllcollectRows collectVideo = mCurrentlist.get(position);
        ImageLoader.getInstance().displayImage(collectVideo.getThumb(), holder.courseimg);

        // The length is multiplied by 1000 before formatting, so a length of 90 reaches
        // stringForTime2 as 90000.
        holder.courseduration.setText(DataUtil.stringForTime2(collectVideo.getLength()*1000));
        final ImageView coursepyg = holder.coursepyg;
        // Listeners are reattached on every bind because a recycled view may last have shown a
        // different position.
        coursepyg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(position);
            }
        });
        final ImageView coursecollectionimg = holder.coursecollectionimg;
        coursecollectionimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect(position);
            }
        });

        holder.coursetype.setText(collectVideo.getCategory());

        // Both branches set coursename's visibility because a recycled row may still carry the
        // other branch's state. For "周期训练" rows the title joins name and part with one space, so
        // name "A" and part "B" give "A B", and the course title moves to the second line; every
        // other category shows the course title alone.
        if(collectVideo.getCategory().equals("周期训练")){
            holder.coursename.setVisibility(View.VISIBLE);
            holder.coursetitle.setText(collectVideo.getName()+" "+collectVideo.getPart());

            holder.coursename.setText(collectVideo.getCourse_title());
        }else{
            holder.coursename.setVisibility(View.GONE);
            holder.coursetitle.setText(collectVideo.getCourse_title());
        }


        return convertView;
    }

    /**
     * Stored in each row's tag so that rebinding a recycled row skips findViewById.
     */
    public class ViewHolder {
        ImageView courseimg,coursepyg,coursecollectionimg;
        TextView coursetitle,courseduration,coursetype,coursename;
    }

    /**
     * Reads the url, name and thumb of the row at the given position and hands them to the host
     * activity's share method.
     */
    private void share(int position){
        String url=mCurrentlist.get(position).getUrl();
        String title=mCurrentlist.get(position).getName();
        String thumb =mCurrentlist.get(position).getThumb();
        mContext.share(url,thumb,title,true);
    }

    /**
     * 收藏
     */
    private void collect(int position) {
        // Nothing is sent here; the request goes out only after the dialog's OK button is pressed.
        showLoadDialog(position);
    }

    /**
     * 显示取消收藏的确认框
     */
    private void showLoadDialog(final int position) {
        // The dialog and its cancel handler are set up once; cancel only dismisses the dialog and
        // sends nothing.
        if (mHintDialog == null) {
            mHintDialog = mContext.createDialog(mContext, R.layout.dialog_exit);
            TextView msg = (TextView) mHintDialog.findViewById(R.id.hintmsg);
            msg.setText("是否取消收藏？");
            mHintDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissLoadDialog();
                }
            });
        }
        // 每次都重新绑定，确保操作的是当前点击的条目
        mHintDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The video id is read when OK is pressed, from whatever row sits at the captured
                // position at that moment, and the dialog closes as soon as the request is
                // started, not when its answer arrives.
                String videoId=mCurrentlist.get(position).getVideoid();
                collectVideo(GymnasiumApplication.mInfo.getUserid(), GymnasiumApplication.mInfo.getToken(),videoId,position);
                dismissLoadDialog();
            }
        });
        mHintDialog.show();
    }

    /**
     * 关闭确认框
     */
    private void dismissLoadDialog() {
        // Reached only from the dialog's own buttons, so mHintDialog has already been created by
        // showLoadDialog.
        mHintDialog.dismiss();
    }

    private void collectVideo(final String userid, String token,String videoId,final int position) {
        // The row itself is removed on the answer, as an earlier removal may have moved it.
        final AllcollectBean.AllcollectRows row = mCurrentlist.get(position);

        // The answer is parsed into BaseResponseBean, and its RESULT alone decides whether the row
        // is removed.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("token", token);
        params.put("videoid", videoId);



        HttpAPI.createAndStartPostRequest(mContext, "/jsf/api/my/collect.do", params, null, BaseResponseBean.class, new Response.Listener<BaseResponseBean>() {
            @Override
            public void onResponse(BaseResponseBean response) {
                // Only a RESULT equal to Constants.OK removes the row; any other code leaves the
                // list unchanged, and TokenErr.err receives the code in every case.
                if (response.getRESULT() == Constants.OK) {
                    mCurrentlist.remove(row);
                    CollectCourseListAdapter.this.notifyDataSetChanged();
                } else {
                    response.getRESULT();
                }
                TokenErr.err(mContext, (GymnasiumApplication) mContext.getApplication(), response.getRESULT());
            }
        }, new ErrListener());

    }
    /**
     * Failures reported by Volley go only to RequestError.Error; the list is left as it was.
     */
    private class ErrListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            RequestError.Error(error);

        }
    }
}
