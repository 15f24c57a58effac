/*
 * Draws the strip of row numbers beside a sheet grid and turns touches on it into row selections,
 * row resizes and autofits. Its width comes from the pool of visible rows that the shared
 * SheetScrollLayout supplies. computeWidth adds up digit widths measured in setTextSize, so
 * setTextSize (called from setHeaderInfo or on zoom) must run before any width is meaningful.
 * Pointer down picks the touched row and decides whether a drag may extend the selection. A long
 * press either starts a height drag from a resize point or enters selection mode, and pointer up
 * commits the selection or turns the drag distance into a twips row height. Property changes from
 * the sheet and layout refresh the width, the shaded selection band and the cached label pictures
 * that onDraw replays for each row.
 */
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
import com.tf.cvcalc.doc.ConditionalFormat;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvcalc.doc.SheetAutoFilter;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.util.UnitConverter;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.util.CalcUtils;
import com.fenvidor.android.calc.util.ShapeImageExporter;
import com.fenvidor.android.calc.view.data.ViewPool;
import com.fenvidor.android.calc.view.data.ViewPoolItem;
import com.fenvidor.android.calcchart.util.CVMutableEvent;
import com.fenvidor.android.calcchart.view.data.CellKeyAlt;
import com.fenvidor.android.calcchart.view.util.PaintUtils;
import com.fenvidor.android.common.util.ProductUtils;

import java.beans.PropertyChangeEvent;
import java.lang.ref.WeakReference;

