/*
 * Maps between pixel positions and sheet cells for a two-pane sheet view and keeps that mapping
 * current as the view scrolls and zooms. Each axis has one anchor per pane, holding the first
 * visible index and how many pixels of it are scrolled past, plus a pool listing the visible
 * columns or rows with their pixel sizes. All sizes come from the sheet's row records and column
 * size table, scaled by the density field, which holds the zoom scale. Scroll commands store a
 * delta in movePoint and send a "movedBy" event through bookView. propertyChange handles that
 * event with applyScrollDelta, which moves the scrolling anchors, refills the pools and writes the
 * new top-left cell back to the sheet. Every method reads sheet, so attach has to run before any
 * other call.
 */
package com.fenvidor.android.calc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.ViewConfiguration;


import com.tf.cvcalc.doc.AnchorRect;
import com.tf.cvcalc.doc.ChartRangeBounds;
import com.tf.cvcalc.doc.ChartSeriesValues;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ColumnSizeTable;
import com.tf.cvcalc.doc.SeriesBounds;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.StyledRow;
import com.tf.drawing.ChildBounds;

import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.BlockRangeIterator;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.CellRange;

import com.tf.spreadsheet.doc.DimensionModel;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.FontTable;
import com.tf.spreadsheet.doc.util.MathUtil;
import com.tf.spreadsheet.doc.util.UnitConverter;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.util.CalcUtils;
import com.fenvidor.android.calc.view.data.SheetPool;
import com.fenvidor.android.calc.view.data.SheetPoolItem;
import com.fenvidor.android.calc.view.data.ViewPool;
import com.fenvidor.android.calc.view.data.ViewPoolItem;
import com.fenvidor.android.calcchart.util.CVMutableEvent;
import com.fenvidor.android.calcchart.view.data.CellKey;
import com.fenvidor.android.calcchart.view.data.CellKeyAlt;
import com.fenvidor.android.calcchart.view.util.PaintUtils;
import com.fenvidor.android.drawing.view.ShapePaints;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import juvu.awt.Point;
import juvu.awt.Rectangle;

/**
 * Tracks the scroll position of a sheet view and keeps the pools of visible rows and columns
 * for the frozen (index 0) and scrolling (index 1) panes.
 */
public final class SheetScrollLayout implements PropertyChangeListener {
  /**
   * Set in attach from sheet.isProtectedSheet(). It is read only by outlinePixels.
   */
  private boolean rightToLeft;
  /**
   * attach sets this to the total pixel width of columns 0 through columnExtent. setZoomScale
   * multiplies it by the ratio of the new scale to the old one.
   */
  int scrollOffsetX;
  int scrollOffsetY;
  /**
   * Last used column, never below 0. attach sets it. cellData and cellContent events only raise
   * it.
   */
  private int columnExtent;
  BookView bookView;
  /**
   * Upper bound for column lookups, pool fills and anchor clamping. It is taken from
   * sheet.getMaxColumnCount().
   */
  private int maxColumnIndex;
  /**
   * Pixel width at the current scale for any column that has no entry in the size table.
   * outlinePixels returns it for a null range.
   */
  private short defaultRowHeight;
  /**
   * Last used row. It also becomes maxRowIndex when defaultColumnWidth is not positive, and it
   * bounds the forward walk in updateRowKey.
   */
  private int frozenRowCount;
  /**
   * Pixel height at the current scale for rows with no stored Row, or whose stored height is
   * negative. Computed from sheet.getRowHeight() twips times density, rounded.
   */
  private short defaultColumnWidth;
  CVSheet sheet;
  /**
   * Minimum indent of default-font text at size 1. updateFrozenLayout scales it into touchSlop.
   */
  private float textHeight;
  /**
   * splitY when the sheet is frozen, otherwise 0. With frozen rows, row indices below this belong
   * to pane 0.
   */
  int frozenRowSection;
  int frozenColumnSection;
  /**
   * Pixel width of the frozen columns from the sheet's left column up to the split. smoothScrollTo
   * adds it to leadingColumnsWidth to find horizontal targets it will not move to.
   */
  int frozenColumnsWidth;
  int frozenRowsHeight;
  int leadingColumnsWidth;
  int leadingRowsHeight;
  /**
   * Holds {first frozen row, split row}, or {0, 0} without frozen rows. updateFrozenLayout turns
   * these into rowPixelBase.
   */
  private int[] frozenRowBounds;
  private int[] frozenColumnBounds;
  /**
   * Absolute pixel start of each entry of frozenColumnBounds. Index 1 is the smallest origin
   * computeColumnKey allows for the scrolling pane.
   */
  int[] columnPixelBase;
  int[] rowPixelBase;
  /**
   * Absolute pixel of each pane's left edge. It stays -1 until resetScrollKeys or setZoomScale
   * sets it. Scroll deltas are measured against index 1.
   */
  public int[] viewOriginX;
  public int[] viewOriginY;
  /**
   * Extent in pixels that each pane's column pool was last filled for. getColumnPool refills a
   * pool only when asked for a different extent, so setting these to 0 forces a refill.
   */
  int[] columnOffsets;
  int[] rowOffsets;
  float flingVelocityX;
  float flingVelocityY;
  /**
   * Set by a "pivotZoomStarted" event. The "pivotZoomAdjusting" and "pivotZoomAdjusted" events
   * read it without a null check, so the start event must arrive first.
   */
  private CellMetrics pivotZoomInfo;
  /**
   * One event object reused by every scroll command. Each command overwrites it and movePoint
   * before sending, so both carry only the latest delta.
   */
  CVMutableEvent mutableEvent;
  Point movePoint;
  FlingScroller flingScroller;
  /**
   * Hit tolerance in pixels for findColumnAt and findRowAt. It is 5 times the display density from
   * the Context constructor, or 10 from the sheet-only constructor.
   */
  private int flingThreshold;
  /**
   * Current zoom scale. Every twips-to-pixel and column-width conversion multiplies by it.
   */
  float density;
  float touchSlop;
  boolean hasFrozenRows;
  boolean hasFrozenColumns;
  int maxRowIndex;
  /**
   * Per pane, the visible rows in order. Each item's index is a row number and its position is
   * that row's pixel height. Size is the number of valid items.
   */
  ViewPool[] rowPools;
  SheetPool[] columnPools;
  /**
   * Per pane, row holds the first visible index and col holds the pixels of that index already
   * scrolled above the pane edge. columnKeys uses the same two fields for columns.
   */
  CellKeyAlt[] rowKeys;
  CellKey[] columnKeys;
  /**
   * True when (maxColumnIndex - columnExtent) * defaultRowHeight + scrollOffsetX is at most 0.
   * atBottomEdge applies the same formula to rows.
   */
  boolean atRightEdge;
  boolean atBottomEdge;
  /**
   * These three caches are emptied by attach and by cellData or cellContent events.
   */
  SparseArray<SeriesBounds> seriesCache;
  SparseArray<ChartRangeBounds> rangeCache;
  SparseArray<ChartSeriesValues> valuesCache;

  /**
   * Creates empty pools and -1 origins, and measures the default text height. The context is cast
   * to Activity to read display metrics. With density 2.0, flingThreshold becomes 10 pixels.
   */
  public SheetScrollLayout(Context context) {
    this.movePoint = new Point();
    this.mutableEvent = new CVMutableEvent((Object)this);
    this.rowPools = new ViewPool[]{new ViewPool(), new ViewPool()};
    this.columnPools = new SheetPool[]{new SheetPool(), new SheetPool()};
    this.rowKeys = new CellKeyAlt[]{new CellKeyAlt(), new CellKeyAlt()};
    this.columnKeys = new CellKey[]{new CellKey(), new CellKey()};
    this.frozenRowBounds = new int[]{0, 0};
    this.frozenColumnBounds = new int[]{0, 0};
    this.columnPixelBase = new int[]{0, 0};
    this.rowPixelBase = new int[]{0, 0};
    this.viewOriginX = new int[]{-1, -1};
    this.viewOriginY = new int[]{-1, -1};
    this.columnOffsets = new int[]{0, 0};
    this.rowOffsets = new int[]{0, 0};
    this.flingVelocityX = 0.0f;
    this.flingVelocityY = 0.0f;
    this.pivotZoomInfo = null;
    // Text size is the default font's point size converted to pixels at scale 1. textHeight
    // therefore does not depend on zoom.
    Paint paint = ShapePaints.createTextPaint();
    paint.setAntiAlias(true);
    paint.setTextSize(CellFont.pointsToPixels(FontTable.DEFAULT_INDEX, 1.0f));
    this.textHeight = PaintUtils.getMinIndent(paint, 1.0f);
    this.seriesCache = new SparseArray<>();
    this.rangeCache = new SparseArray<>();
    this.valuesCache = new SparseArray<>();
    DisplayMetrics disp = new DisplayMetrics();
    ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(disp);
    this.flingThreshold = (int)(disp.density * 5.0f);
  }

  /**
   * Returns a column's left edge in view pixels for getRangeRect, clamped to the visible span.
   * Columns at or before the anchor give the pane start, and columns past the last pooled item
   * give the pane end. Example: scroll anchor column 4 with offset 10, all columns 64 wide, column
   * 6: delta = -10 + 128 = 118, returned as columnOffsets[0] + 118.
   */
  private int columnPixelFromPane(int column) {
    if (column < this.frozenColumnSection) {
      CellKey frozenAnchor = this.columnKeys[0];
      if (column <= frozenAnchor.row) return 0;
      int delta = this.getRowSpanDelta(column, frozenAnchor.row, frozenAnchor.col);
      if (delta <= 0) return 0;
      return delta;
    }
    // Scrolling-pane columns start where the frozen pane's extent, columnOffsets[0], ends.
    CellKey scrollAnchor = this.columnKeys[1];
    if (column <= scrollAnchor.row) {
      return this.columnOffsets[0];
    }
    SheetPool scrollPool = this.columnPools[1];
    // getLast is read only when the pool has items.
    if (scrollPool.size > 0) {
      SheetPoolItem lastItem = (SheetPoolItem)scrollPool.getLast();
      if (column > lastItem.index) return this.columnOffsets[0] + this.columnOffsets[1];
    }
    // A column before the anchor gives a negative delta, which is clamped to the pane start.
    int delta = this.getRowSpanDelta(column, scrollAnchor.row, scrollAnchor.col);
    if (delta <= 0) {
      delta = 0;
    }
    return this.columnOffsets[0] + delta;
  }

