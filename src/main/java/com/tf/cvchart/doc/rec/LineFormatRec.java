/*
 * Line-style record with pattern, weight, colour index, an RGB value, an optional MSOColor and
 * auto and draw switches. resolveColor turns the MSOColor into RGB against a DrawingContainer,
 * while isCustom and isDefault test the record against different baselines.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.MSOColor;

import juvu.awt.Color;

public final class LineFormatRec extends ChartDoc
{
  public MSOColor color;
  public int colorValue;
  public short lineColorIndex;
  public short linePattern;
  public short lineWeight;
  public boolean isAuto;
  public boolean isDraw;

  /**
   * Gives pattern 5 with auto and draw on, so isCustom is true because isAuto is set, and
   * isDefault is false because the pattern is not 0.
   */
  public LineFormatRec()
  {
    this((short)5);
  }

  private LineFormatRec(int colorValue, short lineColorIndex, short linePattern, short lineWeight, boolean isAuto, boolean isDraw)
  {
    this.colorValue = colorValue;
    this.linePattern = linePattern;
    this.lineWeight = lineWeight;
    this.lineColorIndex = lineColorIndex;
    this.isAuto = isAuto;
    this.isDraw = isDraw;
  }

  public final boolean hasColor()
  {
    return this.color != null;
  }

  public LineFormatRec(short linesPattern)
  {
    this(linesPattern, true, true);
  }

  public LineFormatRec(short linePattern, boolean isAuto, boolean isDraw) {
    this(Color.black.getRGB(), (short)0, linePattern, (short)0, isAuto, isDraw);
  }

  /**
   * Returns -1 when no MSOColor is set, otherwise that colour resolved with alpha 255; colorValue
   * is not used.
   */
  public final int resolveColor(DrawingContainer drawingContainer) {
    if (hasColor()) {
      return this.color.toColorWithAlpha(drawingContainer, 255).getRGB();
    }
    return -1;
  }

  /**
   * LineFormatRec(true) passes isDefault: black, pattern 0, weight 0, index 0, with auto and draw
   * on.
   */
  public LineFormatRec(boolean isAuto) {
    this((short)0, isAuto, true);
  }

  /**
   * Colours, colour index and isDraw are left as they are, and isCustom then returns false.
   */
  public final void reset()
  {
    this.linePattern = 5;
    this.lineWeight = 0;
    this.isAuto = false;
  }

  public final boolean isCustom()
  {
    return (this.isAuto) || (this.linePattern != 5);
  }

  public final Object clone()
  {
    LineFormatRec lineFormatRec = new LineFormatRec(this.colorValue, this.lineColorIndex, this.linePattern, this.lineWeight, this.isAuto, this.isDraw);

    if (hasColor()) {
      lineFormatRec.color = this.color.copy();
    }
    return lineFormatRec;
  }

  /**
   * The MSOColor field is not compared.
   */
  public final boolean isDefault()
  {
    if (this.colorValue != Color.black.getRGB()) return false;
    if (this.linePattern != 0) return false;
    if (this.lineWeight != 0) return false;
    if (!this.isAuto) return false;
    if (!this.isDraw) return false;
    if (this.lineColorIndex != 0) return false;

    return true;
  }

  public final String toString() {
    String colorString = hasColor() ? ", MSOColor:" + this.color.toString() : ", MSOColor:null";
    return "[LineFormatRec : isAuto:" + this.isAuto + ", isDraw:" + this.isDraw + ", Color:" + this.colorValue + ", LineColorIndex:" + this.lineColorIndex + ", LinePattern:" + this.linePattern + ", LineWeight:" + this.lineWeight + colorString + "]";
  }
}
