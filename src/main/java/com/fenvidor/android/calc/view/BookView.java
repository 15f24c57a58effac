/*
 * Hosts a spreadsheet view made of four sheet panes, frozen and scrolling row and column headers,
 * a corner header, a selection overlay and a helper layer, and places them for frozen panes and
 * right-to-left sheets. All panes and headers read from one shared SheetScrollLayout, which
 * bindSheet re-attaches whenever the active sheet changes. Touches go first to the children, then
 * to a gesture detector, and then to a scale detector. Pinches become "pivotZoom..." events sent
 * to eventNotifier. Events arriving in propertyChange update the layout and are passed on to the
 * panes and headers. setBook must run before layout can place anything, because it adds the
 * children, sets the active sheet and marks layout as ready.
 */
package com.fenvidor.android.calc.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;


import com.tf.base.DebugLog;
import com.tf.cvcalc.doc.AnchorRect;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CvViewHolder;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvchart.doc.ChartDrawing;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.ShapeTransforms;
import com.tf.drawing.util.ShapeUtil;
import com.tf.spreadsheet.doc.BookInfoContext;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CalcEngine;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.Sheet;

import com.tf.spreadsheet.doc.util.SheetUtils;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.util.CalcUtils;
import com.fenvidor.android.calc.view.data.SheetPoolItem;
import com.fenvidor.android.calc.view.data.ObjectPool;
import com.fenvidor.android.calcchart.view.data.CellKey;
import com.fenvidor.android.calcchart.view.data.CellKeyAlt;
import com.fenvidor.android.calc.view.data.ViewPoolItem;
import com.fenvidor.android.calcchart.ChartChangeListener;
import com.fenvidor.android.calcchart.util.CVMutableEvent;
import com.fenvidor.android.common.app.FullScreener;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.ViewUtils;
import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.util.samsung.SamsungUtils;
import com.fenvidor.android.common.widget.FinderView;
import com.fenvidor.android.common.widget.track.ShapeTrack;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;

import juvu.awt.Point;
import juvu.awt.Rectangle;

/**
 * A ViewGroup that measures nothing itself and places every child by hand in onLayout. It also
 * listens to gestures, pinches and property changes so it can steer the shared layout.
 */
public class BookView extends ViewGroup implements GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener, java.beans.PropertyChangeListener {
	/**
	 * Passes each forwarded event to nine listeners registered in init: the helper layer, the four
	 * panes and the four row and column headers. The selection view and the corner header do not
	 * receive these events.
	 */
	private PropertyChangeSupport propertySupport;
	protected SheetView paneTopLeft, paneTopRight, paneBottomLeft, paneBottomRight;
	protected ColHeaderView frozenColHeader, colHeader; // Column Headers
	protected RowHeaderView frozenRowHeader, rowHeader; // Row Headers
	protected SheetHeaderView sheetHeader; // SheetHeader(Header around Row
											// headers and Col Headers)
	public SheetScrollLayout layout;
	/**
	 * onLayout stores these bounds on every call, even before layout is ready, so that relayout
	 * can replay the last bounds later.
	 */
	private int layoutLeft;
	private int layoutTop;
	private int layoutRight;
	private int layoutBottom;
	protected HelperLayerView helperLayer;
	public SelectionView selectionView;
	public FilterWorkbook book;
	public CVSheet activeSheet;
	/**
	 * clampZoom pins every requested zoom into the range minZoom..maxZoom. setZoomLimits checks
	 * new limits before storing them.
	 */
	public float minZoom = 0.25F;
	public float maxZoom = 4.0F;
	protected FinderView finder;
	protected ViewParent finderHost;
	protected Rectangle viewport = new Rectangle();
	private Point scrollPoint = new Point();
	private Rect layoutRect = new Rect();
	public boolean selectionMode = false;
	public boolean selectionModeEnabled;
	/**
	 * Set in onScaleBegin and cleared in onScaleEnd, so it is true only while a pinch is in
	 * progress.
	 */
	boolean scaleActive = false;
	private boolean scaleBlocked;
	public boolean pivotZoomPending;
	protected CVMutableEvent eventBuilder = new CVMutableEvent(this);
	/**
	 * Created the first time a pinch or startPivotZoom needs it, then reused. It holds the start
	 * zoom, the focus point, pane flags and the anchoring cell with its sub-cell offsets.
	 */
	private CellMetrics pivotZoom;
	/**
	 * The finger span that maps to the start zoom. onScale rescales it when a pinch goes below
	 * minZoom.
	 */
	private float pivotSpan;
	private ChartChangeListener eventNotifier;
	public boolean initialized;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	/**
	 * While false, onLayout only records its bounds and places nothing. setBook and relayout set
	 * it to true.
	 */
	private boolean layoutReady;
	public boolean autoScrollEnabled = false;
	public boolean dirtyFlag = false;
	public boolean frozenFlag = false;
	public boolean hasFocus = false;
	public boolean zoomEnabledFlag = false;
	/** The selection handle a drag on a sheet pane moves, until the finger lifts. */
	public boolean draggingLeftEdge, draggingRightEdge, draggingTopEdge, draggingBottomEdge;
	/**
	 * Maps a pane to its index: 0 top-left, 1 top-right, 2 bottom-left. Any other argument,
	 * including null, gives 3 (bottom-right).
	 */
	public final int indexOfPane(SheetView pane) {
		if (paneTopLeft == pane) {
			return 0;
		} else if (paneTopRight == pane) {
			return 1;
		} else if (paneBottomLeft == pane) {
			return 2;
		} else {
			return 3;
		}
	}
	
	/**
	 * Reverse of indexOfPane. Any index other than 0, 1 or 2 returns the bottom-right pane.
	 */
	public final SheetView getSheetView(int pane) {
		  switch(pane) {
		    case 0: 
		      return paneTopLeft;
		    case 1: 
		      return paneTopRight;
		    case 2: 
		      return paneBottomLeft;			    
		  }
		  return paneBottomRight;
	}
	
	/**
	 * Unlike getSheetView, an index outside 0..3 gives 0 here instead of falling back to the
	 * bottom-right pane.
	 */
	public final int getPaneWidth(int pane) {
		View view = null;
		if (pane == 3) {
			view = paneBottomRight;
		} else if (pane == 1) {
			view = paneTopRight;
		} else if (pane == 2) {
			view = paneBottomLeft;
		} else if (pane == 0) {
			view = paneTopLeft;
		}
		return (view == null) ? 0 : view.getWidth();
	}
	public final int getPaneHeight(int pane) {
		View view = null;
		if (pane == 3) {
			view = paneBottomRight;
		} else if (pane == 1) {
			view = paneTopRight;
		} else if (pane == 2) {
			view = paneBottomLeft;
		} else if (pane == 0) {
			view = paneTopLeft;
		}
		return (view == null) ? 0 : view.getHeight();
	}
	
	/**
	 * A separate layout at zoom 1.0 that rebuildShapes uses to turn shape pixels back into cell
	 * anchors. It is dropped on each "activeBook" event and rebuilt on the next need.
	 */
	private SheetScrollLayout cachedLayout = null;
	
	/**
	 * Both header sizes come from the views' current bounds, so they read 0 until the first layout
	 * has placed the headers.
	 */
	public final int getRowHeaderWidth() {
		return rowHeader.getWidth();
	}
	
	public final int getColHeaderHeight() {
		return colHeader.getHeight();
	}
	
	public final SheetHeaderView getSheetHeader() {
		return sheetHeader;
	}
	
	public final void moveLeft() {
		layout.scrollLeft();
	}
	
	public final void moveRight() {
		layout.scrollRight();
	}
	
	public final void moveUp() {
		layout.scrollUp();
	}
	
	public final void moveDown() {
		layout.scrollDown();
	}
	
	/**
	 * Scrolls by a small step through nudgeUp and nudgeDown. The mouse-wheel handler in
	 * onGenericMotionEvent uses the same calls.
	 */
	public final void scrollBackward() {
		layout.nudgeUp();
	}
	
	public final void scrollForward() {
		layout.nudgeDown();
	}
	
	/**
	 * Marks layout as ready and re-runs onLayout with the bounds it last received, without waiting
	 * for a layout pass.
	 */
	public final void relayout() {
		layoutReady = true;
		onLayout(true, layoutLeft, layoutTop, layoutRight, layoutBottom);
	}
	
