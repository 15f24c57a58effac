package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.AnchorRect;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellAnnotation;
import com.tf.cvcalc.doc.ChartList;
import com.tf.cvcalc.doc.CVCommentInfo;
import com.tf.cvcalc.doc.CommentManager;
import com.tf.cvcalc.doc.DrawingObjectList;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.exception.NonSortableException;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.CalcEngine;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.FlaggedIndexRange;
import com.tf.spreadsheet.doc.MergedCells;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatTable;
import com.tf.spreadsheet.doc.format.FormatContext;
import com.tf.spreadsheet.doc.format.FormatEntry;
import com.tf.spreadsheet.doc.util.SortComparator;

import java.util.ArrayList;
import java.util.Vector;

import juvu.awt.Point;

/**
 * This class sorts cells.
 * Use this class to sort cells in a range by a certain column, or within each
 * of series of columns.
 */
public final class CellSorter {

    /**
     * customList, when not null, puts listed values first in list order. byRow true sorts rows by
     * a key column; false sorts columns by a key row.
     */
    public CellSorter(CVSheet model, String[] customList, boolean byRow, boolean matchCase) {
        sheetModel = model;
        sheetStyles = sheetModel.getWorkbook();
        this.customList = customList;
        this.byRow = byRow;
        caseSensitive = matchCase;
    }

    /**
     * This adds a sort key for the given column.
     */
    public final void addSortKey(SortKey newKey) {
        // Keys apply in the order added. The first orders the whole range, and each later one
        // orders only runs the previous key left equal. sort needs at least one key.
        sortKeys.addElement(newKey);
    }
    
    /**
     * Sorts cells over a given range.
     * This does the actual sorting according to the provided sort keys.
     * @param range Indicates the block of cells to be sorted.
     */

    public final void sort(CellRange range) throws NonSortableException {

        //data is null
        if (range == null) {
            throw (new NonSortableException("NO_LIST"));
        }

        // A range that is exactly one merged block, or a single cell, has nothing to sort.
        CellRange maxRange = sheetModel.getAutoFilterRange(range.firstRow, range.firstCol);
        
        //data is single cell
        if(range.equals(maxRange)){
            throw (new NonSortableException("NO_LIST"));
        }

        //change data range if out of the limits
        int maxRow = Math.max(sheetModel.getMaxRowCount(), 0);
        // The caller's range object is clamped in place to the sheet's used area, so the caller
        // sees the shortened range afterwards.
        int endRow = range.lastRow >= maxRow ? maxRow : range.lastRow;
        range.setLastRow(endRow);

        int maxCol = Math.max(sheetModel.getMaxColumnCount(), 0);
        int endCol = range.lastCol >= maxCol ? maxCol : range.lastCol;
        range.setLastCol(endCol);

        int firstRow = range.firstRow;
        int lastRow = range.lastRow;
        short firstCol = range.firstCol;
        short lastCol = range.lastCol;

        // get merged cell size
        CellFormat format = sheetModel.getCellFormat(firstRow, firstCol);
        MergedCells mergedCells = sheetModel.autoFilters;
        // Step sizes come from the merged block at the top-left cell when it wraps text, otherwise
        // 1. As their field comments say, mergeRows counts columns and mergeCols counts rows.
        if (format.isWrapText()) {
            CellRange merged = mergedCells.getRangeAt(firstRow, firstCol);
            mergeRows = merged.lastCol - merged.firstCol + 1;
            mergeCols = merged.lastRow - merged.firstRow + 1;
        } else {
            mergeRows = 1;
            mergeCols = 1;
        }

        // check if all cells have same merged size in the range
        for (int row = firstRow; row <= lastRow; row += mergeCols) {
            for (int colIndex = firstCol; colIndex <= lastCol; colIndex += mergeRows) {
                CellRange merged = sheetModel.getAutoFilterRange(row, colIndex);
                // not same size
                if ((merged.lastRow - merged.firstRow + 1) != mergeCols || (merged.lastCol - merged.firstCol + 1) != mergeRows) {
                    throw (new NonSortableException("INVALID_MERGED_CELL"));
                }
            }
        }
        
        // backup formats        

        CellFormatSnapshot[][] formats = new CellFormatSnapshot[lastRow - firstRow + 1][lastCol - firstCol + 1];
        byte[][] locked = new byte[lastRow - firstRow + 1][lastCol - firstCol + 1];

        // Border and fill are saved per position before sorting and written back afterwards, so
        // they stay at the position while cell contents move.
        for (int rowIndex = 0; rowIndex < formats.length; rowIndex++) {
            for (int colIndex = 0; colIndex < formats[rowIndex].length; colIndex++) {
                formats[rowIndex][colIndex] = new CellFormatSnapshot(this);
                formats[rowIndex][colIndex].loadFormat(firstRow + rowIndex, firstCol + colIndex);
                locked[rowIndex][colIndex] = (byte) (sheetModel.isCellEditable(firstRow + rowIndex, firstCol + colIndex) ? 1 : 0);
            }
        }
        // runs holds (first, last) index pairs of equal values under the first key; the nested
        // levels start from them.
        Vector<Point> runs;
        if (byRow) {
            runs = sortSegment(firstRow, lastRow, range, 0);
        } else {
            runs = sortSegment(firstCol, lastCol, range, 0);
        }
        
        // Redo sort on nested levels
        if (sortKeys.size() >= 2) {
            sortNestedLevels(1, runs, range);
        }
        
        // restore formats
        for (int rowIndex = 0; rowIndex < formats.length; rowIndex++) {
            for (int colIndex = 0; colIndex < formats[rowIndex].length; colIndex++) {
                formats[rowIndex][colIndex].applyFormat(firstRow + rowIndex, firstCol + colIndex);
            }
        }
    }
        
