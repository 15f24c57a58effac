/*
 * Mutable expression-tree node holding a type id, a parent link and a child array that setChild
 * grows on demand. Visitors reach it through accept and acceptChildren.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * The node class of parsed formula expression tree.
 */
public class TokenNode implements ExpressionNode {
    public int typeId;

    protected ExpressionNode parent;

    protected ExpressionNode[] children;

    byte flagA, flagB;

    public TokenNode(int type) {
        this.typeId = type;
    }

    public final ExpressionNode getParent() {
        return parent;
    }

    @Override
    public final void setParent(ExpressionNode parent) {
        this.parent = parent;
    }

    @Override
    public final ExpressionNode getChild(int index) {
        return this.children[index];
    }

    @Override
    public final int childCount() {
        // Counts array slots, including any null gaps left by setChild.
        return this.children == null ? 0 : this.children.length;
    }

    @Override
    public final void setChild(ExpressionNode child, int i) {
        // The array grows to exactly i+1 slots: with 2 children, setChild(x, 4) gives 5 slots and
        // leaves indices 2 and 3 null.
        if (this.children == null) {
            this.children = new ExpressionNode[i + 1];
        } else if (i >= this.children.length) {
            ExpressionNode[] newElements = new ExpressionNode[i + 1];
            System.arraycopy(this.children, 0, newElements, 0, this.children.length);
            this.children = newElements;
        }
        this.children[i] = child;
    }

    public final Object acceptChildren(ResultVisitor visitor, Object arg) {
        if (this.children == null)
            return arg;

        // Each child's accept result is discarded, and the incoming arg is returned unchanged.
        for (int i = 0; i < this.children.length; i++) {
            ExpressionNode op = this.children[i];
            op.accept(visitor, arg);
        }

        return arg;
    }

    @Override
    public Object accept(ResultVisitor visitor, Object arg) {
        return visitor.visit(this);
    }

    @Override
    public String toString() {
        // typeId is used as an index into ParserListener.NAMES, so it must lie within that array.
        return ParserListener.NAMES[this.typeId] + " | " + this.flagA + " | " + this.flagB;
    }
}
