/*
 * Turns a shape the caller already holds into a view-space rectangle inside a FlowSlideView, where
 * slides are laid out one after another and the view scrolls vertically by offsetY. getBounds
 * scales the shape's document rectangle to the view width. It then shifts the result by the
 * rectangle of the slide that owns the shape, found by that slide's index in its document.
 * getRotation folds horizontal and vertical flips into one signed angle.
 */
package com.fenvidor.android.show.tracker;

import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.util.ShowUtil;
import com.fenvidor.android.common.widget.track.TrackBoundsProvider;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowImageUtils;
import com.fenvidor.android.show.common.view.flow.FlowSlideView;

import juvu.awt.Dimension;

/**
 * Bounds provider for FlowSlideView. It does no hit testing and cannot move anything, because
 * findAt always returns null and canRotate is always false. It only reports bounds and
 * rotation for shapes the caller already holds.
 */
public final class FlowSlideShapeTracker implements TrackBoundsProvider
{
    protected FlowSlideView slideView;

    public FlowSlideShapeTracker(FlowSlideView slideView)
    {
        this.slideView = slideView;
    }

    @Override
    public final Object findAt(float x, float y)
    {
        return null;
    }

    @Override
    public final RectF getBounds(Object target)
    {
        IShape shape = (IShape)target;
        RectF rectF = new RectF();
        // The slide size is taken at scale 1.0, so the factor passed on is view width over
        // document width. For example, a 1080-pixel-wide view and a 720-unit slide give 1.5.
        Dimension size = ((ShowActivity)this.slideView.getContext()).getSlideController().getDocument().slideDocument.getSlideSize(1.0F);
        ShowImageUtils.toShapeRect(shape, rectF, (float)this.slideView.getWidth() / size.width);
        // The top-level shape's container is cast to Slide, so the shape must sit on a slide. Its
        // index picks which slide rectangle the shape is offset into.
        Slide slide = (Slide) ShapeUtil.findTopLevelShape(shape).getContainer();
        int i = slide.showDoc.getSlides().indexOf(slide);
        Rect bounds = new Rect();
        this.slideView.getSlideRect(i, bounds);
        rectF.left += bounds.left;
        rectF.right += bounds.left;
        // Vertical edges also subtract offsetY so the rectangle follows the scrolled position,
        // while horizontal edges only add the slide's left.
        rectF.top = (rectF.top + (bounds.top - this.slideView.offsetY));
        rectF.bottom = (rectF.bottom + (bounds.top - this.slideView.offsetY));
        return rectF;
    }

    @Override
    public final float getRotation(Object object)
    {
        IShape shape = (IShape)object;
        float rotate = (float)shape.getRotation();
        // With rotation 30, flipH gives -30. Adding flipV then gives -(-30 + 180) = -150, and
        // flipV alone gives -(30 + 180) = -210.
        if (shape.isFlipH())
        {
            rotate = -rotate;
        }
        if (shape.isFlipV())
        {
            rotate = -(rotate + 180.0F);
        }
        return rotate;
    }

    @Override
    public final boolean canRotate(Object target)
    {
        return false;
    }

    @Override
    public final void applyChange(Object target, float dx, float dy)
    {

    }
}
