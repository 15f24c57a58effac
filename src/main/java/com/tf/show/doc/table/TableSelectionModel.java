package com.tf.show.doc.table;

import com.tf.show.DebugFlags;
import com.tf.show.doc.text.DefaultStyledDocument;

import java.util.AbstractList;
import java.util.ArrayList;

import juvu.awt.Point;
import juvu.awt.Rectangle;

public class TableSelectionModel {
    
    /**
     * Builds a model from the cells' selected flags. If no cell is selected, selectedGrid stays
     * null and hasSelection reports false.
     */
    public static TableSelectionModel createSelectionModel(ShowTableShape showTableShape) {
        TableSelectionModel selectionModel = new TableSelectionModel(showTableShape);

        TableElementList<TableRow> tableRowList = showTableShape.getTableRowList();
        for (int row = 0; row < tableRowList.size(); row++) {
            TableElementList<TableCell> tableCellList = tableRowList.get(row).getTableCellList();
            for (int col = 0; col < tableCellList.size(); col++) {
                if (tableCellList.get(col).isSelected()) {
                    // Gets the selected table grid.
                    Rectangle selectedGrid = selectionModel.createSelectedGrid(row, col);

                    // Extends the selected range to cover the new grid unless it already encloses the old one.
                    Rectangle oldSelectedGrid = selectionModel.selectedGrid;
                    if (oldSelectedGrid == null) {
                        selectionModel.selectedGrid = selectedGrid;
                    } else {
                        int x = oldSelectedGrid.x;
                        int y = oldSelectedGrid.y;
                        int width = oldSelectedGrid.width;
                        int height = oldSelectedGrid.height;
                        // Worked example: an old block at x=1, y=0, 1x1 and a new block at x=2,
                        // y=1, 1x1 give newX 1 and newY 0, width max(2,3)-1 = 2 and height
                        // max(1,2)-0 = 2, so a 2x2 block from (1,0). When the new block already
                        // contains both corners of the old one, the old rectangle is kept
                        // unchanged.
                        if (!selectedGrid.contains(x, y) || !selectedGrid.contains(x + width - 1, y + height - 1)) {
                            int newX = Math.min(selectionModel.selectedGrid.x, selectedGrid.x);
                            int newY = Math.min(selectionModel.selectedGrid.y, selectedGrid.y);
                            int newWidth = Math.max(selectionModel.selectedGrid.x + selectionModel.selectedGrid.width,
                                    selectedGrid.x + selectedGrid.width)
                                    - newX;
                            int newHeight = Math.max(selectionModel.selectedGrid.y + selectionModel.selectedGrid.height,
                                    selectedGrid.y + selectedGrid.height)
                                    - newY;
                            selectionModel.selectedGrid = new Rectangle(newX, newY, newWidth, newHeight);
                        }
                    }
                }
            }
        }

        return selectionModel;
    }
    
    /**
     * Selects the merged block that contains the given cell, whatever that cell's selected flag
     * is.
     */
    public static TableSelectionModel createSelectionModel(ShowTableShape showTableShape, int row, int col) {
        TableSelectionModel selectionModel = new TableSelectionModel(showTableShape);
        selectionModel.selectedGrid = selectionModel.createSelectedGrid(row, col);
        return selectionModel;
    }
    
    /**
     * Table read on every lookup. The rectangle is kept as indices into its row and cell lists,
     * not as cell references.
     */
    private ShowTableShape table;
    private Rectangle selectedGrid;

    private TableSelectionModel(ShowTableShape showTableShape) {
        this.table = showTableShape;
    }
    
    /**
     * Starts from a 1x1 block, moves its corner to the merge origin, then grows it. The order
     * matters because the sizing step reads the cell at the corner found first.
     */
    private Rectangle createSelectedGrid(int row, int col)
    {
      Rectangle rectangle = new Rectangle(0, 0, 1, 1);
      
      searchFirstElement(rectangle, row, col);
      searchElementSize(rectangle);
      
      return rectangle;
    }
    
