/*
 * Wraps one private SharedPreferences file in static typed getters and setters. The file is
 * fetched from the application context on every call, so these methods work only once
 * SuperCaculatorApplication has a context. Each put uses apply(), which updates the in-memory
 * values at once and writes the file in the background. Each getter returns the default when the
 * key is absent.
 */
package com.rallara.supercaculator.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallara.supercaculator.SuperCaculatorApplication;

/** The app's settings, kept in one SharedPreferences file. */
public class SettingsStore {

    private static final String FILE = "super_caculator_settings";

    private static SharedPreferences prefs() {
        return SuperCaculatorApplication.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** The stored text, or "" when the key has none. */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    /**
     * Unlike getString, the fallback here comes from the caller, so passing a null default returns
     * null for a missing key.
     */
    public static String getStringOrDefault(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
