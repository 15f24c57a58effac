package com.tf.show.filter.drawingml.importer;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * cxnLst: starts the connection site lists: the positions (pos) and the angles (cxn).
 */
final class ConnectionListHandler extends BaseShapeHandler {

    public ConnectionListHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        getState().pictureColors = new ArrayList<>();
        getState().colorOperations = new ArrayList<>();
    }
}