  /**
   * Row version of columnPixelFromPane. It measures with getColumnSpanDelta against rowKeys and
   * clamps to rowOffsets.
   */
  private int rowPixelFromPane(int row) {
    if (row < this.frozenRowSection) {
      CellKeyAlt frozenRowAnchor = this.rowKeys[0];
      if (row <= frozenRowAnchor.row) return 0;
      int delta = this.getColumnSpanDelta(row, frozenRowAnchor.row, frozenRowAnchor.col);
      if (delta <= 0) return 0;
      return delta;
    }
    CellKeyAlt scrollRowAnchor = this.rowKeys[1];
    if (row <= scrollRowAnchor.row) {
      return this.rowOffsets[0];
    }
    ViewPool scrollRowPool = this.rowPools[1];
    if (scrollRowPool.size > 0) {
      ViewPoolItem lastItem = (ViewPoolItem)scrollRowPool.getLast();
      if (row > lastItem.index) return this.rowOffsets[0] + this.rowOffsets[1];
    }
    int delta = this.getColumnSpanDelta(row, scrollRowAnchor.row, scrollRowAnchor.col);
    if (delta <= 0) {
      delta = 0;
    }
    return this.rowOffsets[0] + delta;
  }

  /**
   * Handles "movedBy". It moves the scrolling pane by dx, dy pixels, keeping the current extents,
   * then copies the new first visible column and row back into the sheet. In a right-to-left sheet
   * the horizontal delta is subtracted from the origin, not added.
   */
  private void applyScrollDelta(int dx, int dy) {
    if (dx != 0) {
      int extent;
      int position;
      if (this.sheet.isRightToLeft()) {
        extent = this.columnOffsets[1];
        position = this.viewOriginX[1] - dx;
      } else {
        extent = this.columnOffsets[1];
        position = this.viewOriginX[1] + dx;
      }
      // computeColumnKey takes an absolute origin, while updateRowKey below takes a relative
      // delta.
      this.computeColumnKey(1, extent, position);
    }
    if (dy != 0) {
      this.updateRowKey(2, this.rowOffsets[1], dy);
    }
    // The sheet's getFirstRow value is compared with the new first column. The sheet is written
    // only when the two differ: colLeft is set directly when columns are frozen, otherwise
    // setLeftColNoEvent is called.
    int current = this.sheet.getFirstRow();
    int target = this.columnKeys[1].row;
    if (current != target) {
      if (this.hasFrozenColumns) {
        this.sheet.colLeft = target;
      } else {
        this.sheet.setLeftColNoEvent(target);
      }
    }
    // Same write-back for rows. getLastRow is compared with the new top row, then rowTop or
    // setTopRowNoEvent is used.
    if ((current = this.sheet.getLastRow()) == (target = this.rowKeys[1].row)) return;
    if (this.hasFrozenRows) {
      this.sheet.rowTop = target;
      return;
    }
    this.sheet.setTopRowNoEvent(target);
  }

  /**
   * Returns a column's left edge in view pixels across both panes. Frozen columns are measured
   * from the frozen anchor. Other columns add the visible frozen width to their distance from the
   * scrolling anchor. Example: frozen anchor column 0 with offset 0, split at 2, scroll anchor
   * column 5 with offset 0, widths 64: column 7 gives 128 + 128 = 256.
   */
  public final int getColumnPixel(int column) {
    if (this.hasFrozenColumns) {
      if (column < this.frozenColumnSection) {
        return this.columnPixel(column);
      }
      CellKey frozenScrollAnchor = this.columnKeys[0];
      // The visible frozen width starts at minus the frozen anchor's offset, then adds the columns
      // from that anchor up to the split.
      int start = -frozenScrollAnchor.col;
      int frozenWidth = this.sumColumnPixels(frozenScrollAnchor.row, this.frozenColumnSection - 1, false);
      CellKey cellKey = this.columnKeys[1];
      return this.getRowSpanDelta(column, cellKey.row, cellKey.col) + (start + frozenWidth);
    }
    return this.columnPixel(column);
  }

  /**
   * With frozen columns, 1 ^ 1 selects pane 0, so this returns the frozen pane's first column;
   * without them it returns the scrolling pane's first column.
   */
  public final int getLeftColumn() {
    CellKey cellKey = this.columnKeys[1 ^ (this.hasFrozenColumns ? 1 : 0)];
    return cellKey.row;
  }

  public final int getTopRow() {
    CellKeyAlt cellKey = this.rowKeys[1 ^ (this.hasFrozenRows ? 1 : 0)];
    return cellKey.row;
  }

  /**
   * Last column in the pool selected the same way as getLeftColumn. It returns 0 if reading the
   * last item throws.
   */
  public final int getLastVisibleColumn() {
    try {
      SheetPool scrollPool = this.columnPools[1 ^ (this.hasFrozenColumns ? 1 : 0)];
      SheetPoolItem scrollItem = (SheetPoolItem)scrollPool.getLast();
      return scrollItem.index;
    }
    catch (Exception exception) {
      return 0;
    }
  }

  /**
   * Returns the signed pixel distance from the anchor of the column pane picked by bit 0 of pane
   * to the left edge of column. Negative values mean the column starts before the anchor.
   */
  public final int getColumnWidthFor(int pane, int column) {
    CellKey cellKey = this.columnKeys[1 & (pane & 1)];
    return this.getRowSpanDelta(column, cellKey.row, cellKey.col);
  }

  /**
   * Bit 1 of pane picks the row pane: (pane & 2) >> 1 gives 0 or 1. It returns the signed distance
   * from that pane's anchor to the row's top edge.
   */
  public final int getRowHeightFor(int pane, int row) {
    CellKeyAlt cellKey = this.rowKeys[1 & (pane & 2) >> 1];
    return this.getColumnSpanDelta(row, cellKey.row, cellKey.col);
  }

  /**
   * Scrolls up by the scrolling pane's height less 30 pixels; an extent of 800 gives -770. The
   * delta is sent as a "movedBy" event through bookView.
   */
  public final void scrollUp() {
    this.movePoint.x = 0;
    this.movePoint.y = -(this.rowOffsets[1] - 30);
    this.bookView.notifyEvent(this.mutableEvent.set(this, "movedBy", (Object)null, (Object)this.movePoint));
  }

  public final void scrollDown() {
    this.movePoint.x = 0;
    this.movePoint.y = this.rowOffsets[1] - 30;
    this.bookView.notifyEvent(this.mutableEvent.set(this, "movedBy", (Object)null, (Object)this.movePoint));
  }

  /**
   * Builds the same empty state as the Context constructor without reading display metrics.
   * flingThreshold is fixed at 10 pixels, then attach runs.
   */
  public SheetScrollLayout(CVSheet sheet, float zoomScale) {
    this.movePoint = new Point();
    this.mutableEvent = new CVMutableEvent((Object)this);
    this.rowPools = new ViewPool[]{new ViewPool(), new ViewPool()};
    this.columnPools = new SheetPool[]{new SheetPool(), new SheetPool()};
    this.rowKeys = new CellKeyAlt[]{new CellKeyAlt(), new CellKeyAlt()};
    this.columnKeys = new CellKey[]{new CellKey(), new CellKey()};
    this.frozenRowBounds = new int[]{0, 0};
    this.frozenColumnBounds = new int[]{0, 0};
    this.columnPixelBase = new int[]{0, 0};
    this.rowPixelBase = new int[]{0, 0};
    this.viewOriginX = new int[]{-1, -1};
    this.viewOriginY = new int[]{-1, -1};
    this.columnOffsets = new int[]{0, 0};
    this.rowOffsets = new int[]{0, 0};
    this.flingVelocityX = 0.0f;
    this.flingVelocityY = 0.0f;
    this.pivotZoomInfo = null;
    Paint paint = ShapePaints.createTextPaint();
    paint.setAntiAlias(true);
    paint.setTextSize(CellFont.pointsToPixels(FontTable.DEFAULT_INDEX, 1.0f));
    this.textHeight = PaintUtils.getMinIndent(paint, 1.0f);
    this.seriesCache = new SparseArray<>();
    this.rangeCache = new SparseArray<>();
    this.valuesCache = new SparseArray<>();
    new DisplayMetrics();
    this.flingThreshold = 10;
    this.attach(this.bookView, sheet, zoomScale);
  }

  /**
   * Signed pixel distance from the anchor's visible start to column's left edge. Example: anchor
   * column 3 with offset 20, widths 64: column 3 gives -20, column 5 gives -20 + 128 = 108, column
   * 2 gives -20 - 64 = -84.
   */
  public final int getRowSpanDelta(int column, int anchorColumn, int anchorOffset) {
    int delta = -anchorOffset;
    if (column > anchorColumn) {
      delta += this.sumColumnPixels(anchorColumn, column - 1, false);
    } else if (column < anchorColumn) {
      delta -= this.sumColumnPixels(column, anchorColumn - 1, false);
    }
    return delta;
  }

  /**
   * Row version of getColumnPixel: frozen rows are measured from the frozen anchor; other rows add
   * the visible frozen height to their distance from the scrolling anchor.
   */
  public final int getRowPixel(int row) {
    if (this.hasFrozenRows) {
      if (row < this.frozenRowSection) {
        return this.rowPixel(row);
      }
      CellKeyAlt frozenRowAnchor = this.rowKeys[0];
      int start = -frozenRowAnchor.col;
      int frozenHeight = this.sumRowPixels(frozenRowAnchor.row, this.frozenRowSection - 1, false);
      CellKeyAlt cellKey = this.rowKeys[1];
      return this.getColumnSpanDelta(row, cellKey.row, cellKey.col) + (start + frozenHeight);
    }
    return this.rowPixel(row);
  }

  /**
   * Distance from the owning pane's anchor only. Unlike getColumnPixel, it adds no frozen width
   * for scrolling-pane columns.
   */
  public final int columnPixel(int column) {
    int pane = this.hasFrozenColumns && column < this.frozenColumnSection ? 0 : 1;
    CellKey cellKey = this.columnKeys[pane];
    return this.getRowSpanDelta(column, cellKey.row, cellKey.col);
  }

  public final int rowPixel(int row) {
    int pane = this.hasFrozenRows && row < this.frozenRowSection ? 0 : 1;
    CellKeyAlt cellKey = this.rowKeys[pane];
    return this.getColumnSpanDelta(row, cellKey.row, cellKey.col);
  }

