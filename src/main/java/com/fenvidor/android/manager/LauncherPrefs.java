/*
 * Singleton that opens the private SharedPreferences file "ViewerLauncherPrefs" from the first
 * context passed to getInstance. It exposes that file as prefs, along with the two back-key option
 * strings.
 */
package com.fenvidor.android.manager;

import android.content.Context;
import android.content.SharedPreferences;

public final class LauncherPrefs {
    private static LauncherPrefs instance;
    private static String defaultBackKey;
    public static final String[] backKeyOptions = {"toparent", "quit"};
    public SharedPreferences prefs;

    private LauncherPrefs(Context context) {
        this.prefs = context.getSharedPreferences("ViewerLauncherPrefs", 0);
        defaultBackKey = "toparent";
    }

    public static LauncherPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new LauncherPrefs(context);
        }
        return instance;
    }
}
