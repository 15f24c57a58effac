/*
 * Runs argument rewriting and then reference detection over an array formula token, in that fixed
 * order. Both processors are built once per workbook and reused on every call.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Spreadsheet;

/**
 * Passes a formula through both of its processors in turn.
 */
public final class FormulaPostProcessor {
  private FunctionArgumentRewriter argumentRewriter;
  ReferenceDetector referenceDetector;

  public FormulaPostProcessor(Spreadsheet workbook) {
    this.argumentRewriter = new FunctionArgumentRewriter(workbook.getFunctions());
    referenceDetector = new ReferenceDetector(workbook);
  }

  public final void process(ArrayFormulaToken formula) {
    argumentRewriter.visit(formula);
    referenceDetector.visit(formula);
  }
}
