package com.tf.spreadsheet.doc.formula;

/**
 * A parenthesised expression (node id 4); the spaces and line breaks before its closing parenthesis.
 */
public final class RangeNode extends BaseTypedToken {
    public byte closeParenBreaks;

    public byte closeParenSpaces;

    public RangeNode(int type) {
        super(type);
    }

    @Override
    public Object accept(ResultVisitor visitor, Object arg) {
        return visitor.visit(this, arg);
    }
}
