/*
 * Measures how wide a cell's text needs to be and adjusts row sizes from measured heights, using
 * the measuring paint and size tables it inherits. computeCellWidth breaks text into lines at
 * newlines or where the column width runs out, and takes the widest line plus a margin and an
 * indent. Run-formatted text switches fonts per run while measuring. adjustRow writes a measured
 * height either into an existing outline range or into a new single-index size range.
 */
package com.fenvidor.android.calc.view;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvcalc.doc.ColumnSizeTable;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.text.StringRun;
import com.fenvidor.android.calc.util.CalcUtils;
import com.fenvidor.android.calcchart.view.util.PaintUtils;

public final class ColumnAutoFit extends CellTextMeasurer {
	
	public ColumnAutoFit(FilterWorkbook wbk) {
		super(wbk);
	}

	@Override
	public final int computeCellWidth(int r, int c) {
		CellFormat cFmt = this.sheet.getCellFormat(r, c);
		int w;
		// Cells for which either sheet check is true are skipped, and their width is 0.
		if (this.sheet.isCellEditable(r, c) || this.sheet.isCellPrintable(r, c)) {
			return 0;
		}
		if (cFmt.isWrapText()) {
			// Wrapped text is measured only inside an auto-filter range that is one column wide;
			// otherwise the width is 0.
			final CellRange fltr = this.sheet.autoFilters.getRangeAt(r, c);
			if (fltr == null
				|| fltr.getColCount() != 1)
				return 0;
		}
		final int wc = this.sheet.getLayoutInfo().getSizeAt(c);
		w = wc;
		Cell cel = this.sheet.getCell(r, c);
		final char[] ch = this.sheet.getCellChars(cel, cFmt.fontIndex);
		do {
			// no text, or a layout that is not measured here
			if (ch == null || (cFmt.flags & 0x3f800000) == 268435456) break;
			// The margin is lineSpacing rounded to the nearest int, and a line breaks once it is
			// wider than the column width minus that margin.
			final int margin = (int) (lineSpacing + 0.5f);
			final int maxWidth = w - margin;
			final boolean spans = CalcUtils.hasSpecialFlags(cel, cFmt);
			StringRun[] cRns;
			cRns = this.sheet.getCellText(r, c);
			int wt;
			if (spans) {
				int wd;
				if (cRns != null) {
					if (cRns[0].charIndex > 0) {
						PaintUtils.applyFont(
							this.paint, this.sheet.getFont(cFmt),
							1f);
						wd = 0;
						wt = -1;
						// Text before the first run uses the cell's own font. A line ends at a
						// newline or when the running width passes maxWidth, and the widest line
						// is kept. For example, with maxWidth 20 and 8-px characters, the widths
						// run 8, 16, 24 and record 24.
						for (int i = 0; i < cRns[0].charIndex; i++) {
							if (ch[i] == '\n' ||
								(wd = (int) (paint.measureText(ch, i, 1) + wd)) > maxWidth) {
								wt = Math.max(wt, wd);
								wd = 0;
							}
						}
					} else {
						wd = 0;
						wt = -1;
					}
					for (int i = 0; i < cRns.length; i++) {
						PaintUtils.applyFont(this.paint, (CellFont) book.numberFormats.get(cRns[i].formatIndex), 1f);
						// Run i ends where run i+1 starts, or at the end of the text for the last
						// run. wd is not reset between runs, so one line can span several fonts.
						final int iEnd = (i == cRns.length - 1 ? ch.length : cRns[i + 1].charIndex);
						for (int j = cRns[i].charIndex,
							ni = iEnd; j < ni; j++) {
							if (ch[j] == '\n' ||
								(wd = (int) (paint.measureText(ch, j, 1) + wd)) > maxWidth) {
								wt = Math.max(wt, wd);
								wd = 0;
							}
						}
					}
					// A wt of -1 means no break ever happened, so the single line's width wd is
					// used.
					wt = (wt != -1 ? wt : wd);
				} else {
					PaintUtils.applyFont(this.paint, this.sheet.getFont(cFmt), 1f);
					wt = -1;
					wd = 0;
					for (int i = 0; i < ch.length; i++)
						if (ch[i] == '\n'
							|| (wd = (int) (this.paint.measureText(ch, i, 1) + wd)) > maxWidth) {
							wt = Math.max(wt, wd);
							wd = 0;
						}
					wt = (wt != -1 ? wt : wd);
				}
			} else if (cRns != null) {
				wt = this.measureRuns(ch, cFmt, cRns);
			} else wt = this.measureText(ch, cFmt);
			w = wt + margin;
		} while (false);
		// An indent for the horizontal alignment is added at scale 1, even when the width came
		// straight from the column size.
		w += PaintUtils.calcIndentWidth(cFmt.getHorizontalAlign(), 1f);
		return w;
	}

	@Override
	public final void adjustRow(int ri) {
		// If a range already covers the index, any height change goes into that range and the
		// method returns. Otherwise a new single-index range is created.
		final OutlineRange oRng = columnSizes.findRangeAt(ri);
		if (oRng != null) {
			if (!oRng.isHidden()) {
				final short h = this.getRowHeight(ri);
				// A height of 0 means nothing was measured, and an unchanged height is left alone.
				if (h != 0 && h != oRng.getFirst()) { // only when the height changes
					oRng.setFirstScaled(h, this.sheet.isProtectedSheet());
					oRng.setOutlinedVisible(true, false);
					oRng.setOutlined(true);
					this.isWrapped = true;
				}
			}
			return;
		}
		final short h = this.getRowHeight(ri);
		if (h != 0 && h != this.sheet.getLayoutInfo().defaultSize) {
			// After this call, columnSizes.findRangeAt(ri) must return the new range, or the next
			// line fails on null.
			this.sheet.getLayoutInfo().setSizeRange(ri, ri, h);
			columnSizes.findRangeAt(ri).setOutlined(true);
			this.isWrapped = true;
		}		
	}

	@Override
	public final ColumnSizeTable createSizeModel(CVSheet sheet) {
		// Font 0 of the workbook serves as the size table's base font.
		return new ColumnSizeTable(this.book, sheet, (CellFont) this.book.numberFormats.get(0)); 
	}
	
	@Override
	public final short getRowHeight(int index) {
		final OutlineRange sr = rowSizes.findRangeAt(index);
    	// Returns 0 when no range covers the index, which adjustRow treats as "no change".
    	return (sr != null ? sr.getFirstVisible() : 0);
	}
}
