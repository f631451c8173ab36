/*
 * Feeds an expandable list from two parallel lists: mGroupList gives one header per group, and
 * mChildList holds that group's videos at the same index. Group rows show only the name. A child
 * row is inflated once with a ViewHolder kept in its tag, and then refilled on every reuse.
 * setmChildList swaps the child data, after which the owner still has to notify the list before it
 * redraws.
 */
package com.obvetor.gymnasium.module.gymnasium.me.progress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.bean.PeriodinfoBean.Video;
import com.obvetor.gymnasium.common.helper.util.DataUtil;

import java.util.List;

/**
 * The course list of ProgressActivity2: group names with their videos as children. A video that
 * cannot be played yet is covered by its layer and cannot be tapped; the one being looked at has
 * its name in the app colour.
 */
public class ProgresslistAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<String> mGroupList;
	/**
	 * Index i holds the videos of group i; this list can be shorter than mGroupList.
	 */
	private List<List<Video>> mChildList;

	public ProgresslistAdapter(Context context, List<String> groupList, List<List<Video>> childList) {
		mContext = context;
		mGroupList = groupList;
		mChildList = childList;
	}

	public void setmChildList(List<List<Video>> mChildList) {
		this.mChildList = mChildList;
	}

	@Override
	public int getGroupCount() {
		// A null group list gives an empty list rather than an error.
		return mGroupList != null ? mGroupList.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The activity clears the child list before it adds the new day, so a group may have none.
		return mChildList != null && groupPosition < mChildList.size() ? mChildList.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Neither getGroup nor getChild checks bounds, so only positions within the counts above
		// are valid.
		return mGroupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions; hasStableIds is false because the same position can hold
		// another item after the lists change.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.progress_course_groupitem, parent, false);
		}
		TextView groupText = (TextView) convertView.findViewById(R.id.group_text);
		groupText.setText(mGroupList.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The holder is created only with a new view; a recycled view brings its holder back
			// through the tag.
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.progress_course_childitem, parent, false);
			holder.courseimg = (ImageView) convertView.findViewById(R.id.courseimg);
			holder.coursename = (TextView) convertView.findViewById(R.id.coursename);
			holder.coursetime = (TextView) convertView.findViewById(R.id.coursetime);
			holder.courselayer = convertView.findViewById(R.id.course_layer);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Video video = mChildList.get(groupPosition).get(childPosition);
		ImageLoader.getInstance().displayImage(video.getThumb(), holder.courseimg);
		// Name and part are joined by two spaces, so a name "Squat" with part "2" shows "Squat
		// 2", and a null name with that part shows "  2".
		StringBuffer showname = new StringBuffer();
		if (video.getName() != null) {
			showname.append(video.getName());
		}
		if (video.getPart() != null) {
			showname.append("  ");
			showname.append(video.getPart());
		}
		holder.coursename.setText(showname.toString());
		// The colour is set on every bind, so a recycled row does not keep the highlight of the
		// video it showed before.
		holder.coursename.setTextColor(mContext.getResources().getColor(video.isIslook() ? R.color.app_color : R.color.black));
		// The length is multiplied by 1000 before formatting; a length of 90 is passed as 90000.
		holder.coursetime.setText(DataUtil.stringForTime3(video.getLength() * 1000));
		// The layer is set on every bind for the same reason as the colour.
		holder.courselayer.setVisibility(video.getCan() ? View.GONE : View.VISIBLE);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// This matches the layer: covered rows are not selectable, so tapping them does nothing.
		return mChildList.get(groupPosition).get(childPosition).getCan();
	}

	public class ViewHolder {
		ImageView courseimg;
		TextView coursename;
		TextView coursetime;
		View courselayer;
	}
}
