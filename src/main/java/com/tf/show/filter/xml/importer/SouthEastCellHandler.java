/*
 * Starts the south-east cell section of a table style: it makes that element current on the reader
 * and registers a new, empty style context for it.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

final class SouthEastCellHandler extends ElementHandler
{
	public SouthEastCellHandler(String name, ElementHandler parent, TableStyleReader reader)
	{
		super(name, parent, reader);
	}

	@Override
	public final void onStart(Attributes attrs)
	{
		reader.currentElement = TableStyleElement.SouthEast_Cell;
		// currentElement is set first because it is the key this new context is stored under.
		reader.temporaryStyle.putTableStyleContext(reader.currentElement, new TableStyleContext());
	}
}
