/*
 * Adapter that shows one row per course period, with the period name in the day field and its
 * title in the course field. It reads from a list that the owning activity swaps in through
 * setmCurrentlist before calling notifyDataSetChanged.
 */
package com.obvetor.gymnasium.module.gymnasium.gym.cycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.bean.PeriodsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 周期课程列表Adapter
 */
public class CycleCourseListAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Holds the caller's list reference, not a copy; the constructor replaces this empty
	 * ArrayList, possibly with null.
	 */
	private List<PeriodsBean.Periods> mCurrentlist=new ArrayList<PeriodsBean.Periods>();
	
	public CycleCourseListAdapter(Context context,List<PeriodsBean.Periods> list){
		mContext=context;
		mCurrentlist=list;
	}
	
	public List<PeriodsBean.Periods> getmCurrentlist() {
		return mCurrentlist;
	}

	public void setmCurrentlist(List<PeriodsBean.Periods> mCurrentlist) {
		this.mCurrentlist = mCurrentlist;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be bound before any data arrives.
		int size=0;
		if(mCurrentlist!=null){
			size=mCurrentlist.size();
		}
		return size;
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
		ViewHolder holder=null;
		// Recycled rows reuse the ViewHolder stored as the view tag, which skips inflation and the
		// two findViewById lookups.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.gym_cycle_courselist_item, parent, false);
			holder.day=(TextView)convertView.findViewById(R.id.cycle_day);
			holder.course=(TextView)convertView.findViewById(R.id.cycle_course);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		PeriodsBean.Periods period=mCurrentlist.get(position);
		holder.day.setText(period.getName());
		holder.course.setText(period.getTitle());
		return convertView;
	}
	
	public class ViewHolder {
		TextView day;
		TextView course;
	}
}
