/*
 * A chart rule describing how labels are shown: visibility flags, position and type codes, five
 * Operand formats, start and end bounds, an inverted flag, a scale and three raw byte arrays. The
 * constructor sets display defaults. copy builds a new element and overwrites every field through
 * copyTo, so the defaults never survive into a copy. ChartModel.isVisible reads showLabel, and
 * ChartRangeBounds turns the two bounds into numbers.
 */
package com.tf.cvcalc.doc;

public final class ChartLabelElement extends ConditionalRule
{
    public boolean showLabel;
    public boolean showSeriesName;
    public boolean showCategoryName;
    public boolean showValueOnly;
    public boolean showLeaderLines;
    public byte labelPosition;
    public byte labelType;
    public com.tf.spreadsheet.doc.util.Operand fillFormat;
    public com.tf.spreadsheet.doc.util.Operand lineFormat;
    public com.tf.spreadsheet.doc.util.Operand shadowFormat;
    public com.tf.spreadsheet.doc.util.Operand glowFormat;
    public com.tf.spreadsheet.doc.util.Operand textFormat;
    public int labelIndex;
    /**
     * Either bound may be null; ChartRangeBounds then leaves the matching value at 0.
     */
    public com.tf.cvcalc.doc.ConditionalFormatValue startBound;
    public com.tf.cvcalc.doc.ConditionalFormatValue endBound;
    public boolean isInverted;
    public byte[] rawData;
    public byte[] rawDataA;
    public byte[] rawDataB;
    public int scale;

    public ChartLabelElement(int index)
    {
        super(index);
        // Defaults: the label, category name, value and leader lines are shown and the series name
        // is hidden, with position 0, type 2, index 0 and scale 100.
        this.showLabel = true;
        this.showSeriesName = false;
        this.showCategoryName = true;
        this.showValueOnly = true;
        this.showLeaderLines = true;
        this.labelPosition = 0;
        this.labelType = 2;
        this.labelIndex = 0;
        this.scale = 100;
    }

    @Override
    public final void copyTo(ConditionalRule sf)
    {
        super.copyTo(sf);
        ChartLabelElement le = (ChartLabelElement) sf;
        le.labelPosition = this.labelPosition;
        le.showLabel = this.showLabel;
        le.showSeriesName = this.showSeriesName;
        le.showCategoryName = this.showCategoryName;
        le.showValueOnly = this.showValueOnly;
        le.showLeaderLines = this.showLeaderLines;
        le.labelType = this.labelType;
        le.labelIndex = this.labelIndex;
        le.scale = this.scale;

        // Formats and bounds are duplicated through their own copy methods; a null source field
        // leaves the target's field as it was, which is null for a fresh copy.
        if (this.fillFormat != null)
        {
            le.fillFormat = this.fillFormat.copy();
        }

        if (this.lineFormat != null)
        {
            le.lineFormat = this.lineFormat.copy();
        }

        if (this.shadowFormat != null)
        {
            le.shadowFormat = this.shadowFormat.copy();
        }

        if (this.glowFormat != null)
        {
            le.glowFormat = this.glowFormat.copy();
        }

        if (this.textFormat != null)
        {
            le.textFormat = this.textFormat.copy();
        }

        if (this.startBound != null)
        {
            le.startBound = this.startBound.copy();
        }

        if (this.endBound != null)
        {
            le.endBound = this.endBound.copy();
        }
        le.isInverted = this.isInverted;
        // Each raw array gets its own duplicate in the target.
        if (this.rawData != null)
        {
            le.rawData = new byte[this.rawData.length];
            System.arraycopy(this.rawData, 0, le.rawData, 0, this.rawData.length);
        }
        if (this.rawDataA != null)
        {
            le.rawDataA = new byte[this.rawDataA.length];
            System.arraycopy(this.rawDataA, 0, le.rawDataA, 0, this.rawDataA.length);
        }
        if (this.rawDataB != null)
        {
            le.rawDataB = new byte[this.rawDataB.length];
            System.arraycopy(this.rawDataB, 0, le.rawDataB, 0, this.rawDataB.length);
        }
    }

    @Override
    public final byte getType()
    {
        // ChartModel.isVisible uses type 3 to find this class and returns its showLabel.
        return 3;
    }

    @Override
    public final Object clone()
    {
        return copy();
    }

    @Override
    public final ConditionalRule copy()
    {
        ConditionalRule s = new ChartLabelElement(this.priority);
        copyTo(s);
        return s;
    }

    /**
     * getData and setData use rawData, not rawDataA or rawDataB.
     */
    @Override
    public final byte[] getData()
    {
        return this.rawData;
    }

    @Override
    public final void setData(byte[] obj)
    {
        this.rawData = obj;
    }

    @Override
    public final boolean evaluate(com.tf.spreadsheet.doc.Spreadsheet doc, int sheetIndex, int row, int col)
    {
        // Always false; because it is not value-based, collectElements keeps it without evaluating
        // it.
        return false;
    }
}
