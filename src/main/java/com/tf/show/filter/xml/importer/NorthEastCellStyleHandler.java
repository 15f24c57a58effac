/*
 * On start, makes NorthEast_Cell the reader's current table style element. It also puts a new,
 * empty TableStyleContext under that key in the temporary style being built, for later child
 * elements to fill.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

/**
 * Table northEast cell style 
 */
final class NorthEastCellStyleHandler extends ElementHandler
{
    public NorthEastCellStyleHandler(String name, ElementHandler parent, TableStyleReader reader)
    {
        super(name, parent, reader);
    }

    @Override
    public void onStart(Attributes attributes)
    {
        reader.currentElement = TableStyleElement.NorthEast_Cell;
        reader.temporaryStyle.putTableStyleContext(TableStyleElement.NorthEast_Cell, new TableStyleContext());
    }
}
