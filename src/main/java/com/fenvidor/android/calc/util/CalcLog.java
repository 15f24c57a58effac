/*
 * Sends debug and error messages, each with its throwable, through android.util.Log under one
 * shared tag.
 */
package com.fenvidor.android.calc.util;

import android.util.Log;

/**
 * Utility class for Calc logging.
 */
public final class CalcLog {

    public static void logDebug(final String message, final Throwable throwable) {
        Log.d("Calcdroid", message, throwable);
    }

    public static void logError(final String message, final Throwable throwable) {
        Log.e("Calcdroid", message, throwable);
    }
}
