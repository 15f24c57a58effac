/*
 * Reads a line element nested in a table style border element. It builds a TableLineContext from
 * the element's width and compound type, then stores it in the reader's table style context under
 * the border type named by the parent element: top, bottom, left, right, tl2br, tr2bl, insideH or
 * insideV.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.type.STCompoundLine;

import org.xml.sax.Attributes;

/**
 * Stores line properties for a TableStyleContext.
 * 
 */
final class TableBorderLineHandler extends ElementHandler 
{
    public TableBorderLineHandler(String name, ElementHandler parent, TableStyleReader reader)
    {
        super(name, parent, reader);
    }

    @Override
    public void onStart(Attributes attributes) 
    {
        // If the parent has any other name, this context is dropped and the table style context is
        // left as it was.
        TableLineContext lineContext = new TableLineContext();

        String width = attributes.getValue("w");
        String cmpd = attributes.getValue("cmpd");
        // DrawingML gives line widths in EMU, and dividing by 12700 EMU per point gives points;
        // for example, w="25400" gives 2.0. A non-numeric width throws NumberFormatException.
        if (width != null) lineContext.setLineWidth(Double.valueOf(width) / 12700);
        // A missing "w" or "cmpd" leaves the TableLineContext default for that property.
        if (cmpd != null) lineContext.compoundLine = STCompoundLine.fromValue(cmpd);

        // Finds border types
        if (parent.name.equals("top")) reader.getTableStyleContext().setLineContext(TableStyleBorderType.TopBorder, lineContext);
        else if (parent.name.equals("bottom")) reader.getTableStyleContext().setLineContext(TableStyleBorderType.BottomBorder, lineContext);
        else if (parent.name.equals("left")) reader.getTableStyleContext().setLineContext(TableStyleBorderType.LeftBorder, lineContext);
        else if (parent.name.equals("right")) reader.getTableStyleContext().setLineContext(TableStyleBorderType.RightBorder, lineContext);
        else if (parent.name.equals("tl2br")) reader.getTableStyleContext().setLineContext(TableStyleBorderType.TopLefttoBottomRightBorder, lineContext);
        else if (parent.name.equals("tr2bl")) reader.getTableStyleContext().setLineContext(TableStyleBorderType.TopRighttoBottomLeftBorder, lineContext);
        else if (parent.name.equals("insideH")) reader.getTableStyleContext().setLineContext(TableStyleBorderType.InsideHorizontalBorder, lineContext);
        else if (parent.name.equals("insideV")) reader.getTableStyleContext().setLineContext(TableStyleBorderType.InsideVerticalBorder, lineContext);
    }
}
