/*
 * Typed get and put helpers over the single private preferences file named by PREFERENCE_NAME.
 * Each put opens an editor and commits at once. Each getter falls back to an empty string, 0 or
 * false when the key is missing.
 */
package com.peltelor.youshixi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 所有数据保存在同一个SharedPreferences文件中
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "youshixi";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存时返回""
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException from
     * SharedPreferences.
     */
    public static String getString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    /**
     * commit blocks until the value is written, so each call does one synchronous write.
     */
    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).commit();
    }

    /**
     * A missing key and a stored 0 both read as 0, so 0 cannot mean "not set".
     */
    public static long getLong(Context context, String key) {
        return get(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        get(context).edit().putLong(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        return get(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return get(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Removes every key in this file.
     */
    public static void clear(Context context) {
        get(context).edit().clear().commit();
    }
}
