/*
 * Stand-in for the pattern lock library, which no registry serves: a 3x3 grid of dots that the
 * finger draws over. The pattern is the cells in the order drawn, numbered 1 to 9 row by row.
 */
package com.eftimoff.patternview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

public class PatternView extends View {

    public interface OnPatternDetectedListener {
        /** The finger lifted after drawing at least one cell. */
        void onPatternDetected();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder mPattern = new StringBuilder();
    private boolean mTactileFeedbackEnabled = true;
    private OnPatternDetectedListener mListener;

    /**
     * This stub reads none of the XML attributes, so the colours and the 3x3 grid are fixed,
     * unlike the library's view, which takes such settings from its attributes.
     */
    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        mTactileFeedbackEnabled = enabled;
    }

    public void setOnPatternDetectedListener(OnPatternDetectedListener listener) {
        mListener = listener;
    }

    public String getPatternString() {
        return mPattern.toString();
    }

    public void clearPattern() {
        mPattern.setLength(0);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                if (mPattern.length() > 0 && mListener != null) {
                    mListener.onPatternDetected();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void addCellAt(float x, float y) {
        float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
        int column = (int) (x / cellWidth), row = (int) (y / cellHeight), index = row * 3 + column;
        if (column < 0 || column > 2 || row < 0 || row > 2
                || Math.hypot(x - centerX(index), y - centerY(index)) > Math.min(cellWidth, cellHeight) / 3) {
            return;
        }
        char cell = (char) ('1' + index);
        if (mPattern.indexOf(String.valueOf(cell)) < 0) {
            mPattern.append(cell);
            if (mTactileFeedbackEnabled) {
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
            invalidate();
        }
    }

    private float centerX(int cell) {
        return ((cell % 3) + 0.5f) * getWidth() / 3f;
    }

    private float centerY(int cell) {
        return ((cell / 3) + 0.5f) * getHeight() / 3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 15f;
        mPaint.setColor(Color.rgb(0x0D, 0x47, 0xA1));
        for (int i = 1; i < mPattern.length(); i++) {
            int from = mPattern.charAt(i - 1) - '1', to = mPattern.charAt(i) - '1';
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), mPaint);
        }
        for (int cell = 0; cell < 9; cell++) {
            boolean drawn = mPattern.indexOf(String.valueOf((char) ('1' + cell))) >= 0;
            mPaint.setColor(drawn ? Color.rgb(0x0D, 0x47, 0xA1) : Color.GRAY);
            canvas.drawCircle(centerX(cell), centerY(cell), drawn ? radius * 1.5f : radius, mPaint);
        }
    }
}
