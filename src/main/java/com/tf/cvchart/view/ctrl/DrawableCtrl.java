/*
 * Element controller that owns one Shape and draws it as a styled outline, using the text, title
 * and link records of its ChartElement model. Shapes arrive through setShape or setShapeAt. Both
 * hand a previous GeneralPath back to PathPool, so a path passed in belongs to this controller
 * until it is replaced. getBounds and the three info getters read straight from the current shape
 * and the model.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.common.util.PathPool;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.rec.BoundsRec;
import com.tf.cvchart.doc.rec.FillEffect;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.ElementRenderer;
import com.tf.cvchart.view.abs.ChartDrawer;
import juvu.awt.Rectangle;
import juvu.awt.Shape;
import juvu.awt.geom.GeneralPath;

public class DrawableCtrl extends ElementCtrl
{
  protected Shape shape;

  /**
   * Besides the shape, this records which series and point the shape belongs to, and ElementCtrl's
   * lookups use those indices.
   */
  public final void setShapeAt(int seriesIndex, int pointIndex, Shape shape) {
    this.seriesIndex = seriesIndex;
    this.pointIndex = pointIndex;
    
    // return the replaced path to the pool
    if (this.shape instanceof GeneralPath) {
      PathPool.release((GeneralPath) this.shape);
    }
    this.shape = shape;
  }
  
  public final void setShape(Shape shape)
  {
    // Does the same pool release as setShapeAt, but leaves seriesIndex and pointIndex unchanged.
    if (this.shape instanceof GeneralPath) {
      PathPool.release((GeneralPath) this.shape);
    }
    
    this.shape = shape;
  }

  @Override
  public void render(ChartDrawer<?> drawer)
  {
    // Nothing is drawn when both the element and the series' data labels are hidden; see
    // ElementCtrl.isDataVisible.
    if (isDataVisible()) {
      ChartElement chartElement = (ChartElement) model;
      drawer.drawStyledOutline(this.shape, 
                              chartElement.text, 
                              chartElement.title, 
                              chartElement.link);
    }
  }

  @Override
  public final Rectangle getBounds() {
    // shape starts null, so a shape must be set before bounds are asked for.
    return this.shape.getBounds();
  }
  
  public final Shape getShape() {
    return this.shape;
  }

  public final BoundsRec getLabelInfo() {
    return ((ChartElement)model).text;
  }

  public final LineFormatRec getValueInfo() {
    return ((ChartElement)model).title;
  }

  public final FillEffect getSymbolInfo() {
    return ((ChartElement)model).link;
  }

  public DrawableCtrl(ChartDoc model, ViewNode parent)
  {
    super(model, parent);
    // Subclasses such as AreaCtrl and BarCtrl replace this view after calling super.
    this.view = new ElementRenderer(this);
  }

}
