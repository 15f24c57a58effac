package com.tf.show.filter.event;

/**
 * Gets one call when filtering begins and one when it ends.
 */
public interface ShowFilterListener {
    
    void onFilterBegin(ShowFilterEvent2 event);
    
    void onFilterEnd(ShowFilterEvent2 event);
}
