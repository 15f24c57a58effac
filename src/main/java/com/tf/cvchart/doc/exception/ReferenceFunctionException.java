package com.tf.cvchart.doc.exception;

import com.tf.spreadsheet.doc.formula.FormulaError;

/**
 * A chart series' reference evaluated to an error value instead of cells: err is that error.
 */
public class ReferenceFunctionException extends Exception
{
    public final FormulaError err;

    public ReferenceFunctionException(FormulaError err)
    {
        super(err.toString());
        this.err = err;
    }
}
