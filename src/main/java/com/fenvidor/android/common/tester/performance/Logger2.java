package com.fenvidor.android.common.tester.performance;

/**
 * Receives timer messages; LogcatLogger writes them to logcat.
 */
interface Logger2 {
    void log(String message);
}
