/*
 * Positions an inline text editing view over a slide shape or table cell, at the current zoom and,
 * in flow mode, with the slide's clamped offset. showAt works out the text box rectangle and
 * insets for the document's shape, and showEditor then builds a new SelectableRootView. showEditor
 * can hit-test and word-select at a touch point, then attaches the view to an inline container.
 * layoutText repeats the same rectangle work later and moves the attached view by updating its
 * margins, reusing the cached cellInfo for tables. hide detaches and releases the view and clears
 * the state these calls share.
 */
package com.fenvidor.android.show.text;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tf.drawing.BoundsProvider;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.fenvidor.android.show.DebugLog;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.action.ShapeLayoutHelper;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.common.view.flow.FlowSlideView;
import com.fenvidor.android.show.graphics.TableGeometry;
import com.fenvidor.android.show.table.GraphicCache;

import juvu.awt.Dimension;
import juvu.awt.Insets;
import juvu.awt.Point;
import juvu.awt.Rectangle;
import juvu.awt.geom.RectangularShape;

public final class InlineTextLayouter {
    /**
     * Geometry of the table cell being edited. showAt overwrites it on every table call, while
     * layoutText only builds it while it is still null.
     */
    protected CellInfo cellInfo = null;

    protected ShowActivity activity;
    /**
     * Editor view built anew by each showEditor call and set to null by hide. layoutText
     * dereferences it without a check, so the editor must have been shown first.
     */
    protected SelectableRootView selectableRootView;
    /**
     * Container the editor is added to, picked by flow mode in showEditor; hide clears it.
     */
    protected LinearLayout inlineLayout;

    public InlineTextLayouter() {
    }

    /**
     * Finds the cell whose text body holds this exact document instance (a reference comparison)
     * and builds its CellInfo from the table geometry. Every cell is scanned, so the last match
     * wins, and null is returned when nothing matches. Example: a document in row 2, column 1
     * gives curRow 2 and curCol 1, and the bounds for that cell.
     */
    private static CellInfo createCellInfo(final ShowActivity activity, final ShowTableShape tableShape, final DefaultStyledDocument document) {

        TableGeometry tableGeom = GraphicCache.getGraphic(tableShape.getShapeID());

        // On a cache miss the table is laid out once and stored under its shape ID, so later calls
        // for the same table reuse it.
        if ((tableGeom == null)) {
            tableGeom = new TableGeometry();
            tableGeom.layout(activity, tableShape);
            GraphicCache.putGraphic(tableShape.getShapeID(), tableGeom);
        }

        final TableElementList<TableRow> rows = tableShape.getTableRowList();
        int curRow = -1;
        int curCol = -1;
        for (int i = 0; i < rows.size(); i++) {
            final TableElementList<TableCell> cols = rows.get(i).getTableCellList();
            for (int j = 0; j < cols.size(); j++) {
                if (cols.get(j).getTextBody().doc == document) {
                    curRow = i;
                    curCol = j;
                }
            }
        }
        if (curRow != -1 && curCol != -1) {
            return TableGeometry.createCellInfo(rows, curRow, curCol, 0, tableGeom.getCellBounds(tableShape, curRow, curCol));
        }
        return null;
    }

    /**
     * activity is read by every layout and show path for zoom, flow state and view lookups.
     */
    public InlineTextLayouter(final ShowActivity activity) {
        this.activity = activity;
    }

