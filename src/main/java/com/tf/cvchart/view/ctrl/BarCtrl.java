/*
 * Drawable element controller that swaps the inherited ElementRenderer view for a MarkerRenderer
 * bound to itself.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.view.MarkerRenderer;

public final class BarCtrl extends DrawableCtrl
{
  public BarCtrl(ChartDoc model, ViewNode parent)
  {
    super(model, parent);
    view = new MarkerRenderer(this);
  }

}
