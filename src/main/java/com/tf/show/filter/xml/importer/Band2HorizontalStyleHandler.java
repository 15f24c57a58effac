/*
 * On the start of the band-2 horizontal table style element, makes that element current on the
 * reader and stores a new empty TableStyleContext for it in the temporary style.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

final class Band2HorizontalStyleHandler extends ElementHandler{

    public Band2HorizontalStyleHandler(String tagName, ElementHandler parent, TableStyleReader reader) {
        super(tagName, parent, reader);
    }
    
    @Override
    public final void onStart(Attributes attrs) {
        // currentElement is assigned first because the next line uses it as the key for the new
        // context.
        reader.currentElement = TableStyleElement.Band_2_Horizontal;
        reader.temporaryStyle.putTableStyleContext(reader.currentElement, new TableStyleContext());
    }
}
