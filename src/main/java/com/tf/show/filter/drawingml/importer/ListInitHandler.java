package com.tf.show.filter.drawingml.importer;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Starts a new fill color list
 */
final class ListInitHandler extends BaseShapeHandler {
    
    public ListInitHandler(ThemeContentHandler handler) {
        super(handler, new String[0]);
    }
    
    /**
     * Replaces any earlier list, so colors gathered before this element are dropped from the
     * state.
     */
    @Override
    public final void startElement(String name, Attributes attribute) {
        // initialize the list of fill colors
        getState().fillColors = new ArrayList<>();
    }

}
