/*
 * Clears the flow view's overlay target when the shape reported as changed is the one the overlay
 * is tracking.
 */
package com.fenvidor.android.show.view;

import com.tf.drawing.IShape;
import com.fenvidor.android.common.widget.track.OnTrackChangeListener;
import com.fenvidor.android.show.ShowViewerActivity;

public final class FlowChangeListener implements OnTrackChangeListener {
  final ShowViewerActivity activity;

  public FlowChangeListener(ShowViewerActivity activity) {
      this.activity = activity;
  }

  @Override
  public final void onChanged(Object changed, Object waschanged) {
    // The changed object must be an IShape or null; anything else fails the cast.
    IShape itd = (IShape) changed;
    if (activity.getFlowSlideView().overlay.target != null) {
      IShape tracked = activity.getFlowSlideView().overlay.target;
      if (itd != null && tracked.equals(itd)) {
        activity.getFlowSlideView().overlay.setTarget(null);
      }
    }
  }
}
