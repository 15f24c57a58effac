package com.fenvidor.android.calc.view;

import android.content.Context;

import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.common.widget.track.TrackGeometry;
import com.fenvidor.android.drawing.edit.DrawingTrackerView;

public class CalcTrackerView extends DrawingTrackerView {

    public CalcTrackerView(Context context) {
        super(context);
    }


    /**
     * A non-null geometry installs a ShapeSelectionTracker with handles sized from resources; null
     * removes the tracker.
     */
    public void setShapeBoundsAdapter(TrackGeometry shapeBoundsAdapter) {
        if (shapeBoundsAdapter != null) {
            Context context = this.getContext();
            int controlSize = (int) context.getResources().getDimension(R.dimen.object_control_handler_size);
            // The context must be a CalcViewerActivity for this cast.
            ShapeSelectionTracker shapeSelectionTracker = new ShapeSelectionTracker((CalcViewerActivity) context, shapeBoundsAdapter, controlSize);
            // The tracker is its own listener.
            shapeSelectionTracker.listener = shapeSelectionTracker;
            this.setTracker(shapeSelectionTracker);
        } else {
            this.setTracker(null);
        }
    }
}
