package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Spreadsheet;

/**
 * Parsed formula를 순회하면서 셀 레퍼런스를 수집한다.
 */
public final class ReferenceCollector extends FormulaCache {
    /**
     * Constructs a collector for the given document.
     * 
     * @param document
     *            The document.
     */
    public ReferenceCollector(Spreadsheet document) {
        super(document);
    }

    /**
     * Collect range references on the formula.
     * 
     * @param node
     *            The root node of the formula.
     */
    public final void collectRefs(Ptg node) {
        // Children are collected before their parent.
        for (int i = 0; i < node.childCount(); i++) {
            collectRefs(node.getChild(i));
        }

        // Range and single-cell reference tokens store their reference under their row value;
        // sheet-name and int-value tokens only load by index or row.
        if (node instanceof FormulaFunctionPtg) {
            FormulaFunctionPtg ffp = (FormulaFunctionPtg) node;
            store(ffp.getTag(), ffp.getRef());
        } else if (node instanceof RowRefToken) {
            RowRefToken rrt = (RowRefToken) node;
            store(rrt.getTag(), rrt.getRef());
        } else if (node instanceof SheetNameRef) {
            load(((SheetNameRef) node).sheetIndex);
        } else if (node instanceof IntValueToken) {
            load(((IntValueToken) node).getTag());
        }
    }
}
