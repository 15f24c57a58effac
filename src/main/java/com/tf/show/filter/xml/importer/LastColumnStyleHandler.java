/*
 * On start, makes Last_Colume the reader's current table style element. It also puts a new, empty
 * TableStyleContext under that key in the temporary style being built, for later child elements to
 * fill.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

/**
 * Table last column style 
 */
final class LastColumnStyleHandler extends ElementHandler
{
    public LastColumnStyleHandler(String name, ElementHandler parent, TableStyleReader reader)
    {
        super(name, parent, reader);
    }

    @Override
    public void onStart(Attributes attributes)
    {
        reader.currentElement = TableStyleElement.Last_Colume;
        reader.temporaryStyle.putTableStyleContext(TableStyleElement.Last_Colume, new TableStyleContext());
    }
}
