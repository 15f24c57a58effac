/*
 * Wraps the app's private "CommonPrefs" shared preferences, opened with mode 0. The public static
 * instance field is not assigned in this class.
 */
package com.fenvidor.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class CommonPreferences
{
    public static CommonPreferences instance;
    public SharedPreferences prefs;
    
    public CommonPreferences(final Context context) {
        this.prefs = context.getSharedPreferences("CommonPrefs", 0);
    }
}
