/*
 * Builds expression trees from a flat stack of nodes, using saved group bases to know which nodes
 * belong to an operator. openGroup saves the old base and makes the current depth the new
 * markerBase. The collapse methods pop a group's nodes, attach them in their original order as
 * children of a new node, and push that node. Every close or collapse pops one saved base, so each
 * must pair with an openGroup.
 */
package com.tf.spreadsheet.doc.formula;

import java.util.Stack;

final class TokenStack {

    Stack tokens;

    Stack markers;

    int size;

    int markerBase;

    private boolean pendingMarker;

    public final ExpressionNode pop() {
        // Popping below markerBase restores the enclosing group's base.
        if (--size < markerBase) {
            markerBase = ((Integer) markers.pop()).intValue();
        }

        return (ExpressionNode) tokens.pop();
    }

    public final void closeGroup() {
        while (size > markerBase) {
            pop();
        }

        markerBase = ((Integer) markers.pop()).intValue();
    }

    private void push(ExpressionNode expressionnode) {
        tokens.push(expressionnode);
        size++;
    }

    public final void openGroup(ExpressionNode expressionnode) {
        markers.push(new Integer(markerBase));
        markerBase = size;
    }

    /**
     * Takes exactly param nodes. For example, param 2 on a stack ending a, b makes a child 0 and b
     * child 1.
     */
    public final void collapseCount(ExpressionNode expressionnode, int param) {
        markerBase = ((Integer) markers.pop()).intValue();

        for (int i = param - 1; param-- > 0; i--) {
            ExpressionNode child = pop();
            child.setParent(expressionnode);
            expressionnode.setChild(child, i);
            param = i;
        }

        push(expressionnode);
        pendingMarker = true;
    }

    public final void collapseIf(ExpressionNode expressionnode, boolean flag) {
        if (flag) {
            // The child count is the number of nodes pushed since the group opened. For example,
            // size 5 with markerBase 3 gives 2 children.
            int size = this.size - markerBase;
            markerBase = ((Integer) markers.pop()).intValue();

            for (int i = size - 1; size-- > 0; i--) {
                ExpressionNode child = pop();
                child.setParent(expressionnode);
                expressionnode.setChild(child, i);
                size = i;
            }

            push(expressionnode);
            pendingMarker = true;
        } else {
            markerBase = ((Integer) markers.pop()).intValue();
            pendingMarker = false;
        }
    }

    public TokenStack() {
        tokens = new Stack();
        markers = new Stack();
        size = 0;
        markerBase = 0;
    }
}
