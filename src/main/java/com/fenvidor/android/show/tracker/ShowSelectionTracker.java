/*
 * Draws the selection frame for the shape set as target. The frame is placed by the
 * TrackBoundsProvider the superclass holds and turned by the tracked rotation. setTarget accepts a
 * shape only when the activity's current slide index exists in its slide document. draw enlarges
 * tiny boxes to twice the handle radius, then picks a text frame or an object frame from the
 * activity's ShowModeController.
 */
package com.fenvidor.android.show.tracker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.tf.drawing.IShape;
import com.fenvidor.android.common.util.SelectionDrawables;
import com.fenvidor.android.common.widget.track.TrackBoundsProvider;
import com.fenvidor.android.common.widget.track.TrackSelectionDrawable;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowModeController;
import com.fenvidor.android.show.ShowViewerActivity;
import com.fenvidor.android.show.doc.SlideDocument;

public final class ShowSelectionTracker extends TrackSelectionDrawable
{
    /**
     * Cast to ShowViewerActivity when a target is set and when drawing.
     */
    protected Context context;

    public ShowSelectionTracker(Context context, TrackBoundsProvider boundsProvider)
    {
        super(context, boundsProvider);
        this.context = context;
    }

    @Override
    public final void setTarget(Object target)
    {
        IShape shape = (IShape)target;
        ShowActivity mActivity = (ShowViewerActivity)this.context;
        SlideDocument document = mActivity.getSlideController().getDocument().slideDocument;
        int idx = mActivity.getSlideController().currentSlide;
        // A null document or a missing current slide leaves the previous target in place.
        if ((document != null && document.hasSlide(idx)))
        {
            super.setTarget(shape);
        }
    }

    @Override
    public final void draw(Canvas canvas)
    {
        if (this.target != null)
        {
            RectF rect = this.bounds;
            float left = rect.left;
            float top = rect.top;
            float right = rect.right;
            float bottom = rect.bottom;
            float dx = this.handleRadius * 2.0F;
            // Grow the box to at least the handle size so tiny shapes stay visible
            float f2 = (right - left) - dx;
            if (f2 < 0.0F)
            {
                float half = f2 * 0.5F;
                left += half;
                right -= half;
            }
            float f3 = (bottom - top) - dx;
            if (f3 < 0.0F)
            {
                float half = f3 * 0.5F;
                top += half;
                bottom -= half;
            }

            canvas.save();
            // The rotation pivots on the enlarged box's center, so small shapes turn about their
            // own middle.
            canvas.rotate(this.rotation, (right - left) * 0.5F + left, (bottom - top) * 0.5F + top);

            ShowActivity context = (ShowViewerActivity)this.context;
            // Without a context the mode cannot be read, so the object frame is used.
            if (context != null)
            {
                ShowModeController hostController = context.getModeController();
                // Text focus or a pending selection shows the text frame; otherwise the object
                // frame is shown.
                if (hostController.hasTextFocus() || hostController.selectionPending)
                {
                    SelectionDrawables.drawTextSelection(canvas, (int)left, (int)top, (int)right, (int)bottom);
                }
                else
                {
                    SelectionDrawables.drawObjSelection(canvas, (int)left, (int)top, (int)right, (int)bottom);
                }
            }
            else
            {
                SelectionDrawables.drawObjSelection(canvas, (int)left, (int)top, (int)right, (int)bottom);
            }
            canvas.restore();
        }
    }
}
