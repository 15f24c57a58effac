/*
 * A value-based chart rule whose matching is handed to a TopBottomCondition built from its bubble,
 * series and position settings; copy and clone both go through copyTo.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Spreadsheet;

public final class ChartDataLabelElement extends ValueBasedRule {
    private Condition strategy;
    public short labelFormat;
    public boolean showBubble;
    public boolean showSeries;
    public int position;

    public ChartDataLabelElement(int rank) {
        super(rank);
    }

    @Override
    public final void copyTo(ConditionalRule sf) {
        super.copyTo(sf);
        ChartDataLabelElement re = (ChartDataLabelElement) sf;
        re.labelFormat = this.labelFormat;
        re.showBubble = this.showBubble;
        re.showSeries = this.showSeries;
        re.position = this.position;
    }

    @Override
    public final byte getType() {
        return 4;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final ConditionalRule copy() {
        ConditionalRule s = new ChartDataLabelElement(this.priority);
        copyTo(s);
        return s;
    }

    @Override
    public final boolean evaluate(Spreadsheet doc, int sheetIndex, int row, int col) {
        // The condition is built on the first evaluate call from the field values and sheet at
        // that moment, then reused. Later changes to showBubble, showSeries or position, or calls
        // for another sheet, do not rebuild it, and copies start without one.
        if (this.strategy == null) {
            this.strategy = new TopBottomCondition(
                    doc.getSheetAt(sheetIndex), this.showBubble,
                    this.showSeries, this.position, this.priority);
        }
        return this.strategy.matches(doc, sheetIndex, row, col);
    }
}
