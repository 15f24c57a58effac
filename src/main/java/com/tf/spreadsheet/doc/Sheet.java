/*
 * Holds one worksheet of a Spreadsheet. Its cell rows live in an array of blocks, each covering
 * 128 rows, with block index firstIndex at the array's first slot, and rows are created on demand
 * through getOrCreateRowData or getRowData. A cell's effective style comes from the cell itself,
 * then a flagged row, then the column range in columnModel, then defaultStyleIndex, and
 * getCellChars turns a cell into display characters through the book's format tables. The sheet is
 * also the drawing container for its shapes: it creates them, converts pixel rectangles into row
 * and column anchors, and listens to each shape. Name, visibility, selection and shape changes
 * reach the book as named events through fireSheetEvent, with this sheet as the source.
 */
package com.tf.spreadsheet.doc;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.cvcalc.doc.AnchorRect;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.ChartList;
import com.tf.cvcalc.doc.ChartModel;
import com.tf.cvcalc.doc.PageBreaks;
import com.tf.cvcalc.doc.CommentHost;
import com.tf.cvcalc.doc.CommentList;
import com.tf.cvcalc.doc.ConditionSink;
import com.tf.cvcalc.doc.DrawingObjectList;
import com.tf.cvcalc.doc.FilterContainer;
import com.tf.cvcalc.doc.LayoutModel;
import com.tf.cvcalc.doc.filter.FilterNameCallback;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingModelEvent;
import com.tf.drawing.Format;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeListChangeEvent;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatTable;
import com.tf.spreadsheet.doc.format.FormatContext;
import com.tf.spreadsheet.doc.format.FormatEntry;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.util.TextUtils;
import com.tf.spreadsheet.doc.util.UnitConverter;
import com.tf.spreadsheet.filter.FormulaTokens;

import juvu.awt.Color;
import juvu.awt.Rectangle;

public class Sheet extends RowBlockStore implements com.tf.drawing.DrawingModelListener, com.tf.drawing.DrawingContainer, com.tf.drawing.ShapeListListener, SheetBounds {
   /**
    * Read once by each constructor call, so changing it affects only sheets created afterwards.
    * The value is handled in the same units as Row heights, which getColumnWidth passes to
    * UnitConverter.twipsToPixels.
    */
   public static short defaultRowHeight = 270;
   public static final String sheetNamePrefix = CSResourceStrings.getString("ID_OBJECT_SHEET_NAME");
   /**
    * Bit field: the low four bits hold the view mode, and bits 0x30 are read by getSheetMode and
    * written by setVisibility.
    */
   protected byte flags;
   public String sheetName = "";
   public String title;
   protected Spreadsheet book;
   protected DimensionModel columnModel;
   /**
    * Height given to rows this sheet creates, and returned by getRowStyle when a row does not
    * exist.
    */
   protected short rowHeight;
   /**
    * Style index used for empty cells when neither a flagged row nor a column range supplies one.
    */
   protected short defaultStyleIndex;
   public boolean hidden;
   /**
    * Created lazily by getSelection or setSelection. setSelection(null) clears it, and the next
    * getSelection builds a fresh one at 0,0.
    */
   private SheetSelection selectionState;
   protected int firstRow;
   protected int lastRow;
   public MergedCells autoFilters;
   public int sheetId;
   protected ShapeList shapes;
   public ChartList chartList;
   public boolean locked;
   public CommentList comments;
   public ChartModel noteList;
   /**
    * Bit field read by isProtectedSheet (2), isPrintGridlines (16), isPrintHeadings (32) and
    * isRightToLeft (256), and written by setRightToLeft (256) and setShowFormulas (1024).
    */
   public short viewFlags;
   private CellStore cellStore;
   public float scale;
   private SolverContainer solverContainer;
   public int selectedIndex;
   public DrawingObjectList sheetProperties;
   public boolean gridlinesVisible;

   public Sheet(Spreadsheet book, int sheetId) {
      this.rowHeight = defaultRowHeight;
      this.viewFlags = 668;
      this.cellStore = new CellStore();
      this.scale = 1.0F;
      this.solverContainer = new SolverContainer();
      this.selectedIndex = -1;
      this.sheetProperties = new DrawingObjectList();
      this.gridlinesVisible = true;
      this.init(book, sheetId);
      // The default name uses the one-based id: sheetId 0 gives sheetNamePrefix followed by "1".
      this.sheetName = sheetNamePrefix + (sheetId + 1);
   }

   public static void resetDefaults() {
   }

   /**
    * Replaces the column model and the filter, shape, chart, comment and note containers with new
    * empty ones, so calling it again drops their earlier contents. The new shape list gets this
    * sheet as its listener, so onShapeListChanged sees every add and remove.
    */
   public void init(Spreadsheet book, int sheetId) {
      this.book = book;
      this.initColumnModel(book);
      this.autoFilters = new MergedCells();
      this.shapes = new ShapeRange();
      this.shapes.addListener(this);
      this.chartList = new ChartList();
      this.comments = new CommentList();
      this.noteList = new ChartModel();
   }

   public void initColumnModel(Spreadsheet book) {
      // The column model is seeded with entry 0 of the book's numberFormats, cast to CellFont, so
      // that entry must exist before a sheet is built.
      this.columnModel = new DimensionModel(book, this, (CellFont)book.numberFormats.get(0));
   }

   /**
    * Delegates to Row.setInt with the book as the container. setCellInt routes its int value
    * through here as the count argument.
    */
   public final void applyStyleToRow(Row row, int index, int count, short style) {
      Spreadsheet container = this.getBook();
      row.setInt(container, index, count, style);
   }

   public final void applyRowFlag(Row row, int index, byte flag, short style) {
      Spreadsheet container = this.getBook();
      row.setByte(container, index, flag, style);
   }

   public void ensureRowBlocks(short oldStart, short oldEnd) {
      short rowEnd = this.lastBlockIndex();
      // When lastBlockIndex reports -1, the array is built fresh and sized exactly to the request:
      // blocks 2..4 give three slots with firstIndex 2.
      if (rowEnd == -1) {
         this.blocks = new CellBlock[oldEnd - oldStart + 1];
         this.firstIndex = oldStart;
      } else {
         // The array is regrown only when the requested blocks reach outside the current span. Example:
         // blocks cover 2..4 and 1..6 is requested, so newStart is 1, the new array has 6 slots,
         // and the old ones are copied starting at offset 2 - 1 = 1.
         if (oldStart < this.firstIndex || oldEnd > rowEnd) {
            int newStart = Math.min(oldStart, this.firstIndex);
            int newEnd = Math.max(rowEnd, oldEnd);
            CellBlock[] newRow = new CellBlock[newEnd - newStart + 1];
            System.arraycopy(this.blocks, 0, newRow, this.firstIndex - newStart, this.blocks.length);
            this.blocks = newRow;
            this.firstIndex = (short)newStart;
         }

      }
   }

