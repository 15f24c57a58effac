/*
 * Draws one pane of a spreadsheet sheet and turns touch gestures on it into scrolling, cell and
 * whole-row or whole-column selection, shape hit-testing, auto filter dropdowns, hyperlink or
 * defined-name jumps and comment pop-ups. bindModel must run before drawing or touch handling,
 * because it supplies the sheet and the SheetScrollLayout that every other method reads.
 * updateRenderState copies the visible row and column pools and scroll offsets from the layout
 * into renderState, which onDraw hands to GridPainter and CalcShapeRenderer. onTouchEvent records
 * the down point, finds the touched shape with shapeAt and routes the event to the shape tracker
 * or on to the gesture callbacks, which share downX/downY, anchorRow/anchorCol, dragRange,
 * selectedRanges and touchedShape across one gesture. Selection changes made while dragging go out
 * as "selectionAdjusting" events through eventNotifier, and propertyChange reacts to model events
 * by rebuilding render state and clearing paint caches.
 */
package com.fenvidor.android.calc.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.common.util.PathPool;
import com.tf.cvcalc.doc.AnchorRect;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellAnnotation;
import com.tf.cvcalc.doc.CVCommentInfo;
import com.tf.cvcalc.doc.AutoFilterColumn;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvcalc.doc.CopyableChart;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.ConditionalFormat;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.ShapeTransforms;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.DimensionModel;
import com.tf.spreadsheet.doc.FlaggedIndexRange;
import com.tf.spreadsheet.doc.CellArea;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.SheetCache;
import com.tf.spreadsheet.doc.formula.FormulaException;
import com.tf.spreadsheet.doc.util.TextUtils;
import com.fenvidor.android.calc.CalcPreferences;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.util.CalcUtils;
import com.fenvidor.android.calc.view.data.ObjectPool;
import com.fenvidor.android.calc.view.data.SheetPoolItem;
import com.fenvidor.android.calc.view.data.ViewPoolItem;
import com.fenvidor.android.calc.view.tab.ThreadCommentUtil;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.calcchart.util.CVMutableEvent;
import com.fenvidor.android.calcchart.view.data.CellKey;
import com.fenvidor.android.calcchart.view.data.CellKeyAlt;
import com.fenvidor.android.common.app.TFActivity;
import com.fenvidor.android.common.util.ConnectionPromptUtils;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.widget.track.ShapeTrack;
import com.fenvidor.android.drawing.view.ShapePaints;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;

import juvu.awt.BasicStroke;
import juvu.awt.Point;
import juvu.awt.Rectangle;
import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.Area;
import juvu.awt.geom.GeneralPath;
import juvu.awt.geom.Rectangle2D;

public class SheetView extends AbsSheetView
{

    /**
     * Snapshot of the visible rows, columns and pixel offsets that onDraw passes to both painters;
     * updateRenderState rewrites it on every size, scroll, zoom or content change.
     */
    protected SheetDrawState        renderState = new SheetDrawState();
    /**
     * heightMetrics and widthMetrics are out-parameters filled by the layout's pool lookups: their
     * row field receives the first visible index and their col field the pixel offset, as read
     * back in updateRenderState and shapeAt.
     */
    protected CellKeyAlt heightMetrics = new CellKeyAlt();
    protected CellKey    widthMetrics = new CellKey();

    protected GridPainter         gridView;
    protected CalcShapeRenderer shapeOverlay;

    protected SheetScrollLayout    layout;
    protected CVSheet sheet;
    protected int sheetIndex;
    protected BookView bookView;

    /**
     * Position of the last ACTION_DOWN, stored with x mirrored across the view width on
     * right-to-left sheets; onScroll, handleTap, handleCellAction and handleDragSelection read it
     * to find the pressed cell and to tell whether the press began near a selection edge.
     */
    protected float downX;
    protected float downY;
    /**
     * dragRange is reused for each drag step so no range is allocated per move; adjustedRange
     * receives the drag rectangle after it has been merged with selectedRanges in
     * handleDragSelection.
     */
    protected CellRange dragRange   = new CellRange();
    protected CellRange adjustedRange = new CellRange();
    /**
     * Ranges returned by sheet.autoFilters.getNonNullRanges, captured on each ACTION_DOWN in
     * onDown and merged into the drag range so that a drag selection grows to cover any of them it
     * touches; null skips the merge.
     */
    protected CellRange[] selectedRanges;

    protected CalcTrackerView    trackerView;
    protected SheetShapeTracker shapeBoundsAdapter;
    protected ShapeTrack<ShapeList> shapeTracker;
    /**
     * Shape under the finger for the current gesture, set in onTouchEvent by shapeAt or taken from
     * the tracker's target, and cleared while a scale gesture is active; handleTap, onLongPress
     * and onSingleTapConfirmed branch on it.
     */
    protected IShape                        touchedShape;
    protected boolean                       touchHandled;
    protected boolean firstSheet;
    /**
     * Fixed corner of a drag selection: onTouchEvent copies the first cell of the current range
     * here on down and up while in selection mode, and each ACTION_MOVE rebuilds the drag range
     * from this cell to the cell under the finger.
     */
    protected int anchorRow = 0;
    protected int anchorCol = 0;
    protected boolean flinging = false;
    /**
     * Set when a press lands while a pane is still moving, which stops the fling;
     * onSingleTapConfirmed then skips its tap action so that press only halts the motion.
     */
    protected boolean inTrack = false;
    protected int lastAction = 0;
    /**
     * When true, the next selection-mode onScroll reseeds dragRange and adjustedRange from the
     * active cell (or the auto filter range overlapping it); "activeSheet" and "selction" events
     * set it again.
     */
    protected boolean selectionDirty = true;
    /**
     * Cleared in the constructor and by a true "cheeeeeezzzzze" event, which also triggers a
     * redraw when it was set.
     */
    private boolean zoomPending;
    /**
     * The comment dialog last shown by showComment; while it is showing, showComment returns false
     * instead of opening a second one.
     */
    protected AlertDialog commentDialog;
    
    public final int getSheetIndex() {
        return sheetIndex;
    }
    public final CVSheet getSheet() {
        return sheet;
    }
    private void updateRenderState(int width, int height)
    {
        // Pools are requested for the given size rather than getWidth()/getHeight(), so
        // onSizeChanged can pass the new size before the view's own fields reflect it.
        SheetDrawState s = renderState;

        CellKey        w = widthMetrics;
        CellKeyAlt     h = heightMetrics;

        final SheetScrollLayout scroller = layout;

        // Each pool lookup also fills its metrics object; the row field then becomes firstRow or
        // firstColumn and the col field becomes offsetY or offsetX below.
        s.columnData = scroller.getRowPool(sheetIndex, height, h);
        s.rowData = scroller.getColumnPool(sheetIndex, width, w);

        s.firstRow = h.row;
        s.firstColumn = w.row;

        s.offsetX = w.col;
        s.offsetY = h.col;

    }

