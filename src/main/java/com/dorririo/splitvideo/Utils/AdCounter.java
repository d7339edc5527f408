/*
 * Stores integer counts per key in the private "ad_counter" preferences file, reached through
 * Application.getInstance(), so it works only after Application.onCreate. setCount calls share one
 * static editor until commit() writes them. getCount reads stored values only, so a staged count
 * is not visible to it until commit.
 */
package com.dorririo.splitvideo.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorririo.splitvideo.Application;

/**
 * Visit counts kept in the app's SharedPreferences. setCount only stages a value; commit()
 * writes what was staged.
 */
public class AdCounter {

    private static SharedPreferences.Editor editor;

    private static SharedPreferences preferences() {
        return Application.getInstance().getSharedPreferences("ad_counter", Context.MODE_PRIVATE);
    }

    public static int getCount(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public static void setCount(String key, int value) {
        if (editor == null) {
            editor = preferences().edit();
        }
        editor.putInt(key, value);
    }

    public static void commit() {
        if (editor != null) {
            // commit() writes synchronously on the calling thread. Clearing the editor makes the
            // next setCount open a new one.
            editor.commit();
            editor = null;
        }
    }
}
