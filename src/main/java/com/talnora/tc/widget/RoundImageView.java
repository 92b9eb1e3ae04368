/*
 * Clips the normal image drawing to a rounded rectangle sized to the view, then draws an optional
 * outline on top. Radius, outline color and width come from XML attributes. A radius left at -1
 * makes the clip a circle, or a pill shape for a non-square view.
 */
package com.talnora.tc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talnora.tc.R;

/**
 * 圆角(默认为圆形)头像，可带描边
 */
public class RoundImageView extends ImageView {
    private float mRadius = -1;
    private int mStrokeColor = Color.TRANSPARENT;
    private float mStrokeWidth = 0;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.e_twui4_round_imageview);
            mRadius = a.getDimension(R.styleable.e_twui4_round_imageview_eRoundRadius, -1);
            mStrokeColor = a.getColor(R.styleable.e_twui4_round_imageview_eStrokeLineColor, Color.TRANSPARENT);
            mStrokeWidth = a.getDimension(R.styleable.e_twui4_round_imageview_eStrokeWidth, 0);
            a.recycle();
        }
        // The paint draws an outline only and never fills; color and width are applied on each
        // draw in onDraw.
        mStrokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 100x60 view with no radius set clips with radius 30, half the shorter side.
        mRect.set(0, 0, getWidth(), getHeight());
        // 未设置半径时裁成圆形
        float radius = mRadius < 0 ? Math.min(getWidth(), getHeight()) / 2f : mRadius;
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // Saving and restoring confine the clip to the image, so the outline drawn below is not
        // clipped by it.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
        if (mStrokeWidth > 0) {
            mStrokePaint.setColor(mStrokeColor);
            mStrokePaint.setStrokeWidth(mStrokeWidth);
            float half = mStrokeWidth / 2;
            // Shrinking the rectangle by half the stroke width keeps the whole line inside the
            // view: a width of 4 moves each edge in by 2.
            mRect.inset(half, half);
            canvas.drawRoundRect(mRect, radius, radius, mStrokePaint);
        }
    }
}
