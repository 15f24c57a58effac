// Stand-in for the proprietary Artifex document SDK (com.artifex.solib.z): named preference stores.
package com.artifex.solib;

import android.content.Context;
import android.content.SharedPreferences;

public class z {
    /** The preference store of that name. */
    public static Object b(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A stored string, or the default. */
    public static String c(Object store, String key, String defaultValue) {
        return ((SharedPreferences) store).getString(key, defaultValue);
    }

    /** Stores a string. */
    public static void f(Object store, String key, String value) {
        ((SharedPreferences) store).edit().putString(key, value).apply();
    }
}
