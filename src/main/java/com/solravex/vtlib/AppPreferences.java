/*
 * Thin wrapper over one private SharedPreferences file that stores only strings.
 */
package com.solravex.vtlib;

import android.content.Context;
import android.content.SharedPreferences;

/** The library's own preferences file (user key, chosen alert stops). */
public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("vtlib_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but later reads through the same file see the
        // new value at once.
        preferences.edit().putString(key, value).apply();
    }
}
