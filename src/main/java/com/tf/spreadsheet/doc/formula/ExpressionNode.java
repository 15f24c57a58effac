package com.tf.spreadsheet.doc.formula;

/**
 * A node of the tree that the formula text parser builds (JavaCC style), before it is turned
 * into BIFF tokens.
 */
public interface ExpressionNode
{
    ExpressionNode getParent();

    void setParent(ExpressionNode parent);

    ExpressionNode getChild(int index);

    int childCount();

    /** Puts child at index i, growing the children as needed. */
    void setChild(ExpressionNode child, int i);

    Object accept(ResultVisitor visitor, Object arg);
}
