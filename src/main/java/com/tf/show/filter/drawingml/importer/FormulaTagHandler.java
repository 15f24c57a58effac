/*
 * Builds one formula entry from the name and fmla attributes and files it in the shared state by
 * context. Entries under gdLst go to the lineColors list and entries under avLst go to fillColors.
 * In any other context the entry is discarded.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLFormula;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaEntry;

import org.xml.sax.Attributes;

@SuppressWarnings("unchecked")
final class FormulaTagHandler extends BaseShapeHandler {
    
    public FormulaTagHandler(ThemeContentHandler ctx) {
        super(ctx, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes atts) {
        FormulaEntry formulaEntry = new FormulaEntry();

        // An absent attribute leaves that field of the entry at its default.
        if (atts.getValue("name") != null)
            formulaEntry.name = atts.getValue("name");
        
        if (atts.getValue("fmla") != null)
            formulaEntry.formula = DrawingMLFormula.parse(atts.getValue("fmla"));

        String current = getElementName();
        
        if (current.equals("gdLst")) {
            getState().lineColors.add(formulaEntry);            
        } else if (current.equals("avLst")) {
            getState().fillColors.add(formulaEntry);
        }
    }
}
