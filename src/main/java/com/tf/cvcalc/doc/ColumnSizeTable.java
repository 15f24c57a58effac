/*
 * Keeps one sheet's column widths as a list of column ranges, each with its own stored width and
 * hidden/outline flags; columns outside every range use defaultSize. When the owning CVSheet
 * reports isProtectedSheet(), the default, per-column, scaled and sizeOf results are doubled.
 * Widths written through setSizeRange or setSelectionSize are halved first, so stored values stay
 * in the undoubled unit. Writers walk the ranges, splitting or inserting entries until exactly the
 * requested span carries the new width or hidden flag. They then fire a "sizeChanged" event on the
 * workbook's active sheet.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.format.CellFont;

public final class ColumnSizeTable extends com.tf.spreadsheet.doc.DimensionModel {

	public ColumnSizeTable(FilterWorkbook sheetBook, CVSheet sheet,
			CellFont defaultCellFont) {
		super(sheetBook, sheet, defaultCellFont);
	}

	private ColumnSizeTable(ColumnSizeTable ct) {
		super(ct);
	}

	@Override
	public final short computeDefaultUnits() {
		// The base default is doubled for a protected sheet; the product is cast back to short.
		return (short) (((CVSheet) this.getOwner()).isProtectedSheet() ? super.computeDefaultUnits() * 2
				: super.computeDefaultUnits());
	}

	public final double getWidthRatio() {
		// Default width per default unit; setScaledSize is its inverse, so a ratio read here and
		// written back there restores defaultSize, up to rounding.
		return (double) defaultSize / (double) defaultWidthUnits;
	}

	@Override
	public final double getScaledWidth(int column, float zoom) {
		com.tf.spreadsheet.doc.FlaggedIndexRange e = findRangeAt(column);
		boolean isDoubleByteCharset = ((CVSheet) this.getOwner()).isProtectedSheet();

		if (e == null) {
			double width = (defaultSize * zoom);
			return isDoubleByteCharset ? width * 2 : width;

		} else if (e.isCollapsedOrZero()) {
			return 0D;

		} else {
			double width = (e.getFirstVisible() * zoom);
			return isDoubleByteCharset ? width * 2 : width;
		}
	}

	/**
	 * Inclusive sum of getColumnWidth, so protected-sheet doubling is included; startCol greater
	 * than endCol gives 0.
	 */
	public final int getRangeWidth(int startCol, int endCol) {
		int width = 0;
		for (int col = startCol; col <= endCol; col++) {
			width += this.getColumnWidth(col);
		}
		return width;
	}

	/**
	 * Same inclusive loop as getRangeWidth, but summing the base class's getSizeAt for each
	 * column.
	 */
	public final int getRawRangeWidth(int startCol, int endCol) {
		int width = 0;
		for (int col = startCol; col <= endCol; col++) {
			width += this.getSizeAt(col);
		}
		return width;
	}

	/**
	 * Reads the stored getFirst width, not getFirstVisible, and has no collapsed check, unlike
	 * getScaledWidth.
	 */
	public final short getColumnWidth(int column) {
		com.tf.spreadsheet.doc.FlaggedIndexRange e = findRangeAt(column);
		boolean isDoubleByteCharset = ((CVSheet) this.getOwner()).isProtectedSheet();

		short width;
		if (e == null) {
			width = defaultSize;
		} else {
			width = e.getFirst();
		}
		return isDoubleByteCharset ? (short) (width * 2) : width;
	}

	/**
	 * Returns the range at a list position (not a column number), or null past the end of the
	 * list.
	 */
	public final com.tf.spreadsheet.doc.OutlineRange getSizeEntry(int index) {
		if (index < ranges.size()) {
			return ranges.get(index);
		}

		return null;
	}

	@Override
	public final short getScaledDefault(float zoom) {
		boolean isDoubleByteCharset = ((CVSheet) this.getOwner()).isProtectedSheet();
		return this.toScaledSize(zoom, isDoubleByteCharset);
	}

	/**
	 * The doubled or plain scaled default is truncated toward zero, not rounded.
	 */
	private short toScaledSize(float zoom, boolean isDoubleByteCharset) {
		double size = super.getScaledDefault(zoom);
		return (short) (int) (isDoubleByteCharset ? size * 2 : size);
	}

	public final void setScaledSize(double ratio) {
		// Rounds to nearest by adding 0.5 before truncation: defaultWidthUnits 10 and ratio 0.84
		// give 8.4 + 0.5 = 8.9, stored as 8.
		super.setDefaultSize((short) (int) (((double) defaultWidthUnits * ratio) + 0.5));

	}

	@Override
	public final short getScaledSizeAt(int column, float zoom) {
		// The default path already applies doubling inside toScaledSize. Explicit widths get +0.5
		// before doubling: width 20 at zoom 1.25 gives 25.5, which truncates to 25, or becomes 51
		// on a protected sheet.
		com.tf.spreadsheet.doc.FlaggedIndexRange e = findRangeAt(column);
		boolean isDoubleByteCharset = ((CVSheet) this.getOwner()).isProtectedSheet();

		double size;
		if (e == null) {
			size = this.toScaledSize(zoom, isDoubleByteCharset);

		} else if (e.isCollapsedOrZero()) {
			return 0;

		} else {
			size = e.getFirstVisible() * zoom + 0.5;
            if (isDoubleByteCharset)
                size *= 2;
		}

		return (short) (int) size;
	}

	@Override
	public final short sizeOf(com.tf.spreadsheet.doc.OutlineRange entry) {
		short size = super.sizeOf(entry);
		return ((CVSheet) this.getOwner()).isProtectedSheet() ? (short) (size * 2) : size;
	}

	public final void setSelectionSize(com.tf.spreadsheet.doc.SheetSelection sel,
			short width) {
		boolean isDoubleByteCharset = ((CVSheet) this.getOwner()).isProtectedSheet();
		// Each visible area contributes its own firstCol..lastCol span, and areas are applied one
		// after another.
		for (int i = 0; i < sel.getCountVisible(); ++i) {
			applySize(sel.getArea(i).firstCol, sel.getArea(i).lastCol, width,
					isDoubleByteCharset);
		}
	}

	public final void setSizeRange(int first, int last, short size) {
		boolean isDoubleByteCharset = ((CVSheet) this.getOwner()).isProtectedSheet();
		this.applySize(first, last, size, isDoubleByteCharset);
	}

	/**
	 * Here an entry's row bounds hold column numbers, and first moves forward as each part of
	 * first..last is covered. A non-zero width is halved by integer division on a protected sheet,
	 * so 25 is stored as 12. A zero width hides the span instead. For an entry 3..9 and a request
	 * for 3..5 width 20: the start matches, 9 > 5, so the entry is split at 6 into 3..5 and 6..9,
	 * and only 3..5 gets width 20.
	 */
	private void applySize(int first, int last, short width,
			boolean isDoubleByteCharset) {
		if (width != 0) {
			if (isDoubleByteCharset) {
				width = (short) (width / 2);
			}

			int i = 0;
			while (true) {
				com.tf.spreadsheet.doc.OutlineRange entry;
				com.tf.spreadsheet.doc.OutlineRange range;

				if (i < ranges.size()) {
					entry = (com.tf.spreadsheet.doc.OutlineRange) ranges.get(i);

					if (entry.getFirstRow() == first) {
						if (entry.getLastRow() != last) {
							if (entry.getLastRow() <= last) {
								applyEntrySize(entry, width, false);
								first = entry.getLastRow() + 1;
								++i;
								continue;
							} else {
								splitEntry(i, last + 1);
								applyEntrySize(entry, width, false);
							}
						} else {
							applyEntrySize(entry, width, false);
						}
						break;

					} else if (entry.getFirstRow() > first) {
						if (entry.getFirstRow() == last) {
							range = new com.tf.spreadsheet.doc.OutlineRange(first,
									entry.getFirstRow() - 1, defaultSize, (short) 0);
							first = entry.getFirstRow();
						} else if (entry.getFirstRow() > last) {
							break;
						} else {
							range = new com.tf.spreadsheet.doc.OutlineRange(first,entry.getFirstRow()-1, defaultSize, (short) 0);
							first = entry.getFirstRow();
						}

						applyEntrySize(range, width, false);
						insertRange(range);
					} else {
						if (entry.getLastRow() == first
								|| entry.getLastRow() > first) {
							splitEntry(i, first);
						}
					}
					++i;
				} else {
					break;
				}
			}

			// Whatever remains of first..last after the walk is not covered by any entry, so one
			// new range is created for it.
			if (i >= ranges.size() || ranges.get(i).getFirstRow() > last) {
				com.tf.spreadsheet.doc.OutlineRange entry = new com.tf.spreadsheet.doc.OutlineRange(first, last, defaultSize,
						(short) 0);
				entry.setHidden(false);
				applyEntrySize(entry, width, false);
				insertRange(entry);
			}
			notifySizeChanged();
		} else {
			// The hide path mirrors the sizing path, setting the hidden flag instead of a width;
			// it runs only for a non-empty span.
			if (first <= last) {
				int i;

				for (i = 0; i < ranges.size(); ++i) {
					com.tf.spreadsheet.doc.OutlineRange entry = (com.tf.spreadsheet.doc.OutlineRange) ranges
							.get(i);

					com.tf.spreadsheet.doc.OutlineRange range;
					if (entry.getFirstRow() == first) {
						if (entry.getLastRow() != last) {
							if (entry.getLastRow() <= last) {
								applyEntryHidden(entry, true, true);
								first = entry.getLastRow() + 1;
								continue;
							} else {
								splitEntry(i, last + 1);
							}
						}
						applyEntryHidden(entry, true, true);
						break;

					} else if (entry.getFirstRow() > first) {
						if (entry.getFirstRow() == last) {
							range = new com.tf.spreadsheet.doc.OutlineRange(first,entry.getFirstRow()-1, defaultSize, (short) 0);
							first = entry.getFirstRow();
						} else if (entry.getFirstRow() > last) {
							break;
						} else {
							range = new com.tf.spreadsheet.doc.OutlineRange(first,
									entry.getFirstRow() - 1, defaultSize, (short) 0);
							first = entry.getFirstRow();
						}

						applyEntryHidden(range, true, true);
						insertRange(range);
					} else {
						if (entry.getLastRow() == first
								|| entry.getLastRow() > first) {
							splitEntry(i, first);
						}
					}
				}

				if (i >= ranges.size() || ranges.get(i).getFirstRow() > last) {
					com.tf.spreadsheet.doc.OutlineRange range = new com.tf.spreadsheet.doc.OutlineRange(first,
							last, defaultSize, (short) 0);
					applyEntryHidden(range, true, true);
					insertRange(range);
				}
				notifySizeChanged();
			}
			notifySizeChanged();
		}
	}

	/**
	 * The entry is made visible and not outlined, then takes the new stored width.
	 */
	private static void applyEntrySize(com.tf.spreadsheet.doc.OutlineRange entry,
			short size, boolean modify) {
		entry.setOutlinedVisible(true, false);
		entry.setOutlined(false);
		entry.setFirst(size);
		entry.setHidden(false);
	}

	private static void applyEntryHidden(com.tf.spreadsheet.doc.OutlineRange entry,
			boolean hidden, boolean modify) {
		entry.setHidden(hidden);
		entry.setOutlinedVisible(true, modify);
		entry.setOutlined(false);
	}

	/**
	 * Finds the range containing index and splits it so that index starts a range. The search runs
	 * from the front when index is below the first range's start plus half the range count,
	 * otherwise from the back. If there are no ranges (last is -1) or no range contains index,
	 * nothing changes.
	 */
	private void ensureEntry(int index) {
		int split = -1;
		int last = getLastRangeEnd();

		if (last != -1) {
			int first = getFirstRangeStart();

			if (index < first + (ranges.size() / 2)) {
				for (int i = 0; i < ranges.size(); ++i) {
					if ((ranges.get(i)).contains(index, index)) {
						split = i;
						break;
					}
				}
			} else {
				for (int i = ranges.size() - 1; i >= 0; --i) {
					if ((ranges.get(i)).contains(index, index)) {
						split = i;
						break;
					}
				}
			}
		}

		if (split >= 0) {
			splitEntry(split, index);
		}
	}

	/**
	 * The entry keeps oldFirst..splitRange-1, and a clone covering splitRange..oldLast is placed
	 * right after it, so list order is kept. splitRange should satisfy first < splitRange <= last,
	 * or one part is left empty. An out-of-range entryIndex is ignored.
	 */
	public final void splitEntry(int entryIndex, int splitRange) {
		if (entryIndex >= ranges.size()) {
			return;
		}

		com.tf.spreadsheet.doc.OutlineRange entry = (com.tf.spreadsheet.doc.OutlineRange) ranges
				.get(entryIndex);
		com.tf.spreadsheet.doc.OutlineRange newRange = (com.tf.spreadsheet.doc.OutlineRange) entry.clone();

		newRange.setFirstRow(splitRange);
		entry.setLastRow(splitRange - 1);

		ranges.add(entryIndex + 1, newRange);
	}

	/**
	 * The event is fired for the workbook's active sheet, which getSheet() here is cast to reach.
	 */
	private void notifySizeChanged() {
		((FilterWorkbook) this.getSheet()).fireSheetEvent(
				((FilterWorkbook) this.getSheet()).getActiveSheet2(),
				"sizeChanged", null, null);
	}

	/**
	 * Returns a range covering exactly this column. Take a range 2..6 and column 4: ensureEntry(4)
	 * makes 2..3 and 4..6, the lookup picks 4..6, and ensureEntry(5) trims that same object to
	 * 4..4. With no range, a new single-column default range is inserted.
	 */
	public final com.tf.spreadsheet.doc.OutlineRange getOrCreateSize(int column) {
		com.tf.spreadsheet.doc.OutlineRange dimension = findRangeAt(column);

		if (dimension == null) {
			dimension = new com.tf.spreadsheet.doc.OutlineRange(column, column,
					defaultSize, (short) 0);
			insertRange(dimension);
		} else {
			if (dimension.getRowCount() > 1) {
				if (dimension.getFirstRow() < column) {
					ensureEntry(column);
					dimension = findRangeAt(column);
				}
				if (dimension.getLastRow() > column) {
					ensureEntry(column + 1);
				}
			}
		}

		return dimension;
	}

	@Override
	public final Object clone() {
		// Copies through the private copy constructor, so clones keep this subclass's doubling
		// behaviour.
		return new ColumnSizeTable(this);
	}

	public static final com.tf.spreadsheet.doc.OutlineRange DEFAULT_RANGE = new com.tf.spreadsheet.doc.OutlineRange(
			-1, -1, (short) 0, (short) -1);
}
