/*
 * Shows one TextView row per string and highlights the row chosen by setIndex. Callers must work
 * by position, since getItem gives null and getItemId gives 0.
 */
package com.obvetor.gymnasium.module.gymnasium.gym;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvetor.gymnasium.R;

import java.util.List;

/**
 * Rows of the gym fragment's first category menu. The row at mIndex is drawn in the app colour;
 * -1 marks none.
 */
public class GymFirstMenuAdapter extends BaseAdapter {

	private Context mContext;
	protected List<String> mList;
	/**
	 * Subclasses may swap the layout, which must contain a TextView with id text.
	 */
	protected int mItemLayout = R.layout.gym_firstmenu_item;
	private int mIndex = -1;

	public GymFirstMenuAdapter(Context context, List<String> list) {
		mContext = context;
		mList = list;
	}

	public void setIndex(int index) {
		mIndex = index;
		// Redraws the rows so the old highlight clears and the new one shows; an index outside the
		// list highlights nothing.
		notifyDataSetChanged();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mItemLayout, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text);
		text.setText(mList.get(position));
		// Set on every call, so a recycled view that was highlighted loses the colour.
		text.setBackgroundResource(position == mIndex ? R.color.app_color : R.color.transparent);
		return convertView;
	}
}
