/*
 * Turns one gradient stop into a color element. startElement records the stop's position and a
 * nested color element leaves a color in the shared state. endElement then appends that color,
 * merged with any pending group color operation, to the current gradient's color list.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import java.util.List;

import org.xml.sax.Attributes;

@SuppressWarnings("unchecked")
final class GradientStopTagHandler extends BaseShapeHandler {
    
    float position = 0.0f;
    
    public GradientStopTagHandler(ThemeContentHandler ctx) {
        super(ctx, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes atts) {
        if (atts.getValue("pos") != null)
            position = (DrawingMLSTPercentage.parse(atts.getValue("pos")).toFraction());
    }
    
    @Override
    public final void endElement(String name) {
        ShapeProperties props = getState();
        DrawingMLMSOColor fillColor = props.fillColor;

        List<GradientColorElement> colors;
        // A stop with no color, or a gradient with no color list, adds nothing.
        if (fillColor != null && (colors = props.gradient.colorList) != null) {
            colors.add(new GradientColorElement((ShapeProperties.mergeColor(fillColor,
                    props.groupColorOperation)), position));
            // Clearing the operation keeps it from applying to the next stop.
            props.groupColorOperation = null;
        }
        
        props.fillColor = null;
    }
}
