/*
 * Single-method sink to which PerformanceTimer sends its formatted timing messages.
 */
package com.fenvidor.android.common.tester.performance;

interface TimerLogger {
    void log(String message);
}
