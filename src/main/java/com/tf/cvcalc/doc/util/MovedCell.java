/*
 * Holds a comment found during a sort with the row and column moveCells computed for it, so it can
 * be re-created there.
 */
package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.CVCommentInfo;

public final class MovedCell{
    public MovedCell(CellSorter sorter, CVCommentInfo comment, int row, int column){
        this.sorter = sorter;
        this.comment = comment;
        this.row = row;
        this.column = column;
        
    }
    final CellSorter sorter;
    
    CVCommentInfo comment;
    int row, column;        
}