    /**
     * Sorts each run by the key at this level, then recurses into the runs that produces.
     * Recursion ends once level reaches the number of keys.
     */
    private void sortNestedLevels(int level, Vector<Point> runs, CellRange range) {

        if (level < sortKeys.size()) {
            for (int i = 0; i < runs.size(); i++) {
                Point run = runs.elementAt(i);
                sortNestedLevels(level + 1, sortSegment(run.x, run.y, range, level), range);
            }
        }
    }

    /**
     * Cell sorting on a range.
     * This sorts a range of cells on the basis of the given sort key level.
     * It takes all the data in each row and moves it as a group.
     * @param start The start index of the segment.
     * @param end The end index of the segment.
     * @param range The block of cells being sorted.
     * @param level The index of the sort key to use.
     * @return The runs of equal values after sorting.
    */
    private Vector<Point> sortSegment(int start, int end, CellRange range, int level) {
        // startIndex and indexMap describe this segment for moveCells and moveFormats. indexMap
        // starts as the identity: entry k holds sheet index start + k.
        startIndex = start;
        indexMap = new int[end - start + 1];
        for (int i = 0; i < indexMap.length; i++) {
            indexMap[i] = start + i;
        }

        // get the sortkeys
        SortKey key = sortKeys.elementAt(level);
        boolean ascending = key.isAscending;
        int col = key.column;
        ChartList chartlist = sheetModel.chartList;
        numbersFirst = chartlist.numbersFirst;
        textFirst = chartlist.textFirst;
        // Get the sort data that we will use in sorting.

        ArrayList<Integer> indexList = new ArrayList<Integer>();
        ArrayList<Object[]> sortEntries = new ArrayList<Object[]>();
        // Hidden rows or columns are left out, so they keep their place and receive no moved data.
        collectSortEntries(indexList, sortEntries, start, end, byRow, col);
        // With nothing collected no cells move, but comments and annotations are still processed
        // and runs are still searched.
        if (indexList.size() > 0 && sortEntries.size() > 0) {
            quickSortEntries(sortEntries, 0, sortEntries.size() - 1, byRow, ascending);
            for (int k = 0; k < sortEntries.size(); k++) {
                indexMap[(Integer) sortEntries.get(k)[0] - start] = indexList.get(k);
            }
            applyPermutation(range, indexList, sortEntries, byRow);
            indexList.clear();
            sortEntries.clear();
        }
        moveCells(range);
        moveFormats(range);
        
        // Runs are found on the sorted values of this key, so the next level can split them
        // further.
        return findRuns(start, end, col);
    }
    
