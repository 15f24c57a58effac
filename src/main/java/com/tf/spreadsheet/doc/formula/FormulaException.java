package com.tf.spreadsheet.doc.formula;

/**
 * A formula's text could not be compiled: the message for the user and the span of the text
 * (first and last character index) that the error lies in.
 */
public class FormulaException extends Exception
{
    public final int errorStart;
    public final int errorEnd;
    public final Object detail;

    public FormulaException(Throwable cause, String message, int errorStart, int errorEnd, Object detail)
    {
        super(message, cause);
        this.errorStart = errorStart;
        this.errorEnd = errorEnd;
        this.detail = detail;
    }
}