  /** Returns the column whose right border lies near {@code x}, or -1. */
  public final int findColumnAt(int pane, int x) {
    int index = (pane & 1) != 0 ? 1 : 0;
    // start is the pane's left edge in pane pixels: minus the anchor's scrolled-off offset.
    int start = -this.columnKeys[index].col;
    if (x >= 0) {
      SheetPool sheetPool = this.columnPools[index];
      if (sheetPool.size <= 0) {
        return 0;
      }
      SheetPoolItem first = (SheetPoolItem)sheetPool.items[0];
      int column = first.index;
      // The first visible column's left border is the previous column's right border. An x within
      // two thresholds of it returns that previous column.
      if (column > 0) {
        int threshold = this.flingThreshold;
        if (threshold * 2 + x > start && x - threshold * 2 < start) {
          return column - 1;
        }
      }
      // edge tracks the right border of column; column and nextColumn advance together.
      int edge = start + first.position;
      int nextColumn = column;
      for (; column < this.sheet.getMaxColumnCount(); column++) {
        double position = x;
        int threshold = this.flingThreshold;
        double edgePosition = edge;
        // Within 1.5 thresholds of a border, the inner loop steps over following columns whose
        // right edges still lie within one threshold of x, such as zero-width hidden columns at
        // the same spot. It then returns the column before where it stopped.
        if (threshold * 1.5 + position > edgePosition && position - threshold * 1.5 < edgePosition) {
          while (this.flingThreshold + x > edge) {
            nextColumn++;
            edge += this.getColumnPixels(nextColumn, false);
            column++;
          }
          return column - 1;
        }
        // An x more than one threshold left of the current border lies inside a column, away from
        // any border, so there is no hit.
        if (threshold + x < edge) {
          return -1;
        }
        nextColumn++;
        edge += this.getColumnPixels(nextColumn, false);
      }
    }
    return -1;
  }

  /** Returns the row whose bottom border lies near {@code y}, or -1. */
  public final int findRowAt(int pane, int y) {
    // Same search as findColumnAt along the row axis. Here both border checks use one threshold
    // instead of 1.5.
    int index = (pane & 2) != 0 ? 1 : 0;
    int start = -this.rowKeys[index].col;
    if (y >= 0) {
      ViewPool viewPool = this.rowPools[index];
      if (viewPool.size <= 0) {
        return 0;
      }
      ViewPoolItem first = (ViewPoolItem)viewPool.items[0];
      int row = first.index;
      if (row > 0) {
        int threshold = this.flingThreshold;
        if (threshold * 2 + y > start && y - threshold * 2 < start) {
          return row - 1;
        }
      }
      int edge = start + first.position;
      int nextRow = row;
      for (; row < this.sheet.getMaxRowCount(); row++) {
        int threshold = this.flingThreshold;
        // Within one threshold of a bottom border, rows whose bottom edges also lie within the
        // threshold, such as hidden rows, are stepped over before returning.
        if (threshold + y > edge && y - threshold < edge) {
          while (this.flingThreshold + y > edge) {
            nextRow++;
            edge += this.getRowPixels(nextRow, false);
            row++;
          }
          return row - 1;
        }
        if (threshold + y < edge) {
          return -1;
        }
        nextRow++;
        edge += this.getRowPixels(nextRow, false);
      }
    }
    return -1;
  }

  /**
   * Scrolls left by one column and sends the delta as a "movedBy" event.
   */
  public final void scrollLeft() {
    CellKey cellKey = this.columnKeys[1];
    int column = cellKey.row;
    int offset = cellKey.col;
    // When the anchor column is fully shown, the move is the width of the nearest earlier column
    // with a non-zero width, so hidden columns are passed over. At column 0 the loop does not run
    // and the move is 0.
    if (offset <= 0) {
      this.movePoint.x = 0;
      for (int previous = column - 1; previous >= 0; previous--) {
        this.movePoint.x = -this.getColumnPixels(previous, false);
        if (this.movePoint.x != 0) {
          break;
        }
      }
    } else {
      // A partly scrolled anchor column is first revealed fully: an offset of 20 gives a move of
      // -20.
      this.movePoint.x = -offset;
    }
    this.movePoint.y = 0;
    this.bookView.notifyEvent(this.mutableEvent.update("movedBy", (Object)null, (Object)this.movePoint));
  }

  /**
   * Scrolls right by what remains visible of the anchor column. A width of 64 with an offset of 20
   * moves 44 pixels.
   */
  public final void scrollRight() {
    CellKey cellKey = this.columnKeys[1];
    int column = cellKey.row;
    int offset = cellKey.col;
    int width = this.getColumnPixels(column, false);
    if (offset > 0) {
      width -= offset;
    }
    this.movePoint.x = width;
    this.movePoint.y = 0;
    this.bookView.notifyEvent(this.mutableEvent.update("movedBy", (Object)null, (Object)this.movePoint));
  }

  /**
   * Converts an absolute target into a delta from the scrolling pane's origin and sends it as a
   * "movedBy" event.
   */
  public final void scrollToPixel(int x, int y) {
    this.movePoint.x = x - this.viewOriginX[1];
    this.movePoint.y = y - this.viewOriginY[1];
    this.bookView.notifyEvent(this.mutableEvent.update("movedBy", (Object)null, (Object)this.movePoint));
  }

  /**
   * Moves the scrolling anchors directly so the pane starts at the given cell's top-left corner.
   * It sends no event and does not write back to the sheet. Columns are set by absolute origin,
   * rows by the delta from the current origin.
   */
  public final void snapToPosition(int row, int column) {
    int x = this.columnOffsetPixels(column, false);
    int y = this.rowOffsetPixels(row, false);
    if (x != this.viewOriginX[1]) {
      int extent;
      int position;
      if (this.sheet.isRightToLeft()) {
        extent = this.columnOffsets[1];
        position = x;
      } else {
        extent = this.columnOffsets[1];
        position = x;
      }
      this.computeColumnKey(1, extent, position);
    }
    if (y == this.viewOriginY[1]) return;
    this.updateRowKey(2, this.rowOffsets[1], y - this.viewOriginY[1]);
  }

  /**
   * False before attach creates the scroller; otherwise true while it runs.
   */
  public final boolean hasMovingPane() {
    FlingScroller flingScroller1 = this.flingScroller;
    if (flingScroller1 == null) return false;
    return flingScroller1.isRunning();
  }

  public SheetScrollLayout(BookView bookView, CVSheet sheet, float zoomScale) {
    this(bookView.getContext());
    this.attach(bookView, sheet, zoomScale);
  }

  /**
   * Total pixel height of rows first through last. Rows without a stored Row, and negative
   * indices, count at defaultColumnWidth.
   */
  public final int sumRowPixels(int first, int last, boolean includeHidden) {
    int total = 0;
    // An empty range sums to 0.
    if (first > last) {
      return 0;
    }
    // A single row goes through getRowPixels, so a hidden row gives 0 unless includeHidden is set.
    if (first == last) {
      return this.getRowPixels(first, includeHidden);
    }
    short rowHeight = this.defaultColumnWidth;
    // A range ending at or before row 0 counts every index at the default height.
    if (last <= 0) {
      return (last - first + 1) * rowHeight;
    }
    // Negative indices count at default height; the sum then continues from row 0.
    if (first < 0) {
      total = -first * rowHeight;
      first = 0;
    }
    if (first > 1000 || last > 1000) {
      // Large ranges only walk the rows that are actually stored.
      BlockRangeIterator iterator = this.sheet.createSimpleRangeIterator(first, last);
      // first now marks the last row already counted, so gap counts the absent rows between it and
      // the next stored row. Example: rows 1000 to 1005 with only row 1002 stored: gap 2 for rows
      // 1000 and 1001, then row 1002, then 3 default rows after the loop.
      first--;
      while (iterator.advance()) {
        Row cell2 = iterator.currentCell;
        int rowIndex = iterator.getPosition();
        if (rowIndex > last) {
          break;
        }
        int gap = rowIndex - first - 1;
        if (gap > 0) {
          total += gap * rowHeight;
        }
        total += this.cellPixels(cell2, includeHidden);
        if (rowIndex > first) {
          first = rowIndex;
        }
      }
      // Rows after the last stored row up to last are added at the default height.
      if (first < last) {
        total = (last - first) * rowHeight + total;
      }
      return total;
    }
    // Small ranges look up each row directly.
    for (; first <= last; first++) {
      StyledRow styledRow = this.sheet.getRow(first);
      if (styledRow != null) {
        total += this.cellPixels(styledRow, includeHidden);
      } else {
        total += rowHeight;
      }
    }
    return total;
  }

  /**
   * Row version of getRowSpanDelta: a signed pixel distance from the anchor's visible start to
   * row's top edge.
   */
  public final int getColumnSpanDelta(int row, int anchorRow, int anchorOffset) {
    int delta = -anchorOffset;
    if (row > anchorRow) {
      delta += this.sumRowPixels(anchorRow, row - 1, false);
    } else if (row < anchorRow) {
      delta -= this.sumRowPixels(row, anchorRow - 1, false);
    }
    return delta;
  }

  /**
   * Returns the row under pane pixel y, clamped to 0 through maxRowIndex. It returns 0 for an
   * empty pool. A y exactly on a bottom edge belongs to the upper row.
   */
  public final int findRowInPool(int pane, int y) {
    int result = 0;
    int index = (pane & 2) != 0 ? 1 : 0;
    CellKeyAlt cellKey = this.rowKeys[index];
    int row = cellKey.row;
    int edge = -cellKey.col;
    if (y >= 0) {
      ViewPool viewPool = this.rowPools[index];
      int size = viewPool.size;
      if (size <= 0) {
        return 0;
      }
      int itemIndex = 0;
      while (true) {
        int nextIndex = itemIndex + 1;
        ViewPoolItem item = (ViewPoolItem)viewPool.items[itemIndex];
        row = item.index;
        edge += item.position;
        if (nextIndex >= size) {
          // Past the last pooled row, heights keep being added until y is covered. The walk stops
          // when a row's height is 0 and the default height is also 0.
          while (y > edge && (this.getRowPixels(row, false) != 0 || this.defaultColumnWidth != 0)) {
            row++;
            edge += this.getRowPixels(row, false);
          }
          break;
        }
        if (y <= edge) {
          break;
        }
        itemIndex = nextIndex;
      }
    } else {
      // Negative y walks upward from the anchor. With offset 0, y = -10 and rows 20 high, it stops
      // at the row just above the anchor.
      while (y <= edge) {
        row--;
        edge -= this.getRowPixels(row, false);
      }
    }
    // A negative row gives 0. A row beyond maxRowIndex gives maxRowIndex.
    if (row >= 0) {
      result = this.maxRowIndex;
      if (row <= result) {
        result = row;
      }
    }
    return result;
  }

