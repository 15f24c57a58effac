/*
 * Starts text-state collection for a plain run or a field, chosen by the parent element, and
 * clears the started flag when the element ends.
 */
package com.tf.show.filter.drawingml.importer;

import org.xml.sax.Attributes;

final class RunTypeHandler extends BaseShapeHandler {

    public RunTypeHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void endElement(String tag) {
        getState().textState.started = false;
    }

    @Override
    public final void startElement(String tag, Attributes attributes) {
        String elementName = getElementName();
        if (elementName.equals("r")) {
            // The argument distinguishes an r run, false, from a fld field, true; any other parent
            // starts nothing.
            getState().textState.start(false);
        } else if (elementName.equals("fld")) {
            getState().textState.start(true);
        }
    }
}
