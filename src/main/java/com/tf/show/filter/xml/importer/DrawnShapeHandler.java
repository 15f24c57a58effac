package com.tf.show.filter.xml.importer;

import com.tf.drawing.DefaultShape;
import com.tf.drawing.IShape;

import org.xml.sax.Attributes;

/**
 * Reads the 'userDrawn' attribute of non-visual shape properties.
 * 
 * When the attribute is absent or "0" and the slide is not a plain slide,
 * the current shape gets setOwnBooleanProperty(IShape.USER_DRAWN, false).
 */
final class DrawnShapeHandler extends BaseHandler
{
    public DrawnShapeHandler(PptxSlideReader context)
    {
        super(context, new String[] {"nvCxnSpPr", "nvGraphicFramePr", "nvGrpSpPr", "nvPicPr", "nvSpPr"});
    }

    @Override
    public final void startElement(String name, Attributes attributes)
    {
        String userDrawnAttr = attributes.getValue("userDrawn");
        // Any value other than "0" leaves the shape untouched. Plain slides never get this
        // property set.
        if ( (
                userDrawnAttr == null || userDrawnAttr.equals("0")
                )
              && !context.isPlainSlide())
        {
            IShape shape = context.getCurrentShape();
            if (shape != null)
            {
                // The current shape must be a DefaultShape here, or the cast throws
                // ClassCastException.
                DefaultShape defaultShape = (DefaultShape) shape;
                defaultShape.setOwnBooleanProperty(IShape.USER_DRAWN, false);
            }
        }
    }
}
