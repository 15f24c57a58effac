package com.tf.spreadsheet.doc.formula;

/**
 * A function argument left empty (node id 6).
 */
public final class ArgumentNode extends TokenNode {
    public ArgumentNode(int type) {
        super(type);
    }

    @Override
    public Object accept(ResultVisitor visitor, Object arg) {
        return visitor.visit(this, arg);
    }
}
