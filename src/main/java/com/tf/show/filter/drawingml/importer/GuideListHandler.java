package com.tf.show.filter.drawingml.importer;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * gdLst: starts the guide list that gd elements fill.
 */
final class GuideListHandler extends BaseShapeHandler {

    public GuideListHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        getState().lineColors = new ArrayList<>();
    }
}
