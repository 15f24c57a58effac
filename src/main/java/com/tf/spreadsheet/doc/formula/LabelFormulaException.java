package com.tf.spreadsheet.doc.formula;

/**
 * Thrown while evaluating a formula's tokens when they mark the content as a label rather than a
 * formula; the evaluator's public entry points then give no value (null).
 */
public class LabelFormulaException extends Exception
{
    public LabelFormulaException()
    {
    }
}
