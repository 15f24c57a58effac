/*
 * Handles the start of the south-west cell part of a table style. It marks SouthWest_Cell as the
 * reader's current element and stores a fresh, empty TableStyleContext for that element in the
 * reader's temporary style.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

final class SouthWestCellStyleHandler
    extends ElementHandler {

    public SouthWestCellStyleHandler(String tagName, ElementHandler parentHandler,
            TableStyleReader reader) {
        super(tagName, parentHandler, reader);
    }

    /**
     * @see com.tf.show.filter.xml.importer.ElementHandler#onStart(org.xml.sax.Attributes)
     */
    @Override
    public final void onStart(Attributes attributes) {
        /* set current element to "SouthWest Cell" */
        TableStyleReader reader = this.reader;
        // Holds the element both in the reader and locally, so the same key is used for the
        // context stored next.
        final TableStyleElement element = reader.currentElement = TableStyleElement.SouthWest_Cell;

        /* create new style context & put it into temporary style */
        reader.temporaryStyle.putTableStyleContext(element, new TableStyleContext());
    }
}
