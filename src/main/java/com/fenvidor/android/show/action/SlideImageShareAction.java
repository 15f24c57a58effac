/*
 * Supplies the image for sharing one slide: the current slide, or in flow mode the single selected
 * slide. The image is taken from the slide view manager's bitmap for that slide when one exists,
 * and rendered afresh otherwise.
 */
package com.fenvidor.android.show.action;

import android.graphics.Bitmap;

import com.tf.show.doc.Slide;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.common.view.flow.FlowSlideView;
import com.fenvidor.android.show.view.SlideBitmaps;
import com.fenvidor.android.show.view.SlideViewManager;

import java.util.ArrayList;

public final class SlideImageShareAction
  extends BitmapShareAction
{
  public SlideImageShareAction(ShowActivity activity, int actionId)
  {
    super(activity, actionId);
  }
  
  public final Bitmap createBitmap(ShowActivity activity)
  {
    SlideViewManager localSlideViewManager = activity.getSlideViewManager();
    int i = activity.getSlideController().currentSlide;
    if (getShowActivity().getFlowState().flowMode)
    {
      ArrayList<Integer> localArrayList = ((FlowSlideView)getShowActivity().findViewById(R.id.show_ui_flow)).selectedIndices;
      // With zero or several slides selected in flow mode, the controller's current slide is kept.
      if (localArrayList.size() == 1) {
        i = localArrayList.get(0).intValue();
      }
    }
    // Cached bitmaps are looked up by slide id, so the index is converted first.
    Bitmap localBitmap = localSlideViewManager.getSlideBitmap(activity.getSlideController().getDocument().slideDocument.getSlideId(i));
    if (localBitmap != null) {
      return Bitmap.createBitmap(localBitmap);
    }
    Slide localSlide = activity.getSlideController().getDocument().slideDocument.showDoc.getSlide(i);
    // With no cached bitmap, the slide is rendered at 493 by 385 pixels in 32-bit ARGB.
    return SlideBitmaps.createSlideBitmap(activity.getShapeRenderer(), localSlide, 493, 385, Bitmap.Config.ARGB_8888);
  }
}
