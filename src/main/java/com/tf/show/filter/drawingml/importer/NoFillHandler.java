/*
 * Applies noFill according to its parent element: under a line element it hides the line;
 * otherwise it builds an unfilled FillFormat and hands it to the shape, slide background, group
 * state, run attributes or table part that the parent names.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.text.TextAttributes;

import org.xml.sax.Attributes;

/**
 * noFill: no fill (or no line) for the enclosing shape, group, background, line, run or table part.
 */
final class NoFillHandler extends BaseShapeHandler {

    public NoFillHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        String parent = getElementName();
        // Line parents return here, so no FillFormat is built for them; a missing line format
        // leaves the line as it was.
        if (parent.equals("ln") || parent.equals("lnL") || parent.equals("lnR") || parent.equals("lnT") || parent.equals("lnB") || parent.equals("lnBlToTr") || parent.equals("lnTlToBr")) {
            LineFormat lineFormat = getState().lineFormat;
            if (lineFormat != null) {
                lineFormat.setVisible(false);
            }
            return;
        }
        // For a parent not listed below, this fill is built and then dropped.
        FillFormat fillFormat = new FillFormat();
        fillFormat.setFilled(false);
        if (parent.equals("spPr")) {
            getParentShape().setFillFormat(fillFormat);
        } else if (parent.equals("bgPr")) {
            context.importer.currentSlide.getBackground().setFillFormat(fillFormat);
        } else if (parent.equals("grpSpPr")) {
            // With an empty shape state stack, the group fill is dropped.
            if (context.importer.peekShapeState() != null) {
                context.importer.peekShapeState().fill = fillFormat;
            }
        } else if (parent.equals("rPr") || parent.equals("defRPr") || parent.equals("endParaRPr")) {
            TextAttributes.setTextFillFormat(getState().runAttributes, fillFormat);
        } else if (parent.equals("tcPr")) {
            // The top table element is cast to cell properties here and to table properties for
            // tblPr, so it must be of that type.
            TableElement element = context.importer.tableHandler.peekElement();
            ((TableCellProperties) element).setFillContext(TableFillContext.fillFormatToFillContext(fillFormat));
        } else if (parent.equals("tblPr")) {
            TableElement element = context.importer.tableHandler.peekElement();
            ((TableProperties) element).fillContext = TableFillContext.fillFormatToFillContext(fillFormat);
        }
    }
}
