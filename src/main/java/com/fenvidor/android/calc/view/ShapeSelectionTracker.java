/*
 * Tracks which drawing shapes on the sheet are selected and draws a frame around the selection, on
 * top of the generic ShapeTrack touch handling. A change started through selectAt is marked for
 * notification, while selectShapes sets the selection quietly. onChanged then flips the shapes'
 * selected state and sends a shapeSelectionUpdate event to the activity only in the marked case.
 * onDown records the shape under the finger for onSingleTapConfirmed to check. longPressed is
 * raised by a long press and lowered on finger up.
 */
package com.fenvidor.android.calc.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.ShapeUtil;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.util.ShapeImageExporter;
import com.fenvidor.android.calcchart.util.CVMutableEvent;
import com.fenvidor.android.common.util.SelectionDrawables;
import com.fenvidor.android.common.widget.track.OnTrackChangeListener;
import com.fenvidor.android.common.widget.track.ShapeTrack;
import com.fenvidor.android.common.widget.track.TrackGeometry;
import com.fenvidor.android.drawing.view.ShapePaints;

public final class ShapeSelectionTracker extends ShapeTrack<ShapeList> implements OnTrackChangeListener {
    private CalcViewerActivity activity;
    private float density;
    private Paint selectionPaint;
    /**
     * Read by onChanged; it keeps whatever value selectAt or selectShapes last set.
     */
    protected boolean notifySelection;
    protected IShape touchedShape;

    public boolean longPressed;

    public ShapeSelectionTracker(CalcViewerActivity activity, TrackGeometry geometry, int flags) {
        super(activity, geometry, flags);
        this.activity = activity;
        // Density scales the selection stroke to 1.5 dp.
        this.density = activity.getResources().getDisplayMetrics().density;
        this.selectionPaint = ShapePaints.createTextPaint();
        this.selectionPaint.setStrokeWidth(1.5f * this.density);
        this.selectionPaint.setStyle(Paint.Style.STROKE);
        this.selectionPaint.setColor(SelectionDrawables.getColorFor(1));
    }

    @Override
    public final int getHandleAt(MotionEvent evt) {
        // Returns 0 for every touch position.
        return 0;
    }

    @Override
    public final void updateFromTarget(ShapeList target) {
        super.updateFromTarget(target);
    }

    @Override
    public final void selectAt(float x, float y) {
        this.notifySelection = true;
        super.selectAt(x, y);
    }

    @Override
    public final boolean onPointerDown(MotionEvent evt) {
        return super.onPointerDown(evt);
    }

    public final void selectShapes(ShapeList list) {
        this.notifySelection = false;
        super.updateFromTarget(list);
    }

    @Override
    public final void bindShapes(Object obj) {
        super.updateFromTarget((ShapeList) obj);
    }

    @Override
    public final boolean onUp(MotionEvent evt) {
        this.longPressed = false;
        return super.onUp(evt);
    }

    /**
     * before is held in curSele and after in preSele, each converted with ShapeUtil.toShapeRange.
     * If after is empty, every shape in before is deselected; if before is empty, every shape in
     * after is selected; otherwise only the first shape of each changes state.
     */
    @Override
    public final void onChanged(Object before, Object after) {
        ShapeList curSele = (ShapeList) before;
        ShapeList preSele = (ShapeList) after;
        if (curSele != null) {
            curSele = ShapeUtil.toShapeRange(curSele);
        }
        if (preSele != null) {
            preSele = ShapeUtil.toShapeRange(preSele);
        }
        if (preSele == null || preSele.size() == 0) {
            if (curSele != null) {
                ShapeImageExporter.setShapesSelected(curSele, false);
            }
        } else if (curSele == null || curSele.size() == 0) {
            ShapeImageExporter.setShapesSelected(preSele, true);
        } else {
            int curSelCount = curSele.size();
            int preSelCount = preSele.size();
            if (curSelCount > 0) {
                curSele.getShape(0).setSelected(false);
            }
            if (preSelCount > 0) {
                preSele.getShape(0).setSelected(true);
            }
        }
        if (this.notifySelection) {
            this.activity.propertyChange(CVMutableEvent.obtain(this, "shapeSelectionUpdate", null, null));
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // Nothing is drawn in full-screen mode, and the frame comes only from the first tracked
        // item's bounds.
        if (!this.activity.isFullScreenMode()) {
            if (this.target != null && this.items != null && this.items.size() > 0) {
                RectF rectF = this.items.get(0).bounds;
                float grabHandleSize = ((float) this.handleRadius) * 2.0f;
                IShape shape = ((ShapeList) this.target).getShape(0);
                if (shape != null) {
                    float left = rectF.left;
                    float top = rectF.top;
                    float right = rectF.right;
                    float bottom = rectF.bottom;
                    // Grow boxes smaller than the handles so they stay visible
                    float widthDiff = (right - left) - grabHandleSize;
                    // For a width of 10 and a handle size of 24, widthDiff is -14, so left and
                    // right each move out by 7, giving a width of exactly 24.
                    if (widthDiff < 0.0f) {
                        left += widthDiff * 0.5f;
                        right -= widthDiff * 0.5f;
                    }
                    float heightDiff = (bottom - top) - grabHandleSize;
                    if (heightDiff < 0.0f) {
                        top += heightDiff * 0.5f;
                        bottom -= heightDiff * 0.5f;
                    }
                    float width = right - left;
                    float height = bottom - top;
                    canvas.save();
                    // A horizontal flip negates the angle, and a vertical flip turns r into -(r +
                    // 180), so 30 degrees flipped vertically becomes -210. The canvas then turns
                    // about the box centre.
                    float rotation = (float) shape.getRotation();
                    if (shape.isFlipH()) {
                        rotation = -rotation;
                    }
                    if (shape.isFlipV()) {
                        rotation = -(rotation + 180.0f);
                    }
                    canvas.rotate(rotation, (width * 0.5f) + left, (height * 0.5f) + top);
                    // After growing, each side is at least the handle size, so the frame is drawn
                    // only when one side is strictly larger.
                    if (width > grabHandleSize || height > grabHandleSize) {
                        SelectionDrawables.drawObjSelection(canvas, (int) left, (int) top, (int) right, (int) bottom);
                    }
                    canvas.restore();
                }
            }
        }
    }

    @Override
    public final boolean onDown(MotionEvent evt) {
        // Remembered so onSingleTapConfirmed can test it later.
        this.touchedShape = (IShape) this.geometry.findAt(evt.getX(), evt.getY());
        if (this.touchedShape != null) {
            ShapeRange shapeRange = (ShapeRange) this.target;
            // Touching a shape already in the selected range that has no SELECTION property
            // consumes the down event here, skipping the base-class handling.
            if (shapeRange != null && shapeRange.shapes.size() > 0 && shapeRange.contains(this.touchedShape) && this.touchedShape.get(IShape.SELECTION) == null) {
                return true;
            }
        }
        return super.onDown(evt);
    }

    @Override
    public final void onLongPress(MotionEvent evt) {
        super.onLongPress(evt);
        // Set after the base handler runs, and cleared again in onUp.
        this.longPressed = true;
    }

    @Override
    public final boolean onScroll(MotionEvent down, MotionEvent moving, float incX, float incY) {
        return super.onScroll(down, moving, incX, incY);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent evt) {
        ShapeRange shapeRange = (ShapeRange) this.target;
        // Consumes the tap only when the shape stored by onDown is in the current range; the base
        // class is not consulted.
        return shapeRange != null && shapeRange.contains(this.touchedShape);
    }
}
