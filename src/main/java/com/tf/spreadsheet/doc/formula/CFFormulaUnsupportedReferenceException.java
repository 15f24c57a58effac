package com.tf.spreadsheet.doc.formula;

/**
 * Thrown while compiling a formula text that holds a reference (to another sheet or book) that this kind of formula may not use.
 */
public final class CFFormulaUnsupportedReferenceException extends RuntimeException {
    public CFFormulaUnsupportedReferenceException() {
    }
}
