/*
 * Converts between sheet pixel positions and cell-anchored shape bounds, measures column widths
 * and row heights from the sheet's column size table and row data, and picks a filter ID for a
 * file from its name and leading bytes. sheetToModel asks getCVCoordinateX/Y for the cell index
 * and in-cell offset of each corner, then stores those offsets in units of 1/1024 of the column
 * width and 1/256 of the row height; modelToSheet undoes this with getXOnSheet/getYOnSheet.
 * getFilterID starts from the name-based ID and refines it with isLowerXls and zipFileTest.
 * initBlips fills a picture table from drawing records, and linkCommentWithShape pairs a sheet's
 * comments with its shapes.
 */
package com.tf.cvcalc.filter.util;

import com.tf.base.TFLog;
import com.tf.common.filter.crypto.OleDocumentDecryptor;
import com.tf.common.util.DocumentUtil;
import com.tf.cvcalc.doc.AnchorRect;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.ColumnSizeTable;
import com.tf.cvcalc.doc.CVCommentInfo;
import com.tf.cvcalc.doc.CommentManager;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.FormulaUtil;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.IShape;
import com.tf.drawing.PictureTable;
import com.tf.drawing.ShapeList;
import com.tf.drawing.filter.IntArrayUtil;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.spreadsheet.doc.BlockRangeIterator;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.util.NoteKey;
import com.tf.spreadsheet.doc.util.UnitConverter;
import com.tf.spreadsheet.filter.FilterUtils;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.FileRoBinary;
import com.rensanor.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import juvu.awt.Rectangle;

/**
 * Cell View 모듈에서 Filter와 관련된 Util Class 입니다.
 */
public class CVFilterUtility {

    /** 템플릿과 관련된 파일패스 접두사 입니다. */
    public static final String PREFIX_TEMPLATE_PATH = "template://";

    /**
     * Gets the size of the column with the index.
     * @param cellSheet CVSheet to get column width.
     * @param c Column index.
     * @param b True to get the real size of the column even when it is hidden.
     * @return Column width.
     */
    public static int getColWidth(CVSheet cellSheet, int c, boolean b) {
        // The overload below treats a null range as a column of the table's default width.
        ColumnSizeTable tbl = cellSheet.getLayoutInfo();
        return getColWidth(cellSheet, tbl.findRangeAt(c), b);
    }

    /**
     * Returns the bounds of ShapeModel\n
     * changed rectanble(sheet coordinate) to ShapeBounds
     */
    public static ShapeBounds sheetToModel(CVSheet cellSheet, Rectangle rc) {
        // Zero row and column offsets, so the scan for each corner starts at row 0 and column 0.
        return CVFilterUtility.sheetToModel(cellSheet, rc, 0, 0);
    }

    /**
     * Gets the width of the column range.
     * @param cellSheet CVSheet to get column width.
     * @param col Column range.
     * @param b True to get the real size of the column even when it is
     *            hidden.
     * @return Column width.
     */
    public static int getColWidth(CVSheet cellSheet, OutlineRange col, boolean b) {
        short realWidth;

        // No range entry means the column has the table's default width.
        if (col == null) {
            realWidth = cellSheet.getLayoutInfo().defaultSize;
        } else {
            // Hidden columns count as zero wide unless b asks for the real width.
            if (col.isHidden() && !b) {
                realWidth = 0;
            } else {
                realWidth = col.getFirst();
            }
        }
        // On a protected sheet the shift doubles the width, e.g. 64 becomes 128; this also applies
        // to the default-width case, while a hidden 0 stays 0.
        if (cellSheet.isProtectedSheet()) {
            return realWidth << 1;
        }
        return realWidth;
    }

