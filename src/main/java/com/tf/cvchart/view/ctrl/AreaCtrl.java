/*
 * Drawable element controller that swaps the inherited ElementRenderer view for a FillRenderer
 * bound to itself.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.view.FillRenderer;

public final class AreaCtrl extends DrawableCtrl
{
  public AreaCtrl(ChartDoc model, ViewNode parent)
  {
    super(model, parent);
    view = new FillRenderer(this);
  }
  
}
