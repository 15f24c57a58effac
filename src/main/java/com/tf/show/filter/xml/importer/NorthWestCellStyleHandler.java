/*
 * On start, makes NorthWest_Cell the reader's current table style element. It also puts a new,
 * empty TableStyleContext under that key in the temporary style being built, for later child
 * elements to fill.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

/**
 *  Table northWest cell style 
 */
final class NorthWestCellStyleHandler extends ElementHandler
{
    public NorthWestCellStyleHandler(String name, ElementHandler parent, TableStyleReader reader)
    {
        super(name, parent, reader);
    }

    @Override
    public void onStart(Attributes attributes)
    {
        reader.currentElement = TableStyleElement.NorthWest_Cell;
        reader.temporaryStyle.putTableStyleContext(TableStyleElement.NorthWest_Cell, new TableStyleContext());
    }
}