  /**
   * Column version of findRowInPool: returns the column under pane pixel x, clamped to 0 through
   * the maximum column.
   */
  public final int findColumnInPool(int pane, int x) {
    int maxColumn;
    // With a zero default width, the bound becomes the end of the last size entry, because every
    // column past it adds zero width.
    if (this.defaultRowHeight > 0) {
      maxColumn = this.maxColumnIndex;
    } else {
      maxColumn = this.sheet.getLayoutInfo().getLastRangeEnd();
    }
    int index = (pane & 1) != 0 ? 1 : 0;
    CellKey cellKey = this.columnKeys[index];
    int firstColumn = cellKey.row;
    int edge = -cellKey.col;
    int column;
    // Negative x walks left from the column before the anchor, subtracting widths until the left
    // edge passes x.
    if (x < 0) {
      column = firstColumn - 1;
      while (true) {
        edge -= this.getColumnPixels(column, false);
        if (x > edge) {
          break;
        }
        column--;
      }
    } else {
      SheetPool sheetPool = this.columnPools[index];
      int size = sheetPool.size;
      if (size <= 0) {
        return 0;
      }
      int itemIndex = 0;
      while (true) {
        int nextIndex = itemIndex + 1;
        SheetPoolItem sheetPoolItem = (SheetPoolItem)sheetPool.items[itemIndex];
        column = sheetPoolItem.index;
        edge += sheetPoolItem.position;
        if (nextIndex >= size) {
          while (x > edge && column <= maxColumn) {
            column++;
            edge += this.getColumnPixels(column, false);
          }
          break;
        }
        if (x <= edge) {
          break;
        }
        itemIndex = nextIndex;
      }
    }
    // A negative column gives 0; a column past maxColumn gives maxColumn.
    int result = maxColumn;
    if (column < 0) {
      result = 0;
    } else if (column <= maxColumn) {
      result = column;
    }
    return result;
  }

  /**
   * Scrolls up by about three visible rows. The delta starts at minus the anchor offset, aligning
   * the anchor row, then subtracts up to three earlier non-zero rows. An anchor more than half
   * scrolled off counts as one of the three. Example: offset 30 in a 40-pixel row, earlier rows
   * 20: -30 - 20 - 20 = -70.
   */
  public final void nudgeUp() {
    CellKeyAlt cellKey = this.rowKeys[1];
    int row = cellKey.row;
    int offset = cellKey.col;
    int delta = -offset;
    // count starts at 1 when more than half of the anchor row is already above the edge.
    int count = offset > this.getRowPixels(row, false) / 2 ? 1 : 0;
    for (int previous = row - 1; previous >= 0; previous--) {
      int height = this.getRowPixels(previous, false);
      if (height > 0) {
        delta -= height;
        if (++count >= 3) {
          break;
        }
      }
    }
    this.movePoint.x = 0;
    this.movePoint.y = delta;
    this.bookView.notifyEvent(this.mutableEvent.update("movedBy", (Object)null, (Object)this.movePoint));
  }

  /**
   * Scrolls down by about three rows. It first brings the next row to the top, then adds up to
   * three more non-zero rows, without passing maxRowIndex. Example: height 40, offset 10,
   * following rows 20: 30 + 20 + 20 = 70.
   */
  public final void nudgeDown() {
    int row = this.rowKeys[1].row;
    int rowHeight = this.getRowPixels(row, false);
    int currentHeight = this.getRowPixels(row, false);
    int offset = this.rowKeys[1].col;
    int delta = currentHeight - offset;
    // An anchor row less than half scrolled off counts as one of the three rows.
    int count = offset < rowHeight / 2 ? 1 : 0;
    for (int next = row + 1; next <= this.maxRowIndex; next++) {
      int height = this.getRowPixels(next, false);
      if (height > 0) {
        delta += height;
        if (++count >= 3) {
          break;
        }
      }
    }
    this.movePoint.x = 0;
    this.movePoint.y = delta;
    this.bookView.notifyEvent(this.mutableEvent.update("movedBy", (Object)null, (Object)this.movePoint));
  }

  /**
   * A missing row record gets the default height from cellPixels.
   */
  public final int getRowPixels(int row, boolean includeHidden) {
    return this.cellPixels(this.sheet.getRow(row), includeHidden);
  }

  /**
   * Total pixel width of columns first through last. It walks the sorted size table: gaps between
   * entries count at defaultRowHeight, and each entry counts its scaled width per column. Example:
   * default 64, entry for columns 2 and 3 at 100, columns 0 to 5: 128 + 200 + 128 = 456.
   */
  public final int sumColumnPixels(int first, int last, boolean includeHidden) {
    int entry = 0;
    if (first > last) {
      return 0;
    }
    if (first == last) {
      return this.getColumnPixels(first, includeHidden);
    }
    // The column default width is read from defaultRowHeight.
    short columnWidth = this.defaultRowHeight;
    ColumnSizeTable columnSizeTable = this.sheet.getLayoutInfo();
    int entryCount = columnSizeTable.size();
    // A range ending at or before column 0, or a table with no entries, uses the default width for
    // every column.
    if (last > 0 && entryCount != 0) {
      int total;
      if (first < 0) {
        total = -first * columnWidth;
        first = 0;
      } else {
        total = 0;
      }
      // Skips entries that end before the range starts.
      while (entry < entryCount && columnSizeTable.getSizeEntry(entry).getLastRow() < first) {
        entry++;
      }
      int end;
      for (; entry < entryCount && first <= last; entry++, first = end + 1) {
        OutlineRange outlineRange = columnSizeTable.getSizeEntry(entry);
        int start = outlineRange.getFirstRow();
        if (start > last) {
          break;
        }
        // Columns before this entry's start have no entry and are counted at the default width.
        if (start > first) {
          total = (start - first) * columnWidth + total;
          first = start;
        }
        end = outlineRange.getLastRow();
        if (end > last) {
          end = last;
        }
        total += (end - first + 1) * this.outlinePixels(outlineRange, includeHidden);
      }
      // Columns after the last matching entry, up to last, are counted at the default width.
      return first <= last ? total + (last - first + 1) * columnWidth : total;
    }
    return (last - first + 1) * columnWidth;
  }

  /**
   * Absolute left pixel of column. Column 0 and negative columns give column times the default
   * width, so positions before column 0 are negative.
   */
  public final int columnOffsetPixels(int column, boolean includeHidden) {
    if (column > 0) return this.sumColumnPixels(0, column - 1, includeHidden);
    return column * this.defaultRowHeight;
  }

  /**
   * Absolute top pixel of row. Row 0 and negative rows give row times the default height.
   */
  public final int rowOffsetPixels(int row, boolean includeHidden) {
    if (row > 0) return this.sumRowPixels(0, row - 1, includeHidden);
    return row * this.defaultColumnWidth;
  }

  /**
   * Pixel height of one row record at the current scale.
   */
  private int cellPixels(Row cell2, boolean includeHidden) {
    if (cell2 != null) {
      if (cell2.isHidden() && !includeHidden) {
        return 0;
      }
      short height = cell2.getHeight();
      // A stored height in twips is converted and rounded half up. A converted value of 20.0 at
      // density 1.5 gives 30. A negative height falls through to the default.
      if (height >= 0) {
        return (int)(UnitConverter.twipsToPixelsExact(height) * this.density + 0.5);
      }
    }
    return this.defaultColumnWidth;
  }

  /**
   * Moves the scrolling column anchor to absolute origin position and refills pool 1. It returns
   * that pool.
   */
  private SheetPool computeColumnKey(int pane, int extent, int position) {
    // The origin may not go left of the split column's pixel start, which keeps frozen columns out
    // of the scrolling pane.
    int minimum = this.columnPixelBase[1];
    if (position < minimum) {
      position = minimum;
    }
    // Nothing is recomputed when neither the extent nor the origin has changed.
    if (this.columnOffsets[1] != extent || this.viewOriginX[1] != position) {
      int column = 0;
      CellKey cellKey = this.computeColumnCell(position, this.columnKeys[1], false);
      int located = cellKey.row;
      // A position before column 0 resets the anchor to column 0. A position at or past
      // maxColumnIndex pins the anchor to that column's start with offset 0.
      if (located < 0) {
        cellKey.row = 0;
        cellKey.col = 0;
        position = 0;
      } else {
        column = this.maxColumnIndex;
        if (located >= column) {
          cellKey.row = column;
          cellKey.col = 0;
          position = this.columnOffsetPixels(column, false);
        } else {
          column = located;
        }
      }
      // The pool is filled from the anchor column, skipping its scrolled-off offset. The origin
      // and extent are stored after the fill.
      this.fillColumnItems(this.columnPools[1], extent, column, cellKey.col);
      this.viewOriginX[1] = position;
      this.columnOffsets[1] = extent;
    }
    return this.columnPools[1];
  }

  /**
   * Width of one column from its size-table range. No range gives the default width; a hidden
   * range gives 0.
   */
  public final int getColumnPixels(int column, boolean includeHidden) {
    return this.outlinePixels(this.sheet.getLayoutInfo().findRangeAt(column), includeHidden);
  }

  /**
   * Fills pool 1 with every column from the key's column through lastColumn or maxColumnIndex,
   * whichever comes first. Unlike fillColumnItems, it ignores pixel extent and records hidden
   * columns as items with width 0.
   */
  public final SheetPool fillColumnPool(int pane, int lastColumn, CellKey cellKey) {
    SheetPool sheetPool = this.columnPools[1];
    int column = cellKey.row;
    if (sheetPool != null) {
      DimensionModel dimensionModel = this.sheet.getLayoutInfo();
      if (dimensionModel != null) {
        short columnWidth = this.defaultRowHeight;
        int maxColumn = this.maxColumnIndex;
        int count = 0;
        while (true) {
          OutlineRange outlineRange = dimensionModel.findRangeAt(column);
          int width;
          if (outlineRange != null) {
            width = this.outlinePixels(outlineRange, false);
          } else {
            // A column with no size entry stops the fill when the default width is 0.
            if (columnWidth == 0) {
              break;
            }
            width = columnWidth;
          }
          SheetPoolItem sheetPoolItem = (SheetPoolItem)sheetPool.obtainAt(count);
          count++;
          if (sheetPoolItem != null) {
            sheetPoolItem.index = column;
            sheetPoolItem.position = width;
          }
          if (++column > lastColumn || column > maxColumn) {
            break;
          }
        }
        sheetPool.size = count;
      }
    }
    return this.columnPools[1];
  }

  /**
   * Pixel width of one size-table range at the current scale. A null range gives defaultRowHeight.
   */
  private int outlinePixels(OutlineRange outlineRange, boolean includeHidden) {
    int width;
    if (outlineRange == null) {
      width = this.defaultRowHeight;
    } else if (outlineRange.isHidden() && !includeHidden) {
      width = 0;
    } else {
      // getFirst() holds the range's unscaled width. It is scaled by density and rounded half up.
      width = (int)(outlineRange.getFirst() * this.density + 0.5f);
    }
    if (!this.rightToLeft) return width;
    // Widths are doubled whenever rightToLeft is set. attach sets that flag from
    // isProtectedSheet (the show-formulas flag), not from the sheet's direction.
    return width << 1;
  }

