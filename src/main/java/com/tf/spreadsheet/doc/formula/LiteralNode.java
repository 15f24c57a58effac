package com.tf.spreadsheet.doc.formula;

/**
 * A boolean literal (node id 12); text is TRUE or FALSE, in English or the sheet's language.
 */
public final class LiteralNode extends LabelPtg {
    public final boolean getValue() {
        return text.equalsIgnoreCase("TRUE") || text.equalsIgnoreCase(LogicalValues.localizedTrue());
    }

    public LiteralNode(int type) {
        super(type);
    }

    @Override
    public Object accept(ResultVisitor visitor, Object arg) {
        return visitor.visit(this, arg);
    }
}
