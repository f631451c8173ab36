/*
 * Adds pull-to-refresh and load-more to a ListView by resizing a header frame and switching a
 * footer's state. While the list is at its top, onTouchEvent grows the header's layout height with
 * the finger at a reduced rate. On release it either holds the header at mRefreshHeight and calls
 * onRefresh, or animates it back to zero through a Scroller that computeScroll reads each frame.
 * mRefreshing and mLoading are cleared only by stopRefresh and stopLoadMore, so no second refresh
 * or load starts before then.
 */
package com.obvetor.gymnasium.common.helper.widget.mflistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.obvetor.gymnasium.R;

/**
 * A ListView with a pull-to-refresh header (always adapter position 0, so callers subtract 1)
 * and a load-more footer. Pulling the header down past its height and releasing calls
 * OnRefreshListener.onRefresh; scrolling to the end or tapping the footer calls onLoadMore while
 * loading is enabled. The caller ends each with stopRefresh / stopLoadMore.
 */
public class MFListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Finger travel is divided by this value, so a 90-pixel drag grows the header by 50 pixels.
     */
    private static final float PULL_RATIO = 1.8f;
    /**
     * Duration in milliseconds of the header's animation to 0 or to mRefreshHeight.
     */
    private static final int SCROLL_DURATION = 300;
    private static final int HEADER_HEIGHT_DP = 60;
    private static final String HEADER_NORMAL_TEXT = "下拉刷新";
    private static final String HEADER_READY_TEXT = "松开刷新数据";
    private static final String HEADER_REFRESHING_TEXT = "正在刷新…";
    private static final String FOOTER_NORMAL_TEXT = "点击加载更多";
    private static final String FOOTER_LOADING_TEXT = "正在加载…";

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private OnRefreshListener mListener;
    private View mHeaderFrame;
    private TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    private View mFooterFrame;
    private TextView mFooterText;
    private ProgressBar mFooterProgress;
    // Pull distance (px) past which a release refreshes; also the header height while refreshing.
    private int mRefreshHeight;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * -1 means no gesture is being tracked; onTouchEvent resets it to -1 when a gesture ends and
     * takes a new start from the next event.
     */
    private float mLastY = -1;
    private Scroller mScroller;

    public MFListView(Context context) {
        super(context);
        init(context);
    }

    public MFListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MFListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // The dp value converted to pixels with rounding: 60dp at density 3 gives 180 px.
        mRefreshHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        LayoutInflater inflater = LayoutInflater.from(context);

        View header = inflater.inflate(R.layout.widget_mflistview_header, this, false);
        mHeaderFrame = header.findViewById(R.id.mflistview_header_rv_frame);
        mHeaderText = (TextView) header.findViewById(R.id.mflistview_header_txt_refresh);
        mHeaderProgress = (ProgressBar) header.findViewById(R.id.mflistview_header_progress_refresh);
        addHeaderView(header);
        setHeaderText(HEADER_NORMAL_TEXT);

        View footer = inflater.inflate(R.layout.widget_mflistview_footer, this, false);
        mFooterFrame = footer.findViewById(R.id.mflistview_footer_rv_frame);
        mFooterText = (TextView) footer.findViewById(R.id.mflistview_footer_txt_loadmore);
        mFooterProgress = (ProgressBar) footer.findViewById(R.id.mflistview_footer_progress_loading);
        mFooterFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer handles its own taps, so it never reaches the OnItemClickListener.
        addFooterView(footer, null, false);
        // Load-more starts disabled, so the footer stays hidden until a caller turns it on.
        setPullLoadEnable(false);
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    /** Shows or hides the footer; a hidden footer does not load more. */
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooterFrame.setVisibility(enable ? View.VISIBLE : View.GONE);
        // While a load is running, the footer keeps its loading look even when it is enabled
        // again.
        if (enable && !mLoading) {
            setFooterLoading(false);
        }
    }

    /** Ends a refresh: the header goes back up. */
    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderText(HEADER_NORMAL_TEXT);
            scrollHeaderTo(0);
        }
    }

    /** Ends a load: the footer can be tapped again. */
    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            setFooterLoading(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Takes a start point when no DOWN was seen for this gesture, so the first MOVE delta is
        // not measured from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            int height = getHeaderHeight();
            // The header follows the finger only when the first row is showing and either the
            // header is already open or the finger moves down; an upward move over a closed header
            // falls through to normal scrolling.
            if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
                    && (height > 0 || deltaY > 0)) {
                // A running release animation is cancelled so it does not fight the finger.
                mScroller.forceFinished(true);
                height = Math.max(0, height + (int) (deltaY / PULL_RATIO));
                setHeaderHeight(height);
                setHeaderText(height > mRefreshHeight ? HEADER_READY_TEXT : HEADER_NORMAL_TEXT);
                setSelection(0);
            }
            break;
        default:
            // Every other action, including UP and CANCEL, ends tracking.
            mLastY = -1;
            if (!mRefreshing && getHeaderHeight() > 0) {
                // Only a real UP past the threshold refreshes; a CANCEL or a short pull closes the
                // header. With mRefreshHeight 180, releasing at 200 holds the header at 180 and
                // refreshes, while releasing at 150 scrolls it back to 0.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPullRefreshEnable
                        && getHeaderHeight() > mRefreshHeight && mListener != null) {
                    mRefreshing = true;
                    setHeaderText(HEADER_REFRESHING_TEXT);
                    scrollHeaderTo(mRefreshHeight);
                    mListener.onRefresh();
                } else {
                    setHeaderText(HEADER_NORMAL_TEXT);
                    scrollHeaderTo(0);
                }
            }
            break;
        }
        // The event still goes to ListView, which scrolls the rows and reports item clicks.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // On each frame the Scroller's current y becomes the header height, until the animation
        // ends.
        if (mScroller.computeScrollOffset()) {
            setHeaderHeight(mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer is the last row; coming to rest with it in view loads the next page.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startLoadMore() {
        // Each guard blocks a start: a hidden footer, a load already running, a refresh in
        // progress, or no listener.
        if (mPullLoadEnable && !mLoading && !mRefreshing && mListener != null) {
            mLoading = true;
            setFooterLoading(true);
            mListener.onLoadMore();
        }
    }

    private void setFooterLoading(boolean loading) {
        mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        mFooterText.setText(loading ? FOOTER_LOADING_TEXT : FOOTER_NORMAL_TEXT);
    }

    private void setHeaderText(String text) {
        mHeaderText.setText(text);
        // The spinner is tied to the text and shows only while the refreshing text is set.
        mHeaderProgress.setVisibility(HEADER_REFRESHING_TEXT.equals(text) ? View.VISIBLE : View.GONE);
    }

    private int getHeaderHeight() {
        return mHeaderFrame.getLayoutParams().height;
    }

    /**
     * Changing the layout height and setting the params again requests a new layout, which is how
     * the header appears to slide.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderFrame.getLayoutParams();
        lp.height = height;
        mHeaderFrame.setLayoutParams(lp);
    }

    private void scrollHeaderTo(int height) {
        int current = getHeaderHeight();
        // The Scroller only computes values; invalidate leads to computeScroll, which applies
        // them. Going from 200 to 180 gives a delta of -20 spread over SCROLL_DURATION.
        mScroller.startScroll(0, current, 0, height - current, SCROLL_DURATION);
        invalidate();
    }
}
