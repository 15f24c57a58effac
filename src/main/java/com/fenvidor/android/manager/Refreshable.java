/*
 * Callback with one no-argument method, onRefresh, that implementers must supply.
 */
package com.fenvidor.android.manager;

public interface Refreshable {
    void onRefresh();
}
