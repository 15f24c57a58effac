package com.fenvidor.android.pdf.pdf;

import java.util.TreeMap;

/** A number tree (such as /PageLabels) read into one map from key to value, in key order. */
final class NumberTree {
    /** The kinds of node: the root, nodes with /Kids, leaves with /Nums. */
    enum NODETYPE {
        ROOT, INTERMEDIATE, LEAF, UNKNOWN
    }

    final String[] messages = {
            "Number tree has no root",
            "Number tree /Nums must hold key and value pairs",
            "Number tree /Limits must hold two numbers",
            "Number tree key is not a number",
            "Number tree node has neither /Kids nor /Nums",
    };
    final TreeMap<Integer, Object> values;

    NumberTree(PDFDict root) throws SyntaxException {
        if (root == null) {
            throw new SyntaxException(this.messages[0]);
        }
        this.values = new NumberTreeFlattener(this).collect(new NumberTreeNode(this, root));
    }
}