    /**
     * Width grows by one for each consecutive horizontally merged cell to the right of the start,
     * and only when the start's grid span exceeds one. For example, a start at column 1 with span
     * 3, followed by two merged cells and then an unmerged one, gives width 3. Height grows the
     * same way down the start's column index through vertically merged cells, only when its row
     * span exceeds one.
     */
    private void searchElementSize(Rectangle element)
    {
      TableElementList<TableRow> rowList = this.table.getTableRowList();
      TableElementList<TableCell> cellList = ((TableRow)rowList.get(element.y)).getTableCellList();
      TableCell startCell = (TableCell)cellList.get(element.x);
      if (startCell.getGridSpan().intValue() > 1) {
        int col = cellList.indexOf(startCell);
        while (col < cellList.size() - 1)
        {
          col++;
          TableCell nextCell = (TableCell)cellList.get(col);
          if (!nextCell.isHorizontalMerge()) {
            break;
          }
          element.width += 1;
        }
      }
      
      if (startCell.getRowSpan().intValue() <= 1) {
        return;
      }
      
      int rowIndex = element.y;
      int colIndex = cellList.indexOf(startCell);
      while (rowIndex < rowList.size() - 1)
      {
        rowIndex++;
        TableRow nextRow = (TableRow)rowList.get(rowIndex);
        TableCell nextCell = (TableCell)nextRow.getTableCellList().get(colIndex);
        if (!nextCell.isVerticalMerge()) {
          break;
        }
        element.height += 1;
      }
    }
    
    /**
     * For a vertically merged cell, walks up the same cell index until it finds a cell with row
     * span above one, which becomes y, or an unmerged cell, which leaves y at the given row.
     * Columns are handled the same way leftwards, using grid span and the horizontal merge flag.
     */
    private void searchFirstElement(Rectangle element, int row, int col)
    {
      AbstractList rowList = this.table.getTableRowList();
      AbstractList cellList = ((TableRow)rowList.get(row)).getTableCellList();
      TableCell cell = (TableCell)cellList.get(col);
      
      element.y = row;
      if (cell.isVerticalMerge())
      {
        int cellIndex = cellList.indexOf(cell);
        while (row > 0)
        {
          row--;
          TableRow preRow = (TableRow)rowList.get(row);
          TableCell preCell = (TableCell)preRow.getTableCellList().get(cellIndex);
          if (preCell.getRowSpan().intValue() > 1)
          {
            element.y = row;
            break;
          }
          if (!preCell.isVerticalMerge()) {
            break;
          }
        }
      }
      
      element.x = col;
      if (cell.isHorizontalMerge())
      {
        int cellIndex = cellList.indexOf(cell);
        while (cellIndex > 0)
        {
          cellIndex--;
          TableCell precell = (TableCell)cellList.get(cellIndex);
          if (precell.getGridSpan().intValue() > 1)
          {
            element.x = cellIndex;
            break;
          }
          if (!precell.isHorizontalMerge()) {
            break;
          }
        }
      }
    }
    
    /**
     * Column of the block's corner, or 0 with no selection, which cannot be told apart from column
     * 0, so check hasSelection first.
     */
    public int getCol() {
        if (this.selectedGrid != null) {
            return this.selectedGrid.x;
        }

        return 0;
    }

    public int getHeight() {
        if (this.selectedGrid != null) {
            return this.selectedGrid.height;
        }

        return 0;
    }

    public int getRow() {
        if (this.selectedGrid != null) {
            return this.selectedGrid.y;
        }

        return 0;
    }

    public int getWidth() {
        if (this.selectedGrid != null) {
            return this.selectedGrid.width;
        }

        return 0;
    }

    public boolean hasSelection() {
        return this.selectedGrid != null;
    }

    /**
     * True when every cell inside the rectangle is selected. Also true when the rectangle yields
     * no cells, such as when there is no selection.
     */
    public boolean isRectangle() {
        for (TableCell cell : toCellList()) {
            if(!cell.isSelected() ){
                return false;
            }
        }

        return true;
    }