    protected transient int startIndex;

    /**
     * Returns a collection of points describing where an equal is anchored.
     * There is a start and an end point per set of cells containing equal
     * values over the given range.
     * @param start The start index of the range.
     * @param end The end index of the range.
     * @param col The column relative to the run finding.
     * @return A collection of points describing each run of equals.
     */
    private Vector<Point> findRuns(int start, int end, int col) {
        Vector<Point> runs = new Vector<Point>();
        boolean lastWasEqual = false;
        int runStart = 0, i;
        // oldValue starts as a new Object that equals no cell value, so the first index always
        // starts a run.
        Object oldValue = new Object();
        Object newValue = null;

        if (byRow) {
            for (i = start; i <= end; i++) {
                // The scan stops at the first empty cell; runs after it are not reported.
                if (sheetModel.isCellEmpty(i, col)) {
                    if (lastWasEqual) {
                        runs.addElement(new Point(runStart, i - 1));
                    }
                    return runs;
                }
                newValue = getCellValue(i, col);

                if (!oldValue.equals(newValue)) {
                    if (lastWasEqual) {
                        runs.addElement(new Point(runStart, i - 1));
                    }
                    lastWasEqual = false;
                    runStart = i;
                } else {
                    // A run still open at end is closed here. Only runs of two or more equal
                    // values are kept: A, A, B, C, C at indices 10 to 14 gives (10,11) and
                    // (13,14).
                    if (i == end) {
                        runs.addElement(new Point(runStart, i));
                    }
                    lastWasEqual = true;
                }
                oldValue = newValue;
            }
        } else {
            for (i = start; i <= end; i++) {
                // Here col is the key row and i is the column.
                if (sheetModel.getCell(col, i).getType() == 0) {
                    if (lastWasEqual) {
                        runs.addElement(new Point(runStart, i - 1));
                    }
                    return runs;
                }
                newValue = getCellValue(col, i);
                if (!oldValue.equals(newValue)) {
                    if (lastWasEqual) {
                        runs.addElement(new Point(runStart, i - 1));
                    }
                    runStart = i;
                    lastWasEqual = false;
                } else {
                    if (i == end) {
                        runs.addElement(new Point(runStart, i));
                    }
                    lastWasEqual = true;
                }
                oldValue = newValue;
            }
        }
        return runs;
    }

