package com.fenvidor.android.show.graphics;

import android.util.SparseArray;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.text.RootView;

import juvu.awt.Insets;
import juvu.awt.geom.Rectangle2D;

/**
 * Holds column widths and row heights in px computed by layout(). Cell bounds and hit tests read
 * these arrays, so layout() must run first.
 */
public final class TableGeometry {

  /**
   * Row heights
   */
  public float[] rowHeights;

  /**
   *  Column widths
   */
  public float[] columnWidths;

  /**
   * table drawable bounds
   */
  public RectangularBounds bounds;

  /**
   * Text views are keyed by ShowUtils.hashPair(row, col) and filled in layout() only for unmerged
   * cells that have a text body.
   */
  public SparseArray<RootView> cellViews = new SparseArray<RootView>();
  /**
   * cell padding
   */
  private Insets cellPadding = new Insets(72, 144, 72, 144);

  private float getHorizontalPadding() {
    // Each side is truncated to whole px before the two are summed.
    return (int)ShowUtils.twipsToPx(cellPadding.left) + (int)ShowUtils.twipsToPx(cellPadding.right);
  }

  private float getCellHorizontalMargin(TableCell tableCell) {
    TableCellProperties tableCellProperties = tableCell.getTableCellProperties();
    STCoordinate cellLeftMargin = tableCellProperties.getLeftMargin();
    STCoordinate cellRightMargin = tableCellProperties.getRightMargin();

    float leftRightMargin;
    // Both margins must be present; if either is missing, the default horizontal padding is used
    // for both.
    if (cellLeftMargin != null && cellRightMargin != null) {
      leftRightMargin = ShowUtils.twipsToPx(cellLeftMargin.getValue() + cellRightMargin.getValue());
    } else {
      leftRightMargin = getHorizontalPadding();
    }

    return leftRightMargin;
  }

  private float getVerticalPadding() {
    return (int)ShowUtils.twipsToPx(cellPadding.top) + (int)ShowUtils.twipsToPx(cellPadding.bottom);
  }

  /**
   * y 좌표가 셀의 세로 범위 안이거나 하단 라인 위에 있는지 검사한다.
   *
   * @return 정보가 없으면 -1, 셀 안쪽 0, 하단 라인 2 (마지막 row의 하단 라인은 0)
   */
  private static int hitTestRow(ShowTableShape table, float y, int targetRow, float precision, double boundsY, double boundsBottom) {
    // Example with precision 5, top 100, bottom 140: y in (105, 135) returns 0, y in [135, 145]
    // returns 2 (0 on the last row), and y near the top edge returns -1.
    if (y > boundsY + precision && y + precision < boundsBottom) {
      return 0;
    }
    if (y >= boundsBottom - precision && y <= boundsBottom + precision) {
      if (targetRow == table.getRowSize().intValue() - 1) {
        return 0;
      }
      return 2;
    }
    return -1;
  }

  /**
   * 만약 셀 위에 있으면 탐색하여 해당 라인의 속성을 반환한다.
   * 
   * @param table     테이블 객체
   * @param bounds    셀이 속한 row과 column에 대한 rectangle
   * @param scale     스케일 정보
   * @param x        타겟 좌표
   * @param y        타겟 좌표
   * @param targetRow  타겟 row
   * @param targetCol  타겟 col
   * @param precision 탐색시 오차범위
   * 
   * @return  정보가 없으면 -1,
   *      셀 안쪽: 0,
   *      우측 라인: 1 (마지막 column의 우측 라인은 0),
   *      하단 라인: 2 (마지막 row의 하단 라인은 0)
   */
    public static int hitTestCell(ShowTableShape table, Rectangle2D bounds, float scale, float x, float y, int targetRow, int targetCol, float precision) {

        // convert to real
        double boundsX = bounds.getX() * scale;
        double boundsY = bounds.getY() * scale;
        double boundsW = bounds.getWidth();
        double boundsH = bounds.getHeight();

        double boundsRight = boundsW * scale + boundsX;
        double boundsBottom = boundsH * scale + boundsY;

        if (x > boundsX + precision && x + precision < boundsRight) { // isLeftRightArea
            return hitTestRow(table, y, targetRow, precision, boundsY, boundsBottom);
        }
        // A point on both the right and bottom lines reports the right line (1).
        if (x >= boundsRight - precision && x <= boundsRight + precision
                && hitTestRow(table, y, targetRow, precision, boundsY, boundsBottom) != -1) { // isOnRight
            if (targetCol == table.getColumnSize().intValue() - 1) {
                return 0;
            }
            return 1;
        }

        return -1;
    }

