/*
 * Turns a fixed-percentage element into a new model whose val is parsed from the val attribute by
 * DrawingMLSTFixedPercentage.parse.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFixedPercentage;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;

import org.xml.sax.Attributes;

/**
 * CT_FixedPercentage
 * 
 */
public final class FixedPercentageHandler 
        extends ElementHandler<DrawingMLCTFixedPercentage> {
    public FixedPercentageHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String prefixedName, Attributes atts) {
        super.start(prefixedName, atts);
        object = new DrawingMLCTFixedPercentage();
        
        // A missing val leaves the field at the new model's default instead of passing null to the
        // parser.
        if (atts.getValue("val") != null) {
            object.val = DrawingMLSTFixedPercentage.parse(atts.getValue("val"));
        }
    }
}