    /**
     * Collects the values to sort by, skipping hidden rows or columns.
     * Each entry holds the original index, the value and the cell type.
     * @param indexList Receives the indices of the collected rows or columns.
     * @param sortEntries Receives the sort entries.
     * @param start The start index.
     * @param end The end index.
     * @param byRow Whether rows (true) or columns (false) are sorted.
     * @param col The row or column holding the values to sort by.
     */
    private void collectSortEntries(ArrayList<Integer> indexList, ArrayList<Object[]> sortEntries, int start, int end, boolean byRow, int col) {
        int type;
        Object value;

        for (int index = start; index <= end; index++) {
            
            if (byRow) {
                Row cell = sheetModel.getRow(index);
                if (cell != null && cell.isHidden()) {
                    continue;
                }
            } else {
                FlaggedIndexRange col2 = sheetModel.getLayoutInfo().findRangeAt(index);
                if (col2 != null && col2.isHidden()) {
                    continue;
                }
            }

            // Coordinates swap with the direction: the key column of each row, or the key row of
            // each column.
            type = sheetModel.getCell(byRow ? index : col, byRow ? col : index).getType();
            switch (type) {
                // Type 3 is read as a boolean and type 0 becomes null; any other type gives a
                // String or a Double.
                case 3:
                    value = sheetModel.getCellBoolean(byRow ? index : col, byRow ? col : index);
                    break;
                case 0:
                    value = null;
                    break;
                default:
                        int r = byRow? index: col;
                       int c =  byRow? col: index;
                    
                    // With a custom list and a non-general format, date and time cells use their
                    // displayed text, the form custom list entries are matched against.
                    if (customList == null || sheetModel.checkCellFormat(r, c )) {
                        value = getCellValue(byRow ? index : col, byRow ? col : index);
                    } else {
                         CellFormat format = sheetModel.getCellFormat(
                                 r, c );
        FormatEntry fontEntry = (FormatEntry)sheetStyles.alignments.get(format.fontIndex);
        int category = sheetStyles.defaultFormat.getFormatType(fontEntry.bytes);
                        if (FormatContext.isDateType(category) || FormatContext.isTimeType(category)) {
                            value = sheetModel.getFormattedValue(byRow ? index : col, byRow ? col : index);
                        } else {
                            value = getCellValue(byRow ? index : col, byRow ? col : index);
                        }
                    }
                    break;
            }

            // indexList keeps the collection order; after sorting, entry i is written back at
            // indexList.get(i).
            indexList.add(Integer.valueOf(index));
            // Entry layout: [0] source index, [1] value, [2] type code.
            sortEntries.add(new Object[]{Integer.valueOf(index), value, Short.valueOf((short) type)});
        }
    }

    /**
     * Provides cell data from the sheet.
     * @param rowIndex Row index as specified in the spreadsheet
     * @param colIndex Column index as specified in the spreadsheet
     * @return Return the cell data
     */
    private Object getCellValue(int rowIndex, int colIndex) {
        // Text cells give a String and all others a Double.
        return sheetModel.getCell(rowIndex, colIndex).isText() ?
            (Object) sheetModel.getDisplayText(rowIndex, colIndex) : new Double(sheetModel.getCellValue(rowIndex, colIndex));
    }
    
    /**
     * Converts a double to a string.
     * Unlike double toString, it trims any trailing zeros and a trailing point.
     * @param value The double value
     * @return      A trimmed string value
     */
    private static String formatDouble(Double value) {

        // Removes trailing zeros and then a trailing point: 3.0 gives 3, 2.50 gives 2.5.
        String stringValue = value.toString();

        if (stringValue.indexOf('.') == -1 || stringValue.indexOf('E') != -1) {
            return stringValue;
        }

        StringBuffer sb = new StringBuffer(stringValue);
        boolean done = false;

        while (!done) {
            char ch = sb.charAt(sb.length() - 1);

            switch (ch) {
                case '0':
                    sb.setLength(sb.length() - 1);
                    break;
                // Falls through so the loop stops right after the point is removed; 10.0 becomes
                // 10, not 1.
                case '.':
                    sb.setLength(sb.length() - 1);
                default:
                    done = true;
            }
        }
        return sb.toString();
    }

