package com.tf.spreadsheet.doc.formula;

/**
 * Root token of a formula, holding its reference mode.
 */
public final class ArrayFormulaToken extends CompositeFormulaNode implements ArgumentCheckable {
    /**
     * Set by ReferenceAdjuster.adjustFormula before the tree is adjusted.
     */
    public byte mode;

    public ArrayFormulaToken() {
        super((byte) -1);
    }

    @Override
    public final boolean isRefArg(int index) {
        // The index is ignored: every argument is in array mode exactly when mode is 2.
        return (mode == 2);
    }

    @Override
    public final void accept(FormulaVisitor visitor) {
        visitor.visit(this);
    }
}
