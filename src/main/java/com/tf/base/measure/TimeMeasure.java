/*
 * Debug-only named timers. create registers each instance in a static name map only while DebugLog
 * debugging is on, start and stop add clock spans to that instance, and dumpAll renders every
 * registered timer after the JVM's maximum memory. The system property measure.nano makes all
 * instances use System.nanoTime instead of currentTimeMillis.
 */
package com.tf.base.measure;

import com.tf.base.DebugLog;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Named timer that accumulates the time between nested start and stop calls.
 */
public final class TimeMeasure {

    /**
     * create
     * @param name TimeMeasure name
     * @return TimeMeasure if enabled, null if disabled
     */
    public static TimeMeasure create(String name) {

        if (DebugLog.isDebugEnabled()) {
            return new TimeMeasure(name);
        }

        // Callers must check for null, since no timer is made while debugging is off.
        return null;
    }

    /**
     * start
     */
    public final void start() {
        ++depth;
        callCount++;
        // Only the outermost start records startTime; nested starts just count calls, so
        // overlapping spans are not added twice.
        if (depth > 1) {
            return;
        }
        startTime = nanoTime ? System.nanoTime() : System.currentTimeMillis();
    }

    /**
     * stop
     */
    public final void stop() {
        --depth;

        // Inner stops only unwind depth; time is added when the outermost stop brings depth back
        // to 0.
        if (depth > 0) {
            return;
        }

        long endTime = nanoTime ? System.nanoTime() : System.currentTimeMillis();
        elapsed += (endTime - startTime);
        startTime = -1;
    }

    private TimeMeasure(String name) {
        this.name = name;
        // A second timer with the same name replaces the first in the map, so dumpAll shows only
        // the latest one.
        TimeMeasure.instances.put(name, this);
    }

    /**
     * dumpAll
     * @return maximum memory and all TimeMeasure instances as text
     */
    public static String dumpAll() {
        StringWriter writer = new StringWriter();
        writer.append("Runtime.maxMemory() : " + Runtime.getRuntime().maxMemory() + "\n");
        writer.append("[[==== TimeMeasure instances ====\n");
        Iterator<Entry<String, TimeMeasure>> entries = TimeMeasure.instances.entrySet().iterator();
        Entry<String, TimeMeasure> entry;
        while (entries.hasNext()) {
            entry = entries.next();
            writer.append(entry.getValue().toString());
            writer.append("\n");
        }
        writer.append("==== TimeMeasure instances ====]]\n");
        return writer.toString();
    }

    /**
     * toString
     */
    @Override
    public final String toString() {
        // Elapsed is divided by the units per second, so 1500 in ms mode prints 1.500000 seconds.
        return String.format("[TimeMeasure:%s] called %d times. " + "measured %f seconds (from %s)", name, callCount,
                (float) elapsed / (nanoTime ? 1000000000f : 1000f), nanoTime ? "nano" : "ms");
    }

    private String name;
    private int callCount = 0;
    private long startTime = -1;
    private long elapsed = 0;
    private static Map<String, TimeMeasure> instances = new HashMap<String, TimeMeasure>();

    private byte depth = 0;

    private static boolean nanoTime = Boolean.getBoolean("measure.nano");
}
