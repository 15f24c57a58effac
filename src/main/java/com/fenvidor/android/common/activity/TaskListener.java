/*
 * Start and finish callbacks that SaveToSdcardTask fires around its copy.
 */
package com.fenvidor.android.common.activity;

public interface TaskListener {
    void onTaskStart();

    void onFinish();
}
