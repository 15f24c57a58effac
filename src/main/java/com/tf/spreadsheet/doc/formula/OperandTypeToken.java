/*
 * Parse-tree node of kind 3 that dispatches to the visitor's two-argument overload and prints its
 * type byte in hexadecimal.
 */
package com.tf.spreadsheet.doc.formula;

public final class OperandTypeToken extends TokenNode {
    byte type;

    public OperandTypeToken(int type) {
        super(3);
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
