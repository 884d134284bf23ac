/*
 * Wraps one app-private SharedPreferences file behind a lazily created singleton, with typed
 * getters that take defaults and putters that save right away.
 */
package com.baidu.xchain.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SettingsPreferences {
    private static SettingsPreferences instance;

    private SharedPreferences mPreferences;

    private SettingsPreferences(Context context) {
        // Every read and write goes through this single file named "settings".
        mPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsPreferences getInstance(Context context) {
        if (instance == null) {
            // The application context is stored instead of the caller's, so the static instance
            // does not hold an Activity.
            instance = new SettingsPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background, but reads through this instance see the new
        // value immediately.
        mPreferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
