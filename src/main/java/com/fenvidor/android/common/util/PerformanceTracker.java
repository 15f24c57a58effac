/*
 * Measures loading time and scrolling frame rate and reports them as broadcasts, all gated by a
 * static tracking flag that is off until setTracking(true). startLoadingTimer records a start time
 * and resets the frame state. reportLoadingTime then sends the elapsed milliseconds once per
 * start. Each reportFpsForEvent call counts one frame, and its event code picks the time window
 * and fps limits that reportFps applies.
 */
package com.fenvidor.android.common.util;

import android.content.Context;
import android.content.Intent;

public final class PerformanceTracker
{
    /**
     * Frames counted since the current window began. It is reset whenever a window closes.
     */
    private static long frameCount;
    private static long lastFrameTime;
    private static long loadStartTime;
    private static boolean loadingStarted;
    private static boolean tracking;
    private static boolean measuring;
    
    static {
        // -1 marks that no frame has been seen yet, and the first reportFps call only moves it to
        // 0.
        PerformanceTracker.lastFrameTime = -1L;
    }
    
    public static void disableTracking() {
        PerformanceTracker.tracking = false;
    }
    
    public static boolean isLoading() {
        return PerformanceTracker.loadingStarted;
    }
    
    public static void reportFpsForEvent(final Context context, final int n) {
        // Unknown codes report nothing. Codes 600 and 700 share limits, and only 400 sets an upper
        // fps bound.
        switch (n) {
            default: {
                break;
            }
            case 200: {
                reportFps(context, 400, 500, 15, -1);
                break;
            }
            case 210: {
                reportFps(context, 80, 160, 10, -1);
                break;
            }
            case 300: {
                reportFps(context, 500, 600, 15, -1);
                break;
            }
            case 400: {
                reportFps(context, 200, 300, 15, 35);
                break;
            }
            case 500: {
                reportFps(context, 500, 600, 20, -1);
                break;
            }
            case 600:
            case 700: {
                reportFps(context, 500, 600, 30, -1);
                break;
            }
            case 800: {
                reportFps(context, 700, 800, 15, -1);
                break;
            }
            case 100: {
                reportFps(context, 400, 500, 25, -1);
                break;
            }
        }
    }
    
    public static void reportLoadingTime(final Context context) {
        if (!PerformanceTracker.loadingStarted || !PerformanceTracker.tracking) {
            return;
        }
        // Cleared before sending, so each startLoadingTimer yields at most one report.
        PerformanceTracker.loadingStarted = false;
        final long currentTimeMillis = System.currentTimeMillis();
        final long loadStartTime = PerformanceTracker.loadStartTime;
        final Intent intent = new Intent("android.action.auto.test.loading.time");
        intent.putExtra("loading", currentTimeMillis - loadStartTime);
        context.sendBroadcast(intent);
    }

    /**
     * n and n2 are the exclusive lower and upper bounds of the window in milliseconds. n3 is the
     * fps that must be exceeded, and n4 is an upper fps bound, or -1 for none.
     */
    private static void reportFps(Context context, int n, int n2, int n3, int n4) {
        long lastFrameTime;
        long currentTimeMillis;
        long l1;
        if (!PerformanceTracker.tracking) {
            return;
        }
        currentTimeMillis = System.currentTimeMillis();
        lastFrameTime = PerformanceTracker.lastFrameTime;
        // The call after that sees lastFrameTime 0, so the elapsed time is the whole clock value,
        // which is past n2. That call only anchors the window at the current time.
        if (lastFrameTime < 0L) {
            PerformanceTracker.lastFrameTime = 0L;
        }
        else {
            l1 = (++PerformanceTracker.frameCount);
            final long n5 = currentTimeMillis - lastFrameTime;
            if (n5 > n && n5 < n2) {
                // Example for code 400: 6 frames over 250 ms gives 6 × 1000 / 250 = 24, which is
                // above 15 and below 35, so 24 is broadcast. 10 frames over 250 ms gives 40, which
                // is not sent.
                final long n6 = l1 * 1000L / n5;
                if (n6 > n3) {
                    // A bound of exactly 0 matches neither side of this test, so it would block
                    // every report.
                    if (n4 < 0 || (n4 > 0 && n6 < n4)) {
                        final Intent intent = new Intent("android.action.auto.test.scroll.fps");
                        intent.putExtra("fps", n6);
                        context.sendBroadcast(intent);
                    }
                }
                // The window restarts after each one that ends inside the range, whether or not
                // its fps was broadcast.
                PerformanceTracker.lastFrameTime = currentTimeMillis;
                PerformanceTracker.frameCount = 0L;
            }
            else {
                // A gap of n2 or more, such as a pause in scrolling, drops the count and restarts
                // the window. A gap of n or less keeps counting frames.
                if (n5 >= n2) {
                    PerformanceTracker.lastFrameTime = currentTimeMillis;
                    PerformanceTracker.frameCount = 0L;
                }
            }
        }
    }
    
    public static void setTracking(final boolean tracking) {
        PerformanceTracker.tracking = tracking;
    }
    
    public static void startLoadingTimer() {
        // Does nothing unless tracking is on, so enable tracking before starting the timer.
        if (!PerformanceTracker.tracking) {
            return;
        }
        PerformanceTracker.loadingStarted = true;
        // Clears the frame state so the next reportFps call only re-arms measurement.
        PerformanceTracker.lastFrameTime = -1L;
        PerformanceTracker.frameCount = 0L;
        PerformanceTracker.loadStartTime = System.currentTimeMillis();
    }
}
