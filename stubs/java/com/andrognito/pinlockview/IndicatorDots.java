/*
 * Stand-in for the PIN keypad library, which no registry serves: one dot per PIN digit, filled as
 * the digits are typed.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorDots extends View {

    private static final int DOT_DP = 16;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDot;
    private int mPinLength = 4;
    private int mFilled;

    /**
     * This stub reads none of the view's XML attributes, so the dot size and colour stay fixed,
     * unlike the library's IndicatorDots, which takes them from attributes such as dotDiameter.
     */
    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDot = DOT_DP * getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.DKGRAY);
        mPaint.setStrokeWidth(mDot / 8);
    }

    void update(int filled, int pinLength) {
        mFilled = filled;
        mPinLength = pinLength;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) (mDot * (2 * mPinLength - 1)), (int) mDot);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = mDot / 2 - mPaint.getStrokeWidth();
        for (int i = 0; i < mPinLength; i++) {
            mPaint.setStyle(i < mFilled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            canvas.drawCircle(mDot / 2 + 2 * mDot * i, mDot / 2, radius, mPaint);
        }
    }
}
