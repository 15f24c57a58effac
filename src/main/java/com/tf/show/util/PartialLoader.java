package com.tf.show.util;

import com.tf.base.measure.TimeMeasure;

/**
 * Loads partially.
 */
public final class PartialLoader {
    static LoadFilesTask handler;
    
    private static TimeMeasure measure = TimeMeasure.create("PartialLoader.load()");

    public static void setHandler(LoadFilesTask task) {
        handler = task;
    }

    /**
     * @param fromSlide the first slide to load
     * @param toSlide the last slide to load
     * 
     * @return the result of the handler, or false if no handler is set.
     */
    public static boolean load(int fromSlide, int toSlide) {
        // Only one load runs at a time, and the timing measure wraps just the handler call.
        synchronized (PartialLoader.class) {
            if(handler == null) {
                return false;
            }
            
            if (measure != null) {
                measure.start();
            }
            
            boolean b = handler.load(fromSlide, toSlide);
            
            if (measure != null) {
                measure.stop();
            }
            
            return b;
        }
    }
}
