/*
 * Stand-in for the PIN keypad library, which no registry serves: what PinLockView reports.
 */
package com.andrognito.pinlockview;

public interface PinLockListener {

    /** The PIN reached the set length; the keypad clears itself for the next try. */
    void onComplete(String pin);

    /** The PIN was deleted down to nothing. */
    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
