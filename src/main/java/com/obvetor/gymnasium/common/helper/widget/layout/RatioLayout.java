/*
 * Frame layout that derives its height from its width and a width-to-height ratio read from XML,
 * whenever the parent fixes the width but not the height.
 */
package com.obvetor.gymnasium.common.helper.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RatioLayout extends FrameLayout {
    private float mRatio;
    private String NAMESPACE = "http://schemas.android.com/apk/res/com.obvetor.gymnasium";
 
    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获得自定义属性的值
        initAttrs(attrs);
    }
 
    private void initAttrs(AttributeSet attrs) {
        // 获得我们所定义的自定义样式属性
        mRatio = attrs.getAttributeFloatValue(NAMESPACE, "ratio", 0);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
 
        // 宽度确定、高度不确定时，按比例计算高度
        if (widthMode == MeasureSpec.EXACTLY
                && heightMode != MeasureSpec.EXACTLY && mRatio != 0) {
            int imgWidth = widthSize - getPaddingLeft() - getPaddingRight();
            // Example: width 300, padding 10 on each side and ratio 1.5 give 280 / 1.5 = 186 after
            // truncation, so the height becomes 206.
            int imgHeight = (int) (imgWidth / mRatio);
            int height = getPaddingTop() + imgHeight + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
