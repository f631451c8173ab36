/*
 * Adapts a list of videos to rows that show a cover image, a count, a name and a duration, with an
 * optional multi-select mode. The displayed list and the list used by select-all are the same list
 * after construction or setmAllList. Selection is held in mSelectList, which selectItem,
 * allselect, noselect and setmIsSelectState change before calling notifyDataSetChanged so that
 * getView redraws each row's check image and overlay. Entering or leaving select mode always
 * empties the selection.
 */
package com.obvetor.gymnasium.module.gymnasium.gym.cycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.bean.VideosBean;
import com.obvetor.gymnasium.common.bean.VideosBean.Videos;
import com.obvetor.gymnasium.common.helper.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class CycleVideoListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Rows drawn by getView and counted by getCount; may be null, in which case getCount reports
     * zero rows.
     */
    private List<Videos> mCurrentList = new ArrayList<Videos>();
    private List<Videos> mAllList = new ArrayList<Videos>();


    /**
     * Videos the user has picked; membership is tested with contains, so it follows Videos.equals.
     */
    public List<Videos> mSelectList = new ArrayList<>();

    public CycleVideoListAdapter(Context context, List<Videos> videosList) {
        super();
        mContext = context;
        // Both fields point at the caller's list, so select-all walks exactly the rows on screen.
        mCurrentList = videosList;
        mAllList = mCurrentList;
    }

    public List<Videos> getmAllList() {
        return mAllList;
    }

    public void setmAllList(List<Videos> mAllList) {
        this.mAllList = mAllList;
        this.mCurrentList = mAllList;
    }

    @Override
    public int getCount() {

        return mCurrentList != null ? mCurrentList.size() : 0;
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
        // Inflating and looking up child views only happens for a new row; recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gym_cycle_videolist_item, parent, false);
            holder.itemlayout = (LinearLayout) convertView.findViewById(R.id.cyclevideo_itemlayout);
            holder.rightitemlayout = (LinearLayout) convertView.findViewById(R.id.right_itemlayout);
            holder.choiceImglayout = (LinearLayout) convertView.findViewById(R.id.cyclevideo_chicoimglayout);
            holder.choiceImg = (ImageView) convertView.findViewById(R.id.cyclevideo_chicoimg);
            holder.videocover = (ImageView) convertView.findViewById(R.id.cyclevideo_videocover);
            holder.videonum = (TextView) convertView.findViewById(R.id.cyclevideo_num);
            holder.videoname = (TextView) convertView.findViewById(R.id.cyclevideo_name);
            holder.videotime = (TextView) convertView.findViewById(R.id.cyclevideo_timetext);
            holder.itemlayer = convertView.findViewById(R.id.cyclevideo_itemlayer);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        Videos videos = mCurrentList.get(position);
        ImageLoader.getInstance().displayImage(videos.getThumb(), holder.videocover);
        holder.videonum.setText(videos.getAcount() + "次");
        holder.videoname.setText(videos.getVideo_name());
        // The length is multiplied by 1000 before formatting, so a length of 90 is passed as
        // 90000.
        holder.videotime.setText(DataUtil.stringForTime3(videos.getLength() * 1000));
        // Both branches set visibility so a recycled row never keeps the state of the video it
        // showed before.
        if (mIsSelectState) {
            holder.choiceImglayout.setVisibility(View.VISIBLE);
        } else {
            holder.choiceImglayout.setVisibility(View.GONE);
        }
        VideosBean.Videos video = mCurrentList.get(position);
        // Selected rows get the selected icon and a visible overlay; unselected rows get the other
        // icon with the overlay INVISIBLE, so the row layout keeps its size.
        if (mSelectList.contains(video)) {
            holder.choiceImg.setImageResource(R.drawable.gym_video_selected);
            holder.itemlayer.setVisibility(View.VISIBLE);
        } else {
            holder.choiceImg.setImageResource(R.drawable.gym_video_unselected);
            holder.itemlayer.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public class ViewHolder {
        LinearLayout itemlayout;
        LinearLayout rightitemlayout;
        LinearLayout choiceImglayout;
        ImageView choiceImg;
        ImageView videocover;
        TextView videonum;
        TextView videoname;
        TextView videotime;
        View itemlayer;

    }

    public boolean mIsSelectState = false;

    /**
     * Toggles one video: a second call with an equal video removes it again.
     */
    public void selectItem(VideosBean.Videos video) {

        if (mSelectList.contains(video)) {
            mSelectList.remove(video);
        } else {
            mSelectList.add(video);
        }
        notifyDataSetChanged();
    }

    public void allselect() {


        // The contains check keeps the selection free of duplicates when some videos were already
        // picked.
        for (VideosBean.Videos videosBean : mAllList) {

            if (!mSelectList.contains(videosBean)) {

                mSelectList.add(videosBean);
            }
        }

        notifyDataSetChanged();
    }

    public void noselect() {

        mSelectList.clear();

        notifyDataSetChanged();
    }

    public List<Videos> getmSelectList() {
        return mSelectList;
    }

    public void setmSelectList(List<Videos> mSelectList) {
        this.mSelectList = mSelectList;
    }

    public boolean ismIsSelectState() {
        return mIsSelectState;
    }

    /**
     * Any change of mode, on or off, drops the current selection before the redraw.
     */
    public void setmIsSelectState(boolean mIsSelectState) {
        this.mIsSelectState = mIsSelectState;
        mSelectList.clear();
        notifyDataSetChanged();
    }


}
