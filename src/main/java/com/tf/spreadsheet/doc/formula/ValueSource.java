package com.tf.spreadsheet.doc.formula;

/**
 * The values of a function argument in reading order: an array constant, a range of a sheet or a
 * single value.
 */
interface ValueSource
{
    Object get(int index);

    int count();

    /** Whether the values come from a defined source (not an empty or missing argument). */
    boolean isDefined();
}
