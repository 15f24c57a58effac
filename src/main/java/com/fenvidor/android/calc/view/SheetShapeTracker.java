/*
 * Maps drawing shapes anchored to sheet cells into view pixels and finds the shape under a touch
 * point, serving as the geometry for shape tracking. getBounds turns a cell anchor (start and end
 * cell plus fractional offsets) into a rectangle, using row and column sizes and pixel offsets
 * from the SheetScrollLayout. setLayout must therefore be called before any bounds are requested.
 */
package com.fenvidor.android.calc.view;

import android.graphics.RectF;

import com.tf.cvcalc.doc.AnchorRect;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CopyableChart;
import com.tf.cvcalc.doc.AutoFilterColumn;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.drawing.IShape;
import com.fenvidor.android.common.widget.track.TrackGeometry;
import com.fenvidor.android.drawing.edit.RotationAdapter;

public final class SheetShapeTracker extends RotationAdapter implements TrackGeometry {
    /**
     * Scratch rectangle reused by getBounds; each call still returns a fresh copy, so callers
     * never share it.
     */
    private RectF boundsRect;
    protected SheetScrollLayout layout;
    protected SheetView sheetView;

    public SheetShapeTracker(SheetView sheetView) {
        this.boundsRect = new RectF();
        this.sheetView = sheetView;
    }

    @Override
    public final RectF getBounds(IShape shape) {
        RectF rectF = this.boundsRect;
        AnchorRect anchor = ((ShapeBounds) shape.getBounds()).anchor;
        int sheetIndex = this.sheetView.getSheetIndex();
        int firstRow = anchor.startRow;
        int firstCol = anchor.startColumn;
        int lastRow = anchor.endRow;
        int lastCol = anchor.endColumn;
        // The start corner is the pixel offset of the first column and row plus a fraction of that
        // cell's size.
        int columnWidthFor = this.layout.getColumnWidthFor(sheetIndex, firstCol);
        int rowHeightFor = this.layout.getRowHeightFor(sheetIndex, firstRow);
        int columnPixelAt = this.layout.columnOffsetPixels(firstCol, false);
        int rowPixelAt = this.layout.rowOffsetPixels(firstRow, false);
        // Column offsets are scaled by 1024 and row offsets by 256. For example, a column width
        // of 80 with offset 512 adds 40 to the column pixel position.
        rectF.left = columnPixelAt + columnWidthFor * anchor.startColumnOffset / 1024.0f;
        rectF.top = rowPixelAt + rowHeightFor * anchor.startRowOffset / 256.0f;
        // The end corner is computed the same way from the last row and column.
        int columnWidthFor2 = this.layout.getColumnWidthFor(sheetIndex, lastCol);
        int rowHeightFor2 = this.layout.getRowHeightFor(sheetIndex, lastRow);
        int columnPixelAt2 = this.layout.columnOffsetPixels(lastCol, false);
        int rowPixelAt2 = this.layout.rowOffsetPixels(lastRow, false);
        rectF.right = columnPixelAt2 + columnWidthFor2 * anchor.endColumnOffset / 1024.0f;
        rectF.bottom = rowPixelAt2 + rowHeightFor2 * anchor.endRowOffset / 256.0f;
        // Mirror horizontally for right-to-left sheets
        if (this.sheetView.getSheet().isRightToLeft()) {
            // Flips about the view width, truncating to whole pixels: in a 1000-pixel view, left
            // 100 and right 300 become left 700 and right 900.
            float f5 = rectF.left;
            int right = (int) rectF.right;
            rectF.left = this.sheetView.getWidth() - right;
            rectF.right = this.sheetView.getWidth() - (int) f5;
        }
        return new RectF(rectF);
    }

    @Override
    public final IShape findAt(float x, float y) {
        // Touch coordinates are truncated to ints before the sheet view's hit test.
        IShape shapeAt = this.sheetView.shapeAt((int) x, (int) y);
        // A shape whose host control is a AutoFilterColumn cannot be hit, so a touch on it finds
        // nothing.
        if (shapeAt instanceof CVHostControlShape) {
            CopyableChart hostControl = ((CVHostControlShape) shapeAt).getHostControl();
            if (hostControl != null && (hostControl instanceof AutoFilterColumn)) {
                shapeAt = null;
            }
        }
        return shapeAt;
    }

    @Override
    public final void rotateShape(IShape shape, float x, float y) {
        super.rotateShape(shape, x, y);
    }

    public final void setLayout(SheetScrollLayout sheetScrollLayout) {
        this.layout = sheetScrollLayout;
    }
}
