package com.velvenia.clipboardmanager.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

/**
 * Static access to one SharedPreferences file, chosen once by the Builder in AppDelegate.onCreate.
 * Every getter and setter fails with a RuntimeException until build() has run.
 */
public final class Prefs {

    private static final String DEFAULT_SUFFIX = "_preferences";

    private static SharedPreferences mPrefs;

    private Prefs() {
    }

    private static SharedPreferences getPreferences() {
        if (mPrefs == null) {
            throw new RuntimeException("Prefs is not initialised: call new Prefs.Builder()...build() in Application.onCreate");
        }
        return mPrefs;
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    /**
     * A null value removes the key, so a later getString answers its default.
     */
    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static class Builder {
        private Context mContext;
        private int mMode = -1;
        private String mKey;
        private boolean mUseDefault = false;

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setMode(int mode) {
            mMode = mode;
            return this;
        }

        public Builder setPrefsName(String prefsName) {
            mKey = prefsName;
            return this;
        }

        /**
         * True selects the app's default preferences file (the package name plus "_preferences"),
         * in place of the name given to setPrefsName.
         */
        public Builder setUseDefaultSharedPreference(boolean defaultSharedPreference) {
            mUseDefault = defaultSharedPreference;
            return this;
        }

        public void build() {
            if (mKey == null) {
                mKey = mContext.getPackageName();
            }
            if (mUseDefault) {
                mKey = mContext.getPackageName() + DEFAULT_SUFFIX;
                mMode = ContextWrapper.MODE_PRIVATE;
            }
            if (mMode == -1) {
                mMode = ContextWrapper.MODE_PRIVATE;
            }
            mPrefs = mContext.getSharedPreferences(mKey, mMode);
        }
    }
}
