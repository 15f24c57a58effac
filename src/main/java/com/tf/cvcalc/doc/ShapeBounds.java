package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.util.UnitConverter;

import juvu.awt.Rectangle;

/**
 * This class is responsible for positioning a shape within the sheet.
 * 
 */
public final class ShapeBounds implements com.tf.drawing.ShapeBounds, com.tf.drawing.BoundsProvider {

    public AnchorRect anchor;

    private boolean dirty = false;

    /**
     * Constructor
     * 
     * @param anchor
     *            the anchor rectangle of the shape
     */
    public ShapeBounds(AnchorRect anchor) {
        this.anchor = anchor;
    }

    @Override
    public Object clone() {
        // The copy shares the same AnchorRect, so changing the anchor through either object
        // affects both.
        return new ShapeBounds(anchor);
    }

    /**
     * Returns the bounds of the shape; for a shape on a sheet they are computed from the anchor.
     */
    @Override
    public Rectangle getBounds(IShape shape) {
        // On a sheet, both corners are measured from column 0 and row 0 at zoom 1, then converted
        // from pixels to twips. The rectangle's size is the difference of the corners.
        if (shape.getContainer() instanceof Sheet) {
            Sheet sheet = (Sheet) shape.getContainer();
            int minx = UnitConverter.pixelsToTwips(ShapeBounds.getColumnOffset(0, anchor.startColumn,
                                                                               anchor.startColumnOffset, sheet, 1));
            int miny = (int) UnitConverter.pixelsToTwipsExact(ShapeBounds.getRowOffset(0, anchor.startRow,
                                                                                        anchor.startRowOffset, sheet, 1));
            int maxx = UnitConverter.pixelsToTwips(ShapeBounds.getColumnOffset(0, anchor.endColumn,
                                                                               anchor.endColumnOffset, sheet, 1));
            int maxy = (int) UnitConverter.pixelsToTwipsExact(ShapeBounds.getRowOffset(0, anchor.endRow,
                                                                                        anchor.endRowOffset, sheet, 1));
            return new Rectangle(minx, miny, maxx - minx, maxy - miny);
        } else {
            return shape.getCoordinateSpace().space.getBounds();
        }
    }

    /**
     * Calculates the column offset given a anchor column startColIndex, a endColIndex, and a offset within the
     * endIndex column.
     * 
     * @param startColIndex
     *            the zero-based anchor column index
     * @param endColIndex
     *            the zero-based ending column index
     * @param offsetWithinEndCol
     *            the offset within the end column in 1/1024ths of its width
     * @param sheet
     *            the sheet
     * @param zoom
     *            the zoom factor
     * @return the resulting width
     */
    public static int getColumnOffset(int startColIndex, int endColIndex, int offsetWithinEndCol, Sheet sheet,
                                      float zoom) {
        // The total is negated when start lies after end, so the result is signed.
        int startColPixels =
                sheet.getTotalWidth(Math.min(startColIndex, endColIndex), Math.max(startColIndex, endColIndex), zoom);

        if (startColIndex > endColIndex) {
            startColPixels *= -1;
        }

        // Adds the fraction of the end column. For example, a 64 px column with offset 512 adds 32
        // px.
        return (int) Math.round(startColPixels + sheet.getColumnModel().getScaledWidth(endColIndex, zoom)
                * offsetWithinEndCol / 1024.0);
    }

    /**
     * Calculates the row offset given a anchor row startRowIndex, a endRowIndex, and a offset within the
     * endIndex row.
     * 
     * @param startRowIndex
     *            the zero-based anchor row index
     * @param endRowIndex
     *            the zero-based ending row index
     * @param offsetWithinEndRow
     *            the offset within the end row in 1/256ths of its height
     * @param sheet
     *            the sheet
     * @param zoom
     *            the zoom factor
     * @return the resulting height
     */
    public static int getRowOffset(int startRowIndex, int endRowIndex, int offsetWithinEndRow, Sheet sheet,
                                   float zoom) {
        int startRowPixels =
                sheet.getTotalHeight(Math.min(startRowIndex, endRowIndex), Math.max(startRowIndex, endRowIndex),
                                     zoom, true);

        if (startRowIndex > endRowIndex) {
            startRowPixels *= -1;
        }

        // Adds the fraction of the end row, in 1/256ths. For example, a 20 px row with offset 128
        // adds 10 px.
        return (int) Math.round(startRowPixels + sheet.getColumnPixels(endRowIndex, zoom, true)
                * offsetWithinEndRow / 256.0);
    }