	/**
	 * 클릭한 위치가 테이블의 셀인지 확인하고, 만약 셀 위에 있으면 탐색하여 셀 정보를 넘긴다.
	 * 
	 * @param  table	테이블 객체
	 * @param  scale	스케일 정보
	 * @param  x	스크린의 클릭한 좌표
	 * @param  y	스크린의 클릭한 좌표
	 * @return 정보가 없으면 Null 반환
	 */
	public final CellInfo findCellAt(ShowTableShape table, float scale, float x, float y) {
		Integer[] cellPos = null;
		int cellPart = -1;
		float cellHittingTolerance = 5;
		Rectangle2D bounds;
		int row, col;
		Integer rowSize = table.getRowSize();
		Integer colSize = table.getColumnSize();

		if (rowSize != null && colSize != null) {
			// The scan is row-major and the first hit wins, so a point on a shared edge resolves
			// to the cell left of or above it.
			search:
			for (row = 0; row < rowSize; ++row) {
				for (col = 0; col < colSize; ++col) {
					bounds = getCellBounds(table, row, col);
					if (null != bounds) {
						cellPart = hitTestCell(table, bounds, scale, x, y, row, col, cellHittingTolerance);
						if (-1 != cellPart) {
							cellPos = new Integer[] { row, col };
							break search;
						}
					}
				}
			}
		}

		CellInfo result = null;
		if(cellPos != null) {
		  bounds = getCellBounds(table, cellPos[0], cellPos[1]);
      row = cellPos[0]; col = cellPos[1];
      cellPart = hitTestCell(table, bounds, scale, x, y, row, col, cellHittingTolerance);
		  if (-1 != cellPart) {
        result = createCellInfo(table.getTableRowList(), row, col, cellPart, bounds);  
		  }
		}    
		return result;
	}

	public static CellInfo createCellInfo(TableElementList<TableRow> table, int row, int col, int cellPart, Rectangle2D bounds) {
    // row and col must be valid indices into the row list and that row's cell list.
    TableRow tableRow = table.get(row);

    TableElementList<TableCell> tableCellList = tableRow.getTableCellList();
    TableCell cell = tableCellList.get(col);

    CellInfo info = new CellInfo();
    info.selectedCell = cell;
    info.cellBounds = bounds;
    info.rowIndex = row;
    info.colIndex = col;
    info.selectedLine = cellPart;
    return info;
  }

	/**
	 * Find drawable 4-points table cell bounds from table layout object.
	 * 
	 * @param table
	 *            table shape
	 * @param rowIndex
	 *            row index(0-based)
	 * @param colIndex
	 *            column index(0-based)
	 * @return 4-points table cell bounds
	 */
	public final Rectangle2D getCellBounds(ShowTableShape table, int rowIndex, int colIndex) {
	  // Table bounds are stored in twips and converted to px here.
	  RectangularBounds tableBounds = (RectangularBounds)table.getBounds();
	  float x = ShowUtils.twipsToPx(tableBounds.getX()); // x of table
    float y = ShowUtils.twipsToPx(tableBounds.getY()); // y of table
    TableElementList<TableCell> tableCellList = table.getTableRowList().get(rowIndex).getTableCellList();
    Rectangle2D bounds = computeCellRect(tableCellList, x, y, rowIndex, colIndex, true);
		return bounds;
	}
	
