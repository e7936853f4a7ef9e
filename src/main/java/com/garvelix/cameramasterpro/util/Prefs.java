package com.garvelix.cameramasterpro.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static wrapper around the app's SharedPreferences, so values can be read
 * and written without a context or a separate editor once initialized.
 */
public class Prefs {
    /**
     * Both fields stay null until init runs, so every other method throws if called first.
     */
    private static SharedPreferences prefs;

    private static SharedPreferences.Editor editor;

    /**
     * Initialize variables.
     * 
     * @param context
     *            the current context
     */
    public static void init(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // One editor is shared by all puts. Each put commits synchronously, so the write happens
        // on the calling thread.
        editor = prefs.edit();
    }

    /**
     * Puts (key, value) into SharedPreferences.
     * 
     * @param key
     * @param value
     */
    public static void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Puts (key, value) into SharedPreferences.
     * 
     * @param key
     * @param value
     */
    public static void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Gets a value from SharedPreferences.
     * 
     * @param key
     * @param defValue
     * @return value associated with key, or defValue if key not found.
     */
    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * Gets a value from SharedPreferences.
     * 
     * @param key
     * @param defValue
     * @return value associated with key, or defValue if key not found.
     */
    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
