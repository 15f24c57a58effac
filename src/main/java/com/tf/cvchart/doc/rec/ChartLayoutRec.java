/*
 * Axis-scale record with range, unit and tick fields and eight booleans. Every instance is built
 * by the sixteen-argument private constructor, and clone and equals both walk the same sixteen
 * fields.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

public final class ChartLayoutRec extends ChartDoc
{
  public int startRow;
  public int endRow;
  public int stepCount;
  public short unitA;
  public int majorUnit;
  public short minTick;
  public short maxTick;
  public int axisType;
  public boolean autoMin;
  public boolean autoMax;
  public boolean autoMajorUnit;
  public boolean autoMinorUnit;
  public boolean reverse;
  public boolean logScale;
  public boolean visible;
  public boolean deleted;

  /**
   * Same as ChartLayoutRec(true), so reverse starts true.
   */
  public ChartLayoutRec()
  {
    this(true);
  }

  private ChartLayoutRec(int startRow, int endRow, int stepCount, short unitA, int majorUnit, short minTick, short maxTick, int axisType, boolean autoMin, boolean autoMax, boolean autoMajorUnit, boolean autoMinorUnit, boolean reverse, boolean logScale, boolean visible, boolean deleted)
  {
    this.startRow = startRow;
    this.endRow = endRow;
    this.stepCount = stepCount;
    this.unitA = unitA;
    this.majorUnit = majorUnit;
    this.minTick = minTick;
    this.maxTick = maxTick;
    this.axisType = axisType;
    this.autoMin = autoMin;
    this.autoMax = autoMax;
    this.autoMajorUnit = autoMajorUnit;
    this.autoMinorUnit = autoMinorUnit;
    this.reverse = reverse;
    this.logScale = logScale;
    this.visible = visible;
    this.deleted = deleted;
  }

  /**
   * The argument sets only reverse; the rest default to stepCount 1, majorUnit 1, zero rows,
   * units, ticks and axisType, and all other booleans true, including logScale, visible and
   * deleted.
   */
  public ChartLayoutRec(boolean isLyeout)
  {
    this(0, 0, 1, (short)0, 1, (short)0, (short)0, 0, true, true, true, true, isLyeout, true, true, true);
  }

  /**
   * Passes every field back through the private constructor, so a new field must be added here,
   * there and in equals.
   */
  public final Object clone()
  {
    ChartLayoutRec chartLayoutRec = new ChartLayoutRec(this.startRow, this.endRow, this.stepCount, this.unitA, this.majorUnit, this.minTick, this.maxTick, this.axisType, this.autoMin, this.autoMax, this.autoMajorUnit, this.autoMinorUnit, this.reverse, this.logScale, this.visible, this.deleted);

    return chartLayoutRec;
  }

  /**
   * Assumes obj is a non-null ChartLayoutRec; the first differing field returns false, and true
   * needs all sixteen fields to match.
   */
  public final boolean equals(Object obj)
  {
    ChartLayoutRec chartLayoutRec = (ChartLayoutRec)obj;
    if (chartLayoutRec.startRow != this.startRow) return false;
    if (chartLayoutRec.endRow != this.endRow) return false;
    if (chartLayoutRec.stepCount != this.stepCount) return false;
    if (chartLayoutRec.unitA != this.unitA) return false;
    if (chartLayoutRec.majorUnit != this.majorUnit) return false;
    if (chartLayoutRec.minTick != this.minTick) return false;
    if (chartLayoutRec.maxTick != this.maxTick) return false;
    if (chartLayoutRec.axisType != this.axisType) return false;
    if (chartLayoutRec.autoMin != this.autoMin) return false;
    if (chartLayoutRec.autoMax != this.autoMax) return false;
    if (chartLayoutRec.autoMajorUnit != this.autoMajorUnit) return false;
    if (chartLayoutRec.autoMinorUnit != this.autoMinorUnit) return false;
    if (chartLayoutRec.reverse != this.reverse) return false;
    if (chartLayoutRec.logScale != this.logScale) return false;
    if (chartLayoutRec.visible != this.visible) return false;
    if (chartLayoutRec.deleted != this.deleted) return false;


    return true;
  }
}
