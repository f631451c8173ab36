package com.obvetor.gymnasium.common.helper.widget.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows open a menu (built per row by the SwipeMenuCreator) when swiped left.
 * A tap on a menu item closes the row and calls OnMenuItemClickListener with the row's adapter
 * position. At most one row is open; a touch anywhere but on its menu closes it.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mStartOffset;
    // The row under the current gesture, null once the gesture has turned into a vertical scroll.
    private SwipeMenuLayout mTouchRow;
    private SwipeMenuLayout mOpenRow;
    private boolean mSwiping;
    // The gesture only closed the open row and goes no further.
    private boolean mSwallow;

    public SwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    SwipeMenuCreator getMenuCreator() {
        return mMenuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    void onMenuItemClick(SwipeMenuLayout row, int index) {
        row.setOffset(0);
        if (mOpenRow == row) {
            mOpenRow = null;
        }
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            mSwallow = false;
            View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
            mTouchRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
            if (mOpenRow != null && mOpenRow.getOffset() > 0 && (mOpenRow != mTouchRow
                    || mDownX < mOpenRow.getWidth() - mOpenRow.getOffset())) {
                mOpenRow.setOffset(0);
                mOpenRow = null;
                mSwallow = true;
                return true;
            }
            mStartOffset = mTouchRow == null ? 0 : mTouchRow.getOffset();
            break;
        case MotionEvent.ACTION_MOVE:
            if (mSwallow) {
                return true;
            }
            float dx = mDownX - ev.getX();
            float dy = ev.getY() - mDownY;
            if (!mSwiping && mTouchRow != null) {
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mSwiping = true;
                    // The list and the row's views stop following this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                } else if (Math.abs(dy) > mTouchSlop) {
                    mTouchRow = null;
                }
            }
            if (mSwiping) {
                mTouchRow.setOffset(mStartOffset + (int) dx);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mSwallow) {
                return true;
            }
            if (mSwiping) {
                mSwiping = false;
                // Released past half the menu width it snaps open, otherwise closed.
                boolean open = mTouchRow.getOffset() > mTouchRow.getMenuWidth() / 2;
                mTouchRow.setOffset(open ? mTouchRow.getMenuWidth() : 0);
                mOpenRow = open ? mTouchRow : null;
                return true;
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
