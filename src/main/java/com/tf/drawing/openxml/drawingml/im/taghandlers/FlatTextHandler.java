/*
 * Reads a flat text element into a new model whose z value, when present, is parsed as a
 * coordinate.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFlatText;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

/**
 * CT_FlatText
 * 
 */
public final class FlatTextHandler 
        extends ElementHandler<DrawingMLCTFlatText> {
    public FlatTextHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String prefixedName, Attributes atts) {
        super.start(prefixedName, atts);
        // A fresh model is made on each start, so values from an earlier element never carry over.
        object = new DrawingMLCTFlatText();
        
        String attr = atts.getValue("z");
        // z is optional; when it is absent the parser is never called and the model's default z
        // stays.
        if (attr != null) {
            object.z = DrawingMLSTCoordinate.parse(attr);
        }
    }
}
