package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;

/**
 * Range token of type 45, created when two type 44 operands are joined by the range operator.
 */
public final class SingleAreaToken extends RangeRefToken implements ArgumentAware {
    /**
     * The type is fixed at 45; the range is held as given.
     */
    public SingleAreaToken(CellRange ref) {
        super((byte) 45, ref);
    }
}
