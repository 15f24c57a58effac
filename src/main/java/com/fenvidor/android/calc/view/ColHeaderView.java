package com.fenvidor.android.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tf.base.DebugLog;
import android.util.SparseArray;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ColumnSizeTable;
import com.tf.cvcalc.doc.ConditionalFormat;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.drawing.ShapeList;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.FlaggedIndexRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.util.UnitConverter;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.util.CalcUtils;
import com.fenvidor.android.calc.util.ShapeImageExporter;
import com.fenvidor.android.calc.view.data.ObjectPool;
import com.fenvidor.android.calc.view.data.SheetPool;
import com.fenvidor.android.calc.view.data.SheetPoolItem;
import com.fenvidor.android.calcchart.util.CVMutableEvent;
import com.fenvidor.android.calcchart.view.data.CellKey;
import com.fenvidor.android.calcchart.view.util.PaintUtils;
import com.fenvidor.android.common.util.ProductUtils;

import java.beans.PropertyChangeEvent;
import java.lang.ref.WeakReference;

/**
 * This class represents the column header of book view.
 */
public class ColHeaderView extends HeaderView {
	protected float downX;
	protected float downY;
    protected int adjustStartWidth;
    protected int widthLimit;
    protected int selectionStart, selectionEnd;
    protected CellRange selectionRange, resizeRange;
    protected long downTime;
	protected boolean resizing, dragging, selectionPending;
	protected int resizeColumn, sectionType;
	private CellKey dataCache = new CellKey();
	protected SheetPool cellSlots;
	private boolean cellSelectionVisible = true;
	protected boolean hadDrawing = false;
    protected int doubleTapTimeout;
	protected boolean longPressSelect;
	protected boolean selectable;



	/**
	 * Gets the size of this header view. 
	 */
	public final int getHeaderSize() {
		// Default row height converted to pixels, scaled by density and rounded: 17 px at density
		// 1.5 is 25.5, plus 0.5 gives 26.
		return (int)(UnitConverter.twipsToPixels(Sheet.defaultRowHeight) * headerInfo.density + 0.5);
	}
	
	
	/**
	 * Sets text size.
	 */
	@Override
	public final void setTextSize(float textSize) {
		super.setTextSize(textSize);
		// Text size changes the slot layout, so the cache is rebuilt for the current width.
		updateCache(getWidth());
		invalidate();
	}
	
	
	private void updateCache(final int w) {
		// Refills the visible column slots for this section; dataCache receives the offset that
		// onDraw starts from.
		this.cellSlots = this.headerInfo.getColumnPool(this.sectionType, w, this.dataCache);
	}

	
	/**
	 * Resizes columns.
	 */
	public final void resizeColumns(final int col, int size) {
		SheetScrollLayout layout = this.headerInfo;
		CVSheet sheet = layout.sheet;
		float density = layout.density;
		CellRange selRng = sheet.getSelection().getCurrentRange();
		final int firstCol = selRng.firstCol, lastCol = selRng.lastCol;
		
		// if it is the selected full columns chunk, change all the columns width selected.
		if(col < firstCol || col > lastCol || !selRng.coversAllRows(sheet)) {
			// normal case
			setColumnsSize(col, col, (short)(size / density));
			// A new layout is requested only when the change reaches a column before sheet.splitX.
			if (col < this.headerInfo.sheet.splitX) {
				requestLayout();
			}
		} else {
			// Change all the column's width selected.
			setColumnsSize(firstCol, lastCol,  (short)(size / density));
			if (firstCol < sheet.splitX) {
				requestLayout();
			}
		}
		
	}
	
	
	/**
	 * Sets columns size.
	 */
	private final void setColumnsSize(final int firstCol, final int lastCol, final short size) {
		CVSheet sheet = this.headerInfo.sheet;
		ColumnSizeTable layoutInfo = sheet.getLayoutInfo();
		
		// A size of zero or less hides the columns instead of storing a width; entries already
		// collapsed or zero are left alone.
		if (size <= 0) {
			for (int i=firstCol; i<=lastCol; i++) {
				FlaggedIndexRange entry = layoutInfo.getOrCreateSize(i);
				if (!entry.isCollapsedOrZero()) {
					entry.setCollapsed(true);
				}
			}
			// The change is reported as whole columns, from row 0 to the last row.
			SheetSelection selRng = new SheetSelection(0, firstCol, sheet.getMaxRowCount(), lastCol);
			this.fireEvent(sheet, "hiddenAttributeChanged", null, selRng);
		} else {
			for (int i=firstCol; i<=lastCol; i++) {
				FlaggedIndexRange entry = layoutInfo.getOrCreateSize(i);
				// A positive size first un-hides any collapsed column in the range.
				if (entry.isCollapsedOrZero()) {
					entry.setCollapsed(false);
				}
			}

			SheetSelection selection = sheet.getSelection();
			// Whole sheet selected: every column gets the size. firstCol inside the selection: all
			// selected ranges get it. Otherwise only firstCol..lastCol changes.
			if(selection.isSingleRangeContaining(sheet)) {
				layoutInfo.setSizeRange(0, sheet.getMaxColumnCount(), size);
			} else if(selection.coversRow(sheet, firstCol)) {
				layoutInfo.setSelectionSize(selection, size);
			} else {
				layoutInfo.setSizeRange(firstCol, lastCol, size);
			}
			
			this.fireEvent(sheet, "sizeChanged", null, null);
		}
		
	}

	
	/**
	 * Keeps selectionStart <= selectionEnd even for a reversed range; null leaves the previous
	 * bounds.
	 */
	private final void setSelectionRange(CellRange sel) {
		if(null != sel) {
			short startColumn = sel.firstCol;
			short endColumn = sel.lastCol;
			if(endColumn >= startColumn) {
				this.selectionStart = startColumn;
				this.selectionEnd = endColumn;
			} else {
				this.selectionStart = endColumn;
				this.selectionEnd = startColumn;
			}
		}
	}

	
	/**
	 * Sets the building informations.
	 */
	@Override
	public final void setHeaderInfo(SheetScrollLayout info) {
		super.setHeaderInfo(info);
		
		// New header info means new sheet state, so selection bounds and slot cache are resynced.
		setSelectionRange(info.sheet.getSelection().getCurrentRange());
		updateCache(this.getWidth());
		invalidate();
	}





