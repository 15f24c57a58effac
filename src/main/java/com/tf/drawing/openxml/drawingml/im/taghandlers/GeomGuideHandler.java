/*
 * Reads one geometry guide's name and formula in a form chosen by the context type. In picture
 * import it fills a FormulaEntry, with the formula already parsed by DrawingMLFormula.parse.
 * Otherwise it fills a DrawingMLCTGeomGuide and keeps fmla as raw text. GeomGuideListHandler reads
 * guide directly in picture import and the model object otherwise.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLFormula;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaEntry;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuide;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/**
 * CT_GeomGuide
 * 
 */
public final class GeomGuideHandler extends ElementHandler<DrawingMLCTGeomGuide> {

    /**
     * guide
     */
    FormulaEntry guide = null;
    
    public GeomGuideHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String prefixedName, Attributes atts) {
        super.start(prefixedName, atts);
        
        if (getContext().type == Type.PICTURE) {
            // In picture import no model object is created, so only the guide field carries the
            // result.
            guide = new FormulaEntry();
            
            String attrName = atts.getValue("name");
            if (attrName != null) {
                guide.name = attrName;
            }
            String attrFmla = atts.getValue("fmla");
            if (attrFmla != null) {
                guide.formula = DrawingMLFormula.parse(attrFmla);
            }
        } else {
            // Outside picture import the formula is kept as the attribute string, and guide stays
            // null.
            object = new DrawingMLCTGeomGuide();
            
            String attrName = atts.getValue("name");
            if (attrName != null) {
                object.name = attrName;
            }
            String attrFmla = atts.getValue("fmla");
            if (attrFmla != null) {
                object.fmla = attrFmla;
            }
        }
    }
}
