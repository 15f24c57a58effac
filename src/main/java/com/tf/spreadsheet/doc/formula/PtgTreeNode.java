package com.tf.spreadsheet.doc.formula;

/**
 * An operator token whose operands are its children (a binary or reference operator, a list
 * separator).
 */
public class PtgTreeNode extends BasePtg {
    public PtgTreeNode(byte type) {
        super(type);
    }

    @Override
    public void accept(FormulaVisitor visitor) {
        visitor.visit(this);
    }
}
