/*
 * Flattens a number tree into one sorted map by walking the NumberTreeNode children depth-first
 * and merging each leaf's numbers.
 */
package com.fenvidor.android.pdf.pdf;

import java.util.TreeMap;
import java.util.Vector;

final class NumberTreeFlattener {
    final NumberTree tree;
    private Vector<NumberTreeNode> nodes = null;
    private TreeMap<Integer, Object> values = new TreeMap<>();

    public NumberTreeFlattener(NumberTree numberTree) {
        this.tree = numberTree;
    }

    /**
     * Results build up in one map that is kept across calls, so calling again adds to it. A node
     * with /Kids is only recursed into and its own numbers are ignored. On a duplicate key, the
     * leaf visited later wins.
     */
    public final TreeMap<Integer, Object> collect(NumberTreeNode numberTreeNode) {
        if (numberTreeNode.kidsArray != null) {
            Vector<NumberTreeNode> kids = numberTreeNode.children;
            this.nodes = kids;
            for (int i = 0; i < kids.size(); i++) {
                collect(kids.get(i));
            }
        } else {
            TreeMap<Integer, Object> treeMap = numberTreeNode.numbers;
            if (treeMap != null) {
                this.values.putAll(treeMap);
            }
        }
        return this.values;
    }
}