  /**
   * Moves the scrolling row anchor by delta pixels and refills pool 1. Unlike computeColumnKey, it
   * takes a relative delta.
   */
  private ViewPool updateRowKey(int pane, int extent, int delta) {
    int origin = this.viewOriginY[1];
    int target = origin + delta;
    int minimum = this.rowPixelBase[1];
    // The new origin may not go above rowPixelBase[1]. The delta is shortened to reach exactly
    // that point.
    if (origin + delta < minimum) {
      delta = minimum - origin;
      target = minimum;
    }
    // The pool is rebuilt only for a new extent or a non-zero move.
    if (this.rowOffsets[1] != extent || delta != 0) {
      CellKeyAlt cellKeyAlt = this.rowKeys[1];
      int lastRow = this.frozenRowCount;
      if (delta > 0) {
        int offset = cellKeyAlt.col;
        int remaining = this.getRowPixels(cellKeyAlt.row, false) - offset;
        // Moving down past the rest of the anchor row walks forward, subtracting heights, until a
        // row can hold the leftover. Example: offset 10 in a 40-pixel row leaves 30; a delta of 50
        // leaves 20, so the next row becomes the anchor with offset 20.
        if (remaining <= delta) {
          int row = cellKeyAlt.row;
          // The walk continues while the default height is non-zero or the row is within
          // frozenRowCount.
          while (lastRow >= row || this.defaultColumnWidth != 0) {
            delta -= remaining;
            row++;
            remaining = this.getRowPixels(row, false);
            if (remaining >= delta) {
              break;
            }
          }
          cellKeyAlt.row = row;
          cellKeyAlt.col = delta;
        } else {
          cellKeyAlt.col = offset + delta;
        }
      } else if (cellKeyAlt.col > Math.abs(delta)) {
        cellKeyAlt.col += delta;
      } else {
        // Larger upward moves walk back row by row. Example: offset 10, delta -30, rows 40 high:
        // the delta becomes -20 and the previous row becomes the anchor with offset 40 - 20 = 20.
        int row = cellKeyAlt.row;
        int height = cellKeyAlt.col;
        do {
          delta += height;
          row--;
          height = this.getRowPixels(row, false);
        } while (height < Math.abs(delta));
        cellKeyAlt.row = row;
        cellKeyAlt.col = height + delta;
      }
      int row = cellKeyAlt.row;
      CVSheet cVSheet = this.sheet;
      int boundary;
      // A split that is not frozen allows scrolling up to row 0; otherwise the anchor may not go
      // above splitY.
      if (!cVSheet.isFrozen() && (cVSheet.splitX != 0 || cVSheet.splitY != 0)) {
        boundary = 0;
      } else {
        boundary = this.sheet.splitY;
      }
      // An anchor above the boundary is reset to it with the minimum origin. An anchor at or past
      // maxRowIndex is pinned there with offset 0.
      if (row < boundary) {
        cellKeyAlt.row = boundary;
        cellKeyAlt.col = 0;
        target = this.rowPixelBase[1];
        row = boundary;
      } else {
        boundary = this.maxRowIndex;
        if (row >= boundary) {
          cellKeyAlt.row = boundary;
          cellKeyAlt.col = 0;
          target = this.rowOffsetPixels(boundary, false);
          row = boundary;
        }
      }
      this.fillRowItems(this.rowPools[1], extent, row, cellKeyAlt.col);
      this.viewOriginY[1] = target;
      this.rowOffsets[1] = extent;
    }
    return this.rowPools[1];
  }

  /**
   * Refills pool 1 from the given key without changing columnKeys, the origin or the stored
   * extent.
   */
  public final SheetPool applyColumnKey(int pane, int extent, CellKey cellKey) {
    this.fillColumnItems(this.columnPools[1], extent, cellKey.row, cellKey.col);
    return this.columnPools[1];
  }

  /** Fills the pool with the visible columns starting at {@code column} until {@code extent} is covered. */
  private int fillColumnItems(SheetPool sheetPool, int extent, int column, int offset) {
    if (sheetPool == null) {
      return 0;
    }
    DimensionModel dimensionModel = this.sheet.getLayoutInfo();
    if (dimensionModel == null) {
      return 0;
    }
    short columnWidth = this.defaultRowHeight;
    int maxColumn = this.maxColumnIndex;
    // covered starts at minus the offset, so the partly scrolled-off first column counts only its
    // visible part. Example: offset 20, extent 100, widths 64: covered goes -20, 44, 108, giving 2
    // items.
    int covered = -offset;
    int count = 0;
    do {
      OutlineRange outlineRange = dimensionModel.findRangeAt(column);
      int width;
      if (outlineRange != null) {
        // Hidden columns get no pool item.
        if (outlineRange.isHidden()) {
          width = 0;
        } else {
          width = this.outlinePixels(outlineRange, false);
        }
      } else {
        // When the default width is 0, the fill stops at the first column with no size entry.
        if (columnWidth == 0) {
          break;
        }
        width = columnWidth;
      }
      if (width > 0) {
        SheetPoolItem sheetPoolItem = (SheetPoolItem)sheetPool.obtainAt(count);
        if (sheetPoolItem != null) {
          sheetPoolItem.index = column;
          sheetPoolItem.position = width;
        }
        covered += width;
        count++;
      }
      // The body runs at least once, so an extent of 0 still pools the anchor column when its
      // width is positive.
      column++;
    } while (covered < extent && column <= maxColumn);
    sheetPool.size = count;
    return count;
  }

  /**
   * Row version of applyColumnKey: refills pool 1 without touching the anchor, origin or extent.
   */
  public final ViewPool applyRowKey(int pane, int extent, CellKeyAlt cellKeyAlt) {
    this.fillRowItems(this.rowPools[1], extent, cellKeyAlt.row, cellKeyAlt.col);
    return this.rowPools[1];
  }

  /**
   * Fills pool 1 with rows from the key's row through lastRow or maxRowIndex, including hidden
   * rows at height 0, regardless of pixel extent.
   */
  public final ViewPool fillRowPool(int pane, int lastRow, CellKeyAlt cellKeyAlt) {
    ViewPool viewPool = this.rowPools[1];
    int row = cellKeyAlt.row;
    if (viewPool != null) {
      CVSheet cVSheet = this.sheet;
      short rowHeight = this.defaultColumnWidth;
      // With a non-positive default height, the pool is left empty. Item 0's index is still set to
      // the start row.
      if (rowHeight > 0) {
        int maxRow = this.maxRowIndex;
        int count = 0;
        while (true) {
          Row cell2 = cVSheet.getRow(row);
          int height;
          if (cell2 != null) {
            height = this.cellPixels(cell2, false);
            cell2.getFormatIndex();
          } else {
            height = rowHeight;
          }
          ViewPoolItem viewPoolItem = (ViewPoolItem)viewPool.obtainAt(count);
          count++;
          viewPoolItem.index = row;
          viewPoolItem.position = height;
          if (++row > lastRow || row > maxRow) {
            break;
          }
        }
        viewPool.size = count;
      } else {
        ((ViewPoolItem)viewPool.obtainAt(0)).index = row;
        viewPool.size = 0;
      }
    }
    return this.rowPools[1];
  }

  /** Fills the pool with the visible rows starting at {@code row} until {@code extent} is covered. */
  private int fillRowItems(ViewPool viewPool, int extent, int row, int offset) {
    if (viewPool == null) {
      return 0;
    }
    CVSheet cVSheet = this.sheet;
    short rowHeight = this.defaultColumnWidth;
    int maxRow = this.maxRowIndex;
    // covered starts at minus the anchor offset, as in fillColumnItems.
    int covered = -offset;
    int count = 0;
    do {
      Row cell2 = cVSheet.getRow(row);
      int height;
      if (cell2 != null) {
        // A hidden row is skipped. In a do-while, continue still checks the loop condition, so the
        // maxRow bound holds and covered is unchanged.
        if (cell2.isHidden()) {
          row++;
          continue;
        }
        height = this.cellPixels(cell2, false);
        cell2.getFormatIndex();
      } else {
        height = rowHeight;
      }
      ViewPoolItem viewPoolItem = (ViewPoolItem)viewPool.obtainAt(count);
      viewPoolItem.index = row;
      viewPoolItem.position = height;
      covered += height;
      row++;
      count++;
    } while (covered < extent && row <= maxRow);
    viewPool.size = count;
    return count;
  }

  /**
   * Like findColumnInPool, but also returns the pixel offset of x inside the found column. It
   * returns null when the pool is empty.
   */
  public final CellKey locateColumn(int pane, int x) {
    CellKey located = new CellKey();
    int maxColumn;
    if (this.defaultRowHeight > 0) {
      maxColumn = this.maxColumnIndex;
    } else {
      maxColumn = this.sheet.getLayoutInfo().getLastRangeEnd();
    }
    int index = (pane & 1) != 0 ? 1 : 0;
    CellKey cellKey = this.columnKeys[index];
    int firstColumn = cellKey.row;
    int edge = -cellKey.col;
    int column;
    if (x < 0) {
      column = firstColumn - 1;
      while (true) {
        edge -= this.getColumnPixels(column, false);
        if (x > edge) {
          // The last subtraction passed x, so that width is added back and edge becomes the found
          // column's right edge again.
          edge += this.getColumnPixels(column, false);
          break;
        }
        column--;
      }
    } else {
      SheetPool sheetPool = this.columnPools[index];
      int size = sheetPool.size;
      if (size <= 0) {
        return null;
      }
      int itemIndex = 0;
      while (true) {
        int nextIndex = itemIndex + 1;
        SheetPoolItem sheetPoolItem = (SheetPoolItem)sheetPool.items[itemIndex];
        column = sheetPoolItem.index;
        edge += sheetPoolItem.position;
        if (nextIndex >= size) {
          while (x > edge && column <= maxColumn) {
            column++;
            edge += this.getColumnPixels(column, false);
          }
          break;
        }
        if (x <= edge) {
          break;
        }
        itemIndex = nextIndex;
      }
    }
    int result = maxColumn;
    if (column < 0) {
      result = 0;
    } else if (column <= maxColumn) {
      result = column;
    }
    located.row = result;
    // Offset inside the column is x minus the column's left edge, which is its right edge minus
    // its width.
    located.col = x - (edge - this.getColumnPixels(result, false));
    return located;
  }

  /**
   * Order matters: setZoomScale rescales the anchors and default sizes first, then both pools are
   * refilled with the current extents.
   */
  private void applyZoom(float f) {
    this.setZoomScale(f);
    this.updateRowData();
    this.updateColumnData();
  }

  /**
   * Copies the pane's anchor into inOutKey instead of handing out the shared key. The pool is
   * refilled only when extent differs from the last fill.
   */
  public final SheetPool getColumnPool(int pane, int extent, CellKey inOutKey) {
    int index = (pane & 1) == 0 ? 0 : 1;
    CellKey sourceKey = this.columnKeys[index];
    inOutKey.row = sourceKey.row;
    inOutKey.col = sourceKey.col;
    if (this.columnOffsets[index] != extent) {
      this.fillColumnItems(this.columnPools[index], extent, sourceKey.row, sourceKey.col);
      this.columnOffsets[index] = extent;
    }
    return this.columnPools[index];
  }

