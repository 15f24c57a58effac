/*
 * Static logging helpers. info, error and debug always write to the Android log under one fixed
 * tag. printDebug, printTrace and checkTime write to standard error only when their static flags
 * are on. startTiming has to run before checkTime so that both printed intervals start from a
 * known point.
 */
package com.fenvidor.android.show;

import android.util.Log;

import java.util.Timer;

public final class DebugLog {

    /**
     * Read once, when the class initializes; later changes to debugEnabled do not change it.
     */
    private static boolean timingEnabled = DebugLog.debugEnabled;

    private static long lastTimeMillis = 0;

    private static long startTimeMillis = 0;

    public static void startTiming() {
        if (timingEnabled) {
            startTimeMillis = System.currentTimeMillis();
            lastTimeMillis = startTimeMillis;
        }
    }

    public static void info(String message) {
        Log.i("ThinkFree Show", message);
    }

    public static void error(String message, Throwable t) {
        Log.e("ThinkFree Show", message, t);
    }

    public static void debug(String message) {
        Log.d("ThinkFree Show", message);
    }

    static Timer timer;

    static {
        timer = new Timer();
    }

    public static void checkTime(String msg) {
        if (timingEnabled) {
            long timeMillis = System.currentTimeMillis();
            // Prints the time since the previous check, then the time since startTiming. Checks at
            // 100 and 250 ms after the start print 100 / 100 and then 150 / 250.
            System.err.println(" [CHECK_TIME] " + (timeMillis - lastTimeMillis) + " / " + (timeMillis - startTimeMillis)
                    + " :: " + msg);
            lastTimeMillis = timeMillis;
        }
    }

    static int counter;

    /**
     * printDebug and printTrace use the same prefix and differ only in which flag they check.
     */
    public static void printDebug(String message) {
        if (debugEnabled) {
            System.err.println("[SOOO] " + message);
        }
    }

    public static void printTrace(String message) {
        if (traceEnabled) {
            System.err.println("[SOOO] " + message);
        }
    }

    static boolean debugEnabled = false;

    static boolean traceEnabled = false;

    static boolean verbose;

}
