package com.tf.spreadsheet.doc.formula;

/**
 * A range of values that can be read transposed (columns as rows).
 */
public interface ReversibleSource {

    void setReversed(boolean reversed);
}
