/*
 * Stand-in for the PIN keypad library, which no registry serves: a keypad of the digits 0-9 and a
 * delete key that builds a PIN of a set length and reports it to a PinLockListener.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.GridLayout;

public class PinLockView extends GridLayout {

    private static final String DELETE = "DEL";

    private int mPinLength = 4;
    private String mPin = "";
    private IndicatorDots mIndicatorDots;
    private PinLockListener mPinLockListener;

    /**
     * This stub reads none of the XML attributes, so the PIN length stays 4 until setPinLength is
     * called, unlike the library, where the pinLength attribute sets it.
     */
    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        for (String key : new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", DELETE, "0"}) {
            Button button = new Button(context);
            button.setText(key);
            button.setOnClickListener(view -> onKey(key));
            addView(button);
        }
    }

    public void setPinLength(int pinLength) {
        mPinLength = pinLength;
        showPin();
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        mIndicatorDots = indicatorDots;
        showPin();
    }

    public void setPinLockListener(PinLockListener pinLockListener) {
        mPinLockListener = pinLockListener;
    }

    private void onKey(String key) {
        if (DELETE.equals(key)) {
            if (mPin.isEmpty()) {
                return;
            }
            mPin = mPin.substring(0, mPin.length() - 1);
        } else {
            mPin += key;
        }
        String pin = mPin;
        if (pin.length() == mPinLength) {
            mPin = "";
        }
        showPin();
        if (mPinLockListener == null) {
            return;
        }
        mPinLockListener.onPinChange(pin.length(), pin);
        if (pin.isEmpty()) {
            mPinLockListener.onEmpty();
        } else if (pin.length() == mPinLength) {
            mPinLockListener.onComplete(pin);
        }
    }

    private void showPin() {
        if (mIndicatorDots != null) {
            mIndicatorDots.update(mPin.length(), mPinLength);
        }
    }
}
