package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.CommentInfo2;

/**
 * A comment and the row and column it moves to during a sort.
 */
public final class MovedCell{
    public MovedCell(CellSorter sorter, CommentInfo2 comment, int row, int column){
        this.sorter = sorter;
        this.comment = comment;
        this.row = row;
        this.column = column;
        
    }
    final CellSorter sorter;
    
    CommentInfo2 comment;
    int row, column;        
}
