package com.tf.spreadsheet.doc.formula;

/**
 * Thrown while compiling a formula text that holds a range that this kind of formula may not refer to.
 */
public final class CFFormulaIllegalRangeException extends RuntimeException {
    public CFFormulaIllegalRangeException() {
    }
}