    /**
     * Cells are listed row by row, left to right. Indices past a row's or the table's end are
     * skipped only when DebugFlags.debugExtra is set; otherwise they go straight to get.
     */
    public ArrayList<TableCell> toCellList() {
        ArrayList<TableCell> cellList = new ArrayList<TableCell>();

        if (this.selectedGrid != null) {
            TableElementList<TableRow> tableRowList = this.table.getTableRowList();
            for (int i = this.selectedGrid.y; i < this.selectedGrid.y + this.selectedGrid.height; i++) {
                if (DebugFlags.debugExtra && i >= tableRowList.size()) {
                    continue;
                }

                TableElementList<TableCell> tableCellList = tableRowList.get(i).getTableCellList();
                for (int j = this.selectedGrid.x; j < this.selectedGrid.x + this.selectedGrid.width; j++) {
                    if (DebugFlags.debugExtra && j >= tableCellList.size()) {
                        continue;
                    }

                    cellList.add(tableCellList.get(j));
                }
            }
        }

        return cellList;
    }

    /**
     * Without a selection the range is the whole table, from row and column 0 up to getRowSize and
     * getColumnSize.
     */
    public ArrayList<DefaultStyledDocument> toDocumentList() {
        ArrayList<DefaultStyledDocument> documentList = new ArrayList<DefaultStyledDocument>();

        int startRow = 0;
        int endRow = 0;
        int startColumn = 0;
        int endColumn = 0;

        if (this.selectedGrid != null) {
            startRow = this.selectedGrid.y;
            endRow = startRow + this.selectedGrid.height;
            startColumn = this.selectedGrid.x;
            endColumn = startColumn + this.selectedGrid.width;
        } else {
            endRow = this.table.getRowSize();
            endColumn = this.table.getColumnSize();
        }

        TableElementList<TableRow> tableRowList = this.table.getTableRowList();
        for (int i = startRow; i < endRow; i++) {
            if (DebugFlags.debugExtra && i >= tableRowList.size()) {
                continue;
            }

            TableElementList<TableCell> tableCellList = tableRowList.get(i).getTableCellList();
            for (int j = startColumn; j < endColumn; j++) {
                if (DebugFlags.debugExtra && j >= tableCellList.size()) {
                    continue;
                }

                // Collects the doc of each cell's text body, one per grid position, merged cells
                // included.
                documentList.add(tableCellList.get(j).getTextBody().doc);
            }
        }

        return documentList;
    }

    /**
     * Points hold the row in x and the column in y, the reverse of the rectangle's layout. Only
     * cells flagged as selected are listed.
     */
    public ArrayList<Point> toLocationList() {
        ArrayList<Point> list = new ArrayList<Point>();

        if (this.selectedGrid != null) {
            TableElementList<TableRow> tableRowList = this.table.getTableRowList();
            for (int i = this.selectedGrid.y; i < this.selectedGrid.y + this.selectedGrid.height; i++) {
                if (DebugFlags.debugExtra && i >= tableRowList.size()) {
                    continue;
                }

                TableElementList<TableCell> tableCellList = tableRowList.get(i).getTableCellList();
                for (int j = this.selectedGrid.x; j < this.selectedGrid.x + this.selectedGrid.width; j++) {
                    if (DebugFlags.debugExtra && j >= tableCellList.size()) {
                        continue;
                    }
                    TableCell cell = tableCellList.get(j);
                    if (cell.isSelected()) {
                        list.add(new Point(i, j));
                    }
                }
            }
        }

        return list;
    }
    
    /**
     * Unlike the other walks, this one always skips out-of-range indices. It also leaves out any
     * cell carrying either merge flag, so only unmerged selected cells are listed.
     */
    public ArrayList<Point> toViewLocationList() {
      ArrayList<Point> list = new ArrayList<Point>();

      if (this.selectedGrid != null) {
          TableElementList<TableRow> tableRowList = this.table.getTableRowList();
          for (int i = this.selectedGrid.y; i < this.selectedGrid.y + this.selectedGrid.height; i++) {
              if (i >= tableRowList.size()) {
                  continue;
              }

              TableElementList<TableCell> tableCellList = tableRowList.get(i).getTableCellList();
              for (int j = this.selectedGrid.x; j < this.selectedGrid.x + this.selectedGrid.width; j++) {
                  if (j >= tableCellList.size()) {
                      continue;
                  }
                  TableCell cell = tableCellList.get(j);
                  if (cell.isSelected() && !cell.isVerticalMerge() && !cell.isHorizontalMerge()) {
                      list.add(new Point(i, j));
                  }
              }
          }
      }

      return list;
  }
}
