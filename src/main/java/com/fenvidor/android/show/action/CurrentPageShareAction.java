/*
 * Supplies the image for sharing the current page: a thumbnail built from the first shape in the
 * activity's current shape list, with null passed to the thumbnail builder when that list is
 * empty.
 */
package com.fenvidor.android.show.action;

import android.graphics.Bitmap;

import com.tf.drawing.ShapeList;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowImageUtils;

public final class CurrentPageShareAction
  extends BitmapShareAction
{
  public CurrentPageShareAction(ShowActivity activity, int actionId)
  {
    super(activity, actionId);
  }
  
  public final Bitmap createBitmap(ShowActivity activity)
  {
    ShapeList localShapeList = activity.getCurrentShapes();
    return ShowImageUtils.createShapeThumbnail(activity, localShapeList.size() > 0 ? localShapeList.getShape(0) : null);
  }
}
