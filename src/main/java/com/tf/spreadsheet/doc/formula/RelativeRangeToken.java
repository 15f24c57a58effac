package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;

/**
 * Cell reference token of type 44, whose row and column are offsets from the formula's cell
 * (built for the relative references of shared and conditional formulas).
 */
public final class RelativeRangeToken extends CellRefToken implements ArgumentAware {
    /**
     * The type is fixed at 44; the range is held as given.
     */
    public RelativeRangeToken(CellRange ref) {
        super((byte) 44, ref);
    }
}