    /**
     * sheet좌표를 model 좌표로 변환한다.
     */
    public static ShapeBounds sheetToModel(CVSheet cellSheet, Rectangle rc, int rowOffset,
                                           int colOffset) {
        AnchorRect anchor;
        CVCoordinate x0, y0;
        CVCoordinate x1, y1;
        int row0, col0, row1, col1;
        int width0, height0, width1, height1;
        int dx0 = 0, dy0 = 0, dx1 = 0, dy1 = 0;

        // Locate the top-left corner as a cell index plus the pixel distance from that cell's left
        // or top edge.
        x0 = CVFilterUtility.getCVCoordinateX(cellSheet, rc.x, colOffset);
        y0 = CVFilterUtility.getCVCoordinateY(cellSheet, rc.y, rowOffset);
        col0 = x0.index + colOffset;
        row0 = y0.index + rowOffset;

        width0 = CVFilterUtility.getColWidth(cellSheet, col0, true);
        height0 = CVFilterUtility.getRowHeight(cellSheet, row0);
        // e.g. 20 px into an 80 px column gives (20<<10)/80 = 256, and 5 px into a 20 px row gives
        // (5<<8)/20 = 64. A zero-sized cell keeps offset 0, which avoids division by zero.
        if (width0 > 0) {
            dx0 = (x0.offset << 10) / width0;
        }
        if (height0 > 0) {
            dy0 = (y0.offset << 8) / height0;
        }

        // The bottom-right corner is found the same way from x + width and y + height.
        x1 = CVFilterUtility.getCVCoordinateX(cellSheet, rc.x + (int) rc.width, colOffset);
        y1 = CVFilterUtility.getCVCoordinateY(cellSheet, rc.y + (int) rc.height, rowOffset);
        col1 = x1.index + colOffset;
        row1 = y1.index + rowOffset;

        width1 = CVFilterUtility.getColWidth(cellSheet, col1, true);
        height1 = CVFilterUtility.getRowHeight(cellSheet, row1);
        if (width1 > 0) {
            dx1 = (x1.offset << 10) / width1;
        }
        if (height1 > 0) {
            dy1 = (y1.offset << 8) / height1;
        }

        // AnchorRect takes row, row offset, column and column offset for the start corner, then
        // the same four for the end corner.
        anchor = new AnchorRect(row0, dy0, col0, dx0, row1, dy1, col1, dx1);

        return new ShapeBounds(anchor);
    }

    // Disable
    private CVFilterUtility() {
    }

    /**
     * Returns the col/offset with the horizontal value.
     */
    public static CVCoordinate getCVCoordinateX(CVSheet cellSheet, int x, int col) {
        CVCoordinate coordinate;
        ColumnSizeTable layoutInfo;

        coordinate = new CVCoordinate();
        layoutInfo = cellSheet.getLayoutInfo();

        // With no positive default width no position can be computed, and null is returned.
        int defColWidth = layoutInfo.defaultSize;
        if (defColWidth <= 0) {
            return null;
        }
        // Positions left of the sheet map to negative columns of default width; e.g. default 64
        // and x = -10 give index -1 and offset 54.
        if (x < 0) {
            coordinate.index = (x / defColWidth) - 1;
            coordinate.offset = defColWidth - (-x % defColWidth);
            return coordinate;
        }
        // x = 0 is the left edge of column 0.
        if (x == 0) {
            coordinate.index = 0;
            coordinate.offset = 0;
            return coordinate;
        }
        int currX = 0;
        int colRangeCount = layoutInfo.size();

        // Without size entries every column has the default width, so a single division gives the
        // index and offset.
        if (colRangeCount <= 0) {
            if (defColWidth > 0) {
                coordinate.index = x / defColWidth;
                coordinate.offset = x % defColWidth;
            }
        } else {
            // defColWidth is positive at this point, so the scan is capped at the book's maximum
            // column count.
            int lastRow = defColWidth > 0 ? cellSheet.getBook().getMaxColumnCount() : layoutInfo.getLastRangeEnd();
            int i = 0;
            int maxIdx;
            // Size entries are walked in order. Gaps between them count at the default width, and
            // each entry's columns count at its own width, until the running total currX passes x.
            for (; i < colRangeCount && col <= lastRow; i++, col = maxIdx + 1) {
                OutlineRange colRange = layoutInfo.getSizeEntry(i);
                int cri = colRange.getFirstRow();
                // If x falls inside the default-width gap before this entry, the gap is taken back
                // out and the loop ends, so the default-width split after the loop finds the
                // column.
                if (cri > col) {
                    currX += (cri - col) * defColWidth;
                    if (currX > x) {
                        currX -= (cri - col) * defColWidth;
                        break;
                    }
                    col = cri;
                }
                // Clip the entry to the column cap.
                maxIdx = (colRange.getLastRow() > lastRow) ? lastRow : colRange.getLastRow();
                int rWidth = CVFilterUtility.getColWidth(cellSheet, colRange, true);
                currX += (maxIdx - col + 1) * rWidth;
                // Example: default 64, an entry for columns 2-3 of width 100, and x = 200. The gap
                // adds 128, and the entry brings currX to 328 > 200. So offset = 200 - 128 = 72,
                // index = 2 + 72/100 = 2, and the in-cell offset is 72.
                if (currX > x) {
                    int offset = x - (currX - (maxIdx - col + 1) * rWidth);
                    coordinate.index = col + (offset / rWidth);
                    coordinate.offset = offset % rWidth;
                    return coordinate;
                }
            }
            // Here x lies past the scanned entries or inside a gap, so the remainder is split into
            // default-width columns starting at col.
            int offset = x - currX;
            if (defColWidth > 0) {
                coordinate.index = col + (offset / defColWidth);
                coordinate.offset = offset % defColWidth;
            } else {
                coordinate.index = lastRow + 1;
                coordinate.offset = 0;
            }
        }

        return coordinate;
    }

