/*
 * Debug switches for the app, all read once from Java system properties in the static initializer.
 * traceAutostart controls optional method tracing. A negative value disables it; otherwise
 * handleAutostartMethodTrace starts tracing on a background thread after that many milliseconds,
 * and stopAutoTrace ends it.
 */
package com.fenvidor.android.common.app;

import android.app.Activity;
import android.os.Debug;

import com.tf.base.DebugLog;

public final class DroidDebug {
    /**
     * This -1 initializer runs before the static block, which then overwrites it with the
     * trace.autostart value.
     */
    private static int traceAutostart = -1;
    public static boolean devNotification;
    public static boolean replay2dEnabled;
    public static boolean traceIo;
    public static boolean logLooper;
    public static boolean keepPrintTmp;

    public static void waitForDebuggerIfRequested() {
        // Blocks the calling thread until a debugger attaches when wait.debug is true.
        if (Boolean.getBoolean("wait.debug")) {
            Debug.waitForDebugger();
        }

    }

    public static void handleAutostartMethodTrace(final Activity activity) {
        DebugLog.log("[DroidDebug.handleAutostartMethodTrace] " + traceAutostart);
        if (traceAutostart >= 0) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The trace buffer size in bytes comes from trace.buffer and defaults to
                    // 32000000.
                    Integer bufferSize = Integer.getInteger("trace.buffer", 32000000);

                    try {
                        // An interrupted sleep is only printed, and tracing still starts, possibly
                        // early.
                        Thread.sleep((long)DroidDebug.getTraceAutostart());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    String className = activity.getLocalClassName();
                    DebugLog.log("Start method tracing for [" + className + "]");
                    Debug.startMethodTracing(className, bufferSize.intValue());
                }
            }, "Trace auto starter");
            thread.start();
        }

    }

    public static void stopAutoTrace() {
        if (traceAutostart >= 0) {
            Debug.stopMethodTracing();
            DebugLog.log("Method tracing stopped");
        }

    }

    public static int getTraceAutostart() {
        return traceAutostart;
    }

    static {
        traceAutostart = Integer.getInteger("trace.autostart", -1);
        replay2dEnabled = Boolean.getBoolean("debug.replay2d");
        traceIo = Boolean.getBoolean("trace.io");
        // Also sets DebugLog.enabled from trace.smell.
        DebugLog.enabled = Boolean.getBoolean("trace.smell");
        keepPrintTmp = Boolean.getBoolean("keep.print.tmp");
        logLooper = Boolean.getBoolean("log.looper");
        devNotification = Boolean.getBoolean("dev.notification");
    }
}
