package com.tf.spreadsheet.doc.formula;

/**
 * A cell reference or a defined name (node id 9); text is as written.
 */
public final class ErrorNode extends LabelPtg {
    public ErrorNode(int type) {
        super(type);
    }

    @Override
    public Object accept(ResultVisitor visitor, Object arg) {
        return visitor.visit(this, arg);
    }
}
