package com.tf.spreadsheet.doc.formula;

/**
 * A function argument seen as a sequence of values (a range, an array, a single value, or a
 * composite of these), read by index or through a cursor.
 */
public interface ArgIterator
{
    ArgumentCursor createCursor();

    /** The number of values, or the size set through setCachedSize. */
    int getSize();

    /** The number of values, counted from the source. */
    int computeSize();

    double getDouble(int index);

    Object getValue(int index);

    void setCachedSize(int count);

    /** The visitor that turns values into numbers. */
    void setEvaluator(ValueVisitor visitor);

    /** Sheet-backed values switch to reading cells' styles. */
    void setReversed(boolean reversed);
}
