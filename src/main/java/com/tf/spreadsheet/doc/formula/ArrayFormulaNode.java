package com.tf.spreadsheet.doc.formula;

/**
 * An array constant (node id 13): its children are the rows, their children the elements.
 */
public final class ArrayFormulaNode extends TokenNode {
    public ArrayFormulaNode(int type) {
        super(type);
    }

    @Override
    public Object accept(ResultVisitor visitor, Object arg) {
        return visitor.visit(this, arg);
    }
}