  private Rectangle2D computeCellRect(TableElementList<TableCell> tableCellList, float x, float y, int rowIndex, int colIndex, boolean includeBoundPosition) {
    // Exceptions are swallowed. If the arrays are null or too short, the offsets stop at whatever
    // was summed, and width and height stay 0.
    try {
      for (int i = 0; i < colIndex; i++) { // x is start of cell
        x += columnWidths[i];
      }
      
      for (int i = 0; i < rowIndex; i++) { // y is pos of cell
        y += rowHeights[i];
      }
    } catch (Exception e) {
    }
    
    float w = 0f; // cell width
    float h = 0f; // cell height
    
    try {
      TableCell tableCell = tableCellList.get(colIndex);
      // A spanning cell sums its spanned columns only when includeBoundPosition is true. Example:
      // gridSpan 2 at col 1 gives widths[1] + widths[2].
      if (includeBoundPosition && tableCell.getGridSpan() > 1) {
        // re-evaluate w because of cell spans
        for (int i = colIndex; i < colIndex + tableCell.getGridSpan(); i++) {
          w += columnWidths[i];
        }
        
      } else {
        w = columnWidths[colIndex];
      }
      
      if (includeBoundPosition && tableCell.getRowSpan() > 1) {
        // re-evaluate h
        for (int i = rowIndex; i < rowIndex + tableCell.getRowSpan(); i++) {
          h += rowHeights[i];
        }
        
      } else {
        h = rowHeights[rowIndex];
      }
    } catch (Exception e) {
    }

    return new Rectangle2D.Float(x, y, w, h);
  }

	/**
	 * 셀 박스의 사각형 정보를 넘긴다. 
	 * 
	 * 위치는 테이블의 기준좌표계를 사용한다. 
	 * 
	 * @param  	tableCellList 	table cell row
	 * @param  	row 	셀이 속한 row(0-base)
	 * @param  	col 	셀이 속한 col(0-base)
	 * @param  	onynomaly boolean, 병합된 셀의 사이즈를 구하는지 아닌지 구분한다.
	 * @return 	사각 box
	 */
	public final Rectangle2D getCellRect(TableElementList<TableCell> tableCellList, int row, int col, boolean onynomaly) {
    // An origin of (0, 0) makes the rect relative to the table.
    return computeCellRect(tableCellList, 0, 0, row, col, onynomaly);
	}

