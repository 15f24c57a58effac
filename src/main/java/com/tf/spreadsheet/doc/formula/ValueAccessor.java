package com.tf.spreadsheet.doc.formula;

/**
 * A function argument seen as a grid of values (an array, a single value or nothing), with rows
 * and columns that a function can slice.
 */
public interface ValueAccessor
{
    int getWidth();

    int getHeight();

    Object getValue();

    Object getValueAt(int row, int column);

    /** The part of the grid from index first to last, of rows when isRow is set, else of columns. */
    ValueAccessor slice(int first, int last, boolean isRow);

    ValueSourceIterator getSlice(int index, boolean isRow);

    ValueSourceIterator getSlice(boolean isRow);
}
