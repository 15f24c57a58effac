/*
 * Axis tick record with mark types, label position, label colour and rotation settings, three auto
 * switches, and autoWrap and alignment, which no constructor sets. The public constructors chain
 * down to the eleven-field private one, which clone calls directly before copying autoWrap and
 * alignment.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

public final class TickRec extends ChartDoc
{
  public byte majorType;
  public byte minorType;
  public byte labelPosition;
  public byte backMode;
  public int labelColor;
  public short colorIndex;
  public short rotation;
  public byte labelRotationType;
  public boolean isLabelRotationAuto;
  public boolean isTextColorAuto;
  public boolean isTextBackgroundAuto;
  /** Label text wraps; label alignment. Not in the BIFF TICK record: only DrawingML sets them. */
  public boolean autoWrap;
  public short alignment;
  /**
   * Each instance, copies included, gets its own 16-byte zeroed array; clone does not carry it
   * over.
   */
  private byte[] reserved = new byte[16];

  public TickRec()
  {
    // Major type 1, minor type 0, label position 3.
    this((byte)1, (byte)0, (byte)3);
  }

  public final String toString()
  {
    // Prints the eleven constructor fields; autoWrap, alignment and reserved are left out.
    StringBuilder sb = new StringBuilder();
    sb.append("[TickRec majorType:").append(this.majorType);
    sb.append(", minorType:").append(this.minorType);
    sb.append(", labelPosition:").append(this.labelPosition);
    sb.append(", backMode:").append(this.backMode);
    sb.append(", labelColor:").append(this.labelColor);
    sb.append(", colorIndex:").append(this.colorIndex);
    sb.append(", rotation:").append(this.rotation);
    sb.append(", labelRotationType:").append(this.labelRotationType);
    sb.append(", isLabelRotationAuto:").append(this.isLabelRotationAuto);
    sb.append(", isTextColorAuto:").append(this.isTextColorAuto);
    sb.append(", isTextBackgroundAuto:").append(this.isTextBackgroundAuto);
    sb.append("]");
    return sb.toString();
  }

  public TickRec(byte majorType, byte minorType, byte labelPosition) {
    // The chain fills backMode 1, labelColor 0, colorIndex 0, rotation 0, labelRotationType 0,
    // isLabelRotationAuto false and the two colour auto switches true.
    this(majorType, minorType, labelPosition, true, true);
  }

  private TickRec(byte majorType, byte minorType, byte labelPosition, boolean isLabelRotationAuto, boolean isTextColorAuto)
  {
    this(majorType, minorType, labelPosition, (byte)1, 0, (short)0, (short)0, (byte)0, false, true, true);
  }

  private TickRec(byte majorType, byte minorType, byte labelPosition, byte backMode, int labelColor, short colorIndex, short rotation, byte labelRotationType, boolean isLabelRotationAuto, boolean isTextColorAuto, boolean isTextBackgroundAuto)
  {
    this.majorType = majorType;
    this.minorType = minorType;
    this.labelPosition = labelPosition;
    this.backMode = backMode;
    this.labelColor = labelColor;
    this.colorIndex = colorIndex;
    this.rotation = rotation;
    this.labelRotationType = labelRotationType;
    this.isLabelRotationAuto = isLabelRotationAuto;
    this.isTextColorAuto = isTextColorAuto;
    this.isTextBackgroundAuto = isTextBackgroundAuto;
  }

  public final Object clone()
  {
    TickRec copy = new TickRec(this.majorType, this.minorType, this.labelPosition, this.backMode, this.labelColor, this.colorIndex, this.rotation, this.labelRotationType, this.isLabelRotationAuto, this.isTextColorAuto, this.isTextBackgroundAuto);
    copy.autoWrap = this.autoWrap;
    copy.alignment = this.alignment;
    return copy;
  }
}
