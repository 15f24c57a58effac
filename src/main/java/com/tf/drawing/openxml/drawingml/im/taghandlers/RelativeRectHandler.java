/*
 * Parses a relative rectangle. start reads the optional l, t, r and b edge attributes, each as a
 * percentage, into a new DrawingMLCTRelativeRect.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

public final class RelativeRectHandler
    extends ElementHandler<DrawingMLCTRelativeRect> {

    /**
     * 생성자다.
     * @param cxt
     */
    public RelativeRectHandler(DrawingMLImportContext cxt) {
        super(cxt);
    }

    @Override
    public final void start(String uri, Attributes al) {
        super.start(uri, al);
        object = new DrawingMLCTRelativeRect();
        // 1
        {
            // Each edge has its own null check, so absent edges stay null instead of becoming
            // zero. The attribute is fetched twice: once for the test and once for parsing.
            if (al.getValue("l") != null) {
                object.l = DrawingMLSTPercentage.parse(al.getValue("l"));
            }
        }
        // 2
        {
            if (al.getValue("t") != null) {
                object.t = DrawingMLSTPercentage.parse(al.getValue("t"));
            }
        }
        // 3
        {
            if (al.getValue("r") != null) {
                object.r = DrawingMLSTPercentage.parse(al.getValue("r"));
            }
        }
        // 4
        {
            if (al.getValue("b") != null) {
                object.b = DrawingMLSTPercentage.parse(al.getValue("b"));
            }
        }
    }
}
