package com.tf.spreadsheet.doc.formula;

/**
 * The root of a parsed formula text (node id 0).
 */
public final class ParsedFormula extends TokenNode {
    public ParsedFormula(int type) {
        super(type);
    }

    @Override
    public Object accept(ResultVisitor visitor, Object arg) {
        return visitor.visit(this, arg);
    }
}
