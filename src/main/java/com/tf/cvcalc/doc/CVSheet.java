/*
 * Extends the spreadsheet sheet model with view state (split positions, scroll origins, zoom and
 * viewFlags bits), print settings, outline builders, a filter object and a find routine over the
 * selection. Many setters store a value in a field or a viewFlags bit and then fire a named sheet
 * event carrying the old and new values. Others change the state silently. init must run before
 * the print settings, row and column break lists, page layout or comment manager are used, because
 * it builds them. findNext starts at the active cell and steps with getNextCell or
 * getNextCellInRange, which share cursorBuffer. It stops when matchesSearch accepts a cell or when
 * the walk has wrapped past its start.
 */
package com.tf.cvcalc.doc;

import com.tf.base.TFLog;

import java.util.List;

import juvu.awt.Dimension;

/**
 * The static block must start the calc engine before getDefaultSize() is read, because
 * defaultSheetSize is copied once, when the class loads.
 */
public class CVSheet extends com.tf.spreadsheet.doc.Sheet
	implements com.tf.spreadsheet.doc.format.CellFormatSource {
	
	public static final boolean ready = true;
	public static Dimension defaultSheetSize;

	static {
		// The returned instance is discarded; only the call's start-up effect matters before the
		// size is read.
		com.tf.spreadsheet.doc.CalcEngine.getInstance();
		defaultSheetSize = com.tf.spreadsheet.doc.CalcEngine.getDefaultSize();
	}
	
	public boolean hidden2 = false;
	public boolean autoRecalc = false;
	/**
	 * Replaced by onModeChanged with whatever byte the caller passes.
	 */
	public byte displayMode = 56;
	
	/**
	 * rowTop is replaced by onColumnRemoved, which fires a rowTop event, and by setFrozenPane,
	 * which sets it equal to splitY.
	 */
	public int rowTop;
	/**
	 * splitX is written by onRowFormatChanged (event "x") and splitY by onRowHeightChanged (event
	 * "y"); setFrozenPane writes both without those events.
	 */
	public int splitX;
	public int splitY;
	
	/**
	 * Written by setColLeft with a colLeft event, and silently by setFrozenPane together with
	 * splitX.
	 */
	public int colLeft;
	
	/**
	 * The pane that holds the cell cursor: 0 top left, 1 top right, 2 bottom left, 3 bottom right
	 * (the one pane of a sheet without frozen panes).
	 */
	public short activePane = 3;
	
	/** The palette index of the sheet tab's colour, or -1 for none. */
	public byte tabColor = -1;

	/** Whether rows without a height of their own are hidden. */
	public boolean zeroHeight;

	/** The number of row and column outline levels in use (the deepest level plus one). */
	public short maxRowOutlineLevel;
	public short maxColOutlineLevel;

	/**
	 * Written by setDefaultRowHeightValue, whose parameter is named in twips.
	 */
	public short defaultRowHeight2 = 3;
	/**
	 * The array is reused, so each getNextCell or getNextCellInRange call overwrites the row and
	 * column returned by the previous call; callers copy both entries out before stepping again.
	 */
	private transient int[] cursorBuffer = new int[2];	//The next view cursor position.
	
	/**
	 * Used instead of the inherited scale whenever viewFlags bit 0x01 is set; getScale, setScale
	 * and setZoomValue all switch on that bit.
	 */
	public float zoomScale = 0.6f;
	

	/**
	 * Set only by onChartChanged, and only when the new chart data is a CvChartCopy.
	 */
	public CvChartCopy chart;
	public PageLayout viewModel;
	
	public com.tf.spreadsheet.doc.CellRange activeRange = null;
	
	protected com.tf.spreadsheet.doc.util.FormattedNumberParser fontCache = new com.tf.spreadsheet.doc.util.FormattedNumberParser();

	public CVHostControlShape hostShape;
	
	/**
	 * printLayout and rowModel are created in init; rowModel is returned by getCommentManager and
	 * getTableModel.
	 */
	protected ChartCellLayout printLayout;
	protected CommentManager rowModel;

	/**
	 * Built in init. findNext consults it before selecting a match, and getFilterModel returns it.
	 */
	public ConditionalFormat selectionModel;
	
	/**
	 * Stays null until createAutoFilter runs; getPageSetup returns it as is.
	 */
	public SheetAutoFilter pageBreaks;
	/**
	 * Holds the row and column entry lists and the Print_Titles names set by setBuiltInName; null
	 * before init.
	 */
	public PageSettings printSettings;
	
	/**
	 * Both builders are created lazily by onOptionChanged(true) and kept when the option is later
	 * turned off.
	 */
	protected OutlineTreeBuilder outlineRows;
	protected OutlineTreeBuilder outlineCols;
	
	public OutlineProperties outlineProperties = new OutlineProperties();
	
	/**
	 * Created on first use by getOrCreateFilter and reused by every later call.
	 */
	private com.tf.cvcalc.doc.filter.HeaderFooterParser autoFilter;
	
	public CVSheet(FilterWorkbook book, int index) {
		super(book, index);
	}

	/**
	 * Tests bit 0x01 of viewFlags, which onLayoutChanged sets and clears.
	 */
	private boolean isPageBreakManual() {
		return (viewFlags & 0x01) == 1;
	}
	
	public final int findRowAt(int index, int total_size, float scale) {
		return super.getTotalHeight(index, total_size, scale, false);
	}
	
	/**
	 * Looks up the Print_Area defined name scoped to this sheet's index and returns its array
	 * value, or null when the lookup yields no name.
	 */
	public final com.tf.spreadsheet.doc.CellRegion getPrintArea() {
		
		FilterWorkbook book = (FilterWorkbook)getBook();
		com.tf.spreadsheet.doc.SheetCache nameCache = book.getCache();
		com.tf.spreadsheet.doc.DefinedName printAreaName = nameCache.getDefinedName(nameCache.findName("Print_Area", getSheetIndex()));

		if (printAreaName != null) {
			return printAreaName.getArrayValue();
		}
		return null;
	}
	
	/**
	 * Reads through printSettings, so calling it before init throws a NullPointerException.
	 */
	public final EntryList getRowLayout() {
		return printSettings.rowEntries;
	}
	
	public final EntryList getColumnLayout() {
		return printSettings.columnEntries;
	}
	
	/**
	 * Converts the row's own height from twips to pixels, falling back to the sheet's row height
	 * when getRow returns null.
	 */
	public final int getOrCreateRowData(int row) {
		StyledRow rowData = getRow(row);
		return com.tf.spreadsheet.doc.util.UnitConverter.twipsToPixels(rowData == null ? getRowHeight() : rowData.getHeight());
	}

	/**
	 * Pixel size given to a shape box with no width or height: the default row height.
	 */
	public final int getDefaultExtent() {
		return com.tf.spreadsheet.doc.util.UnitConverter.twipsToPixels(getRowHeight());
	}

	public final double getZoomDouble() {
		return getScale();
	}
	
	@Override
	public final float getScale() {
		// When bit 0x01 is set, zoomScale (default 0.6) is reported; otherwise the inherited scale
		// is used.
		if(isPageBreakManual()) {
			return this.zoomScale;
		} else {
			return super.getScale();
		}
	}

	@Override
	public final void onRowHeightChanged(int paramInt) {
		// The old value is kept so the "y" event carries both old and new values.
		int i = splitY;
		this.splitY = paramInt;
		super.fireSheetEvent("y", Integer.valueOf(i), Integer.valueOf(this.splitY));
	}
	
	public final int findColumnAt(int index, int total_size) {
		return findRowIndex(getFirstRow(), index, total_size, true);
	}

	/**
	 * Returns the last row that holds row data or the bottom of a shape, or -1.
	 */
	public final int getSelectionRowLimit() {
		// Blocks are scanned from the last one back, and the first block that yields a
		// non-negative row ends the scan. Earlier blocks only cover lower rows. For example, with
		// firstIndex 2, block i = 1 starts at row (2 + 1) * 128 = 384.
		com.tf.spreadsheet.doc.CellBlock[] blocks = this.blocks;
		int last = -1;
		if (blocks != null) {
			for (int i = blocks.length - 1; i >= 0; i--) {
				com.tf.spreadsheet.doc.CellBlock block = blocks[i];
				if (block != null) {
					// each block covers 128 rows
					last = Math.max(((RowInfoArray) block).lastNonEmptyIndex((firstIndex + i) * 128), last);
					if (last >= 0) {
						break;
					}
				}
			}
		}
		// Shapes can raise the result past the last row with data: row data ending at 40 and a
		// shape anchored down to row 55 give 55.
		int count = shapes.size();
		for (int i = 0; i < count; i++) {
			ShapeBounds bounds = (ShapeBounds) shapes.getShape(i).getBounds();
			if (bounds != null) {
				int row = bounds.anchor.endRow;
				if (last < row) {
					last = row;
				}
			}
		}
		return last;
	}

	/**
	 * Returns the last row that is printed, including printable shapes, or -1.
	 */
	public final int getLastPrintableRow() {
		com.tf.spreadsheet.doc.CellBlock[] blocks = this.blocks;
		int last = -1;
		if (blocks != null) {
			for (int i = blocks.length - 1; i >= 0; i--) {
				com.tf.spreadsheet.doc.CellBlock block = blocks[i];
				if (block != null) {
					// Same backward scan as getSelectionRowLimit, but rows are tested against the
					// workbook style sheet with lastMatchingIndex.
					last = Math.max(((RowInfoArray) block).lastMatchingIndex(((FilterWorkbook) super.getBook()).styleSheet, (firstIndex + i) * 128), last);
					if (last >= 0) {
						break;
					}
				}
			}
		}
		int count = shapes.size();
		for (int i = 0; i < count; i++) {
			ShapeBounds bounds = (ShapeBounds) shapes.getShape(i).getBounds();
			// Only shapes that isShapeVisible accepts count here, unlike getSelectionRowLimit,
			// which counts every shape with bounds.
			if (com.tf.spreadsheet.doc.Sheet.isShapeVisible(shapes.getShape(i)) && bounds != null) {
				int row = bounds.anchor.endRow;
				if (last < row) {
					last = row;
				}
			}
		}
		return last;
	}

	/**
	 * Flattens a cell into one ordinal: row-major when the flag is true (row * (maxColumns + 1) +
	 * col), column-major otherwise. With 255 as the maximum column, cell (2, 3) gives 2 * 256 + 3
	 * = 515. findNext compares these ordinals to detect wrap-around.
	 */
	private long cellIndex(int paramInt1, int paramInt2, boolean paramBoolean) {
		return paramBoolean ? (paramInt1 * (1 + ((FilterWorkbook)getBook()).getMaxColumnCount()) + paramInt2)
				: (paramInt2 * (1 + ((FilterWorkbook)getBook()).getMaxRowCount()) + paramInt1);
	}
	
	public final StyledRow newStyledRow(int row, int first, int last) {
		return (StyledRow) super.getRowDataAt(row, first, last);
	}
	
	/**
	 * Delegating to newStyledRow does not recurse, because that method calls the superclass
	 * version directly.
	 */
	@Override
	public final com.tf.spreadsheet.doc.Row getRowDataAt(int row, int first, int last) {
		return newStyledRow(row, first, last);
	}
	
	/**
	 * Walks right from col while the cell format flags masked with 0x3f800000 equal 0x10000000,
	 * and returns the column before the first cell that differs. If col 3 matches and col 4 does
	 * not, the result is 3. If col itself differs, the result is col - 1. If no column differs,
	 * the column limit is returned.
	 */
	public final int findRowEnd(int row, int col) {
		short columnLimit = ((FilterWorkbook)getBook()).getMaxColumnCount();
		for (int i = col; i <= columnLimit; ++i) {
			if ((getCellFormat(row, i).flags & 0x3f800000) != 0x10000000) {
				return i - 1;
			}
		}
		return columnLimit;
	}
	
	public final boolean isFrozen() {
		return ((viewFlags & 0x0400) == 1024);
	}
	
	/**
	 * Writes firstRow without an event, unlike onRowRemoved, which fires "leftCol".
	 */
	public final void setLeftColNoEvent(int colNum) {
		this.firstRow = colNum;
	}
	
	/**
	 * Bit 0x40 of flags is set and cleared by setSelected.
	 */
	public final boolean isSelected() {
		return ((this.flags & 0x40) == 64);
	}
	
	public final ColumnSizeTable getLayoutInfo() {
		return (ColumnSizeTable)super.getColumnModel();
	}
	
	public final StyledRow getRow(int row) {
		return (StyledRow) super.getRow(row);
	}
	
	public final StyledRow getOrCreateRow(int row) {
		return (StyledRow) super.getRowData(row);
	}
	
	/**
	 * Does not recurse, because getOrCreateRow calls the superclass getRowData.
	 */
	@Override
	public final com.tf.spreadsheet.doc.Row getRowData(int rownum) {
		return getOrCreateRow(rownum);
	}
	
	public final com.tf.spreadsheet.doc.Row getRowAt(int index) {
		return getRow(index);
	}
	
	@Override
	public final FilterContainer getPageSetup() {
		return pageBreaks;
	}
	
	/**
	 * Each call replaces any earlier filter object.
	 */
	public final FilterContainer createAutoFilter(com.tf.spreadsheet.doc.CellRange range) {
		return pageBreaks = new SheetAutoFilter(this, range, false);
	}
	
	@Override
	public final void onFlagChanged(boolean paramBoolean) {
		// Sets or clears viewFlags bit 0x4 without firing an event.
		this.viewFlags = (paramBoolean ? (short) (this.viewFlags | 0x4) : (short) (this.viewFlags & 0xFFFFFFFB));
	}
	
	/**
	 * Returns true only for a cell that matches the text, lies in a visible row and column, and is
	 * the top-left cell of its getAutoFilterRange range.
	 */
	private boolean matchesSearch(int row, int col, boolean wholeSearch, boolean matchCase, String text) {
		com.tf.spreadsheet.doc.Cell cell = getCell(row, col);
		// Empty search text matches only empty cells, and non-empty text never matches an empty
		// cell.
		if (text.length() == 0) {
			return cell.isEmpty();
		} else if (cell.isEmpty()) {
			return false;
		}
		// Cell type 2 holds an index into the shared string table; other types are compared by
		// their display text.
		String value = ((cell.getType() == 2) ? ((FilterWorkbook)getBook()).sharedStrings.getString(cell.getInt()) : getDisplayText(row, col)).toString();
		// Case-insensitive search upper-cases both strings before comparing.
		if (!matchCase) {
			text = text.toUpperCase();
			value = value.toUpperCase();
		}
		if (wholeSearch) {
			if (!value.equals(text)) {
				return false;
			}
		} else if (value.indexOf(text) == -1) {
			return false;
		}
		// Matches in hidden rows and in collapsed or zero-width column ranges are rejected.
		com.tf.spreadsheet.doc.Row rowInfo = getRow(row);
		if ((rowInfo != null) && (rowInfo.isHidden())) {
			return false;
		}
		com.tf.spreadsheet.doc.OutlineRange column = ((ColumnSizeTable) super.getColumnModel()).findRangeAt(col);
		if ((column != null) && (column.isCollapsedOrZero())) {
			return false;
		}
		com.tf.spreadsheet.doc.CellRange range = getAutoFilterRange(row, col);
		if ((row == range.firstRow) && (col == range.firstCol)) {
			return true;
		}
		return false;
	}
	
	public final boolean findNext(boolean isColumnMajor, byte wholeWorkbook, boolean matchCase, boolean wholeSearch, String text, int rowlimit, int collimit) {
		// A result of -1 means no rows and no shapes, so there is nothing to search.
		if (this.getSelectionRowLimit() == -1) {
			return false;
		}
		int startRow = getSelection().activeCell.firstRow;
		
		short startCol = getSelection().activeCell.firstCol;
		
		com.tf.spreadsheet.doc.SheetSelection sel = getSelection();
		boolean isRange;
		// isRange is true when the one visible range is a single cell, or when at most one range
		// is visible and the range around the active cell equals the first area. More than one
		// visible range always gives false.
		if (sel.getCountVisible() <= 1) {
			if ((sel.getCountVisible() != 1) || !((sel.getCurrentRange()).isSingleCell())) {
				com.tf.spreadsheet.doc.CellRange selRange = sel.activeCell;
				if (!getAutoFilterRange(selRange.firstRow, selRange.firstCol).equals(sel.getArea(0))) {
					isRange = false;
				} else {
					isRange = true;
				}
			} else {
				isRange = true;
			}
		} else {
			isRange = false;
		}

		long startIndex;
		int row;
		int col;
		if ((getSelection().getCountVisible() <= 1) && (isRange)) {
			// Single-cell or whole-range mode walks the sheet from (0, 0) up to rowlimit and
			// collimit rather than the selected area.
			int[] arrayOfInt = getNextCellInRange(startRow, startCol, true, rowlimit, collimit);
			row = arrayOfInt[0];
			col = arrayOfInt[1];
			
			startIndex = cellIndex(row, col, true);
			long prevIndex = startIndex;
			int wraps = 0;
			boolean found = false; 
			while (true) {
				found = matchesSearch(row, col, wholeSearch, matchCase, text);
				if (found) {
					// With an active selectionModel, a match ends the search with false unless
					// flag 0x4000 is set. With that flag it is selected only if flag 1024 is set
					// or the cell is unlocked; otherwise the walk continues.
					ConditionalFormat cond = selectionModel;
					if ((cond == null) || (!cond.isActive())) {
						selectCell(row, col);
						return true;
					} else if (!cond.hasFlag(0x4000)) {
						return false;
					}
					if (cond.hasFlag(1024) || !(getCellFormat(row, col).isLocked())) {
						selectCell(row, col);
						return true;
					}
				}

				arrayOfInt = getNextCellInRange(row, col, true, rowlimit, collimit);
				row = arrayOfInt[0];
				col = arrayOfInt[1];
				
				long index = cellIndex(row, col, true);
				// The first step away from the start already counts once. The reset to index 0
				// counts again, and passing the start again makes three, which ends the loop. This
				// visits each cell about once.
				if (((prevIndex <= startIndex) && (index >= startIndex)) || (index == 0L)) {
					++wraps;
				}
				prevIndex = index;
				if (wraps > 2) {
					break;
				}
			}

			return false;
		}

		// Selection mode walks the selected ranges with getNextCell. Here the first step counts
		// once and passing the start again ends the search with false.
		int[] selRowCol = getNextCell(startRow, startCol, true);
		row = selRowCol[0];
		col = selRowCol[1];
		startIndex = cellIndex(row, col, true);
		long prevIndex = startIndex;
		int wraps = 0;
		while (true) {
			if (matchesSearch(row, col, wholeSearch, matchCase, text)) {
				break;
			}
			selRowCol = getNextCell(row, col, true);
			row = selRowCol[0];
			col = selRowCol[1];
			long nextIndex = cellIndex(row, col, true);
			if ((prevIndex <= startIndex) && (nextIndex >= startIndex)) {
				++wraps;
			}
			if (wraps > 1) {
				return false;
			}
			prevIndex = nextIndex;
		}

		sel = getSelection();
		// This path sets the active cell directly, without the merged-cell handling and selection
		// event of selectCell.
		sel.setActiveCell(row, col);
		return true;
	}
	
	private int[] getNextCell(int row, int col, boolean columnMajor) {
		int rangeIndex = getSelection().rangeIndex;
		com.tf.spreadsheet.doc.CellRange range = getSelection().getArea(rangeIndex);
		int firstRangeRow = range.firstRow;
		short firstRangeCol = range.firstCol;
		// The walk is clipped to the last used row and column so it never steps through empty
		// space below or right of the data.
		int rowLimit = getSelectionRowLimit();
		int lastRangeRow = range.lastRow;
		if (rowLimit < lastRangeRow) {
			lastRangeRow = getSelectionRowLimit();
		}
		short colLimit = getLastUsedColumn();
		short lastRangeCol = range.lastCol;
		if (colLimit < lastRangeCol) {
			lastRangeCol = getLastUsedColumn();
		}
		// At the end of the current range, continue with the next selected range.
		if (row == lastRangeRow && col == lastRangeCol) {
			int nextIndex = rangeIndex + 1;
			// Past the last visible range, the walk returns to range 0. This also changes the
			// selection's rangeIndex as a side effect.
			int newIndex = nextIndex >= getSelection().getCountVisible() ? 0 : nextIndex;
			getSelection().rangeIndex = newIndex;
			com.tf.spreadsheet.doc.CellRange nextRange = getSelection().getCurrentRange();
			int nextRow = nextRange.firstRow;
			short nextCol = nextRange.firstCol;
			cursorBuffer[0] = nextRow;
			cursorBuffer[1] = nextCol;
			return cursorBuffer;
		}
		// Column-major moves right along a row. At the row's end it jumps to the next existing
		// row, wrapping to the range's first row past the end, and resets to the range's first
		// column.
		if (columnMajor) {
			if (col < lastRangeCol) {
				col++;
			} else {
				row++;
				row = findNextRow(row, lastRangeRow);
				if (row > lastRangeRow) {
					row = firstRangeRow;
				}
				col = firstRangeCol;
			}
		} else if (row < lastRangeRow) {
			row++;
			row = findNextRow(row, lastRangeRow);
		} else if (++col <= lastRangeCol) {
			row = firstRangeRow;
		} else {
			row = firstRangeRow;
			col = firstRangeCol;
		}
		cursorBuffer[0] = row;
		cursorBuffer[1] = col;
		return cursorBuffer;
	}
	
	/**
	 * Like getNextCell, but bounded by the caller's limits and restarting at row or column 0. Past
	 * the end it returns (0, 0). For example, in column-major mode with col at collimit and no
	 * existing row below, findNextRow gives rowlimit + 1, so the result is (0, 0).
	 */
	private int[] getNextCellInRange(int row, int col, boolean columnMajor, int rowlimit, int collimit) {
		int newRow, newCol;
		if (columnMajor) {
			if (col < collimit) {
				newRow = row;
				newCol = ++col;
			} else {
				int index = row+1;
				newRow = findNextRow(index, rowlimit);
				if (newRow <=rowlimit) {
					newCol = 0;
				} else {
					newCol = 0;
					newRow = 0;
				}
			}
		} else {
			if (row < rowlimit) {
				int index = row+1;
				newRow = findNextRow(index, rowlimit);
				newCol = col;
			} else {
				if (++col <= collimit) {
					newRow = 0;
					newCol = col;
				} else {
					newRow = 0;
					newCol = 0;
				}
			}
		}
		
		cursorBuffer[0] = newRow;
		cursorBuffer[1] = newCol;
		return cursorBuffer;
	}
	
	/**
	 * Returns the first row in rowStart..rowLimit for which getRow is non-null, or rowLimit + 1 if
	 * there is none. With rows 5 and 6 absent and row 7 present, a start of 5 gives 7.
	 */
	private int findNextRow(int rowStart, int rowLimit) {
		
		int row = rowStart;
		while (row <= rowLimit) {
			StyledRow rowinfo = getRow(row);
			if (rowinfo != null) {
				break;
			}
			row++;
		}
		
		if (row <= rowLimit) {
			return row;
		} else {
			return rowLimit+1;
		}
	}
	
	public final com.tf.spreadsheet.doc.text.StringRun[] getCellText(int paramInt1, int paramInt2) {
		if (getCell(paramInt1, paramInt2) != null) {
			// The cell's integer value is used as the key for the workbook's text runs; a null
			// cell gives null.
			return ((FilterWorkbook)getBook()).getTextRuns(getCell(paramInt1, paramInt2).getInt());
		}
		return null;
	}
	
	public final void selectCell(int paramInt1, int paramInt2) {
		com.tf.spreadsheet.doc.SheetSelection localK = getSelection();
		// The active selection is passed in, so the selection change event is fired against it.
		this.copyCellStyle(localK, paramInt1, paramInt2);
	}
	
	public final short getColumnFormatIndex(int paramInt) {
		ColumnSizeTable tableModel = (ColumnSizeTable)super.getColumnModel();
		// The column's style comes from the outline range that contains it in the column table.
		com.tf.spreadsheet.doc.OutlineRange cd = tableModel.findRangeAt(paramInt);
		return this.getColumnStyle(cd);
	}
	
	public final void setRowRangeFlag(int paramInt1, int paramInt2, boolean paramBoolean) {
		// The range is inclusive at both ends; missing rows are created so that each row gets the
		// hidden flag.
		for (int i = paramInt1; i <= paramInt2; ++i) {
			StyledRow rowInfo = getOrCreateRow(i);
			rowInfo.setHidden(paramBoolean);
		}
		
		// The row next to the range (after or before it, by orientation) gets the flag too
		int row = 0;
		int cmpEnd = 0;
		// With summaryBelow, the neighbour is the row after the range, and nothing happens when
		// the range already reaches the maximum row. Otherwise the neighbour is the row before the
		// range, and nothing happens at row 0.
		if (outlineProperties.summaryBelow) {
			if (paramInt2 >= ((FilterWorkbook)getBook()).getMaxRowCount()) {
				return;
			}
			cmpEnd = paramInt2 + 1;
			row = paramInt2;
		} else {
			if (paramInt1 <= 0) {
				return;
			}
			cmpEnd = paramInt1 - 1;
			row = paramInt1;
		}
		
		com.tf.spreadsheet.doc.Row ri1 = getRow(row);
		StyledRow ri2 = getRow(cmpEnd);
		if (ri1 != null) {
			if (ri2 == null) {
				ri2 = getOrCreateRow(cmpEnd);
			}
			// The neighbour is created if missing, and it gets the collapsed flag only when the
			// range's edge row sits at a deeper outline level. For a range 4..8 with summaryBelow,
			// row 8 at level 2 and row 9 at level 1, row 9 is collapsed.
			if (ri1.getOutlineLevel() > ri2.getOutlineLevel()) {
				ri2.setCollapsed(paramBoolean);
			}
		}
	}
	
	/**
	 * Clears the stored formula bytes and the cached region of a Print_Titles name; other names
	 * and null values are left unchanged.
	 */
	public static void clearPrintTitles(com.tf.spreadsheet.doc.DefinedName name, com.tf.spreadsheet.doc.CellRegion values) {
		if (values == null) {
			return;
		}
		if (name.getName().equals("Print_Titles")) {
			name.setRawBytes((byte[]) null);
			name.attachment = null;
		}
	}
	
	public final void setZoomValue(float zoom) {
		Float localFloat1;
		// The event's old value comes from whichever field is active, so the event reports the
		// zoom that was actually replaced.
		if (isPageBreakManual()) {
			localFloat1 = new Float(this.zoomScale);
			this.zoomScale = zoom;
		} else {
			localFloat1 = new Float(this.scale);
			this.scale = zoom;
		}
		super.fireSheetEvent("zoom", localFloat1, new Float(zoom));
	}
	
	@Override
	public final void onNeedsRelayout(boolean paramBoolean) {
		// Acts only when the requested state differs from isProtectedSheet(). It then sets or
		// clears viewFlags bit 0x0002 and fires "showFormulas".
		if (paramBoolean != isProtectedSheet()) {

			boolean oldShowFormulas = isProtectedSheet();
			viewFlags = paramBoolean ? (short) (viewFlags | 0x0002)
					: (short) (viewFlags & 0xFFFFFFFD);
			super.fireSheetEvent("showFormulas", Boolean.valueOf(oldShowFormulas),
					Boolean.valueOf(paramBoolean));
		}
	}

	@Override
	public final ConditionSink getFilterModel() {
		return this.selectionModel;
	}
	
	@Override
	public final PageBreaks getRowBreaks() {
		return this.getRowLayout();
	}
	
	public final PageBreaks getColumnBreaks() {
		return this.getColumnLayout();
	}
	
	@Override
	public final void onChartChanged(com.tf.cvchart.doc.ChartData anh_2) {
		
		// Other ChartData types are ignored, and the previous chart is kept.
		if (anh_2 instanceof CvChartCopy) {
			chart = (CvChartCopy) anh_2;
		}
	}

	@Override
	public final void initColumnModel(com.tf.spreadsheet.doc.Spreadsheet spreadsheet) {
		// The later casts of the column model to ColumnSizeTable depend on this table being
		// installed. Entry 0 of numberFormats is passed as its CellFont.
		this.columnModel = new ColumnSizeTable(((FilterWorkbook) super.getBook()), this, (com.tf.spreadsheet.doc.format.CellFont) ((FilterWorkbook) super.getBook()).numberFormats.get(0));
	}
	
	@Override
	public final void init(com.tf.spreadsheet.doc.Spreadsheet spreadsheet, int startColNum) {
		
		// The superclass is initialised first, and then the print settings, layouts, conditional
		// format and comment manager are each built around this sheet.
		super.init(spreadsheet, startColNum);
		this.printSettings = new PageSettings(this);
		this.printLayout = new ChartCellLayout(this);
		this.viewModel = new PageLayout(this);
		
		this.selectionModel = new ConditionalFormat(false, this);
		
		this.rowModel = new CommentManager(this);
	}

	@Override
	public final com.tf.spreadsheet.doc.CellBlock newSharedBlock() {
		// Both block factories create RowInfoArray, which the row-limit scans and ensureRowBlocks
		// cast to.
		return new RowInfoArray(true);
	}

	@Override
	public final com.tf.spreadsheet.doc.CellBlock newBlock() {
		return new RowInfoArray();
	}
	
	public final void setBuiltInName(com.tf.spreadsheet.doc.DefinedName name, com.tf.spreadsheet.doc.CellRegion values) {

		// Only names with formula bytes are handled, and only Print_Titles among them.
		if (name.getRawBytes() == null) {
			return;
		}

		String n = name.getName();
		if (n.equals("Print_Titles")) {
			if (values == null) {
				// A missing region is evaluated from the name's formula and cached on the name. A
				// null result or any exception leaves the print settings unchanged.
				try {
					values = (com.tf.spreadsheet.doc.CellRegion) ((FilterWorkbook) getBook()).getFormulaTable().getFunctions().evaluateLabelFormula(name.getName(), name.getRawBytes(), getSheetIndex());
					if (values == null) {
						return;
					}
					name.attachment = values;
				} catch (Exception ex) {
					return;
				}
			}
			for (int i = 0; i < values.size(); i++) {
				com.tf.spreadsheet.doc.CellRange range = values.getArea(i);
				int r1 = range.firstRow;
				int r2 = range.lastRow;
				short c1 = range.firstCol;
				short c2 = range.lastCol;
				// An area covering rows 0 to the maximum row is stored as footerText, and one
				// covering columns 0 to the maximum column as headerText. Any other area is only
				// traced.
				if (r1 == 0 && r2 == getMaxRowCount()) {
					printSettings.footerText = name;
				} else if (c1 == 0 && c2 == getMaxColumnCount()) {
					printSettings.headerText = name;
				} else {
					TFLog.trace(TFLog.Category.CALC, "CVSheet setBuiltInName");
				}
			}
		}
	}
	
	public final void clearStalePrintRanges(com.tf.spreadsheet.doc.CellRegion print_area) {
		
		// Turns gridlines on and removes this sheet's Print_Area name if one exists.
		this.gridlinesVisible = true;
		
		int sheetIndex = getSheetIndex();
		com.tf.spreadsheet.doc.SheetCache nameCache = ((FilterWorkbook) super.getBook()).getCache();
		int n = nameCache.findName("Print_Area", sheetIndex);
		if (n != -1) {
			nameCache.removeName(n);
		}

		List<BreakEntry> colBreaks = this.getColumnLayout().entries;
		short le = ((FilterWorkbook) super.getBook()).getMaxColumnCount();
		// The size is read on each pass because removals shrink the list.
		for (int i = 0; i < colBreaks.size(); i++) {
			BreakEntry be = colBreaks.get(i);
			// For each entry that EntryUtil does not report as at the last row, later entries with
			// the same index are removed and the entry's span is widened to 0 through the maximum
			// column.
			if (!EntryUtil.isAtLastRow(this, be)) {
				for (int j = i + 1; j < colBreaks.size(); j++) {
					BreakEntry bej = colBreaks.get(j);
					if (bej.index == be.index) {
						colBreaks.remove(j);
						// Stepping j back keeps the element that shifted into the removed slot
						// from being skipped.
						j--;
					}
				}
				be.start = 0;
				be.end = le;
			}
		}

		List<BreakEntry> rowBreaks = this.getRowLayout().entries;
		int lr = ((FilterWorkbook) super.getBook()).getMaxRowCount();
		for (int i = 0; i < rowBreaks.size(); i++) {
			BreakEntry be = rowBreaks.get(i);
			// Same treatment for row entries, tested with isAtLastColumn and widened to 0 through
			// the maximum row.
			if (!EntryUtil.isAtLastColumn(this, be)) {
				for (int j = i + 1; j < rowBreaks.size(); j++) {
					BreakEntry bej = rowBreaks.get(j);
					if (bej.index == be.index) {
						rowBreaks.remove(j);
						j--;
					}
				}
				be.start = 0;
				be.end = lr;
			}
		}
	}
	
	public final void setTopRowNoEvent(int topRowNo) {
		// Writes lastRow without an event, unlike onIndexChanged, which fires "topRow".
		this.lastRow = topRowNo;
	}

	public final void copyCellStyle(com.tf.spreadsheet.doc.SheetSelection sel, int paramInt1, int paramInt2) {
		// A copy of the old selection is taken first so listeners receive both the old and the new
		// selection.
		com.tf.spreadsheet.doc.SheetSelection oldsel = sel.copySelection();
		// A merged cell selects the whole range that autoFilters reports for it.
		if (getCellFormat(paramInt1, paramInt2).isMerged()) {
			sel.setRange(autoFilters.getRangeAt(paramInt1, paramInt2));
		} else {
			sel.selectCell(paramInt1, paramInt2);
		}
		fireSelectionChanged(oldsel, sel);
	}
	
	@Override
	public final void onVisibilityChanged(boolean paramBoolean) {
		// Sets or clears viewFlags bit 0x8 without firing an event.
		if (paramBoolean) {
			this.viewFlags |= 0x8;
		} else {
			this.viewFlags &= 0xFFFFFFF7;
		}
	}

	@Override
	public final void setScale(float zoom) {
		
		// Writes the same field that getScale reads, but fires no event, unlike setZoomValue.
		if (isPageBreakManual()) {
			this.zoomScale = zoom;
		} else {
			this.scale = zoom;
		}
	}

	@Override
	public final void onModeChanged(byte displaymode) {
		this.displayMode = displaymode;
	}

	@Override
	public final void onColumnRemoved(int colNum) {
		
		int i = rowTop;
		
		// Stores the value in rowTop and fires "rowTop".
		rowTop = colNum;
		super.fireSheetEvent("rowTop", Integer.valueOf(i), Integer.valueOf(rowTop));
	}

	@Override
	public final void onRowRemoved(int rowNum) {
		final int i = firstRow;
		// Stores the value in firstRow and fires "leftCol".
		firstRow = rowNum;
		super.fireSheetEvent("leftCol", Integer.valueOf(i), Integer.valueOf(firstRow));
	}

	public final void setColLeft(int colLeft) {
		int i = this.colLeft;
		this.colLeft = colLeft;
		super.fireSheetEvent("colLeft", Integer.valueOf(i), Integer.valueOf(this.colLeft));
	}

	@Override
	public final com.tf.spreadsheet.doc.Row createRow(
			short rowIndex, short reserved, boolean shared) {
		// The reserved argument is not passed on; 0 is always used.
		return new StyledRow(rowIndex, (short)0, shared);
	}

	@Override
	public final void onRowFormatChanged(int rowNum) {
		
		int i =  splitX;
		
		// Stores the value in splitX and fires "x".
		splitX = rowNum;
		super.fireSheetEvent("x", Integer.valueOf(i), Integer.valueOf(splitX));
	}

	@Override
	public final void onLockChanged(boolean notNeedVisible) {
		// Sets or clears viewFlags bit 0x10 without firing an event.
		viewFlags = (short)(notNeedVisible ? (viewFlags | 0x10) : (viewFlags & ~0x10));
	}

	@Override
	public final void onIndexChanged(int rowNum) {
		int i = lastRow;
		
		// Stores the value in lastRow and fires "topRow".
		lastRow = rowNum;
		super.fireSheetEvent("topRow", Integer.valueOf(i), Integer.valueOf(lastRow));
	}

	public final void setMultiSheetSelection(boolean selected) {
		// Sets or clears bit 0x20 and fires an event with null values. onChanged changes the same
		// bit silently.
		viewFlags = (short)(selected ? (viewFlags | 0x20) : (viewFlags & ~0x20));
		super.fireSheetEvent("multiSheetSelectionChanged", null, null);
	}

	public final void onChanged(boolean altMode) {
		viewFlags = (short)(altMode ? (viewFlags | 0x20) : (viewFlags & ~0x20));
	}

	@Override
	public final void onLayoutChanged(boolean pageBreak) {
		// Only a change of state flips bit 0x01 and fires "pageBreak". Flipping the bit also
		// switches which zoom field getScale uses.
		if (pageBreak != isPageBreakManual()) {
			boolean oldPageBreak = isPageBreakManual();
			short oldFlags = viewFlags;
			viewFlags = (short)(pageBreak ? (oldFlags | 1) : (oldFlags & ~1));
			super.fireSheetEvent("pageBreak", Boolean.valueOf(oldPageBreak), Boolean.valueOf(pageBreak));
		}
	}

	@Override
	public final void onOptionChanged(boolean enabled) {
		// Enabling sets bit 0x200 and creates whichever outline builders are missing. Disabling
		// clears only the bit.
		if (enabled) {
			viewFlags |= 0x200;
			if (outlineRows == null) {
				outlineRows = new OutlineTreeBuilder(this);
			}
			if (outlineCols == null) {
				outlineCols = new OutlineTreeBuilder(this, (ColumnSizeTable) super.getColumnModel());
			}
			return;
		}
		viewFlags &= ~0x200;
	}

	public final boolean checkCellFormat(int row, int col) {
		// The cell format's fontIndex selects an entry in the book's alignments, and that entry's
		// bytes are tested by isCodeEight.
		short formatIndex = getCellFormat(row, col).fontIndex;
		com.tf.spreadsheet.doc.Spreadsheet book = super.getBook();
		return book.defaultFormat.isCodeEight(((com.tf.spreadsheet.doc.format.FormatEntry) book.alignments.get(formatIndex)).bytes);
	}

	public final FilterWorkbook getWorkbook() {
		return (FilterWorkbook) super.getBook();
	}

	public final CommentManager getCommentManager() {
		return rowModel;
	}

	@Override
	public final void fireSheetEvent(String name, Object oldValue, Object newValue) {
		super.fireSheetEvent(name, oldValue, newValue);
	}

	public final void setDefaultRowHeightValue(short twips) {
		defaultRowHeight2 = twips;
	}

	@Override
	public final void ensureRowBlocks(short startIndex, short endIndex) {
		// Indices here are block numbers, each block covering 128 rows. The first call allocates
		// exactly startIndex..endIndex.
		short prevBlockStart = lastBlockIndex();
		if (prevBlockStart == -1) {
			blocks = new RowInfoArray[endIndex - startIndex + 1];
			firstIndex = (short) (startIndex);
		} else {
			int oldBlockStart = firstIndex;
			// Returns without change when the requested range ends inside the current blocks and
			// starts at or after the first one.
			if (startIndex >= oldBlockStart && endIndex >= oldBlockStart && endIndex <= prevBlockStart) {
				return;
			}

			// Otherwise the array grows to the union of both spans, with old blocks copied at
			// their offset. For blocks 4..6 and a request for 2..5, the new array covers 2..6, has
			// length 5, and holds the old blocks from slot 2.
			int newBlockStart = Math.min(startIndex, oldBlockStart);
			int newBlockEnd = Math.max(prevBlockStart, endIndex);

			RowInfoArray[] newRowBlocks = new RowInfoArray[newBlockEnd
					- newBlockStart + 1];
			System.arraycopy(blocks, 0, newRowBlocks, oldBlockStart
					- newBlockStart, blocks.length);
			blocks = newRowBlocks;
			firstIndex = (short)newBlockStart;
		}
	}
	
	public final void setSelected(boolean selected) {
		if (selected) {
			// Selecting also turns on the workbook's multiSheetMode; deselecting leaves it
			// unchanged.
			flags |= 0x40;
			((FilterWorkbook) getBook()).multiSheetMode = true;
		} else {
			flags &= ~0x40;
		}
	}
	
	public final void setFrozenPane(boolean frozen, int column, int row) {
		boolean prev = isFrozen();
		// Only a change of frozen state does anything. The split and scroll origins then take the
		// same column and row, and the event's old value is the opposite of the new one.
		if (prev != frozen) {
			setShowFormulas(frozen);
			splitX = column;
			colLeft = column;
			splitY = row;
			rowTop = row;
			super.fireSheetEvent("sheetFrozen", Boolean.valueOf(!frozen), 
					Boolean.valueOf(frozen));
		}
	}

	/**
	 * A cell counts as blank only when getCell gives null or the cell is empty; any other cell
	 * gives false whatever its type.
	 */
	public final boolean isCellBlank(int row, int col, boolean checkProtection) {
		com.tf.spreadsheet.doc.Cell cell = getCell(row, col);
		boolean result = true;
		if (cell != null && !cell.isEmpty()) {
			byte type = (byte) cell.getType();
			if (type == 0) {
				if (!cell.isEmpty()) {
					return false;
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	public final PageBreaks getColumnBreaksSource() {
		return getColumnBreaks();
	}

	@Override
	public final CommentHost getTableModel() {
		return rowModel;
	}

	@Override
	public final LayoutModel getLayoutModel() {
		return printSettings;
	}
	
	@Override
	public String toString() {
		return "SheetName=" + sheetName;
	}
	
	@Override
	public final com.tf.cvcalc.doc.filter.FilterNameCallback getFilter(byte offset, boolean anotherArg) {
		// The second argument is not passed on; the filter is always fetched with clearCriteria
		// true, which leaves pictures null.
		return getOrCreateFilter(offset, true);
	}

	/**
	 * Each call reuses one shared filter object, resets its part and document, and reloads its
	 * font info. clearCriteria true sets pictures to null, and false gives a fresh empty vector.
	 */
	public final com.tf.cvcalc.doc.filter.HeaderFooterParser getOrCreateFilter(byte mode, boolean clearCriteria) {
		if (this.autoFilter == null) {
			this.autoFilter = new com.tf.cvcalc.doc.filter.HeaderFooterParser(this, mode);
		}
		com.tf.cvcalc.doc.filter.HeaderFooterParser current = this.autoFilter;
		current.part = mode;
		current.document = this;
		current.loadFontInfo();
		com.tf.cvcalc.doc.filter.HeaderFooterParser updated = this.autoFilter;
		if (clearCriteria) {
			updated.pictures = null;
		} else {
			updated.pictures = new java.util.Vector<com.tf.common.framework.context.ContextKey>();
		}
		return this.autoFilter;
	}
}