  /**
   * Row version of getColumnPool: copies the anchor, and refills the pool only for a new extent.
   */
  public final ViewPool getRowPool(int pane, int extent, CellKeyAlt cellKeyAlt) {
    int index = (pane & 2) != 0 ? 1 : 0;
    CellKeyAlt cellKeyAlt2 = this.rowKeys[index];
    cellKeyAlt.row = cellKeyAlt2.row;
    cellKeyAlt.col = cellKeyAlt2.col;
    if (this.rowOffsets[index] != extent) {
      this.fillRowItems(this.rowPools[index], extent, cellKeyAlt2.row, cellKeyAlt2.col);
      this.rowOffsets[index] = extent;
    }
    return this.rowPools[index];
  }

  /** Converts a horizontal pixel position into a column and the offset inside it. */
  public final CellKey computeColumnCell(int x, CellKey cellKey, boolean includeHidden) {
    // With no key supplied, a new CellKey is filled and returned.
    if (cellKey == null) {
      cellKey = new CellKey();
    }
    if (x == 0) {
      cellKey.row = 0;
      cellKey.col = 0;
      return cellKey;
    }
    short columnWidth = this.defaultRowHeight;
    if (x < 0) {
      if (columnWidth > 0) {
        // Negative positions count default-width columns left of column 0. With x = -100 and width
        // 64: the row field is -100 / 64 - 1 = -2, and the col field is 64 - 36 = 28, because
        // column -2 starts at -128.
        cellKey.row = x / columnWidth - 1;
        cellKey.col = columnWidth - -x % columnWidth;
      }
      return cellKey;
    }
    ColumnSizeTable columnSizeTable = this.sheet.getLayoutInfo();
    int entryCount = columnSizeTable.size();
    // Without size entries, columns are evenly default-width. With a non-positive default, the key
    // is returned unchanged.
    if (entryCount <= 0) {
      if (columnWidth > 0) {
        cellKey.row = x / columnWidth;
        cellKey.col = x % columnWidth;
      }
      return cellKey;
    }
    int maxColumn;
    if (columnWidth > 0) {
      maxColumn = this.maxColumnIndex;
    } else {
      maxColumn = columnSizeTable.getLastRangeEnd();
    }
    int total = 0;
    int column = 0;
    int end;
    // Walks the entries, adding the default-width gap before each one and then the entry's span,
    // until the running total passes x.
    for (int entry = 0; entry < entryCount && column <= maxColumn; entry++, column = end + 1) {
      OutlineRange outlineRange = columnSizeTable.getSizeEntry(entry);
      int start = outlineRange.getFirstRow();
      if (start > column) {
        int gap = (start - column) * columnWidth;
        total += gap;
        if (total > x) {
          total -= gap;
          break;
        }
        column = start;
      }
      end = outlineRange.getLastRow();
      if (end > maxColumn) {
        end = maxColumn;
      }
      // A hidden entry has width 0 when includeHidden is false. Its span adds nothing, so the
      // total cannot pass x there and the division below is not reached.
      int width = this.outlinePixels(outlineRange, includeHidden);
      int span = (end - column + 1) * width;
      total += span;
      // Example: default 64, entry for columns 2 and 3 at width 100, x = 250: the gap brings the
      // total to 128, the span to 328, inside is 122, giving column 3 with offset 22.
      if (total > x) {
        int inside = x - (total - span);
        cellKey.row = inside / width + column;
        cellKey.col = inside % width;
        return cellKey;
      }
    }
    int rest = x - total;
    if (columnWidth > 0) {
      cellKey.row = rest / columnWidth + column;
      cellKey.col = rest % columnWidth;
    } else {
      // With default width 0 and x beyond every entry, the result is the column just past the
      // maximum, with offset 0.
      maxColumn++;
      cellKey.row = maxColumn;
      cellKey.col = 0;
    }
    return cellKey;
  }

  /**
   * Row version of locateColumn: returns the row under pane pixel y and y's offset inside it,
   * clamped to 0 through maxRowIndex. It returns null for an empty pool.
   */
  public final CellKeyAlt locateRow(int pane, int y) {
    CellKeyAlt located = new CellKeyAlt();
    int index = (pane & 2) != 0 ? 1 : 0;
    CellKeyAlt cellKey = this.rowKeys[index];
    int row = cellKey.row;
    int edge = -cellKey.col;
    if (y >= 0) {
      ViewPool viewPool = this.rowPools[index];
      int size = viewPool.size;
      if (size <= 0) {
        return null;
      }
      int itemIndex = 0;
      while (true) {
        int nextIndex = itemIndex + 1;
        ViewPoolItem item = (ViewPoolItem)viewPool.items[itemIndex];
        row = item.index;
        edge += item.position;
        if (nextIndex >= size) {
          while (y > edge && (this.getRowPixels(row, false) != 0 || this.defaultColumnWidth != 0)) {
            row++;
            edge += this.getRowPixels(row, false);
          }
          break;
        }
        if (y <= edge) {
          break;
        }
        itemIndex = nextIndex;
      }
    } else {
      while (y <= edge) {
        row--;
        edge -= this.getRowPixels(row, false);
      }
      // Adds back the last height subtracted, so edge is the found row's bottom edge for the
      // offset below.
      edge += this.getRowPixels(row, false);
    }
    if (row < 0) {
      row = 0;
    } else {
      int maxRow = this.maxRowIndex;
      if (row > maxRow) {
        row = maxRow;
      }
    }
    located.row = row;
    located.col = y - (edge - this.getRowPixels(row, false));
    return located;
  }

  /** Converts a vertical pixel position into a row and the offset inside it. */
  public final CellKeyAlt computeRowCell(int y, CellKeyAlt cellKeyAlt, boolean includeHidden) {
    if (cellKeyAlt == null) {
      cellKeyAlt = new CellKeyAlt();
    }
    short rowHeight = this.defaultColumnWidth;
    // Without a positive default row height, the key is returned unchanged.
    if (rowHeight <= 0) {
      return cellKeyAlt;
    }
    int total = 0;
    if (y == 0) {
      cellKeyAlt.row = 0;
      cellKeyAlt.col = 0;
      return cellKeyAlt;
    }
    if (y < 0) {
      cellKeyAlt.row = y / rowHeight - 1;
      cellKeyAlt.col = rowHeight - -y % rowHeight;
      return cellKeyAlt;
    }
    CVSheet cVSheet = this.sheet;
    int row = 0;
    int height = 0;
    // Walks from row 0, adding heights until the total passes y, so the cost grows with y.
    // Example: rows 20 high, y = 45: totals 20, 40, 60 give row 2 with offset 5.
    while (total <= y) {
      StyledRow styledRow = cVSheet.getRow(row);
      if (styledRow != null) {
        height = this.cellPixels(styledRow, includeHidden);
      } else {
        height = rowHeight;
      }
      total += height;
      row++;
    }
    row--;
    cellKeyAlt.row = row;
    cellKeyAlt.col = y - (total - height);
    return cellKeyAlt;
  }

  /**
   * Converts a shape's cell anchor into absolute sheet pixels. Horizontal offsets are fractions of
   * 1024 of the cell width and vertical ones fractions of 256 of the cell height. A start column
   * offset of 512 in a 64-pixel column gives 32.
   */
  public final Rectangle getAnchorBounds(ShapeBounds shapeBounds, boolean includeHidden) {
    AnchorRect anchor = shapeBounds.anchor;
    int firstRow = anchor.startRow;
    int firstColumn = anchor.startColumn;
    int lastRow = anchor.endRow;
    int lastColumn = anchor.endColumn;
    Rectangle rectangle = new Rectangle();
    int left = this.columnOffsetPixels(firstColumn, includeHidden);
    int top = this.rowOffsetPixels(firstRow, includeHidden);
    int firstWidth = this.getColumnPixels(firstColumn, includeHidden);
    int firstHeight = this.getRowPixels(firstRow, includeHidden);
    // The shift divides by 1024 in integer arithmetic before 0.5 is added.
    rectangle.x = left + (int)((firstWidth * anchor.startColumnOffset >> 10) + 0.5);
    rectangle.y = top + (int)((firstHeight * anchor.startRowOffset >> 8) + 0.5);
    int right = this.columnOffsetPixels(lastColumn, includeHidden);
    int bottom = this.rowOffsetPixels(lastRow, includeHidden);
    int lastWidth = this.getColumnPixels(lastColumn, includeHidden);
    int lastHeight = this.getRowPixels(lastRow, includeHidden);
    rectangle.width = right + (int)((lastWidth * anchor.endColumnOffset >> 10) + 0.5) - rectangle.x;
    rectangle.height = bottom + (int)((lastHeight * anchor.endRowOffset >> 8) + 0.5) - rectangle.y;
    return rectangle;
  }

  /**
   * Anchored shapes map directly. Child shapes are placed by transforming the pixel bounds of
   * their container, found recursively. Any other bounds type throws IllegalArgumentException.
   */
  public final Rectangle getShapeBounds(IShape shape, boolean includeHidden) {
    com.tf.drawing.ShapeBounds bounds = shape.getBounds();
    if (bounds instanceof ShapeBounds) {
      return this.getAnchorBounds((ShapeBounds)bounds, includeHidden);
    }
    if (!(bounds instanceof ChildBounds)) {
      String text = String.valueOf(shape);
      throw new IllegalArgumentException("WTH... " + text);
    }
    return ((ChildBounds)bounds).transformRectangle(this.getShapeBounds((IShape)shape.getContainer(), includeHidden));
  }

  /**
   * Changes the scale to f and keeps each anchor at the same place within its cell. Offsets are
   * multiplied by new/old; going from 1.0 to 2.0, an offset of 15 becomes 30. The origins are
   * rebuilt from cell starts at the new scale.
   */
  private void setZoomScale(float f) {
    float f2 = f / this.density;
    CellKey cellKey = this.columnKeys[0];
    CellKey cellKey2 = this.columnKeys[1];
    CellKeyAlt cellKeyAlt = this.rowKeys[0];
    CellKeyAlt cellKeyAlt2 = this.rowKeys[1];
    // On the first call from attach, density is still 0 and the ratio is infinite. The offsets are
    // 0 then, so the product is NaN, which the int cast turns into 0.
    this.scrollOffsetX = (int)((f / this.density) * (float)this.scrollOffsetX);
    this.scrollOffsetY = (int)((f / this.density) * (float)this.scrollOffsetY);
    // density is updated before updateFrozenLayout so the default sizes are recomputed at the new
    // scale.
    this.density = f;
    this.updateFrozenLayout();
    this.atRightEdge = (this.maxColumnIndex - this.columnExtent) * this.defaultRowHeight + this.scrollOffsetX <= 0;
    this.atBottomEdge = (this.maxRowIndex - this.frozenRowCount) * this.defaultColumnWidth + this.scrollOffsetY <= 0;
    cellKey.col = (int)((float)cellKey.col * f2);
    cellKey2.col = (int)((float)cellKey2.col * f2);
    cellKeyAlt.col = (int)((float)cellKeyAlt.col * f2);
    cellKeyAlt2.col = (int)((float)cellKeyAlt2.col * f2);
    this.viewOriginX[0] = this.columnOffsetPixels(cellKey.row, false) + cellKey.col;
    this.viewOriginX[1] = this.columnOffsetPixels(cellKey2.row, false) + cellKey2.col;
    this.viewOriginY[0] = this.rowOffsetPixels(cellKeyAlt.row, false) + cellKeyAlt.col;
    this.viewOriginY[1] = this.rowOffsetPixels(cellKeyAlt2.row, false) + cellKeyAlt2.col;
  }

