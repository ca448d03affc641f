/*
 * Wraps one private SharedPreferences file named at construction, with a type-dispatching put and
 * typed getters whose short forms default to an empty string, 0, 0f, 0L and false.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    private SharedPreferences preferences;

    public Preferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static Preferences factory(Context context, String name) {
        return new Preferences(context, name);
    }

    /**
     * Writes only Integer, Float, Long, String or Boolean values. Any other type, or null, leaves
     * the file unchanged and still returns this for chaining. apply() updates memory at once and
     * writes to disk in the background, so a read right after sees the new value.
     */
    public Preferences put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            return this;
        }
        editor.apply();
        return this;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * Reading a key that was stored as another type throws ClassCastException instead of returning
     * def.
     */
    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public float getFloat(String key) {
        return getFloat(key, 0f);
    }

    public float getFloat(String key, float def) {
        return preferences.getFloat(key, def);
    }

    public  long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    public boolean getBool(String key) {
        return getBool(key, false);
    }

    public boolean getBool(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }
}
