/*
 * Turns gestures on a SlideView into shape selection, text-edit entry and action-mode updates for
 * the viewer activity, on top of TrackSelectionDrawable's tracking state (target, state, bounds,
 * rotation). Flings and scale gestures go to the activity's touch dispatcher, and downs and
 * scrolls let the ShowScrollView intercept touches again. A long press selects a shape, either by
 * selectAt or by the provider's hit test. Unless in slide-show mode, it then starts text editing
 * in a grouped child, a plain text shape or a table cell, and finally starts or refreshes the
 * action mode. Mode flags are read from and written to the activity's ShowModeController, so the
 * context must be a ShowViewerActivity.
 */
package com.fenvidor.android.show.tracker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.util.ShapePlaceholders;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.util.SelectionDrawables;
import com.fenvidor.android.common.widget.track.TrackSelectionDrawable;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.ShowActionModeCallback;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowImageUtils;
import com.fenvidor.android.show.ShowModeController;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.ShowViewerActivity;
import com.fenvidor.android.show.doc.SlideDocument;
import com.fenvidor.android.show.graphics.TableGeometry;
import com.fenvidor.android.show.widget.ShowScrollView;
import com.fenvidor.android.show.widget.SlideView;
import com.fenvidor.android.show.widget.TouchEventListener;
import com.fenvidor.android.show.widget.adapter.SlideShapeTracker;

import java.util.HashMap;

import juvu.awt.Point;
import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.RectangularShape;
import juvu.awt.geom.Point2D;

public final class ShowGestureTracker extends TrackSelectionDrawable implements TouchEventListener
{
    protected Context context;
    /**
     * Created on first use by getActionCallback and reused every time an action mode is started.
     */
    protected ActionMode.Callback actionCallback = null;

    /**
     * Supplies the scale used to map shape rectangles to view pixels, and performs the long-press
     * haptic feedback.
     */
    protected SlideView slideView;

    public ShowGestureTracker(Context context, SlideShapeTracker boundsProvider, int backgroundColor, SlideView slideView)
    {
        super(context, boundsProvider, backgroundColor);
        this.context = context;
        this.slideView = slideView;
    }

