/*
 * Adds one Formula to the context's formula list for each element that carries an eqn attribute;
 * elements without one are ignored.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.ElementNameFilter;
import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.Formula;

import org.xml.sax.Attributes;

final class FormulasHandler extends ElementNameFilter {
    
    final VmlShapeHandler context;
    
    public FormulasHandler(VmlShapeHandler context) {
        super(new String[]{"formulas"});
        this.context = context;
    }
    
    @Override
    public final void startElement(String localName, Attributes attrs) {
        if (ComplexType.hasAttribute(null, "eqn", attrs)) {
            String eqn = attrs.getValue("eqn");
            Formula formula = new Formula();
            formula.setEquation(eqn);
            // Appended in document order, which FormulaListHandler keeps in the array. fArray must
            // already have been created by that handler.
            context.fArray.add(formula);
        }
    }
}
