/*
 * Reads a graphic element by handing its single graphicData child to a GraphicalObjectDataHandler,
 * which also receives the fallback handler from this constructor. In picture import mode, when
 * that child ends, its pictureContext is merged into this handler's own context, which start
 * creates. In other modes the graphic data model is stored on the graphic object. Any child other
 * than the first graphicData gets no handler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObject;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObjectData;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class GraphicalObjectHandler extends ElementHandler<DrawingMLCTGraphicalObject> {

    /**
     * Created by start in picture mode; it receives the merged picture context of the graphicData
     * child.
     */
    private PictureShapeContext pictureContext=null;

    public GraphicalObjectHandler(DrawingMLImportContext context, ElementHandler fallbackHandler) {
        super(context);
        this.fallbackHandler = fallbackHandler;
    }

    private boolean graphicDataDone = false;

    /**
     * Passed unchanged to the data handler, which uses it for children other than pic.
     */
    private ElementHandler fallbackHandler;

    @Override
    public final ElementHandler getNewHandler(String name) {
        ElementHandler result = null;

        if (name.equals("graphicData")) {
            if (!graphicDataDone) {
                graphicDataDone = true;
                result = new GraphicalObjectDataHandler(getContext(), fallbackHandler);
                result.setParent(this);
                return result;
            }
        }

        return null;
    }

    @Override
    public final void notifyElementEnd(String name, ElementHandler handler) {
        // Picture
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            if (name.equals("graphicData")) {
                GraphicalObjectDataHandler graphicalObjectDataHandler = (GraphicalObjectDataHandler)handler;
                // Reads the data handler's package-private pictureContext, which that handler
                // filled from its pic children.
                pictureContext.merge(graphicalObjectDataHandler.pictureContext);
            }
        } else {
            if (name.equals("graphicData")) {
                object.graphicData = (DrawingMLCTGraphicalObjectData)handler.getObject();
            }
        }
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);

        object = new DrawingMLCTGraphicalObject();

        // Picture
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) { 
            pictureContext = new PictureShapeContext();
        }
    }
}