    @Override
    public final boolean onDown(MotionEvent event)
    {
        ShowScrollView scrollView = (ShowScrollView)((ShowViewerActivity)this.context).findViewById(R.id.show_ui_screen_scroller);
        if (scrollView != null)
        {
            // Passing false allows the parent scroller to intercept later events of this gesture,
            // so a drag that starts on the slide can still scroll it.
            scrollView.requestDisallowInterceptTouchEvent(false);
        }
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // The fling is forwarded only while the tracker state is 0. In any other state it is
        // swallowed, because true is returned either way.
        if (this.state == 0)
        {
            ((ShowViewerActivity)this.context).getTouchDispatcher().onFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        ShowScrollView scrollView = (ShowScrollView)((ShowViewerActivity)this.context).findViewById(R.id.show_ui_screen_scroller);
        if (scrollView != null)
        {
            scrollView.requestDisallowInterceptTouchEvent(false);
        }
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event)
    {
        ((ShowViewerActivity)this.context).fullScreener.toggle2();
        // Full-screen chrome is toggled first, then the superclass handles the tap as usual.
        return super.onSingleTapConfirmed(event);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event)
    {
        // Only while text editing with track state 0, the tap reselects whatever lies under it.
        // With no hit the action mode is closed; with a hit the bar is refreshed and text editing
        // ends, leaving an object selection.
        if ((getTrackState() == 0)
                && ((ShowViewerActivity)this.context).getModeController().isTextEditing())
        {
            this.selectAt(event.getX(), event.getY());
            setState(0);

            if (this.target == null)
                ((ShowViewerActivity)this.context).exitActionMode();
            else
            {
                ((ShowViewerActivity)this.context).updateActionBarItems();
                ((ShowViewerActivity)this.context).getModeController().endTextEdit();
            }
        }
        return super.onSingleTapUp(event);
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event)
    {
        return ((ShowViewerActivity)this.context).getTouchDispatcher().onDoubleTap(event);
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector)
    {
        // Span changes of 1 pixel or less return false, so the detector keeps accumulating
        // movement against the old span. For example, 300 to 300.6 is ignored, then 301.2 measures
        // 1.2 against 300 and is forwarded after resetting the tracker state to 0.
        if (Math.abs(scaleGestureDetector.getCurrentSpan() - scaleGestureDetector.getPreviousSpan()) > 1.0F)
        {
            setState(0);
            return ((ShowViewerActivity)this.context).getTouchDispatcher().onScale(scaleGestureDetector);
        }
        return false;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector)
    {
        return ((ShowViewerActivity)this.context).getTouchDispatcher().onScaleBegin(detector);
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector)
    {
       ((ShowViewerActivity)context).getTouchDispatcher().onScaleEnd(detector);
    }

    public final ShowViewerActivity getViewerActivity()
    {
        return (ShowViewerActivity)this.context;
    }

    @Override
    public final void updateFromTarget(final Object target)
    {
        // A null target skips the superclass measurement and only requests a redraw.
        IShape shape = (IShape)target;
        if (shape != null)
        {
            super.updateFromTarget(shape);
        }
        else
        {
            invalidateSelf();
        }
    }

    /**
     * Long press is the entry to editing: it selects a shape, tries to place a text caret inside
     * it, then syncs the action mode with the result. It ends by passing the event to the
     * superclass.
     */
    @Override
    public final void onLongPress(final MotionEvent e)
    {
        final ShowModeController m = getViewerActivity().getModeController();

        // Nothing happens while a selection is pending or in slide mode, not even haptic feedback.
        if ((!(m.selectionPending))
                && (!(m.isSlideMode())))
        {
            this.slideView.performHapticFeedback(0);
            if (m.isTextEditing())
            {
                this.selectAt(e.getX(), e.getY());
                this.setState(0);
            }
            else
            {
                // Outside text editing the provider's hit test decides. A hit switches on
                // text-editing mode before the shape becomes the target.
                IShape shape = (IShape)this.provider.findAt(e.getX(), e.getY());
                if (shape != null)
                {
                    m.setTextEditing(true);
                    selectShape(shape);
                    this.setState(0);
                }
            }

            IShape target = (IShape)this.target;

            if (target != null)
            {
                if (!(m.isSlideShowMode()))
                {
                    boolean isPicturePlaceholder = ShapePlaceholders.isPicturePlaceholder(target);
                    RectF targetRect = new RectF();
                    // The touch point is truncated to whole pixels before any hit test or
                    // transform.
                    Point2D.Double point = new Point2D.Double((int)e.getX(), (int)e.getY());
                    Point2D.Double point2 = new Point2D.Double();
                    // targetRect starts as the target's rectangle grown by 10 on each side at the
                    // slide view's scale. Later calls reuse it as scratch space.
                    ShowImageUtils.expandShapeRect(this.context, target, targetRect, this.slideView.scale, 10.0F, 10.0F);

                    if ((target instanceof GroupShape))
                    {
                        ShapeList shapeList = ShapeUtil.toShapeRange(((GroupShape)target).getChildren(), true);
                        int i = shapeList.size();
                        IShape candidate;
                        // Hit-test the children from the topmost one down; the point is mapped into each child's unrotated frame
                        search:
                        {
                            if (i > 0)
                            {
                                // Shape ID keys into this map give a child a second chance: a
                                // point outside its own rectangle can still hit its clip
                                // rectangle.
                                HashMap<Long, RectF> clipRectMap = getViewerActivity().clipRects;
                                i--;
                                while (i >= 0)
                                {
                                    candidate = shapeList.getShape(i);
                                    ShowImageUtils.expandShapeRect(this.context, candidate, targetRect, this.slideView.scale, 10.0F, 10.0F);
                                    Rectangle2D.Float candidateRect = new Rectangle2D.Float(targetRect.left, targetRect.top, (targetRect.right - targetRect.left), (targetRect.bottom - targetRect.top));
                                    // This undoes the candidate's rotation about its own center.
                                    // The loop below concatenates each enclosing group's inverse
                                    // rotation, so the outermost group's rotation is applied to
                                    // the point first and the child's own last. For example, a
                                    // child rotated 90 inside an unrotated group gets the point
                                    // turned by -90 about the child's center.
                                    AffineTransform viewToShape = AffineTransform.getRotateInstance(Math.toRadians(-(candidate.getRotation())), candidateRect.getCenterX(), candidateRect.getCenterY());

                                    IShape container = candidate;
                                    while ((container.getContainer() instanceof GroupShape))
                                    {
                                        container = (IShape)container.getContainer();
                                        ShowImageUtils.expandShapeRect(this.context, container, targetRect, this.slideView.scale, 10.0F, 10.0F);
                                        RectangularShape containerRect = new Rectangle2D.Float(targetRect.left, targetRect.top, (targetRect.right - targetRect.left), (targetRect.bottom - targetRect.top));
                                        viewToShape.concatenate(AffineTransform.getRotateInstance(Math.toRadians(-(container.getRotation())), containerRect.getCenterX(), containerRect.getCenterY()));
                                    }

                                    // point2 is the touch point in the candidate's unrotated
                                    // frame. It is tested against the candidate rectangle and
                                    // later reused as the caret position.
                                    viewToShape.transform(point, point2);

                                    if (!candidateRect.contains(point2.getX(), point2.getY()))
                                    {
                                        // A miss with no clip entry moves on to the next lower
                                        // child.
                                        if (!clipRectMap.containsKey(candidate.getShapeID()))
                                        {
                                            i--;
                                            continue;
                                        }
                                        // The candidate's rectangle is measured again because the
                                        // container loop overwrote targetRect with group
                                        // rectangles.
                                        ShowImageUtils.expandShapeRect(this.context, candidate, targetRect, this.slideView.scale, 10.0F, 10.0F);
                                        RectF clippedRect = clipRectMap.get(candidate.getShapeID());

                                        ShowUtils.computeClippedRect(this.slideView, targetRect, clippedRect, candidateRect);

                                        // The clipped rectangle's integer bounds are tested
                                        // against the same mapped point.
                                        if (!candidateRect.getBounds().contains(point2.getX(), point2.getY()))
                                        {
                                            i--;
                                            continue;
                                        }
                                    }
                                    // A hit leaves the search block with the candidate still set.
                                    break search;
                                }
                            }
                            // Reached when the list is empty or every child missed.
                            candidate = null;
                        }
                        // Text editing starts only for a hit child that has a polyline shape and
                        // is not a table, picture placeholder or control shape. While animating,
                        // the caret goes at the mapped point shifted by -1 on each axis; otherwise
                        // it goes at the raw touch point.
                        if (candidate != null && ShapeTypeUtil.hasPolylineShape(candidate) && (!(candidate instanceof ShowTableShape)) && (!(isPicturePlaceholder)) && (!(candidate instanceof CVHostControlShape)))
                        {
                            m.beginTextEdit(DocTextUtils.getTextDocument(candidate), m.animating ? new Point((int)point2.getX() - 1, (int)point2.getY() - 1) : new Point((int)e.getX(), (int)e.getY()), target, candidate);
                        }
                    }
                    else if (!(target instanceof CVHostControlShape)) {
                        if ((ShapeTypeUtil.hasPolylineShape(target)) && !(target instanceof ShowTableShape) && (!(isPicturePlaceholder)))
                        {
                            // For a rotated shape, the touch is mapped into the unrotated frame so
                            // the caret lands where the text is laid out.
                            if (target.getRotation() != 0.0E+000D)
                            {
                                RectangularShape rotatedRect = new Rectangle2D.Float(targetRect.left, targetRect.top, (targetRect.right - targetRect.left), (targetRect.bottom - targetRect.top));
                                AffineTransform.getRotateInstance(Math.toRadians(-(target.getRotation())), rotatedRect.getCenterX(), rotatedRect.getCenterY()).transform(point, point2);
                                point = point2;
                            }
                            m.selectTextForShape(DocTextUtils.getTextDocument(target), null, new Point((int)point.getX(), (int)point.getY()));
                        }
                        else if ((target instanceof ShowTableShape))
                        {
                            ShowTableShape tableShape = (ShowTableShape)target;

                            // Cell lookup uses raw event coordinates against a TableGeometry laid
                            // out fresh for this press.
                            float worldX = e.getX();
                            float worldY = e.getY();

                            TableGeometry geometry = new TableGeometry();
                            geometry.layout((ShowActivity)this.context, tableShape);
                            CellInfo cellInfo = geometry.findCellAt(tableShape, this.slideView.scale, worldX, worldY);

                            if (cellInfo != null)
                            {
                                TableCell cell = cellInfo.selectedCell;

                                if (cell != null)
                                {
                                    DefaultStyledDocument doc = cell.getTextBody().doc;
                                    // Empty cells start no text selection.
                                    if (doc.getLength() != 0)
                                    {
                                        doc.setShapeObject(tableShape);
                                        ShowClientTextbox showClientTextBox = (ShowClientTextbox)tableShape.getClientTextbox();

                                        // When the table has no client textbox carrying a text
                                        // document, one is created from the selected cell's
                                        // document before text is selected.
                                        if ((showClientTextBox != null ? showClientTextBox.textDoc : null) == null)
                                        {
                                            TableCell selectedCell = cellInfo.selectedCell;
                                            if (selectedCell != null)
                                            {
                                                tableShape.setClientTextbox(new ShowClientTextbox(selectedCell.getTextBody().doc));
                                            }
                                        }

                                        ShowModeController controller = ((ShowViewerActivity)this.context).getModeController();
                                        // Any current text edit is ended before selecting text in
                                        // the cell.
                                        if (controller.hasTextFocus())
                                        {
                                            controller.endTextEdit();
                                        }
                                        controller.selectTextForShape(doc, null, new Point((int)e.getX(), (int)e.getY()));
                                    }
                                }
                            }
                        }
                    }
                }

                // If no text focus came out of the steps above while animating, the selection is
                // cleared and the action mode closed.
                if (!(m.hasTextFocus()))
                {
                    if(m.animating)
                    {
                        clear();
                        this.getViewerActivity().exitActionMode();
                    }
                }

                // The target is read again because clear() above may have removed it.
                if (this.target != null)
                {
                    boolean isEditing = m.hasTextFocus();

                    ActionMode localAM = this.getViewerActivity().actionMode;
                    // With no action mode yet, starting one is posted to the UI thread. Copy and
                    // share items are set from the text focus at the time the runnable runs.
                    if (localAM == null)
                    {
                        getViewerActivity().postOnUiThread(new Runnable()
                        {
                            @Override
                            public final void run()
                            {
                                getViewerActivity().actionMode = getViewerActivity().startActionMode(getActionCallback());
                                getViewerActivity().updateCopyShareItems(m.hasTextFocus());
                                ShowActivity.notifyActionModeStarted();
                            }
                        });
                    }
                    else if (localAM.getMenu().findItem(com.fenvidor.android.show.R.id.show_action_copy).isVisible() != isEditing)
                    {
                        this.getViewerActivity().updateActionBarItems();
                    }
                }
                else
                {
                    // No selection means leaving text-editing mode and closing the action mode.
                    m.setTextEditing(false);
                    this.getViewerActivity().exitActionMode();
                }
            }
            else
            {
                this.getViewerActivity().exitActionMode();
            }
            super.onLongPress(e);
        }
    }

    public final void selectShape(IShape shape)
    {
        ShowActivity mActivity = (ShowViewerActivity)this.context;
        SlideDocument document = mActivity.getSlideController().getDocument().slideDocument;
        int idx = mActivity.getSlideController().currentSlide;
        // The target changes only when the current slide index exists in the slide document;
        // otherwise the previous selection stays.
        if ((document != null && document.hasSlide(idx)))
        {
            super.setTarget(shape);
        }
    }

    @Override
    public final void setTarget(Object target)
    {
        // Direct target changes go through selectShape so they also get the slide check.
        selectShape((IShape)target);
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
            // The canvas turns by the tracked rotation about the center of the enlarged box, so
            // the frame matches the rotated shape.
            canvas.rotate(this.rotation, (right - left) * 0.5F + left, (bottom - top) * 0.5F + top);

            ShowModeController m = getViewerActivity().getModeController();
            // An object frame is drawn only with no text focus and no pending selection; otherwise
            // a text frame is drawn.
            if (!(m.hasTextFocus()) && !m.selectionPending)
            {
                SelectionDrawables.drawObjSelection(canvas, (int)left, (int)top, (int)right, (int)bottom);
            }
            else
            {
                SelectionDrawables.drawTextSelection(canvas, (int)left, (int)top, (int)right, (int)bottom);
            }
            canvas.restore();
        }
    }

    public final ActionMode.Callback getActionCallback()
    {
        if (actionCallback == null)
            actionCallback = new ShowActionModeCallback((ShowViewerActivity)context);

        return actionCallback;
    }

    @Override
    public final boolean onUp(MotionEvent event)
    {
        // In state 0 the up event is reported as unhandled and the superclass never sees it.
        if (this.state == 0)
        {
            return false;
        }
        return super.onUp(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // Every raw touch event is consumed here without any processing.
        return true;
    }
}
