/*
 * Holds plain values that SwipeMenuLayout turns into one TextView button each; nothing here is
 * checked.
 */
package com.obvetor.gymnasium.common.helper.widget.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: its background, width in px, title, title size in sp and
 * title colour.
 */
public class SwipeMenuItem {
    /**
     * Applied as the button background; null gives the button no background.
     */
    private Drawable mBackground;
    /**
     * Used as the button's width and also added into the row's menu width, which bounds how far
     * the row slides.
     */
    private int mWidth;
    private String mTitle;
    /**
     * Only values above 0 are applied, so 0 keeps the TextView's default text size.
     */
    private int mTitleSize;
    /**
     * Passed to setTextColor as an ARGB int; left unset it is 0, which is fully transparent.
     */
    private int mTitleColor;

    /**
     * The context is neither kept nor used.
     */
    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getTitleSize() {
        return mTitleSize;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }
}
