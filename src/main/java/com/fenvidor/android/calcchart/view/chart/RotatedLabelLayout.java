/*
 * Measures rotated chart labels by projecting their sizes through an angle taken from flags, in
 * degrees. The values come from the root drawer's getScaledColor, measureTextWidth and
 * getStringIndex results for each label index.
 */
package com.fenvidor.android.calcchart.view.chart;

import android.graphics.Canvas;

import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.abs.TextLayoutContext;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.FontTable;

/**
 * This class is to calculate line height and text width.
 */
public final class RotatedLabelLayout extends TextLayoutContext {
  private ChartDrawer<Canvas> renderer;

  public RotatedLabelLayout(FontTable fontTable, ColorPalette palette, ChartDrawer<Canvas> renderer) {
    super(fontTable, palette);
    this.renderer = renderer;
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public final float getCharWidth(int index) {
    // flags is used as degrees here: 30 gives PI/6, so the ascent term is scaled by sin = 0.5.
    double angle = flags * Math.PI / 180;
    // This is the getScaledColor term, scaled by the label's current scale and projected through
    // the sine of the angle.
    float ascent = (float) (renderer.getScaledColor(index, textControl.scale) * Math.sin(angle));
    float textWidth = (float) (renderer.measureTextWidth(null, index, true, false) * Math.cos(angle));
    return ascent + textWidth;
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public final float getLineHeight(int index) {
    double angle = flags * Math.PI / 180;
    // The getScaledColor term only counts below 90 degrees. At flags 90 the angle equals PI/2 and
    // the term is 0, while at flags 0 it counts in full.
    float ascent = (angle < Math.PI / 2) ? (float) (renderer.getScaledColor(index, textControl.scale) * Math.cos(angle)) : 0;
    // cos(PI/2 - angle) equals sin(angle), so this term is zero at 0 degrees and full width at 90
    // degrees.
    float textHeight = (float) (renderer.measureTextWidth(null, index, true, false) * Math.cos(Math.PI / 2 - angle));
    // The gap is 20% of the "M" value from getStringIndex, rounded, with a floor of 6. For
    // example, a value of 20 gives 4, which is raised to 6.
    int lineGap = Math.round(0.2f * renderer.getStringIndex(index, "M"));
    return ascent + textHeight + Math.max(6, lineGap);
  }
}
