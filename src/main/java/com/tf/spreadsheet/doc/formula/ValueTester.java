package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Decides what an argument value counts as for a logical function (AND, OR): true or false, or
 * skipped (SkipException).
 */
public interface ValueTester
{
    boolean matches(Object value) throws SkipException, FunctionException;
}
