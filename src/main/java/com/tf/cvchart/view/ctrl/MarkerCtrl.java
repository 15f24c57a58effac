/*
 * Element controller for a point marker. Its own render is empty and its view is a ValueRenderer.
 * setMarkerShape keeps the shape together with an outline of it stroked at width 4. getDepth and
 * getOffset pick CodeTranslator table entries for the element's absolute series position, and
 * newDataPoint packs that offset into the ChartDataPoint it creates.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.util.CodeTranslator;
import com.tf.cvchart.view.ValueRenderer;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.data.ChartDataPoint;
import juvu.awt.BasicStroke;
import juvu.awt.Shape;
import juvu.awt.geom.Point2D;

public final class MarkerCtrl extends ElementCtrl
{
  /**
   * BasicStroke is immutable, so one shared instance serves every marker.
   */
  private static final BasicStroke defaultStroke = new BasicStroke(4.0F);
  
  public Shape markerShape;
  private Shape strokeShape;
  public Point2D markerPath;
  
  public MarkerCtrl(ChartDoc model, ViewNode parent)
  {
    super(model, parent);
    this.view = new ValueRenderer(this);
  }
  
  
  public final void setMarkerShape(Shape shape)
  {
    markerShape = shape;
    // strokeShape is derived from markerShape, so the two stay matched only when the marker shape
    // is set through this method rather than through the public field.
    strokeShape = defaultStroke.createStrokedShape(shape);
  }
  
  @Override
  public final void render(ChartDrawer<?> drawer)
  {
  }   

  @Override
  public final int getDepth() {
    short styleType = getStyleType();
    // Style types 4, 5 and 9 all give the fixed value 57. Any other type indexes primaryTable
    // directly by absolute location, so that location must lie within the table.
    if (styleType != 4 && styleType != 5 && styleType != 9) {
      return CodeTranslator.primaryTable[getAbsoluteLocation()];
    }
    return 57;
  }

  @Override
  public final int getOffset() {
    
    ChartSeriesController seriesController = (ChartSeriesController)parent.parent;
    // This follows the same trend-line rule as ElementCtrl.getDepth, but uses table 1, and subtype
    // 10 is not in this list.
    boolean isSubType1 = seriesController.getChartSubtype() == 4
                         || seriesController.getChartSubtype() == 8
                         || seriesController.getChartSubtype() == 15;
    
    if (seriesController.dataModel.getSeriesCount() == 1) {
      return CodeTranslator.lookup((byte) 1,
                                   getAbsoluteLocation(),
                                   pointIndex,
                                   seriesController.hasTrendLines());
    } else {
      return CodeTranslator.lookup((byte) 1,
                                   getAbsoluteLocation(),
                                   pointIndex,
                                   isSubType1 ? seriesController.hasTrendLines() : false);
    }
  }

  @Override
  public final ChartDataPoint newDataPoint() {
    // The offset is computed afresh for each new point, so it follows the current series count and
    // subtype.
    return new ChartDataPoint((short)0, getOffset());
  }

}
