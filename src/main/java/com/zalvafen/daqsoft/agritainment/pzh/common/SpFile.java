/*
 * Keeps one private preferences file named "pzh" behind static string and int accessors. init must
 * run before any get or put, because every call goes through the single static sp that it sets.
 * Writes use apply, so they return before the data reaches disk.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences behind static calls; IApplication sets it up with init.
 */
public class SpFile {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("pzh", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * "" when the key is absent.
     */
    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * 0 when the key is absent.
     */
    public static int getInt(String key) {
        return sp.getInt(key, 0);
    }
}
