/*
 * Applies a solid fill when its element ends, using the fillColor and alpha that its child color
 * element left in the shared state. The parent element decides the target: a shape, the slide
 * background, the enclosing group's shape state, the current line format, run attributes, the
 * underline color, a table cell or the table. Every branch but underline turns alpha into an
 * opacity, and fillColor is cleared afterwards. It therefore depends on the color child having
 * finished before this end call.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.context.TableFillContext;

final class SolidFillHandler extends BaseShapeHandler {

    public SolidFillHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void endElement(String tag) {
        String name = getElementName();
        FillFormat fillFormat;
        DrawingMLMSOColor fillColor = getState().fillColor;
        // Alpha 255 is fully opaque; 128 gives an opacity of about 0.502.
        int alpha = getState().getAlpha();

        if (name.equals("spPr")) {
            fillFormat = new FillFormat();
            fillFormat.setFilled(true);
            fillFormat.setColor(fillColor);
            // The opacity is set only below 255, so a fully opaque fill leaves the start opacity
            // unset.
            if (alpha != 255)
                fillFormat.setStartOpacity((double) alpha / 255.0);
            getParentShape().setFillFormat(fillFormat);
        } else if (name.equals("bgPr")) {
            fillFormat = new FillFormat();
            fillFormat.setFilled(true);
            fillFormat.setColor(fillColor);
            if (alpha != 255)
                fillFormat.setStartOpacity((double) alpha / 255.0);

            context.importer.currentSlide.getBackground().setFillFormat(fillFormat);
        } else if (name.equals("grpSpPr")) {
            fillFormat = new FillFormat();
            fillFormat.setFilled(true);
            fillFormat.setColor(fillColor);
            if (alpha != 255)
                fillFormat.setStartOpacity((double) alpha / 255.0);
            // With no group shape state, the group fill is built and then dropped.
            if (context.importer.peekShapeState() != null)
                context.importer.peekShapeState().fill = fillFormat;
        } else if (name.equals("ln") || name.equals("lnL") || name.equals("lnR") || name.equals("lnT") || name.equals("lnB") || name.equals("lnBlToTr") || name.equals("lnTlToBr")) {

            // Every line-side element shares the one line format in the state; without one, the
            // color is dropped.
            LineFormat lineFormat = getState().lineFormat;
            if (lineFormat != null) {
                lineFormat.setVisible(true);
                lineFormat.setLineColor(fillColor);
                // The scale is set for every alpha, including 1.0 at alpha 255.
                lineFormat.setStartScale((double) alpha / 255.0);
            }
        } else if (name.equals("rPr") || name.equals("defRPr") || name.equals("endParaRPr")) {

            fillFormat = new FillFormat();
            fillFormat.setFilled(true);
            fillFormat.setColor(fillColor);
            // Text fills always receive an opacity, even when fully opaque.
            fillFormat.setStartOpacity((double) alpha / 255.0);
            com.tf.show.doc.text.TextAttributes.setTextFillFormat(getState().runAttributes, fillFormat);
        } else if (name.equals("uFill")) {
            // Underlines take only the color; alpha is ignored here.
            com.tf.show.doc.text.TextAttributes.setUnderlineColor(getState().runAttributes, fillColor);
        } else if (name.equals("tcPr")) {
            // The element on top of the table handler's stack must be cell properties or the cast
            // below throws ClassCastException.
            TableElement element = context.importer.tableHandler.peekElement();

            FillFormat tablePlace = new FillFormat();
            tablePlace.setFilled(true);
            tablePlace.setColor(fillColor);
            if (alpha != 255)
                tablePlace.setStartOpacity((double) alpha / 255.0);

            TableFillContext fillContext = TableFillContext.fillFormatToFillContext(tablePlace);
            ((TableCellProperties) element).setFillContext(fillContext);

        } else if (name.equals("tblPr")) {
            // The top table element must be table properties or the cast below throws
            // ClassCastException.
            TableElement element = context.importer.tableHandler.peekElement();

            FillFormat tableFormat = new FillFormat();
            tableFormat.setFilled(true);
            tableFormat.setColor(fillColor);
            if (alpha != 255)
                tableFormat.setStartOpacity((double) alpha / 255.0);

            TableFillContext fillContext = TableFillContext.fillFormatToFillContext(tableFormat);
            ((TableProperties) element).fillContext = fillContext;
        }
        // Cleared for every parent, including ones not matched above, so the color cannot reach
        // the next fill.
        getState().fillColor = null;
    }
}
