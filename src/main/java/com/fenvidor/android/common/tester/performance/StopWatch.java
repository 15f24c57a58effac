/*
 * Holds the start and stop times and lap durations for one PerformanceTimer; -1 marks an unset
 * time, and reset restores that empty state.
 */
package com.fenvidor.android.common.tester.performance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class StopWatch {
    long stopTime;
    long startTime;
    List<Long> laps;
    final PerformanceTimer owner;

    public StopWatch(PerformanceTimer owner) {
        this.owner = owner;
        this.laps = new ArrayList<Long>();
        this.startTime = -1L;
        this.stopTime = -1L;
    }

    public final void reset() {
        this.startTime = -1L;
        this.stopTime = -1L;
        this.laps.clear();
    }

    @Override
    public final String toString() {
        String message = "[StopWatch]";
        int size = 1;
        Iterator<Long> iterator = laps.iterator();
        while (iterator.hasNext()) {
            // Laps are numbered from 1, e.g. laps 350 and 900 give [StopWatch]Lap1:350,Lap2:900,
            // with a trailing comma.
            message += ("Lap" + size + ":" + iterator.next() + ",");
            size++;
        }
        return message;
    }

}
