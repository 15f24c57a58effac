package com.tf.spreadsheet.doc.formula;

/**
 * A reference qualified by a sheet or book name (node id 8): the first child names the sheet, the second the reference.
 */
public final class FunctionCallNode extends TokenNode {
    public FunctionCallNode(int type) {
        super(type);
    }

    @Override
    public Object accept(ResultVisitor visitor, Object arg) {
        return visitor.visit(this, arg);
    }
}