   public final void setRowHeight(short height) {
      this.rowHeight = height;
   }

   public final short getRowHeight() {
      return this.rowHeight;
   }

   /**
    * Returns a new Row with the given height and hidden state and style 0.
    */
   public Row createRow(short height, short style, boolean hidden) {
      return new Row(height, (short)0, hidden);
   }

   /**
    * Lazily creates a selection at 0,0, tagged with this sheet's index from TextUtils.getIndex, so
    * callers of this method never receive null.
    */
   public final SheetSelection getSelection() {
      if (this.selectionState == null) {
         this.selectionState = new SheetSelection(0, 0);
         this.selectionState.sheetIndex = TextUtils.getIndex(this);
      }

      return this.selectionState;
   }

   /**
    * A non-empty cell uses its own format index. An empty cell takes the row's format when the row
    * is flagged, otherwise the column range's style, or defaultStyleIndex when the column has no
    * range.
    */
   public final short getEffectiveStyle(Row row, OutlineRange column, Cell cell) {
      if (cell.isEmpty()) {
         return row != null && row.isFlagged() ? row.getFormatIndex() : this.getColumnStyle(column);
      } else {
         return this.getCellStyleFromValue(cell);
      }
   }

   public final short getCellStyleFromValue(Cell cell) {
      return cell != null && !cell.isEmpty() ? cell.getFormatIndex() : this.defaultStyleIndex;
   }

   /**
    * Returns a row height, not a style: the row's own height, or the sheet's rowHeight when the
    * row is missing.
    */
   public final short getRowStyle(Row row) {
      return row == null ? this.rowHeight : row.getHeight();
   }

   /**
    * The column range keeps its style in getLast. A null range falls back to defaultStyleIndex.
    */
   public final short getColumnStyle(OutlineRange column) {
      return column == null ? this.defaultStyleIndex : column.getLast();
   }

   /**
    * Type 0 counts as empty here, so isCellHidden, getCellBoolean and getCellValue yield false or
    * 0.0 for such cells.
    */
   public static boolean isEmptyValue(Cell cell) {
      return cell == null || cell.isEmpty() || cell.getType() == 0;
   }

   /**
    * A missing row is built with the sheet's height and hidden flag and stored through setRow. It
    * is then read back with getRow, so callers act on the instance the store actually holds.
    */
   private Row getOrCreateRowData(int row) {
      Row rowData = this.getRow(row);
      if (rowData == null) {
         this.setRow(row, this.createRow(this.rowHeight, (short)0, this.hidden));
         rowData = this.getRow(row);
      }

      return rowData;
   }

   public final void setRowByteStyle(int row, int column, byte value, short style) {
      this.setCellByte(this.getOrCreateRowData(row), column, value, style);
   }

   public void onModeChanged(byte value) {
   }

   public final void setRowDouble(Row row, int column, double v, short style) {
      row.setNumber(this.getBook(), column, v, style);
   }

   public final void setCellDouble(int row, int column, double v, short style) {
      this.setRowDouble(this.getOrCreateRowData(row), column, v, style);
   }

   public final void setCellDoubleWithFlag(int row, int column, double v, short style, boolean formatOnly) {
      Row rowData = this.getOrCreateRowData(row);
      rowData.setNumber(this.getBook(), column, v, style);
   }

   public final void setCellInt(int row, int column, int i, short style) {
      this.applyStyleToRow(this.getOrCreateRowData(row), column, i, style);
   }

   public final void setCellContent(int row, int column, ExternalNameRef content, short cellStyle) {
      Spreadsheet container = this.getBook();
      this.getOrCreateRowData(row).setContent(container, column, content, cellStyle);
   }

   public final void setCellValue(int row, int column, Cell cell) {
      this.getOrCreateRowData(row).setCell(column, cell);
   }

   /**
    * Looks the row up without creating it. setRowStyleIntFlag creates the row later if it turns
    * out to be needed.
    */
   public final void setCellStyle(int row, int column, short cellStyle, boolean formatOnly) {
      Row rowData = this.getRow(row);
      this.setRowStyleIntFlag(rowData, row, column, cellStyle, formatOnly);
   }

   public final void setCellBoolean(int row, int column, boolean value, short cellStyle) {
      this.setRowBoolean(this.getOrCreateRowData(row), column, value, cellStyle);
   }

   /**
    * With formatOnly, the style is always written and the row is created if absent. Otherwise
    * setRowStyleInt decides whether any write is needed.
    */
   public final void setRowStyleIntFlag(Row row, int rowIndex, int column, short cellStyle, boolean formatOnly) {
      if (formatOnly) {
         if (row == null) {
            row = this.getOrCreateRowData(rowIndex);
         }

         row.setStyle(this.book, column, cellStyle);
      } else {
         this.setRowStyleInt(row, rowIndex, column, cellStyle);
      }
   }

   /**
    * Writes a cell style while avoiding redundant rows. The special path runs when there is no
    * row, or when the row is not flagged and the cell is empty. Without a column range, the row is
    * created and written only if the style differs from the effective style or from
    * defaultStyleIndex. With a column range whose style already equals cellStyle, nothing is
    * written. A flagged row or a filled cell writes straight to the row.
    */
   public final void setRowStyleInt(Row row, int rowIndex, int column, short cellStyle) {
      if ((row == null || !row.isFlagged()) && (row == null || row.getCell(column).isEmpty())) {
         OutlineRange range = this.columnModel.findRangeAt(column);
         if (range == null) {
            if (this.getEffectiveCellStyle(rowIndex, column) != cellStyle || this.defaultStyleIndex != cellStyle) {
               this.getOrCreateRowData(rowIndex).setStyle(this.getBook(), column, cellStyle);
            }

            return;
         }

         if (range.getLast() == cellStyle) {
            return;
         }

         // Creates the row if needed, so the write at the end of the method has a row to act on.
         row = this.getRowData(rowIndex);
         if (row.getFormatIndex() == cellStyle) {
            // the row already uses this style, so the cell gets its own copy of it
            CellFormatTable styleSheet = this.getBook().styleSheet;
            CellFormat style = (CellFormat)styleSheet.get(cellStyle).clone();
            cellStyle = (short)styleSheet.findSlot(style, row.getFormatIndex());
         }
      }

      row.setStyle(this.getBook(), column, cellStyle);
   }

