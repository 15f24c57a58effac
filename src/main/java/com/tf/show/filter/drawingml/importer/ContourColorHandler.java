/*
 * Copies the color read inside contourClr onto the current 3D format when the element closes.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.Shape3DFormat;

import org.xml.sax.Attributes;

/**
 * contourClr: the contour color of a 3D shape.
 */
final class ContourColorHandler extends BaseShapeHandler {

    public ContourColorHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void endElement(String name) {
        Shape3DFormat shape3D = getState().shape3D;
        if (shape3D != null && getState().fillColor != null) {
            shape3D.setContourColor(getState().fillColor);
        }
        // Cleared even when it was not used, so a later handler that reads fillColor does not pick
        // up the contour color.
        getState().fillColor = null;
    }
}
