package com.tf.cvchart.doc.exception;

import com.tf.spreadsheet.doc.formula.ErrorValue2;

/**
 * A chart series' reference evaluated to an error value instead of cells: err is that error.
 */
public class ReferenceFunctionException extends Exception
{
    public final ErrorValue2 err;

    public ReferenceFunctionException(ErrorValue2 err)
    {
        super(err.toString());
        this.err = err;
    }
}