    /**
     * Returns the row/offset with the vertical value.
     */
    public static CVCoordinate getCVCoordinateY(CVSheet cellSheet, int y, int row) {
        CVCoordinate coordinate;

        int currY = 0;
        // The sheet's default row height is held in twips and is converted to pixels for all the
        // arithmetic below.
        final int defRowHeight = UnitConverter.twipsToPixels(cellSheet.getRowHeight());

        if (defRowHeight <= 0) {
            return null;
        }

        coordinate = new CVCoordinate();
        // Negative y mirrors getCVCoordinateX: e.g. default 20 and y = -5 give row -1 and offset
        // 15.
        if (y < 0) {
            coordinate.index = (y / defRowHeight) - 1;
            coordinate.offset = defRowHeight - (-y % defRowHeight);
            return coordinate;
        }
        if (y == 0) {
            coordinate.index = 0;
            coordinate.offset = 0;
            return coordinate;
        }

        int toRow = 0;
        int currHeight = 0;

        // When y lies more than 1000 default rows down, only the rows that the sheet's range
        // iterator yields from row onward are measured, and the gaps between them count at default
        // height. Nearer positions are scanned row by row from row 0.
        if ((y / defRowHeight) > 1000) {
            BlockRangeIterator blockRangeIter;
            blockRangeIter = cellSheet.createSimpleRangeIterator(row, cellSheet.getBook().getMaxRowCount());

            // erow is the last measured row; starting it at -1 makes the first gap count from row
            // 0.
            int erow = -1;
            while (blockRangeIter.advance()) {
                row = blockRangeIter.getPosition();
                if ((row - erow - 1) > 0) {
                    currY += (row - erow - 1) * defRowHeight;
                    // If y lies in the gap, the gap is taken back out and the loop stops; the
                    // default-height split after the loop then places y.
                    if (currY > y) {
                        currY -= (row - erow - 1) * defRowHeight;
                        break;
                    }
                }
                currHeight = CVFilterUtility.getRowHeight(cellSheet, row);
                currY += currHeight;
                // y falls inside this row, so its offset is measured from the row's top edge.
                if (currY > y) {
                    coordinate.index = row;
                    coordinate.offset = y - (currY - currHeight);
                    return coordinate;
                }
                erow = row;
            }
            // The distance remaining after the last measured row is split into default-height
            // rows.
            int tmp = y - currY;
            coordinate.index = erow + 1 + (tmp / defRowHeight);
            tmp %= defRowHeight;
            coordinate.offset = tmp;
        } else {
            // Heights are summed until the total passes y, which leaves toRow one past the row
            // that was hit. e.g. with rows of 20 and y = 45, the loop stops at currY = 60 with
            // toRow = 3, giving row 2 and offset 45 - 40 = 5.
            while (currY <= y) {
                currHeight = CVFilterUtility.getRowHeight(cellSheet, toRow);
                currY += currHeight;
                toRow++;
            }
            toRow -= 1;
            coordinate.index = toRow;
            coordinate.offset = y - (currY - currHeight);
        }

        return coordinate;
    }

