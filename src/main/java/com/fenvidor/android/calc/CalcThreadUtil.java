package com.fenvidor.android.calc;

import com.fenvidor.android.calc.util.CalcLog;

/** The class that synchronize the thread. */
public final class CalcThreadUtil{

    /**
     * Wait until some thread calls notify() method which thread doing running
     * thread object waiting.
     */
    public static void waitThread(final Thread thread) {
        synchronized (thread) {
            try {
                // The caller must hold the thread's monitor to wait on it. An interrupt is logged,
                // and the method returns as if notified.
                thread.wait();
            }
            catch (InterruptedException e) {
                CalcLog.logDebug(e.getMessage(), e);
            }
        }
    }

    /** Wake up a thread that thread which does call this method waiting. */
    public static void notifyThread(final Thread thread) {
        synchronized (thread) {
            try {
                // Wakes at most one waiter on the thread's monitor.
                thread.notify();
            }
            catch (Exception e) {
                CalcLog.logDebug(e.getMessage(), e);
            }
        }
    }
}