    /**
     * Recomputes the editor position for the current zoom and flow offset without rebuilding the
     * view. The rectangle and insets are derived exactly as in showAt, and layoutDocument then
     * changes only the margins.
     */
    public final void layoutText() {
        final DefaultStyledDocument document = this.selectableRootView.getDocument();
        if (document == null) {
            return;
        }
        final IShape parent = document.getShapeObject();
        // Table cells take their bounds from the cached cell geometry; other shapes take theirs
        // from their own bounds and text box rectangle.
        if (parent instanceof ShowTableShape) {
            if (cellInfo == null) {
                final ShowTableShape tableShape = (ShowTableShape) parent;

                cellInfo = InlineTextLayouter.createCellInfo(this.activity, tableShape, document);
            }
            final TableCellProperties cellProps = cellInfo.selectedCell.getTableCellProperties();
            Long topSpace = 0L;
            Long leftSpace = 0L;
            Long rightSpace = 0L;
            Long bottomspace = 0L;

            final STCoordinate inlineLeft = cellProps.getLeftMargin();
            final STCoordinate inlineRight = cellProps.getRightMargin();
            final STCoordinate inlineTop = cellProps.getTopMargin();
            final STCoordinate inlineBtm = cellProps.getBottomMargin();

            // Cell margins are used only when all four are set. If even one is null, all four come
            // from the shape's text format, so a missing bottom margin also replaces the cell's
            // left, right and top.
            if (inlineLeft == null || inlineRight == null || inlineTop == null || inlineBtm == null) {
                final Format txtFmt = parent.getTextFormat();

                topSpace = (long) txtFmt.getIntProperty(TextFormat.topMargin);
                leftSpace = (long) txtFmt.getIntProperty(TextFormat.leftMargin);
                bottomspace = (long) txtFmt.getIntProperty(TextFormat.bottomMargin);
                rightSpace = (long) txtFmt.getIntProperty(TextFormat.rightMargin);

            } else {
                topSpace = inlineTop.getValue();
                leftSpace = inlineLeft.getValue();
                bottomspace = inlineBtm.getValue();
                rightSpace = inlineRight.getValue();
            }

            // Insets takes top, left, bottom, right in that order; the long margins are truncated
            // to int.
            final Insets inset = new Insets(topSpace.intValue(), leftSpace.intValue(), bottomspace.intValue(), rightSpace.intValue());
            final RectangularShape txtRect = cellInfo.cellBounds;
            // Cell bounds are in pixels and are converted to twips, so both branches hand
            // layoutDocument a twips rectangle; the int casts drop fractions.
            final float left = ShowUtils.pxToTwips((float) txtRect.getX());
            final float top = ShowUtils.pxToTwips((float) txtRect.getY());
            final float width = ShowUtils.pxToTwips((float) txtRect.getWidth());
            final float height = ShowUtils.pxToTwips((float) txtRect.getHeight());
            final Rectangle txtRect2 = new Rectangle((int) left, (int) top, (int) width, (int) height);

            // The cell's anchor is passed as the vertical type, whereas the shape branch passes
            // the rotation property.
            final int anchor = cellInfo.selectedCell.getTableCellProperties().getAnchor();

            this.layoutDocument(document, txtRect2, inset, anchor);

        } else {
            final Format txInfo = parent.getTextFormat();

            final int top = txInfo.getIntProperty(TextFormat.topMargin);
            final int left = txInfo.getIntProperty(TextFormat.leftMargin);
            final int right = txInfo.getIntProperty(TextFormat.rightMargin);
            final int bottom = txInfo.getIntProperty(TextFormat.bottomMargin);

            final Insets inset = new Insets(top, left, bottom, right);

            // Starts empty, so a shape whose bounds are not a BoundsProvider gets a zero-size
            // rectangle at the origin.
            Rectangle txtRect1 = new Rectangle();
            final ShapeBounds bounds = parent.getBounds();
            if (bounds instanceof BoundsProvider) {
                txtRect1 = ((BoundsProvider) bounds).getBounds(parent);
            }
            // Shapes inside a group use the two-argument computeBounds unless flattenGroup is on;
            // other shapes use the overload with false.
            Rectangle txtRect2 = parent.getContainer() instanceof GroupShape && !activity.flattenGroup ? parent.getTextboxRect().getTextBoxRect(parent, new Rectangle(txtRect1.x, txtRect1.y, txtRect1.width, txtRect1.height)) : parent
                    .getTextboxRect().getTextBoxRectFlipped(parent, new Rectangle(txtRect1.x, txtRect1.y, txtRect1.width, txtRect1.height), false);

            this.layoutDocument(document, txtRect2, inset, txInfo.getIntProperty(TextFormat.rotation));
        }
    }

