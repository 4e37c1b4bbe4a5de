/*
 * One static instance wraps the private "tapsell_plus" preferences file; getInstance returns null
 * until initialize has run, so every reader and writer depends on initialize being called first.
 */
package ir.tapsell.plus;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key-value store on Android SharedPreferences; initialize runs once at start.
 */
public class SharedPrefs {
    private static SharedPrefs instance;
    private final SharedPreferences preferences;

    private SharedPrefs(Context context) {
        preferences = context.getSharedPreferences("tapsell_plus", Context.MODE_PRIVATE);
    }

    public static void initialize(Context context) {
        // Calling initialize again replaces the instance, but it opens the same file, so stored
        // values remain.
        instance = new SharedPrefs(context.getApplicationContext());
    }

    public static SharedPrefs getInstance() {
        return instance;
    }

    /**
     * A missing key reads as null.
     */
    public String getString(String key) {
        return getStringOrDefault(key, null);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, while later reads on this instance see the new
        // value at once.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as false, so GDPR consent counts as not given until it is stored.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
