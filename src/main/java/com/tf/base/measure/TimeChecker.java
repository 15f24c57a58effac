package com.tf.base.measure;

import com.tf.base.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class TimeChecker {

    // keyed by timestamp in ms; each value is { tag, message }
    private static Map<Long, String[]> records = new TreeMap<Long, String[]>();

    public static void dumpTimes(String prefix) {

        if (DebugLog.isDebugEnabled()) {
            printTimes(prefix);
        }
    }
    
    /**
     * Prints the recorded times of the given tag with the difference to the
     * previous record and to the first one.
     * @param prefix tag to print
     */
    public static void printTimes(String prefix) {

        // Keys come out ascending, so the first match is the earliest record and differences are
        // never negative.
        Iterator<Long> iterator = records.keySet().iterator();

        ArrayList<Long> timeList = new ArrayList<Long>();
        ArrayList<String> dateList = new ArrayList<String>();

        while (iterator.hasNext()) {
            long time = iterator.next();
            String[] strs = records.get(time);
            // The argument is compared with the stored tag, strs[0], not with the message.
            if (strs[0].equals(prefix)) {
                timeList.add(time);
                dateList.add(strs[1]);
            }
        }

        // A tag with no records prints nothing.
        if (timeList.size() <= 0) {
            return;
        }

        long initTime = timeList.get(0);
        long prevTime = 0;
        long currTime;
        for (int i = 0; i < timeList.size(); i++) {
            currTime = timeList.get(i);
            if (i == 0) {
                // The first record only marks the start. Records at 1000, 1250 and 1600 then print
                // diff 250 / total 250 and diff 350 / total 600.
                System.err.printf("[TimeChecker] %s start at %s\n", prefix, dateList.get(i));
            } else {
                System.err.printf("[TimeChecker] %s : diffTime = %5d\ttotalTime = %6d\t at %s\n", prefix, 
                                    currTime-prevTime, currTime-initTime, dateList.get(i));
            }
            
            prevTime = currTime;
        }
    }
    
    /**
     * Stores a record and prints it when debugging is enabled.
     * 
     * @param tag
     * @param prefix
     */

    public static void log(String tag, String prefix) {

        if (DebugLog.isDebugEnabled()) {
            // Records are stored only while debugging is enabled. A direct store() call always
            // stores.
            store(tag, prefix);
            System.err.println("Thinkdroid." + tag + " : " + prefix);
        }
    }

    public static void store(String tag, String prefix) {
        long initTime = System.currentTimeMillis();

        // keep keys unique when several records share a millisecond
        while (records.containsKey(initTime)) {
            // A shifted record counts as up to a few milliseconds later than it happened.
            initTime++;
        }

        records.put(initTime, new String[] { tag, prefix });
    }

}
