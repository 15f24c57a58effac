package com.tf.spreadsheet.doc.formula;

/**
 * Thrown while compiling a formula text that holds an operator that this kind of formula (a conditional format or validation rule) may not use.
 */
public final class CFFormulaUnsupportedOperatorException extends RuntimeException {
    public CFFormulaUnsupportedOperatorException() {
    }
}
