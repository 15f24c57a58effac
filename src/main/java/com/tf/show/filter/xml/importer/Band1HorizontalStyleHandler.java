/*
 * When the horizontal band-one element starts, this handler records it as the table style element
 * now being read. It also puts a fresh, empty style context for that element into the reader's
 * temporary style.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

final class Band1HorizontalStyleHandler extends ElementHandler {
    public Band1HorizontalStyleHandler(String name, 
                                        ElementHandler parent, 
                                        TableStyleReader parser){
        
        super(name, parent, parser);
    }

    @Override
    public void onStart(Attributes attr) {
        TableStyleReader reader = this.reader;
        reader.currentElement = TableStyleElement.Band_1_Horizontal;
        reader.temporaryStyle.putTableStyleContext(reader.currentElement, new TableStyleContext());
    }

}
