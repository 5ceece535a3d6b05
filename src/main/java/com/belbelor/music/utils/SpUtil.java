package com.belbelor.music.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value store over one SharedPreferences file. The login token lives under the
 * key "" as "Bearer " + token; an empty value means not logged in.
 */
public class SpUtil {
    private static final String PREFS_NAME = "music_sp";
    private static SpUtil sInstance;

    private final Context mContext;
    private final SharedPreferences mPrefs;

    private SpUtil(Context appContext) {
        mContext = appContext;
        mPrefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application; any Context of the app gives the same store.
     */
    public static synchronized SpUtil getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new SpUtil(appContext);
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public void clear() {
        mPrefs.edit().clear().apply();
    }
}
