/*
 * Records a line style reference for one border of the reader's table style context. It parses
 * "idx", picks the border type from the parent element's name, stores a new TableLineContext for
 * that border and sets the context's lineRef to idx.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;

import org.xml.sax.Attributes;

/**
 * Stores line style references for a TableStyleContext.
 * 
 */
final class TableBorderLineRefHandler extends ElementHandler
{
    public TableBorderLineRefHandler(String name, ElementHandler parent, TableStyleReader reader)
    {
        super(name, parent, reader);
    }

    @Override
    public void onStart(Attributes attributes) 
    {
        // Parsed before the parent check, so a missing or non-numeric "idx" throws
        // NumberFormatException even under an unknown parent.
        Integer idx = Integer.valueOf(attributes.getValue("idx"));

        TableLineContext lineContext = new TableLineContext();
        
        // Finds border types
        TableStyleBorderType borderType;
        // Same parent-name mapping as for line elements; any other parent returns without touching
        // the style context.
        if (parent.name.equals("top")) borderType = TableStyleBorderType.TopBorder;
        else if (parent.name.equals("bottom")) borderType = TableStyleBorderType.BottomBorder;
        else if (parent.name.equals("left")) borderType = TableStyleBorderType.LeftBorder;
        else if (parent.name.equals("right")) borderType = TableStyleBorderType.RightBorder;
        else if (parent.name.equals("tl2br")) borderType = TableStyleBorderType.TopLefttoBottomRightBorder;
        else if (parent.name.equals("tr2bl")) borderType = TableStyleBorderType.TopRighttoBottomLeftBorder;
        else if (parent.name.equals("insideH")) borderType = TableStyleBorderType.InsideHorizontalBorder;
        else if (parent.name.equals("insideV")) borderType = TableStyleBorderType.InsideVerticalBorder;
        else return;

        reader.getTableStyleContext().setLineContext(borderType, lineContext);
        // lineRef is set on the context read back from the style context for this border type, not
        // on the local lineContext variable.
        reader.getTableStyleContext().getLineContext(borderType).lineRef = idx;
    }
}
