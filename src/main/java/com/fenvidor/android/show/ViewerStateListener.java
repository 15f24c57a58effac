/*
 * Keeps selection visuals in step with the viewer's current shapes each time the state changes. If
 * the flow view is available, its overlay targets the first shape, or null when there are none,
 * and is redrawn on the calling thread. A task posted to the UI thread then does the same for the
 * current slide's first tracker. When no shapes remain and no drag is in progress, it also leaves
 * action mode. Exceptions in the posted part are printed and swallowed.
 */
package com.fenvidor.android.show;

import com.tf.drawing.ShapeList;
import com.fenvidor.android.common.widget.track.TrackDrawable;
import com.fenvidor.android.show.common.view.flow.FlowSlideView;
import com.fenvidor.android.show.event.StateChangeEvent;
import com.fenvidor.android.show.event.StateChangeListener;
import com.fenvidor.android.show.widget.MultiTrackerView;

import java.util.ArrayList;

final class ViewerStateListener implements StateChangeListener<ArrayList<Long>> {

	private final ShowViewerActivity activity;

	public ViewerStateListener(final ShowViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStateChanged(StateChangeEvent<ArrayList<Long>> event) {

		// The flow view is touched only when the flow state reports it available, and only if the
		// view exists in the layout.
		if (activity.getFlowState().flowAvailable) {
			final FlowSlideView slide = (FlowSlideView) activity.findViewById(R.id.show_ui_flow);
			if (slide != null) {
				ShapeList shapeList = activity.getCurrentShapes();
				if (shapeList.size() > 0) {
					slide.overlay.setTarget(shapeList.getShape(0));
				} else {
					slide.overlay.setTarget(null);
				}
				slide.invalidate();
				slide.refresh();
			}
		}

		// The tracker update is posted, so it runs after this method returns and reads the shapes
		// current at that later moment.
		activity.postOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					MultiTrackerView tracker = activity.getCurrentSlideView();
					if (tracker != null) {
						ShapeList shapeList = activity.getCurrentShapes();
						TrackDrawable td = tracker.getTracker(0);
						if (td != null) {
							if (shapeList.size() > 0) {
								td.setTarget(shapeList.getShape(0));
							} else {
								td.setTarget(null);
							}
						}
						if (shapeList.size() == 0) {
							// Action mode is left open while a drag is in progress, even when the
							// selection is empty.
							if(!activity.getTouchDispatcher().currentGestureHandler().isDragging) {
								activity.exitActionMode();
							}
						}
						if (shapeList.size() > 0) {
							tracker.setSelectedTracker(0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
