/*
 * Orders cell ranges by width in columns and then by height in rows, both ascending; a range 2
 * columns wide and 5 rows high sorts before one 3 columns wide and 1 row high.
 */
package com.tf.spreadsheet.doc;

import java.util.Comparator;

final class LocationComparator implements Comparator {
    
    public LocationComparator() {        
    }

    public final int compare(Object o1, Object o2) {
        CellRange r1 = (CellRange) o1;
        CellRange r2 = (CellRange) o2;

        if (r1.getColCount() > r2.getColCount()) {
            return 1;
        } else if (r1.getColCount() != r2.getColCount()) {
            return -1;
        } else {
            if (r1.getRowCount() > r2.getRowCount()) {
                return 1;
            } else if (r1.getRowCount() < r2.getRowCount()) {
                return -1;
            }

            return 0;
        }
    }
}
