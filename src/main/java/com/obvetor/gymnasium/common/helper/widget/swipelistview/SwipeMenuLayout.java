/*
 * Holds two children: the adapter's content view at index 0 and a horizontal LinearLayout of menu
 * buttons. It positions both itself from mOffset rather than by child order. SwipeMenuListView
 * drives the offset during a drag through setOffset, which lays the children out at once. A button
 * tap calls back into the list with this row and the button's index.
 */
package com.obvetor.gymnasium.common.helper.widget.swipelistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One row of a SwipeMenuListView: the adapter's row view with the menu laid just right of it.
 * The offset (0 = closed, menu width = open) shifts both left to show the menu.
 */
class SwipeMenuLayout extends ViewGroup {
    private final SwipeMenu mMenu;
    private final LinearLayout mMenuView;
    /**
     * Replaced by setContentView when the adapter hands back a different view for a recycled row.
     */
    private View mContentView;
    /**
     * Sum of the item widths in px, fixed at construction; it is both the menu's exact width and
     * the top of the offset range.
     */
    private int mMenuWidth;
    private int mOffset;
    /**
     * The adapter position last set by SwipeMenuAdapter, reported to the click listener.
     */
    private int mPosition;

    SwipeMenuLayout(Context context, View contentView, SwipeMenu menu, final SwipeMenuListView listView) {
        super(context);
        mMenu = menu;
        mMenuView = new LinearLayout(context);
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(context);
            button.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            button.setGravity(Gravity.CENTER);
            button.setBackgroundDrawable(item.getBackground());
            button.setText(item.getTitle());
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            button.setTextColor(item.getTitleColor());
            // Copied to a final local so each button's listener keeps its own index, 0 for the
            // first item.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            mMenuView.addView(button);
            mMenuWidth += item.getWidth();
        }
        addView(mMenuView);
        // Added after the menu but at index 0, so the content is the first child.
        setContentView(contentView);
    }

    View getContentView() {
        return mContentView;
    }

    void setContentView(View contentView) {
        // The adapter often returns the very view it was given; skipping then avoids removing and
        // re-adding the same child.
        if (contentView != mContentView) {
            if (mContentView != null) {
                removeView(mContentView);
            }
            mContentView = contentView;
            addView(contentView, 0);
        }
    }

    SwipeMenu getMenu() {
        return mMenu;
    }

    int getMenuWidth() {
        return mMenuWidth;
    }

    int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    int getOffset() {
        return mOffset;
    }

    void setOffset(int offset) {
        // Clamped to 0..mMenuWidth: with a 200 px menu, 250 becomes 200 and -30 becomes 0. The
        // children are laid out directly, so the row follows a drag without waiting for a layout
        // pass.
        mOffset = Math.max(0, Math.min(offset, mMenuWidth));
        layoutChildren(getWidth(), getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content is measured at the full given width with its own height rule. The menu is
        // then forced to mMenuWidth by the content's measured height, and only the content's size
        // becomes the row's size.
        LayoutParams lp = mContentView.getLayoutParams();
        int height = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
        mContentView.measure(getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.MATCH_PARENT),
                getChildMeasureSpec(heightMeasureSpec, 0, height));
        int h = mContentView.getMeasuredHeight();
        mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        setMeasuredDimension(mContentView.getMeasuredWidth(), h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren(r - l, b - t);
    }

    private void layoutChildren(int width, int height) {
        // Both slide left by mOffset: width 720 with offset 200 puts the content at -200..520 and
        // the menu at 520..720. At offset 0 the menu lies past the right edge.
        mContentView.layout(-mOffset, 0, width - mOffset, height);
        mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuWidth, height);
    }
}
