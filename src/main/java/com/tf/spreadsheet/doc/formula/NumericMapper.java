package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * A value visitor given by one method, map: functions plug one in to read an argument's values
 * their own way (e.g. blanks as 0, texts refused).
 */
public abstract class NumericMapper implements ValueVisitor
{
    public abstract double map(Object value) throws SkipException, FunctionException;

    @Override
    public final double evaluateValue(Object value) throws SkipException, FunctionException {
        return map(value);
    }

    /** The same mapping; its SkipException and FunctionException pass on unchecked, as the cursor's callers expect them. */
    @Override
    public final double evaluateValue(Object value, boolean nested) {
        try {
            return map(value);
        } catch (SkipException | FunctionException e) {
            throw NumericMapper.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