   /**
    * Resolves like getEffectiveStyle. When the row is missing, the column range's style is used,
    * and without a range the result is 0 rather than defaultStyleIndex.
    */
   public final short getEffectiveCellStyle(int row, int column) {
      Row rowData = this.getRow(row);
      if (rowData == null) {
         OutlineRange range = this.getColumnModel().findRangeAt(column);
         return range == null ? 0 : this.getColumnStyle(range);
      } else {
         Cell cell = rowData.getCell(column);
         OutlineRange range = this.getColumnModel().findRangeAt(column);
         return this.getEffectiveStyle(rowData, range, cell);
      }
   }

   public final void setRowBoolean(Row row, int column, boolean value, short cellStyle) {
      Spreadsheet container = this.getBook();
      row.setBoolean(container, column, value, cellStyle);
   }

   /**
    * Passes this sheet's position in the book, found by the linear search in getSheetIndex, along
    * with the row and column to Row.setContents.
    */
   public final void setCellBytes(int rowIndex, int columnIndex, byte[] value, String formula, byte type, short cellStyle) {
      Row rowData = this.getOrCreateRowData(rowIndex);
      Spreadsheet container = this.getBook();
      rowData.setContents(container, this.getSheetIndex(), rowIndex, columnIndex, value, formula, type, cellStyle);
   }

   /**
    * The previous selection is copied only when a new one is given. Passing null therefore fires
    * the event with a null old value and leaves selectionState null until getSelection recreates
    * it. A non-null selection is tagged with this sheet's index before the event is fired.
    */
   public final void setSelection(SheetSelection selection) {
      SheetSelection oldSelection = null;
      if (selection != null) {
         if (this.selectionState == null) {
            this.selectionState = new SheetSelection(0, 0);
            this.selectionState.sheetIndex = TextUtils.getIndex(this);
         }

         oldSelection = this.selectionState.copySelection();
      }

      this.selectionState = selection;
      if (selection != null) {
         selection.sheetIndex = TextUtils.getIndex(this);
      }
      this.fireSelectionChanged(oldSelection, selection);
   }

   public void onSelectionChanged(short oldIndex) {
   }

   public void onIndexChanged(int oldIndex) {
   }

   /**
    * The event carries no values, so listeners must read the new name from the sheet.
    */
   public final void setSheetName(String sheetName) {
      this.sheetName = sheetName;
      this.fireSheetEvent("sheetName", null, null);
   }

   /**
    * -49 is ~0x30. It clears the two bits that getSheetMode reads and ORs in visibility, so a
    * visibility value with bits outside 0x30 would also change the view mode bits.
    */
   public final void setVisibility(byte visibility) {
      this.flags = (byte)(this.flags & -49 | visibility);
      this.fireSheetEvent("sheetVisibility", null, null);
   }

   public void onVisibilityChanged(boolean hidden) {
   }

   public final void setViewMode(byte viewMode) {
      // -16 is ~0x0F. It clears the low four bits that getViewMode reads, then stores viewMode.
      this.flags = (byte)(this.flags & -16 | viewMode);
   }

   public final byte getViewMode() {
      return (byte)(this.flags & 15);
   }

   public void onFlagChanged(boolean allowChanged) {
   }

   /**
    * The event carries the previous and new flags and is fired even when the two are equal.
    */
   public final void setRightToLeft(boolean isRightToLeft) {
      boolean prev = this.isRightToLeft();
      this.viewFlags = (short)(isRightToLeft ? this.viewFlags | 256 : this.viewFlags & -257);
      this.fireSheetEvent("viewCurrentSheetRightToLeft", prev, isRightToLeft);
   }

   public void onLayoutChanged(boolean isBlockLeft) {
   }

   public void onStateChanged(boolean canChange) {
   }

   public void setScale(float scale) {
      this.scale = scale;
   }

   public void onNeedsRelayout(boolean formulaCalc) {
   }

   public void onLockChanged(boolean locked) {
   }

   public void onOptionChanged(boolean enabled) {
   }

   /**
    * Bit 1024 of viewFlags stores this state. Unlike setRightToLeft, no event is fired.
    */
   public final void setShowFormulas(boolean showFormulas) {
      this.viewFlags = (short)(showFormulas ? this.viewFlags | 1024 : this.viewFlags & -1025);
   }

   public void onRowFormatChanged(int index) {
   }

   /**
    * Registers this sheet for the eighteen shape keys that onDrawingModelChanged maps to event
    * names. onShapeListChanged removes the same keys, so the two lists must stay in step.
    */
   public final void addShapeListeners(IShape shape) {
      shape.addModelListener(IShape.SELECTION, this);
      shape.addModelListener(IShape.BOUNDS, this);
      shape.addModelListener(IShape.ROTATION, this);
      shape.addModelListener(IShape.PROPERTIES, this);
      shape.addModelListener(IShape.FILL_FORMAT, this);
      shape.addModelListener(IShape.LINE_FORMAT, this);
      shape.addModelListener(IShape.FLIP_H, this);
      shape.addModelListener(IShape.FLIP_V, this);
      shape.addModelListener(IShape.SHADOW, this);
      shape.addModelListener(IShape.THREE_D, this);
      shape.addModelListener(IShape.CLIENT_TEXTBOX, this);
      shape.addModelListener(IShape.PICTURE, this);
      shape.addModelListener(IShape.GEOMETRY, this);
      shape.addModelListener(IShape.TEXT_FORMAT, this);
      shape.addModelListener(IShape.BODY_TEXT_FORMAT, this);
      shape.addModelListener(IShape.EFFECTS, this);
      shape.addModelListener(IShape.HYPERLINK, this);
      shape.addModelListener(IShape.VISIBLE, this);
   }

   @Override
   public final Color getColor(int color) {
      Spreadsheet container = this.getBook();
      DrawingMLFormatContext themeSet = container.theme;
      if (themeSet != null && color <= 15) {
         MSOColor msoColor = themeSet.getColorScheme().getMSOColor(color);
         if (msoColor != null) {
            return msoColor.toColorWithAlpha(this, 255);
         }
      }

      byte token = FormulaTokens.mapToken(color);
      return container.getFormatSet().getColor(token);
   }