  /**
   * Gives the pixel rectangle of range in the pane chosen by the bits of pane. The rectangle is
   * clipped to the cells in that pane's pools, with right and bottom at the start of the next
   * column and row. Both pools must be non-empty for getLast.
   */
  public final void getPaneRangeRect(int pane, CellRange range, Rect rect) {
    int rowIndex = 0;
    int columnIndex;
    if ((pane & 1) != 0) {
      columnIndex = 1;
    } else {
      columnIndex = 0;
    }
    if ((pane & 2) != 0) {
      rowIndex = 1;
    }
    CellKeyAlt rowKey = this.rowKeys[rowIndex];
    CellKey columnKey = this.columnKeys[columnIndex];
    int firstRow = range.firstRow;
    int lastRow = range.lastRow;
    // Reversed bounds are swapped in place, so the caller's range object is changed.
    if (firstRow > lastRow) {
      range.setRange(lastRow, range.firstCol, firstRow, range.lastCol);
    }
    short firstCol = range.firstCol;
    short lastCol = range.lastCol;
    if (firstCol > lastCol) {
      range.setRange(range.firstRow, lastCol, range.lastRow, firstCol);
    }
    int top = Math.max(rowKey.row, range.firstRow);
    int left = Math.max(columnKey.row, range.firstCol);
    // Clipping uses the last pooled row and column, so parts of the range outside the pane are cut
    // off.
    int bottom = Math.min(((ViewPoolItem)this.rowPools[rowIndex].getLast()).index, range.lastRow);
    int right = Math.min(((SheetPoolItem)this.columnPools[columnIndex].getLast()).index, range.lastCol);
    rect.left = this.getRowSpanDelta(left, columnKey.row, columnKey.col);
    rect.top = this.getColumnSpanDelta(top, rowKey.row, rowKey.col);
    rect.right = this.getRowSpanDelta(right + 1, columnKey.row, columnKey.col);
    rect.bottom = this.getColumnSpanDelta(bottom + 1, rowKey.row, rowKey.col);
  }

  /**
   * Resets both axes' anchors to the sheet's stored scroll cells with offset 0. With frozen rows,
   * pane 0 starts at getLastRow and pane 1 at rowTop. Without them, pane 0 is at row 0 with origin
   * 0 and pane 1 at getLastRow. Columns follow the same pattern with getFirstRow and colLeft.
   */
  private void resetScrollKeys(CVSheet cVSheet) {
    int topRow = cVSheet.getLastRow();
    if (this.hasFrozenRows) {
      int scrollTop = cVSheet.rowTop;
      this.viewOriginY[0] = this.rowOffsetPixels(topRow, false);
      this.viewOriginY[1] = this.rowOffsetPixels(scrollTop, false);
      CellKeyAlt frozenKey = this.rowKeys[0];
      frozenKey.row = topRow;
      CellKeyAlt scrollKey = this.rowKeys[1];
      scrollKey.row = scrollTop;
      frozenKey.col = 0;
      scrollKey.col = 0;
    } else {
      this.viewOriginY[0] = 0;
      this.viewOriginY[1] = this.rowOffsetPixels(topRow, false);
      CellKeyAlt frozenKey = this.rowKeys[0];
      frozenKey.row = 0;
      CellKeyAlt scrollKey = this.rowKeys[1];
      scrollKey.row = topRow;
      frozenKey.col = 0;
      scrollKey.col = 0;
    }
    int leftCol = cVSheet.getFirstRow();
    if (this.hasFrozenColumns) {
      int scrollLeft = cVSheet.colLeft;
      this.viewOriginX[0] = this.columnOffsetPixels(leftCol, false);
      this.viewOriginX[1] = this.columnOffsetPixels(scrollLeft, false);
      CellKey frozenKey = this.columnKeys[0];
      frozenKey.row = leftCol;
      CellKey scrollKey = this.columnKeys[1];
      scrollKey.row = scrollLeft;
      frozenKey.col = 0;
      scrollKey.col = 0;
      return;
    }
    this.viewOriginX[0] = 0;
    this.viewOriginX[1] = this.columnOffsetPixels(leftCol, false);
    CellKey frozenKey = this.columnKeys[0];
    frozenKey.row = 0;
    CellKey scrollKey = this.columnKeys[1];
    scrollKey.row = leftCol;
    frozenKey.col = 0;
    scrollKey.col = 0;
  }

  /**
   * Pixel rectangle of range across both panes, clamped to the visible span by columnPixelFromPane
   * and rowPixelFromPane. Right and bottom are the starts of the column and row after the range.
   */
  public final void getRangeRect(CellRange range, Rect rect) {
    rect.left = this.columnPixelFromPane(range.firstCol);
    rect.right = this.columnPixelFromPane(range.lastCol + 1);
    rect.top = this.rowPixelFromPane(range.firstRow);
    rect.bottom = this.rowPixelFromPane(range.lastRow + 1);
  }

  /**
   * Binds this layout to a view and sheet and rebuilds all state. The used extents are read first
   * because setZoomScale uses them for the edge flags. setZoomScale then sets density and the
   * default sizes that maxRowIndex depends on. Finally the extents are zeroed, the frozen layout
   * and anchors are reset, and the caches are cleared.
   */
  public final void attach(BookView bookView, CVSheet sheet, float zoomScale) {
    this.bookView = bookView;
    this.sheet = sheet;
    this.flingScroller = new FlingScroller(this);
    try {
      // If the sheet throws while finding its last used row or column, the full maximum count is
      // used instead.
      this.frozenRowCount = Math.max(0, sheet.getLastUsedRow());
    } catch (Exception exception) {
      this.frozenRowCount = sheet.getMaxRowCount();
    }
    try {
      this.columnExtent = Math.max(0, sheet.getLastUsedColumn());
    } catch (Exception exception) {
      this.columnExtent = sheet.getMaxColumnCount();
    }
    // rightToLeft follows the result of isProtectedSheet().
    this.rightToLeft = sheet.isProtectedSheet();
    this.setZoomScale(zoomScale);
    // With a non-positive default row height, rows end at the last used row. Beyond it every row
    // would add zero height.
    this.maxRowIndex = this.defaultColumnWidth <= 0 ? this.frozenRowCount : sheet.getMaxRowCount();
    this.maxColumnIndex = sheet.getMaxColumnCount();
    int width = this.scrollOffsetX = this.sumColumnPixels(0, this.columnExtent, false);
    this.atRightEdge = (this.maxColumnIndex - this.columnExtent) * this.defaultRowHeight + width <= 0;
    try {
      this.scrollOffsetY = this.sumRowPixels(0, this.frozenRowCount, false);
    } catch (Exception exception) {
      this.scrollOffsetY = this.getRowPixels(0, false);
    }
    this.atBottomEdge = (this.maxRowIndex - this.frozenRowCount) * this.defaultColumnWidth + this.scrollOffsetY <= 0;
    // Zeroed extents make the next getColumnPool or getRowPool call refill its pool.
    this.resetPoolOffsets();
    this.updateFrozenLayout();
    this.resetScrollKeys(sheet);
    this.seriesCache.clear();
    this.rangeCache.clear();
    this.valuesCache.clear();
  }

  /**
   * Animates the scrolling pane to the absolute origin (x, y) after stopping any running fling. A
   * negative target becomes 0. A target inside the frozen plus leading area keeps the current
   * origin on that axis. Nothing happens when the pane is already at the target.
   */
  public final void smoothScrollTo(Object source, int x, int y) {
    this.flingScroller.stop();
    if (x < 0) {
      x = 0;
    } else if (x < this.frozenColumnsWidth + this.leadingColumnsWidth) {
      x = this.viewOriginX[1];
    }
    if (y < 0) {
      y = 0;
    } else if (y < this.frozenRowsHeight + this.leadingRowsHeight) {
      y = this.viewOriginY[1];
    }
    // Returns early when the clamped target equals the current origin.
    if (this.viewOriginX[1] == x && this.viewOriginY[1] == y) {
      return;
    }
    FlingScroller flingScroller1 = this.flingScroller;
    flingScroller1.target = source;
    SheetScrollLayout layout = flingScroller1.host;
    int startX = layout.viewOriginX[1];
    flingScroller1.lastX = startX;
    int startY = layout.viewOriginY[1];
    flingScroller1.lastY = startY;
    int dx = x - startX;
    // In a right-to-left sheet the horizontal distance is negated before the scroller starts. The
    // 600 passed to startScroll is its duration argument.
    int scrollX = layout.bookView.book.getActiveSheet().isRightToLeft() ? -dx : dx;
    flingScroller1.scroller.startScroll(startX, startY, scrollX, y - startY, 600);
    flingScroller1.host.bookView.getContext();
    CalcViewerActivity.onViewScrolled();
    flingScroller1.run();
  }

  /**
   * True when either axis has a frozen section.
   */
  public final boolean hasFrozenPanes() {
    return this.hasFrozenRows || this.hasFrozenColumns;
  }

  /**
   * Starts a fling from the scrolling pane's current origin. It returns false, leaving the pane
   * still, when the combined speed is below the platform's scaled minimum fling velocity.
   */
  public final boolean fling(Object source, float velocityX, float velocityY) {
    int scaledMinimumFlingVelocity = ViewConfiguration.get(this.bookView.getContext()).getScaledMinimumFlingVelocity();
    this.flingScroller.stop();
    // Combined speed is the hypotenuse of the two velocities, so a 300-by-400 fling counts as 500.
    if (scaledMinimumFlingVelocity > (int)Math.hypot(velocityX, velocityY)) {
      return false;
    }
    this.flingVelocityX = velocityX;
    this.flingVelocityY = velocityY;
    // Mostly vertical flings scroll only vertically.
    if (velocityX != 0.0f && Math.abs(velocityY / velocityX) > 2.0f) {
      // For example, velocities 100 and 300 give a ratio of 3, so only vertical motion remains.
      this.flingVelocityX = 0.0f;
    }
    FlingScroller flingScroller1 = this.flingScroller;
    // Adding 0.5 before the int cast rounds positive velocities to the nearest integer.
    int speedX = (int)(this.flingVelocityX + 0.5f);
    int speedY = (int)(this.flingVelocityY + 0.5f);
    flingScroller1.target = source;
    SheetScrollLayout layout = flingScroller1.host;
    int startX = flingScroller1.lastX = layout.viewOriginX[1];
    int startY = flingScroller1.lastY = layout.viewOriginY[1];
    // Bounds of plus and minus the full int range leave the fling unbounded.
    flingScroller1.scroller.fling(startX, startY, speedX, speedY, -2147483647, Integer.MAX_VALUE, -2147483647, Integer.MAX_VALUE);
    flingScroller1.host.bookView.getContext();
    CalcViewerActivity.onViewScrolled();
    flingScroller1.run();
    return true;
  }

