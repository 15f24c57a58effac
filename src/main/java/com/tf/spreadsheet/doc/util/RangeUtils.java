/*
 * Static helpers on CellRange that merge ranges into their bounding box and move range endpoints
 * by row and column offsets. Moves wrap around at the workbook's maximum row and column counts.
 * The shift methods change the passed range in place and move only those endpoints whose matching
 * flag query returns true. The private wrap helpers treat 0..maxVal as a ring.
 */
package com.tf.spreadsheet.doc.util;

import com.tf.spreadsheet.doc.CellPosition;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Spreadsheet;

/**
 * Range系のUtilsクラス。
 */
public final class RangeUtils {

    /**
     * 指定した値を指定した方向にずらす（水平方向&垂直方向）
     *
     * @param value : ずらす値
     * @param size  : ずらす単位
     * @param maxVal: 最大値
     * @return int  : ずらし後の値
     */
    private static final int shiftBackward(final int value, final int size, final int maxVal) {

        // Values run over 0..maxVal inclusive, and a negative result wraps once past the top:
        // value 2, size 5, maxVal 100 gives -3 + 101 = 98.
        if (size == 0)
            return value;

        int newPos = value - size;

        // ずらされたことによって範囲外になる場合は反対側に回り込む
        if (newPos >= 0) {

            return newPos;
        } else if (newPos < 0) {

            return newPos + maxVal + 1;
        }

        return value;
    }

    /**
     * 指定した値を指定した方向の逆方向にずらす（水平方向&垂直方向）
     *
     * @param value 	   : ずらす値
     * @param size 		: ずらす単位
     * @param maxVal   : 最大値
     * @return int  : ずらし後の値
     */
    private static final int shiftForward(final int value, final int size, final int maxVal) {

        // Mirror of shiftBackward: value 98, size 5, maxVal 100 gives 103 - 101 = 2, so a forward
        // and a backward shift by the same size cancel.
        if (size == 0)
            return value;

        int newPos = value + size;

        //ずらされたことによって範囲外になる場合
        if (newPos > maxVal) {
            return newPos - maxVal - 1;
        }

        return newPos;
    }

    /**
     * ２つの Range の Union を行う。
     * Ex) A1:B2 と B2:D5
     *     -> A1:D5 が返る
     *
     * @param one	: Range
     * @param other	: Other Range
     * @return +: Union
     */
    public static CellRange union(final CellRange one, final CellRange other) {

        // The bounds are the smallest first and largest last row and column of both ranges. Each
        // of the four flags is an OR over both inputs' flag queries, negated when passed to the
        // constructor.
        int row = Math.min(one.firstRow, other.firstRow);
        int lastRow = Math.max(one.lastRow, other.lastRow);
        int col = Math.min(one.firstCol, other.firstCol);
        int lastCol = Math.max(one.lastCol, other.lastCol);

        boolean rowsUnlocked = one.isColsUnlocked() || other.isColsUnlocked();
        boolean colsUnlocked = one.isRowsUnlocked() || other.isRowsUnlocked();

        boolean firstIsNotFlagged = one.isUnlocked() || other.isUnlocked();
        boolean lastIsNotFlagged = one.isNotFlagged() || other.isNotFlagged();

        return new CellRange(!rowsUnlocked, row, !firstIsNotFlagged, col, !colsUnlocked, lastRow, !lastIsNotFlagged, lastCol);
    }

    /**
     * 範囲をshift_backwardでずらす
     *
     * @param book	: ワークデータ
     * @param range	: 処理の対象とする範囲
     * @param rowOffset	: 行方向の移動数
     * @param colOffset	: 列方向の移動数
     */
    public static final void shiftRangeBackward(final Spreadsheet book, final CellRange range, final int rowOffset, final int colOffset) {

        // A zero offset leaves that axis untouched and skips the count lookup. Otherwise the first
        // and last endpoints each move only if their own flag query is true, so a range can shift
        // on one side only.
        if (rowOffset!=0) {
            int rownum = book.getMaxRowCount();

            if (range.isColsUnlocked())
                range.firstRow = shiftBackward(range.firstRow, rowOffset, rownum);
            if (range.isRowsUnlocked())
                range.lastRow = shiftBackward(range.lastRow, rowOffset, rownum);
        }

        // Column results are narrowed back to short after the int wrap arithmetic.
        if (colOffset!=0) {
            short colnum = book.getMaxColumnCount();

            if (range.isUnlocked())
                range.firstCol = (short) shiftBackward(range.firstCol, colOffset, colnum);
            if (range.isNotFlagged())
                range.lastCol = (short) shiftBackward(range.lastCol, colOffset, colnum);
        }
    }

    /**
     * 範囲をshift_forwardでずらす
     *
     * @param book	: ワークデータ
     * @param range	: 処理の対象とする範囲
     * @param rowOffset	: 行方向の移動数
     * @param colOffset	: 列方向の移動数
     */
    public static final void shiftRangeForward(final Spreadsheet book, final CellRange range, final int rowOffset, final int colOffset) {

        // Same gating as shiftRangeBackward, but positions move up and wrap past maxVal back to 0.
        if (rowOffset!=0) {
            int rownum = book.getMaxRowCount();

            if (range.isColsUnlocked())
                range.firstRow = shiftForward(range.firstRow, rowOffset, rownum);
            if (range.isRowsUnlocked())
                range.lastRow = shiftForward(range.lastRow, rowOffset, rownum);
        }

        if (colOffset!=0) {
            short colnum = book.getMaxColumnCount();

            if (range.isUnlocked())
                range.firstCol = (short) shiftForward(range.firstCol, colOffset, colnum);
            if (range.isNotFlagged())
                range.lastCol = (short) shiftForward(range.lastCol, colOffset, colnum);
        }
    }

    /**
     * A null array yields null; a non-null array must have at least one element. The result is a
     * new CellRange seeded from the first element, so that element is not grown itself.
     */
    public static CellRange unionAll(final CellPosition[] ranges) {
        if (ranges == null)
            return null;

        CellRange range = new CellRange(ranges[0].getFirstRow(), ranges[0].getFirstCol(), ranges[0].getLastRow(), ranges[0].getLastCol());
        if (ranges.length == 1) {

            return range;
        }
        // One scratch range is reused to convert each plain CellPosition before expanding, instead
        // of allocating one per element.
        CellRange buf = new CellRange();
        for (int i = 1; i < ranges.length; i++) {

            if (ranges[i] instanceof CellRange) {

                range.expandTo((CellRange) ranges[i]);
            } else {

                buf.setRange(ranges[i].getFirstRow(), ranges[i].getFirstCol(), ranges[i].getLastRow(), ranges[i].getLastCol());
                range.expandTo(buf);
            }
        }
        return range;
    }
}
