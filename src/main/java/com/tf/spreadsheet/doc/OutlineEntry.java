package com.tf.spreadsheet.doc;

/**
 * A grouped (outlined) run of rows or columns, ordered by position.
 */
public interface OutlineEntry extends IndexRange {
}
