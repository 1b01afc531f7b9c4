/*
 * Thin helpers over one SharedPreferences file, named by the static prefsName and opened in
 * private mode on each call. Writes use apply, so they go to disk in the background while reads
 * see the new values at once.
 */
package com.lanrenia.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    /**
     * Each method reads this at call time, so changing it sends later calls to a different
     * preferences file.
     */
    public static String prefsName;

    public static void removeKeys(Context context, String... keys) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sp.edit();
        // All removals go into one editor and are applied together.
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    // 存String
    public static void putString(Context context, String key, String value) {
        SharedPreferences mPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putString(key, value);
        mEditor.apply();
    }

    // 取String
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences mPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        if (mPrefs == null) {
            return defaultValue;
        }

        return mPrefs.getString(key, defaultValue);
    }

    /**
     * A missing key gives "", but a null preferences object gives null, so callers should test
     * with TextUtils.isEmpty, as AccountStore does.
     */
    public static String getStringOrEmpty(Context context, String key) {
        SharedPreferences mPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        if (mPrefs == null) {
            return null;
        }

        return mPrefs.getString(key, "");
    }

}
