/*
 * Plain view node drawn by a BoxRenderer, with a mode byte starting at 0.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.view.BoxRenderer;

public final class ItemCtrl extends ViewNode 
{
  public byte mode = 0;
  
  public ItemCtrl(ChartDoc model, ViewNode parent)
  {
    super(model, parent);
    view = new BoxRenderer(this);
  }
}
