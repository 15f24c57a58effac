/*
 * Collects formula equations for a shape. startElement opens an empty list on the shared context,
 * FormulasHandler appends to it, and endElement copies it into an array on the shape at the top of
 * the stack.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.ElementNameFilter;
import com.tf.drawing.AutoShape;
import com.tf.drawing.Formula;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class FormulaListHandler extends ElementNameFilter {

    final VmlShapeHandler context;

    public FormulaListHandler(VmlShapeHandler context) {
        super(new String[]{"shape"});
        this.context = context;
    }

    @Override
    public final void startElement(String localName, Attributes attrs) {
        context.fArray = new ArrayList<>();
    }

    @Override
    public final void endElement(String localName) {
        int size = context.fArray.size();
        Formula[] formulas = new Formula[size];
        for (int i = 0; i < size; i++) {
            formulas[i] = (Formula) context.fArray.get(i);
        }

        // Needs that shape still on the stack and of type AutoShape, or the cast throws.
        AutoShape curAutoShape = (AutoShape) context.shapes.peek();
        curAutoShape.setFormulas(formulas);
    }
}
