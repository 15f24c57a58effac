package com.tf.spreadsheet.doc.formula;

/**
 * The operand an argument's values were read from; an argument's slices keep the argument's.
 */
public interface CellSource
{
}
