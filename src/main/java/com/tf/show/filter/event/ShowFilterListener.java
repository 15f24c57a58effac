/*
 * Callback pair that receives a ShowFilterEvent when filtering begins and when it ends.
 */
package com.tf.show.filter.event;

public interface ShowFilterListener {
    
    void onFilterBegin(ShowFilterEvent event);
    
    void onFilterEnd(ShowFilterEvent event);
}