    /**
     * Hit-tests the sheet's shapes at view pixel (x, y) and returns the first hit, or null. Shapes
     * are walked from the last index to the first, so the one listed last wins where shapes
     * overlap; hidden shapes are skipped, and unrotated shapes whose anchor lies wholly outside
     * the visible rows and columns are skipped too. Each candidate's pixel box is built from its
     * cell anchor, then tested one of three ways: against its stroked outline for certain auto
     * shapes, against the bounding box of its rotated rectangle, or as a plain rectangle.
     */
    public final IShape shapeAt(int x, int y)
    {
        final ShapeList environment =
                sheet.getEnvironment();
        final int shapeCount = environment.size();
        // With no shapes the method returns before any pool is fetched.
        if (shapeCount <= 0) {
            return null;
        }

        final int activeSheetIndex = sheetIndex;
        final SheetScrollLayout scroller = layout;

        CellKey        w = widthMetrics;
        CellKeyAlt     h = heightMetrics;

        final ObjectPool columnPool =
                scroller.getColumnPool(activeSheetIndex, getWidth(), w);
        final ObjectPool rowPool =
                scroller.getRowPool(activeSheetIndex, getHeight(), h);

        final RectF shapeBoundary = new RectF();

        // The visible span runs from the first index stored in the metrics by the pool lookup to
        // the index of the last item in each pool.
        final int firstVisibleRow = h.row;
        final int lastVisibleRow =
                ((ViewPoolItem) rowPool.getLast()).index;
        final int firstVisibleCol = w.row;
        final int lastVisibleCol =
                ((SheetPoolItem) columnPool.getLast()).index;

        // One Matrix is created lazily and reused for every rotated shape in the loop.
        Matrix tm = null;
        for (int i = shapeCount - 1; i >= 0; i--) {
            final IShape shape = environment.getShape(i);
            if (!shape.isHidden()) {
                final ShapeBounds bounds =
                        (ShapeBounds) shape.getBounds();
                final AnchorRect anchor = bounds.anchor;
                final boolean isShapeRotated = shape.getRotation() != 0.0;

                final int shapeRow1 = anchor.startRow;
                final int shapeCol1 = anchor.startColumn;
                final int shapeRow2 = anchor.endRow;
                final int shapeCol2 = anchor.endColumn;

                // Rotated shapes bypass the visible-span test and are always measured; an
                // unrotated shape is measured only when its anchor rows and columns overlap the
                // visible ones.
                if (isShapeRotated
                        || !(shapeRow1 > lastVisibleRow
                                || shapeCol1 > lastVisibleCol
                                || shapeRow2 < firstVisibleRow
                                || shapeCol2 < firstVisibleCol)) {
                    // Each edge is the pixel position returned for the anchor column or row plus a
                    // fraction of that cell's size; for example a 40 px column with
                    // startColumnOffset 256 gives 40 * 256 >> 10 = 10 px, since the multiply
                    // happens before the shift.
                    final int row1Height =
                            scroller.getColumnWidthFor(
                                    activeSheetIndex, shapeCol1);
                    final int rowTop =
                            scroller.getRowHeightFor(
                                    activeSheetIndex, shapeRow1);
                    final int colWidth1 =
                            scroller.getColumnPixels(shapeCol1, false);
                    final int rowHeight1 =
                            scroller.getRowPixels(shapeRow1, false);

                    // anchor offsets are in 1/1024 of a column width and 1/256 of a row height
                    shapeBoundary.left =
                            row1Height
                                    + (colWidth1 * anchor.startColumnOffset >> 10);
                    shapeBoundary.top =
                            rowTop + (rowHeight1 * anchor.startRowOffset >> 8);

                    final int row2Height =
                            scroller.getColumnWidthFor(
                                    activeSheetIndex, shapeCol2);
                    final int row2Top =
                            scroller.getRowHeightFor(
                                    activeSheetIndex, shapeRow2);
                    final int colWidth2 =
                            scroller.getColumnPixels(shapeCol2, false);
                    final int rowHeight2 =
                            scroller.getRowPixels(shapeRow2, false);

                    shapeBoundary.right =
                            row2Height
                                    + (colWidth2 * anchor.endColumnOffset >> 10);
                    shapeBoundary.bottom =
                            row2Top + (rowHeight2 * anchor.endRowOffset >> 8);

                    // On right-to-left sheets both horizontal edges are mapped with
                    // TextUtils.computeRemaining over 0..getWidth(), and they trade places: the
                    // old right edge yields the new left edge, so left stays the smaller value.
                    if (sheet.isRightToLeft()) {
                        final float left = shapeBoundary.left;
                        shapeBoundary.left =
                                TextUtils
                                        .computeRemaining(
                                                shapeBoundary.right,
                                                0, getWidth());
                        shapeBoundary.right =
                                TextUtils
                                        .computeRemaining(left, 0,
                                                getWidth());
                    }

                    // Auto filter buttons are host controls wrapping an AutoFilterColumn; they are
                    // hidden with their column and drawn as a square no taller than
                    // arrow_button_max_size, so the hit box is reshaped the same way.
                    boolean isHostControl = shape instanceof CVHostControlShape;
                    if (isHostControl) {
                        final CVHostControlShape hcShape =
                                (CVHostControlShape) shape;

                        final CopyableChart hostControl =
                                hcShape.getHostControl();
                        if (hostControl != null
                                && hostControl instanceof AutoFilterColumn) {
                            DimensionModel layoutModel =
                                    sheet.getLayoutInfo();
                            int col = anchor.startColumn;
                            FlaggedIndexRange index =
                                    layoutModel
                                            .findRangeInSpan(
                                                    col,
                                                    col);

                            // A button whose column range is collapsed or zero-sized cannot be
                            // hit, so the loop moves on to the next shape.
                            if (index != null
                                    && index.isCollapsedOrZero()) {
                                continue;
                            }
                            float height =
                                    shapeBoundary.bottom
                                            - shapeBoundary.top;
                            float maxHeight =
                                    renderState.layout.bookView
                                    .getResources()
                                            .getDimensionPixelSize(
                                                    R.dimen.arrow_button_max_size);
                            // Worked example: a box from x 100 to 180 and y 0 to 60 with a 40 px
                            // maximum gets top 20, then left 180 - 40 = 140, giving a 40 by 40
                            // square at the right edge; right-to-left sheets keep the left edge
                            // and move the right one instead.
                            if (height > maxHeight) {
                                shapeBoundary.top =
                                        shapeBoundary.bottom
                                        - maxHeight;
                            }

                            if (sheet.isRightToLeft()) {
                                float left =
                                        shapeBoundary.left;
                                shapeBoundary.right =
                                        shapeBoundary.bottom
                                                - shapeBoundary.top
                                                + left;
                            } else {
                                shapeBoundary.left =
                                        shapeBoundary.right
                                                - (shapeBoundary.bottom
                                                        - shapeBoundary.top);
                            }
                        }
                    }

                    // Because && binds tighter than ||, this reads: a CVAutoShape that is not a
                    // host control and whose type is 20, or 32, or is neither a text box nor a
                    // picture and has no fill. Such shapes are hit only near their drawn outline;
                    // a touch inside the box that misses the outline falls through to lower
                    // shapes.
                    if (shape instanceof CVAutoShape
                            && !isHostControl
                            && (shape.getShapeType() == 20
                            || shape.getShapeType() == 32
                            || !ShapeTypeUtil.isTextBoxType(shape.getShapeType())
                            && !ShapeTypeUtil.isPictureType(shape.getShapeType())
                            && !shape.getFillFormat()
                            .getBooleanProperty(
                                    FillFormat.filledKey))) {
                        if (shapeBoundary.contains(x, y)) {
                            final AutoShape autoShape =
                                    (CVAutoShape) shape;

                            // An auto shape without a path is not hit by this test and the loop
                            // continues.
                            if (autoShape.getPath() != null) {
                                final Rectangle shapemin =
                                        new Rectangle(
                                                (int) shapeBoundary.left,
                                                (int) shapeBoundary.top,
                                                (int) shapeBoundary
                                                        .width(),
                                                (int) shapeBoundary
                                                        .height());
                                // The flip transform is taken about the centre of the integer box
                                // and applied to both fill and stroke paths, so a mirrored shape
                                // is tested in the orientation it is drawn.
                                AffineTransform flipTf = ShapeTransforms
                                        .getFlipTransformAt(autoShape,
                                                shapemin.getCenterX(),
                                                shapemin.getCenterY());

                                final GeneralPath fillPath =
                                        autoShape
                                                .getPath()
                                                .getFillPath(
                                                        autoShape,
                                                        shapemin);
                                if (fillPath != null
                                        && !flipTf.isIdentity()) {
                                    fillPath.transform(flipTf);
                                }

                                final GeneralPath strokePath =
                                        autoShape
                                                .getPath()
                                                .getStrokePath(
                                                        autoShape,
                                                        shapemin);
                                if (strokePath != null
                                        && !flipTf.isIdentity()) {
                                    strokePath.transform(flipTf);
                                }

                                // sp gathers the fill outline (as a clone) plus the stroke
                                // outline; the source paths go back to PathPool once copied or
                                // appended.
                                GeneralPath sp =
                                        PathPool.obtain();
                                if (fillPath != null) {
                                    sp = (GeneralPath) fillPath
                                            .clone();
                                    PathPool.release(fillPath);
                                }
                                if (strokePath != null) {
                                    sp.append(strokePath, false);
                                    PathPool.release(strokePath);
                                }
                                Rectangle2D.Float sb =
                                        new Rectangle2D.Float();
                                sb.x = shapeBoundary.left;
                                sb.y = shapeBoundary.top;
                                sb.width = shapeBoundary.width();
                                sb.height = shapeBoundary
                                        .height();
                                // CoordinateSpace maps the combined path from the integer box
                                // shapemin onto the float bounds sb, restoring the fractional
                                // pixels lost by the int casts.
                                GeneralPath transformed =
                                        new CoordinateSpace(
                                                shapemin)
                                                .transformPath(
                                                        sp,
                                                        sb);
                                PathPool.release(sp);
                                // Stroking the outline turns the path into a band around the drawn
                                // lines; the band's width comes from ShapePaints.scaleToPixels
                                // applied to the line format's double property and 1.0F.
                                BasicStroke stroke =
                                        new BasicStroke(
                                                ShapePaints
                                                        .scaleToPixels(
                                                                shape.getLineFormat()
                                                                        .getDoubleProperty(
                                                                                LineFormat.transparencyKey),
                                                                1.0F));
                                Area hitArea =
                                        new Area(
                                                stroke.createStrokedShape(transformed));
                                PathPool.release(transformed);
                                // The outline counts as hit when it meets a 60 by 60 square
                                // centred on the touch, so a finger up to 30 px away on each axis
                                // still selects it; shape (a CVAutoShape here) is returned.
                                if (hitArea.intersects(
                                        x - 30, y - 30, 60.0, 60.0)) {
                                    return shape;
                                }
                            }
                        }
                    } else if (isShapeRotated) {
                        // For rotated shapes the matrix moves the box centre to the origin,
                        // applies the flips as scale -1, rotates, and moves the centre back; with
                        // exactly one flip the angle's sign is inverted, matching the mirrored
                        // drawing.
                        float left = shapeBoundary.left;
                        float top = shapeBoundary.top;
                        float width = shapeBoundary.width();
                        float height = shapeBoundary.height();
                        final double angle =
                                shape.getRotation();
                        final boolean fh = shape.isFlipH();
                        final boolean fv = shape.isFlipV();

                        if (!fh && !fv && angle == 0.0) {
                            tm = null;
                        } else {
                            final float midWidth =
                                    width * 0.5F;
                            final float midHeight =
                                    height * 0.5F;

                            final float sx = fh ? -1.0F : 1.0F;
                            final float sy = fv ? -1.0F : 1.0F;
                            float degrees = (float) angle;
                            if (fh ^ fv) {
                                degrees = -degrees;
                            }

                            if (tm == null) {
                                tm = new Matrix();
                            }

                            tm.setTranslate(-left, -top);
                            tm.postTranslate(-midWidth,
                                    -midHeight);
                            tm.postScale(sx, sy);
                            tm.postRotate(degrees);
                            tm.postTranslate(midWidth,
                                    midHeight);
                            tm.postTranslate(left, top);
                        }
                        // mapRect stores the axis-aligned bounds of the rotated box, so the test
                        // uses the enclosing rectangle; a 100 by 20 box rotated 90 degrees becomes
                        // a 20 by 100 rectangle around the same centre.
                        tm.mapRect(shapeBoundary);
                        if (shapeBoundary.contains(x, y)) {
                            return shape;
                        }
                        // The matrix is cleared before the next rotated shape sets it again.
                        tm.reset();
                    } else if (shapeBoundary.contains(x, y)) {
                        return shape;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reports whether a touch falls on a shape drawn by the overlay. The overlay's shapeRects map
     * shape IDs, as decimal strings, to their screen rectangles; if several rectangles contain the
     * point, the key iterated last is kept. The ID is then looked up in the sheet's shape list,
     * and a visible shape counts, as does a hidden one only while the overlay has a selection
     * whose selectedShapeId equals that shape's ID.
     */
    private boolean isOverlayTouched(MotionEvent e) {

        ArrayMap<String, Rect> shapeRects =
                shapeOverlay.shapeRects;
        String key = null;
        Iterator<String> iter = shapeRects.keySet().iterator();
        if (iter != null) {
            while (iter.hasNext()) {
                String k = iter.next();
                Rect r = shapeRects.get(k);
                if (r.contains((int) e.getX(), (int) e.getY())) {
                    key = k;
                }
            }
        }
        if (key != null) {
            // get ShapeList(Environment, sheet)
            ShapeList environment =
                    sheet.getEnvironment();

            IShape tmpshape = null;
            for (int i = 0; i < environment.size(); i++) {
                IShape s = environment.getShape(i);
                // Each key must parse as a long; the last shape in the list with a matching ID is
                // kept.
                if (s.getShapeID() == Long.parseLong(key)) {
                    tmpshape = s;
                }
            }
            if (tmpshape != null) {
                if (!tmpshape.isHidden()
                        || shapeOverlay.hasSelection) {
                    if (!tmpshape.isHidden()
                            || shapeOverlay.selectedShapeId == tmpshape
                                    .getShapeID()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Attaches the view to a layout and its sheet; the tracker adapter receives the layout first,
     * then render state, overlay viewport and cached row and column pools are rebuilt for the
     * current size before the redraw.
     */
    public final void bindModel(SheetScrollLayout model)
    {
        shapeBoundsAdapter.setLayout(model);

        final CVSheet s = model.sheet;
        this.sheet = s;
        this.layout = model;

        renderState.setSheet(s);
        shapeOverlay.setViewport(model);
        renderState.layout = model;

        updateRenderState(getWidth(), getHeight());
        invalidate();

    }

    /**
     * Sets the sheet selection from element 1, which must be a SheetSelection, before announcing
     * "selectionAdjusting", so listeners see the new selection.
     */
    private void notifySelectionAdjusting(Object[] selectionRange)
    {
        sheet.setSelection((SheetSelection) selectionRange[1]);

        eventNotifier
                .onPropertyChange(CVMutableEvent.obtain(this,
                        "selectionAdjusting", null, selectionRange));
    }

    /**
     * Announces a scroll as a "movedBy" event carrying integer pixel distances through the
     * reusable event from event.update, and returns true. A mostly vertical drag is snapped to
     * vertical: when the vertical distance exceeds four times the horizontal one, the horizontal
     * part is dropped, so dx 3, dy 20 gives 12 < 20 and moves by (0, 20).
     */
    private boolean scrollBy(float distX, float distY)
    {
        // The int casts truncate toward zero, so a 0.7 px step moves nothing.
        int adx = (int) distX;
        int ady = (int) distY;

        if (Math.abs(adx << 2) < Math.abs(ady)) {
            adx = 0;
        }

        eventNotifier.onPropertyChange(event.update(
                "movedBy", null, new Point(adx, ady)));

        return true;
    }
    /**
     * Finds the overlay shape under the touch in the same way as isOverlayTouched, then shows its
     * comment text in a dialog and returns true. The shape's OWNER_OBJECT must be a CVCommentInfo
     * whose shape holds a RichText client text box. It returns false when no overlay shape is hit,
     * when the shape does not qualify, or when a comment dialog is already showing.
     */
    private boolean showComment(Activity ac, MotionEvent e) {

        ArrayMap<String, Rect> shapeRects =
                shapeOverlay.shapeRects;
        String key = null;
        Iterator<String> iter = shapeRects.keySet().iterator();
        if (iter != null) {
            while (iter.hasNext()) {
                String k = iter.next();
                Rect r = shapeRects.get(k);
                if (r.contains((int) e.getX(), (int) e.getY())) {
                    key = k;
                }
            }
        }
        if (key != null) {
            // get ShapeList(Environment, sheet)
            ShapeList environment =
                    sheet.getEnvironment();

            IShape tmpshape = null;
            for (int i = 0; i < environment.size(); i++) {
                IShape s = environment.getShape(i);
                if (s.getShapeID() == Long.parseLong(key)) {
                    tmpshape = s;
                }
            }
            if (tmpshape != null) {
                if (!tmpshape.isHidden()
                        || shapeOverlay.hasSelection) {
                    if (!tmpshape.isHidden()
                            || shapeOverlay.selectedShapeId == tmpshape
                                    .getShapeID()) {

                        // show comment
                        CVCommentInfo info =
                                (CVCommentInfo) tmpshape
                                        .get(IShape.OWNER_OBJECT);
                        RichText richtext2 =
                                (RichText) info
                                        .shape
                                        .getClientTextbox();
                        String text = richtext2.text;

                        // A threaded comment keeps only the text after the first occurrence of the
                        // label found at the prefix index, matched as plain text.
                        if (CalcViewerActivity.threadedCommentsEnabled
                                && ThreadCommentUtil
                                        .isThreadedComment(text)) {
                            String label =
                                    ThreadCommentUtil.COMMENT_LABELS[ThreadCommentUtil
                                            .indexOfCommentPrefix(text)];
                            text = text.substring(
                                    text.indexOf(label) + label.length());
                        }

                        // Returning false while the dialog is up lets onTouchEvent continue
                        // handling the event instead of consuming it.
                        if (commentDialog != null
                                && commentDialog.isShowing()) {
                            return false;
                        }

                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(
                                        ac);
                        LayoutInflater inflater =
                                LayoutInflater.from(ac);
                        // The layout is inflated with no parent and becomes the dialog's whole
                        // content; ScrollingMovementMethod lets long comment text scroll inside
                        // the TextView.
                        View dialogLayout =
                                inflater.inflate(
                                        R.layout.calc_comment_view_layout,
                                        null);

                        TextView textView =
                                (TextView) dialogLayout
                                        .findViewById(R.id.calc_comment_view_text);
                        textView.setText(text);
                        textView.setMovementMethod(
                                new ScrollingMovementMethod());

                        builder.setView(dialogLayout);
                        // The OK button only dismisses the dialog; commentDialog keeps its
                        // reference for the isShowing check.
                        DialogInterface.OnClickListener dialogClickListener =
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(
                                            DialogInterface dialog,
                                            int which) {

                                        dialog.dismiss();
                                    }
                                };
                        builder.setPositiveButton(
                                getResources()
                                        .getString(
                                                android.R.string.ok),
                                dialogClickListener);

                        commentDialog = builder.create();
                        commentDialog.show();

                        return true;
                    }
                }
            }
        }

        return false;
    }
    /**
     * Extends the selection while dragging from its bottom-right handle, otherwise scrolls. With
     * no selection given, a copy of the sheet's selection is used, and with no rectangle given,
     * the auto filter range at the last cell of its first area is measured in pane pixels. The
     * press counts as on the handle when it started within 50 px of the rectangle's bottom-right
     * corner, or when selection mode is already on. Returns true when the drag is treated as
     * selection, false when it scrolled instead.
     */
    private boolean handleDragSelection(
            MotionEvent e, float dx, float dy,
            SheetSelection activeSelection, Rect selectedRangeRect)
    {
        if(activeSelection == null) {
            activeSelection = sheet.getSelection().copySelection();
        }

        final Rect selectionRect;
        if (selectedRangeRect == null) {
            selectionRect = new Rect();
            layout.getPaneRangeRect(
                    sheetIndex,
                    sheet.autoFilters.getRangeAt(
                            activeSelection.getArea(0).lastRow,
                            activeSelection.getArea(0).lastCol),
                    selectionRect);
        } else {
            selectionRect = new Rect(selectedRangeRect);
        }

        // The rectangle is shifted up and left by one pixel before the corner test.
        selectionRect.offset(-1, -1);
        final float EDGE = 50;

        // Example: with the shifted corner at (300, 200), a press at (270, 240) passes, since 320
        // >= 300, 290 >= 200, 270 < 350 and 240 < 250; the selectionMode test is or-ed with the
        // whole corner check.
        if (downX + EDGE >= selectionRect.right
                && downY + EDGE >= selectionRect.bottom
                && downX < selectionRect.right + EDGE
                && downY < selectionRect.bottom + EDGE
                || bookView.selectionMode) {
            int tx = (int) e.getX();
            int ty = (int) e.getY();
            final SheetScrollLayout scroller = layout;
            int acol = scroller
                    .findColumnInPool(sheetIndex, tx);
            int arow = scroller.findRowInPool(sheetIndex, ty);

            ConditionalFormat protection = sheet.selectionModel;

            // When the sheet's selectionModel is active, and either flag 16384 is clear or flag
            // 1024 is clear and the cell under the finger is locked, the drag is turned into a
            // scroll and selection mode is switched off.
            if (protection != null && protection.isActive()
                    && (!protection.hasFlag(16384)
                            || !protection.hasFlag(1024)
                                    && sheet.getCellFormat(
                                            arow,
                                            acol)
                                            .isLocked())) {
                scrollBy(dx, dy);
                bookView.setSelectionMode(false);
                return false;
            }

            bookView.setSelectionMode(true);

            // Action 2 is MotionEvent.ACTION_MOVE; a new proposal is built only when the finger
            // has reached a cell other than the drag range's last cell, so staying in one cell
            // sends no repeat events.
            if (e.getAction() == 2) {
                CellRange range = dragRange;
                if (range.lastCol != acol
                        || range.lastRow != arow) {
                    final int startRow = anchorRow;
                    range.firstRow = startRow;
                    final short startCol = (short) anchorCol;
                    range.firstCol = startCol;
                    range.lastRow = arow;
                    range.lastCol = (short) acol;

                    // With selectedRanges present, the anchor-to-finger rectangle goes into
                    // adjustedRange and is merged with those ranges; where the anchor lies below
                    // or right of the finger, first and last are swapped afterwards, so the range
                    // still runs from anchor side to finger side.
                    final CellRange[] ranges = selectedRanges;
                    if (ranges != null) {
                        range = adjustedRange;

                        range.setRange(startRow, startCol,
                                arow, acol);
                        CalcUtils.mergeRanges(range,
                                ranges, 0,
                                ranges.length);

                        if (startRow > arow) {
                            int tmp = range.firstRow;
                            range.firstRow =
                                    range.lastRow;
                            range.lastRow = tmp;
                        }
                        if (startCol > acol) {
                            short tmp = range.firstCol;
                            range.firstCol =
                                    (short) range.lastCol;
                            range.lastCol = (short) tmp;
                        }
                    }

                    // Element 0 is the single cell under the finger and element 1 the proposed
                    // selection; unlike notifySelectionAdjusting, the sheet's own selection is not
                    // changed here, only listeners are told.
                    final CellRange mergeRange =
                            new CellRange(arow, acol, arow, acol);
                    final Object[] selectionRange =
                            { mergeRange, new SheetSelection(range) };

                    eventNotifier.onPropertyChange(CVMutableEvent
                            .obtain(this,
                                    "selectionAdjusting", null,
                                    selectionRange));
                }
            }

        } else {
            scrollBy(dx, dy);

            return false;
        }

        return true;
    }

    /**
     * Pane index 0 marks the first sheet, which ignores property events while its layout is not
     * scrollable. The tracker's tracker must be a ShapeSelectionTracker or the cast throws.
     */
    public SheetView(BookView book, Context context, int index)
    {
        super(context);

        this.bookView = book;
        this.sheetIndex = index;
        // The pane index is copied into renderState so painters and the "sheetLoaded" check can
        // compare against it.
        renderState.sheetIndex = index;

        gridView = new GridPainter(context);
        // -1 marks that no selection has been recorded yet in the draw state.
        renderState.selectionIndex = -1;

        if (index == 0) {
            firstSheet = true;
        }

        shapeOverlay = new CalcShapeRenderer(context, index);
        zoomPending = false;

        trackerView = new CalcTrackerView(getContext());

        // The tracker adapter is created with this view so the tracker can measure shapes in this
        // pane; shapeTracker then calls back into this view.
        shapeBoundsAdapter = new SheetShapeTracker(this);
        trackerView.setShapeBoundsAdapter(shapeBoundsAdapter);
        shapeTracker =
                (ShapeSelectionTracker) trackerView.tracker;

        shapeTracker.setCallback(this);

    }

    private boolean handleCellAction()
    {
        int activeSheetIndex = sheetIndex;

        int col = layout.findColumnInPool(
                activeSheetIndex, (int) downX);
        int row =
                layout.findRowInPool(activeSheetIndex,
                        (int) downY);

        CellAnnotation annotation =
                sheet.sheetProperties.findObjectAt(
                        row, col);
        if (annotation != null) {
            CalcViewerActivity context =
                    (CalcViewerActivity) getContext();
            if (annotation.hasTooltip()
                    && annotation.reference == null
                    && annotation.address == null) {
                FilterWorkbook book = bookView.book;
                if (book == null) {
                    return false;
                }

                String name = annotation.text;
                SheetCache sheets =
                        book.getSheetBook();
                int activeSheet =
                        book.getActiveSheetIndex();
                // Lookup order: a name scoped to the active sheet, then a workbook-global name,
                // then the text parsed as a range formula "=" plus the name; a parse failure shows
                // the invalid-reference toast and returns false.
                byte[] formula =
                        sheets.getNameBytes(name, activeSheet);
                if (formula == null) {
                    formula =
                            sheets.getGlobalNameBytes(
                                    name);
                }

                if (formula == null) {
                    try {
                        formula =
                                book.getFormulaTable()
                                        .getParser()
                                        .compileSingleRange(
                                                "=" + name,
                                                activeSheet,
                                                true);
                    } catch (FormulaException ex) {
                        context.showToast(context
                                .getResources()
                                .getString(
                                        R.string.calc_msg_invalid_ref),
                                false);
                        return false;
                    }
                }

                // Only a CellRegion result counts as a destination; null or any other value shows
                // the same invalid-reference toast.
                Object result = null;
                if (formula != null) {
                    result =
                            book.getFormulaTable()
                                    .getFunctions()
                                    .evaluateDefault(formula);
                }

                CellRegion range = null;
                if (result instanceof CellRegion) {
                    range = (CellRegion) result;
                }
                if (range == null) {
                    context.showToast(context
                            .getResources()
                            .getString(
                                    R.string.calc_msg_invalid_ref),
                            false);
                    return false;
                }

                CVSheet tabSheet =
                        book.getSheet(range
                                .resolveSheetIndex(book));
                // A hidden target sheet is entered only when CalcPreferences.isShowHiddenSheets
                // allows it. If not, nothing moves, yet the annotation is still marked and true is
                // returned.
                if (!tabSheet.hidden
                        || CalcPreferences
                                .isShowHiddenSheets(context)) {
                    // Jumping to another sheet sets that sheet's top row and left column from the
                    // first area without firing events, applies the selection on the book and
                    // refreshes the whole view; a target on the active sheet is scrolled to and
                    // announced with a "selction" event instead.
                    if (range.resolveSheetIndex(book) != book
                            .getActiveSheetIndex()) {
                        tabSheet.setTopRowNoEvent(
                                range.getArea(0).firstRow);
                        tabSheet.setLeftColNoEvent(
                                range.getArea(0).firstCol);
                        book.applySelection(range);
                        context.refreshView();
                    } else {
                        CellRange cr = range.getArea(0);
                        bookView.scrollToCell(
                                cr.firstRow, cr.firstCol, true);
                        CVMutableEvent event =
                                CVMutableEvent
                                        .obtain(context,
                                                "selction", null,
                                                null);
                        context.propertyChange(event);
                    }
                }
            } else if (annotation.isModified()) {
                // The link comes from reference when isReference is set, else url when hasUrl,
                // else address, falling back to sheetName when address is null.
                String url = null;
                if (annotation.isReference) {
                    url =
                            annotation.reference;
                } else if (annotation.hasUrl()) {
                    url =
                            annotation.url;
                } else {
                    url =
                            annotation.address;
                    if (url == null) {
                        url =
                                annotation.sheetName;
                    }
                }

                // Only web and mail links are opened; any other text returns false without marking
                // the annotation dirty.
                if (url.startsWith("http://")
                        || url.startsWith("https://")
                        || url.startsWith("mailto")) {
                    final String target = url;

                    // The ACTION_VIEW intent is started only from the Runnable passed to
                    // showWlanPrompt, and IntentUtils.startActivitySafely launches it with the
                    // target URI.
                    ConnectionPromptUtils
                            .showWlanPrompt(
                                    context,
                                    new Runnable() {
                                        @Override
                                        public final void run() {
                                            Intent intent = new Intent(
                                                    Intent.ACTION_VIEW);
                                            intent.setData(
                                                    Uri.parse(
                                                            target));
                                            IntentUtils.startActivitySafely(
                                                    context,
                                                    intent);
                                        }
                                    });
                } else {
                    return false;
                }
            } else {
                return false;
            }

            annotation.dirty = true;
            CVMutableEvent event =
                    CVMutableEvent.obtain(sheet, "cellFormat",
                            null, Boolean.FALSE);
            context.propertyChange(event);

            event.recycle();
            return true;
        }

        return false;
    }
    /**
     * Handles a tap either on the touched shape or on a cell, returning whether it was consumed.
     * On an auto filter button it plays a click and opens the filter dropdown below the row; on
     * another shape it selects the shape through the tracker if protection allows. On a cell it
     * moves the active cell, keeps the selection or selects the single cell, as long as sheet
     * protection permits the cell.
     */
    private boolean handleTap(MotionEvent e)
    {
        CalcViewerActivity context =
                (CalcViewerActivity) getContext();

        if (touchedShape != null) {
            // Shape taps are processed only when no drawing shapes are active; in every case a tap
            // on a shape returns true below.
            if (bookView.getDrawingShapes() == null) {

                if (touchedShape instanceof CVHostControlShape) {
                    CopyableChart hostControl =
                            ((CVHostControlShape) touchedShape)
                                    .getHostControl();

                    if (hostControl != null
                            && hostControl instanceof AutoFilterColumn) {

                        int activeSheetIndex = sheetIndex;

                        AutoFilterColumn shapeFilter =
                                (AutoFilterColumn) hostControl;
                        // The dropdown spans the filter's last column: its width is the pixel
                        // difference to the next column, for example 264 - 200 = 64, and its y is
                        // the pixel position of the row after the tapped one, i.e. that row's
                        // bottom edge.
                        int columnXPos =
                                layout.getColumnPixel(
                                        shapeFilter.getTargetRange().lastCol);
                        int columnWidth =
                                layout.getColumnPixel(
                                        shapeFilter.getTargetRange().lastCol
                                        + 1)
                                        - columnXPos;

                        int row = layout.findRowInPool(
                                activeSheetIndex,
                                (int) e.getY());
                        int shapeYPos =
                                layout.getRowPixel(row + 1);

                        // The dropdown opens only when enabled and not already shown, yet a tap on
                        // a filter button returns true either way.
                        if (context.dropdownEnabled
                                && !context.isDropdownShown()) {
                            // AutoFilter dropdown
                            setSoundEffectsEnabled(true);
                            ((AudioManager) context
                                    .getSystemService(
                                            Context.AUDIO_SERVICE))
                                    .playSoundEffect(
                                            AudioManager.FX_KEY_CLICK);
                            context.openFilterDropdown(
                                    touchedShape,
                                    shapeFilter, columnXPos,
                                    shapeYPos, columnWidth);
                        }
                        return true;
                    }
                } else {
                    context.setUiBusy(false);
                }

                ConditionalFormat protection =
                        context.getFilterWorkbook()
                                .getActiveSheet2()
                                .selectionModel;
                // Shape selection is allowed when there is no selection model, it is inactive, or
                // it has flag 1; the tracker selects at the tap and reloads the shape list it
                // holds as target.
                if (protection == null
                        || !protection.isActive()
                        || protection.hasFlag(1)) {
                    this.shapeTracker.selectAt(e.getX(),
                            e.getY());
                    this.shapeTracker.loadShapes((ShapeList) this.shapeTracker.target);
                }
            }
            return true;
        }

        SheetSelection activeSelection =
                sheet.getSelection();

        int activeSheetIndex = sheetIndex;

        // The cell comes from the stored down point rather than e, so it is already mirrored on
        // right-to-left sheets.
        int row =
                layout.findRowInPool(activeSheetIndex,
                        (int) downY);
        int col = layout.findColumnInPool(
                activeSheetIndex, (int) downX);

        context.setUiBusy(false);

        ConditionalFormat activeModel =
                sheet.selectionModel;
        // The same protection rule as in handleDragSelection applies: a disallowed or locked cell
        // makes the tap return false without changing the selection.
        if (activeModel != null && activeModel.isActive()) {
            if (!activeModel
                    .hasFlag(16384)
                    || (!activeModel
                            .hasFlag(1024)
                            && sheet.getCellFormat(row,
                                    col)
                                    .isLocked())) {
                return false;
            }
        }

        CellRange activeRange = activeSelection.getCurrentRange();

        // True only when the current range runs from cell 0,0 to the sheet's maximum row and
        // column counts, i.e. the whole sheet is selected.
        boolean allSelected =
                activeRange.firstCol == 0
                        && activeRange.firstRow == 0
                        && sheet.getMaxColumnCount() == activeRange.lastCol
                        && sheet.getMaxRowCount() == activeRange.lastRow;

        // With the whole sheet selected, a tap outside the selection changes nothing and still
        // returns true.
        if (!allSelected
                || activeSelection.containsCell(row, col)) {
            sheet.activePane =
                    (short) bookView
                            .indexOfPane(this);

            bookView.setSelectionMode(false);

            final SheetScrollLayout scroller = layout;
            // While the layout reports it is at the right or bottom edge, the tap only sets the
            // active pane and leaves selection mode, without changing cells.
            if (scroller.atRightEdge
                    || scroller.atBottomEdge) {
                return true;
            }

            if (allSelected) {
                sheet.copyCellStyle(activeSelection, row,
                        col);
                return true;
            }

            // Inside the selection, tapping a new cell moves the active cell on a copy that is
            // then set on the sheet; tapping the active cell again in selection mode asks the book
            // view to show the cell selection. Outside it, the single cell is selected and any
            // exception is logged rather than thrown.
            if (activeSelection.containsCell(row, col)) {
                if (row != activeSelection.getActiveRow()
                        || col != activeSelection
                                .getActiveCol()) {
                    activeSelection =
                            activeSelection.copySelection();
                    activeSelection.setActiveCell(row, col);
                    sheet.setSelection(activeSelection);
                } else if (bookView.selectionMode) {
                    bookView.postCellSelectionVisibility(true);
                }
            } else {
                try {
                    sheet.selectCell(row, col);
                } catch (Exception ex) {
                    TFLog.error(TFLog.Category.CALC,
                            ex.getMessage(), ex);
                }
            }
        }

        return true;
    }

    /**
     * Reloads the tracker with the activity's selected shapes when it has a target, then rebuilds
     * render state and redraws; zoom events rely on this.
     */
    private void refreshLayout() {
        if (this.shapeTracker.target != null) {
            this.shapeTracker
                    .loadShapes(((CalcViewerActivity) getContext())
                            .getSelectedShapes());
        }
        updateRenderState(getWidth(), getHeight());
        invalidate();
    }

    public final ShapeTrack<ShapeList> getShapeTracker() {
        return this.shapeTracker;
    }

    /**
     * Toggles a pivot zoom on the ACTION_DOWN (0) of a double tap: the first saves the sheet scale
     * in bookView.zoomScale and calls startPivotZoom with that scale and then 1.0f, the next
     * passes 1.0f and then the saved scale. The pivot x is mirrored on right-to-left sheets, and
     * in select mode the event is left unhandled.
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        if (((CalcViewerActivity) getContext()).isSelectMode()) {
            return false;
        }
        if (e.getAction() == 0) {
            int pivotX = (int) e.getX();
            if (this.sheet.isRightToLeft()) {
                pivotX = (int) TextUtils.computeRemaining(
                        pivotX, 0, getWidth());
            }
            if (this.bookView.pivotZoomPending) {
                this.bookView.pivotZoomPending = false;
                this.bookView.startPivotZoom(pivotX, (int) e.getY(),
                        1.0f, this.bookView.zoomScale);
            } else {
                this.bookView.pivotZoomPending = true;
                this.bookView.zoomScale =
                        this.sheet.getScale();
                this.bookView
                        .startPivotZoom(pivotX, (int) e.getY(),
                                this.bookView.zoomScale, 1.0f);
            }
        }
        return true;
    }

    /**
     * Starts each gesture: a pane still moving is stopped and inTrack set so the press is not
     * treated as a tap; on ACTION_DOWN long press is disabled for multi-finger touches and the
     * auto filter ranges for drag merging are captured.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        Log.i("SheetView", "SheetView.onDown()..");
        if (this.layout.hasMovingPane()) {
            this.layout.flingScroller.stop();
            this.inTrack = true;
        } else {
            this.inTrack = false;
        }
        int action = e.getAction();
        CellRange range = null;

        AreaList mergedRange = sheet.getSelection().copySelection();

        Rect bounds = new Rect();
        range = new CellRange();
        range.setRange(mergedRange
                .getArea(0).firstRow, mergedRange.getArea(0).firstCol,
                mergedRange.getArea(0).lastRow, mergedRange.getArea(0).lastCol);
        layout.getRangeRect(range, bounds);

        if (action == 0) {
            if (e.getPointerCount() > 1) {
                setLongpressEnabled(false);
            } else {
                setLongpressEnabled(true);
            }

            this.selectedRanges = sheet.autoFilters.getNonNullRanges();
        }
        ((CalcViewerActivity) getContext()).setUiBusy(false);

        return true;
    }

    /**
     * Draws grid, then shapes, then the selection tracker, so each layer paints over the one
     * before; the tracker appears only in selection mode outside full-screen mode. Null and index
     * errors during drawing are logged and the rest of that frame is skipped.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (getWidth() > 0 && getHeight() > 0) {
            try {
                SheetDrawState s = this.renderState;
                this.gridView.drawGrid(canvas, s);

                this.shapeOverlay.draw(canvas, s);

                Context context = getContext();
                boolean drawTracker = true;
                if (((CalcViewerActivity) context).isFullScreenMode()
                        || !this.bookView.selectionMode) {
                    drawTracker = false;
                }

                if (drawTracker) {
                    this.trackerView.draw(canvas);
                }
            } catch (NullPointerException e) {
                Log.e("View", e.getMessage(), e);
            } catch (IndexOutOfBoundsException e2) {
                Log.e("View", e2.getMessage(), e2);
            }
        }
    }

    /**
     * A fling faster than 200 px/s on either axis sets flinging, but the layout is asked to fling
     * in every case, with both velocities negated.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        if (Math.abs(velocityX) > 200.0f || Math.abs(velocityY) > 200.0f) {
            this.flinging = true;
        }
        this.layout.fling(this, -velocityX, -velocityY);
        return true;
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        return false;
    }

    /**
     * Enters selection mode on a long press in editable documents whose sheet does not report
     * isSelected, after haptic feedback. If selection mode is enabled but off, the selection
     * collapses to its active cell, selected shapes are cleared, the press is handled as a tap,
     * and a "selectionMode" TRUE event is sent, with the selection menu shown when no shapes are
     * selected. A long press on an auto filter button with no shapes selected is handled only as a
     * tap, which opens the dropdown; with selection mode already on, it is handled as a tap only
     * when shapes are selected.
     */
    @Override
    public void onLongPress(MotionEvent action) {
        CalcViewerActivity context = (CalcViewerActivity) getContext();
        if (!context.isReadOnly() && !this.sheet.isSelected()) {
            performHapticFeedback(0);
            if (this.bookView.selectionModeEnabled
                    && !this.bookView.selectionMode) {
                if (this.touchedShape == null
                        || !(this.touchedShape instanceof CVHostControlShape)
                        || !((((CVHostControlShape) this.touchedShape)
                                .getHostControl() instanceof AutoFilterColumn))
                        || context.getSelectedShapes() != null) {
                    SheetSelection s = this.sheet.getSelection();
                    if (s != null) {
                        this.sheet.selectCell(s.getActiveRow(),
                                s.getActiveCol());
                    }
                    context.setSelectedShapes((ShapeList) null);
                    handleTap(action);
                    this.eventNotifier.onPropertyChange(CVMutableEvent.obtain(this,
                            "selectionMode", null, Boolean.TRUE));
                    if (context.getSelectedShapes() == null) {
                        context.showSelectionMenu();
                    }
                    return;
                }
                handleTap(action);
            } else if (context.getSelectedShapes() != null) {
                handleTap(action);
            }
        }
    }

    /**
     * Scrolls the sheet outside selection mode; in selection mode resizes the selection. When the
     * first area covers all rows (whole columns) or all columns (whole rows), a press near one of
     * its edges moves that edge while the opposite edge stays fixed, and the
     * draggingLeftEdge/RightEdge or draggingTopEdge/BottomEdge flags keep the choice across steps.
     * Otherwise the drag grows from anchorRow/anchorCol to the cell under the finger. Each
     * proposal is sent as "selectionAdjusting" with the finger cell and a new selection.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        if (this.bookView.scaleActive) {
            return false;
        }
        if (!this.bookView.selectionMode) {
            return scrollBy(distanceX, distanceY);
        }
        // The drag ranges are reseeded once per selection change, starting from the active cell
        // widened to any auto filter range that overlaps it.
        if (this.selectionDirty) {
            CellRange active = this.sheet.getSelection().activeCell;
            CellRange mergeRange = this.sheet.autoFilters.findOverlapping(active);
            if (mergeRange != null) {
                active = mergeRange;
            }
            this.dragRange.copyFrom((CellArea) active);
            this.adjustedRange.copyFrom((CellArea) active);

            this.selectionDirty = false;
        }
        SheetSelection selection = this.sheet.getSelection().copySelection();

        CellRange range = selection.getArea(0);
        CellRange dr = this.dragRange;
        int x = (int) e2.getX();
        int y = (int) e2.getY();
        // The finger x is mirrored across the view width on right-to-left sheets so it can be
        // looked up in the column pool.
        if (this.sheet.isRightToLeft()) {
            x = getWidth() - x;
        }
        int xCol = this.layout.findColumnInPool(this.sheetIndex, x);
        int yRow = this.layout.findRowInPool(this.sheetIndex, y);
        CellRange cr = new CellRange(yRow, xCol, yRow, xCol);

        Object[] selectionRange = new Object[2];
        selectionRange[0] = cr;
        boolean columnsSelected = this.sheet.getSelection().getArea(0)
                .coversAllRows(this.sheet.getBook());
        boolean rowsSelected = this.sheet.getSelection().getArea(0)
                .coversAllCols(this.sheet.getBook());
        Rect rect = new Rect();
        this.layout.getPaneRangeRect(this.sheetIndex, range, rect);

        if (columnsSelected) {
            int py = (int) this.downY;

            // With frozen panes the edge rectangle spans the combined height of this pane and pane
            // sheetIndex ^ 2, from the top; when sheetIndex has bit 1 set, frozenRowsHeight is
            // added to the press y so it is measured in that combined height.
            if (this.sheet.isFrozen()) {
                int paneHeight = this.bookView.getPaneHeight(this.sheetIndex);
                rect.bottom = this.bookView.getPaneHeight(this.sheetIndex ^ 2)
                        + paneHeight;
                rect.top = 0;
                if ((this.sheetIndex & 2) != 0) {
                    py += this.layout.frozenRowsHeight;
                }
            } else {
                rect.bottom = this.bookView.getPaneHeight(this.sheetIndex);
            }

            boolean leftEdge = this.bookView.draggingLeftEdge;
            // Near the right edge means within 100 px of rect.right and within 100 px of the
            // rectangle's vertical middle, closer to the right edge than to the left, with no
            // left-edge drag under way. Example: left 100, right 400, bottom 600, press at (380,
            // 320): 280 <= 400, 480 >= 400, 220 <= 300, 420 >= 300 and 20 < 280.
            boolean nearRight = !leftEdge
                    && this.downX - 100.0f <= rect.right
                    && this.downX + 100.0f >= rect.right
                    && py - 100 <= rect.bottom / 2
                    && py + 100 >= rect.bottom / 2
                    && rect.right - this.downX < this.downX - rect.left;

            if (!nearRight && !this.bookView.draggingRightEdge) {
                boolean nearLeft = this.downX - 100.0f <= rect.left
                        && this.downX + 100.0f >= rect.left
                        && py - 100 <= rect.bottom / 2
                        && py + 100 >= rect.bottom / 2;
                // A press near neither edge, with no edge drag under way, falls back to corner or
                // anchor dragging.
                if (!nearLeft && !leftEdge) {
                    return handleDragSelection(e2, distanceX, distanceY, null, null);
                }

                // dragging the left edge, the last column stays fixed
                short col1 = range.lastCol;
                int col2 = this.layout.findColumnInPool(this.sheetIndex, x);
                Log.d("test", "#2 col1 = " + (int) col1 + ", col2 = " + col2);

                // The left-edge drag keeps the last column and takes the first column from the
                // finger, covering every row from 0 to the sheet's maximum row count.
                dr.lastCol = col1;
                dr.firstCol = (short) col2;

                selection.setRange(0, dr.firstCol,
                        this.sheet.getMaxRowCount(), dr.lastCol);
                // If the old active cell is no longer inside, it moves to the current active row
                // in the fixed column.
                if (!selection.containsCell(selection.activeCell.firstRow, selection.activeCell.firstCol)) {
                    selection.setActiveCell(
                            this.sheet.getSelection().getActiveRow(), col1);
                }

                selectionRange[1] = selection;
                notifySelectionAdjusting(selectionRange);

                // The drag switches to the right edge when the fixed column is visible, the finger
                // has reached or passed it, and the finger is nearer the right side of the
                // rectangle; otherwise the left edge stays in use.
                if (col1 <= this.layout.getLastVisibleColumn()
                        && col1 <= col2
                        && Math.abs(rect.left - e2.getX())
                                > Math.abs(rect.right - e2.getX())) {
                    this.bookView.draggingLeftEdge = false;
                    this.bookView.draggingRightEdge = true;
                } else {
                    this.bookView.draggingLeftEdge = true;
                    this.bookView.draggingRightEdge = false;
                }
                return false;
            }

            // dragging the right edge, the first column stays fixed
            short col1 = range.firstCol;
            int col2 = this.layout.findColumnInPool(this.sheetIndex, x);
            // The right-edge drag keeps the first column and takes the last column from the
            // finger, again over all rows.
            dr.firstCol = col1;
            dr.lastCol = (short) col2;

            selection.setRange(0, col1,
                    this.sheet.getMaxRowCount(), dr.lastCol);
            if (!selection.containsCell(selection.activeCell.firstRow, selection.activeCell.firstCol)) {
                selection.setActiveCell(
                        this.sheet.getSelection().getActiveRow(), col1);
            }

            selectionRange[1] = selection;
            notifySelectionAdjusting(selectionRange);

            // Mirrors the left-edge switch: once the finger is at or left of the fixed column, at
            // or right of the leftmost visible column, and nearer the left side, the left edge
            // takes over.
            if (col1 >= this.layout.getLeftColumn()
                    && col1 >= col2
                    && Math.abs(rect.left - e2.getX())
                            < Math.abs(rect.right - e2.getX())) {
                this.bookView.draggingLeftEdge = true;
                this.bookView.draggingRightEdge = false;
            } else {
                this.bookView.draggingLeftEdge = false;
                this.bookView.draggingRightEdge = true;
            }
            return false;
        }

        if (rowsSelected) {
            int px = (int) this.downX;

            // Same layout as the column case with columns: pane sheetIndex ^ 1 widens the
            // rectangle, and bit 0 of sheetIndex adds frozenColumnsWidth to the press x.
            if (this.sheet.isFrozen()) {
                int paneWidth = this.bookView.getPaneWidth(this.sheetIndex);
                rect.right = this.bookView.getPaneWidth(this.sheetIndex ^ 1)
                        + paneWidth;
                rect.left = 0;
                if ((this.sheetIndex & 1) != 0) {
                    px += this.layout.frozenColumnsWidth;
                }
            } else {
                rect.right = this.bookView.getPaneWidth(this.sheetIndex);
            }

            boolean bottomEdge = this.bookView.draggingBottomEdge;
            // Near the top edge means within 100 px of rect.top and of the horizontal middle,
            // closer to the top than the bottom, with no bottom-edge drag under way.
            boolean nearTop = !bottomEdge
                    && this.downY - 100.0f <= rect.top
                    && this.downY + 100.0f >= rect.top
                    && px - 100 <= rect.right / 2
                    && px + 100 >= rect.right / 2
                    && this.downY - rect.top < rect.bottom - this.downY;

            if (!nearTop && !this.bookView.draggingTopEdge) {
                boolean nearBottom = this.downY - 100.0f <= rect.bottom
                        && this.downY + 100.0f >= rect.bottom
                        && px - 100 <= rect.right / 2
                        && px + 100 >= rect.right / 2;
                if (!nearBottom && !bottomEdge) {
                    return handleDragSelection(e2, distanceX, distanceY, null, null);
                }

                // dragging the bottom edge, the first row stays fixed
                int row1 = range.firstRow;
                int row2 = this.layout.findRowInPool(this.sheetIndex, y);
                // The bottom-edge drag keeps the first row and takes the last row from the finger,
                // across all columns; a displaced active cell moves to the fixed row in the
                // current active column.
                dr.firstRow = row1;
                dr.lastRow = row2;

                selection.setRange(row1, 0, row2,
                        this.sheet.getMaxColumnCount());
                if (!selection.containsCell(selection.activeCell.firstRow, selection.activeCell.firstCol)) {
                    selection.setActiveCell(row1,
                            this.sheet.getSelection().getActiveCol());
                }

                selectionRange[1] = selection;
                notifySelectionAdjusting(selectionRange);

                // When the finger moves above the fixed row and nearer the top edge, the drag
                // switches to the top edge.
                if (row2 < row1
                        && Math.abs(rect.top - e2.getY())
                                < Math.abs(rect.bottom - e2.getY())) {
                    this.bookView.draggingTopEdge = true;
                    this.bookView.draggingBottomEdge = false;
                } else {
                    this.bookView.draggingTopEdge = false;
                    this.bookView.draggingBottomEdge = true;
                }
                return false;
            }

            // dragging the top edge, the last row stays fixed
            int row1 = range.lastRow;
            int row2 = this.layout.findRowInPool(this.sheetIndex, y);
            // The top-edge drag keeps the last row and takes the first row from the finger; a
            // displaced active cell moves to the fixed last row.
            dr.lastRow = row1;
            dr.firstRow = row2;

            selection.setRange(row2, 0, row1,
                    this.sheet.getMaxColumnCount());
            if (!selection.containsCell(selection.activeCell.firstRow, selection.activeCell.firstCol)) {
                selection.setActiveCell(row1,
                        this.sheet.getSelection().getActiveCol());
            }

            selectionRange[1] = selection;
            notifySelectionAdjusting(selectionRange);

            // When the finger reaches or passes the fixed row and is nearer the bottom edge, the
            // drag switches back to the bottom edge.
            if (row2 >= row1
                    && Math.abs(rect.top - e2.getY())
                            > Math.abs(rect.bottom - e2.getY())) {
                this.bookView.draggingTopEdge = false;
                this.bookView.draggingBottomEdge = true;
            } else {
                this.bookView.draggingTopEdge = true;
                this.bookView.draggingBottomEdge = false;
            }
            return false;
        }

        float f = this.downX;
        int i = rect.right;

        if ((f + 50.0f < i
                || this.downY + 50.0f < rect.bottom
                || f >= i + 50
                || this.downY >= rect.bottom + 50)
                && !this.bookView.selectionMode) {
            handleDragSelection(e2, distanceX, distanceY, selection, rect);
            this.bookView.setSelectionMode(false);

            return false;
        }
        this.bookView.setSelectionMode(true);

        this.lastAction = e2.getAction();

        CellRange activeCell = selection.activeCell;
        // On ACTION_MOVE the range runs from the anchor cell to the finger cell, merged with the
        // captured auto filter ranges. The active cell is kept if the new range overlaps it,
        // otherwise it moves to the range's first corner.
        if (this.lastAction == 2) {
            dr.firstRow = this.anchorRow;
            dr.firstCol = (short) this.anchorCol;
            dr.setLastRow(yRow);
            dr.setLastCol(xCol);

            CellRange[] mr = this.selectedRanges;
            if (mr != null) {
                CalcUtils.mergeRanges(dr, mr, 0, mr.length);
            }

            SheetSelection adjusted = new SheetSelection(dr);
            if (dr.overlaps(activeCell)) {
                adjusted.setActiveCell(activeCell.firstRow,
                        activeCell.firstCol);
            } else {
                adjusted.setActiveCell(dr.firstRow, dr.firstCol);
            }

            selectionRange[1] = adjusted;
            notifySelectionAdjusting(selectionRange);
        }

        return true;
    }

    /**
     * Runs the cell annotation action first. Otherwise, outside selection mode and when the press
     * did not stop a moving pane, a tap in an editable document runs the full-screen menu action
     * while the toolbar is hidden, unless the tap was on an auto filter button. When selection
     * mode is on or the press stopped a pane and the dropdown is enabled but not shown, a tap on
     * no shape shows the hint bar. Returns false only when neither case applies.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        super.onSingleTapConfirmed(e);
        CalcViewerActivity context =
                (CalcViewerActivity) getContext();

        // cell hyperlink or defined name
        if (handleCellAction()) {
            return true;
        }

        boolean showDropdown = false;
        if (!this.bookView.selectionMode && !this.inTrack) {
            if (!context.isReadOnly()) {
                context = (CalcViewerActivity) getContext();
                if (this.touchedShape != null
                        && this.bookView
                                .getDrawingShapes() == null
                        && (this.touchedShape instanceof CVHostControlShape)) {
                    CopyableChart hostControl =
                            ((CVHostControlShape) this.touchedShape)
                                    .getHostControl();
                    if (hostControl != null
                            && hostControl instanceof AutoFilterColumn) {
                        showDropdown = true;
                    }
                }

                if (context
                        .getToolbar()
                        .getVisibility() != View.VISIBLE
                        && !showDropdown) {
                    ((TFActivity) getContext())
                            .getAction(
                                    R.id.calc_menu_full_screen)
                            .action(null);
                }
            }
            return true;
        } else if (context.dropdownEnabled && !context.isDropdownShown()) {
            if (this.touchedShape == null) {
                context.showHintBar();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Taps are handled by handleTap only in selection mode or when the sheet has page breaks;
     * otherwise the tap is consumed with no action.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (this.bookView.selectionMode
                || this.sheet.pageBreaks != null) {
            return handleTap(e);
        }
        return true;
    }

    /**
     * Painters receive the new size before render state is rebuilt for it.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.gridView.setViewSize(w, h);
        this.shapeOverlay.setViewSize(w, h);

        updateRenderState(w, h);
        invalidate();
    }

    /**
     * Runs first for every touch event and always returns true. In select mode, with gestures
     * unlocked, a down or move on an overlay shape is consumed at once and an up that opens a
     * comment dialog is consumed. Next it records the down point, marks this pane active on frozen
     * sheets and routes shape touches to the tracker; remaining events go to super.onTouchEvent,
     * and the selection-mode bookkeeping follows.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CalcViewerActivity context =
                (CalcViewerActivity) getContext();
        if (!context.isGestureLocked()) {
            if ((event.getAction() == 0
                    && context.isSelectMode()
                    && isOverlayTouched(event)
                    && !context
                            .isGestureLocked())) {
                return true;
            } else {
                if (event.getAction() == 2) {
                    if (context.isSelectMode()
                            && (isOverlayTouched(event)
                                    && !context
                                            .isGestureLocked())) {
                        return true;
                    }
                } else if ((event.getAction() == 1
                        && context.isSelectMode()
                        && !context
                                .isGestureLocked()
                        && showComment(
                                context,
                                event))) {
                    return true;
                }
            }
        }
        // Only ACTION_DOWN updates the stored press point, so later moves and taps in the same
        // gesture measure from the original press.
        if (event.getAction() == 0) {
            this.downX = event.getX();
            this.downY = event.getY();

            if (this.sheet.isRightToLeft()) {
                this.downX = TextUtils
                        .computeRemaining(
                                this.downX, 0,
                                getWidth());
            }
        }

        if (this.sheet.isFrozen()) {
            this.sheet.activePane =
                    (short) this.bookView
                            .indexOfPane(this);
        }
        if (this.bookView.scaleActive) {
            this.touchedShape = null;
        } else if (this.bookView.getDrawingShapes() == null) {

            this.touchedShape = shapeAt(
                    (int) event.getX(), (int) event.getY());

            if (this.shapeTracker.target != null
                    && this.touchedShape != null) {
                if (!(this.touchedShape instanceof CVHostControlShape)) {
                    this.shapeTracker.onTouch(this, event);
                    this.touchHandled = true;
                    return true;
                } else if (!(((CVHostControlShape) this.touchedShape)
                        .getHostControl() instanceof AutoFilterColumn)) {
                    this.shapeTracker.onTouch(this, event);
                    this.touchHandled = true;
                    return true;
                }
            }
        } else if (this.touchedShape == null
                || event.getAction() != 2) {
            if (this.shapeTracker.onTouch(this, event)) {
                this.touchedShape =
                        (IShape) this.shapeTracker.target;
                this.touchHandled = true;
                return true;
            }
            this.touchedShape = null;
        } else {
            this.shapeTracker.onTouch(this, event);
            this.touchHandled = true;
            return true;
        }

        // Selection mode is read before super.onTouchEvent runs, so any mode change made during
        // that call does not alter the branch below.
        boolean handled = this.bookView.selectionMode;
        super.onTouchEvent(event);
        if (!handled) {
            if (event.getAction() == 0) {
                this.flinging = false;
                this.bookView.invalidate();
            }

        } else {
            if (DebugLog.isDebugEnabled()) {
                Log.i("Calcdroid", "onTouchEvent x " +
                        ((int) event.getX()) + " y " + ((int) event.getY()));
            }
            // Lifting the finger ends selection mode, clears all four edge-drag flags and reseeds
            // the anchor from the current range's first cell for the next drag.
            if (event.getAction() == 1) {
                this.bookView.setSelectionMode(false);
                this.bookView.draggingRightEdge = false;
                this.bookView.draggingLeftEdge = false;
                this.bookView.draggingTopEdge = false;
                this.bookView.draggingBottomEdge = false;

                this.flinging = false;

                this.anchorRow = this.sheet.getSelection()
                        .getCurrentRange().firstRow;
                this.anchorCol = this.sheet.getSelection()
                        .getCurrentRange().firstCol;
                this.bookView.invalidate();
            } else {
                if (event.getAction() == 0) {
                    this.anchorRow = this.sheet.getSelection()
                            .getCurrentRange().firstRow;
                    this.anchorCol = this.sheet.getSelection()
                            .getCurrentRange().firstCol;
                }
            }

            // When gestures are locked in select mode, downs and moves are consumed after the
            // overlay check, whose result is not used, and an up may open a comment dialog.
            if (context.isGestureLocked()) {
                if (event.getAction() == 0) {
                    if (context.isSelectMode()) {
                        isOverlayTouched(event);
                        return true;
                    }
                } else if (event.getAction() == 2) {
                    if (context.isSelectMode()) {
                        isOverlayTouched(event);
                        return true;
                    }
                } else if (event.getAction() == 1
                        && context.isSelectMode()) {
                    showComment(context, event);
                }
            }
        }
        return true;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent event)
    {
        if (event == null) {
            return;
        }

        String property = event.getPropertyName();

        // The first pane ignores every property event while the layout has no frozen panes.
        if (firstSheet && layout != null
                && !layout.hasFrozenPanes()) {
            return;
        }

        // Freezing panes changes what the grid draws, so only the grid cache is dropped.
        if ("sheetFrozen".equals(property)) {
            gridView.clearCache();
            return;
        } else if ("movedBy".equals(property) || "x".equals(property)
                || "y".equals(property) || "rowTop".equals(property)
                || "colLeft".equals(property)) {

            // Scroll events rebuild render state for the other panes; shape tracks are refreshed
            // for every pane that gets here.
            if (!firstSheet) {
                updateRenderState(getWidth(), getHeight());
                invalidate();
            }
            bookView.refreshShapeTracks();
            return;

        } else if ("sizeChanged".equals(property)
                || "autofit".equals(property)) {
            // Size and autofit changes move cell boundaries, so render state, shape caches and
            // grid are all rebuilt.
            updateRenderState(getWidth(), getHeight());
            shapeOverlay.clearCaches();
            gridView.reset();
            invalidate();
            return;

        } else if ("hiddenAttributeChanged".equals(property)
                || "cellDataShifted".equals(property)
                || "cellContent".equals(property)) {
            updateRenderState(getWidth(), getHeight());
            gridView.reset();
            invalidate();
            return;

        } else if ("activeSheet".equals(property)) {
            // Switching sheets rebuilds everything, marks the drag seed stale, and announces
            // "sheetComplete" with the sheet as the new value.
            updateRenderState(getWidth(), getHeight());
            gridView.reset();
            shapeOverlay.clearCaches();

            selectionDirty = true;

            invalidate();
            CVMutableEvent state =
                    CVMutableEvent.obtain(
                            this, "sheetComplete",
                            null, sheet);
            eventNotifier.onPropertyChange(state);
            return;
        } else if ("selction".equals(property)) {
            selectionDirty = true;
            return;

        } else if ("zoom".equals(property)
                || "pivotZoomAdjusted".equals(property)) {

            // After a zoom the tracker and render state are refreshed, chart caches dropped, and
            // each shape whose picture is cached is removed from the overlay's cache before the
            // grid cache is cleared.
            float z = ((Float) event.getNewValue()).floatValue();
            refreshLayout();

            shapeOverlay.clearChartCache();
            {
                CalcShapeRenderer sr =
                        shapeOverlay;
                if (!sr.shapePictureCache.isEmpty()) {
                    final ShapeList environment =
                            sr.document.getEnvironment();
                    final int shapeCount = environment.size();
                    for (int i = 0; i < shapeCount; i++) {
                        final IShape s = environment.getShape(i);
                        if (sr.containsPicture(s)) {
                            sr.removeShapeCache(s);
                        }
                    }
                }
            }
            gridView.clearCache();
            this.bookView.refreshShapeTracks();
            return;

        } else if ("pivotZoomAdjusting".equals(property)) {

            // During a pivot zoom only the layout and grid cache are refreshed; shape caches are
            // left alone until the final "pivotZoomAdjusted".
            float z = ((Float) event.getNewValue()).floatValue();
            refreshLayout();
            gridView.clearCache();
            return;

        } else if ("shapeListChanged".equals(property)
                || "shapeSelection".equals(property)
                || "shapeBounds".equals(property)) {
            invalidate();
            return;

        } else if ("cheeeeeezzzzze".equals(property)) {
            // The new value must be a Boolean; a redraw happens only when it is true and
            // zoomPending was set.
            boolean cheese = ((Boolean) event.getNewValue()).booleanValue();
            if (cheese && this.zoomPending) {
                this.zoomPending = false;
                invalidate();
            }
            return;
        } else if ("sheetLoaded".equals(property)) {
            int index =
                    ((Integer) event.getNewValue()).intValue();
            // A loaded sheet resets caches only when its index matches this view's render state.
            if (this.renderState.getSheetIndex() == index) {
                gridView.reset();
                shapeOverlay.clearCaches();
            }
            return;
        } else if ("shapeSelectionUpdate".equals(property)) {
            // Grid and shape caches are reset only when the active cell has a comment.
            if (sheet.getCommentManager()
                    .find(sheet.getSelection()
                            .getActiveRow(), sheet.getSelection()
                                    .getActiveCol()) != null) {
                gridView.reset();
                shapeOverlay.clearCaches();
            }
        } else if ("appStoped".equals(property)) {
            gridView.reset();
            shapeOverlay.clearCaches();
        }

    }
}
