package com.tf.spreadsheet.filter;

/**
 * Gives the text of a label that the import fills in later than the label itself.
 */
public interface LabelSource {

    String getValue();
}