	/**
	 * Acts only while the cell selection overlay is visible. It moves the scrolling pane to the
	 * left edge of column 0 and keeps its current vertical origin viewOriginY[1].
	 */
	public final void restoreScroll(int pane) {
	    if (this.isCellSelectionVisible()) {
	    	this.updateViewport();
		    int x = this.layout.columnOffsetPixels(0, true);
		    SheetScrollLayout layout = this.layout;
		    layout.smoothScrollTo(this.paneBottomRight, x, layout.viewOriginY[1]);
	    }
	}
	
	/**
	 * Converts the cell to pixel offsets with the layout's unadjusted (false) column and row sums.
	 * It then either animates the bottom-right pane there or jumps straight to the position.
	 */
	public final void scrollToCell(int row, int col, boolean smoothScroll) {
		SheetScrollLayout layout = this.layout;
		int x = layout.columnOffsetPixels(col, false);
		int y = layout.rowOffsetPixels(row, false);
		if (smoothScroll) {
			layout.smoothScrollTo(this.paneBottomRight, x, y);
		} else {
			layout.scrollToPixel(x, y);
		}
	}
	
	/**
	 * Reads the offsets saved under "scrollX" and "scrollY". Bundle.getInt returns 0 for a missing
	 * key, so a bundle without them scrolls to the origin.
	 */
	public final void restoreScrollState(Bundle savedInstanceState) {
		int scrollX = savedInstanceState.getInt("scrollX");
		int scrollY = savedInstanceState.getInt("scrollY");
		layout.scrollToPixel(scrollX, scrollY);
	}
	
	public final boolean isCellSelectionVisible() {
		return selectionView.getVisibility() == View.VISIBLE;
	}
	
	public BookView(Context context) {
		super(context);
		init(context);
	}
	
	public BookView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public BookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Uses the sheet's stored activePane code with the same numbering as getSheetView. Any code
	 * other than 0, 1 or 2 selects the bottom-right pane.
	 */
	public final SheetView getActiveSheetView() {
		short type = activeSheet.activePane;
		if (type == 0) {
			return paneTopLeft;
		} else if (type == 1) {
			return paneTopRight;
		} else if (type == 2) {
			return paneBottomLeft;
		} else {
			return paneBottomRight;	
		}
	}
	
	/**
	 * Builds a one-area selection covering every column from 0 to the book's maximum, over rows
	 * firstRow..lastRow, and passes it to sheetEditor. sheetEditor is assigned in setBook, so
	 * before that call this field is null.
	 */
	public final void selectRange(int firstRow, int lastRow) {
		SheetSelection sel = new SheetSelection();
		sel.addArea(new CellRange(0, 0, 0, book.getMaxColumnCount()));
		sel.getArea(0).setFirstRow(firstRow);
		sel.getArea(0).setLastRow(lastRow);
		sel.sheetIndex = CalcUtils.getDefaultRowHeight(book.getActiveSheet2());
		sheetEditor.calculateLayout(sel);
	}
	
	/**
	 * Created once per setBook from the book just set.
	 */
	RowHeightHandler sheetEditor;

	/**
	 * Reloads each pane's shape tracker from the shape list it already targets, so the tracks
	 * follow changed bounds, flips or rotations. A pane without a tracker is skipped.
	 */
	public final void refreshShapeTracks() {

		ShapeTrack<ShapeList> topLeftTracker = this.paneTopLeft.getShapeTracker();
		if (topLeftTracker != null) {
			topLeftTracker.loadShapes((ShapeList) topLeftTracker.target);
		}

		ShapeTrack<ShapeList> topRightTracker = this.paneTopRight.getShapeTracker();
		if (topRightTracker != null) {
			topRightTracker.loadShapes((ShapeList) topRightTracker.target);
		}

		ShapeTrack<ShapeList> bottomLeftTracker = this.paneBottomLeft.getShapeTracker();
		if (bottomLeftTracker != null) {
			bottomLeftTracker.loadShapes((ShapeList) bottomLeftTracker.target);
		}

		ShapeTrack<ShapeList> bottomRightTracker = this.paneBottomRight.getShapeTracker();
		if (bottomRightTracker != null) {
			bottomRightTracker.loadShapes((ShapeList) bottomRightTracker.target);
		}
	}

	/** Scrolls so that the given cell lies inside the visible panes; returns whether the position changed. */
	public final boolean adjustScroll(int row, int col, boolean smoothScroll) {
		// The viewport is reset here to origin (0,0) with the size of the area beside and below
		// the headers. The later x and y adjustments therefore start from zero.
		this.updateViewport();

		Rectangle viewport = this.viewport;
		SheetScrollLayout layout = this.layout;
		Point point = this.scrollPoint;
		if (point == null) {
			point = new Point();
		}

		int x = viewport.x;
		int y = viewport.y;
		int width = viewport.width;
		int height = viewport.height;
		int colPane;
		// A frozen column can only be shown inside the frozen strip, so the usable width becomes
		// the frozen width and the column-pane index is 0.
		if (col < layout.frozenColumnSection) {
			width = layout.columnOffsets[0] - x;
			colPane = 0;
		} else {
			// For scrolling columns, any part of the viewport covered by the frozen strip is taken
			// off the width. With frozen width 200 and viewport width 1000, the usable width is
			// 800.
			int frozenWidth = layout.columnOffsets[0];
			if (x < frozenWidth) {
				width -= frozenWidth - x;
				colPane = 1;
				x = 0;
			} else {
				x -= frozenWidth;
				colPane = 1;
			}
		}

		int rowPane;
		if (row < layout.frozenRowSection) {
			height = layout.rowOffsets[0] - y;
			rowPane = 0;
		} else {
			int frozenHeight = layout.rowOffsets[0];
			if (y < frozenHeight) {
				height -= frozenHeight - y;
				rowPane = 1;
				y = 0;
			} else {
				y -= frozenHeight;
				rowPane = 1;
			}
		}

		int paneWidth = layout.columnOffsets[colPane];
		int paneHeight = layout.rowOffsets[rowPane];
		int scrollX = layout.viewOriginX[colPane];
		int scrollY = layout.viewOriginY[rowPane];
		// Scrolling is computed only when the viewport overlaps the target pane and has a positive
		// size. Otherwise the current origin is kept as the target.
		if (x <= paneWidth && y <= paneHeight && width > 0 && height > 0) {
			scrollX += x;
			scrollY += y;
			int cellHeight;
			int cellWidth;
			// For a merged cell, both the anchor and the size come from the whole range found at
			// that cell, so the full merged block is brought into view.
			if (layout.sheet.getCellFormat(row, col).isMerged()) {
				CellRange merged = layout.sheet.autoFilters.getRangeAt(row, col);
				row = merged.firstRow;
				col = merged.firstCol;
				cellHeight = layout.sumRowPixels(row, merged.lastRow, false);
				cellWidth = layout.sumColumnPixels(col, merged.lastCol, false);
			} else {
				cellHeight = layout.getRowPixels(row, false);
				cellWidth = layout.getColumnPixels(col, false);
			}

			int rowY = layout.rowOffsetPixels(row, false);
			// When a row falls below the view, it is centred if it fits. With height 600, cell
			// height 20 and rowY 1000, starting from scrollY 0, the new scrollY is 1000 - 290 =
			// 710. A cell taller than the view is aligned to its top, and a row above the view is
			// aligned to the top edge.
			if (rowY > scrollY + height - cellHeight) {
				if (cellHeight < height) {
					scrollY = rowY - (height - cellHeight) / 2;
				} else {
					scrollY = rowY;
				}
			} else if (rowY < scrollY) {
				scrollY = rowY;
			}

			int colX = layout.columnOffsetPixels(col, false);
			// Horizontally, the cell's right edge is aligned with the view's right edge. With
			// width 400, cell width 100 and colX 900, scrollX becomes 600, so the view spans
			// 600..1000.
			if (colX > scrollX + width - cellWidth) {
				if (cellWidth < width) {
					scrollX = cellWidth - width + colX;
				} else {
					scrollX = colX;
				}
			} else if (colX < scrollX) {
				scrollX = colX;
			}

			if (x > 0) {
				scrollX -= x;
			}
			if (y > 0) {
				scrollY -= y;
			}
		}

		point.x = scrollX;
		point.y = scrollY;
		int currentX = layout.viewOriginX[1];
		int targetX = point.x;
		// The result is compared with the scrolling pane's origin (index 1). When nothing moves,
		// it returns false and no scroll is started.
		if (currentX == targetX && layout.viewOriginY[1] == point.y) {
			return false;
		}
		if (smoothScroll) {
			layout.smoothScrollTo(this.paneBottomRight, targetX, point.y);
		} else {
			layout.scrollToPixel(targetX, point.y);
		}
		return true;
	}

