/*
 * Reads a graphic data element. start records the uri attribute, pic children are read by a
 * PictureHandler, and any other child name is passed to the fallback handler given to the
 * constructor. When a child ends, its model object is appended to the object list. In picture
 * import mode a finished pic also has its picture context merged into pictureContext, which
 * GraphicalObjectHandler reads.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObjectData;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class GraphicalObjectDataHandler extends ElementHandler<DrawingMLCTGraphicalObjectData> {

    /**
     * Package-private so GraphicalObjectHandler can merge it; created by start in picture mode and
     * null otherwise.
     */
    PictureShapeContext pictureContext = null; //Picture Context

    /**
     * Supplied by the caller and may be null; one instance is reused and given this handler as
     * parent on each delegated lookup.
     */
    private ElementHandler fallbackHandler;

    public GraphicalObjectDataHandler(DrawingMLImportContext context, ElementHandler fallbackHandler) {
        super(context);
        this.fallbackHandler = fallbackHandler;
    }

    /**
     * Only pic returns a handler of its own. Every other name is passed to the fallback handler,
     * after giving it this handler as its parent, and its result is returned; otherwise null.
     */
    @Override
    public final ElementHandler getNewHandler(String name) {

        if (name.equals("pic")) {
            ElementHandler newHandler = new PictureHandler(getContext());
            newHandler.setParent(this);
            return newHandler;
        }

        if (fallbackHandler != null) {
            fallbackHandler.setParent(this);
            return fallbackHandler.getNewHandler(name);
        }

        return null;
    }

    @Override
    public final void notifyElementEnd(String name, ElementHandler handler) {
        // Picture
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            if (name.equals("pic")) {
                PictureHandler pictureHandler = (PictureHandler)handler;
                pictureContext.merge(pictureHandler.getPictureContext());
            }
        }

        // Runs for every child in both modes, so the list holds pic and fallback children in the
        // order they end; super's handling runs afterwards.
        object.objects.add((DrawingMLObject)handler.getObject());

        super.notifyElementEnd(name, handler);
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);

        object = new DrawingMLCTGraphicalObjectData();

        String uri = attributes.getValue("uri");
        if (uri != null) {
            object.uri = uri;
        }

        // Picture
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) { 
            pictureContext = new PictureShapeContext();
        }
    }
}
