/*
 * Wraps one app-private SharedPreferences store named EOTO_DATA behind static getters and setters
 * that the rest of the app can call directly. The store handle is a static field filled only by
 * InitizeSharePref, which is called on the object returned by getInstance. Until that call every
 * getter returns its default value, while the save methods and ClearSharePref need the handle to
 * be set. Writes go through commit, so each one finishes before the method returns.
 */
package com.melbelor.eotoapp;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefs {

    public final String SHARED_PREF_NAME = "EOTO_DATA";

    public static final String INSTALLSOURCE = "installsource";
    public static final String INSTALLSOURCESEND = "installsourcesend";

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static SharePrefs sharePrefs = null;

    /**
     * Shared by all the static methods and null until InitizeSharePref runs, so that call must
     * come before any save or clear.
     */
    private static SharedPreferences sharedPreferences = null;
    /**
     * Each save method overwrites this with a fresh editor, puts one value and commits it.
     */
    private static SharedPreferences.Editor editor = null;


    public static SharePrefs getInstance() {
        if (sharePrefs == null) {
            sharePrefs = new SharePrefs();
        }
        return sharePrefs;
    }

    public static void ClearSharePref() {

        // Needs InitizeSharePref to have run first; commit removes every key in the store
        // synchronously.
        sharedPreferences.edit().clear().commit();

    }

    public void InitizeSharePref(Context con) {
        sharedPreferences = con.getSharedPreferences(SHARED_PREF_NAME,
                Context.MODE_PRIVATE);

    }

    public static String getSharePrefStringValue(String key, String default_value) {
        if (sharedPreferences == null) {
            return default_value;
        }
        return sharedPreferences.getString(key, default_value);
    }

    /**
     * Returns an empty string both before initialization and when the key is missing.
     */
    public static String getSharePrefStringValue(String key) {
        if (sharedPreferences == null) {
            return "";
        }
        String value = "";
        sharedPreferences.getString(key, value);
        return sharedPreferences.getString(key, value);
    }




    /**
     * Dereferences the store handle directly, so calling any save method before InitizeSharePref
     * throws a NullPointerException.
     */
    public static void savesharePrefBooleanValue(String key, Boolean value) {
        editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static Boolean getSharePrefBooleanValue(String key) {
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean(key, false);
    }

    public static Boolean getSharePrefBooleanValue(String key, Boolean Default) {
        if (sharedPreferences == null) {
            return Default;
        }
        return sharedPreferences.getBoolean(key, Default);
    }

    public static void savesharePrefStringValue(String key, String value) {
        editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void savesharePrefIntValue(String key, int value) {
        editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getSharePrefIntValue(String key, int Default) {
        if (sharedPreferences == null) {
            return Default;
        }
        return sharedPreferences.getInt(key, Default);
    }



}
