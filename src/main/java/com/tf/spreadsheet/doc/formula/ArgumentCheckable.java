package com.tf.spreadsheet.doc.formula;

/**
 * A function token that says which of its arguments take a reference (rather than a value).
 */
public interface ArgumentCheckable
{
    boolean isRefArg(int index);
}
