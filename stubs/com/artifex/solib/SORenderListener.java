// Stand-in for the proprietary Artifex document SDK (com.artifex.solib.SORenderListener).
package com.artifex.solib;

public interface SORenderListener {
    /** Called when a render ends; 0 = done. */
    void progress(int result);
}