   @Override
   public final DrawingContext getDrawingContext() {
      return this.getBook();
   }

   @Override
   public final DrawingMLFormatContext getShapeDataContext() {
      return this.getBook().theme;
   }

   @Override
   public final IShape getRootShape() {
      return null;
   }

   @Override
   public final ShapeList getEnvironment() {
      return this.shapes;
   }

   @Override
   public final SolverContainer getSolverContainer() {
      return this.solverContainer;
   }

   @Override
   public final long getDrawingId() {
      return this.getBook().drawingIdMap.findLastSlot(this);
   }

   @Override
   public final IShape createShape(int mso, boolean createId, boolean copyDefaults) {
      CVAutoShape shape;
      if (mso == 201) {
         shape = new CVHostControlShape();
      } else {
         shape = new CVAutoShape();
      }

      shape.setShapeType(mso);
      shape.setContainer(this);
      if (createId) {
         this.getDrawingId();
         long id = this.getBook().drawingIdMap.allocateSlot(this);
         shape.setShapeID(id);
      }

      if (copyDefaults) {
         shape.putAllFrom((Format)this.getBook().getShape().copy());
      }

      if (mso == 202) {
         shape.setRotateOK(false);
      }

      return shape;
   }

   @Override
   public final int getMaxRowCount() {
      return this.getBook().getMaxRowCount();
   }

   @Override
   public final short getMaxColumnCount() {
      return this.getBook().getMaxColumnCount();
   }

   @Override
   public final IShape getShapeById(long id) {
      int count = this.shapes.size();

      for(int i = 0; i < count; ++i) {
         IShape shape = this.shapes.getShape(i);
         if (shape instanceof com.tf.drawing.DrawingContainer) {
            IShape found = ((com.tf.drawing.DrawingContainer)shape).getShapeById(id);
            if (found != null) {
               return found;
            }
         } else if (shape.getShapeID() == id) {
            return shape;
         }
      }

      return null;
   }

   public final int getLastRow() {
      return this.lastRow;
   }

   public final int getFirstRow() {
      return this.firstRow;
   }

   public final boolean isPrintGridlines() {
      return (this.viewFlags & 16) == 16;
   }

   public final boolean isPrintHeadings() {
      return (this.viewFlags & 32) == 32;
   }

   /**
    * Reads bits 0x30. isChartSheet treats the values 32 and 48 as chart sheets.
    */
   public final byte getSheetMode() {
      return (byte)(this.flags & 48);
   }

   public final boolean isProtectedSheet() {
      return (this.viewFlags & 2) == 2;
   }

   public final boolean isChartSheet() {
      byte mode = this.getSheetMode();
      return mode == 32 || mode == 48;
   }

   public final short getDefaultStyle() {
      return this.defaultStyleIndex;
   }

   public final boolean isRightToLeft() {
      return (this.viewFlags & 256) == 256;
   }

   public Spreadsheet getBook() {
      return this.book;
   }

   public DimensionModel getColumnModel() {
      return this.columnModel;
   }

   /**
    * After resizing, every slot of the whole block array, not only those for the given rows, is
    * replaced with a new shared block.
    */
   public final void clearRowRange(int firstIndex, int lastIndex) {
      this.resetRowRange(firstIndex, lastIndex);
      if (this.blocks != null) {
         for(int i = 0; i < this.blocks.length; ++i) {
            this.blocks[i] = this.newSharedBlock();
         }

      }
   }

   /**
    * Row indexes become block indexes by dividing by 128, so rows 100 to 300 need blocks 0 to 2. A
    * lastIndex of -1 means no rows and drops the array.
    */
   public final void resetRowRange(int firstIndex, int lastIndex) {
      if (lastIndex == -1) {
         this.blocks = null;
         this.firstIndex = 0;
      } else {
         this.ensureRowBlocks((short)(firstIndex / 128), (short)(lastIndex / 128));
      }

   }

   /**
    * Returns the last row with content between the given columns, at or after the start row, or -1
    * when there is none. The start row is lowered to firstCellPosition when that is smaller. When
    * the columns span 0 to the book's maximum column count, the last cell position is returned
    * without scanning, unless the start row lies past it.
    */
   public final int findRowIndex(int firstRow, int firstColumn, int lastColumn, boolean ascending) {
      int lastRow = this.lastCellPosition();
      if (lastRow == -1) {
         return lastRow;
      } else {
         firstRow = Math.min(this.firstCellPosition(), firstRow);
         if (firstColumn == 0 && lastColumn == this.book.getMaxColumnCount()) {
            return firstRow > lastRow ? -1 : lastRow;
         } else {
            // Example: firstRow 300 gives search block 2, so blocks with an absolute index below 2
            // are never scanned. Each block's first absolute row is (firstIndex + i) * 128.
            short searchStartBlockIndex = (short)(firstRow / 128);

            // walk the blocks backwards until the block holding the start row is passed
            for(int i = this.blocks.length - 1; i >= 0; --i) {
               if (this.firstIndex + i < searchStartBlockIndex) {
                  break;
               }

               CellBlock block = this.blocks[i];
               if (block != null) {
                  int row = block.findLastRow((this.firstIndex + i) * 128, firstColumn, lastColumn, true);
                  if (row >= 0) {
                     return row;
                  }
               }
            }

            return -1;
         }
      }
   }

   /**
    * Covers rows from the first to the last cell position, and columns 0 to the book's maximum
    * column count.
    */
   public final RunIterator createRangeIterator(byte type) {
      return new RunIterator(this, (byte)124, this.firstCellPosition(), (short)0, this.lastCellPosition(), this.book.getMaxColumnCount());
   }

   /**
    * A shape counts as invisible only when it has an owner object and is hidden; shapes without an
    * owner object are treated as visible.
    */
   public static boolean isShapeVisible(IShape shape) {
      com.tf.cvcalc.doc.CVCommentInfo commentInfo = (com.tf.cvcalc.doc.CVCommentInfo)shape.get(IShape.OWNER_OBJECT);
      return commentInfo == null || !shape.isHidden();
   }

   /**
    * Returns null in this class, as do the page, filter and layout getters that follow, so callers
    * must handle a null result.
    */
   public PageBreaks getRowBreaks() {
      return null;
   }

   public CommentHost getTableModel() {
      return null;
   }

   public LayoutModel getLayoutModel() {
      return null;
   }

   public LayoutModel getPageSetup2() {
      return null;
   }

   public FilterContainer getPageSetup() {
      return null;
   }

   public ConditionSink getFilterModel() {
      return null;
   }

