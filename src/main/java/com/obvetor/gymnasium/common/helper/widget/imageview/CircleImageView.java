/*
 * Draws its drawable as a circle. onDraw turns the drawable into a bitmap and a clamped
 * BitmapShader, and caches them until the drawable object or the circle's diameter changes. On
 * each draw it sets a center-crop matrix and fills a circle with that shader, with an optional
 * stroked ring on top. The border setters only store a value and invalidate, so the next onDraw
 * picks it up.
 */
package com.obvetor.gymnasium.common.helper.widget.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image center-cropped into a circle, ringed by a border of
 * setBorderWidth pixels in setBorderColor.
 */
public class CircleImageView extends ImageView {
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBorderWidth = 0;
    private int mBorderColor = Color.BLACK;
    private final Matrix mMatrix = new Matrix();
    private BitmapShader mShader;
    private int mBitmapWidth;
    private int mBitmapHeight;
    // The drawable and size mShader was built for.
    private Drawable mShaderDrawable;
    private int mShaderSize;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The diameter is the smaller padded side, so a 200x120 content area gives a 120-pixel
        // circle centered in the wider box.
        int size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        Drawable drawable = getDrawable();
        // The check is by reference, so only setting another Drawable object or a change of size
        // rebuilds the shader.
        if (drawable != mShaderDrawable || size != mShaderSize) {
            // The drawable or size changed since the shader was built, so the bitmap is taken again.
            mShaderDrawable = drawable;
            mShaderSize = size;
            Bitmap bitmap = drawable == null ? null : toBitmap(drawable, size);
            mShader = bitmap == null ? null
                    : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mBitmapPaint.setShader(mShader);
            mBitmapWidth = bitmap == null ? 0 : bitmap.getWidth();
            mBitmapHeight = bitmap == null ? 0 : bitmap.getHeight();
        }
        if (mShader != null) {
            // Center-crop: the shorter side is scaled to the diameter and the image centered on it.
            float scale = size / (float) Math.min(mBitmapWidth, mBitmapHeight);
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate(cx - mBitmapWidth * scale / 2f, cy - mBitmapHeight * scale / 2f);
            mShader.setLocalMatrix(mMatrix);
            // The fill radius stops at the border's inner edge, so the ring covers no image
            // pixels.
            canvas.drawCircle(cx, cy, size / 2f - mBorderWidth, mBitmapPaint);
        }
        if (mBorderWidth > 0) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            mBorderPaint.setColor(mBorderColor);
            // A stroke is centered on its radius, so (size - width) / 2 puts the ring's outer edge
            // exactly at size / 2: for size 100 and width 4 the ring spans radii 46 to 50.
            canvas.drawCircle(cx, cy, (size - mBorderWidth) / 2f, mBorderPaint);
        }
    }

    private Bitmap toBitmap(Drawable drawable, int size) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // A missing or empty bitmap gives null, which leaves no shader, so only the border is
            // drawn.
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                return bitmap;
            }
            return null;
        }
        // Other drawables (colours, shapes) are drawn at their own size, or the view's if they
        // have none.
        int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
        int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
        Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable's bounds are saved and restored, so drawing it into this bitmap does not
        // move it for anything else that draws it.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, bw, bh);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return bitmap;
    }
}
