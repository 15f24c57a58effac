/*
 * Orders cell ranges by their top-left corner, top to bottom and then left to right, so row 2
 * column 5 sorts before row 3 column 0; equal corners compare as 0.
 */
package com.tf.spreadsheet.doc;

import java.util.Comparator;

final class RowColumnComparator implements Comparator {

    public final int compare(Object o1, Object o2) {
        CellRange r1 = (CellRange) o1;
        CellRange r2 = (CellRange) o2;

        if (r1.firstRow > r2.firstRow) {
            return 1;
        }
        if (r1.firstRow < r2.firstRow) {
            return -1;
        }
        if (r1.firstCol > r2.firstCol) {
            return 1;
        } 
        if (r1.firstCol < r2.firstCol) {
            return -1;
        }
        return 0;
    }
}
