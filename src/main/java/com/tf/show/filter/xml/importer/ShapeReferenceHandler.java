/*
 * For a start tag with an spid attribute, finds the first collected shape whose SHAPE_ID or
 * ALTERNATE_SHAPE_ID equals that id. It copies the blip format, shape type, line format and fill
 * format of that shape onto the reader's current shape, then removes it from collectedShapes. With
 * or without a match, the framework context ends up with VML_SHAPE_LINK.
 */
package com.tf.show.filter.xml.importer;

import com.tf.common.framework.context.ContextKey;
import com.tf.common.framework.context.ItemSet;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.openxml.vml.importer.VmlShapeHandler;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class ShapeReferenceHandler extends BaseHandler {

    public ShapeReferenceHandler(PptxSlideReader context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String qname, Attributes atts) {
        String spid = atts.getValue("spid");
        if (spid != null) {
            // spidVal is boxed to Long for the equals checks, so only ids stored as Long values
            // match.
            long spidVal = VmlShapeHandler.getLongID(spid);
            // copy the formats of the referenced shape to the current shape
            ArrayList<IShape> collectedShapes = context.collectedShapes;
            if (collectedShapes != null) {
                for (IShape shape : collectedShapes) {
                    // A match on either id field counts; the first matching shape wins.
                    if (shape.isDefined(IShape.SHAPE_ID) && shape.get(IShape.SHAPE_ID).equals(spidVal)
                            || shape.isDefined(IShape.ALTERNATE_SHAPE_ID) && shape.get(IShape.ALTERNATE_SHAPE_ID).equals(spidVal)) {

                        IShape currentShape = context.getCurrentShape();
                        currentShape.setBlipFormat(shape.getBlipFormat());
                        // The shape type is copied along with the blip format.
                        currentShape.setShapeType(shape.getShapeType());

                        // set lineformat on a shape.
                        if (shape.isDefined(IShape.LINE_FORMAT)) {
                            LineFormat line = shape.getLineFormat();
                            // A copied line with no explicit visibility is made invisible, so it
                            // only shows if the source shape declared it visible.
                            if (!line.isDefined(LineFormat.visibleKey)) {
                                line.setVisible(false);
                            }
                            currentShape.setLineFormat(line);
                        }

                        // set fillformat on a shape, unfilled unless defined.
                        if (shape.isDefined(IShape.FILL_FORMAT)) {
                            FillFormat fill = shape.getFillFormat();
                            // Likewise a fill that never set filled becomes unfilled.
                            if (!fill.isDefined(FillFormat.filledKey)) {
                                fill.setFilled(false);
                            }
                            currentShape.setFillFormat(fill);
                        }

                        // Removing inside the for-each works only because break follows at once;
                        // going on would make the iterator throw ConcurrentModificationException.
                        // Each collected shape is thus claimed by one reference.
                        context.collectedShapes.remove(shape);
                        break;
                    }
                }
            }
        }
        // Set even when spid is absent or nothing matched.
        ItemSet pii = context.pptxHandler.document.getFrameworkContext();
        if (!pii.contains(ContextKey.VML_SHAPE_LINK)) {
            pii.add(ContextKey.VML_SHAPE_LINK);
        }
    }
}
