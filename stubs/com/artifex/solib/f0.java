// Stand-in for the proprietary Artifex document SDK (com.artifex.solib.f0): its worker's task type.
package com.artifex.solib;

public class f0 {
    /** A worker task: a() does the work off the main thread, then run() takes the result on the main thread. */
    public abstract static class b_2 implements Runnable {
        public abstract void a();
    }
}
