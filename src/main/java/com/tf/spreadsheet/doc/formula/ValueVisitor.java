package com.tf.spreadsheet.doc.formula;

/**
 * Turns an argument's value into the number a function computes with.
 */
public interface ValueVisitor
{
    double evaluateValue(Object value) throws SkipException, com.tf.spreadsheet.doc.func.FunctionException;

    /** nested: the value comes from inside a range or array rather than being the argument itself. */
    double evaluateValue(Object value, boolean nested);
}