   public PageBreaks getChartModelAt(CellRange range) {
      return null;
   }

   public FilterNameCallback getFilter(byte index, boolean isFilterBtnShown) {
      return null;
   }

   @Override
   public final com.tf.drawing.ShapeBounds findAt(Rectangle bounds) {
      if (bounds.x < 0) {
         bounds.x = 0;
      }

      if (bounds.y < 0) {
         bounds.y = 0;
      }

      int x = (int)UnitConverter.pixelsToTwipsExact(bounds.x);
      int y = (int)UnitConverter.pixelsToTwipsExact(bounds.y);
      int width = (int)UnitConverter.pixelsToTwipsExact(bounds.width);
      width = width > 0 ? width : 1;
      int height = (int)UnitConverter.pixelsToTwipsExact(bounds.height);
      height = height > 0 ? height : 1;
      int[] position = new int[2];
      ShapeBounds.findRowAnchor(this, 1.0F, 0, y, position);
      int startRow = position[0];
      int startRowOffset = position[1];
      ShapeBounds.findRowAnchor(this, 1.0F, 0, y + height, position);
      int endRow = position[0];
      int endRowOffset = position[1];
      // When the bottom lands past row 65535, the shape is moved up so it ends at row 65535,
      // offset 255. The start is searched from that end point minus the height, so the height is
      // kept.
      if (endRow > 65535) {
         ShapeBounds.findRowAnchor(this, 1.0F, 0, ShapeBounds.getRowOffset(0, 65535, 255, this, 1.0F) - height, position);
         startRow = position[0];
         startRowOffset = position[1];
         endRowOffset = 255;
         endRow = 65535;
      }

      ShapeBounds.findColumnAnchor(this, 1.0F, 0, x, position);
      int startColumn = position[0];
      int startColumnOffset = position[1];
      ShapeBounds.findColumnAnchor(this, 1.0F, 0, x + width, position);
      int endColumn = position[0];
      int endColumnOffset = position[1];
      // The same clamp for columns: the shape then ends in the book's last column at offset 1023.
      if (endColumn > this.getBook().getMaxColumnCount()) {
         short maxColumn = this.getBook().getMaxColumnCount();
         ShapeBounds.findColumnAnchor(this, 1.0F, 0, ShapeBounds.getColumnOffset(0, maxColumn, 1023, this, 1.0F) - width, position);
         startColumn = position[0];
         startColumnOffset = position[1];
         endColumn = maxColumn;
         endColumnOffset = 1023;
      }

      return new ShapeBounds(new AnchorRect(startRow, startRowOffset, startColumn, startColumnOffset, endRow, endRowOffset, endColumn, endColumnOffset));
   }

   /**
    * Works like findAt, but the start anchor is given as a cell plus an offset, and x and y are
    * the size in pixels. Only the end anchor is searched, starting from the start cell.
    */
   public final com.tf.drawing.ShapeBounds createBoundsFromPixels(int startRow, int startYL, int startColumn, int startXL, int x, int y) {
      if (startXL < 0) {
         startXL = 0;
      }

      if (startYL < 0) {
         startYL = 0;
      }

      // column offsets are in 1/1024 of the column width, row offsets in 1/256 of the row height
      int xOffset = (int)((double)startXL / 1024.0 * (double)this.getColumnModel().getScaledSizeAt(startColumn, this.getScale()));
      // Example: a startYL of 128 in a row 20 pixels high gives a yOffset of 10.
      int yOffset = (int)((double)startYL / 256.0 * (double)this.getColumnPixels(startRow, this.getScale(), false));
      int width = (int)UnitConverter.pixelsToTwipsExact(x);
      width = width > 0 ? width : 1;
      int height = (int)UnitConverter.pixelsToTwipsExact(y);
      height = height > 0 ? height : 1;
      int[] position = new int[2];
      ShapeBounds.findRowAnchor(this, 1.0F, startRow, yOffset + height, position);
      int endRow = position[0];
      int endYL = position[1];
      // Overflow past the last row or column is handled as in findAt, which recomputes the start
      // anchor from row 0 or column 0.
      if (endRow > 65535) {
         ShapeBounds.findRowAnchor(this, 1.0F, 0, ShapeBounds.getRowOffset(0, 65535, 255, this, 1.0F) - height, position);
         startRow = position[0];
         startYL = position[1];
         endYL = 255;
         endRow = 65535;
      }

      ShapeBounds.findColumnAnchor(this, 1.0F, startColumn, xOffset + width, position);
      int endColumn = position[0];
      int endXL = position[1];
      if (endColumn > this.getBook().getMaxColumnCount()) {
         short maxColumn = this.getBook().getMaxColumnCount();
         ShapeBounds.findColumnAnchor(this, 1.0F, 0, ShapeBounds.getColumnOffset(0, maxColumn, 1023, this, 1.0F) - width, position);
         startColumn = position[0];
         startXL = position[1];
         endColumn = maxColumn;
         endXL = 1023;
      }

      return new ShapeBounds(new AnchorRect(startRow, startYL, startColumn, startXL, endRow, endYL, endColumn, endXL));
   }

   /**
    * Sums each row's height from top up to, but not including, bottom. Each height is already
    * rounded by getColumnPixels, so rounding adds up: three rows of 20.4 pixels give 60.
    */
   public final int getTotalHeight(int top, int bottom, float sc, boolean return_hidden_size) {
      int size = 0;

      for(int i = top; i < bottom; ++i) {
         size += this.getColumnPixels(i, sc, return_hidden_size);
      }

      return size;
   }

   /**
    * Scans every row from the first to the last cell position, capped at the book's maximum row
    * count, and keeps the smallest first column. The scan starts from the book's maximum column
    * count, so a sheet with no rows starts from that value.
    */
   public final short getFirstUsedColumn() {
      int maxRow = this.book.getMaxRowCount();
      short firstColumn = this.book.getMaxColumnCount();
      int startRow = this.firstCellPosition();
      int endRow = Math.min(maxRow, this.lastCellPosition());

      for(int row = Math.max(0, startRow); row <= endRow; ++row) {
         Row rowData = this.getRow(row);
         if (rowData != null) {
            short column = rowData.getFirstColumn();
            if (firstColumn > column) {
               firstColumn = column;
            }
         }
      }

      return (short)Math.min(firstColumn, Math.max(firstColumn, this.getColumnModel().getFirstRangeStart()));
   }

