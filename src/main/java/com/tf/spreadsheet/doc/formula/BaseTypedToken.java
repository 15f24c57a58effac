package com.tf.spreadsheet.doc.formula;

/**
 * Node whose accept ignores arg and returns the visitor's result for a plain token node.
 */
public class BaseTypedToken extends TokenNode {
    byte type;

    public BaseTypedToken(int type) {
        super(type);
    }

    @Override
    public Object accept(ResultVisitor visitor, Object arg) {
        return visitor.visit(this);
    }

    @Override
    public String toString() {
        // Type is shown in hex, so type 26 prints as "1a".
        return super.toString() + " : " + Integer.toHexString(this.type);
    }
}
