/*
 * A rule that carries only its priority: ChartModel.collectByIndex uses one as its binary search
 * key, its type 0 passes the hidden filter, and it never matches a cell.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Spreadsheet;

public final class ChartPlaceholderElement extends ConditionalRule {
    public ChartPlaceholderElement(int index) {
        super(index);
    }

    @Override
    public final byte getType() {
        return 0;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final ConditionalRule copy() {
        return new ChartPlaceholderElement(this.priority);
    }

    @Override
    public final boolean evaluate(Spreadsheet doc, int sheetIndex, int row, int col) {
        return false;
    }
}