  /**
   * Zeroes every stored pool extent, so the next pool request with a positive extent refills.
   */
  private void resetPoolOffsets() {
    this.columnOffsets[0] = 0;
    this.columnOffsets[1] = 0;
    this.rowOffsets[0] = 0;
    this.rowOffsets[1] = 0;
  }

  /**
   * Recomputes everything that depends on the freeze split and the current scale: frozen flags and
   * sections, the default row and column sizes, touchSlop, the frozen and leading pixel sizes, and
   * the pixel bases that clamp scrolling. It must run after any change to density or to the
   * sheet's freeze or sizes.
   */
  private void updateFrozenLayout() {
    CVSheet cVSheet = this.sheet;
    int topRow = cVSheet.getLastRow();
    int leftCol = cVSheet.getFirstRow();
    int splitRows;
    int splitColumns;
    boolean rowsFrozen;
    boolean columnsFrozen;
    // A split is read only when the sheet is frozen; an unfrozen split leaves both sections 0.
    if (cVSheet.isFrozen()) {
      splitRows = cVSheet.splitY;
      splitColumns = cVSheet.splitX;
      rowsFrozen = splitRows > 0;
      columnsFrozen = splitColumns > 0;
    } else {
      splitRows = 0;
      splitColumns = 0;
      rowsFrozen = false;
      columnsFrozen = false;
    }
    this.hasFrozenRows = rowsFrozen;
    this.hasFrozenColumns = columnsFrozen;
    this.frozenRowSection = splitRows;
    this.frozenColumnSection = splitColumns;
    float scale = this.density;
    this.defaultColumnWidth = (short)(int)(UnitConverter.twipsToPixelsExact(cVSheet.getRowHeight()) * scale + 0.5);
    this.defaultRowHeight = this.sheet.getLayoutInfo().getScaledDefault(scale);
    // touchSlop is the larger of 3 pixels and the default text height, both times the scale.
    this.touchSlop = Math.max(3.0f * scale, this.textHeight * scale);
    int[] rowBounds = this.frozenRowBounds;
    int[] columnBounds = this.frozenColumnBounds;
    if (rowsFrozen) {
      rowBounds[0] = topRow;
      rowBounds[1] = splitRows;
      this.frozenRowsHeight = topRow < splitRows ? this.sumRowPixels(topRow, splitRows - 1, false) : 0;
      this.leadingRowsHeight = topRow > 0 ? this.sumRowPixels(0, topRow - 1, false) : 0;
    } else {
      rowBounds[0] = 0;
      rowBounds[1] = 0;
      this.frozenRowsHeight = 0;
      this.leadingRowsHeight = 0;
    }
    if (columnsFrozen) {
      columnBounds[0] = leftCol;
      columnBounds[1] = splitColumns;
      this.columnPixelBase[0] = this.columnOffsetPixels(leftCol, false);
      this.frozenColumnsWidth = leftCol < splitColumns ? this.sumColumnPixels(leftCol, splitColumns - 1, false) : 0;
      this.leadingColumnsWidth = leftCol > 0 ? this.sumColumnPixels(0, leftCol - 1, false) : 0;
    } else {
      columnBounds[0] = 0;
      columnBounds[1] = 0;
      this.frozenColumnsWidth = 0;
      this.leadingColumnsWidth = 0;
    }
    // Without a frozen axis its bounds are {0, 0}, so both pixel bases on that axis are 0.
    this.columnPixelBase[0] = this.columnOffsetPixels(columnBounds[0], false);
    this.columnPixelBase[1] = this.columnOffsetPixels(columnBounds[1], false);
    this.rowPixelBase[0] = this.rowOffsetPixels(rowBounds[0], false);
    this.rowPixelBase[1] = this.rowOffsetPixels(rowBounds[1], false);
  }

  /**
   * Refills both row pools from their anchors using the stored extents. Right after
   * resetPoolOffsets those extents are 0, so each pool holds just its first non-hidden row.
   */
  private void updateRowData() {
    CellKeyAlt frozenKey = this.rowKeys[0];
    this.fillRowItems(this.rowPools[0], this.rowOffsets[0], frozenKey.row, frozenKey.col);
    CellKeyAlt scrollKey = this.rowKeys[1];
    this.fillRowItems(this.rowPools[1], this.rowOffsets[1], scrollKey.row, scrollKey.col);
  }

  /**
   * Column version of updateRowData. After resetPoolOffsets, each pool holds only its anchor
   * column, or none if that column is hidden.
   */
  private void updateColumnData() {
    CellKey frozenKey = this.columnKeys[0];
    this.fillColumnItems(this.columnPools[0], this.columnOffsets[0], frozenKey.row, frozenKey.col);
    CellKey scrollKey = this.columnKeys[1];
    this.fillColumnItems(this.columnPools[1], this.columnOffsets[1], scrollKey.row, scrollKey.col);
  }

  /**
   * Stops the scroller and then sets its stopped flag.
   */
  public final void stopFling() {
    this.flingScroller.stop();
    this.flingScroller.stopped = true;
  }

  /**
   * Updates the layout from sheet and view events. Names are compared with ==, so only a String
   * that is the same instance as these literals matches, as string constants are interned. Each
   * branch refreshes only what its event affects.
   */
  @Override
  public final void propertyChange(PropertyChangeEvent event) {
    String propertyName = event.getPropertyName();
    if (propertyName == "movedBy") {
      Point delta = (Point)event.getNewValue();
      this.applyScrollDelta(delta.x, delta.y);
      return;
    }
    // Edits may extend the used area: the extents are raised, never lowered. Both axes' pools are
    // rebuilt and the chart caches cleared.
    if (propertyName == "cellData" || propertyName == "cellContent") {
      int lastRow = this.sheet.getLastUsedRow();
      int lastColumn = this.sheet.getLastUsedColumn();
      if (lastRow > this.frozenRowCount) {
        this.frozenRowCount = lastRow;
      }
      if (lastColumn > this.columnExtent) {
        this.columnExtent = lastColumn;
      }
      this.resetPoolOffsets();
      this.updateRowData();
      this.updateColumnData();
      this.rangeCache.clear();
      this.seriesCache.clear();
      this.valuesCache.clear();
      return;
    }
    if (propertyName == "zoom") {
      this.applyZoom(((Float)event.getNewValue()).floatValue());
      return;
    }
    // Size, visibility, shift and autofit changes keep the anchors but recompute the defaults, the
    // frozen layout and both axes' pools.
    if (propertyName == "sizeChanged" || propertyName == "hiddenAttributeChanged"
        || propertyName == "cellDataShifted" || propertyName == "autofit") {
      this.resetPoolOffsets();
      this.updateFrozenLayout();
      this.updateRowData();
      this.updateColumnData();
      return;
    }
    // A horizontal scroll-position change resets every anchor from the sheet but refills only the
    // column pools.
    if (propertyName == "x" || propertyName == "colLeft") {
      this.resetPoolOffsets();
      this.updateFrozenLayout();
      this.resetScrollKeys(this.sheet);
      this.updateColumnData();
      return;
    }
    // A vertical scroll-position change resets every anchor but refills only the row pools.
    if (propertyName == "y" || propertyName == "rowTop") {
      this.resetPoolOffsets();
      this.updateFrozenLayout();
      this.resetScrollKeys(this.sheet);
      this.updateRowData();
      return;
    }
    if (propertyName == "cellFormat") {
      this.updateRowData();
      return;
    }
    // Freezing or unfreezing resets the layout and anchors without refilling the pools.
    if (propertyName == "sheetFrozen") {
      this.resetPoolOffsets();
      this.updateFrozenLayout();
      this.resetScrollKeys(this.sheet);
      return;
    }
    // Zooms to the new scale, then scrolls so the cell point saved at "pivotZoomStarted" stays
    // under the pinch focus. That point lies at columnOffset/1024 of its column and rowOffset/256
    // of its row. Frozen sheets are zoomed without that adjustment.
    if (propertyName == "pivotZoomAdjusting" || propertyName == "pivotZoomAdjusted") {
      float oldScale = this.density;
      float newScale = (Float)event.getNewValue();
      this.applyZoom(newScale);
      if (!this.sheet.isFrozen()) {
        // Keep the pinch focus over the same cell point after zooming.
        float ratio = newScale / oldScale;
        CellMetrics info = this.pivotZoomInfo;
        float focusX = info.focusX;
        float focusY = info.focusY;
        // The saved column's left edge is measured from its pane's anchor, and the saved row's top
        // edge likewise, both after rescaling.
        int columnLeft = this.getColumnWidthFor(info.paneFlags, info.column);
        CellMetrics rowInfo = this.pivotZoomInfo;
        int rowTop = this.getRowHeightFor(rowInfo.paneFlags, rowInfo.row);
        int columnWidth = this.getColumnPixels(this.pivotZoomInfo.column, false);
        int rowHeight = this.getRowPixels(this.pivotZoomInfo.row, false);
        boolean rtl = this.sheet.isRightToLeft();
        float left = columnLeft;
        float newX;
        // In a right-to-left sheet, the target x is clamped between 0 and the view width less the
        // row header. Otherwise it is the row header width plus the scaled distance.
        if (rtl) {
          newX = MathUtil.clamp(columnWidth * this.pivotZoomInfo.columnOffset / 1024.0f + left + 0.5f, 0,
              this.bookView.getWidth() - this.bookView.getRowHeaderWidth());
        } else {
          float anchorX = columnWidth * this.pivotZoomInfo.columnOffset / 1024.0f + left;
          newX = this.bookView.getRowHeaderWidth() + ratio * anchorX + 0.5f;
        }
        int targetX = (int)newX;
        float anchorY = rowHeight * this.pivotZoomInfo.rowOffset / 256.0f + rowTop;
        // The delta moves the point from its recorded focus to its new on-screen position, offset
        // by the row and column headers.
        this.applyScrollDelta(targetX - (int)focusX,
            (int)(this.bookView.getColHeaderHeight() + ratio * anchorY + 0.5f) - (int)focusY);
      }
      return;
    }
    if (propertyName == "pivotZoomStarted") {
      this.pivotZoomInfo = (CellMetrics)event.getNewValue();
    }
  }
}
