/*
 * Sits between SwipeMenuListView and the caller's adapter. The list calls getView here, which asks
 * the wrapped adapter for the row content and puts it in a SwipeMenuLayout. Counts, ids, item
 * data, enabled state and view types come straight from the wrapped adapter. A row's menu is built
 * once, when its SwipeMenuLayout is made, and the layout keeps that menu each time it is reused.
 */
package com.obvetor.gymnasium.common.helper.widget.swipelistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the caller's adapter so each row view comes inside a SwipeMenuLayout with the menu the
 * list's SwipeMenuCreator builds. Everything else is passed to the wrapped adapter, including
 * its observers, so its notifyDataSetChanged refreshes the list.
 */
class SwipeMenuAdapter implements WrapperListAdapter {
    /**
     * The caller's adapter; every query other than getView is answered by it alone.
     */
    private final ListAdapter mAdapter;
    /**
     * Source of the SwipeMenuCreator, and the list that each new row reports its menu clicks to.
     */
    private final SwipeMenuListView mListView;

    SwipeMenuAdapter(ListAdapter adapter, SwipeMenuListView listView) {
        mAdapter = adapter;
        mListView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        if (convertView instanceof SwipeMenuLayout) {
            layout = (SwipeMenuLayout) convertView;
            // The wrapped adapter gets the old content view to recycle;
            // SwipeMenuLayout.setContentView leaves the child alone when the same view comes back.
            layout.setContentView(mAdapter.getView(position, layout.getContentView(), parent));
            // A recycled row shows another item, so it comes back closed.
            layout.setOffset(0);
        } else {
            // With no creator the menu stays empty, so its width is 0 and setOffset clamps every
            // swipe to 0; the row never opens.
            SwipeMenu menu = new SwipeMenu();
            if (mListView.getMenuCreator() != null) {
                mListView.getMenuCreator().create(menu);
            }
            layout = new SwipeMenuLayout(parent.getContext(), mAdapter.getView(position, null, parent),
                    menu, mListView);
        }
        // Set on every call, recycled or new, so a menu click reports the position the row shows
        // now.
        layout.setPosition(position);
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        // Gives back the adapter passed to SwipeMenuListView.setAdapter, not this wrapper.
        return mAdapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }
}
