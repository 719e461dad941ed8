/*
 * A process-wide singleton over the app's default SharedPreferences. The preferences are looked up
 * through App.getInstance() on each call, so callers need no Context of their own. Writes go
 * through apply(), and the never-ask flags are stored as booleans under a per-permission key.
 */
package com.torrilia.copenhagenairportguide.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torrilia.copenhagenairportguide.App;

/**
 * The app's settings, in its default preferences.
 */
public class SharedPrefUtil {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final SharedPrefUtil instance = new SharedPrefUtil();

    public static SharedPrefUtil getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    }

    public void saveString(String key, String value) {
        // apply() writes to memory at once and to disk in the background, so a read right after
        // sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    /** "" when unset. */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    /**
     * Key is "never_ask_" plus the permission name; an unset flag reads as false.
     */
    public void setNeverAskAgain(String permission, boolean neverAskAgain) {
        saveBoolean("never_ask_" + permission, neverAskAgain);
    }

    public boolean getNeverAskAgain(String permission) {
        return getBoolean("never_ask_" + permission, false);
    }
}
