package com.tf.spreadsheet.doc.formula;

/**
 * A list node of the formula text tree (node id 1).
 */
public final class ArgumentListNode extends TokenNode {
    public ArgumentListNode(int type) {
        super(type);
    }

    @Override
    public Object accept(ResultVisitor visitor, Object arg) {
        return visitor.visit(this, arg);
    }
}