    /**
     * An empty document leaves the view where it is. Otherwise the text origin is the rectangle's
     * top-left in pixels plus the offsets from ShapeLayoutHelper, scaled by zoom, minus the view's
     * own offsetX.
     */
    private void layoutDocument(final DefaultStyledDocument document, final Rectangle bounds, final Insets inset, final int verticalType) {
        if (document.getLength() == 0) {
            return;
        }

        final float hInset = inset.left + inset.right;
        final float vInset = inset.top + inset.bottom;
        float zoom;
        // In flow mode the zoom is the flow view's width divided by the slide width at scale 1, so
        // 1080 px over 720 gives 1.5; otherwise the zoom controller's value is used.
        if (activity.getFlowState().flowAvailable && activity.getFlowState().flowMode) {
            final FlowSlideView flowSlideView = (FlowSlideView) activity.findViewById(R.id.show_ui_flow);
            final Dimension dm = activity.getSlideController().getDocument().slideDocument.getSlideSize(1.0F);
            zoom = (float) flowSlideView.getWidth() / dm.width;
        } else {
            zoom = activity.getZoomController().zoomState.zoomValue;
        }
        // Insets are subtracted in twips before conversion, which leaves the content area in
        // unzoomed pixels.
        final float width = ShowUtils.twipsToPx((float) bounds.width - hInset);
        final float height = ShowUtils.twipsToPx((float) bounds.height - vInset);
        final TextFormat heightFormat = document.getShapeObject().getTextFormat();
        final float[] offsets = ShapeLayoutHelper.computeTextOffset(this.selectableRootView, inset, verticalType, width, height, heightFormat.getIntProperty(TextFormat.textDirection));
        final float textLeft = ShowUtils.twipsToPx(bounds.x) + offsets[0];
        final float textTop = ShowUtils.twipsToPx(bounds.y) + offsets[1];

        final float left = textLeft * zoom;
        float top = textTop * zoom;
        // Example: textLeft 100 at zoom 1.5 becomes 150, and with offsetX 10 the left margin is
        // 140.
        final float realLeft = left - this.selectableRootView.offsetX;
        // In flow mode the slide's clamped offset from the flow view is added to top; the cast
        // requires the document's container to be a Slide.
        if (activity.getFlowState().flowAvailable && activity.getFlowState().flowMode) {
            final Slide slide = (Slide) document.getContainer();
            top += activity.getFlowSlideView().getClampedOffset(slide.getSlideIndex());
        }

        LinearLayout.LayoutParams inlineLayoutParam = null;
        inlineLayoutParam = (LinearLayout.LayoutParams) this.selectableRootView.getLayoutParams();
        // Only existing layout params are updated, so a view without any is not moved.
        if (inlineLayoutParam != null) {
            inlineLayoutParam.setMargins(Math.round(realLeft), Math.round(top), 0, 0);
            this.selectableRootView.setLayoutParams(inlineLayoutParam);
        }

    }

