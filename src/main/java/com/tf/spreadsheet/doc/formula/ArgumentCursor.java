package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * A forward-only walk over an argument's values; every next* call consumes one value.
 */
public interface ArgumentCursor
{
    boolean hasNext();

    double nextDouble() throws SkipException;

    Object nextObject();

    boolean nextBoolean() throws SkipException, FunctionException;
}
