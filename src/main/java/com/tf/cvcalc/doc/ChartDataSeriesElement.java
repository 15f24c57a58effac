/*
 * A chart rule that holds three raw byte arrays, ordering and display flags, series items and a
 * list of ChartValue entries that ChartSeriesValues reads directly. Copying builds a fresh element
 * with the same priority and moves each field across through copyTo. The element never matches a
 * cell on its own.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.tf.spreadsheet.doc.Spreadsheet;

public final class ChartDataSeriesElement extends ConditionalRule {
    public byte[] rawDataB;
    public byte[] rawDataC;
    public byte[] rawDataD;
    public int order;
    public boolean inverse;
    public boolean showNoFill;
    public List<ChartSeriesItem> seriesItems = null;

    public boolean enabled;

    public boolean hasMinor = false;

    /**
     * Package-visible so ChartSeriesValues can read it; it starts empty with room for three
     * values.
     */
    List<ChartValue> valueList = new ArrayList<ChartValue>(3);

    @Override
    public final void copyTo(ConditionalRule sf) {
        super.copyTo(sf);
        ChartDataSeriesElement ce = (ChartDataSeriesElement) sf;
        ce.order = this.order;
        ce.inverse = this.inverse;
        ce.showNoFill = this.showNoFill;
        // A null or empty source list leaves the target's list as it was, which is a fresh empty
        // list for a new copy; otherwise the target gets a new list holding the same ChartValue
        // objects.
        if (this.valueList != null) {
            if (this.valueList.size() > 0) {
                ce.valueList = new ArrayList<ChartValue>(this.valueList.size());
                Iterator<ChartValue> hIt = this.valueList.iterator();
                while (hIt.hasNext()) {
                    ce.valueList.add(hIt.next());
                }
            }
        }
        ce.enabled = this.enabled;
        ce.hasMinor = this.hasMinor;
        if (this.seriesItems != null) {
            ce.seriesItems = new ArrayList<ChartSeriesItem>(this.seriesItems);
        }

        // Each raw array is duplicated, so edits to the copy's bytes do not reach this element.
        if (this.rawDataB != null) {
            ce.rawDataB = new byte[this.rawDataB.length];
            System.arraycopy(this.rawDataB, 0, ce.rawDataB, 0,
                    this.rawDataB.length);
        }

        if (this.rawDataC != null) {
            ce.rawDataC = new byte[this.rawDataC.length];
            System.arraycopy(this.rawDataC, 0, ce.rawDataC, 0,
                    this.rawDataC.length);
        }

        if (this.rawDataD != null) {
            ce.rawDataD = new byte[this.rawDataD.length];
            System.arraycopy(this.rawDataD, 0, ce.rawDataD, 0,
                    this.rawDataD.length);
        }
    }

    @Override
    public final byte getType() {
        // ChartModel.isVisible treats type 5 as this class and reads its inverse flag.
        return 5;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final ConditionalRule copy() {
        ConditionalRule s = new ChartDataSeriesElement(this.priority);
        copyTo(s);
        return s;
    }

    public final void addValue(ChartValue val) {
        this.valueList.add(val);
    }

    /**
     * getData and setData expose rawDataB only.
     */
    @Override
    public final byte[] getData() {
        return this.rawDataB;
    }

    @Override
    public final void setData(byte[] obj) {
        this.rawDataB = obj;
    }

    @Override
    public final boolean evaluate(Spreadsheet doc, int sheetIndex, int row, int col) {
        // This is not a ValueBasedRule, so collectElements keeps it without ever calling this
        // method.
        return false;
    }

    public ChartDataSeriesElement(int priority) {
        super(priority);
    }
}
