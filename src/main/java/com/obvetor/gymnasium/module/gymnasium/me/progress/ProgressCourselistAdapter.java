/*
 * Turns course entries into list rows showing a thumbnail, a name and a schedule text. The adapter
 * holds the list it is given by reference, so the owning activity's edits appear after
 * notifyDataSetChanged. setmList swaps in another list, and a null list counts as zero rows. The
 * right-hand layout's width is fixed from the parent's width once, when the row is first inflated.
 */
package com.obvetor.gymnasium.module.gymnasium.me.progress;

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
import com.obvetor.gymnasium.common.bean.MyCourseBean.MyCourseEntity;

import java.util.List;

public class ProgressCourselistAdapter extends BaseAdapter{
	
	private List<MyCourseEntity> mList;
	private Context mContext;

	public ProgressCourselistAdapter(Context mContext,List<MyCourseEntity> mList) {
		this.mList = mList;
		this.mContext = mContext;
	}
	
	public List<MyCourseEntity> getmList() {
		return mList;
	}

	public void setmList(List<MyCourseEntity> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The width adjustment runs only in this branch, so recycled rows keep the width they
			// were given when they were first built.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.progresscourse_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.right_layout = (LinearLayout) convertView.findViewById(R.id.right_layout);
			setlayoutWidth(holder.right_layout,parent);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.progress = (TextView) convertView.findViewById(R.id.progress);
			convertView.setTag(holder);
		}
		// The holder is read from the tag on both the new-row and recycled-row paths.
		holder = (ViewHolder) convertView.getTag();
		MyCourseEntity myCourse = mList.get(position);
		ImageLoader.getInstance().displayImage(myCourse.getThumb(), holder.img);
		holder.title.setText(myCourse.getName());
		holder.progress.setText(myCourse.getSchedule());
		return convertView;
	}
	
	// 右侧布局宽度设为列表宽度的80%
	private void setlayoutWidth(LinearLayout right_layout,ViewGroup parent){
		// This reads the parent's width at inflation time, so a 1080px list gives 864px. A parent
		// not yet laid out reports 0, and the row keeps the width its layout gives.
		int width = parent.getWidth();
		ViewGroup.LayoutParams layoutParams = right_layout.getLayoutParams();
		if (width > 0) {
			// The cast drops the fraction, so a 1001px parent gives 800.8, which becomes 800.
			layoutParams.width = (int) (width*0.8);
		}
		// A layout pass is requested even when the width was left unchanged.
		right_layout.requestLayout();
	}

	public class ViewHolder{
		ImageView img;
		TextView title;
		TextView progress;
		LinearLayout right_layout;
	}
}
