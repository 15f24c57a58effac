/*
 * Enumerates three levels a show filter works with: presentation, master and slide.
 */
package com.tf.show.filter.event;

public enum ShowFilterElement {
    
    PRESENTATION,
    MASTER,
    SLIDE;
    
    private static final ShowFilterElement[] VALUES = new ShowFilterElement[] { PRESENTATION,
            MASTER, SLIDE };
}
