package com.tf.spreadsheet.doc;

/**
 * A sheet's store of cell values kept apart from the row blocks.
 */
public final class CellStore {
}
