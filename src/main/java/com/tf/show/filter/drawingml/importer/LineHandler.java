/*
 * Builds a LineFormat from a line element's attributes on start and keeps it in
 * getState().lineFormat until the element ends. On end, the format is attached to the owner that
 * getElementName points at: a shape, a text run's attributes, or a table cell border. The slot is
 * then cleared.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.context.TableBorder;
import com.tf.show.doc.table.context.TableBorder.TableBorderType;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;

import org.xml.sax.Attributes;

/**
 * It handles 'ln', 'lnL', 'lnR', 'lnT', 'lnB', 'lnBlToTr' and 'lnTlToBr' tags.
 */
final class LineHandler extends BaseShapeHandler {

    public LineHandler(ThemeContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void startElement(String name, Attributes attributes) {
        // A new format is made for each element, so attributes from an earlier line element never
        // carry over.
        LineFormat lineFormat = new LineFormat();

        int length = attributes.getLength();
        for (int i = 0; i < length; i++) {
            String attVal = attributes.getValue(i);
            String attName = attributes.getLocalName(i);

            // Attributes not tested below, and cap or cmpd values outside the listed ones, are
            // ignored and leave the format's defaults in place.
            if (attVal != null) {
                if ("w".equals(attName)) {
                    // EMU to points
                    lineFormat.setTransparency(DrawingMLSTLineWidth.parse(attVal).value.value.intValue() / 12700.0);
                }

                if ("cap".equals(attName)) {
                    if ("flat".equals(attVal)) {
                        lineFormat.setHead(2);
                    } else if ("rnd".equals(attVal)) {
                        lineFormat.setHead(0);
                    } else if ("sq".equals(attVal)) {
                        lineFormat.setHead(1);
                    }
                }

                if ("cmpd".equals(attName)) {
                    if ("sng".equals(attVal)) {
                        lineFormat.setCap(0);
                    } else if ("dbl".equals(attVal)) {
                        lineFormat.setCap(1);
                    } else if ("thickThin".equals(attVal)) {
                        lineFormat.setCap(2);
                    } else if ("thinThick".equals(attVal)) {
                        lineFormat.setCap(3);
                    } else if ("tri".equals(attVal)) {
                        lineFormat.setCap(4);
                    }
                }
            }
        }
        getState().lineFormat = lineFormat;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void endElement(String name) {
        LineFormat lineFormat = getState().lineFormat;

        // getElementName is compared with spPr, rPr, defRPr and tcPr; for any other value the
        // built format is simply discarded.
        String elemName = getElementName();
        // for shape line
        if (elemName.equals("spPr")) {
            // A shape only receives a line format when one was built; with null, put is not called
            // at all.
            if (lineFormat != null) {
                getParentShape().put(IShape.LINE_FORMAT, lineFormat);
            }

            // for text line
        } else if (elemName.equals("rPr") || elemName.equals("defRPr")) {
            SimpleAttributeSet runAttr = getState().runAttributes;
            TextAttributes.setTextLineFormat(runAttr, lineFormat);
        } else if (elemName.equals("tcPr")) {
            // For table cells, the element's own name (lnL, lnT, lnBlToTr and so on) chooses the
            // border side. The top element of the importer's table handler is cast to
            // TableCellProperties, which fails if it is some other kind of element.
            TableElement tableContext = context.importer.tableHandler.peekElement();
            TableBorderType[] borderTypes = new TableBorderType[] { TableBorderType.getBorderType(name) };
            TableLineContext tableLineContext = TableLineContext.lineFormatToLineContext(lineFormat);
            TableBorder.createCellBorder((TableCellProperties) tableContext, tableLineContext, borderTypes);
        }

        // This is cleared on every end, whichever branch ran, so a later element that reads
        // lineFormat does not pick up this one.
        getState().lineFormat = null;
    }
}
