package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.Shape3DFormat;

import org.xml.sax.Attributes;

/**
 * bevelB: the bottom bevel of a 3D shape; its width (EMU) is kept as the bevel width.
 */
final class BevelBottomHandler extends BaseShapeHandler {

    public BevelBottomHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        Shape3DFormat shape3D = getState().shape3D;
        if (shape3D != null) {
            shape3D.setBevelWidth(attrs.getValue("w") != null ? Long.parseLong(attrs.getValue("w")) : DefaultValues.DEFAULT_LINE_WIDTH.longValue());
        }
    }
}