   /**
    * Starts at the end of the column model's last range and raises it to any row's last column,
    * iterating rows 0 to the maximum row count.
    */
   public final short getLastUsedColumn() {
      int maxRow = this.book.getMaxRowCount();
      int lastColumn = this.getColumnModel().getLastRangeEnd();
      BlockRangeIterator iterator = this.createSimpleRangeIterator(0, maxRow);

      while(iterator.advance()) {
         Row row = iterator.currentCell;
         if (row.getLastColumn() > lastColumn) {
            lastColumn = row.getLastColumn();
         }
      }

      return (short)lastColumn;
   }

   /**
    * Counts both block contents and the anchor row of visible shapes. Every shape's bounds must be
    * cvcalc ShapeBounds or the cast throws. An empty sheet returns 0, the same as content only in row
    * 0.
    */
   public final int getLastUsedRow() {
      int lastRow = 0;
      if (this.blocks != null) {
         for(int i = 0; i < this.blocks.length; ++i) {
            CellBlock block = this.blocks[i];
            if (block != null) {
               // (firstIndex + i) * 128 is the block's first absolute row: firstIndex 3 and i 1
               // give 512.
               int row = block.lastPosition((this.firstIndex + i) * 128);
               if (row > lastRow) {
                  lastRow = row;
               }
            }
         }
      }

      int shapeCount = this.shapes.size();

      for(int i = 0; i < shapeCount; ++i) {
         IShape shape = this.shapes.getShape(i);
         ShapeBounds bounds = (ShapeBounds)shape.getBounds();
         if (isShapeVisible(this.shapes.getShape(i))) {
            if (bounds != null) {
               int row = bounds.anchor.startRow;
               if (lastRow < row) {
                  lastRow = row;
               }
            }
         }
      }

      return lastRow;
   }

   /**
    * Sums the scaled column sizes from left up to, but not including, right.
    */
   public final int getTotalWidth(int left, int right, float sc) {
      int size = 0;

      for(int i = left; i < right; ++i) {
         size += this.getColumnModel().getScaledSizeAt(i, sc);
      }

      return size;
   }

   public float getScale() {
      return this.scale;
   }

   /**
    * Returns a row's height in pixels, multiplied by sc. A chart sheet reports 0 unless
    * getHiddenSize is set, and a hidden row reports 0 either way; a missing row uses the sheet's
    * rowHeight. Example: a 20-pixel row at sc 1.5 gives 30.0.
    */
   public final double getColumnWidth(int row, float sc, boolean getHiddenSize) {
      boolean hidden = false;
      if (!getHiddenSize) {
         hidden = this.isChartSheet();
      }

      Row rowData = null;
      if (!hidden) {
         rowData = this.getRow(row);
         hidden = rowData != null && rowData.isHidden();
      }

      return hidden ? 0.0 : (double)(UnitConverter.twipsToPixels(this.getRowStyle(rowData)) * sc);
   }

   /**
    * Adds 0.5 before truncating, so 19.6 becomes 20 and 19.4 becomes 19.
    */
   public final int getColumnPixels(int row, float sc, boolean getHiddenSize) {
      return (int)(this.getColumnWidth(row, sc, getHiddenSize) + 0.5);
   }

   /**
    * A column with no range in the column model is never hidden.
    */
   public final boolean isColumnHidden(int column) {
      OutlineRange range = this.getColumnModel().findRangeAt(column);
      return range == null ? false : range.isCollapsedOrZero();
   }

   public final boolean isRowHidden(int index) {
      Row rowData = this.getRow(index);
      return rowData == null ? false : rowData.isHidden();
   }

   public final Cell getCell(int row, int column) {
      Row rowData = this.getRow(row);
      // A missing row yields the shared Row.NULL_CELL instance, never null.
      return rowData == null ? Row.NULL_CELL : rowData.getCell(column);
   }

   /**
    * Reads only the row's stored style, without the row and column fallbacks of
    * getEffectiveCellStyle. A missing row gives 0.
    */
   public final short getCellStyleIndex(int row, int column) {
      Row rowData = this.getRow(row);
      return (short)(rowData == null ? 0 : rowData.getCellStyle(column));
   }

   public final CellFormat getCellFormat(int row, int coulmn) {
      short style = this.getEffectiveCellStyle(row, coulmn);
      return this.getCellStyle(style);
   }

   public final CellFormat getCellStyle(int style) {
      return (CellFormat)this.getBook().styleSheet.get(style);
   }

   /**
    * style.formatIndex selects a font from the book's numberFormats, the same table the column
    * model is seeded from.
    */
   public final CellFont getFont(CellFormat style) {
      return (CellFont)this.book.numberFormats.get(style.formatIndex);
   }

   /**
    * True for missing, empty or type 0 cells. getCellBoolean and getCellValue use it to return
    * false or 0.0 instead of reading the cell.
    */
   public final boolean isCellHidden(int row, int col) {
      return isEmptyValue(this.getCell(row, col));
   }

   public final Object getCellObject(int row, int col) {
      return this.getCell(row, col).getValue(this.getBook());
   }

   public final boolean getCellBoolean(int c, int r) {
      return this.isCellHidden(c, r) ? false : this.getCell(c, r).getBoolean();
   }

   public final double getCellValue(int c, int r) {
      return this.isCellHidden(c, r) ? 0.0 : this.getCell(c, r).getNumber();
   }

   public final String getFormattedValue(int row, int column) {
      Cell cell = this.getCell(row, column);
      return cell.getText(this.book);
   }

   /**
    * Builds plain text from the row's display characters. A missing row or a null character array
    * gives an empty string.
    */
   public final String getDisplayText(int row, int column) {
      Row rowData = this.getRow(row);
      char[] ch;
      if (rowData == null) {
         ch = new char[0];
      } else {
         ch = this.getRow(row).getDisplayChars(this.getBook(), column);
      }

      if (ch == null) {
         return "";
      } else {
         StringBuffer st = new StringBuffer();

         // '\uffff' starts an embedded control sequence that is skipped
         for(int i = 0; i < ch.length; ++i) {
            char c = ch[i];
            // The character after the marker sets how much is dropped. After '_' or '*', the
            // marker, that character and one more are dropped. After 'c', four characters are
            // dropped in all. Otherwise the marker and one character are dropped. Example: marker,
            // '_', 'x', 'A', 'B' yields AB.
            if (c == '\uffff') {
               c = ch[i + 1];
               if (c != '_' && c != '*') {
                  if (c == 'c') {
                     i += 3;
                  } else {
                     ++i;
                  }
               } else {
                  i += 2;
               }
            } else {
               st.append(c);
            }
         }

         return st.toString();
      }
   }

