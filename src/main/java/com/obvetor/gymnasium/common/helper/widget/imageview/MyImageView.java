/*
 * Draws the image as ImageView normally does, then strokes a rectangle along the canvas clip
 * bounds as a border, with its width given in dp and turned into pixels by WindowManagerHelper.
 */
package com.obvetor.gymnasium.common.helper.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obvetor.gymnasium.common.helper.view.WindowManagerHelper;

public class MyImageView extends ImageView {
	private final int DEFAULTBORDERWIDTH= 2;
	private final int DEFAULTBORDERCOLOR = 0xffec671e;
	private Context mContext;
	
	public MyImageView(Context context) {
		super(context);
		mContext = context;
	}
	
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
    	// Runs before the border is drawn, so the border lands on top of the image.
    	super.onDraw(canvas);
    	
    	Rect rec = canvas.getClipBounds();
        Paint paint = new Paint();
        paint.setColor(DEFAULTBORDERCOLOR);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the rectangle's edge, so the half lying outside the clip bounds
        // is cut off.
        paint.setStrokeWidth(WindowManagerHelper.dp2px(mContext, DEFAULTBORDERWIDTH));
        canvas.drawRect(rec, paint);
	}
}
