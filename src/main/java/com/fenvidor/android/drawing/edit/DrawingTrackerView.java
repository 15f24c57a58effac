/*
 * Puts a selection tracker over drawing shapes. setShapeBoundsAdapter wraps a RotationAdapter in a
 * TrackSelectionDrawable and installs it on the inherited TrackerView. The two setTarget methods
 * then point that installed tracker at one shape or at a shape list. Until an adapter has been
 * installed, the target setters do nothing, so setShapeBoundsAdapter must be called first.
 */
package com.fenvidor.android.drawing.edit;

import android.content.Context;
import android.util.AttributeSet;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.fenvidor.android.common.app.ScreenConfig;
import com.fenvidor.android.common.widget.track.OnTrackChangeListener;
import com.fenvidor.android.common.widget.track.TrackDrawable;
import com.fenvidor.android.common.widget.track.TrackSelectionDrawable;
import com.fenvidor.android.common.widget.track.TrackerView;

public class DrawingTrackerView extends TrackerView {

    public DrawingTrackerView(Context context) {
        super(context);
    }

    public DrawingTrackerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawingTrackerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShapeBoundsAdapter(
            RotationAdapter shapeAdapter,
            OnTrackChangeListener<IShape> onTrackChangeListener) {
        // A null adapter removes the tracker, and both target setters become no-ops after that.
        // The size argument is 5% of averageDpi truncated to int, so 320 dpi gives 16.
        if (shapeAdapter != null) {
            TrackSelectionDrawable<IShape> selection = new TrackSelectionDrawable<>(
                    getContext(), shapeAdapter, (int) (ScreenConfig.averageDpi * 0.05f));
            selection.listener = onTrackChangeListener;
            setTracker(selection);
        } else {
            setTracker(null);
        }
    }

    public void setTargetShape(IShape shape) {
        if (tracker != null) {
            ((TrackDrawable) tracker).setTarget(shape);
        }
    }

    public void setTargetShapes(ShapeList shapes) {
        if (tracker != null) {
            ((TrackDrawable) tracker).setTarget(shapes);
        }
    }
}
