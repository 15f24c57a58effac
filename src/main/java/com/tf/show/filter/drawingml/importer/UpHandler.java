package com.tf.show.filter.drawingml.importer;


import org.xml.sax.Attributes;

/**
 * up: the up vector of the 3D backdrop plane. The scene model has no place for it, so it is read and dropped.
 */
final class UpHandler extends BaseShapeHandler {

    public UpHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
    }
}
