/*
 * Builds and draws one segment per data point for a series controller. build clears the inherited
 * shape list and walks every series when bubble sizes and an axis view of kind 2 both exist,
 * otherwise only series 0. For each point it maps a top and a bottom value at the same position
 * through the axis group's CoordinateMapper and stores the projected pair with addShape. drawLines
 * later fills the stored geometries with the line format from the series' xAxisLabels record,
 * filtered by series and point when asked.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateMapper;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint3D;
import com.tf.cvchart.view.ctrl.data.ChartDataPoint;
import com.tf.cvchart.view.ctrl.data.ShapeData;
import com.tf.cvchart.view.ctrl.data.DataSource;
import juvu.awt.geom.Point2D;

public final class LineCtrl extends ShapeCtrl
{
  public LineCtrl(ChartDoc model, ViewNode parent)
  {
    super(model, parent);
  }
  
  
  public final void drawLines(int seriesIndex, int filterIndex, ChartDrawer<?> drawer)
  {
    LineFormatRec line = getLineFormat();
    int shapeCount = shapes.size();
    
    for (int i = 0; i < shapeCount; i++) {
      ShapeData shape = shapes.get(i);
      // A negative seriesIndex draws every stored shape. Otherwise only that series' shapes are
      // drawn, and a filterIndex of zero or more narrows them to that one point.
      if (seriesIndex < 0) {
        drawer.drawFill(shape.geometry, line, new ChartDataPoint());
      } else if (shape.seriesIndex == seriesIndex) {
        if (filterIndex < 0 || filterIndex >= 0
            && shape.pointIndex == filterIndex) {
          drawer.drawFill(shape.geometry, line, new ChartDataPoint());
        }
      }
    }
  }


  public final void build()
  {
    shapes.clear();
    
    // The parent must be a ChartSeriesController whose grandparent is an AxisGroup, or these casts
    // throw.
    ChartSeriesController valuesController = (ChartSeriesController)parent;
    AxisGroup axisGroup = ((AxisGroup)valuesController.parent.parent);
    DataSource dataSource = valuesController.dataModel;
    CoordinateMapper coordinates = axisGroup.coordinates;
    int pointCount = dataSource.getPointCount();
    
    boolean hasBubbles = valuesController.hasBubbleSizes();
    boolean hasZ = hasBubbles
        && axisGroup.getAxisView((byte) 2) != null;
    boolean isOverlap = valuesController.isSeriesOverlap();
    // Without the extra axis, only series 0 is built even when the data holds more.
    int seriesCount = hasZ ? dataSource.getSeriesCount() : 1;

    for (int i = 0; i < seriesCount; ++i)
    {
      for (int j = 0; j < pointCount; ++j)
      {
        Double x = dataSource.getValue((byte) 1, i, j);
        Double y = dataSource.getValue((byte) 0, i, j);
        Double v = y;

        // With the extra axis, the top is the point's own value, with null counted as 0. Otherwise
        // the top is this point's range end, floored at 0, so a range end of -3 gives 0 and 7
        // gives 7.
        if (hasZ) {
          v = v == null ? 0.0 : v.doubleValue();
        } else {
          v = Math.max(dataSource.getRangeEnd(j), 0.0);
        }
        
        // The bottom is the range start capped at 0, so each segment reaches zero: a range start
        // of 2 gives 0, and -5 gives -5.
        double minV = Math.min(0.0, dataSource.getRangeStart(j));
        
        // A missing x value falls back to the point index j, and i + 1 goes in as the second
        // coordinate.
        PlotPoint start = coordinates.toPoint3D(x != null ? x.doubleValue() : j, i + 1, v, true, true);
        PlotPoint end = coordinates.toPoint3D(x != null ? x.doubleValue() : j, i + 1, minV, true, true);
        
        // The casts rely on toPoint3D returning PlotPoint3D in these cases.
        if (hasZ || hasBubbles) {
          PlotPoint3D startPt3D = (PlotPoint3D) start;
          PlotPoint3D endPt3D = (PlotPoint3D) end;
          double delta = valuesController.getValueController().renderer.getScaleWidth();
          // Both ends move back along z by the value controller's scale width, halved when series
          // overlap. For example, a width of 10 shifts z by 10, or by 5 with overlap.
          if (isOverlap) delta /= 2.0;
          startPt3D.z -= delta;
          endPt3D.z -= delta;
        }
        
        Point2D shapeBounds1 = coordinates.toOutputShape(start);
        Point2D shapeBounds2 = coordinates.toOutputShape(end);
        // i is passed as the shape's series index, which drawLines compares against its
        // seriesIndex argument.
        addShape(i, shapeBounds1.getX(), shapeBounds1.getY(), shapeBounds2.getX(), shapeBounds2.getY());
      }
    }
  }


  @Override
  public final LineFormatRec getLineFormat()
  {
    ChartSeries2 model = (ChartSeries2)this.model;
    return model.xAxisLabels.lineRec;
  }
}