   /**
    * Negative rows are clamped to 0. Row 300 falls in block 2, at position 300 - 256 = 44 within
    * it. For a block before firstIndex, extendTo is called and firstIndex becomes that block. For
    * a block past the end, extendTo is called and firstIndex is kept, except that an empty array
    * first takes the block as its start. A missing block is then created with newBlock.
    */
   public Row getRowData(int row) {
      if (row < 0) {
         row = 0;
      }

      // rows are kept in blocks of 128
      short num = (short)(row / 128);
      if (this.blocks != null) {
         if (num - this.firstIndex < 0) {
            this.extendTo(num);
            this.firstIndex = num;
         } else if (num - this.firstIndex >= this.blocks.length) {
            if (this.firstIndex == 0 && this.blocks.length == 0) {
               this.firstIndex = num;
            }

            this.extendTo(num);
         }
      } else {
         this.extendTo(num);
      }

      if (this.blocks[num - this.firstIndex] == null) {
         this.blocks[num - this.firstIndex] = this.newBlock();
      }

      return this.blocks[num - this.firstIndex].getOrCreateRow(row - num * 128, this.rowHeight, this.hidden);
   }

   public Row getRowDataAt(int row, int column, int maxColumn) {
      if (row < 0) {
         row = 0;
      }

      short num = (short)(row / 128);
      if (this.blocks != null) {
         if (num - this.firstIndex < 0) {
            this.extendTo(num);
            this.firstIndex = num;
         } else if (num - this.firstIndex >= this.blocks.length) {
            if (this.firstIndex == 0 && this.blocks.length == 0) {
               this.firstIndex = num;
            }

            this.extendTo(num);
         }
      } else {
         this.extendTo(num);
      }

      if (this.blocks[num - this.firstIndex] == null) {
         this.blocks[num - this.firstIndex] = this.newBlock();
      }

      // Same block lookup as getRowData; a missing row is created whole, whatever the column
      // range.
      return this.blocks[num - this.firstIndex].getOrCreateRow(row - num * 128, this.rowHeight, this.hidden);
   }

   public final boolean isCellPrintable(int row, int col) {
      return this.getCell(row, col).isBlank();
   }

   public final boolean isCellLocked(int row, int col) {
      return this.getCellFormat(row, col).isLocked();
   }

   public final boolean isCellEditable(int row, int col) {
      return this.getCell(row, col).isNull();
   }

   public final boolean isCellEmpty(int row, int col) {
      return this.getCell(row, col).isEmpty();
   }

   /**
    * Returns null for a null or empty cell. On a protected sheet, xfIndex is forced to 0 before it
    * selects an entry from the book's alignments table. Text (2), numeric, boolean (3) and error
    * (4) types each use their own formatter, and any other type yields an empty array.
    */
   public final char[] getCellChars(Cell cell, short xfIndex) {
      if (cell != null && !cell.isEmpty()) {
         if (this.isProtectedSheet()) {
            xfIndex = 0;
         }

         FormatContext defaultFormat = this.getBook().defaultFormat;
         char[] ch;
         if (cell.getType() == 2) {
            FormatEntry entry = (FormatEntry)this.getBook().alignments.get(xfIndex);
            String str = cell.getText(this.getBook());

            // 8160 is 0x1FE0. Bits 5 to 12 of the flags of the cell's own style are shifted down
            // and passed to needsTextConversion; this reads the cell's format index, not xfIndex.
            if (CellFormat.needsTextConversion((short)((this.getCellStyle(cell.getFormatIndex()).flags & 8160) >>> 5))) {
               str = TextUtils.convertText(str);
            }

            ch = defaultFormat.formatText(entry.bytes, str);
         } else if (TextUtils.isNumericType(cell.getType())) {
            FormatEntry entry = (FormatEntry)this.getBook().alignments.get(xfIndex);
            // Number formatting also takes the theme set's 1904 date flag and the print-gridlines
            // bit.
            ch = defaultFormat.formatNumberInternal(entry.bytes, cell.getNumber(), this.getBook().getThemeSet().isDate1904(), this.isPrintGridlines());
         } else if (cell.getType() == 3) {
            FormatEntry entry = (FormatEntry)this.getBook().alignments.get(xfIndex);
            ch = defaultFormat.formatBoolean(entry.bytes, cell.getBoolean());
         } else if (cell.getType() == 4) {
            ch = FormulaError.errorText(cell.getByte());
         } else {
            ch = new char[0];
         }

         return ch;
      } else {
         return null;
      }
   }

   /**
    * Calls clear on each block, drops any block that then reports empty, and trims the array ends
    * through trimRowBlocks.
    */
   public final void clearEmptyBlocks() {
      if (this.blocks != null) {
         for(int i = 0; i < this.blocks.length; ++i) {
            CellBlock block = this.blocks[i];
            if (block != null) {
               block.clear();
               if (this.blocks[i].isEmpty()) {
                  this.blocks[i] = null;
               }
            }
         }

         this.trimRowBlocks();
      }
   }

   /**
    * Nulls empty blocks at both ends and shrinks the array to span the first through the last
    * non-empty block. Example: firstIndex 4 with blocks [empty, A, B, empty] gives firstIdx 1 and
    * lastIdx 2, so firstIndex becomes 5 and the array holds A and B. If no block has content, the
    * array is dropped and firstIndex is reset to 0.
    */
   public final void trimRowBlocks() {
      if (this.lastBlockIndex() != -1) {
         int len = this.blocks.length;

         int firstIdx;
         for(firstIdx = 0; firstIdx < len; ++firstIdx) {
            CellBlock block = this.blocks[firstIdx];
            if (block != null) {
               if (!block.isEmpty()) {
                  break;
               }

               this.blocks[firstIdx] = null;
            }
         }

         if (firstIdx == this.blocks.length) {
            this.firstIndex = 0;
            this.blocks = null;
         } else {
            int lastIdx;
            for(lastIdx = this.blocks.length - 1; lastIdx >= 0; --lastIdx) {
               CellBlock block = this.blocks[lastIdx];
               if (block != null) {
                  if (!block.isEmpty()) {
                     break;
                  }

                  this.blocks[lastIdx] = null;
               }
            }

            if (firstIdx > 0 || lastIdx < this.blocks.length - 1) {
               this.firstIndex += firstIdx;
               CellBlock[] ncbs = new CellBlock[lastIdx - firstIdx + 1];
               System.arraycopy(this.blocks, firstIdx, ncbs, 0, ncbs.length);
               this.blocks = ncbs;
            }
         }

      }
   }

