package com.tf.spreadsheet.doc.formula;

/**
 * A number literal (node id 10); text is as written.
 */
public final class StringNode extends LabelPtg {
    /** The number the text stands for. */
    public final double getValue() {
        return Double.parseDouble(text);
    }

    public StringNode(int type) {
        super(type);
    }

    @Override
    public Object accept(ResultVisitor visitor, Object arg) {
        return visitor.visit(this, arg);
    }
}
