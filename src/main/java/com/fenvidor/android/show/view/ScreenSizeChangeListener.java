/*
 * On execution, reapplies the zoom only if it has changed, and does that work on the UI thread.
 */
package com.fenvidor.android.show.view;

import com.fenvidor.android.show.ShowViewerActivity;
import com.fenvidor.android.show.widget.ActionListener;

public final class ScreenSizeChangeListener implements ActionListener {
  final ShowViewerActivity activity;

  public ScreenSizeChangeListener(ShowViewerActivity activity) {
      this.activity = activity;
  }

  @Override
  public final void onExecute() {
    if (activity.getZoomController().isZoomChanged()) {
      activity.postOnUiThread(new Runnable() {
        @Override
        public final void run() {
          // Zoom is applied first, so the relayout and redraw that follow use the new scale.
          activity.getZoomController().applyZoom();
          activity.getSlideContainer().requestLayout();
          activity.getSlideContainer().invalidate();
        }
      });
    }
  }
}
