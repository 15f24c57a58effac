package com.tf.spreadsheet.doc.formula;

/**
 * A function call (node id 5): text is the function name, the children its arguments; the spaces and line breaks before the closing parenthesis.
 */
public final class NamedReferenceNode extends LabelPtg {
    public byte closeParenBreaks;

    public byte closeParenSpaces;

    public NamedReferenceNode(int type) {
        super(type);
    }

    @Override
    public Object accept(ResultVisitor visitor, Object arg) {
        return visitor.visit(this, arg);
    }
}
