/*
 * Drawable piece of a pie slice holding angles, an inner radius, boundary points and a shapeType
 * byte that toString turns into a name. It is drawn through a LineRenderer view. Its render
 * repeats DrawableCtrl's outline drawing, and its isDataVisible hides it entirely when the series
 * controller two levels up has bubble sizes.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.view.LineRenderer;
import com.tf.cvchart.view.abs.ChartDrawer;
import juvu.awt.geom.Point2D;

public final class PieShapeCtrl extends DrawableCtrl
{
  public Point2D[] segments;
  public double startAngle = 0;
  public double endAngle = 0;
  public double innerRadius = 0;
  public byte shapeType;
  
  public PieShapeCtrl(ChartDoc model, ViewNode parent)
  {
    super(model, parent);
    view = new LineRenderer(this);
  }
  @Override
  public final void render(ChartDrawer<?> drawer) {
    if(isDataVisible()) {
      ChartElement chartElement = (ChartElement) model;
      drawer.drawStyledOutline(this.shape, 
          chartElement.text, 
                              chartElement.title, 
                              chartElement.link);
    }
  }
  @Override
  public final boolean isDataVisible() {
    ChartSeriesController seriesCtrl = (ChartSeriesController) parent.parent;
    // Series with bubble sizes never show these shapes, whatever the element or data-label
    // visibility says.
    if(seriesCtrl.hasBubbleSizes()) {
      return false;
    } else {
      return super.isDataVisible();
    }
  }
  
  @Override
  public final String toString() {
    String typeName;    
    String shapeName = "@ElementPieShapeView cateegory index : " + this.pointIndex + " ::";
    // Types 0 to 4 have names, and any other value leaves only the prefix. For example, shapeType
    // 2 at point 3 gives the prefix with index 3 followed by ArcStart.
    switch (this.shapeType) {
      case 0:    
          typeName = "SliceStart";
          break;
      case 1: typeName = "SliceEnd"; break;
      case 2: typeName = "ArcStart"; break;
      case 3: typeName = "ArcEnd";   break;
      case 4: typeName = "PieTop";   break;
      default: typeName = "";
    }
    return shapeName +  typeName;
  }
}
