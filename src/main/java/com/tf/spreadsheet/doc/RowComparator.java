/*
 * Orders cell ranges by first row, smallest first; columns are ignored, so equal first rows
 * compare as 0.
 */
package com.tf.spreadsheet.doc;

import java.util.Comparator;

final class RowComparator implements Comparator {

    public final int compare(Object o1, Object o2) {
        CellRange r1 = (CellRange) o1;
        CellRange r2 = (CellRange) o2;
        
        if (r1.firstRow > r2.firstRow) {
            return 1;
        }
        if (r1.firstRow < r2.firstRow) {
            return -1;
        }
        return 0;
    }
}
