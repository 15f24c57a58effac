package com.tf.spreadsheet.doc.formula;

/**
 * Replaces a node with a PtgNameRef carrying the error code of its evaluated result,
 * or with a PtgMemFunc when the result is not an error or evaluation fails.
 */
public final class SubExpressionRebuilder extends BaseMemPtgTreeRebuilder {

    /**
     * {@inheritDoc}
     */
    @Override
    public final void visit(PtgTreeNode node) {
        Ptg ptg;
        
        try {
            rebuildToken((Ptg) node);
            Object result = stack.pop();

            // A null result is treated as an error and gets the code that FormulaError gives for 2.
            if (result == null) {
                ptg = new PtgNameRef(FormulaError.toErrorCode((byte) 2));
            } else if (result instanceof ErrorValue) {
                ptg = new PtgNameRef(((ErrorValue) result).getErrorCode());
            } else {
                ptg = new PtgMemFunc();
            }
        } catch (Throwable e) {
            ptg = new PtgMemFunc();
        }

        Ptg parent = node.parent;
        int i = parent.indexOfChild(node);
        parent.removeChild(node);
        // The new token keeps the removed node as its child and is inserted at the node's old
        // index.
        ptg.addChild(node);
        parent.insertChild(i, ptg);
        
        active = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void processToken(Ptg ptg) {
        // ignore
    }
}
