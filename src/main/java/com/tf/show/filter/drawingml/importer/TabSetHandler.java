/*
 * Collects tab stops for a paragraph: startElement gives the shared state a new empty list, and
 * endElement wraps that list in a TabSet set on the paragraph attributes.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStop;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class TabSetHandler extends BaseShapeHandler {

    public TabSetHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void endElement(String tag) {
        com.tf.show.doc.text.TextAttributes.setTabSet(getState().paragraphAttributes, new TabSet(getState().tabStops));
    }

    @Override
    public final void startElement(String tag, Attributes attributes) {
        getState().tabStops = new ArrayList<TabStop>();
    }
}