    /**
     * Returns false for a null or empty document, or when a touch point hits no text, and true
     * once the editor is set up. For tables, a null cell is located from the document, and either
     * way it becomes the cellInfo that layoutText reuses.
     */
    public final boolean showAt(final DefaultStyledDocument document, CellInfo cell, final Point point) {
        if (document == null) {
            return false;
        }
        final IShape parent = document.getShapeObject();
        if (parent instanceof ShowTableShape) {

            if (cell == null) {
                final ShowTableShape tableShape = (ShowTableShape) parent;
                cell = InlineTextLayouter.createCellInfo(this.activity, tableShape, document);
            }
            cellInfo = cell;

            final TableCellProperties cellProps = cellInfo.selectedCell.getTableCellProperties();

            Long topSpace = 0L;
            Long leftSpace = 0L;
            Long rightSpace = 0L;
            Long bottomspace = 0L;

            final STCoordinate inlineLeft = cellProps.getLeftMargin();
            final STCoordinate inlineRight = cellProps.getRightMargin();
            final STCoordinate inlineTop = cellProps.getTopMargin();
            final STCoordinate inlineBtm = cellProps.getBottomMargin();

            if (inlineLeft == null || inlineRight == null || inlineTop == null || inlineBtm == null) {
                final Format txtFmt = parent.getTextFormat();

                topSpace = (long) txtFmt.getIntProperty(TextFormat.topMargin);
                leftSpace = (long) txtFmt.getIntProperty(TextFormat.leftMargin);
                bottomspace = (long) txtFmt.getIntProperty(TextFormat.bottomMargin);
                rightSpace = (long) txtFmt.getIntProperty(TextFormat.rightMargin);

            } else {
                topSpace = inlineTop.getValue();
                leftSpace = inlineLeft.getValue();
                bottomspace = inlineBtm.getValue();
                rightSpace = inlineRight.getValue();
            }

            final Insets inset = new Insets(topSpace.intValue(), leftSpace.intValue(), bottomspace.intValue(), rightSpace.intValue());
            final RectangularShape txtRect = cellInfo.cellBounds;
            final float left = ShowUtils.pxToTwips((float) txtRect.getX());
            final float top = ShowUtils.pxToTwips((float) txtRect.getY());
            final float width = ShowUtils.pxToTwips((float) txtRect.getWidth());
            final float height = ShowUtils.pxToTwips((float) txtRect.getHeight());
            final Rectangle txtRect2 = new Rectangle((int) left, (int) top, (int) width, (int) height);

            final int anchor = cellInfo.selectedCell.getTableCellProperties().getAnchor();

            return this.showEditor(document, txtRect2, inset, anchor, point);

        } else {
            final Format txInfo = parent.getTextFormat();

            final int top = txInfo.getIntProperty(TextFormat.topMargin);
            final int left = txInfo.getIntProperty(TextFormat.leftMargin);
            final int right = txInfo.getIntProperty(TextFormat.rightMargin);
            final int bottom = txInfo.getIntProperty(TextFormat.bottomMargin);

            final Insets inset = new Insets(top, left, bottom, right);

            Rectangle txtRect1 = new Rectangle();
            final ShapeBounds bounds = parent.getBounds();
            if (bounds instanceof BoundsProvider) {
                txtRect1 = ((BoundsProvider) bounds).getBounds(parent);
            }
            final Rectangle txtRect2 = parent.getContainer() instanceof GroupShape && !activity.flattenGroup ? parent.getTextboxRect().getTextBoxRect(parent, new Rectangle(txtRect1.x, txtRect1.y,
                    txtRect1.width, txtRect1.height)) : parent.getTextboxRect().getTextBoxRectFlipped(parent, new Rectangle(txtRect1.x, txtRect1.y, txtRect1.width, txtRect1.height), false);

            return this.showEditor(document, txtRect2, inset, txInfo.getIntProperty(TextFormat.rotation), point);
        }
    }

