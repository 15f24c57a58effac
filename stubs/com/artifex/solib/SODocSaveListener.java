// Stand-in for the proprietary Artifex document SDK (com.artifex.solib.SODocSaveListener).
package com.artifex.solib;

public interface SODocSaveListener {
    /** result 0 = saved; otherwise resultInfo carries the error code. */
    void onComplete(int result, int resultInfo);
}
