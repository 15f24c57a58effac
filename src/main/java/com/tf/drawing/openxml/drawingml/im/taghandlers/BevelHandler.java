/*
 * Reads a bevel element's attributes into a new DrawingMLCTBevel when the element starts. The
 * element takes no children. Width and height are parsed as positive coordinates, and the preset
 * name is kept as a raw string.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBevel;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

/**
 * The Bevel Tag Handler
 * 
 * @ClassName Bevel
 * @XSDRefName CT_Bevel
 * 
 */
public final class BevelHandler extends ElementHandler<DrawingMLCTBevel> {

    /**
     * BevelHandler Constructor
     * 
     * @param context an ImportContext
     */
    public BevelHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * Set attributes.
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#start(java.lang.String,
     *      org.xml.sax.Attributes)
     */
    @Override
    public final void start(String qname, Attributes attrs) {
        super.start(qname, attrs);
        object = new DrawingMLCTBevel();

        // w
        String w = attrs.getValue("w");
        // An absent attribute leaves the field at whatever DrawingMLCTBevel initialises it to, so
        // parse only ever receives a non-null string.
        if (w != null) {
            object.w = DrawingMLSTPositiveCoordinate.parse(attrs.getValue("w"));
        }

        // h
        String h = attrs.getValue("h");
        if (h != null) {
            object.h = DrawingMLSTPositiveCoordinate.parse(attrs.getValue("h"));
        }

        // prst
        String prst = attrs.getValue("prst");
        if (prst != null) {
            // The preset name is stored exactly as written, with no parsing step.
            object.prst = attrs.getValue("prst");
        }
    }
}
