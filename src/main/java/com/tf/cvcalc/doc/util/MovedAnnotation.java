package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.CellAnnotation;

/**
 * A cell annotation and the row and column it moves to during a sort.
 */
public final class MovedAnnotation {
    public MovedAnnotation(CellSorter sorter, CellAnnotation annotation, int row, int column) {
        this.sorter = sorter;
        this.annotation = annotation;
        this.row = row;
        this.column = column;
    }

    final CellSorter sorter;

    CellAnnotation annotation;
    int row, column;
}