    /**
     * Find the row index and the offset within it so that the entire delta of (startIndex, delta) is covered.
     * Sizes are taken at zoom 1.
     * 
     * @param sheet
     *            the sheet in which to search
     * @param zoom
     *            not used
     * @param startIndex
     *            the (zero-based) starting row index
     * @param delta
     *            the signed distance from <CODE>startIndex</CODE>
     * @param results
     *            two-member array giving the ending row index and the offset within it in 1/256ths of its height
     */
    public static void findColumnAnchor(Sheet sheet, float zoom, int startIndex, int delta, int results[]) {
        int i, accumulate = 0, widthDiff;

        // A negative delta starts at the index before startIndex. If that is below 0, the result
        // is startIndex with offset 0.
        i = (delta >= 0) ? startIndex : (startIndex - 1);
        if (i < 0) {
            results[0] = startIndex;
            results[1] = 0;
            return;
        }
        int col_pixels = sheet.getColumnPixels(i, 1f, true);
        int absDelta = Math.abs(delta);
        // col_pixels is the size up to and including i, and accumulate is the size before i. The
        // walk continues while the whole of i still fits within |delta|.
        while (col_pixels <= absDelta) {
            if (delta >= 0) {
                i++;
            } else {
                i--;
            }
            // The index is clamped to 0 and to the maximum row count, and the walk stops there.
            if(i < 0){
            	 i = 0;
            	 break;
            }
            if (i > sheet.getBook().getMaxRowCount()) {
                i = sheet.getBook().getMaxRowCount();
                break;
            }

            Row rInfo = sheet.getRow(i);
            // An exact boundary followed by a hidden row stops here, with accumulate equal to
            // col_pixels.
            if ((col_pixels == absDelta) && rInfo != null && rInfo.isHidden()) {
                accumulate = col_pixels;
                break;
            }

            accumulate = col_pixels;
            col_pixels += sheet.getColumnPixels(i, 1f, true);
        }

        results[0] = i;
        if (delta >= 0) {
            // A positive delta gives the distance into row i. A negative delta gives the distance
            // from the start of row i.
            widthDiff = delta - accumulate;
        } else {
            widthDiff = delta + col_pixels;
        }
        double columnWidth = sheet.getColumnPixels(i, 1f, true);
        // The distance is clamped to the row's size before scaling.
        if (widthDiff < 0) {
            widthDiff = 0;
        }
        if (widthDiff > columnWidth) {
            widthDiff = (int) columnWidth;
        }
        // Scaled to 1/256ths with rounding. For example, 10 px into a 20 px row gives 128. The
        // result is at most 256, so it fits the short.
        widthDiff = (int) (widthDiff * 256 / columnWidth + 0.5);
        results[1] = (short) (widthDiff);
    }

    /**
     * Find the column index and the offset within it so that the entire delta of (startIndex, delta) is covered.
     * Sizes are taken at zoom 1.
     * 
     * @param sheet
     *            the sheet in which to search
     * @param zoom
     *            not used
     * @param startIndex
     *            the (zero-based) starting column index
     * @param delta
     *            the signed distance from <CODE>startIndex</CODE>
     * @param results
     *            two-member array giving the ending column index and the offset within it in 1/1024ths of its width
     */
    public static void findRowAnchor(Sheet sheet, float zoom, int startIndex, int delta, int results[]) {
        int i, accumulate = 0, widthDiff;

        // A negative delta starts at the index before startIndex. If that is below 0, the result
        // is startIndex with offset 0.
        i = (delta >= 0) ? startIndex : (startIndex - 1);
        if (i < 0) {
            results[0] = startIndex;
            results[1] = 0;
            return;
        }
        int col_pixels = (int) sheet.getColumnModel().getScaledWidth(i, 1f);
        int absDelta = Math.abs(delta);
        // Same walk as findColumnAnchor, but over column widths, bounded by the maximum column
        // count.
        while (col_pixels <= absDelta) {
            if (delta >= 0) {
                i++;
            } else {
                i--;
            }
            if(i < 0){
            	i = 0;
            	break;
            }
            if (i > sheet.getBook().getMaxColumnCount()) {
                i = sheet.getBook().getMaxColumnCount();
                break;
            }

            com.tf.spreadsheet.doc.OutlineRange cInfo = sheet.getColumnModel().findRangeAt(i);
            // An exact boundary followed by a hidden column stops here, with accumulate equal to
            // col_pixels.
            if ((col_pixels == absDelta) && cInfo != null && cInfo.isCollapsedOrZero()) {
                accumulate = col_pixels;
                break;
            }

            accumulate = col_pixels;
            col_pixels += sheet.getColumnModel().getScaledWidth(i, 1f);
        }

        results[0] = i;
        if (delta >= 0) {
            widthDiff = delta - accumulate;
        } else {
            widthDiff = delta + col_pixels;
        }
        double columnWidth = sheet.getColumnModel().getScaledWidth(i, 1f);
        // The distance is clamped to the column's width before scaling.
        if (widthDiff < 0) {
            widthDiff = 0;
        }
        if (widthDiff > columnWidth) {
            widthDiff = (int) columnWidth;
        }
        // Scaled to 1/1024ths with rounding. For example, 16 px into a 64 px column gives 256.
        widthDiff = (int) (widthDiff * 1024 / columnWidth + 0.5);
        results[1] = (short) (widthDiff);
    }

    @Override
    public String toString() {
        return anchor.toString();
    }
}
