/*
 * Stores SDK settings in one private SharedPreferences file through static typed getters and
 * setters. Each call reopens the file by name from the Context it is given, so any Context of the
 * app reaches the same data. Every write goes through apply(), which updates the in-memory copy at
 * once and writes to disk in the background, so a read right after a put already sees the new
 * value.
 */
package com.lanrenia.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 本地配置：使用自己的 prefs 文件 "sdk7477_prefs"（不经过 PrefsUtils，
 * 因为 PrefsUtils.prefsName 在统计模块启动前为空）。
 */
public class PrefsHelper {

    public static final String PREFS_NAME = "sdk7477_prefs";

    /**
     * Held only in this static field and never written to the prefs file, so it lasts only as long
     * as the process.
     */
    public static String sessionId;

    /**
     * Android keeps one SharedPreferences object per file name in a process, so looking it up on
     * every call stays cheap.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    /** 未保存时返回 "" */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    /**
     * All keys go into one edit and one apply; keys that were never saved are ignored, and an
     * empty keys array applies an empty edit.
     */
    public static void remove(Context context, String... keys) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
