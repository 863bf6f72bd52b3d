/*
 * Holds one SharedPreferences handle, built on the first getInstance call from the application
 * context, so every later caller shares it and no activity is kept alive by it; setFcmToken stores
 * the push token under FCM_TOKEN.
 */
package com.quavinex.investwell.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide values kept in SharedPreferences, such as the push token.
 */
public class AppSession {

    public static final String PREFS_NAME = "AppSession";
    public static final String FCM_TOKEN = "fcm_token";

    private static AppSession mInstance;
    private SharedPreferences mPrefs;

    private AppSession(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppSession getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AppSession(context);
        }
        return mInstance;
    }

    public void setFcmToken(String token) {
        // apply saves to disk in the background, while readers of the same file see the new value
        // at once.
        mPrefs.edit().putString(FCM_TOKEN, token).apply();
    }
}
