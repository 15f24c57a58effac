/*
 * The grpSp or spTree start tag calls addShapeAt(75) to open a shape that collects grouped
 * children. The end tag applies diagram styles, finishes that shape and resets the reader's state.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.IShape;

import org.xml.sax.Attributes;

final class PictureFrameHandler extends BaseHandler {

    public PictureFrameHandler(PptxSlideReader context) {
        super(context, new String[] { "grpSp", "spTree" });
    }

    @Override
    public final void startElement(String name, Attributes atts) {
        this.context.addShapeAt(75 /* for collecting the group shape */);
    }

    @Override
    public final void endElement(String qname) {
    	context.applyDiagramStyles();
    	
        IShape grp = context.getCurrentShape();

        // Any type above 1 is kept in the blip contrast property before the type is forced back to
        // 75.
        if (1 < grp.getShapeType()) {
            BlipFormat blip = grp.getBlipFormat();
            blip.setIntProperty(BlipFormat.contrast, grp.getShapeType());

            grp.setBlipFormat(blip);
        }
        grp.setIntProperty(IShape.SHAPE_TYPE, 75);
        // Clearing isDiagram keeps the next group from also being marked.
        if (context.isDiagram) {
            grp.setInkType(true);
            context.isDiagram = false;
        }
        // remove reference.
        context.resetState();
    }

}