	/**
	 * Builds every child view and the detectors, but adds only the corner header as a child. The
	 * other children are added by the first setBook.
	 */
	private void init(Context context) {
	    this.setWillNotDraw(false);
	    this.layout = new SheetScrollLayout(context);
	    this.sheetHeader = new SheetHeaderView(context, this);
	    this.helperLayer = new HelperLayerView(context);
	    this.selectionView = new SelectionView(this, context);
	    this.paneTopLeft = this.createSheetView(context, 0);
	    this.paneTopRight = this.createSheetView(context, 1);
	    this.paneBottomLeft = this.createSheetView(context, 2);
	    this.paneBottomRight = this.createSheetView(context, 3);
	    this.frozenColHeader = createColHeader(context, 0);
	    this.colHeader = createColHeader(context, 1);
	    this.frozenRowHeader = createRowHeader(context, 0);
	    this.rowHeader = createRowHeader(context, 2);
	    this.frozenColHeader.setFrozen(true);
	    this.frozenRowHeader.setFrozen(true);
	    this.colHeader.setFrozen(false);
	    this.rowHeader.setFrozen(false);
	    // The listener order here is the order in which firePropertyChange delivers events in
	    // propertyChange.
	    PropertyChangeSupport support = new PropertyChangeSupport(this);
	    support.addPropertyChangeListener(this.helperLayer);
	    support.addPropertyChangeListener(this.paneTopLeft);
	    support.addPropertyChangeListener(this.paneTopRight);
	    support.addPropertyChangeListener(this.paneBottomLeft);
	    support.addPropertyChangeListener(this.paneBottomRight);
	    support.addPropertyChangeListener(this.frozenRowHeader);
	    support.addPropertyChangeListener(this.rowHeader);
	    support.addPropertyChangeListener(this.frozenColHeader);
	    support.addPropertyChangeListener(this.colHeader);
	    this.propertySupport = support;
	    this.addView(this.sheetHeader);
	    this.setDrawingCacheEnabled(false);
	    this.gestureDetector = new GestureDetector(context, this);
	    this.scaleDetector = new ScaleGestureDetector(context, this);
	    this.selectionModeEnabled = false;
	    this.selectionView.setVisibility(View.GONE);
	    
	    // Bridges pen hover-scrolling to the layout's fling scroller. The deltas are negated
	    // because hover movement and sheet scrolling run in opposite directions.
	    this.spenHoverListener = new SamsungUtils.SPenHoverFlingListener() {
            // Reports whether the fling scroller can still move in the negated direction, which
            // lets the hover helper know whether more scrolling is possible.
            @Override	  
            public final boolean isMoreScroll(float dx, float dy) {
              return BookView.this.layout.flingScroller.canScroll(-dx, -dy);
            }

            @Override
            public final void onFling(float dx, float dy) {
              SheetScrollLayout layout = BookView.this.layout;
              float flingX = -dx;
              float flingY = -dy;
              FlingScroller scroller = layout.flingScroller;
              // Starts a new fling only when the scroller is marked stopped, or when it is idle
              // and at least 700 ms have passed since its last time stamp. This keeps repeated
              // hover callbacks from restarting a fling that is still running.
              if (scroller.stopped || !scroller.isRunning() && System.currentTimeMillis() - scroller.lastTime >= 700L) {
                layout.fling(this, flingX, flingY);
              }
            }
          };
          this.initialized = true;
		
	}

	/**
	 * Places the view and hides it when the box is empty. With no frozen columns, paneLeft equals
	 * rowHeaderWidth, so the frozen column header and the left panes get zero width and become
	 * GONE.
	 */
	private static void _layoutView(View view, int left, int top, int right, int bottom) {
		view.layout(left, top, right, bottom);
		view.setVisibility((left < right && top < bottom) ? View.VISIBLE : View.GONE);
	    }

