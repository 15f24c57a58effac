package com.tf.spreadsheet.doc.formula;

/**
 * Turns an argument's values into the texts a function compares (DatabaseRange's field labels).
 */
public interface ResultConverter
{
    String format(Object value);
}