	/**
	 * 테이블의 내용에 따라 각 셀들 간의 배치 작업을 진행
	 */
	public final void layout(ShowActivity showActivity, ShowTableShape table) {

    // The arrays are reallocated on every layout and sized from getColumnSize() and getRowSize().
    // The loops below walk the grid column list and the row list instead.
    this.columnWidths = new float[table.getColumnSize().intValue()];
    this.rowHeights = new float[table.getRowSize().intValue()];
    this.cellViews.clear();

		// bounds is reused across layouts. x and y come from the table, and width and height are
		// reset and then accumulated.
		if (this.bounds == null) {
			this.bounds = new RectangularBounds();
		}
		RectangularBounds tableBounds = (RectangularBounds)table.getBounds();
		this.bounds.setX((int)ShowUtils.twipsToPx(tableBounds.getX()));
		this.bounds.setY((int)ShowUtils.twipsToPx(tableBounds.getY()));

		this.bounds.setWidth(0);
		this.bounds.setHeight(0);

		int i, j;
		float[] columnWidths = this.columnWidths;
		TableElementList<TableGridColumn> gridColumnList = table.tableGrid.getGridColumnList();
		for (i = 0; i < gridColumnList.size(); ++i) {
			TableGridColumn tableGridColumn = gridColumnList.get(i);

			// column 너비 (px), 최소값은 기본 좌우 여백
			float hPadding = getHorizontalPadding();
			float gridColumnWidth = ShowUtils.twipsToPx(tableGridColumn.getWidth().getValue());
			// No column is narrower than the default horizontal padding.
			if (hPadding > gridColumnWidth) {
			  gridColumnWidth = hPadding;
			}
			columnWidths[i] = gridColumnWidth;
			// The width is rounded after each column is added.
			this.bounds.setWidth(Math.round(this.bounds.getWidth() + columnWidths[i]));
		}

		float[] rowHeights = this.rowHeights;
		TableElementList<TableRow> tableRowList = table.getTableRowList();
		for (i = 0; i < tableRowList.size(); ++i) {
			TableRow tableRow = tableRowList.get(i);

			// row 높이 (px)
			float vPadding = getVerticalPadding();
			float fRowHeight = ShowUtils.twipsToPx(tableRow.getRowHeight().getValue());

			// compute desired cell height
			float tableRowHeight = 0f;

      TableElementList<TableCell> tableCellList = tableRow.getTableCellList();
			for (j = 0; j < tableCellList.size(); ++j) {
				TableCell cell = tableCellList.get(j);
				// Merged continuation cells add no height and get no text view.
				if (cell.isHorizontalMerge() || cell.isVerticalMerge()) {
					continue;
				}
				float cellHeight;

				TextBody textBody = cell.getTextBody();

				if (textBody != null) {
					float tableCellWidth;

					Integer gridSpan = cell.getGridSpan();
					// A spanning cell's text wraps to the sum of its spanned columns minus its own
					// horizontal margins.
					if (gridSpan > 1) {
						// re-evaluate maxWidth because of cell spans
						float adjGridSize = 0;
						for (int k = j; k < j + gridSpan; k++) {
							adjGridSize += columnWidths[k];
						}
						tableCellWidth = adjGridSize;
						tableCellWidth -= getCellHorizontalMargin(cell);
					} else {
					  // A cell beyond the column count is laid out with width 0.
					  if (columnWidths.length > j) {
					    tableCellWidth = columnWidths[j];
					    tableCellWidth -= getCellHorizontalMargin(cell);
					  } else {
					    tableCellWidth = 0f;
					  }
					}

					DefaultStyledDocument textDoc = textBody.doc;

          RootView rootView = new RootView(showActivity);
          // Height is passed as 0 so the document lays out unconstrained and reports its preferred
          // height.
          rootView.setDocument(textDoc, tableCellWidth, 0f, 1f);
          rootView.layoutContent();
          cellHeight = rootView.getContentHeight();
          
          int key = ShowUtils.hashPair(i, j);
          cellViews.put(key, rootView);
				} else {
					cellHeight = 0f;
				}

				TableCellProperties cellProperties = cell.getTableCellProperties();
				STCoordinate topMargin = cellProperties.getTopMargin();
				STCoordinate bottomMargin = cellProperties.getBottomMargin();

				float cellVerticalPadding;
				if (topMargin != null && bottomMargin != null) {
					cellVerticalPadding = ShowUtils.twipsToPx(topMargin.getValue() + bottomMargin.getValue());
				} else {
					cellVerticalPadding = getVerticalPadding();
				}

				cellHeight += cellVerticalPadding;

				// row-spanning이 없는 셀 중 가장 큰 높이가 row 높이가 된다.
				if (!cell.isRowSpan()) {
					if (tableRowHeight <= cellHeight) {
						tableRowHeight = cellHeight;
					}
				}
			}

			// Row height is max(content + padding, declared height, default vertical padding).
			// Example: content 30 + padding 10 = 40 against a declared 25 gives 40.
			if (fRowHeight > tableRowHeight) {
				tableRowHeight = fRowHeight;
			}

			// Rows beyond rowHeights.length are measured but not stored.
			if (rowHeights.length > i) {
			  if (vPadding > tableRowHeight) {
			    tableRowHeight = vPadding;
			  }
				rowHeights[i] = tableRowHeight;
				this.bounds.setHeight(Math.round(this.bounds.getHeight() + rowHeights[i]));
			}
		}
	}
	
	@Override
	public final Object clone() {
	  TableGeometry geometry = new TableGeometry();
	  // The clone copies the sizes and bounds. It gets a new empty cellViews and the default cell
	  // padding.
	  geometry.columnWidths = columnWidths.clone();
	  geometry.rowHeights = rowHeights.clone();
	  geometry.bounds = (RectangularBounds)this.bounds.clone();
	  return geometry;
	}
}
