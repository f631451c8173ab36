/*
 * Single-method callback that receives a SwipeMenu through create.
 */
package com.obvetor.gymnasium.common.helper.widget.swipelistview;

/**
 * SwipeListView
 */
public interface SwipeMenuCreator {
	public void create(SwipeMenu menu);
}
