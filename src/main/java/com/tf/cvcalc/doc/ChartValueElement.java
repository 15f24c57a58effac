/*
 * A value-based chart rule with raw bytes. On the first evaluate it picks a condition class from
 * its inherited itemIndex and then hands all matching to that condition.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Spreadsheet;

public final class ChartValueElement extends ValueBasedRule {
    private Condition strategy;
    public byte[] rawData;

    public ChartValueElement(int index) {
        super(index);
    }

    @Override
    public final byte getType() {
        return 1;
    }

    @Override
    public final void copyTo(ConditionalRule sf) {
        super.copyTo(sf);
        ChartValueElement ve = (ChartValueElement) sf;
        // Requires rawData to be non-null; the copy gets its own array of the same bytes, and it
        // builds its own condition on its first evaluate.
        ve.rawData = new byte[this.rawData.length];
        System.arraycopy(this.rawData, 0, ve.rawData, 0, this.rawData.length);
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final ConditionalRule copy() {
        ConditionalRule s = new ChartValueElement(this.priority);
        copyTo(s);
        return s;
    }

    @Override
    public final byte[] getData() {
        return this.rawData;
    }

    @Override
    public final void setData(byte[] obj) {
        this.rawData = obj;
    }

    @Override
    public final boolean evaluate(Spreadsheet doc, int sheetIndex, int row, int col) {
        if (this.strategy == null) {
            int index = this.itemIndex;
            // Codes 25, 26, 29 and 30 use AverageCondition and need formatInfo to be an IntHolder.
            // Code 5 uses TopBottomCondition with CriteriaOptions, and codes 7 and 27 use
            // CountIfCondition. Any other code falls back to CachedFormulaCondition over rawData.
            switch (index) {
            case 25:
            case 26:
            case 29:
            case 30:
                this.strategy = new AverageCondition(
                        doc.getSheetAt(sheetIndex), this.itemIndex,
                        (IntHolder) this.formatInfo, this.priority);
                break;
            case 5:
                this.strategy = new TopBottomCondition(
                        doc.getSheetAt(sheetIndex),
                        (CriteriaOptions) this.formatInfo, this.priority);
                break;
            case 7:
            case 27:
                this.strategy = new CountIfCondition(
                        doc.getSheetAt(sheetIndex), this.itemIndex,
                        this.priority);
                break;
            default:
                this.strategy = new CachedFormulaCondition(
                        doc.getSheetAt(sheetIndex), this.priority,
                        this.rawData);
            }
        }

        // The condition keeps the sheet from the first call, even when later calls pass another
        // sheetIndex.
        return this.strategy.matches(doc, sheetIndex, row, col);
    }
}