   /**
    * Returns the first row that findFirstRow reports while scanning blocks forward, or 0 when no
    * block reports one or the sheet has no blocks.
    */
   public final int getCellCount(int rowIndex, int columnIndex) {
      if (this.lastBlockIndex() != -1) {
         for(int i = 0; i < this.blocks.length; ++i) {
            CellBlock block = this.blocks[i];
            if (block != null) {
               int row = block.findFirstRow((this.firstIndex + i) * 128, rowIndex, columnIndex, true);
               if (row >= 0) {
                  return row;
               }
            }
         }

         return 0;
      } else {
         return 0;
      }
   }

   /**
    * A stored range is looked up only when filters exist and the cell's format is marked merged,
    * and the caller gets a copy of it. Otherwise a one-cell range at row, column is returned.
    */
   public final CellRange getAutoFilterRange(int row, int column) {
      CellRange range = null;
      if (this.autoFilters.count > 0 && this.getCellFormat(row, column).isMerged()) {
         range = this.autoFilters.getRangeAt(row, column);
      }

      return range == null ? new CellRange(row, column, row, column) : range.copy();
   }

   /**
    * Finds this sheet by identity, searching from the last sheet down. -1 means the book does not
    * hold it.
    */
   public final int getSheetIndex() {
      for(int i = this.book.getSheetCount() - 1; i >= 0; --i) {
         if (this.book.getSheetAt(i) == this) {
            return i;
         }
      }

      return -1;
   }

   public final void setCellByte(Row rowData, int col, byte flags, short style) {
      rowData.setByte(this.getBook(), col, flags, style);
   }

   /**
    * Listeners must match the event name exactly as it is spelled here.
    */
   public final void fireSelectionChanged(SheetSelection oldSelectionState, SheetSelection newSelectionState) {
      this.fireSheetEvent("selction", oldSelectionState, newSelectionState);
   }

   /**
    * Iterates rows from the first to the last cell position.
    */
   public final BlockRangeIterator getCellIterator() {
      return new BlockRangeIterator(this, this.firstCellPosition(), this.lastCellPosition());
   }

   /**
    * Each sheet event passes through here to the book, with this sheet as the source.
    */
   public void fireSheetEvent(String name, Object oldValue, Object newValue) {
      this.getBook().fireSheetEvent(this, name, oldValue, newValue);
   }

   @Override
   public final void onDrawingModelChanged(DrawingModelEvent event) {
      Object oldValue = null;
      String name;
      Object newValue;
      if (event.key == IShape.SELECTION) {
         IShape source = (IShape)event.getSource();
         newValue = source;
         if (!source.isSelected()) {
            oldValue = newValue;
            newValue = null;
         }

         if (DebugLog.isDebugEnabled()) {
            TFLog.debug(TFLog.Category.CALC, "Calc Shape asheet propertyChanged SHEET_SHAPE_SELECTION_CHANGED");
         }

         name = "shapeSelection";
      } else {
         if (event.key == IShape.BOUNDS) {
            name = "shapeBounds";
         } else if (event.key != IShape.PROPERTIES && event.key != IShape.FILL_FORMAT && event.key != IShape.LINE_FORMAT && event.key != IShape.SHADOW && event.key != IShape.THREE_D && event.key != IShape.CLIENT_TEXTBOX && event.key != IShape.PICTURE && event.key != IShape.GEOMETRY && event.key != IShape.TEXT_FORMAT && event.key != IShape.BODY_TEXT_FORMAT && event.key != IShape.EFFECTS && event.key != IShape.HYPERLINK && event.key != IShape.VISIBLE) {
            if (event.key == IShape.ROTATION) {
               name = "shapeRotation";
            } else {
               if (event.key != IShape.FLIP_H && event.key != IShape.FLIP_V) {
                  String key = String.valueOf(event.key);
                  throw new IllegalArgumentException("Unknown event key : " + key);
               }

               name = "shapeFlipChanged";
            }
         } else {
            name = "shapeProperties";
         }

         newValue = event.getSource();
      }

      this.fireSheetEvent(name, oldValue, newValue);
   }

   @Override
   public final void onShapeListChanged(ShapeListChangeEvent event) {
      Object oldValue = null;
      Object newValue = null;
      switch(event.type) {
      case 0:
         newValue = event.oldShape;
         this.addShapeListeners(event.oldShape);
         break;
      case 1:
         oldValue = event.oldShape;
         event.oldShape.removeModelListener(IShape.SELECTION, this);
         event.oldShape.removeModelListener(IShape.BOUNDS, this);
         event.oldShape.removeModelListener(IShape.ROTATION, this);
         event.oldShape.removeModelListener(IShape.PROPERTIES, this);
         event.oldShape.removeModelListener(IShape.FILL_FORMAT, this);
         event.oldShape.removeModelListener(IShape.LINE_FORMAT, this);
         event.oldShape.removeModelListener(IShape.FLIP_H, this);
         event.oldShape.removeModelListener(IShape.FLIP_V, this);
         event.oldShape.removeModelListener(IShape.SHADOW, this);
         event.oldShape.removeModelListener(IShape.THREE_D, this);
         event.oldShape.removeModelListener(IShape.CLIENT_TEXTBOX, this);
         event.oldShape.removeModelListener(IShape.PICTURE, this);
         event.oldShape.removeModelListener(IShape.GEOMETRY, this);
         event.oldShape.removeModelListener(IShape.TEXT_FORMAT, this);
         event.oldShape.removeModelListener(IShape.BODY_TEXT_FORMAT, this);
         event.oldShape.removeModelListener(IShape.EFFECTS, this);
         event.oldShape.removeModelListener(IShape.HYPERLINK, this);
         event.oldShape.removeModelListener(IShape.VISIBLE, this);
         break;
      case 2:
         oldValue = event.oldShape;
         newValue = event.oldShape;
      }

      this.getBook().fireSheetEvent(this, "shapeListChanged", oldValue, newValue);
   }

   @Override
   public final void addShape(IShape shape) {
   }

   public void onRowAdded(int newIndex) {
   }

   public void onRowRemoved(int oldIndex) {
   }

   public void onRowHeightChanged(int row) {
   }

   public void onColumnRemoved(int index) {
   }

   public void onChartChanged(com.tf.cvchart.doc.ChartData chartData) {
   }
}
