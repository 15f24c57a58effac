/*
 * TimerLogger that writes each message to the Android debug log under the tag given at
 * construction; the owner reference is only stored.
 */
package com.fenvidor.android.common.tester.performance;

import android.util.Log;

final class LogcatLogger implements TimerLogger {
    private String tag;
    final PerformanceTimer owner;

    public LogcatLogger(PerformanceTimer owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void log(String message) {
        Log.d(tag, message);
    }
}
