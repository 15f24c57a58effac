package com.tf.spreadsheet.doc.formula;

/**
 * The value of an empty cell or of an argument left out, told apart from other values by type.
 */
public class EmptyValue {
}
