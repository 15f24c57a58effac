/*
 * Holds cell annotations in insertion order, finds the one whose anchor covers a cell, and removes
 * one by identity.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The list object that contains all objects.
 */
public final class DrawingObjectList {

    private List<CellAnnotation> objects = new ArrayList<CellAnnotation>();

    /**
     * Returns null when no anchor contains the cell; when several anchors overlap, the one added
     * last wins.
     */
    public final CellAnnotation findObjectAt(int row, int col) {
        // search from the most recently added object
        for (int i = objects.size() - 1; i >= 0; i--) {
            CellAnnotation obj = objects.get(i);
            if (obj.anchor.contains(row, col)) {
                return obj;
            }
        }
        return null;
    }

    public final void addObject(CellAnnotation o) {
        objects.add(o);
    }

    /**
     * Compares by reference, removes only the first match and returns its former index, or -1 if
     * the object is absent.
     */
    public final int removeObject(CellAnnotation an) {

        for (int i = 0; i < objects.size(); i++) {
            CellAnnotation an1 = objects.get(i);
            if (an == an1) {
                objects.remove(i);
                return i;
            }
        }

        return -1;
    }
}
