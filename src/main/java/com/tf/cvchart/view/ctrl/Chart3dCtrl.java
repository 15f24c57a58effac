/*
 * Drawable element that also carries depth data. setDepthParams stores the shape through
 * setShapeAt and records depth, shape2 and a Projection3D, which hasDepth later asks for its
 * back-face state. Its own render draws nothing, unlike the inherited outline drawing.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.view.SeriesRenderer;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.chart3d.Projection3D;
import juvu.awt.Shape;

public class Chart3dCtrl extends DrawableCtrl
{  
  private Projection3D chartModel;
  public float depth;
  public byte shape2;

  public Chart3dCtrl(ChartDoc model, ViewNode parent)
  {
    super(model, parent);
    // Overwrites the ElementRenderer view that the DrawableCtrl constructor just set.
    view = new SeriesRenderer(this);
  }
  
  
  public final void setDepthParams(int seriesIndex, int pointIndex, Shape shape, float depth, byte shape2, Projection3D chartModel)
  {
    this.setShapeAt(seriesIndex, pointIndex, shape);
    this.depth = depth;
    this.shape2 = shape2;
    this.chartModel = chartModel;
  }
    
  @Override
  public final void render(ChartDrawer<?> drawer)
  {
  }
  
  public boolean hasDepth() {
    // setDepthParams must run first, because chartModel stays null until then.
    return chartModel.isBackFace();
  }

}
