/*
 * Single-method callback receiving one boolean outcome when an operation completes.
 */
package com.fenvidor.android.manager.online;

public interface ResultCallback {
    void onResult(boolean success);
}
