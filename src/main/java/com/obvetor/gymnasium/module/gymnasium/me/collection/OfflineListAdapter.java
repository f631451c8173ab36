/*
 * Shows downloaded video entries as list rows with a thumbnail, duration, training-type label,
 * title and a share icon. The adapter holds the caller's list by reference, so the owning
 * CollectActivity changes the rows by changing that list and notifying the adapter. Rows are
 * recycled through a ViewHolder kept as the view's tag. Tapping a row's share icon passes that
 * entry's URL, thumbnail and file name back to the activity's share method.
 */
package com.obvetor.gymnasium.module.gymnasium.me.collection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.helper.util.DataUtil;
import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.module.download.bean.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class OfflineListAdapter extends BaseAdapter{
	
	private static final String TAG = OfflineListAdapter.class.getSimpleName();
	
	private CollectActivity mContext;
	
	private List<FileInfo> mCurrentlist = new ArrayList<FileInfo>();

	public OfflineListAdapter(CollectActivity mContext,List<FileInfo> mCurrentlist) {
		this.mContext = mContext;
		// Replaces the empty default list with the caller's list, so both sides see the same
		// entries; getCount treats a null list as zero rows.
		this.mCurrentlist = mCurrentlist;
	}

	@Override
	public int getCount() {
		return mCurrentlist != null ? mCurrentlist.size():0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.collect_offlinecourselist_item, parent,false);
			holder.courseimg = (ImageView) convertView.findViewById(R.id.course_img);
			holder.coursetitle = (TextView) convertView.findViewById(R.id.course_title);
			holder.courseduration = (TextView) convertView.findViewById(R.id.course_duration);
			holder.coursepyg = (ImageView) convertView.findViewById(R.id.course_pyqimg);
			holder.coursetype = (TextView) convertView.findViewById(R.id.course_type);
			holder.coursename = (TextView) convertView.findViewById(R.id.course_coursename);
			convertView.setTag(holder);
		}
		// The holder is read from the tag on both paths, so a freshly inflated row and a recycled
		// one are handled the same way.
		holder = (ViewHolder) convertView.getTag();
		FileInfo f = mCurrentlist.get(position);
		ImageLoader.getInstance().displayImage(f.getThumb(), holder.courseimg);
		Logger.w(TAG, f.getUrl());
		// The stored length is multiplied by 1000 before formatting, so a value of 90 reaches the
		// formatter as 90000.
		holder.courseduration.setText(DataUtil.stringForTime2(f.getVideolen()*1000));
		// Both branches set the name's visibility because rows are reused: a row last bound as
		// type 1 would otherwise keep the name hidden. Any other type, such as 0 or 2, takes the
		// second branch, whose title joins period and file name with a space, e.g. "Week 1" and
		// "Squat" give "Week 1 Squat".
		if(f.getVideotype()==1){
			holder.coursetype.setText("快速训练");
			holder.coursename.setVisibility(View.GONE);
			holder.coursetitle.setText(f.getFilename());
		}else{
			holder.coursetype.setText("周期训练");
			holder.coursename.setVisibility(View.VISIBLE);
			holder.coursename.setText(f.getCoursename());
			holder.coursetitle.setText(f.getPeriodname()+" "+f.getFilename());
		}
		
		
		// A new listener is attached on every bind, so a recycled row's icon shares the entry at
		// the position it shows now, not the one it was first built for.
		holder.coursepyg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				share(position);
			}
		});
		 
		
		return convertView;
		
	}
	
	/**
	 * The entry is looked up again at click time, and its URL, thumbnail and file name are passed
	 * to the activity together with the flag true.
	 */
	private void share(int position) {
		String url = mCurrentlist.get(position).getUrl();
		String title = mCurrentlist.get(position).getFilename();
		String thumb = mCurrentlist.get(position).getThumb();
		mContext.share(url, thumb, title,true);
	}
	
	private void collect(int position){
	}
	

	public class ViewHolder{
		ImageView courseimg;
		TextView coursetitle;
		TextView courseduration;
		ImageView coursepyg;
		ImageView coursecollectionimg;
		TextView coursetype;
		TextView coursename;
	}

}
