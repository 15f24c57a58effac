/*
 * Collects geometry guides from any number of gd children, each parsed by its own
 * GeomGuideHandler. The context type, checked in start and again in notifyElementEnd, picks the
 * target. In picture import each child's FormulaEntry is appended to guides; otherwise each
 * child's model goes into the list model's gds. start must run first, since it creates whichever
 * container the ends write into.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaEntry;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import java.util.ArrayList;
import java.util.Collection;

import org.xml.sax.Attributes;

/**
 * CT_GeomGuideList
 * 
 * 
 */
public final class GeomGuideListHandler extends ElementHandler<DrawingMLCTGeomGuideList> {

    /**
     * guide list (Picture)
     */
    Collection<FormulaEntry> guides = null;
    
    public GeomGuideListHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String prefixedName) {
        
        // gd is the only accepted name and has no count limit; every other name gets null.
        if (prefixedName.equals("gd")) {
            ElementHandler<DrawingMLCTGeomGuide> handler = new GeomGuideHandler(getContext());
            handler.setParent(this);
            return handler;
        }
        
        return null;
    }

    @Override
    public final void notifyElementEnd(String prefixedName, ElementHandler childHandler) {
        // [Picture]
        Type contextType = getContext().type;
        if (contextType == Type.PICTURE) {
            if (prefixedName.equals("gd")) {
                GeomGuideHandler guideHandler = (GeomGuideHandler) childHandler;
                // Reads the child's guide field directly; GeomGuideHandler fills that field only
                // in picture import.
                guides.add(guideHandler.guide);
            }
        } else {
            if (prefixedName.equals("gd")) {
                object.gds.add((DrawingMLCTGeomGuide) childHandler.getObject());
            }
        } 
    }

    @Override
    public final void start(String prefixedName, Attributes atts) {
        super.start(prefixedName, atts);
        // Only one of guides and object is created, matching the branch notifyElementEnd takes for
        // the same context type.
        if (getContext().type == Type.PICTURE) {
            guides = new ArrayList<FormulaEntry>();
        } else {
            object = new DrawingMLCTGeomGuideList();
        }
    }
}
