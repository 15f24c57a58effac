package com.tf.spreadsheet.doc.formula;

/**
 * Visits the nodes of a formula's token tree: each node's accept calls the visit method for its
 * own type. A visitor overrides the methods for the nodes it handles; the others do nothing.
 */
public interface FormulaVisitor
{
    default void visit(CompositeFormulaNode node) {}

    default void visit(FunctionPtg node) {}

    default void visit(FunctionCallPtg node) {}

    default void visit(ArrayConstantToken node) {}

    default void visit(ArrayFormulaToken node) {}

    default void visit(PtgName node) {}

    default void visit(PtgNameRef node) {}

    /** A visitor without its own case takes the sheet name as the name token it is. */
    default void visit(SheetNameRef node) {
        visit((PtgName) node);
    }

    default void visit(PtgRefBase node) {}

    default void visit(AttrToken node) {}

    default void visit(PtgTreeNode node) {}

    default void visit(MemAreaPtg node) {}
}
