/*
 * Orders cell ranges by first column, smallest first; rows are ignored and equal columns compare
 * as 0, so Arrays.sort, which is stable for objects, keeps such ranges in their input order.
 */
package com.tf.spreadsheet.doc;

import java.util.Comparator;

final class ColumnComparator implements Comparator {

    public final int compare(Object o1, Object o2) {
        CellRange r1 = (CellRange) o1;
        CellRange r2 = (CellRange) o2;
        
        if (r1.firstCol > r2.firstCol) {
            return 1;
        }
        if (r1.firstCol < r2.firstCol) {
            return -1;
        }
        return 0;
    }
}
