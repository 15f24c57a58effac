/*
 * Reads the l, t, r and b percentages of fillRect into a relative rect and sets it on the fill
 * format being built, wrapped in a new stretch.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * fillRect: the rectangle a stretched picture fills, kept with the fill's stretch.
 */
final class FillRectHandler extends BaseShapeHandler {

    public FillRectHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        FillFormat fillFormat = getState().fillFormat;
        // Without a fill format in the state, the attributes are not parsed at all.
        if (fillFormat == null) {
            return;
        }
        DrawingMLCTRelativeRect rect = new DrawingMLCTRelativeRect();
        // Each side is parsed only when its attribute is present; a missing side keeps whatever
        // value the new rect starts with.
        if (attrs.getValue("l") != null) rect.l = DrawingMLSTPercentage.parse(attrs.getValue("l"));
        if (attrs.getValue("t") != null) rect.t = DrawingMLSTPercentage.parse(attrs.getValue("t"));
        if (attrs.getValue("r") != null) rect.r = DrawingMLSTPercentage.parse(attrs.getValue("r"));
        if (attrs.getValue("b") != null) rect.b = DrawingMLSTPercentage.parse(attrs.getValue("b"));
        // Each fillRect passes a new stretch object that holds only this rect.
        DrawingMLCTStretchInfoProperties stretch = new DrawingMLCTStretchInfoProperties();
        stretch.fillRect = rect;
        fillFormat.setStretch(stretch);
    }
}
