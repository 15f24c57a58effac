package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;

import org.xml.sax.Attributes;

/**
 * stretch: the picture is stretched over the shape (its fillRect child may narrow it).
 */
final class StretchHandler extends BaseShapeHandler {

    public StretchHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        FillFormat fillFormat = getState().fillFormat;
        if (fillFormat != null) {
            fillFormat.setStretch(new DrawingMLCTStretchInfoProperties());
        }
    }
}
