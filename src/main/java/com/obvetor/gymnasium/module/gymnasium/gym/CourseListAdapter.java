/*
 * Adapts a list of course rows to an adapter view. Each row shows its text in a left block on even
 * positions and a right block on odd ones, while the thumbnail is always shown. Views are recycled
 * through a ViewHolder stored as the tag, and the two text blocks are sized to 70% of the parent's
 * width only when a row is first inflated. Thumbnails load through Universal Image Loader, and a
 * listener fades each image URI in only on its first display.
 */
package com.obvetor.gymnasium.module.gymnasium.gym;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.bean.CoursesBean;
import com.obvetor.gymnasium.common.helper.util.Logger;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CourseListAdapter extends BaseAdapter {
	private String TAG = CourseListAdapter.class.getSimpleName();
	
	private Context mContext;
	private List<CoursesBean.CoursesRows> mCurrentList;
	
	public List<CoursesBean.CoursesRows> getmCurrentList() {
		return mCurrentList;
	}

	/**
	 * Only swaps the list reference; callers must call notifyDataSetChanged() for shown rows to
	 * change.
	 */
	public void setmCurrentList(List<CoursesBean.CoursesRows> mCurrentList) {
		this.mCurrentList = mCurrentList;
	}

	public CourseListAdapter(Context context,List<CoursesBean.CoursesRows> list){
		mContext = context;
		mCurrentList = list;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows rather than an exception.
		return mCurrentList!=null?mCurrentList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values, so callers read rows through
		// getmCurrentList() by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gym_courselist_item, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.leftlayout = (LinearLayout) convertView.findViewById(R.id.left_layout);
			holder.lefttitle = (TextView) convertView.findViewById(R.id.left_title);
			holder.lefttype = (TextView) convertView.findViewById(R.id.left_type);
			
			holder.rightlayout = (LinearLayout) convertView.findViewById(R.id.right_layout);
			holder.righttitle = (TextView) convertView.findViewById(R.id.right_title);
			holder.righttype = (TextView) convertView.findViewById(R.id.right_type);
			
			Logger.w(TAG, (parent==null)+	""+parent.getHeight()+"---"+parent.getWidth());
			// Example: a parent 1080 px wide gives blocks 756 px wide. Recycled rows keep the
			// width set when they were inflated.
			int width = (int) (parent.getWidth()*0.7);
			setViewWidth(holder.leftlayout, width);
			setViewWidth(holder.rightlayout, width);
			
			convertView.setTag(holder);
			
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		CoursesBean.CoursesRows courseBean = mCurrentList.get(position);
		
		ImageLoader.getInstance().displayImage(courseBean.getThumb(), holder.img, new AnimateFirstDisplayListener());
		
		// Both blocks get their visibility set on each call because a recycled view may last have
		// shown the other parity; position 0 uses the left block, 1 the right, 2 the left.
		if(position%2 == 0){
			holder.leftlayout.setVisibility(View.VISIBLE);
			holder.lefttitle.setText(courseBean.getName());
			holder.lefttype.setText(courseBean.getCategory());

			holder.rightlayout.setVisibility(View.GONE);
		} else {
			holder.leftlayout.setVisibility(View.GONE);

			holder.righttitle.setText(courseBean.getName());
			holder.righttype.setText(courseBean.getCategory());
			holder.rightlayout.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	private static class AnimateFirstDisplayListener extends
		SimpleImageLoadingListener {

	/**
	 * Static, so the set of already-faded URIs is shared by every listener instance created in
	 * getView and entries are never removed.
	 */
	static final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				// Fades over 500 ms only on the first load of a URI; later loads of the same URI
				// show without animation.
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}

}

	/**
	 * Caches the row's child views so getView skips findViewById on recycled rows.
	 */
	public class ViewHolder {
		ImageView img;
		LinearLayout leftlayout;
		TextView lefttitle;
		TextView lefttype;
		
		LinearLayout rightlayout;
		TextView righttitle;
		TextView righttype;
	}
	
	/**
	 * Edits the view's existing LayoutParams in place, so the view must already have params from
	 * inflation, then asks for a new layout pass.
	 */
	private void setViewWidth(View view,int width){
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = width;
		view.requestLayout();
	}
}
