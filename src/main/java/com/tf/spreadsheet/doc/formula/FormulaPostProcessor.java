package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Spreadsheet;

/**
 * Passes a formula through both of its processors in turn.
 */
public final class FormulaPostProcessor {
  private FunctionArgumentRewriter bookTable;
  ReferenceDetector cellTable;

  public FormulaPostProcessor(Spreadsheet workbook) {
    this.bookTable = new FunctionArgumentRewriter(workbook.getFunctions());
    cellTable = new ReferenceDetector(workbook);
  }

  /**
   * The rewriter visits the formula before the reference detector does.
   */
  public final void write(ArrayFormulaToken formula) {
    bookTable.visit(formula);
    cellTable.visit(formula);
  }
}