public class RowHeaderView
  extends HeaderView
{
  /**
   * Measured in one call, so digitWidths[d] ends up holding the pixel width of digit d.
   */
  private static final char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
  /**
   * Width floor set in setTextSize and returned by getSuggestedMinimumWidth.
   */
  private int minWidth;
  /**
   * Visible rows from the most recent computeWidth; onDraw draws from it, so drawing matches the
   * height of the last measure or width update.
   */
  private ViewPool rowData;
  /**
   * Touch origin recorded on long press; onPointerMove and onPointerUp measure the drag from
   * downY.
   */
  protected float downX;
  protected float downY;
  /**
   * Row bounds of the current selection kept with start <= end; onDraw shades the rows in this
   * span.
   */
  protected int selectionStart;
  protected int selectionEnd;
  /**
   * Requests layout only when the width would change; the new width takes effect in onMeasure,
   * which calls computeWidth again.
   */
  private void updateWidth(int height)
  {
    int i = computeWidth(height);
    if (getWidth() != i) {
      requestLayout();
    }
  }
  
  /**
   * Returns the pixel width of the label of the last pooled row, plus touch slop on both sides,
   * plus one, and never less than minWidth. As a side effect it replaces rowData and refills
   * scrollInfo. Example: last index 99 gives label 100; with 10px digits and a touch slop of 8 the
   * width is (int)(16 + 30 + 0.5) + 1 = 47.
   */
  public final int computeWidth(int height)
  {
    this.rowData = this.headerInfo.getRowPool(this.headerIndex, height, this.scrollInfo);
    int i = 0;
    // A missing or empty pool falls back to index 0, so the label measured is "1".
    if ((this.rowData != null) && (this.rowData.size > 0)) {
      i = ((ViewPoolItem)this.rowData.getLast()).index;
    }
    // row labels are 1-based
    i++;
    // A negative label can come from an index below -1, or from Integer.MAX_VALUE wrapping on the
    // increment.
    if (i < 0) {
      throw new IllegalArgumentException("negative number: " + i);
    }
    float f1;
    // A label of 0 appears only when the last index was -1, and a single zero digit is measured.
    if (i == 0) {
      f1 = this.digitWidths[0];
    } else {
      f1 = 0.0F;
      float[] widths = this.digitWidths;
      // Adds one width per decimal digit, least significant first; 205 adds the widths of 5, 0 and
      // 2.
      do
      {
        f1 += widths[(i % 10)];
        i /= 10;
      } while (i > 0);
    }
    // Adding 0.5 before the cast rounds to the nearest pixel.
    int width = (int)(this.headerInfo.touchSlop * 2.0F + f1 + 0.5F) + 1;
    if (width < this.minWidth) {
      width = this.minWidth;
    }
    return width;
  }
  
  private float[] digitWidths = new float[10];
  /**
   * Output holder that getRowPool fills on every computeWidth call, reused instead of being
   * allocated on each measure.
   */
  private CellKeyAlt scrollInfo = new CellKeyAlt();
  
  /**
   * While selecting, moves the range's lastRow to the row under the finger. It fires
   * selectionAdjusting, carrying a one-cell range at the left column and a SheetSelection built
   * from the range, only when that row changes. While resizing, it reports the proposed bottom
   * edge, clamped to minRowHeight. Otherwise it sets moved once the travel reaches touchSlop,
   * unless the active sheet's selectionModel is active. It always consumes the event.
   */
  @Override
  public final boolean onPointerMove(MotionEvent event)
  {
    if (this.selecting)
    {
      int row = this.headerInfo.findRowInPool(this.headerIndex, (int)event.getY());
      CellRange range = this.selection;
      if (range.lastRow != row)
      {
        range.lastRow = row;
        Object[] values = new Object[2];
        int col = this.headerInfo.getLeftColumn();
        values[0] = new CellRange(row, col, row, col);
        values[1] = new SheetSelection(range);
        fireEvent(this, "selectionAdjusting", null, values);
      }
    }
    if (DebugLog.isDebugEnabled()) {
      Log.i("Calcdroid", "moved x " + (int)event.getX() + " y " + (int)event.getY());
    }
    if (this.resizing)
    {
      int delta = (int)(event.getY() - this.downY);
      int newHeight = this.startRowHeight + delta;
      int min = this.minRowHeight;
      // Clamp example: start height 40, drag -30 and minimum 20 give 20, not 10.
      if (newHeight <= min) {
        newHeight = min;
      }
      // The value sent is getTop() plus the new height, not the height alone.
      fireEvent(this, "rowHeightAdjusting", null, Integer.valueOf(getTop() + newHeight));
    }
    else if ((!this.moved) && (!this.headerInfo.bookView.book.getActiveSheet2().selectionModel.isActive())
        && ((int)Math.hypot(event.getX() - this.downX, event.getY() - this.downY) >= touchSlop))
    {
      this.moved = true;
    }
    return true;
  }
  
  /**
   * Measures the ten digit widths at the new size and sets minWidth to twice (zero width + touch
   * slop), rounded, plus one; a 10px zero with a slop of 8 gives (int)36.5 + 1 = 37.
   */
  @Override
  public final void setTextSize(float size)
  {
    super.setTextSize(size);
    this.textPaint.getTextWidths(digits, 0, digits.length, this.digitWidths);
    this.minWidth = ((int)((this.digitWidths[0] + this.headerInfo.touchSlop) * 2.0F + 0.5F) + 1);
    updateWidth(getHeight());
    invalidate();
  }
  
  /**
   * The pixel height is divided by density and then converted with pixelsToTwipsExact, truncated
   * to short. The whole current range is resized only if it spans all columns as well as holding
   * the row; otherwise only the given row changes.
   */
  public final void setRowHeight(int row, int height)
  {
    CVSheet sheet = this.headerInfo.sheet;
    CellRange range = sheet.getSelection().getCurrentRange();
    int i = range.firstRow;
    int j = range.lastRow;
    // a row inside the current selection resizes every selected row
    if ((row >= i) && (row <= j) && (range.coversAllCols(sheet)))
    {
      applyHeight(i, j, (short)(int)UnitConverter.pixelsToTwipsExact((double)height / this.headerInfo.density));
      // Rows before splitY request a relayout here; the other rows rely on the sizeChanged event
      // that applyHeight fires.
      if (i < sheet.splitY) {
        requestLayout();
      }
    }
    else
    {
      applyHeight(row, row, (short)(int)UnitConverter.pixelsToTwipsExact((double)height / this.headerInfo.density));
      if (row < this.headerInfo.sheet.splitY) {
        requestLayout();
      }
    }
  }
  
  /**
   * Rows that do not exist are created first. A non-positive height only sets the hidden flag and
   * leaves the stored height as it was, then fires one hiddenAttributeChanged event covering the
   * rows across all columns. A positive height unhides each row, marks it custom and stores the
   * height, then fires a single sizeChanged event for the whole batch.
   */
  private void applyHeight(int firstRow, int lastRow, short height)
  {
    CVSheet sheet = this.headerInfo.sheet;
    // a height of zero or less hides the rows
    if (height <= 0)
    {
      for (int i = firstRow; i <= lastRow; i++)
      {
        Row rowCell = sheet.getRow(i);
        if (rowCell == null) {
          rowCell = sheet.getOrCreateRow(i);
        }
        // The flag is written only when it differs.
        if (!rowCell.isHidden()) {
          rowCell.setHidden(true);
        }
      }
      fireEvent(sheet, "hiddenAttributeChanged", null, new SheetSelection(firstRow, 0, lastRow, sheet.getMaxColumnCount()));
    }
    else
    {
      while (firstRow <= lastRow)
      {
        Row rowCell = sheet.getRow(firstRow);
        if (rowCell == null) {
          rowCell = sheet.getOrCreateRow(firstRow);
        }
        if (rowCell.isHidden()) {
          rowCell.setHidden(false);
        }
        rowCell.setCustomHeight(true);
        rowCell.setHeight(height);
        firstRow++;
      }
      fireEvent(sheet, "sizeChanged", null, null);
    }
  }
  
  /**
   * Orders the bounds so start <= end; an upward drag with firstRow 8 and lastRow 3 gives 3 to 8.
   */
  private void updateSelectionBounds(CellRange range)
  {
    int i = range.firstRow;
    int j = range.lastRow;
    if (j >= i)
    {
      this.selectionStart = i;
      this.selectionEnd = j;
    }
    else
    {
      this.selectionStart = j;
      this.selectionEnd = i;
    }
  }
  
  /**
   * super stores the layout first, which setTextSize needs for touchSlop; density is passed as the
   * text size.
   */
  @Override
  public final void setHeaderInfo(SheetScrollLayout layout)
  {
    super.setHeaderInfo(layout);
    setTextSize(layout.density);
    updateSelectionBounds(layout.sheet.getSelection().getCurrentRange());
    updateWidth(getHeight());
    invalidate();
  }
  
  /**
   * Walks the pooled rows downward from y = -offset - 1, where each item's position is its pixel
   * height. Selected rows are filled when highlighting is on, each label is replayed from a cached
   * Picture scaled to the row, and a divider is drawn under every row. A vertical edge line
   * follows on the grid side: the left for right-to-left sheets, the right otherwise.
   */
  @Override
  public void onDraw(Canvas canvas)
  {
    if (canvas == null) {
      return;
    }
    SheetScrollLayout layout = this.headerInfo;
    if (layout == null) {
      return;
    }
    Sheet sheet = layout.sheet;
    if ((sheet == null) || (layout.bookView == null) || (sheet.isChartSheet())) {
      return;
    }
    int width = getWidth();
    int height = getHeight();
    Paint linePaint = this.linePaint;
    ViewPool rows = this.rowData;
    if (rows == null) {
      return;
    }
    int count = rows.size;
    if (count <= 0) {
      return;
    }
    SparseArray<WeakReference<Picture>> cache = this.pictureCache;
    Paint textPaint = this.textPaint;
    Paint selectionPaint = this.selectionPaint;
    SheetScrollLayout info = this.headerInfo;
    // Shading needs all three flags set.
    boolean highlight = (this.cellSelectionVisible) && (info.bookView.isCellSelectionVisible()) && (info.bookView.selectionModeEnabled);
    boolean rightToLeft = info.sheet.isRightToLeft();
    int start = this.selectionStart;
    int end = this.selectionEnd;
    // scrollInfo is filled by getRowPool in computeWidth. Its col holds the pixel offset of the
    // first row.
    int top = -this.scrollInfo.col;
    int y = top - 1;
    int firstRow = ((ViewPoolItem)rows.items[0]).index;
    int textColor = this.textColor;
    // The pageBreaks field holds the sheet's auto filter; filterRange stays null unless a filter
    // is active.
    SheetAutoFilter filter = info.sheet.pageBreaks;
    CellRange filterRange;
    if ((filter != null) && (filter.hasActiveFilter())) {
      filterRange = filter.getFilterRange();
    } else {
      filterRange = null;
    }
    // mark a hidden row just above the first visible one
    if (firstRow > 0)
    {
      firstRow--;
      // The row just before the first pooled one gets a line at the top when it has no pixels.
      if (info.getRowPixels(firstRow, false) <= 0) {
        canvas.drawLine(0.0F, top, width, top, linePaint);
      }
    }
    for (int i = 0; i < count; i++)
    {
      ViewPoolItem item = (ViewPoolItem)rows.items[i];
      int rowHeight = item.position;
      // A hidden row draws a line at y + 1 without advancing y, so runs of hidden rows share one
      // line.
      if (rowHeight <= 0)
      {
        canvas.drawLine(0.0F, y + 1, width, y + 1, linePaint);
        continue;
      }
      int row = item.index;
      if ((highlight) && (row >= start) && (row <= end))
      {
        CVSheet activeSheet = ((CalcViewerActivity)getContext()).getFilterWorkbook().getActiveSheet2();
        ConditionalFormat model = activeSheet.selectionModel;
        boolean fill;
        // With an active selectionModel, the fill depends on flags 16384 and 1024. When only the
        // first is set, it also depends on whether the active cell is unlocked. Without an active
        // model the selected rows are always filled.
        if ((model != null) && (model.isActive()))
        {
          if (!model.hasFlag(16384))
          {
            fill = false;
          }
          else if (!model.hasFlag(1024))
          {
            SheetSelection selection = activeSheet.getSelection();
            fill = !activeSheet.getCellFormat(selection.getActiveRow(), selection.getActiveCol()).isLocked();
          }
          else
          {
            fill = true;
          }
        }
        else
        {
          fill = true;
        }
        if (fill) {
          canvas.drawRect(0.0F, y + 1, width, y + rowHeight, selectionPaint);
        }
      }
      RectF clip;
      // Right-to-left clips from the row down to the bottom of the view; otherwise the clip is the
      // row's own bounds.
      if (rightToLeft) {
        clip = new RectF(0.0F, y, width, height);
      } else {
        clip = new RectF(0.0F, y, width, y + rowHeight);
      }
      canvas.save();
      canvas.clipRect(clip);
      // Keyed by row index; weakly held pictures may be collected and are then recorded again.
      WeakReference<Picture> reference = (WeakReference<Picture>)cache.get(item.index);
      Picture picture;
      if (reference != null) {
        picture = reference.get();
      } else {
        picture = null;
      }
      if (picture == null)
      {
        // rows inside an active filter are labelled in blue and not cached
        boolean filtered = (filterRange != null) && (row != filterRange.firstRow) && (filterRange.containsRow(row));
        if (filtered) {
          textPaint.setColor(-16776961);
        } else {
          textPaint.setColor(textColor);
        }
        picture = new Picture();
        // Recorded at the current width and row height, and later replayed scaled into bounds.
        Canvas recorder = picture.beginRecording(width, rowHeight);
        PaintUtils.drawCenteredLabel(recorder, textPaint, String.valueOf(row + 1), 0, 0, width, rowHeight);
        WeakReference<Picture> newReference = new WeakReference<>(picture);
        if (!filtered) {
          cache.put(item.index, newReference);
        }
      }
      float pictureWidth = picture.getWidth();
      // Scaling fits the row height and left centres the result. Example: view and picture 40
      // wide, recorded 20 high, row now 30: scale 1.5, drawn 60 wide, left -10, clipped to the
      // view.
      float scale = (float)rowHeight / picture.getHeight();
      float viewWidth = width;
      float left = (viewWidth - pictureWidth * scale) / 2.0F;
      int rowTop = y;
      // y moves to this row's bottom, which is where the next row starts.
      y = rowTop + rowHeight;
      float bottom = y;
      this.bounds.set(left, rowTop, viewWidth - left, bottom);
      canvas.drawPicture(picture, this.bounds);
      canvas.restore();
      canvas.drawLine(0.0F, bottom, viewWidth, bottom, linePaint);
    }
    float lineX;
    if (info.sheet.isRightToLeft()) {
      lineX = 0.0F;
    } else {
      lineX = width - 1;
    }
    canvas.drawLine(lineX, 0.0F, lineX, height, linePaint);
  }
  
  /**
   * Deselects any selected drawing shapes and records that, so pointer up can restore cell
   * selection visibility. It derives selectable and rowSelectable from the sheet's selectionModel
   * flags and the editing state, and clears resizing. It then sets the selection to the touched
   * row across all columns. Dragging is allowed only when that row is the active row of a
   * full-width selection and the book view has autoScrollEnabled or dirtyFlag set.
   */
  @Override
  public final boolean onPointerDown(MotionEvent event)
  {
    CalcViewerActivity activity = (CalcViewerActivity)getContext();
    BookView bookView = this.headerInfo.bookView;
    ShapeList shapes = activity.getSelectedShapes();
    if ((shapes != null) && (shapes.size() > 0))
    {
      ShapeImageExporter.setShapesSelected(shapes, false);
      activity.setSelectedShapes((ShapeList)null);
      this.hasDrawingSelection = true;
    }
    else
    {
      this.hasDrawingSelection = false;
    }
    int i = this.headerInfo.findRowInPool(this.headerIndex, (int)event.getY());
    CVSheet sheet = this.headerInfo.sheet;
    this.selectable = true;
    this.rowSelectable = true;
    ConditionalFormat model = sheet.selectionModel;
    if ((model != null) && (model.isActive()))
    {
      if (!model.hasFlag(16)) {
        this.selectable = false;
      }
      if ((model.hasFlag(16384)) && ((model.hasFlag(1024)) || (!model.isActive()) || ((!model.isNoneType()) && ((!model.isCellValueType()) || (!model.formatInfo.hasDataInRow(i)))))) {
        this.rowSelectable = true;
      } else {
        this.rowSelectable = false;
      }
    }
    // Editing overrides whatever the model allowed.
    if (activity.isEditing()) {
      this.rowSelectable = false;
    }
    this.resizing = false;
    this.hasPendingTouch = false;
    SheetScrollLayout layout = this.headerInfo;
    int row = layout.findRowInPool(this.headerIndex, (int)event.getY());
    this.selecting = false;
    this.selection.setColumns(0, layout.sheet.getMaxColumnCount());
    this.selection.setSingleRow(row);
    if ((this.rowSelectable) && (activity.selectionHandler != null) && (!activity.isEditing()) && ((bookView.autoScrollEnabled) || (bookView.dirtyFlag)))
    {
      SheetSelection selection = sheet.getSelection();
      if ((selection.getCurrentRange().coversAllCols(sheet)) && (selection.getActiveRow() == row)) {
        this.selecting = true;
      }
    }
    return true;
  }
  
  private boolean cellSelectionVisible = true;
  protected boolean selectable = false;
  protected boolean rowSelectable = false;
  protected boolean selecting;
  protected long downTime;
  protected boolean moved;
  protected int startRowHeight;
  protected int minRowHeight;
  protected int doubleTapTimeout;
  protected CellRange rowRange;
  protected boolean resizing;
  protected int resizeRow;
  protected boolean hasDrawingSelection = false;
  protected int headerIndex;
  protected CellRange selection;
  /**
   * headerIndex selects which pane's row pool the layout hands back; the system double-tap timeout
   * is read once here.
   */
  public RowHeaderView(Context context, int headerIndex)
  {
    super(context);
    this.headerIndex = headerIndex;
    this.selection = new CellRange();
    this.doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    this.rowRange = new CellRange();
  }
  
  /**
   * Commits the row selection when selection mode is on and no resize is under way. firstRow is
   * read before normalize, so the active cell stays on the touched row even after an upward drag.
   * A resize fires rowHeightAdjusted and, for a non-zero drag, sets the height to the current
   * pixels plus the delta. Exceptions are swallowed and the method still returns true.
   */
  @Override
  public final boolean onPointerUp(MotionEvent event)
  {
    BookView bookView = this.headerInfo.bookView;
    try
    {
      // Saved so the next long press can detect a double tap.
      this.downTime = event.getDownTime();
      if ((bookView.selectionModeEnabled) && (!this.resizing) && ((this.selecting) || (this.rowSelectable)))
      {
        SheetScrollLayout layout = this.headerInfo;
        CVSheet sheet = layout.sheet;
        SheetSelection selection = sheet.getSelection();
        CellRange range = this.selection;
        int firstRow = range.firstRow;
        range.normalize();
        selection.setRangeBounds(range.firstRow, 0, range.lastRow, sheet.getMaxColumnCount());
        selection.setActiveCell(firstRow, layout.getLeftColumn());
        fireEvent(sheet, "selction", null, selection);
      }
      float f = event.getY();
      if (this.resizing)
      {
        fireEvent(this, "rowHeightAdjusted", null, null);
        int k = (int)(f - this.downY);
        if (k != 0)
        {
          int m = this.resizeRow;
          CellRange range = this.headerInfo.sheet.getSelection().getCurrentRange();
          // large selections are resized in the background
          if (range.lastRow - range.firstRow + 1 > 1000) {
            new RowHeaderTask(this, m).execute(new Integer[] { Integer.valueOf(this.headerInfo.getRowPixels(m, false) + k) });
          } else {
            setRowHeight(m, this.headerInfo.getRowPixels(m, false) + k);
          }
        }
      }
    }
    catch (Exception e)
    {
      return true;
    }
    finally
    {
      // Runs on every exit, including a swallowed exception.
      if (this.hasDrawingSelection) {
        bookView.postCellSelectionVisibility(true);
      }
    }
    return true;
  }
  
  @Override
  public int getSuggestedMinimumWidth()
  {
    return this.minWidth;
  }
  
  @Override
  public boolean onLongClick(View view)
  {
    return true;
  }
  
  /**
   * Ignored while the active sheet's selectionModel is active or a cell is being edited. On a
   * resize point with a selectable header it starts a height drag, and if the press follows the
   * last release within the double-tap timeout it also autofits the row. Anywhere else, when
   * selection mode is off, it gives haptic feedback, commits the touched rows as the selection and
   * turns selection mode on.
   */
  @Override
  public void onLongPress(MotionEvent event)
  {
    CalcViewerActivity activity = (CalcViewerActivity)getContext();
    if (activity.getFilterWorkbook().getActiveSheet2().selectionModel.isActive()) {
      return;
    }
    if (activity.isEditing()) {
      return;
    }
    SheetScrollLayout layout = this.headerInfo;
    this.resizing = false;
    // findRowAt returns -1 when the press is not on a resize point, so no resize starts.
    int k = layout.findRowAt(this.headerIndex, (int)event.getY());
    if (k != -1) {
      this.resizing = true;
    }
    if (this.resizing)
    {
      this.rowRange.setColumns(0, layout.sheet.getMaxColumnCount());
      this.rowRange.setSingleRow(k);
    }
    if ((this.resizing) && (this.selectable))
    {
      // a second press within the double tap timeout autofits the row
      if (event.getDownTime() - this.downTime <= this.doubleTapTimeout)
      {
        this.hasPendingTouch = true;
        BookView bookView = ((CalcViewerActivity)getContext()).getBookView();
        FilterWorkbook book = bookView.book;
        CVSheet activeSheet = bookView.activeSheet;
        CellRegion region = new SheetSelection(this.rowRange);
        // The region's sheetIndex field is set to the sheet's default row height before the
        // autofit runs.
        region.sheetIndex = CalcUtils.getDefaultRowHeight(activeSheet);
        new RowAutoFitHandler(book).calculateLayout(region);
        fireEvent(activeSheet, "autofit", null, null);
      }
      this.downX = event.getX();
      float y = this.downY = event.getY();
      this.moved = false;
      SheetScrollLayout info = this.headerInfo;
      int m = info.findRowInPool(this.headerIndex, (int)y);
      // findRowAt is queried again at the same y; inside the pool, a negative result ends the
      // press here.
      int row = info.findRowAt(this.headerIndex, (int)event.getY());
      if (m <= info.maxRowIndex)
      {
        if (row >= 0) {
          this.resizing = true;
        } else if (row < 0) {
          return;
        }
      }
      this.resizeRow = row;
      // Lower bound for the drag clamp in onPointerMove.
      this.minRowHeight = info.getRowHeightFor(this.headerIndex, row);
      int i = row + 1;
      int j;
      // Uses rowKeys[0] for rows in the frozen section when frozen rows exist, and rowKeys[1]
      // otherwise.
      if ((!info.hasFrozenRows) || (row >= info.frozenRowSection)) {
        j = 1;
      } else {
        j = 0;
      }
      CellKeyAlt key = info.rowKeys[j];
      // The starting height comes from getColumnSpanDelta for the row after the pressed one, using
      // the chosen key's row and col.
      int i4 = this.startRowHeight = info.getColumnSpanDelta(i, key.row, key.col);
      // No drag feedback is sent after an autofit.
      if (!this.hasPendingTouch) {
        fireEvent(this, "rowHeightAdjusting", null, Integer.valueOf(getTop() + i4));
      }
      return;
    }
    this.resizing = false;
    this.moved = false;
    if (!layout.bookView.selectionModeEnabled)
    {
      performHapticFeedback(0);
      CVSheet sheet = layout.sheet;
      SheetSelection selection = sheet.getSelection();
      CellRange range = this.selection;
      int firstRow = range.firstRow;
      range.normalize();
      selection.setRangeBounds(range.firstRow, 0, range.lastRow, sheet.getMaxColumnCount());
      selection.setActiveCell(firstRow, layout.getLeftColumn());
      fireEvent(sheet, "selction", null, selection);
      this.eventNotifier.onPropertyChange(CVMutableEvent.obtain(this, "selectionMode", null, Boolean.TRUE));
      activity.updateSelectionMode();
    }
  }
  
  /**
   * The height is kept as given; computeWidth also refreshes rowData for that height.
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int size = View.MeasureSpec.getSize(heightMeasureSpec);
    setMeasuredDimension(computeWidth(size), size);
  }
  
  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    invalidate();
  }
  
  /**
   * A frozen header ignores every event when the layout has no frozen panes, and ignores scroll
   * events in any case. Selection events update the shaded bounds, zoom events reset the text
   * size, and the size, data and format group refreshes the width. The label cache is cleared only
   * for activeSheet, that group, autoFilterApplied and appStoped.
   */
  @Override
  public final void propertyChange(PropertyChangeEvent event)
  {
    String str = event.getPropertyName();
    if ((this.frozen) && (this.headerInfo != null) && (!this.headerInfo.hasFrozenPanes())) {
      return;
    }
    if (!"activeSheet".equals(str))
    {
      if (("movedBy".equals(str)) || ("x".equals(str)) || ("y".equals(str)) || ("rowTop".equals(str)) || ("colLeft".equals(str)))
      {
        if (this.frozen) {
          return;
        }
        updateWidth(getHeight());
        invalidate();
        return;
      }
      if ("selectionAdjusting".equals(str))
      {
        // Index 1 is where onPointerMove places the SheetSelection in its values array.
        SheetSelection selection = (SheetSelection)((Object[])event.getNewValue())[1];
        updateSelectionBounds(selection.getCurrentRange());
        updateWidth(getHeight());
        invalidate();
        return;
      }
      if ("selction".equals(str))
      {
        SheetSelection selection = this.headerInfo.sheet.getSelection();
        updateSelectionBounds(selection.getCurrentRange());
        updateWidth(getHeight());
        invalidate();
        return;
      }
      if (("zoom".equals(str)) || ("pivotZoomAdjusting".equals(str)) || ("pivotZoomAdjusted".equals(str)))
      {
        // The zoom value is used directly as the new text size.
        setTextSize(((Float)event.getNewValue()).floatValue());
        return;
      }
      if ("cellSelectionVisibility".equals(str))
      {
        boolean bool = ((Boolean)event.getNewValue()).booleanValue();
        if (bool == this.cellSelectionVisible) {
          return;
        }
        this.cellSelectionVisible = bool;
        updateWidth(getHeight());
        invalidate();
        return;
      }
      if ((!"sizeChanged".equals(str)) && (!"hiddenAttributeChanged".equals(str)) && (!"autofit".equals(str)) && (!"cellDataShifted".equals(str)) && (!"cellData".equals(str)) && (!"cellFormat".equals(str)) && (!"activeSheet".equals(str)))
      {
        if ((!"autoFilterApplied".equals(str)) && (!"appStoped".equals(str))) {
          return;
        }
      }
      else
      {
        updateWidth(getHeight());
        invalidate();
      }
    }
    // cached row labels are dropped
    this.pictureCache.clear();
  }
}
