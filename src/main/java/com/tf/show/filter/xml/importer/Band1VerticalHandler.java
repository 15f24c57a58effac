/*
 * Starts one style part of a table style being built: marks the first vertical band as the current
 * part and gives it a new, empty style context.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

final class Band1VerticalHandler extends ElementHandler {

    public Band1VerticalHandler(String name, ElementHandler parent, TableStyleReader reader) {
        super(name, parent, reader);
    }

    @Override
    public final void onStart(Attributes atts) {
        reader.currentElement = TableStyleElement.Band_1_Vertical;
        reader.temporaryStyle.putTableStyleContext(reader.currentElement, new TableStyleContext());
    }
}
