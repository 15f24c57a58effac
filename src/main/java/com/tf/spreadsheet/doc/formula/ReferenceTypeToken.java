/*
 * Parse-tree node of kind 2 for an operator whose type byte selects the handling in
 * RefFormulaBuilder; it dispatches to the visitor together with the argument.
 */
package com.tf.spreadsheet.doc.formula;

public final class ReferenceTypeToken extends TokenNode {
    byte type;

    public ReferenceTypeToken(int type) {
        super(2);
    }

    @Override
    public final Object accept(ResultVisitor visitor, Object arg) {
        return visitor.visit(this, arg);
    }

    @Override
    public final String toString() {
        return super.toString() + " : " + Integer.toHexString(this.type);
    }
}
