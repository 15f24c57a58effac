/*
 * Parses the shape geometry, either a preset or a custom one, from the first recognised child. In
 * PICTURE mode, notifyElementEnd keeps a picture shape context, plus the guide collection for
 * presets, in package-visible fields. In other modes it stores the child's model in object.object.
 * start creates the empty model object, and childCreated stops a second child from being parsed.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaEntry;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomGeometry2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetGeometry2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGGeometry;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import java.util.Collection;

import org.xml.sax.Attributes;

/**
 * this handler handles tags listed below.
 * PresetGeometry2D
 * CustomGeometry2D
 *
 */
public final class GeometryHandler extends
        NamedElementHandler<DrawingMLEGGeometry> {
    
    /**
     * Set when a prstGeom or custGeom handler is returned; other names leave it false.
     */
    private boolean childCreated = false;
    
    /**
     * the format accessors of I/M
     */
    PictureShapeContext geometryContext = null;
    /**
     * Filled only for prstGeom in PICTURE mode; it stays null after a custGeom child.
     */
    Collection<FormulaEntry> geometryShapes = null;

    public GeometryHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        object = new DrawingMLEGGeometry();
    }
    
    public final ElementHandler getNewHandler(String name) {
        if (!childCreated) {   
            ElementHandler handler = null;
            
            if (name.equals("prstGeom")) {
                handler = new PresetGeometry2DHandler(getContext());
            } else if (name.equals("custGeom")) {
                handler = new CustomGeometryHandler(getContext());
            } else {
                return null;
            }
            
            handler.setParent(this);
            childCreated = true;
            return handler;
        } else {
            return null;
        }
    }
    
    public final void notifyElementEnd(String name, ElementHandler handler) {
        DrawingMLImportContext context = getContext();
        // Picture mode keeps only the context data and never sets object.object.
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            if (name.equals("prstGeom")) {
                PresetGeometry2DHandler geometryHandler = (PresetGeometry2DHandler) handler;
                // Keeps the preset handler's own context and guides rather than copies.
                this.geometryContext    = geometryHandler.pictureContext;
                this.geometryShapes     = geometryHandler.guides;
            } else if (name.equals("custGeom")) {
                CustomGeometryHandler geometryHandler = (CustomGeometryHandler) handler;
                // The custom geometry handler builds its picture context on request.
                this.geometryContext = geometryHandler.createPictureContext();
            }
        } else {
            // Each cast must match the handler created for the same name in getNewHandler.
            if (name.equals("prstGeom")) {
                this.object.object = (DrawingMLCTPresetGeometry2D)handler.getObject();
            } else if (name.equals("custGeom")) {
                this.object.object = (DrawingMLCTCustomGeometry2D)handler.getObject();
            }
        }
        super.notifyElementEnd(name, handler);
    }
}
