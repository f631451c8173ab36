/*
 * Feeds a grid of share platforms. Each cell is inflated from dialog_share_item once, and its icon
 * and label views are cached in a ViewHolder set as the view's tag. A recycled view then only gets
 * the new image and text from the PlatformBean at its position.
 */
package com.obvetor.gymnasium.common.helper.widget.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.bean.PlatformBean;

import java.util.List;

/**
 * Grid cells of the share boards: one icon and name per platform.
 */
public class ShareDialogAdapter extends BaseAdapter {

	private Activity mContext;
	private List<PlatformBean> mList;

	public ShareDialogAdapter(Activity context, List<PlatformBean> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView do no such check, but an AdapterView
		// only asks for positions below this count.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_item, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.shareimg);
			holder.text = (TextView) convertView.findViewById(R.id.sharetext);
			convertView.setTag(holder);
		}
		// The holder is read back from the tag in both the freshly inflated case and the recycled
		// case.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		PlatformBean platform = mList.get(position);
		holder.img.setImageResource(platform.getImgResId());
		holder.text.setText(platform.getPlatformName());
		return convertView;
	}

	public class ViewHolder {
		ImageView img;
		TextView text;
	}
}
