/*
 * Lazily created process-wide stopwatch that logs lap times to logcat while it is running and
 * debug logging is on. Starting is done by callers setting stopWatch.startTime and running under
 * lock, as PerformanceDocumentListener does; logLapTime then records laps, and finish or reset
 * clears the stopwatch and marks it stopped.
 */
package com.fenvidor.android.common.tester.performance;

import com.tf.base.DebugLog;

public final class PerformanceTimer {
    static PerformanceTimer instance = null;

    Object lock;
    TimerLogger logger;

    StopWatch stopWatch = null;
    boolean running;

    public static PerformanceTimer getInstance() {
        if (instance == null) {
            synchronized (PerformanceTimer.class) {
                if (instance == null) {
                    instance = new PerformanceTimer();
                }
            }
        }
        // Every call therefore returns a timer that is not running, discarding any unfinished run.
        if (instance.running) {
            instance.reset();
        }
        return instance;
    }

    private PerformanceTimer() {
        this.lock = new Object();
        this.logger = null;
        this.stopWatch = null;
        this.running = false;
        this.stopWatch = new StopWatch(this);
        this.logger = new LogcatLogger(this, "TFPerformanceTest");
    }

    final void logLapTime(String message) {
        if (!DebugLog.isDebugEnabled()) {
            return;
        }
        if (!this.running) {
            return;
        }
        synchronized (lock) {
            StopWatch watch = this.stopWatch;
            // Measured from startTime, e.g. started at 1000 and now 1350 records and logs 350ms.
            long elapsed = System.currentTimeMillis() - watch.startTime;
            watch.laps.add(elapsed);
            this.logger.log("[Time elapsed]" + message + ":" + elapsed + "ms");
        }
    }

    public final void reset() {
        if (!this.running) {
            return;
        }
        synchronized (this.lock) {
            this.stopWatch.reset();
            this.running = false;
        }
    }

    /**
     * Same as reset but also logs the [EXIT] marker; both do nothing when not running.
     */
    public final void finish() {
        if (!this.running) {
            return;
        }
        synchronized (this.lock) {
            this.stopWatch.reset();
            this.logger.log("[EXIT]");
            this.running = false;
        }
    }

}