    /**
     * col0 부터 col1 까지의 width 를 리턴.
     */
    public static int getColsWidth(CVSheet cellSheet, int col0, int col1, boolean includeHiddenCol) {
        OutlineRange colRange;
        ColumnSizeTable layoutInfo;
        int i, len, cri, maxIdx, defColWidth, rWidth;

        // An empty range is 0 wide. A single column goes through getColWidth, so the hidden rule
        // and protected-sheet doubling apply to it.
        if (col0 > col1) {
            return 0;
        } else if (col0 == col1) {
            return CVFilterUtility.getColWidth(cellSheet, col0, includeHiddenCol);
        }

        int accWidth = 0;
        defColWidth = cellSheet.getLayoutInfo().defaultSize;

        layoutInfo = cellSheet.getLayoutInfo();
        len = layoutInfo.size();
        // With no size entries, or a range ending at or before column 0, every column has the
        // default width; e.g. columns -2..0 with default 64 give 3 * 64 = 192.
        if (col1 <= 0 || len == 0) {
            return (col1 - col0 + 1) * defColWidth;
        }

        // Each column left of 0 adds one default width, then the scan continues from column 0.
        if (col0 < 0) {
            accWidth = -col0 * defColWidth;
            col0 = 0;
        }

        // Skip entries that end before col0.
        for (i = 0; i < len; i++) {
            colRange = layoutInfo.getSizeEntry(i);
            if (colRange.getLastRow() >= col0) {
                break;
            }
        }
        // Sum the entries up to col1, with gaps at default width and each entry clipped to
        // col0..col1 at its own width. The loop stops at the first entry that starts after col1.
        for (; i < len && col0 <= col1; i++, col0 = maxIdx + 1) {
            colRange = layoutInfo.getSizeEntry(i);
            cri = colRange.getFirstRow();
            if (cri > col1)
                break;
            // The gap before this entry counts at default width, and col0 moves to the entry's
            // start.
            if (cri > col0) {
                accWidth += (cri - col0) * defColWidth;
                col0 = cri;
            }
            maxIdx = colRange.getLastRow() > col1 ? col1 : colRange.getLastRow();
            rWidth = CVFilterUtility.getColWidth(cellSheet, colRange, includeHiddenCol);
            accWidth += (maxIdx - col0 + 1) * rWidth;
        }
        // Columns after the last used entry have the default width; e.g. default 64, an entry for
        // columns 2-3 of width 100, and columns 0..4 give 128 + 200 + 64 = 392.
        if (col0 <= col1) {
            accWidth += (col1 - col0 + 1) * defColWidth;
        }

        return accWidth;
    }

