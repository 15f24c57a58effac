package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.Scene3DFormat;

import org.xml.sax.Attributes;

/**
 * extrusionClr: the extrusion color of a 3D shape. The 3D model keeps only that an own color is used (extrusion color mode 1); the color itself is consumed.
 */
final class ExtrusionColorHandler extends BaseShapeHandler {

    public ExtrusionColorHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void endElement(String name) {
        Scene3DFormat scene3D = getState().scene3D;
        if (scene3D != null) {
            scene3D.setIntProperty(Scene3DFormat.extrusionColorMode, 1);
        }
        getState().fillColor = null;
    }
}
