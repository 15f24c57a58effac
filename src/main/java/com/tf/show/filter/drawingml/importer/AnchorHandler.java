package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.Scene3DFormat;

import org.xml.sax.Attributes;

/**
 * anchor: the anchor point of the 3D backdrop plane; its depth (z, EMU) is kept as the scene's extrusion depth.
 */
final class AnchorHandler extends BaseShapeHandler {

    public AnchorHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        Scene3DFormat scene3D = getState().scene3D;
        if (scene3D != null && attrs.getValue("z") != null) {
            scene3D.setExtrusionDepth(Long.parseLong(attrs.getValue("z")));
        }
    }
}
