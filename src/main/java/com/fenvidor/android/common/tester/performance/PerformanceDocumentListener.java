/*
 * Times document import by routing the DocumentIOListener callbacks into the shared
 * PerformanceTimer singleton, then passes each call on to the superclass. beginModule starts the
 * stopwatch when debug logging is on, endModule and resetModule each log a lap and set one bit of
 * shownFlags, and logError logs a lap and stops timing. The timer finishes once both bits are set,
 * so the two completion callbacks may arrive in either order.
 */
package com.fenvidor.android.common.tester.performance;

import android.content.Context;

import com.tf.base.DebugLog;
import com.tf.common.api.ApiTask;
import com.fenvidor.android.common.app.DocumentIOListener;

public final class PerformanceDocumentListener extends DocumentIOListener {
    /**
     * Taken from getInstance, which also resets the singleton if a previous run was still going.
     */
    PerformanceTimer tracker = null;
    // bit 1: first shown, bit 2: model load completed
    private byte shownFlags = 0;

    public PerformanceDocumentListener(Context context) {
        super(context);
        this.tracker = PerformanceTimer.getInstance();
    }

    @Override
    public final void logError(ApiTask task, String message, int errorCode, Throwable exception) {
        this.tracker.logLapTime("ImportError");
        this.tracker.finish();
        super.logError(task, message, errorCode, exception);
    }

    @Override
    public final void beginModule(ApiTask task) {
        PerformanceTimer timer = this.tracker;
        if (DebugLog.isDebugEnabled()) {
            synchronized (timer.lock) {
                PerformanceTimer current = PerformanceTimer.instance;
                // An unfinished earlier run is reset first so its laps are dropped before the new
                // start.
                if (current.running) {
                    current.reset();
                }
                // start the stop watch, resuming from a previous stop time if one is set
                StopWatch stopWatch = timer.stopWatch;
                // startTime becomes now; if a stop time was stored, elapsed time resumes from it,
                // e.g. now 5000 and stopTime 1200 give startTime 3800.
                long now = stopWatch.startTime = System.currentTimeMillis();
                long stopTime = stopWatch.stopTime;
                if (stopTime != -1L) {
                    stopWatch.startTime = now - stopTime;
                    stopWatch.stopTime = -1L;
                }
                timer.running = true;
                timer.logger.log("[START] onBeforeImport");
            }
        }
        super.beginModule(task);
    }

    @Override
    public final void endModule(ApiTask task) {
        this.tracker.logLapTime("onFirstShown");
        // Example: flags 0 become 1 and timing continues; only if resetModule already set bit 2
        // does the result equal 3 and finish.
        if ((shownFlags |= 1) == 3) {
            this.tracker.finish();
        }
        super.endModule(task);
    }

    @Override
    public final void resetModule(ApiTask task) {
        this.tracker.logLapTime("onModelLoadCompleted");
        if ((shownFlags |= 2) == 3) {
            this.tracker.finish();
        }
        super.resetModule(task);
    }

}
