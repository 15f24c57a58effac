/*
 * Parses a relative offset effect. start reads the optional tx and ty attributes as percentages
 * into a new DrawingMLCTRelativeOffsetEffect and leaves any absent one null.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeOffsetEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

public final class RelativeOffsetEffectHandler
    extends ElementHandler<DrawingMLCTRelativeOffsetEffect> {

    /**
     * 생성자다.
     * @param cxt
     */
    public RelativeOffsetEffectHandler(DrawingMLImportContext cxt) {
        super(cxt);
    }

    @Override
    public final void start(String uri, Attributes al) {
        super.start(uri, al);
        object = new DrawingMLCTRelativeOffsetEffect();
        // Each attribute is checked on its own, so an element carrying only tx ends with ty null
        // rather than zero.
        if (al.getValue("tx") != null) {
            String txAtttr = al.getValue("tx");
            object.tx = DrawingMLSTPercentage.parse(txAtttr);
        }
        if (al.getValue("ty") != null) {
            String tyAtttr = al.getValue("ty");
            object.ty = DrawingMLSTPercentage.parse(tyAtttr);
        }
    }
}
