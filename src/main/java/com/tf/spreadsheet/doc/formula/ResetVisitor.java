/*
 * Clears flagA and flagB on every node of a token tree. Each typed overload hands its node to
 * resetState, which zeroes both flags and then calls acceptChildren with this visitor, so one
 * visit on a root resets the whole subtree in pre-order. Every overload returns null, and the arg
 * value is never read.
 */
package com.tf.spreadsheet.doc.formula;

public final class ResetVisitor implements ResultVisitor {

    @Override
    public final Object visit(ArgumentListNode tokenNode, Object arg) {
        resetState(tokenNode);
        return null;
    }

    @Override
    public final Object visit(ArrayFormulaNode tokenNode, Object arg) {
        resetState(tokenNode);
        return null;
    }

    @Override
    public final Object visit(ReferenceTypeToken tokenNode, Object arg) {
        resetState(tokenNode);
        return null;
    }

    @Override
    public final Object visit(LiteralNode tokenNode, Object arg) {
        resetState(tokenNode);
        return null;
    }

    @Override
    public final Object visit(FunctionNameToken tokenNode, Object arg) {
        resetState(tokenNode);
        return null;
    }

    @Override
    public final Object visit(NamedReferenceNode tokenNode, Object arg) {
        resetState(tokenNode);
        return null;
    }

    @Override
    public final Object visit(ArgumentNode tokenNode, Object arg) {
        resetState(tokenNode);
        return null;
    }

    @Override
    public final Object visit(ErrorNode tokenNode, Object arg) {
        resetState(tokenNode);
        return null;
    }

    @Override
    public final Object visit(ParsedFormula tokenNode, Object arg) {
        resetState(tokenNode);
        return null;
    }

    @Override
    public final Object visit(StringNode tokenNode, Object arg) {
        resetState(tokenNode);
        return null;
    }

    @Override
    public final Object visit(RangeNode tokenNode, Object arg) {
        resetState(tokenNode);
        return null;
    }

    @Override
    public final Object visit(FunctionCallNode tokenNode, Object arg) {
        resetState(tokenNode);
        return null;
    }

    @Override
    public final Object visit(NameNode tokenNode, Object arg) {
        resetState(tokenNode);
        return null;
    }

    @Override
    public final Object visit(OperandTypeToken tokenNode, Object arg) {
        resetState(tokenNode);
        return null;
    }

    /**
     * The one-argument form does the same reset and also returns null.
     */
    @Override
    public final Object visit(TokenNode tokenNode) {
        resetState(tokenNode);
        return null;
    }
    
    /**
     * The node's flags are zeroed before its children are visited, so a parent is already cleared
     * when its subtree is walked.
     */
    private void resetState(TokenNode tokenNode) {

        // reset state, then visit children
        tokenNode.flagA = tokenNode.flagB = 0;
        // null is passed on because no overload reads arg.
        tokenNode.acceptChildren(this, null);

    }
    
    

}
