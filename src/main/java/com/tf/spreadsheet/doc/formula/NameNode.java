package com.tf.spreadsheet.doc.formula;

/**
 * A string literal (node id 7); text is the string.
 */
public final class NameNode extends LabelPtg {
    public NameNode(int type) {
        super(type);
    }

    @Override
    public Object accept(ResultVisitor visitor, Object arg) {
        return visitor.visit(this, arg);
    }
}
