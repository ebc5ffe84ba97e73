package com.mirator.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONValue;

/**
 * Typed access to the app's default shared preferences. A missing key reads as 0, false or null,
 * and a missing string list as an empty list.
 */
public class SharedPreferencesManager {
    private SharedPreferences preferences;

    public void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    /**
     * Kept as one JSON array string, so the order of the entries stays.
     */
    public ArrayList<String> getStringArray(String key) {
        ArrayList<String> list = new ArrayList<String>();
        String stored = getString(key);
        if (stored != null) {
            for (Object item : (JSONArray) JSONValue.parse(stored)) {
                list.add((String) item);
            }
        }
        return list;
    }

    public void putStringArray(String key, ArrayList<String> list) {
        JSONArray array = new JSONArray();
        array.addAll(list);
        putString(key, array.toJSONString());
    }
}
