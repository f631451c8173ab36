/*
 * Flipper that feeds every touch event to an optional GestureDetector and, once a drag is clearly
 * sideways, asks its parent not to intercept, so a scrolling parent cannot steal horizontal
 * swipes.
 */
package com.obvetor.gymnasium.common.helper.widget.viewflipper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

public class MyViewFlipper extends ViewFlipper {
	private float startX;
	private float startY;
	
	private GestureDetector mGestureDetector;

    public void setGestureDetector(GestureDetector mGestureDetector) {
		this.mGestureDetector = mGestureDetector;
	}

	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewFlipper(Context context) {
		super(context);
	}
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs before normal dispatch, so the detector sees events even when a child consumes
		// them.
		if (mGestureDetector != null)
			 mGestureDetector.onTouchEvent(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = ev.getX();
			float moveY = ev.getY();
			float changeX = Math.abs(moveX - startX);
			float changeY = Math.abs(moveY - startY);
			// 横向滑动明显大于纵向时，阻止父容器拦截触摸事件
			if (changeX > changeY * 2) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Reset on every move, so the test compares each step and not the whole drag.
			startX = moveX;
			startY = moveY;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mGestureDetector != null)
			 mGestureDetector.onTouchEvent(event);
		// Returning true keeps the flipper receiving the rest of the gesture after the down event.
		return true;
	}
}
