package com.obvetor.gymnasium.module.gymnasium.gym;

import android.content.Context;

import com.obvetor.gymnasium.R;

import java.util.List;

/**
 * Rows of the gym fragment's second category menu, the children of the tapped first-menu row.
 * The row at mIndex is drawn in the app colour; -1 marks none.
 */
public class GymSecondMenuAdapter extends GymFirstMenuAdapter {

	public GymSecondMenuAdapter(Context context, List<String> list) {
		super(context, list);
		mItemLayout = R.layout.gym_secondmenu_item;
	}

	public List<String> getmList() {
		return mList;
	}

	public void setmList(List<String> mList) {
		this.mList = mList;
	}
}
