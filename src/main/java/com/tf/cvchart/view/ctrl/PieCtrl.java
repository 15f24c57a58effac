/*
 * Chart3dCtrl variant for a pie slice that adds a slice count, a scale, a label switch, a
 * highlight flag and a separate pie outline shape. setPieParams forwards to setDepthParams, always
 * with series 0 and shape2 set to 2, whatever values are passed for those. getDepth is looked up
 * from sliceCount alone.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.util.CodeTranslator;
import com.tf.cvchart.view.ctrl.chart3d.Projection3D;
import juvu.awt.Shape;

public final class PieCtrl extends Chart3dCtrl
{
  public PieCtrl(ChartDoc model, ViewNode parent)
  {
    super(model, parent);
  }
  
  int sliceCount;
  public double scale = 1.0;
  public boolean showLabels = true;
  public Shape pieShape;
  public boolean highlighted = false;

  public final void setPieParams(int seriesIndex, int pointIndex, Shape shape,
      float depth, byte shape2, Projection3D chartModel, int sliceCount, Shape pieShape, double scale)
  {
    this.setDepthParams(0, pointIndex, shape, depth, (byte) 2, chartModel);
    this.sliceCount = sliceCount;
    this.pieShape = pieShape;
    this.scale = scale;
  }
  
  @Override
  public final int getDepth()
  {
    // The point and the trend-line flag are fixed, so every slice with the same sliceCount gets
    // the same value.
    return CodeTranslator.lookup((byte) 0, sliceCount, -1, false);
  }

  @Override
  public final boolean hasDepth() {
    // Always false, so the projection's back-face test is never consulted for pies.
    return false;
  }
}
