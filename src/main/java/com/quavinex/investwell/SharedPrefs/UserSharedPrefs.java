package com.quavinex.investwell.SharedPrefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's values (uid, password, bid, pin, pattern, ...) in the app's preferences.
 */
public class UserSharedPrefs {

    public static final String PREFS_NAME = "UserSharedPrefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    /**
     * Returns null when nothing is saved under the key.
     */
    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public static void removeString(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }
}