    /**
     * Sorts the entries between <code>start</code> and <code>end</code> in place with a quicksort.
     * Entries equal to the pivot are placed alternately on either side of it.
     * @param sortEntries The entries to sort.
     * @param start The first index.
     * @param end The last index.
     * @param isColumn Whether rows are sorted.
     * @param ascending Whether the order is ascending.
     */
    private void quickSortEntries(ArrayList<Object[]> sortEntries, int start, int end, boolean isColumn, boolean ascending) {
        // Partitions around the last entry as pivot. The left part is sorted by recursion, the
        // right part by the next pass of this loop.
        while (end > start) {
            int boundary = start - 1;
            boolean compareEquals = false;

            for (int index = start; index < end; index++) {
                short type1 = (Short) sortEntries.get(index)[2];
                short type2 = (Short) sortEntries.get(end)[2];
                int val = 1;
                comparisonResolved = true;

                // Type 4 entries go after every other non-empty type in both directions, because
                // this result is never negated; two of them count as equal. If either side is
                // empty or neither is type 4, ranking decides.
                if (type1 == 0 || type2 == 0) {
                    comparisonResolved = false;
                } else if (type1 == 4) {
                    val = (type2 == 4) ? 0 : 1;
                } else if (type2 == 4) {
                    val = -1;
                } else {
                    comparisonResolved = false;
                }

                if (!comparisonResolved) {
                    Object source = sortEntries.get(index)[1];
                    Object destination = sortEntries.get(end)[1];
          
                    // A rank difference is used as it is, so blanks stay last in either direction.
                    // The rank tables themselves swap numbers and other values.
                    val = typeRank(source, ascending) - typeRank(destination, ascending);
                    if (val == 0) {
                        if (customList == null || (source == null && destination == null)) {
                            val = compareValues(source, destination);
                        } else {
                            // With a custom list, numbers compare as trimmed text and text
                            // upper-cased when case is ignored. Listed values come first in list
                            // order, unlisted ones after them by compareValues.
                            String leftValue = (source instanceof Double) ? formatDouble((Double) source) :
                                (caseSensitive ? source.toString() : source.toString().toUpperCase());
                            String rightValue = (destination instanceof Double) ? formatDouble((Double) destination) :
                                (caseSensitive ? destination.toString() : destination.toString().toUpperCase());
                            int leftIndex = findCustomListIndex(leftValue);
                            int rightIndex = findCustomListIndex(rightValue);
                            if (leftIndex != -1) {
                                val = (rightIndex == -1) ? -1 : (leftIndex - rightIndex);
                            } else {
                                val = (rightIndex == -1) ? compareValues(source, destination) : 1;
                            }
                        }

                        // The direction is applied only to comparisons within the same rank.
                        val = (ascending ? val : (-val));
                    }
                }

                if (val < 0) {
                    swapEntries(sortEntries, ++boundary, index);
                } else if (val == 0) {
                    if (compareEquals) {
                        swapEntries(sortEntries, ++boundary, index);
                    }
                    compareEquals = !compareEquals;
                }
            }
            // The pivot lands at boundary + 1; the left part is start to boundary and the right
            // part starts at boundary + 2.
            swapEntries(sortEntries, boundary + 1, end);

            quickSortEntries(sortEntries, start, boundary, isColumn, ascending);
            start = boundary + 2;
        }
    }