    public static int getFilterID(String fileName, RoBinary r2, DocumentSession userObject) {
        int filterID;
        String ext;

        // Names ending in .cbf go through FormulaUtil.stripFileExtension first; the result is also
        // what the later .cell check looks at.
        if (fileName.endsWith(".cbf")) {
            ext = FormulaUtil.stripFileExtension(fileName);
        } else {
            ext = fileName;
        }

        // The name-based ID is the starting guess; with no binary to inspect, it is returned
        // unchanged.
        filterID = FilterUtils.getFormatForFileName(ext);

        if (r2 == null) {
            return filterID;
        }

        try {
            // This stream is read only for the compound-file check and is closed before the binary
            // is probed again.
            InputStream is = r2.openStream();
            final boolean isCompoundFile = DocumentUtil.isCompoundFile(is);
            is.close();
            if (isCompoundFile) {
                // For compound files, 202 is kept. Encrypted content becomes 203 unless the name
                // already gave 205. Anything else becomes 206 for a name ending in .cell (checked
                // case-insensitively), or 201 otherwise.
                if (filterID == 202) {
                    return filterID;
                } else if (OleDocumentDecryptor.isEncryptionFormat(r2, userObject)) {
                    if (filterID == 205) {
                        filterID = 205;
                    } else {
                        filterID = 203;
                    }
                } else {
                    if (ext.toLowerCase(Locale.US).endsWith(".cell")) {
                        filterID = 206;
                    } else {
                        filterID = 201;
                    }
                }
            } else {
                // For non-compound content, isLowerXls takes priority and yields 206 whatever the
                // name said.
                if (CVFilterUtility.isLowerXls(r2)) {
                    filterID = 206;
                    return filterID;
                } else if (filterID == 205 ||
                           filterID == 203 ||
                           filterID == 204) {
                    // For these IDs the content must be a zip. An OOXML zip keeps 205 or 204 and
                    // otherwise becomes 203, a macro zip becomes 205, and an ordinary zip or a
                    // non-zip gives -1.
                    ZIPTYPE ziptype = zipFileTest(r2, fileName);
                    if (ziptype != ZIPTYPE.NOT_ZIP) {
                        switch (ziptype) {
                            case OOXML_ZIP:
                                if (filterID == 205
                                    || filterID == 204) {
                                    filterID = filterID;
                                } else {
                                    filterID = 203;
                                }
                                break;
                            case MACRO_CONTAINED_ZIP:
                                filterID = 205;
                                break;
                            default:
                                filterID = -1;
                                break;
                        }
                    } else {
                        filterID = -1; // not zip
                    }
                } else if (filterID == 201 || filterID == 214) {
                    // For 201 or 214 the content decides: HTML gives 214, XML gives 213, and
                    // otherwise the zip test maps OOXML to 203, macro to 205, and anything else to
                    // -1.
                    if (DocumentUtil.isHtml(r2)) {
                        filterID = 214;
                    } else {
                        if (DocumentUtil.isXml(r2, "")) {
                            filterID = 213;
                        } else {
                            ZIPTYPE ziptype = zipFileTest(r2, fileName);
                            switch (ziptype) {
                                case OOXML_ZIP:
                                    filterID = 203;
                                    break;
                                case MACRO_CONTAINED_ZIP:
                                    filterID = 205;
                                    break;
                                default:
                                    filterID = -1; // it cannot be any kind of file rather than zip format
                                    break;
                            }
                        }
                    }
                } else if (filterID == 213) {
                    // For 213, XML content keeps the ID; otherwise the same zip mapping applies.
                    if (DocumentUtil.isXml(r2, "")) {
                        filterID = 213;
                    } else {
                        ZIPTYPE ziptype = zipFileTest(r2, fileName);
                        switch (ziptype) {
                            case OOXML_ZIP:
                                filterID = 203;
                                break;
                            case MACRO_CONTAINED_ZIP:
                                filterID = 205;
                                break;
                            default:
                                filterID = -1; // it cannot be any kind of file rather than zip format
                                break;
                        }
                    }
                } else if (filterID == 211) {
                    // 211 and 212 are kept, and any other unlisted ID passes through unchanged.
                    filterID = 211;
                } else if (filterID == 212) {
                    filterID = 212;
                }
            }
        } catch (Exception e) {
            // Any exception during probing is logged, and the ID reached so far is returned.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }

        return filterID;
    }

    /**
     * Returns a row height of a cellSheet page. This function returns a row height in case of the
     * cellSheet grid view.
     *
     * @param row The row index to find out the height of the cellSheet grid view.
     * @return Return the height of that row.
     */
    public static int getRowHeight(CVSheet cellSheet, int row) {
        // The other row-height lookups in this class go through here, except the small-range path
        // of getRowsHeight, which uses the default height where getRow returns null.
        return cellSheet.getOrCreateRowData(row);
    }

    /**
     * Returns he height of the row range.
     * @param cellSheet CVSheet to get row height.
     * @param startRow Start row.
     * @param endRow End row.
     * @param b True to get the heights of the rows when they are hidden.
     * @return The total height of queried rows.
     */
    public static int getRowsHeight(CVSheet cellSheet, int startRow, int endRow, boolean b) {
        // An empty range is 0 high, and a single row is read directly.
        if (startRow > endRow) {
            return 0;
        }
        if (startRow == endRow) {
            return CVFilterUtility.getRowHeight(cellSheet, startRow);
        }
        int accHeight = 0;
        int defRowHeight = UnitConverter.twipsToPixels(cellSheet.getRowHeight());

        // A range ending at or before row 0 is all default height.
        if (endRow <= 0) {
            return ((endRow - startRow + 1) * defRowHeight);
        }
        // Each row above 0 adds one default height.
        if (startRow < 0) {
            accHeight = -startRow * defRowHeight;
            startRow = 0;
        }

        int currRow;

        // Past row 1000, only the rows yielded by the range iterator are read. The gaps between
        // them, and the rows after the last one, count at default height.
        if (startRow > 1000 || endRow > 1000) {
            BlockRangeIterator blockRangeIter;
            blockRangeIter = cellSheet.createSimpleRangeIterator(startRow, endRow);

            // currRow is the last counted row; starting it one before startRow makes the first gap
            // measure from startRow.
            currRow = startRow - 1;
            while (blockRangeIter.advance()) {
                startRow = blockRangeIter.getPosition();
                if (startRow > endRow) {
                    break;
                }
                if (startRow - currRow - 1 > 0) {
                    accHeight += (startRow - currRow - 1) * defRowHeight;
                }
                accHeight += CVFilterUtility.getRowHeight(cellSheet, startRow);
                if (startRow > currRow) {
                    currRow = startRow;
                }
            }
            // e.g. default 20, with the iterator yielding only row 1500 (height 30) of 1500..1502,
            // gives 30 + 2 * 20 = 70.
            if (currRow < endRow) {
                accHeight += (endRow - currRow) * defRowHeight;
            }
        } else {
            // Small ranges visit every row: rows present via getRow use their stored height, and
            // absent ones use the default.
            for (currRow = startRow; currRow <= endRow;) {
                if (cellSheet.getRow(currRow) != null) {
                    accHeight += CVFilterUtility.getRowHeight(cellSheet, currRow);
                } else {
                    accHeight += defRowHeight;
                }
                currRow++;
            }
        }

        return accHeight;
    }

    /**
     * Returns the left of a column from start of a cellSheet page.
     * 
     * @param col The column index to get the gap.
     * @return Returns the gap between the left of the column and the left of a cellSheet page.
     */
    public static int getXOnSheet(CVSheet cellSheet, int col){
        int x = 0;
        // Column 0 starts at 0, and negative columns lie one default width per column to the left.
        if (col <= 0) {
            x = cellSheet.getLayoutInfo().defaultSize * col;
        } else {
            // Otherwise the left edge is the total width of columns 0..col-1, with hidden columns
            // at their real width; e.g. col 3 with only default 64 columns gives 192.
            x = CVFilterUtility.getColsWidth(cellSheet, 0, col - 1, true);
        }

        return x;
    }

    /**
     * Returns the top of a row from start of a cellSheet page.
     * 
     * @param row The row index to get the gap.
     * @return Returns the gap between the top of the row and the top of a cellSheet page.
     */
    public static int getYOnSheet(CVSheet cellSheet, int row) {
        int y = 0;
        // The same scheme as getXOnSheet is used for rows, with the default height converted from
        // twips.
        if (row <= 0) {
            y = UnitConverter.twipsToPixels(cellSheet.getRowHeight()) * row;
        } else {
            y = CVFilterUtility.getRowsHeight(cellSheet, 0, row - 1, true);
        }

        return y;
    }


    public static final void initBlips(MContainer dggContainer, DrawingContext drawingContext) {
        // The child with this record type holds the BSE records; without it, nothing is loaded.
        MContainer bseContainer = (MContainer) dggContainer.findChild(0xF001);
        if (bseContainer != null) {
            PictureTable pTable = drawingContext.getPictureTable();
            MRecord[] bseRecords = bseContainer.getChildren();
            // Each BSE record is stored at index i + 1, its 1-based position among all children,
            // so a non-BSE child still uses up an index.
            for (int i = 0; i < bseContainer.getChildCount(); ++i) {
                MRecord rec = bseRecords[i];
                if (rec instanceof MsofbtBSE) {
                    MsofbtBSE bseRec = (MsofbtBSE) rec;
                    MsofbtBlip blipRec = bseRec._blip;
                    int format;
                    // The format comes from the embedded blip when there is one, and otherwise
                    // from mapping the record's btWin32 field.
                    if (blipRec == null) {
                        format = IntArrayUtil.mapValue(bseRec.btWin32);
                    } else {
                        format = blipRec.getBlipType();
                    }
                    pTable.writeBinary(i + 1, format, bseRec.getBlipData(),
                        (int)bseRec.cRef);
                }
            }
        }
    }

    public static boolean isLowerXls(RoBinary r2) {
        // For non-compound files, getFilterID gives this two-byte check precedence over every
        // name-based ID.
        if (r2.byteAt(0) == 0x09
            && (r2.byteAt(1) == 0x00 || r2.byteAt(1) == 0x02 || r2.byteAt(1) == 0x04)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isTemplateFile(String fileName) {
        // The prefix match is case-sensitive and checks only the start of the name.
        if (fileName.startsWith(CVFilterUtility.PREFIX_TEMPLATE_PATH)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * KeyOfShape에 의거하여 연결시켜준다.
     */
    public static final void linkCommentWithShape(CVSheet cellSheet) {
        CommentManager commentModel = cellSheet.getCommentManager();

        // With no comments there is nothing to link.
        if (commentModel.size2() > 0) {
            // Working copy of the comments; matched ones are removed, so each comment is linked at
            // most once.
            ArrayList commentList = new ArrayList();
            Iterator commentIter = commentModel.iterator2();
            while (commentIter.hasNext()) {
                commentList.add(commentIter.next());
            }
            ShapeList shapeList = cellSheet.getEnvironment();
            // Shapes are visited from last to first and matched by comparing
            // FilterUtils.getShapeIndex with each comment's key.
            for (int i = shapeList.size() - 1; i >= 0; i--) {
                IShape shape = shapeList.getShape(i);
                long key = FilterUtils.getShapeIndex(cellSheet.getWorkbook(), shape);
                for (int j = 0; j < commentList.size(); j++) {
                    CVCommentInfo comment = (CVCommentInfo)commentList.get(j);
                    // The first comment with the same key is linked both ways. The shape must be a
                    // CVAutoShape, or the cast throws.
                    if (comment.key == key) {
                        ((CVAutoShape)shape).setOwnerObject(comment);
                        comment.shape = shape;
                        // A comment that is not visible hides its shape.
                        shape.setHidden(!comment.visible);
                        commentList.remove(j);
                        break;
                    }
                }
                // Stop once every comment has a shape.
                if (commentList.size() == 0) {
                    break;
                }
            }

            // Comments left without a shape are removed from the manager's comment map under their
            // NoteKey.
            if (!commentList.isEmpty()) {
                for (int i = 0; i < commentList.size(); i++) {
                    CVCommentInfo comment = (CVCommentInfo)commentList.get(i);
                    if (comment.shape == null) {
                        NoteKey cellKey = CommentManager.keyOf(comment);
                        commentModel.comments.remove(cellKey);
                    }
                }
            }

        }
    }

    /**
     * changed ShapeBounds(sheet coordinate) to Rectangle\n
     * IShape.getBounds()
     */
    public static Rectangle modelToSheet(CVSheet cellSheet, ShapeBounds bounds) {
        int x, y, x1, y1, width, height;
        int row0, col0, row1, col1;
        int offsetX0, offsetY0, offsetX1, offsetY1;
        int width0, height0, width1, height1;
        int sheetX0, sheetY0, sheetX1, sheetY1;

        // Inverse of sheetToModel: each corner is its cell's sheet position plus the anchor
        // offset, scaled back from 1/1024 of the column width or 1/256 of the row height.
        final AnchorRect anchor = bounds.anchor;
        row0 = anchor.startRow;
        col0 = anchor.startColumn;
        row1 = anchor.endRow;
        col1 = anchor.endColumn;

        sheetX0 = CVFilterUtility.getXOnSheet(cellSheet, col0);
        sheetY0 = CVFilterUtility.getYOnSheet(cellSheet, row0);

        width0 = CVFilterUtility.getColWidth(cellSheet, col0, true);
        height0 = CVFilterUtility.getRowHeight(cellSheet, row0);

        // e.g. startColumnOffset 256 in an 80 px column gives (256 * 80) >> 10 = 20 px, and
        // startRowOffset 64 in a 20 px row gives 5 px.
        offsetX0 = (anchor.startColumnOffset * width0) >> 10;
        offsetY0 = (anchor.startRowOffset * height0) >> 8;

        x = sheetX0 + offsetX0;
        y = sheetY0 + offsetY0;

        sheetX1 = CVFilterUtility.getXOnSheet(cellSheet, col1);
        sheetY1 = CVFilterUtility.getYOnSheet(cellSheet, row1);

        width1 = CVFilterUtility.getColWidth(cellSheet, col1, true);
        height1 = CVFilterUtility.getRowHeight(cellSheet, row1);

        offsetX1 = (anchor.endColumnOffset * width1) >> 10;
        offsetY1 = (anchor.endRowOffset * height1) >> 8;

        x1 = sheetX1 + offsetX1;
        y1 = sheetY1 + offsetY1;

        // Width and height are the differences between the end and start corners.
        width = x1 - x;
        height = y1 - y;

        return new Rectangle(x, y, width, height);
    }

    /**
     * Compared byte by byte with the first four bytes that zipFileTest reads.
     */
    private static final byte[] ZIP_SIG = new byte[] { 0x50, 0x4B, 0x03, 0x04 };

    /**
     * Check the zip format test. 1. 기본 zip인 경우 2. 매크로 포함인 xls
     * zip(xlsm,xltm) 3. 2007형식 zip (xlsx,xlmx)
     * @param r2 binary
     * @param filePath path of the file, used when the binary is not file based
     * @return zip format type
     */
    public static ZIPTYPE zipFileTest(RoBinary r2, String filePath) {
        /* zip 파일 signature([0x50, 0x4b, 0x03, 0x04]) 테스트 */
        boolean isWorkbook2007 = false;
        boolean isContentType = false;
        try {
            // Only the first four bytes are read; a mismatch or an IOException means the input is
            // not a zip.
            InputStream is = r2.openStream();
            byte[] header = new byte[4];
            is.read(header, 0, 4);
            is.close();
            boolean is_zip_sig = true;
            for (int i = 0; i < header.length; i++) {
                if (header[i] != ZIP_SIG[i]) {
                    is_zip_sig = false;
                    break;
                }
            }
            if (!is_zip_sig) {
                return ZIPTYPE.NOT_ZIP;
            }
        } catch (IOException e) {
            return ZIPTYPE.NOT_ZIP;
        }

        ZipFile zf = null;
        try {
            // ZipFile needs a path. A file-backed binary supplies its own source file, and any
            // other binary relies on filePath pointing at the same content.
            if (r2 instanceof FileRoBinary) { // input이 binary로 들어 온다.
                zf = new ZipFile(((FileRoBinary)r2).srcFile.getAbsolutePath());
            } else {

                zf = new ZipFile(filePath);
            }
            // All entries are scanned, since the names can appear in any order.
            Enumeration<? extends ZipEntry> e = zf.entries();

            while (e.hasMoreElements()) {
                ZipEntry ze = e.nextElement();
                String zipEntryName = ze.getName();
                if (zipEntryName != null) {
                    // xlsm(binary)등에는 이 파일이 들어간다. //모든 xlsm에 vbaProject.bin가 포함되는것이
                    // 아니다.
                    if (zipEntryName.endsWith("vbaProject.bin")) {
                        // A vbaProject.bin entry decides the result at once, and the finally block
                        // still closes the file.
                        return ZIPTYPE.MACRO_CONTAINED_ZIP;
                    } else if (zipEntryName.endsWith("[Content_Types].xml")) {
                        isContentType = true;
                    } else if (zipEntryName.endsWith("workbook.xml")) {// ooxml 공통
                        isWorkbook2007 = true;
                    }
                }
            }
        } catch (ZipException e1) {
            // If the archive cannot be opened, the flags stay false and the result is
            // ORDINARY_ZIP, which getFilterID maps to -1.
            TFLog.debug(TFLog.Category.CALC, "ZipFile일을 생성 할 수 없습니다.");
        } catch (IOException e) {
            TFLog.debug(TFLog.Category.CALC, "ZipFile 생성에서 예상치 못한 io exception 발생");
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {

                }
            }
        }

        // OOXML needs both a [Content_Types].xml entry and a workbook.xml entry; any other zip is
        // ORDINARY_ZIP.
        if (isContentType && isWorkbook2007) {
            return ZIPTYPE.OOXML_ZIP;
        } else {
            return ZIPTYPE.ORDINARY_ZIP;
        }
    }

}