    private boolean showEditor(final DefaultStyledDocument document, final Rectangle bounds, final Insets inset, final int verticalType, final Point point) {
        if (document.getLength() == 0) {
            return false;
        }

        final float hInset = inset.left + inset.right;
        final float vInset = inset.top + inset.bottom;
        float zoom;
        if (activity.getFlowState().flowAvailable && activity.getFlowState().flowMode) {
            final FlowSlideView flowSlideView = (FlowSlideView) activity.findViewById(R.id.show_ui_flow);
            final Dimension dm = activity.getSlideController().getDocument().slideDocument.getSlideSize(1.0F);
            zoom = (float) flowSlideView.getWidth() / dm.width;
        } else {
            zoom = activity.getZoomController().zoomState.zoomValue;
        }
        final float width = ShowUtils.twipsToPx((float) bounds.width - hInset);
        final float height = ShowUtils.twipsToPx((float) bounds.height - vInset);

        // The content is laid out before computeTextOffset, which receives this view.
        this.selectableRootView = new SelectableRootView(activity);
        this.selectableRootView.setDocument(document, width, height, zoom, this);
        this.selectableRootView.layoutContent();

        final TextFormat heightFormat = document.getShapeObject().getTextFormat();
        final float[] offsets = ShapeLayoutHelper.computeTextOffset(this.selectableRootView, inset, verticalType, width, height, heightFormat.getIntProperty(TextFormat.textDirection));
        final float textLeft = ShowUtils.twipsToPx(bounds.x) + offsets[0];
        final float textTop = ShowUtils.twipsToPx(bounds.y) + offsets[1];

        final float left = textLeft * zoom;
        float top = textTop * zoom;
        final float realLeft = left - this.selectableRootView.offsetX;
        if (activity.getFlowState().flowAvailable && activity.getFlowState().flowMode) {
            final Slide slide = (Slide) document.getContainer();
            top += activity.getFlowSlideView().getClampedOffset(slide.getSlideIndex());
        }

        // The touch point is moved into the view's coordinates by subtracting the computed
        // margins. If the lookup finds no range, the method returns false before the view is
        // attached to any container.
        if (point != null) {
            final Point touchPoint = new Point(Math.round(point.x - realLeft), Math.round(point.y - top));
            if (this.selectableRootView.getRangeAt(touchPoint.x, touchPoint.y, true) == null) {
                return false;
            }
        }

        // The flow and normal layouts each have their own inline container.
        if (activity.getFlowState().flowAvailable && activity.getFlowState().flowMode) {
            this.inlineLayout = (LinearLayout) activity.findViewById(R.id.show_ui_inlinetextflow);
        } else {
            this.inlineLayout = (LinearLayout) activity.findViewById(R.id.show_ui_inlinetext);
        }

        LinearLayout.LayoutParams inlineLayoutParam = null;
        inlineLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inlineLayoutParam.setMargins(Math.round(realLeft), Math.round(top), 0, 0);

        final int alignment = heightFormat.getIntProperty(TextFormat.textDirection);
        // Vertical text is rotated about the view's offset pivot. Direction 7 shifts the view down
        // by the zoomed height and turns it 270 degrees. Directions 1, 6, 8, 9 and 10 shift it
        // right by the zoomed width and turn it 90 degrees, and any other keeps rotation 0.
        // Example: zoom 2 and width 50 move x by 100.
        if (heightFormat.isVertical()) {
            float rotationVal = 0.0f;
            final float xPos = this.selectableRootView.getX();
            final float yPos = this.selectableRootView.getY();
            switch (alignment) {
                case 7:
                    this.selectableRootView.setY(yPos + this.selectableRootView.getZoom() * height);
                    rotationVal = 270.0f;
                    break;
                case 1:
                    this.selectableRootView.setX(xPos + this.selectableRootView.getZoom() * width);
                    rotationVal = 90.0f;
                    break;
                case 6:
                case 8:
                case 9:
                case 10:
                    this.selectableRootView.setX(xPos + this.selectableRootView.getZoom() * width);
                    rotationVal = 90.0f;
                    break;
                default:
                    break;
            }
            // rotate
            this.selectableRootView.setPivotX(this.selectableRootView.offsetX);
            this.selectableRootView.setPivotY(this.selectableRootView.offsetY);
            this.selectableRootView.setRotation(rotationVal);
        }

        final Selection selection = this.selectableRootView.getSelection();
        // The touched range is widened to its whole word and selected, extending from the
        // selection's last range.
        if (point != null) {
            final Point touchPoint = new Point(Math.round(point.x - realLeft), Math.round(point.y - top));
            TextRange textRange = this.selectableRootView.getRangeAt(touchPoint.x, touchPoint.y);
            if (textRange != null) {
                textRange = textRange.expandToWord(this.selectableRootView.getDocument());
                if (textRange != null) {
                    selection.selectRange(selection.getLastRange(), textRange, true);
                }
            }
        }

        // Failures while attaching are caught and only logged, and true is still returned.
        if ((this.inlineLayout != null) && (this.selectableRootView != null)) {
            try {
                this.inlineLayout.addView(this.selectableRootView, inlineLayoutParam);

                this.inlineLayout.setVisibility(View.VISIBLE);
            } catch (final Throwable e) {
                DebugLog.printDebug(e.getMessage());
            }
        }

        return true;
    }

    /**
     * Does nothing unless both the view and its container exist. Otherwise it detaches and
     * releases the view, hides the container and clears both fields, so a later showAt starts
     * fresh.
     */
    public final void hide() {

        if (this.selectableRootView == null || this.inlineLayout == null) {
            return;
        } else {
            this.selectableRootView.setVisibility(View.GONE);
            this.inlineLayout.removeView(this.selectableRootView);

            this.selectableRootView.release();
            this.selectableRootView.release();
            this.selectableRootView = null;

            this.inlineLayout.setVisibility(View.GONE);
            this.inlineLayout = null;
        }
    }

    /**
     * Null until showAt builds the view, and null again after hide.
     */
    public final SelectableRootView getSelectableRootView() {
        return this.selectableRootView;
    }
}
