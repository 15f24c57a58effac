package com.fenvidor.android.calcchart.view.chart;

import android.graphics.Paint;

import com.tf.cvchart.view.abs.ChartPen;

/**
 * Supplies the font ascent, the distance from the baseline to the top of characters.
 */
public final class ChartAscentMetrics extends ChartPen {
  private Paint.FontMetrics metrics;
  
  public ChartAscentMetrics(Paint.FontMetrics metrics) {
    this.metrics = metrics;
  }
  @Override
  public final float getWidth() {
    // Paint reports ascent as a negative offset above the baseline, so negating it gives a
    // positive height.
    return -metrics.ascent;
  }
}