    protected transient boolean comparisonResolved = false;
    /**
     * Lower ranks sort first. Called with the sort direction as numbersFirst: true ranks numbers
     * 0, text 1 and other values 2; false ranks other values 0, text 1 and numbers 2. Null and
     * empty text are always 3.
     */
    private static byte typeRank(Object value, boolean numbersFirst) {

        if (numbersFirst) {
            if (value == null) {
                return 3;
            }

            if (value.equals("")) {
                return 3;
            }

            if (value instanceof Double) {
                return 0;
            }

            if (value instanceof String) {
                return 1;
            }
            return 2;
        } else {
            if (value == null) {
                return 3;
            }

            if (value.equals("")) {
                return 3;
            }

            if (value instanceof Double) {
                return 2;
            }

            if (value instanceof String) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Swaps <code>sortData</code> elements in <code>index1</code> and <code>index2</code>.
     * @param index1 First index.
     * @param index2 Second index.
     */
    private static void swapEntries(ArrayList<Object[]> sortEntries, int index1, int index2) {
        Object[] temp = sortEntries.get(index1);
        sortEntries.set(index1, sortEntries.get(index2));
        sortEntries.set(index2, temp);
    }

    /**
     * Writes the sorted cells back into the range.
     * The cells are read in sorted order and stored at the positions listed in the index list.
     * @param range The block of cells being sorted.
     * @param indexList The target indices.
     * @param sortEntries The sorted entries.
     * @param byRow Whether rows (true) or columns (false) are sorted.
     */
    private void applyPermutation(CellRange range, ArrayList<Integer> indexList, ArrayList<Object[]> sortEntries, boolean byRow) {
        // All cells are copied out before any write, because the target rows or columns are the
        // same ones being read.
        int rowCount = byRow ? sortEntries.size() : range.getRowCount();
        int colCount = byRow ? range.getColCount() : sortEntries.size();
        Cell[][] cells = new Cell[rowCount][colCount];
        int first = byRow ? range.firstCol : range.firstRow;
        int last = byRow ? range.lastCol : range.lastRow;

        // copy the cells in sorted order
        for (int i = 0; i < indexList.size(); i++) {
            int sourceIndex = (Integer) sortEntries.get(i)[0];
            for (int j = first; j <= last; j++) {
                int row = byRow ? sourceIndex : j;
                int column = byRow ? j : sourceIndex;
                Cell cell = sheetModel.getCell(row, column);
                // Non-empty cells are cloned; empty or null cells are stored as they are.
                if (cell != null && !cell.isEmpty()) {
                    cell = (Cell) cell.clone();
                }
                cells[byRow ? i : j - first][byRow ? j - first : i] = cell;
            }
        }

        // store them at the target positions
        int colIndex = 0;
        int rowIndex = 0;
        // Example: indexList [2, 4, 5] with sorted sources [5, 2, 4] writes row 5's cells to row
        // 2, row 2's to row 4 and row 4's to row 5.
        for (Integer targetIndex : indexList) {
            int target = targetIndex;
            for (int j = first; j <= last; j++) {
                int row = byRow ? target : j;
                int column = byRow ? j : target;
                Cell cell = cells[rowIndex][colIndex];
                sheetModel.setCellValue(row, column, cell);
                if (byRow) {
                    colIndex++;
                } else {
                    rowIndex++;
                }
            }
            if (byRow) {
                rowIndex++;
                colIndex = 0;
                continue;
            }
            colIndex++;
            rowIndex = 0;
        }
    }

    /**
     * Searches the table of special editing characters.
     * @param theValue The character we're looking for.
     * @return The index value on success, -1 on failure.
     */
    private static int indexOfSpecialChar(char theValue) {
        // The position in the table is the sort order for single special characters.
        for (int i = 0; i < specialChars.length; i++) {
            if (theValue == specialChars[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares two cell values.
     * Booleans come after other values, numbers before text; single special
     * characters are ordered by their position in the special character table,
     * other values by the collator.
     */
    private int compareValues(Object value1, Object value2) {
        int result = 0;

        if (value1 == null && value2 == null) {
            return 0;
        }

        // false sorts before true, and booleans sort after every other value.
        if (value1 instanceof Boolean && value2 instanceof Boolean) {
            boolean bool1 = ((Boolean) value1).booleanValue();
            boolean bool2 = ((Boolean) value2).booleanValue();

            if (bool1 && !bool2) {
                return 1;
            }

            if (bool1 == bool2) {
                return 0;
            }

            return -1;
        } else if (value1 instanceof Boolean) {
            // boolean value is always bottom 
            return 1;
        } else {
            if (value2 instanceof Boolean) {
                return -1;
            }
        }

        if (value1 instanceof Double && value2 instanceof Double) {
            double double1 = ((Double) value1).doubleValue();
            double double2 = ((Double) value2).doubleValue();
            double diff = double1 - double2;

            if (diff < 0) {
                return -1;
            }
            if (diff == 0) {
                return 0;
            }
            return 1;
        } else if (value1 instanceof Double && value2 instanceof String) {
            return 1;
        } else {
            if (value1 instanceof String && value2 instanceof Double) {
                return -1;
            }
        }

        String stringA = value1.toString().toUpperCase();
        String stringB = value2.toString().toUpperCase();

        int aValue = -1;
        int bValue = -1;

        if (stringA.length() != 0) {
            aValue = indexOfSpecialChar(stringA.charAt(0));
        }

        if (stringB.length() != 0) {
            bValue = indexOfSpecialChar(stringB.charAt(0));
        }

        // Table order applies only when both strings are one character long and both are in the
        // table; otherwise the collator decides.
        if (stringA.length() != 1 || stringB.length() != 1) {
            aValue = bValue = -1;
        }

        if (aValue != -1 && bValue != -1) {
            return (aValue - bValue);
        }
        
        // collator is a shared static, so useCharRank is set again before every comparison.
        collator = CalcEngine.getUtilities();

        if (caseSensitive) {
            collator.useCharRank = true;
            result = collator.compare(value1, value2);
            // Values equal under character-rank collation are told apart by their original
            // strings, with that result reversed.
            if (result == 0) {
                stringA = value1.toString();
                stringB = value2.toString();
                result = (-collator.compare(stringA, stringB));
            }
        } else {
            // Ignoring case, the upper-cased strings are compared.
            collator.useCharRank = false;
            result = collator.compare(stringA, stringB);
        }

        return result;
    }

    /**
     * Indicates if the value is found in the custom list.
     * @param wordKey The the value to check 
     * @return If found, return the position in the list, otherwise returns -1
     */
    private int findCustomListIndex(String wordKey) {
        // wordKey and list entries are upper-cased only when matching ignores case. The first
        // matching entry wins.
        if (customList == null) {
            return -1;
        }
        for (int i = 0; i < customList.length; i++) {
            String currentEntry = customList[i];
            if (!caseSensitive) {
                currentEntry = currentEntry.toUpperCase();
            }
            if (currentEntry.equals(wordKey)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Special editing characters.
     */
    public final static char[] specialChars = {
        '-', '_', '!', '#', '$', '%', '&',
        '(', ')', '*', '@', '^', '+', '='
    };
    public static transient SortComparator collator;
    protected transient int[] indexMap;
    protected Vector<SortKey> sortKeys = new Vector<SortKey>(3);
    protected CVSheet sheetModel;
    protected FilterWorkbook sheetStyles = null;
    public String[] customList = null;
    protected boolean byRow = true; // sort by row
    protected boolean caseSensitive = true; // case sensitive
    protected transient int mergeRows = 1; // columns spanned by a merged cell
    protected transient int mergeCols = 1; // rows spanned by a merged cell
    protected transient CellFormatTable formatCache = null;
    boolean ignoreBlanks = true;
    boolean numbersFirst = true;
    boolean textFirst = true;
    
    /**
     * Moves comments whose cell changes under indexMap. Each old comment is removed and a new one
     * built at the target. All are added back only after every removal, so no new comment is
     * present while old ones are still being removed.
     */
    private void moveCells(CellRange range){
        CommentManager rowModel = sheetModel.getCommentManager();
        ArrayList<MovedCell> movedCellList = new ArrayList<MovedCell>();
        for (int i = range.firstRow; i <= range.lastRow; i++) {
            for (int j = range.firstCol; j <= range.lastCol; j++) {
                CVCommentInfo comment = rowModel.find(i, j);
                if (comment != null) {
                    int row = i;
                    int column = j;
                    if (byRow) {
                        row = (i >= startIndex && i - startIndex < indexMap.length) ? indexMap[i - startIndex] : i;
                    } else {
                        column = (j >= startIndex && j - startIndex < indexMap.length) ? indexMap[j - startIndex] : j;
                    }

                    if (i != row || j != column) {
                        movedCellList.add(new MovedCell(this, comment, row, column));
                    }
                }
            }
        }
                
        // re-create the moved comments at their new cells
        ArrayList<CVCommentInfo> toAdd = new ArrayList<CVCommentInfo> (movedCellList.size());
        
        for (int i = 0; i < movedCellList.size(); i++) {
            MovedCell movedCell = movedCellList.get(i);
            CVCommentInfo oldComment = movedCell.comment;

            if (oldComment.row != movedCell.row || oldComment.column != movedCell.column) {
                rowModel.remove(oldComment);
                
                CVCommentInfo comment = new CVCommentInfo(oldComment.key, movedCell.row, 
                    movedCell.column, oldComment.text, oldComment.shape);
                comment.row = movedCell.row;
                comment.column = (short)movedCell.column;
                                
                toAdd.add(comment);
                
                IShape shape1 = comment.shape;
                ShapeBounds shapeBounds = (ShapeBounds) shape1.getBounds();
                AnchorRect sourceBounds = shapeBounds.anchor;
                CellRange range1 = new CellRange(sourceBounds.startRow, sourceBounds.startColumn, sourceBounds.endRow, sourceBounds.endColumn);
                
                // The anchor shifts by the comment's own move and keeps its size and offsets. An
                // anchor over rows 3 to 5 for a comment moved from row 4 to row 9 ends up over
                // rows 8 to 10.
                int shiftRow = (comment.row - oldComment.row + range1.firstRow);
                int shiftColumn = (comment.column - oldComment.column + range1.firstCol);
                int rowCount = range1.getRowCount();
                int columnCount = range1.getColCount();

                range1.setAll(!range1.isColsUnlocked(), shiftRow, 
                         !range1.isUnlocked(), shiftColumn, 
                         !range1.isRowsUnlocked(), rowCount + shiftRow - 1,
                         !range1.isNotFlagged(), columnCount + shiftColumn - 1);

                AnchorRect destBounds = new AnchorRect(range1.firstRow, sourceBounds.startRowOffset, range1.firstCol, sourceBounds.startColumnOffset,
                                                       range1.lastRow, sourceBounds.endRowOffset, range1.lastCol, sourceBounds.endColumnOffset); 

                ShapeBounds toBounds = new ShapeBounds(destBounds);
                shape1.setBounds(toBounds);

            }
        }
        
        // add the moved comments back
        for (CVCommentInfo comment : toAdd){
            rowModel.add(comment);
        }        
    }

    /**
     * Moves cell annotations the same way. Each moved one is removed, cloned and added back with a
     * single-cell range at its new position.
     */
    private void moveFormats(CellRange range) {
        DrawingObjectList drawingObjects = sheetModel.sheetProperties;
        ArrayList<MovedAnnotation> movedAnnotationList = new ArrayList<MovedAnnotation>();
        for (int i = range.firstRow; i <= range.lastRow; i++) {
            for (int j = range.firstCol; j <= range.lastCol; j++) {
                CellAnnotation anotation = drawingObjects.findObjectAt(i, j);
                if (anotation != null) {
                    int row = i;
                    int column = j;
                    if (byRow) {
                        row = (i >= startIndex && i - startIndex < indexMap.length) ? indexMap[i - startIndex] : i;
                    } else {
                        column = (j >= startIndex && j - startIndex < indexMap.length) ? indexMap[j - startIndex] : j;
                    }

                    if (i != row || j != column) {
                        movedAnnotationList.add(new MovedAnnotation(this, anotation, row, column));
                    }
                }
            }
        }

        // re-create the moved annotations at their new cells
        for (int i = 0; i < movedAnnotationList.size(); i++) {
            MovedAnnotation movedAnotation = movedAnnotationList.get(i);
            CellAnnotation oldAnnotation = movedAnotation.annotation;
            int row = movedAnotation.row;
            int column = movedAnotation.column;

            drawingObjects.removeObject(oldAnnotation);
            CellAnnotation newAnnotation = (CellAnnotation) oldAnnotation.clone();
            newAnnotation.anchor = new CellRange(row, column, row, column);
            drawingObjects.addObject(newAnnotation);
        }
    }

}
