/*
 * Stand-in for com.mukesh.tinydb.TinyDB (the TinyDB SharedPreferences helper), which is not
 * served here. Working replacement: values live in the app's default SharedPreferences; objects
 * are stored as Gson JSON and string lists as one string joined with a separator.
 */
package com.mukesh.tinydb;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class TinyDB {

    private static final String LIST_SEPARATOR = "\u201a\u2017\u201a";

    private final SharedPreferences preferences;

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /**
     * Returns "" when nothing is stored under key.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        checkForNullKey(key);
        checkForNullValue(value);
        preferences.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        checkForNullKey(key);
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * An empty list when nothing is stored under key.
     */
    public ArrayList<String> getListString(String key) {
        return new ArrayList<>(Arrays.asList(TextUtils.split(preferences.getString(key, ""), LIST_SEPARATOR)));
    }

    public void putListString(String key, ArrayList<String> stringList) {
        checkForNullKey(key);
        String[] myStringList = stringList.toArray(new String[0]);
        preferences.edit().putString(key, TextUtils.join(LIST_SEPARATOR, myStringList)).apply();
    }

    /**
     * Reads the JSON stored under key with the given Gson; throws NullPointerException when
     * nothing is stored.
     */
    public Object getObject(String key, Class<?> classOfT, Gson gson) {
        String json = getString(key);
        Object value = gson.fromJson(json, classOfT);
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public void putObject(String key, Object obj, Gson gson) {
        checkForNullKey(key);
        putString(key, gson.toJson(obj));
    }

    /**
     * Removes every stored value.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }

    private void checkForNullKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }

    private void checkForNullValue(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