	/**
	 * Places every child from the frozen sizes held by the shared layout. The row header sits on
	 * the left, or on the right for right-to-left sheets, and the column header sits on top.
	 */
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		layoutLeft = left;
		layoutTop = top;
		layoutRight = right;
		layoutBottom = bottom;
		// Uses activeSheet below, so it must not run before a sheet is set; layoutReady guards
		// this.
		if (!layoutReady) {
			return;
		}
		int width = right - left;
		int height = bottom - top;
		Rect r = layoutRect;
		SheetScrollLayout layout = this.layout;
		int colHeaderHeight = this.colHeader.getSuggestedMinimumHeight();
		// The top of the scrolling panes is the column header height plus the frozen rows. With a
		// 40 px header and 120 px of frozen rows, paneTop is 160.
		int paneTop = colHeaderHeight + layout.frozenRowsHeight;
		// The row header width depends on the rows that fit below paneTop, since wider row numbers
		// need more room.
		int rowHeaderWidth = this.rowHeader.computeWidth(height - paneTop);
		int paneLeft = rowHeaderWidth + layout.frozenColumnsWidth;
		// layoutRect keeps the frozen corner box, from the row header's right edge to paneLeft and
		// from the header's bottom to paneTop.
		r.left = rowHeaderWidth;
		r.top = colHeaderHeight;
		r.right = paneLeft;
		r.bottom = paneTop;
		this.helperLayer.layout(0, 0, width, height);
		// In right-to-left mode, x positions are mirrored. With width 1000, row header 50 and
		// frozen width 200 (paneLeft 250), the scrolling pane spans 0..750 instead of 250..1000,
		// and the row header spans 950..1000.
		if (activeSheet.isRightToLeft()) {
			this.selectionView.layout(0, colHeaderHeight, width, height);
			int headerLeft = width - rowHeaderWidth;
			this.sheetHeader.layout(headerLeft, 0, width, colHeaderHeight);
			this.rowHeader.layout(headerLeft, paneTop, width, height);
			int mirroredLeft = width - paneLeft;
			this.colHeader.layout(0, 0, mirroredLeft, colHeaderHeight);
			this.paneBottomRight.layout(0, paneTop, mirroredLeft, height);
		} else {
			this.selectionView.layout(rowHeaderWidth, colHeaderHeight, width, height);
			this.sheetHeader.layout(0, 0, rowHeaderWidth, colHeaderHeight);
			this.rowHeader.layout(0, paneTop, rowHeaderWidth, height);
			this.colHeader.layout(paneLeft, 0, width, colHeaderHeight);
			this.paneBottomRight.layout(paneLeft, paneTop, width, height);
		}
		// The frozen views go through _layoutView so that a sheet without frozen rows or columns
		// hides them.
		if (activeSheet.isRightToLeft()) {
			_layoutView(this.frozenColHeader, width - paneLeft, 0, width - rowHeaderWidth, colHeaderHeight);
			_layoutView(this.frozenRowHeader, width - rowHeaderWidth, colHeaderHeight, width, paneTop);
			_layoutView(this.paneBottomLeft, width - paneLeft, paneTop, width - rowHeaderWidth, height);
			_layoutView(this.paneTopRight, 0, colHeaderHeight, width - paneLeft, paneTop);
			_layoutView(this.paneTopLeft, width - paneLeft, colHeaderHeight, width - rowHeaderWidth, paneTop);
			// Passes 0 for an axis without frozen rows or columns, otherwise the on-screen
			// position of the freeze divider (mirrored in right-to-left mode).
			this.helperLayer.setFrozenPoint((paneLeft == rowHeaderWidth) ? 0 : width - paneLeft,
					(paneTop == colHeaderHeight) ? 0 : paneTop);
		} else {
			_layoutView(this.frozenColHeader, rowHeaderWidth, 0, paneLeft, colHeaderHeight);
			_layoutView(this.frozenRowHeader, 0, colHeaderHeight, rowHeaderWidth, paneTop);
			_layoutView(this.paneBottomLeft, rowHeaderWidth, paneTop, paneLeft, height);
			_layoutView(this.paneTopRight, paneLeft, colHeaderHeight, width, paneTop);
			_layoutView(this.paneTopLeft, rowHeaderWidth, colHeaderHeight, paneLeft, paneTop);
			this.helperLayer.setFrozenPoint((paneLeft == rowHeaderWidth) ? 0 : paneLeft,
					(paneTop == colHeaderHeight) ? 0 : paneTop);
		}
		this.helperLayer.invalidate();
		this.selectionView.invalidate();
	}
		
	/**
	 * Returning true makes the gesture detector report ACTION_DOWN as consumed, so onTouchEvent
	 * does not pass that event to the scale detector.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}
	
	/**
	 * Flings are not handled here. Returning false lets the same events reach the scale detector.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/** Each frame steps a moving pane's fling or smooth scroll, as DrawThread does for SurfaceBookView. */
	@Override
	public void computeScroll() {
		if (layout.hasMovingPane()) {
			layout.flingScroller.update();
			invalidate();
		}
	}
	
	/**
	 * Rejects invalid values through checkZoom, then clamps them to minZoom..maxZoom. With the
	 * defaults, 0.1 becomes 0.25, 5 becomes 4 and 1.5 stays 1.5.
	 */
	private float clampZoom(float factor) {
		checkZoom(factor);
		float zoomScale = factor;
		float minZoom = this.minZoom;
		if (!(zoomScale < minZoom)) {
			minZoom = zoomScale;
			if (zoomScale > this.maxZoom) {
				minZoom = this.maxZoom;
			}
		}
	    return minZoom;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Key presses are not consumed, so they continue through the normal key handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	/**
	 * Zoom follows the ratio of the current span to pivotSpan, times the start zoom. The clamped
	 * value is sent as "pivotZoomAdjusting", and propertyChange applies it.
	 */
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (this.scaleBlocked) {
			return false;
		} else {
			this.pivotZoomPending = false;
			if (!((CalcViewerActivity) this.getContext()).isEditingBlocked()) {
				if (this.pivotZoom != null) {
					float startZoom = this.pivotZoom.zoom;
					float span = this.pivotSpan;
					float newZoom = detector.getCurrentSpan() / span * startZoom;
					// At the lower limit, pivotSpan is rescaled so that the current span maps
					// exactly to minZoom. With start zoom 1, span 400 and current span 80, the raw
					// zoom is 0.2 and pivotSpan becomes 320. Spreading the fingers then zooms in
					// again right away, instead of first recovering the lost distance.
					if (newZoom < this.minZoom && newZoom > 0.0F) {
						this.pivotSpan = newZoom / this.minZoom * span;
					}

					this.notifyEvent(this.eventBuilder.update("pivotZoomAdjusting", (Object) null, Float.valueOf(this.clampZoom(newZoom))));
					return true;
				}
			}

			return false;
		}
	}
	/**
	 * Returning false when editing is blocked makes the scale detector ignore the pinch. Otherwise
	 * it records where the pinch started and announces "pivotZoomStarted".
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		if (((CalcViewerActivity) this.getContext()).isEditingBlocked()) {
			return false;
		} else {
			this.pivotZoomPending = false;
			this.scaleActive = true;
			SheetScrollLayout layout = this.layout;
			int focusX = (int) detector.getFocusX();
			int focusY = (int) detector.getFocusY();
			if (this.pivotZoom == null) {
				this.pivotZoom = new CellMetrics();
			}

			CellMetrics metrics = this.pivotZoom;
			// The layout's density serves as the start zoom that later spans are multiplied by.
			metrics.zoom = layout.density;
			metrics.focusX = focusX;
			metrics.focusY = focusY;
			metrics.paneFlags = 0;
			// Bit 1 marks a focus right of the top-left pane, and bit 2 a focus below it, so the
			// layout can tell which pane the fingers are over.
			int rowHeaderWidth = this.rowHeader.getWidth();
			if (focusX > this.getPaneWidth(0) + rowHeaderWidth) {
				metrics.paneFlags |= 1;
			}

			int colHeaderHeight = this.colHeader.getHeight();
			if (focusY > this.getPaneHeight(0) + colHeaderHeight) {
				metrics.paneFlags |= 2;
			}

			// Only for sheets without frozen panes, the focus is converted to pane coordinates
			// (mirrored for right-to-left sheets) and tied to a cell. This lets zooming keep that
			// cell under the fingers.
			if (!this.activeSheet.isFrozen()) {
				float x = this.activeSheet.isRightToLeft()
						? SheetUtils.mirrorX(this.pivotZoom.focusX, 0, this.getWidth() - this.rowHeader.getWidth())
						: this.pivotZoom.focusX - this.rowHeader.getWidth() + 0.5F;
				float y = this.pivotZoom.focusY - this.colHeader.getHeight() + 0.5F;
				CellKey colHit = layout.locateColumn(this.pivotZoom.paneFlags, (int) x);
				CellKeyAlt rowHit = layout.locateRow(this.pivotZoom.paneFlags, (int) y);
				CellMetrics target = this.pivotZoom;
				// Each lookup result carries the index in its row field and the pixel offset into
				// that cell in its col field.
				int col = target.column = colHit.row;
				target.row = rowHit.row;
				int colWidth = layout.getColumnPixels(col, false);
				int rowHeight = layout.getRowPixels(rowHit.row, false);
				CellMetrics offsets = this.pivotZoom;
				// Offsets are stored in 1/1024 of the column width and 1/256 of the row height.
				// For example, 30 px into a 120 px column gives 30*1024/120 = 256, and 10 px into
				// a 40 px row gives 2560/40 = 64. Zero-size cells get offset 0.
				offsets.columnOffset = colWidth > 0 ? (int) ((colHit.col << 10) / colWidth + 0.5) : 0;
				offsets.rowOffset = rowHeight > 0 ? (int) ((rowHit.col << 8) / rowHeight + 0.5) : 0;
			}

			this.pivotSpan = (int) detector.getCurrentSpan();
			this.notifyEvent(this.eventBuilder.update("pivotZoomStarted", (Object) null, metrics));
			return true;
		}
	}
	
	/**
	 * Clears scaleActive in every case. A blocked pinch only clears the block. Otherwise the final
	 * clamped zoom is sent as "pivotZoomAdjusted", which also ends the pivot-zoom state in
	 * propertyChange.
	 */
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		this.scaleActive = false;
		if (this.scaleBlocked) {
			this.scaleBlocked = false;
		} else {
			if (!((CalcViewerActivity) this.getContext()).isEditingBlocked()) {
				if (this.pivotZoom != null) {
					this.pivotZoomPending = false;
					float startZoom = this.pivotZoom.zoom;
					float scale = detector.getCurrentSpan() / this.pivotSpan;
					this.notifyEvent(this.eventBuilder.update("pivotZoomAdjusted", (Object) null, Float.valueOf(this.clampZoom(
							startZoom * scale))));
				}
			}
		}
	}
	
	/**
	 * A drag that begins at a screen edge, as judged by the full-screen helper, turns full screen
	 * on. Returning false passes the move on to the scale detector.
	 */
	@Override
	public boolean onScroll(final MotionEvent from, final MotionEvent to, float distanceX,
			float distanceY) {
		FullScreener fullScreener = ((CalcViewerActivity) this.getContext()).fullScreener;
		if (fullScreener.isEdgeTouch(from)) {
		fullScreener.setFullScreen(true);
		}
		return false;
	}
	
	/**
	 * Events are dropped silently until setEventNotifier supplies a listener.
	 */
	public final void notifyEvent(PropertyChangeEvent event) {
		if (this.eventNotifier != null) {
			this.eventNotifier.onPropertyChange(event);
		}
	}
	
	/**
	 * propertyChange handles the "cellSelectionVisibility" name by showing or hiding the selection
	 * overlay.
	 */
	public final void postCellSelectionVisibility(boolean visible) {

		PropertyChangeEvent event = CVMutableEvent.obtain(this, "cellSelectionVisibility", (Object) null, Boolean.valueOf(visible));
		notifyEvent(event);
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * Refreshes full screen only when both dimensions change and the new shape is neither square
	 * nor equal in ratio to the old one. A rotation from 1080x1920 to 1920x1080 qualifies. The
	 * refresh is posted to the activity's handler instead of running inside this callback.
	 */
	@Override
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);

		if (width != oldWidth && height != oldHeight) {

			float newRatio = (float) width / (float) height;

			if (newRatio != 1f) {

				// On the first size, old width and height are 0, so oldRatio is NaN. NaN never
				// equals newRatio, so the refresh is posted then as well.
				float oldRatio = (float) oldWidth / (float) oldHeight;

				if (newRatio != oldRatio) {

					final CalcViewerActivity activity = (CalcViewerActivity) getContext();

					BookView view = this;

					activity.getHandler().post(new Runnable() {
						@Override
						public void run() {
							activity.fullScreener.refreshFullScreen();
						}
					});
				}
			}
		}
	}
	
	/**
	 * The scale detector sees only events the gesture detector did not consume. Any exception is
	 * logged with the pointer count and the event is reported as unhandled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		try {
			boolean result = gestureDetector.onTouchEvent(e);
			if (!result) {
				result = scaleDetector.onTouchEvent(e);
			}
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			DebugLog.log("TouchEvent :: " + e.toString() + " pointer=" + e.getPointerCount());
		}
		return false;
	}

	/**
	 * Children get the event first, then this view's own detectors always run, and the event is
	 * always reported as handled. Pinches are therefore seen even when a pane consumed the touch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		onTouchEvent(ev);
		return true;
	}
	
	/**
	 * Reacts to the event by name, then passes most events to the layout first and to the nine
	 * registered child listeners after. "activeBook" returns early, and so does "zoom" during a
	 * pinch; neither is passed on.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String propertyName = e.getPropertyName();
		if ("movedBy".equals(propertyName)) {
			awakenScrollBars();
			selectionView.invalidate();
		} else if ("selction".equals(propertyName)) {
			selectionView.setRange(activeSheet.getSelection());
			selectionView.invalidate();
			if (this.selectionModeEnabled && ((CalcViewerActivity) this.getContext()).getSelectedShapes() == null
					&& !this.isCellSelectionVisible()) {
				this.postCellSelectionVisibility(true);
			}
		} else if ("activeSheet".equals(propertyName)) {
			CVSheet newValue = (CVSheet) e.getNewValue();
			if (newValue != null) {
				setSheet(newValue);
			}
		} else if ("activeBook".equals(propertyName)) {
			// Long-press handlers on the headers are set only when editing is allowed. After a
			// book change, the cached shape layout is dropped and "bookPostprocessed" is sent.
			if (!((CalcViewerActivity) this.getContext()).isEditingBlocked()) {
				this.frozenColHeader.setOnLongClickListener(this.frozenColHeader);
				this.colHeader.setOnLongClickListener(this.colHeader);
				this.frozenRowHeader.setOnLongClickListener(this.frozenRowHeader);
				this.rowHeader.setOnLongClickListener(this.rowHeader);
				this.frozenColHeader.setOnLongClickListener(this.frozenColHeader);
				this.frozenRowHeader.setOnLongClickListener(this.frozenRowHeader);
				this.colHeader.setOnLongClickListener(this.colHeader);
				this.rowHeader.setOnLongClickListener(this.rowHeader);
			}
			this.cachedLayout = null;
			PropertyChangeEvent postProcessEvent = CVMutableEvent.obtain(book, "bookPostprocessed", (Object) null,
					(Object) null);
			notifyEvent(postProcessEvent);
			return;
		} else if ("zoom".equals(propertyName)) {
			// While a pinch is running, plain "zoom" events stop here, so children only react to
			// the pivot-zoom events.
			if (pivotZoomActive) {
				return;
			}
		} else if ("pivotZoomStarted".equals(propertyName)) {
			this.pivotZoomActive = true;
		} else if ("pivotZoomAdjusting".equals(propertyName)) {
			this.setZoomFactor(((Float) e.getNewValue()).floatValue());
		} else if ("pivotZoomAdjusted".equals(propertyName)) {
			this.setZoomFactor(((Float) e.getNewValue()).floatValue());
			this.pivotZoomActive = false;
		} else if ("cellSelectionVisibility".equals(propertyName)) {
			this.setCellSelectionVisible(((Boolean) e.getNewValue()).booleanValue());
		} else if (!"x".equals(propertyName) && !"y".equals(propertyName)
				&& !"sheetFrozen".equals(propertyName)) {
			// Selection mode only switches the flag here; the event is still passed on.
			if ("selectionMode".equals(propertyName)) {
				this.selectionModeEnabled = ((Boolean) e.getNewValue()).booleanValue();
			} else if (!"cellContent".equals(propertyName)) {
				if ("shapeFlipChanged".equals(propertyName) || "shapeBounds".equals(propertyName)
						|| "shapeRotation".equals(propertyName)) {
					// Any change to shape geometry reloads all four pane shape tracks.
					this.refreshShapeTracks();
				} else if ("autofilterConditionChanged".equals(propertyName)) {
					// Filter changes can hide or show rows, so the sheet is bound again before a
					// new layout.
					this.bindSheet(this.activeSheet);
					this.requestLayout();
				}
			} else {
				this.requestLayout();
			}
		} else {
			// Scroll positions and freeze changes only need the panes placed again.
			this.requestLayout();
		}
		// The layout receives the event before the child listeners.
		this.layout.propertyChange(e);
		this.propertySupport.firePropertyChange(e);
	}
	
	/**
	 * Turns each top-level shape's current pixel bounds back into cell anchors, using a layout at
	 * zoom 1.0. A sheet that still holds a viewModel only has it cleared here; its shapes are
	 * processed on a later call, once the viewModel is null.
	 */
	public final void rebuildShapes(CVSheet sheet) {

		if (sheet.viewModel != null) {
			sheet.viewModel = null;
			return;
		}
		ShapeList shapes = sheet.getEnvironment();

		int count = shapes.size();
		if (count <= 0) {
			return;
		}
		// Reuses the cached layout when one exists and re-attaches it to this sheet, instead of
		// building a new one.
		this.cachedLayout = this.attachLayout(this.cachedLayout, sheet, 1.0F);

		for (int i = 0; i < count; i++) {
			IShape shape = shapes.getShape(i);
			Rectangle rect = this.cachedLayout.getShapeBounds(shape, true);
			layoutShape(this.cachedLayout, shape, rect, (Rectangle) null);
		}
	}

	private SheetView createSheetView(Context context, int type) {
		return new SheetView(this, context, type);
	}

	private static ColHeaderView createColHeader(Context context, int type) {
		return new ColHeaderView(context, type);
	}

	private static RowHeaderView createRowHeader(Context context, int type) {
		return new RowHeaderView(context, type);
	}

	/**
	 * Creates the layout on first use and otherwise re-attaches the existing one; either way the
	 * zoom passed to it is 1.0.
	 */
	private SheetScrollLayout attachLayout(SheetScrollLayout layout, CVSheet sheet, float zoom) {

		if (layout == null) {
			layout = new SheetScrollLayout(this, sheet, 1.0F);
		} else {
			layout.attach(this, sheet, 1.0F);
		}

		return layout;
	}
	
	/**
	 * Rebinds even when the same sheet object is passed again, because the sheetId test then
	 * holds. Each call notifies the activity and sets the selection overlay's visibility from
	 * zoomEnabledFlag.
	 */
	public void setSheet(CVSheet newValue) {
		if (this.activeSheet != newValue || this.activeSheet.sheetId == newValue.sheetId) {
			this.activeSheet = newValue;
			this.bindSheet(newValue);
			CalcViewerActivity activity = (CalcViewerActivity) this.getContext();
			activity.onActiveSheetChanged();
			this.postCellSelectionVisibility(this.zoomEnabledFlag);
			this.requestLayout();
		}
	}

	/**
	 * Attaches the shared layout at the sheet's own zoom, then points every pane and header at it.
	 * Chart sheets leave the selection overlay's range unchanged.
	 */
	public final void bindSheet(CVSheet sheet) {

		float zoomScale = sheet.getScale();

		SheetScrollLayout layout = this.layout;

		layout.attach(this, sheet, zoomScale);

		if (!sheet.isChartSheet()) {
			this.selectionView.setRange(sheet.getSelection());
		}	
		
		this.paneTopLeft.bindModel(layout);
		this.paneTopRight.bindModel(layout);
		this.paneBottomLeft.bindModel(layout);
		this.paneBottomRight.bindModel(layout);
		this.frozenRowHeader.setHeaderInfo(layout);
		this.rowHeader.setHeaderInfo(layout);
		this.frozenColHeader.setHeaderInfo(layout);
		this.colHeader.setHeaderInfo(layout);
		this.sheetHeader.invalidate();
		
	}
	
	/**
	 * Converts an anchor to on-screen pixels. Returns null for null bounds.
	 */
	public final Rectangle getCellBounds(ShapeBounds bounds) {
		if (bounds == null) {
			return null;
		}
		SheetScrollLayout layout = this.layout;
		Rectangle rect = layout.getAnchorBounds(bounds, false);
		int x = rect.x;
		int y = rect.y;
		int frozenWidth = layout.frozenColumnsWidth;
		// Positions inside the leading or frozen area subtract the frozen pane's origin. Other
		// positions are shifted by the frozen width minus the scrolling origin. With frozen width
		// 200, origin 1000 and x 1500, left is 700; adding a 50 px row header gives 750.
		int left = x < layout.leadingColumnsWidth + frozenWidth ? x - layout.viewOriginX[0]
				: x + (frozenWidth - layout.viewOriginX[1]);
		int frozenHeight = layout.frozenRowsHeight;
		int top = y < layout.leadingRowsHeight + frozenHeight ? y - layout.viewOriginY[0]
				: y + (frozenHeight - layout.viewOriginY[1]);
		BookView view = layout.bookView;
		rect.x = left + (view == null ? 0 : view.rowHeader.getWidth());
		BookView headerView = layout.bookView;
		rect.y = top + (headerView != null ? headerView.colHeader.getHeight() : 0);
		return rect;
	}
	
	/**
	 * While a dialog is shown, hover handling receives no hit area, so pen hover does not scroll
	 * the sheet.
	 */
	public void setShowDialog(boolean showDialog) {
	    this.showDialog = showDialog;
	}
	private boolean showDialog;
	private SamsungUtils.SPenHoverFlingListener spenHoverListener;
	
	/**
	 * Only switches between VISIBLE and GONE. isCellSelectionVisible reads the same state back.
	 */
	public void setCellSelectionVisible(boolean visible) {
	    this.selectionView.setVisibility(visible?VISIBLE:GONE);
	}

	/**
	 * Handles the mouse wheel and pen hover. For hover, it builds the sheet area, without headers
	 * and bars, inside which the hover helper may scroll. Null pointers during this work are
	 * logged and reported as unhandled.
	 */
	@Override
	public boolean onGenericMotionEvent(MotionEvent e) {
		try {
			CalcViewerActivity activity = (CalcViewerActivity) this.getContext();

			if (activity != null && layout != null && e != null) {
				CalcViewerActivity calcViewerActivity;
				// Rectangle to track S-Pen Hit inside
				// "SheetView" excluding frozen headers
				Rect hitOfSheetView;
				if (!showDialog && (calcViewerActivity = (CalcViewerActivity) getContext()) != null
						&& calcViewerActivity.getWindow() != null
						&& calcViewerActivity.getWindow().getDecorView() != null && activeSheet != null
						&& colHeader != null && rowHeader != null
						&& calcViewerActivity.getBookView() != null) {

					hitOfSheetView = new Rect();
					// get visible portion of an Activity
					SamsungUtils.getVisibleBounds(calcViewerActivity.getBookView(), hitOfSheetView);
					// The visible bounds are shifted to start at (0,0), so the hit area is in this
					// view's own coordinates.
					hitOfSheetView.offset(-hitOfSheetView.left, -hitOfSheetView.top);
					// Calculation of SheetView without frozen headers
					ActionBar mActionBar = calcViewerActivity.getActionBar();
					boolean fullScreen = calcViewerActivity.fullScreener.isFullScreen();
					// With the action bar showing outside full screen, the area starts below the
					// status bar and the action bar. Otherwise it starts below the column header.
					if (mActionBar.isShowing() && !fullScreen) {
						int top = hitOfSheetView.top;
						hitOfSheetView.top = DeviceUtils.getStatusBarHeight(calcViewerActivity)
								+ calcViewerActivity.getActionBar().getHeight() + top;
					} else {
						hitOfSheetView.top += colHeader.getHeight();
					}	
					// The row header is cut from the left edge, or from the right edge for
					// right-to-left sheets.
					if (!activeSheet.isRightToLeft()) {
						hitOfSheetView.left += rowHeader.getWidth();
					} else {
						hitOfSheetView.right -= rowHeader.getWidth();
					}
				} else {
					hitOfSheetView = null;
				}

				switch (e.getAction()) {
				case MotionEvent.ACTION_HOVER_MOVE:
					break;
				case MotionEvent.ACTION_SCROLL: {
					// A positive vertical axis value means the wheel turned away from the user,
					// which scrolls up one step.
					float v = e.getAxisValue(MotionEvent.AXIS_VSCROLL);
					if (v > 0.0f) {
						// Scroll up
						layout.nudgeUp();
					} else if (v < 0.0f) {
						// Scroll down
						layout.nudgeDown();
					}
					return true;
				}
				// On hover enter, the scroller is marked stopped so the hover listener's onFling
				// can start a new fling.
				case MotionEvent.ACTION_HOVER_ENTER:
					if (hitOfSheetView != null) {
						SamsungUtils.handleSPenHoverScrollEvent(activity, activity.getBookView(), e,
								spenHoverListener, hitOfSheetView, true, 1.5f);
						this.layout.flingScroller.stopped = true;
					}
					break;
				// On hover exit, any running fling is stopped and full screen is set to hide
				// automatically.
				case MotionEvent.ACTION_HOVER_EXIT:
					if (hitOfSheetView != null) {
						SamsungUtils.handleSPenHoverScrollEvent(activity, activity.getBookView(), e,
								spenHoverListener, hitOfSheetView, true, 1.5f);
						ActionFrameWorkActivity.addAutoHideFullScreenForHover(activity);
						this.layout.stopFling();
					}
					return true;
				default:
					return false;
				}
				// Only hover moves reach this point, since every other case returns or ends in the
				// switch.
				if (hitOfSheetView != null) {
					SamsungUtils.handleSPenHoverScrollEvent(activity, activity.getBookView(), e,
							spenHoverListener, hitOfSheetView, true, 1.5f);
					ActionFrameWorkActivity.removeAutoHideFullScreenForHover(activity);
				}
				return true;
			}
			return false;
		} catch (NullPointerException npe) {
			DebugLog.log("OnGenericMotionEvent :: " + npe.toString());
		}
		return false;
	}

	/**
	 * The scroll bars reflect only the scrolling pane, whose visible width is columnOffsets[1] and
	 * whose offset is measured from columnPixelBase[1].
	 */
	@Override
	public int computeHorizontalScrollExtent() {
		return this.layout.columnOffsets[1];
	}
	@Override
	public int computeHorizontalScrollOffset() {
		SheetScrollLayout layout = this.layout;
		return layout.viewOriginX[1] - layout.columnPixelBase[1];
	}
	/**
	 * The range is at least the content size and never less than the visible end, so offset plus
	 * extent never exceeds it. With content 3000, origin 2800 and extent 400, the range is 3200
	 * minus the base.
	 */
	@Override
	public int computeHorizontalScrollRange() {
		SheetScrollLayout layout = this.layout;
		int end = layout.viewOriginX[1] + layout.columnOffsets[1];
		int contentWidth = layout.scrollOffsetX;
		return (end <= contentWidth ? contentWidth : end) - layout.columnPixelBase[1];
	}

	@Override
	public int computeVerticalScrollExtent() {
		return this.layout.rowOffsets[1];
	}
	
	@Override
	public int computeVerticalScrollOffset() {
		SheetScrollLayout layout = this.layout;
		return layout.viewOriginY[1] - layout.rowPixelBase[1];
	}

	@Override
	public int computeVerticalScrollRange() {
		SheetScrollLayout layout = this.layout;
		int end = layout.viewOriginY[1] + layout.rowOffsets[1];
		int contentHeight = layout.scrollOffsetY;
		return (end <= contentHeight ? contentHeight : end) - layout.rowPixelBase[1];
	}

	/**
	 * Sets up the book, its view holder and its active sheet, then marks layout as ready. The
	 * order of the steps matters for the children, the sheet and the row editor.
	 */
	public void setBook(FilterWorkbook book) {
		// Children are added only on the first book, in drawing order: later views draw on top.
		// This puts the top-left pane over the other panes, and the selection view and helper
		// layer over everything.
		if (this.book == null) {
			addView(this.paneBottomRight);
			addView(this.colHeader);
			addView(this.rowHeader);
			addView(this.paneBottomLeft);
			addView(this.frozenColHeader);
			addView(this.paneTopRight);
			addView(this.frozenRowHeader);
			addView(this.paneTopLeft);
			addView(this.selectionView);
			addView(this.helperLayer);
		}
		this.book = book;

		// A book without a view holder gets one, which is also stored as the book's chartHandler
		// before the holder is registered with the engine.
		CvViewHolder viewHolder = book.getCvView();
		if (viewHolder == null) {
			viewHolder = new CvViewHolder(this.book);
			this.book.chartHandler = viewHolder;
		}
		CalcEngine.getInstance().addItem(new BookInfoContext(viewHolder));
		this.setSheet(book.getActiveSheet2());
		// sheetEditor must exist before selectRange, which calls it.
		sheetEditor = new RowHeightHandler(this.book);
		int firstRow = this.book.getActiveSheet().getLastRow();
		int lastRow = this.book.getActiveSheet().getLastRow();
		int endRow = firstRow + 30;
		selectRange(firstRow, endRow < lastRow ? endRow : lastRow);
		
		if (!this.layoutReady) {
			this.layoutReady = true;
		}

	}
	
	/**
	 * Writes new bounds into a shape from the pixel rectangle. Top-level shapes get cell anchors;
	 * shapes inside a group or chart get bounds as ratios of their parent's rectangle.
	 */
	private static void layoutShape(SheetScrollLayout layout, IShape shape, Rectangle rect,
			Rectangle parentRect) {
		
		// Shapes rotated close to vertical have their rectangle rotated first, so the anchor
		// matches the area they actually cover.
		if (ShapeTransforms.isNearVertical(shape.getRotation())) {
			ShapeTransforms.rotateRectangle(rect);
		}

		// Children are handled first, each with its rectangle derived from the parent's new
		// rectangle and the parent passed in, so they receive ratio bounds.
		if (shape instanceof GroupShape) {
			ShapeRange range = ((GroupShape) shape).getChildren();
			for (int i = 0; i < range.shapes.size(); i++) {
				IShape child = range.getShape(i);
				layoutShape(layout, child, ((ChildBounds) child.getBounds()).transformRectangle(rect), rect);
			}
		} else if (shape instanceof CVHostControlShape) {
			ChartDrawing chart = ((CVHostControlShape) shape).getChartControl();
			if (chart != null) {
				ShapeList shapes = chart.getEnvironment();
				int count = shapes.size();
				for (int i = 0; i < count; i++) {
					IShape child = shapes.getShape(i);
					layoutShape(layout, child, ((ChildBounds) child.getBounds()).transformRectangle(rect), rect);
				}
			}
		}

		com.tf.drawing.ShapeBounds bounds;
		if (parentRect == null) {
			// Top-level shapes are anchored to cells with offsets in 1/1024 of a column and 1/256 of a row
			int x = rect.x;
			int y = rect.y;
			CellKey colHit = layout.computeColumnCell(x, (CellKey) null, true);
			CellKeyAlt rowHit = layout.computeRowCell(y, (CellKeyAlt) null, true);
			int firstCol = colHit.row;
			int firstRow = rowHit.row;
			int firstColWidth = layout.getColumnPixels(firstCol, true);
			int firstRowHeight = layout.getRowPixels(firstRow, true);
			// Offsets are stored in 1/1024 of a column and 1/256 of a row. A shape starting 5 px
			// into a 20 px row gets (5<<8)/20 = 64.
			int firstColOffset = firstColWidth > 0 ? (int) ((colHit.col << 10) / firstColWidth + 0.5) : 0;
			int firstRowOffset = firstRowHeight > 0 ? (int) ((rowHit.col << 8) / firstRowHeight + 0.5) : 0;
			// computeColumnCell and computeRowCell reuse colHit and rowHit for the end corner. The start
			// column, row and offsets must therefore be read before this call.
			layout.computeColumnCell(x + rect.width, colHit, true);
			layout.computeRowCell(y + rect.height, rowHit, true);
			int lastCol = colHit.row;
			int lastRow = rowHit.row;
			int lastColWidth = layout.getColumnPixels(lastCol, true);
			int lastRowHeight = layout.getRowPixels(lastRow, true);
			int lastColOffset = lastColWidth > 0 ? (int) ((colHit.col << 10) / lastColWidth + 0.5) : 0;
			int lastRowOffset = lastRowHeight > 0 ? (int) ((rowHit.col << 8) / lastRowHeight + 0.5) : 0;
			// Shapes running past the last row or column are moved back inside the sheet
			if (lastRow > layout.sheet.getBook().getMaxRowCount()) {
				lastRow = layout.sheet.getBook().getMaxRowCount();
				// The last row is pinned to the maximum, and the first row is found again so the
				// shape keeps its pixel height while ending at the bottom of that row. The last
				// offset is 255, meaning the full row.
				CellKeyAlt startHit = layout.computeRowCell(layout.rowOffsetPixels(lastRow + 1, true) - rect.height,
						(CellKeyAlt) null, true);
				firstRow = startHit.row;
				int startRowHeight = layout.getRowPixels(firstRow, true);
				lastRowOffset = 255;
				if (startRowHeight > 0) {
					firstRowOffset = (startHit.col << 8) / startRowHeight;
				} else {
					lastRowOffset = 255;
					firstRowOffset = 0;
				}
			}
			// The same rule applies to columns, pinned to the maximum column and ending at offset
			// 1023.
			if (lastCol > layout.sheet.getBook().getMaxColumnCount()) {
				lastCol = layout.sheet.getBook().getMaxColumnCount();
				CellKey startHit = layout.computeColumnCell(layout.columnOffsetPixels(lastCol + 1, true) - rect.width,
						(CellKey) null, true);
				firstCol = startHit.row;
				int startColWidth = layout.getColumnPixels(firstCol, true);
				lastColOffset = 1023;
				if (startColWidth > 0) {
					firstColOffset = (startHit.col << 10) / startColWidth;
				} else {
					lastColOffset = 1023;
					firstColOffset = 0;
				}
			}
			bounds = new ShapeBounds(new AnchorRect(firstRow, firstRowOffset, firstCol, firstColOffset, lastRow,
					lastRowOffset, lastCol, lastColOffset));
		} else {
			// Child shapes are given bounds relative to their parent's rectangle, not cell
			// anchors.
			bounds = new ChildBounds(ShapeUtil.toRatioBounds(parentRect, rect));
		}
		shape.setBounds(bounds);
	}
	
	/**
	 * Asks the activity to refresh its visible area, then sets the viewport to the cell area
	 * beside and below the headers, starting at origin 0.
	 */
	private void updateViewport() {
		int height = this.getHeight();
		int width = this.getWidth();
		int rowHeaderWidth = this.rowHeader.getWidth();
		int colHeaderHeight = this.colHeader.getHeight();
		Rectangle viewport = this.viewport;
		((CalcViewerActivity) this.getContext()).updateVisibleArea();
		viewport.x = 0;
		viewport.y = 0;
		viewport.width = width - rowHeaderWidth;
		viewport.height = height - colHeaderHeight;
	}
	/**
	 * Zooms in code around a point (x, y) given in pane coordinates. It records the pivot as a
	 * pinch would, then sends "pivotZoomStarted" and "pivotZoomAdjusted" at once, so one call
	 * performs the whole zoom.
	 */
	public final void startPivotZoom(int x, int y, float zoomScale, float zoom) {

		SheetScrollLayout layout = this.layout;
		if (pivotZoom == null) {
			pivotZoom = new CellMetrics();
		}

		CellMetrics metrics = this.pivotZoom;
		metrics.zoom = zoomScale;
		metrics.focusX = this.rowHeader.getWidth() + x;
		this.pivotZoom.focusY = this.colHeader.getHeight() + y;
		// Flags 3 select the bottom-right scrolling pane, whatever the point.
		this.pivotZoom.paneFlags = 3;
		if (!this.activeSheet.isFrozen()) {
			boolean rtl = this.activeSheet.isRightToLeft();
			float fx = (float) x;
			float fxAdj = rtl ? SheetUtils.mirrorX(fx, 0, this.getWidth()) : fx;
			float fy = (float) y;

			CellKey colHit = layout.locateColumn(this.pivotZoom.paneFlags, (int) fxAdj);
			CellKeyAlt rowHit = layout.locateRow(this.pivotZoom.paneFlags, (int) fy);

			CellMetrics target = this.pivotZoom;
			int col = target.column = colHit.row;
			target.row = rowHit.row;
			int colWidth = layout.getColumnPixels(col, false);
			int rowHeight = layout.getRowPixels(rowHit.row, false);
			CellMetrics offsets = this.pivotZoom;
			offsets.columnOffset = colWidth > 0 ? (int) ((colHit.col << 10) / colWidth + 0.5) : 0;
			offsets.rowOffset = rowHeight > 0 ? (int) ((rowHit.col << 8) / rowHeight + 0.5) : 0;
		}

		this.notifyEvent(this.eventBuilder.update("pivotZoomStarted", (Object) null, this.pivotZoom));
		this.notifyEvent(this.eventBuilder.update("pivotZoomAdjusted", (Object) null, Float
				.valueOf(zoom)));
	}
	
	/**
	 * Passes the same listener to the nine children that send events: four panes, four row and
	 * column headers and the corner header.
	 */
	public void setEventNotifier(ChartChangeListener notifier) {

		this.eventNotifier = notifier;
		this.frozenRowHeader.setEventNotifier(notifier);
		this.rowHeader.setEventNotifier(notifier);
		this.frozenColHeader.setEventNotifier(notifier);
		this.colHeader.setEventNotifier(notifier);
		this.paneTopLeft.setEventNotifier(notifier);
		this.paneTopRight.setEventNotifier(notifier);
		this.paneBottomLeft.setEventNotifier(notifier);
		this.paneBottomRight.setEventNotifier(notifier);
		this.sheetHeader.setEventNotifier(notifier);
	}
	
	/**
	 * Null or unchanged finders are ignored. Otherwise the finder and the nearest view containing
	 * both it and this view are stored.
	 */
	public void setFinder(FinderView finder) {
		if (finder != null && finder != this.finder) {
			this.finder = finder;
			this.finderHost = ViewUtils.findCommonParent(this, finder);
		}
	}

	/**
	 * Toggles freezing whatever the argument: a frozen sheet is unfrozen and has bit 0x800 of its
	 * view flags cleared. An unfrozen sheet is frozen either at the active cell or in the middle
	 * of the visible area.
	 */
	public void setFreezePanes(boolean freeze) {

		CVSheet sheet = this.activeSheet;
		if (sheet.isFrozen()) {
			sheet.setFrozenPane(false, 0, 0);
			sheet.viewFlags &= ~0x800;
		} else {
			SheetSelection selection = sheet.getSelection();
			int activeRow = selection.getActiveRow();
			int activeCol = selection.getActiveCol();
			// Freeze at the active cell only while the selection lies inside the visible panes
			checkVisible: {
				// Freezing at the active cell requires that the cell is not the first cell of the
				// sheet and that the current range lies within the rows and columns now on screen.
				// Each check uses the frozen pools when frozen rows or columns exist.
				if (activeRow != 0 || activeCol != 0) {
					SheetScrollLayout layout = this.layout;
					CellRange range = selection.getCurrentRange();
					int firstRow = range.firstRow;
					int lastRow = range.lastRow;
					short firstCol = range.firstCol;
					short lastCol = range.lastCol;
					if (layout.hasFrozenRows) {
						ObjectPool rows = layout.rowPools[0];
						if (firstRow < ((ViewPoolItem) rows.items[0]).index
								|| lastRow > ((ViewPoolItem) rows.getLast()).index) {
							break checkVisible;
						}
						if (layout.hasFrozenColumns) {
							if (firstCol < ((SheetPoolItem) layout.columnPools[0].items[0]).index
									|| lastCol > ((SheetPoolItem) layout.columnPools[0].getLast()).index) {
								break checkVisible;
							}
						} else {
							ObjectPool cols = layout.columnPools[1];
							if (firstCol < ((SheetPoolItem) cols.items[0]).index
									|| lastCol > ((SheetPoolItem) cols.getLast()).index) {
								break checkVisible;
							}
						}
					} else {
						ObjectPool rows = layout.rowPools[1];
						if (firstRow < ((ViewPoolItem) rows.items[0]).index
								|| lastRow > ((ViewPoolItem) rows.getLast()).index) {
							break checkVisible;
						}
						if (layout.hasFrozenColumns) {
							if (firstCol < ((SheetPoolItem) layout.columnPools[0].items[0]).index
									|| lastCol > ((SheetPoolItem) layout.columnPools[0].getLast()).index) {
								break checkVisible;
							}
						} else {
							ObjectPool cols = layout.columnPools[1];
							if (firstCol < ((SheetPoolItem) cols.items[0]).index
									|| lastCol > ((SheetPoolItem) cols.getLast()).index) {
								break checkVisible;
							}
						}
					}
					// When the split already sits at the active cell, the code falls through and
					// freezes at the middle instead.
					if (sheet.splitY != selection.getActiveRow()
							|| sheet.splitX != selection.getActiveCol()) {
						sheet.setFrozenPane(true, activeCol, activeRow);
						this.bindSheet(sheet);
						this.requestLayout();
						return;
					}
				}
			}
			// Otherwise freeze at the middle of the scrolling pane
			SheetScrollLayout layout = this.layout;
			ObjectPool cols = layout.columnPools[1];
			ObjectPool rows = layout.rowPools[1];
			// The middle of the visible scrolling pane is used. Visible columns 10..30 and rows
			// 100..140 give a freeze at column 20, row 120.
			Point point = new Point((((SheetPoolItem) cols.items[0]).index + ((SheetPoolItem) cols.getLast()).index) / 2,
					(((ViewPoolItem) rows.items[0]).index + ((ViewPoolItem) rows.getLast()).index) / 2);
			sheet.setFrozenPane(true, point.x, point.y);
		}

		this.bindSheet(sheet);
		this.requestLayout();
	}
	
	public void setSelectionMode(boolean selectionMode) {
	    this.selectionMode = selectionMode;
	}
	
	/**
	 * All four panes are pointed at the same shape list, so a selection shows in whichever pane
	 * the shapes appear.
	 */
	public void setShapeTrackerTarget(ShapeList shapes) {
	    ((ShapeSelectionTracker) this.paneTopLeft.getShapeTracker()).setTarget(shapes);
	    ((ShapeSelectionTracker) this.paneTopRight.getShapeTracker()).setTarget(shapes);
	    ((ShapeSelectionTracker) this.paneBottomLeft.getShapeTracker()).setTarget(shapes);
	    ((ShapeSelectionTracker) this.paneBottomRight.getShapeTracker()).setTarget(shapes);
	}
	
	public final ShapeList getDrawingShapes() {
	    return ((CalcViewerActivity)this.getContext()).getSelectedShapes();
	}
	
	/**
	 * Stores the clamped zoom on the active sheet. Invalid values throw IllegalArgumentException
	 * through clampZoom.
	 */
	public void setZoomFactor(float factor) {
		this.activeSheet.setZoomValue(this.clampZoom(factor));
	}
	
	/**
	 * Rejects zero, negative, positive-infinite and NaN zooms. For example, 0 or -1 throws, while
	 * 0.25 passes.
	 */
	private static void checkZoom(float zoom) {
		if (zoom <= 0.0F || zoom == Float.POSITIVE_INFINITY || Float.isNaN(zoom)) {
			throw new IllegalArgumentException("invalid zoom value: " + zoom);
		}
	}

	/**
	 * Both limits must be valid zooms and min must not exceed max. Equal limits are allowed and
	 * fix the zoom at that value.
	 */
	public void setZoomLimits(float min, float max) {
	    checkZoom(min);
	    checkZoom(max);
	    if(min > max) {
	      throw new IllegalArgumentException("min value greater than max value: " + min + " > " + max);
	    } else {
	      this.minZoom = min;
	      this.maxZoom = max;
	    }
	  }

	/**
	 * True from "pivotZoomStarted" until "pivotZoomAdjusted". While it is true, propertyChange
	 * neither applies nor passes on plain "zoom" events.
	 */
	private boolean pivotZoomActive = false;
	public float zoomScale;

}
