package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Spreadsheet;

/**
 * Gives the values of ranges as one argument sequence, the way an aggregate (SUBTOTAL) reads
 * them: all values or numbers only, with or without the cells that hold aggregate formulas.
 */
public interface EvaluatorFactory
{
    ArgIterator evaluate(Spreadsheet workbook, int sheetIndex, CellRange[] ranges, boolean isAllValue, boolean isAggregateFunction);
}
