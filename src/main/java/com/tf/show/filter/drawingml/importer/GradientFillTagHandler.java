/*
 * Builds a gradient property from a gradient fill element and, when the element ends, applies it
 * according to the context reported by getElementName(). The gradient can become the fill of a
 * shape, the slide background, a group, a text run, a table cell or a table, the gradient and
 * color of a line, or an underline color. It stays in the shared state between the two calls so
 * that GradientStopTagHandler can add stops to its color list, and it is cleared at the end in
 * every context.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.text.TextAttributes;

import java.util.List;

import org.xml.sax.Attributes;

@SuppressWarnings("unchecked")
final class GradientFillTagHandler extends BaseShapeHandler {

    public GradientFillTagHandler(ThemeContentHandler ctx) {
        super(ctx, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes atts) {
        // flip maps none, x, y and xy to 0 through 3; a missing or unknown value keeps -1.
        int flipMode = -1;
        if (atts.getValue("flip") != null) {
            if (atts.getValue("flip").equals("none"))
                flipMode = 0;
            else if (atts.getValue("flip").equals("x"))
                flipMode = 1;
            else if (atts.getValue("flip").equals("y"))
                flipMode = 2;
            else if (atts.getValue("flip").equals("xy"))
                flipMode = 3;
        }

        // Without the attribute the gradient rotates with the shape.
        boolean rotWithShape = true;
        if (atts.getValue("rotWithShape") != null) {
            rotWithShape = parseBoolean(atts.getValue("rotWithShape"));
        }

        GradientProperty gradientProperty = new GradientProperty();
        gradientProperty.setFlipMode(flipMode);
        gradientProperty.setRotWithShape(rotWithShape);
        // Replaces any gradient already in the state; nested stops read it from here.
        getState().gradient = gradientProperty;
    }

    @Override
    public final void endElement(String name) {
        String elementName = getElementName();
        GradientProperty gradient = getState().gradient;

        // Each fill branch builds the same filled format with secondary value 10 and the gradient;
        // only the target differs.
        if(elementName.equals("spPr")) {
            FillFormat fillFormat = new FillFormat();
            fillFormat.setFilled(true);
            fillFormat.setSecondaryIntValue(10);
            fillFormat.setGradient(gradient);

            IShape shape = getParentShape();
            shape.setFillFormat(fillFormat);
        } else if (elementName.equals("ln") //
                || elementName.equals("lnL") //
                || elementName.equals("lnR") //
                || elementName.equals("lnT") //
                || elementName.equals("lnB") //
                || elementName.equals("lnBlToTr") //
                || elementName.equals("lnTlToBr")) {

            LineFormat lineFormat = getState().lineFormat;
            // Without a line format in the state, the gradient is dropped.
            if (lineFormat != null) {
                lineFormat.setVisible(true);
                lineFormat.setCompound(11);

                // The line's solid color is the first stop's color, so at least one stop is
                // required; an empty color list makes get(0) throw IndexOutOfBoundsException.
                final DrawingMLMSOColor msoColor = new DrawingMLMSOColor(gradient.colorList.get(0).color);
                lineFormat.setLineColor(msoColor);
                
                lineFormat.setGradient(gradient);
            }

        } else if (elementName.equals("bgPr")) {
            // Background 
            FillFormat fillFormat = new FillFormat();
            fillFormat.setFilled(true);
            fillFormat.setSecondaryIntValue(10);
            fillFormat.setGradient(gradient);

            // The background shape comes from the importer's current slide, not from the parent
            // shape.
            IShape showDoc = context.importer.currentSlide.getBackground();
            showDoc.setFillFormat(fillFormat);
        } else if (elementName.equals("grpSpPr")) {
            
            final FillFormat fillFormat = new FillFormat();
            fillFormat.setFilled(true);
            fillFormat.setSecondaryIntValue(10);
            fillFormat.setGradient(gradient);

            // When peekShapeState() returns null, the group fill is dropped.
            if (context.importer.peekShapeState() != null) {
                context.importer.peekShapeState().fill = fillFormat;
            }
        } else if (elementName.equals("rPr")
                || elementName.equals("defRPr")
                || elementName.equals("endParaRPr")) {
            FillFormat fillFormat = new FillFormat();
            fillFormat.setFilled(true);
            fillFormat.setSecondaryIntValue(10);
            fillFormat.setGradient(gradient);

            TextAttributes.setTextFillFormat(getState().runAttributes, fillFormat);
        } else if (elementName.equals("uFill")) {
            List<GradientColorElement> colorList = gradient.colorList;
            // The underline takes the color of the last stop added. For stops added at positions
            // 0.0 and then 1.0, that is the stop at 1.0.
            GradientColorElement element = colorList.get(colorList.size() - 1);
            TextAttributes.setUnderlineColor(getState().runAttributes, element.color);
        } else if (elementName.equals("tcPr")) {
            final FillFormat fillFormat = new FillFormat();
            fillFormat.setFilled(true);
            fillFormat.setSecondaryIntValue(10);
            fillFormat.setGradient(gradient);

            // The cell properties are the table handler's peeked element cast to
            // TableCellProperties, so that element must have that type.
            TableCellProperties tcPr = (TableCellProperties) context.importer.tableHandler.peekElement();
            
            final TableFillContext fc = TableFillContext.fillFormatToFillContext(fillFormat);
            tcPr.setFillContext(fc);
        } else if (elementName.equals("tblPr")) {
            final FillFormat fillFormat = new FillFormat();
            fillFormat.setFilled(true);
            fillFormat.setSecondaryIntValue(10);
            fillFormat.setGradient(gradient);

            // Likewise, the peeked element must be TableProperties here.
            TableProperties tblPr = (TableProperties) context.importer.tableHandler.peekElement();

            final TableFillContext fc = TableFillContext.fillFormatToFillContext(fillFormat);
            tblPr.fillContext = fc;

        }
        
        getState().gradient = null;
    }

}
