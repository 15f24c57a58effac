/*
 * Single-method callback that is passed an index value when it changes.
 */
package com.fenvidor.android.manager;

public interface IndexListener {
    void onIndexChanged(int i);
}
