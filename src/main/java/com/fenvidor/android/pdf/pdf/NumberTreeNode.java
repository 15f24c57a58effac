/*
 * Parses one number tree node from its dictionary and, through the constructor, its whole subtree.
 * /Kids become child nodes built recursively, /Nums becomes a sorted integer-keyed map, and
 * /Limits becomes a low/high range. After parsing, the node is classified as ROOT, INTERMEDIATE or
 * LEAF from the entries it has and whether it has a parent. A malformed node anywhere below throws
 * SyntaxException out of the root constructor. Each child keeps the reference it was reached
 * through, which buildChildren checks against the parent chain to skip cyclic kids.
 */
package com.fenvidor.android.pdf.pdf;

import android.graphics.Point;

import java.util.TreeMap;
import java.util.Vector;

final class NumberTreeNode {
    final NumberTree tree;
    /**
     * Initial capacity of the children vector, not a limit on its size.
     */
    private Integer kidsCapacity = 10;
    private PdfArray nums = null;
    private PdfArray limits = null;
    private NumberTreeNode parent = null;
    /**
     * Indirect reference this node was loaded through; null for the root and for kids stored
     * directly in the array.
     */
    private PdfReference ref = null;
    Vector<NumberTreeNode> children = null;
    TreeMap<Integer, Object> numbers = null;
    /**
     * Set only when /Limits holds two numbers: x is the low key and y is the high key.
     */
    private Point range = null;
    private PDFDict dict = null;
    PdfArray kidsArray = null;
    NumberTree.NODETYPE type = null;

    public NumberTreeNode(NumberTree numberTree, PDFDict dict) throws SyntaxException {
        this(numberTree, dict, null, null);
    }

    private NumberTreeNode(NumberTree numberTree, PDFDict dict, NumberTreeNode parent, PdfReference ref) throws SyntaxException {
        this.tree = numberTree;
        this.dict = dict;
        this.parent = parent;
        this.ref = ref;
        Object kidsValue = dict.getResolved("/Kids");
        if (kidsValue instanceof PdfArray) {
            PdfArray kidsArr = (PdfArray) kidsValue;
            this.kidsArray = kidsArr;
            // Children are parsed before /Nums and /Limits, so descendants are complete and
            // checked before this node is classified.
            buildChildren();
        }
        this.nums = null;
        Object numsValue = this.dict.getResolved("/Nums");
        if (numsValue instanceof PdfArray) {
            PdfArray numsArr = (PdfArray) numsValue;
            this.nums = numsArr;
            buildNumbers();
        }
        this.limits = null;
        Object limitsValue = this.dict.getResolved("/Limits");
        if (limitsValue instanceof PdfArray) {
            PdfArray limitsArr = (PdfArray) limitsValue;
            this.limits = limitsArr;
            if (limitsArr != null) {
                if (limitsArr.items.size() != 2) {
                    throw new SyntaxException(numberTree.messages[2]);
                }
                Object low = this.limits.getResolved(0);
                if (low instanceof Number) {
                    Object high = this.limits.getResolved(1);
                    if (high instanceof Number) {
                        this.range = new Point(((Integer) low).intValue(), ((Integer) high).intValue());
                    }
                }
            }
        }
        PdfArray kidsArr = this.kidsArray;
        PdfArray numsArr = this.nums;
        // A parentless node is a root only if it has exactly one of /Kids and /Nums. One with both
        // or neither falls through and is classified like a child.
        if (this.parent == null && ((kidsArr != null) ^ (numsArr != null))) {
            this.type = NumberTree.NODETYPE.ROOT;
            return;
        }
        PdfArray limitsArr = this.limits;
        // Non-root nodes need /Limits plus either /Kids (intermediate) or /Nums (leaf). For
        // example, a kid with /Nums but no /Limits is marked UNKNOWN and throws messages[4].
        if (kidsArr != null && limitsArr != null) {
            this.type = NumberTree.NODETYPE.INTERMEDIATE;
        } else if (numsArr == null || limitsArr == null) {
            this.type = NumberTree.NODETYPE.UNKNOWN;
            throw new SyntaxException(numberTree.messages[4]);
        } else {
            this.type = NumberTree.NODETYPE.LEAF;
        }
    }

    /**
     * Kid entries that do not resolve to a dictionary are skipped silently. So are references
     * already on the path to the root, which stops a /Kids cycle from recursing forever.
     */
    private void buildChildren() throws SyntaxException {
        if (this.kidsArray == null) {
            return;
        }
        this.children = new Vector<>(this.kidsCapacity.intValue());
        for (int i = 0; i < this.kidsArray.items.size(); i++) {
            Object raw = this.kidsArray.getRaw(i);
            PdfReference kidRef = raw instanceof PdfReference ? (PdfReference) raw : null;
            if (kidRef != null && isOnPath(kidRef)) {
                continue;
            }
            Object resolved = this.kidsArray.getResolved(i);
            if (resolved instanceof PDFDict) {
                NumberTreeNode numberTreeNode = new NumberTreeNode(this.tree, (PDFDict) resolved, this, kidRef);
                numberTreeNode.parent = this;
                this.children.add(numberTreeNode);
            }
        }
    }

    /**
     * Walks from this node up through its parents, comparing object and generation numbers through
     * PdfReference.equals; nodes with a null ref never match.
     */
    private boolean isOnPath(PdfReference kidRef) {
        for (NumberTreeNode node = this; node != null; node = node.parent) {
            if (kidRef.equals(node.ref)) {
                return true;
            }
        }
        return false;
    }

    private void buildNumbers() throws SyntaxException {
        if (this.nums == null) {
            return;
        }
        // /Nums alternates keys and values, so its count must be even; an odd count throws
        // messages[1].
        if (this.nums.items.size() % 2 != 0) {
            throw new SyntaxException(this.tree.messages[1]);
        }
        this.numbers = new TreeMap<>();
        // key keeps its last value when an even entry is not a Number, so [1 a true b] stores b
        // under 1 and replaces a. If the first key is not a number, it defaults to 0. Duplicate
        // keys keep the later value.
        int key = 0;
        // entries alternate between an integer key and its value
        for (int i = 0; i < this.nums.items.size(); i++) {
            int parity = i % 2;
            if (parity == 0) {
                Object resolved = this.nums.getResolved(i);
                if (resolved instanceof Number) {
                    key = ((Integer) resolved).intValue();
                }
            } else if (parity == 1) {
                this.numbers.put(Integer.valueOf(key), this.nums.getResolved(i));
            }
        }
    }
}