	////////////////////////////////////////////////////////////////////////////////////
	/// <Override Methods> 
	@Override
	public final boolean onPointerDown(MotionEvent event) {
		// Touching the header drops any shape selection; hadDrawing remembers it so onPointerUp
		// can restore cell selection visibility.
		CalcViewerActivity activity = (CalcViewerActivity) this.getContext();
		BookView bookView = this.headerInfo.bookView;

		ShapeList selected = activity.getSelectedShapes();
		if(selected != null && selected.size() > 0) {
			ShapeImageExporter.setShapesSelected(selected, false);

			activity.setSelectedShapes((ShapeList) null);
			hadDrawing = true;
		} else {
			hadDrawing = false;
		}
		
		int x = (int)event.getX();
		// Right-to-left sheets mirror x so column lookup works in left-to-right coordinates.
		if(bookView.activeSheet.isRightToLeft()) {
			x = getWidth() - x;
		}
		
		SheetScrollLayout layout = this.headerInfo;
		CVSheet sheet = layout.sheet;
		final int row = layout.findColumnInPool(this.sectionType, x);
		// Both start true on every down; an active selection model may then restrict them.
		selectable = longPressSelect = true;
		
		ConditionalFormat selectionModel = sheet.selectionModel;
		if(null != selectionModel && selectionModel.isActive()) {
			if(!selectionModel.hasFlag(8)) {
				selectable = false;
			}
			// Recomputed from the selection model's flags and whether row is in its formatInfo.
			longPressSelect = selectionModel.hasFlag(16384) && (selectionModel.hasFlag(1024) || !selectionModel.isActive() || !selectionModel.isNoneType() && (!selectionModel.isCellValueType() || !selectionModel.formatInfo.hasDataInColumn(row)));
		}
		
		if(activity.isDrawingSelection()) {
			longPressSelect = false;
		}
		
		// Clears per-gesture state left over from the previous touch.
		this.resizing = this.hasPendingTouch = this.selectionPending = false;
		
		int colIndex = this.headerInfo.findColumnInPool(this.sectionType, x);
		// The pending selection starts as the whole touched column.
		this.selectionRange.setRowRange(0, this.headerInfo.sheet.getMaxRowCount());
		this.selectionRange.setSingleCol(colIndex);
		
		if(longPressSelect  && activity.selectionHandler != null && !activity.isDrawingSelection() && (bookView.frozenFlag || bookView.hasFocus)) {
			SheetSelection selection = sheet.getSelection();
			// A drag extends the selection only when the current selection is already full columns
			// with the touched column active.
			if(selection.getCurrentRange().coversAllRows(sheet) && selection.getActiveCol() == row) {
				this.selectionPending = true;
			}
		}
		
		return true;
	}
	
	
	public ColHeaderView(Context context, int sectionType) {
		super(context);
		
		this.sectionType = sectionType;
		
		this.selectionRange = new CellRange();
		this.resizeRange = new CellRange();
        this.doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
	}
	
	
	@Override
	public final boolean onPointerMove(MotionEvent event) {
		if(this.selectionPending) {
			int x = (int)event.getX();
			if(this.headerInfo.bookView.activeSheet.isRightToLeft()) {
				x = getWidth() - x;
			}
			
			int endSelection = this.headerInfo.findColumnInPool(this.sectionType, x);
			CellRange range = this.selectionRange;
			// firstCol stays at the down column. Events are sent only when the end column changes,
			// so moves within one column send nothing.
			if(range.lastCol != endSelection) {
				range.lastCol = (short)endSelection;
				int row = this.headerInfo.getTopRow();
				this.fireEvent(this, "selectionAdjusting", null, new Object[] {
						new CellRange(row, endSelection, row, endSelection), new SheetSelection(range)});
			}
		}
		
		if(DebugLog.isDebugEnabled()) {
			Log.i("Calcdroid", "moved x " + (int)event.getX() + " y " + (int)event.getY());
		}
		int x = (int)event.getX();
		if(this.resizing) {
			// The dragged edge is the start edge plus the movement, clamped at the column's left
			// edge: start 200, limit 120, drag -100 gives 100, clamped to 120.
			int diffX = (int)(x - this.downX), start = this.adjustStartWidth + diffX;
			if((this.headerInfo.bookView.activeSheet.isRightToLeft() && start >= this.widthLimit) || (!this.headerInfo.bookView.activeSheet.isRightToLeft() && start <= this.widthLimit)) {
				start = this.widthLimit;
			}
			// getLeft() converts the edge into the parent's coordinates.
			fireEvent(this, "colWidthAdjusting", null, this.getLeft() + start);
		} else if(!this.dragging && !this.headerInfo.bookView.book.getActiveSheet2().selectionModel.isActive()) {
			// Dragging starts once the pointer is touchSlop away from the down point, and only
			// when no selection model is active.
			if((int) Math.hypot(x - this.downX, event.getY() - this.downY) >= touchSlop) {
				this.dragging = true;
			}
		}
		
		return true;
	}
	
	
	@Override
    public final boolean onPointerUp(MotionEvent event) {
		BookView bookView = this.headerInfo.bookView;
		try {
			// Saved so onLongPress can tell whether the next press falls within the double-tap
			// timeout.
			this.downTime = event.getDownTime();
			if(bookView.selectionModeEnabled && !this.resizing && (this.selectionPending || this.longPressSelect)) {
				SheetScrollLayout layout = this.headerInfo;
				CVSheet sheet = layout.sheet;
				SheetSelection selection = sheet.getSelection();
				CellRange range = this.selectionRange;
				int col = range.firstCol;
				range.normalize();
				// Commits the selection as full columns, with the active cell at the top visible
				// row of the first column.
				selection.setRangeBounds(0, range.firstCol, sheet.getMaxRowCount(), range.lastCol);
				selection.setActiveCell(layout.getTopRow(), col);
				// The property name must match the "selction" key handled in propertyChange.
				this.fireEvent(sheet, "selction", null, selection);
			}
			
			int x = (int)event.getX();
			if(this.resizing) {
				// Listeners are told the drag ended before the new size is applied.
				this.fireEvent(this, "colWidthAdjusted", null, null);
				
				BookView currentBook = this.headerInfo.bookView;
				int difWidth = (int)(x - this.downX);
				// In right-to-left sheets dragging left widens the column, so the difference is
				// inverted.
				if(currentBook.activeSheet.isRightToLeft()) {
					difWidth = (int)(this.downX - x);
				}
				if(difWidth != 0) {
					int column = this.resizeColumn;
					int size = this.headerInfo.getColumnPixels(column, false) + difWidth;
					CVSheet sheet = this.headerInfo.sheet;
					SheetSelection selRng = sheet.getSelection();
					CellRange selRet = selRng.getCurrentRange();
					int numOfCells = selRet.lastCol - selRet.firstCol + 1;
					// The count is the width of the current selection; above 1000 columns the
					// resize goes to ColHeaderTask instead of running inline.
					if(numOfCells > 1000) {
						new ColHeaderTask(this, column).execute(size);
					} else {
						this.resizeColumns(column, size);
					}
				}
			}
			return true;
		} catch (Exception e) {
			return true;
		} finally {
			// Runs even after an exception, so cell selection is shown again whenever shapes were
			// dropped on down.
			if(hadDrawing) {
				bookView.postCellSelectionVisibility(true);
			}
		}
	}
	
	
	@Override
	public int getSuggestedMinimumHeight() {
	    // The header height is fixed, not taken from content.
	    return this.getHeaderSize();
	}
	
	
	@Override
	public void onDraw(Canvas canvas) {
		if(null == canvas) {
			return;
		} else if(null == this.headerInfo) {
			return;
		}
		Sheet sheet = this.headerInfo.sheet;
		BookView bookView = this.headerInfo.bookView;
		// sheet type 2 has no column header to draw
		if(null == sheet || null == bookView || sheet.isChartSheet()) {
			return;
		}
		
		final int width = this.getWidth(), height = this.getHeight();
		int l = 0;
		Paint linePaint = this.linePaint;
		ObjectPool cellSlots = this.cellSlots;
		// With no slots or zero slots nothing is drawn, not even the border lines.
		if(cellSlots == null) {
			return;
		} else {
			l = cellSlots.size;
		}
		
		if(l <= 0) {
			return;
		}
		
		SparseArray pictures = this.pictureCache;
		Paint textPaint = this.textPaint;
		Paint selectionPaint = this.selectionPaint;
		SheetScrollLayout layout = this.headerInfo;
		// The selection is highlighted only if this header and the book view both show cell
		// selection and selection mode is on.
		boolean betweenStartToEnd = this.cellSelectionVisible && layout.bookView.isCellSelectionVisible() && layout.bookView.selectionModeEnabled ? true : false;
		boolean rtl = layout.sheet.isRightToLeft();
		int selectionStart = this.selectionStart, selectionEnd = this.selectionEnd;
		/// Draw cell's values and numbers from the left side.
		int cell = 0, startX = -this.dataCache.col - 1;
		SheetPoolItem slot;
		int column = ((SheetPoolItem)cellSlots.items[0]).index;
		// If the column just before the first slot is hidden, an extra line at the left edge marks
		// it.
		if(column > 0 && layout.getColumnPixels(column - 1, false) <= 0) {
			column--;
			canvas.drawLine(startX + 1, 0, startX + 1, height, linePaint);
		}
		for(int i = 0; i < l; i++) {
			slot = (SheetPoolItem)cellSlots.items[i];
			column = slot.index;
			int w = slot.position;
			// Hidden columns get only a line and no label; startX does not advance.
			if(w <= 0) {
				canvas.drawLine(startX + 1, 0, startX + 1, height, linePaint);
				continue;
			}

			if(betweenStartToEnd && column >= selectionStart && column <= selectionEnd) {
				final CalcViewerActivity activity = (CalcViewerActivity) this.getContext();
				CVSheet tSheet = activity.getFilterWorkbook().getActiveSheet2();
				
				boolean draw = true;
				ConditionalFormat selectionModel = tSheet.selectionModel;
				// An active selection model can suppress the highlight, or make it depend on
				// whether the active cell is locked.
				if(null != selectionModel && selectionModel.isActive()) {
					if(!selectionModel.hasFlag(16384)) {
						draw = false;
					} else {
						if(!selectionModel.hasFlag(1024)) {
							SheetSelection selection = tSheet.getSelection();
							draw = !tSheet.getCellFormat(selection.getActiveRow(), selection.getActiveCol()).isLocked();
						}
					}
				}
				
				if(draw) {
					// If this flag is true and a cell is in selection range, just draw the selection rect. 
					int left = startX;
					if(this.headerInfo.sheet.isRightToLeft()) {
						left = getWidth() - (startX + w);
					}
					canvas.drawRect(left + 1, 0, left + w, height, selectionPaint);
				}
			}

			RectF rect;
			// In right-to-left mode the clip is the whole view, not just the column.
			if(rtl)
				rect = new RectF(0, 0, width, height);
	    	else
	    		rect = new RectF(startX, 0, startX + w, height);
			canvas.save();
			canvas.clipRect(rect);
			// Labels are recorded once per column and held weakly; a collected picture is recorded
			// again. The cache is keyed only by column, so propertyChange clears it when widths
			// may change.
			WeakReference<Picture> cachedPicture = ((WeakReference<Picture>)pictures.get(column));
			Picture image = (cachedPicture != null) ? cachedPicture.get() : null;
			if(image == null) {
	    		image = new Picture();
	    		PaintUtils.drawCenteredText(image.beginRecording(w, height), textPaint, CalcUtils.toColumnName(column), 0, 0, w, height);
	    		pictures.put(column, new WeakReference<Picture>(image));
	    	}
			if(rtl)
				this.bounds.set(width-(startX + w), 0, width-(startX + w) + w, height);
			else
				this.bounds.set(startX, 0, startX + w, height);
	    	canvas.drawPicture(image, bounds);
			canvas.restore();
			/// the end coordinate of a column.
			startX += w;
			// Line at the column's end edge, mirrored for right-to-left.
			canvas.drawLine(rtl ? width-startX : startX, 0, rtl ? width-startX : startX, height, linePaint);
		}
		// draw lines
		canvas.drawLine(0, 0, width, 0, linePaint);
		canvas.drawLine(0, height - 1, width, height - 1, linePaint);
	}
	
	
	@Override
	public boolean onLongClick(View v) {
		// Consumes the long click; long press is handled in onLongPress.
		return true;
	}
	
	
	@Override
	public void onLongPress(MotionEvent e) {
		CalcViewerActivity activity = (CalcViewerActivity) this.getContext();
		CVSheet sheet = activity.getFilterWorkbook().getActiveSheet2();
		if(sheet.isSelected()) {
				return;
		}
		int x = (int)e.getX();
		if(this.headerInfo.bookView.activeSheet.isRightToLeft()) {
			x = getWidth() - x;
		}
		if(!activity.isDrawingSelection()) {
			SheetScrollLayout layout = this.headerInfo;
			// onPointerDown cleared resizing, so it is true only when this press hits a resize
			// handle (-1 means none).
			int column = layout.findColumnAt(this.sectionType, x);
			if(column != -1) {
				this.resizing = true;
			}
			
			if(this.resizing) {
				this.resizeRange.setRowRange(0, layout.sheet.getMaxRowCount());
				this.resizeRange.setSingleCol(column);
			}
			
			if(this.resizing && this.selectable) {
				// Auto fit when the area is tapped twice.
				if (e.getDownTime() - this.downTime <= this.doubleTapTimeout) {
					this.hasPendingTouch = true;
					BookView bookView = this.headerInfo.bookView;
					FilterWorkbook document = bookView.book;
					CVSheet activeSheet = bookView.activeSheet;
					SheetSelection selection = new SheetSelection(this.resizeRange);
					selection.sheetIndex = CalcUtils.getDefaultRowHeight(activeSheet);
					new ColumnAutoFit(document).autoFitRange(selection, true);
					
					this.fireEvent(activeSheet, "autofit", null, null);
				}
					
				int x1 = (int)e.getX();
				if(this.headerInfo.bookView.activeSheet.isRightToLeft()) {
					x1 = getWidth() - x1;
				}
				this.downX = e.getX();
				this.downY = e.getY();
				this.dragging = false;
				SheetScrollLayout slayout = this.headerInfo;
                column = slayout.findColumnAt(this.sectionType, x1);
				if(column >= 0) {
					this.resizeColumn = column;
					// The column's left edge is the limit the dragged edge cannot pass.
					this.widthLimit = slayout.getColumnPixel(column);
					
					// Frozen columns use pane 0's origin, all others pane 1, so the edge is
					// measured against the right scroll offset.
					int pane = 1;
					// if a column is in the frozen area
					if(slayout.hasFrozenColumns && column < slayout.frozenColumnSection) {
						pane = 0;
					}
					CellKey cells = slayout.columnKeys[pane];
					
					// Start of the drag is the next column's x, i.e. this column's right edge.
					this.adjustStartWidth = slayout.getRowSpanDelta(column + 1, cells.row, cells.col);
					if(slayout.bookView.activeSheet.isRightToLeft()) {
						this.widthLimit = getWidth() - this.widthLimit;
						this.adjustStartWidth = getWidth() - this.adjustStartWidth;
					}
					
					if(!this.hasPendingTouch) {
						fireEvent(this, "colWidthAdjusting", null, this.getLeft() + this.adjustStartWidth);
					}
				}
			} else {
				this.resizing = this.dragging = false;
				// Outside selection mode, a long press away from a handle selects the touched
				// columns and enters selection mode.
				if(!layout.bookView.selectionModeEnabled) {
					performHapticFeedback(0);
					SheetScrollLayout _layout = this.headerInfo;
					CVSheet sheetToSelect = _layout.sheet;
					SheetSelection selection = sheetToSelect.getSelection();
					CellRange range = this.selectionRange;
					int col = range.firstCol;
					range.normalize();
					selection.setRangeBounds(0, range.firstCol, sheetToSelect.getMaxRowCount(), range.lastCol);
					selection.setActiveCell(_layout.getTopRow(), col);
					this.fireEvent(sheetToSelect, "selction", null, selection);
					// eventNotifier must be set here, as it is used without a check.
					this.eventNotifier.onPropertyChange(CVMutableEvent.obtain(this, "selectionMode", null, true));
					activity.startSelectionMode();
				}
			}
		}
	}

	
	/**
	 * Remeasure the dimension of this view.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height ignores heightMeasureSpec; width takes whatever size the spec offers.
		int height = getSuggestedMinimumHeight(), width =
				MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, height);
	}
	/// </Override Methods> 




	////////////////////////////////////////////////////////////////////////////////////
	/// <Property Listener>
	@Override
	public final void propertyChange(PropertyChangeEvent pce) {
		boolean bRedraw = false;
		String propName = pce.getPropertyName();

		// A frozen header whose layout cannot scroll ignores every property change.
		if (this.frozen && this.headerInfo != null && !this.headerInfo.hasFrozenPanes()) {
			return;
		} else if("activeSheet".equals(propName)) {
			bRedraw = true;
		} else if("movedBy".equals(propName) || "x".equals(propName) || "y".equals(propName) || "rowTop".equals(propName) || "colLeft".equals(propName)) {
			// Frozen headers do not follow scroll and position changes.
			if(this.frozen) {
				return;
			}
			
			this.updateCache(this.getWidth());
			invalidate();
		} else if("selectionAdjusting".equals(propName)) {
			// Index 1 holds the SheetSelection, as sent by onPointerMove.
			Object[] array = (Object[])pce.getNewValue();
			setSelectionRange(((SheetSelection)array[1]).getCurrentRange());
			this.updateCache(this.getWidth());
			invalidate();
		} else if("selction".equals(propName)) {
			setSelectionRange(this.headerInfo.sheet.getSelection().getCurrentRange());
			this.updateCache(this.getWidth());
			invalidate();
		} else if("zoom".equals(propName) || "pivotZoomAdjusting".equals(propName) || "pivotZoomAdjusted".equals(propName)) {
			// The new value must be a Float.
			this.setTextSize(((Float)pce.getNewValue()).floatValue());
		} else if("cellSelectionVisibility".equals(propName)) {
			boolean value = (Boolean)pce.getNewValue();
			// Repeated values are ignored, so the cache is not rebuilt for nothing.
			if(value == this.cellSelectionVisible) {
				return;
			}
			this.cellSelectionVisible = value;
			this.updateCache(this.getWidth());
			invalidate();
			
		} else if("sizeChanged".equals(propName) || "hiddenAttributeChanged".equals(propName) || "autofit".equals(propName)) {
			this.updateCache(getWidth());
			invalidate();
			bRedraw = true;
		} else if ("cellDataShifted".equals(propName) || "cellData".equals(propName) || "cellFormat".equals(propName)) {
			this.updateCache(getWidth());
			invalidate();
			bRedraw = true;
		} else if("appStoped".equals(propName)){
			bRedraw = true;
		}
		
		// Drops cached label pictures for events that can change sheet, widths or data.
		if(bRedraw) {			
			this.pictureCache.clear();
		}
	}
	/// </Property Listener>
}
