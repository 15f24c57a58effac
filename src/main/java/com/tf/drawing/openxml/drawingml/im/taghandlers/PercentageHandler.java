package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPercentage;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * For percentage handling of the parent element.<br>
 *
 * This class makes a percentage element handler which just has a "val"
 * attribute.
 */
public final class PercentageHandler extends ElementHandler<DrawingMLCTPercentage> {

    /**
     * Creates a Percentage handler instance.
     *
     * @param context    the DrawingML context
     */
    public PercentageHandler(DrawingMLImportContext context) {
        super(context);
    }

	
    @Override
    public final void start(String tagFullName, Attributes attributes) {
        super.start(tagFullName, attributes);
        // This element has no children. Only "val" is read, and a missing value leaves the model
        // default in place.
        object = new DrawingMLCTPercentage();
        // "val"
        if (attributes.getValue("val") != null) {
            object.val = DrawingMLSTPercentage.parse(attributes.getValue("val"));
        }
    }
}
