package com.tf.show.doc.table.context;

import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableRow;

/**
 * A class for TableBorder related applications.
 *
 */
public class TableBorder {

  /** 
   * Creates border for certain cell with set of borders specified.
   * 
   * @param cell A TableCell to be set border.
   * @param context A TableLineContext for setting border.
   * @param lineTypes A group of specified border, generally at Top, Left, Right, Bottom.
   */
	public static void createCellBorder(TableCell cell, TableLineContext context, TableBorderType ...lineTypes) {
		createCellBorder(cell.getTableCellProperties(), context, lineTypes);
	}

  /** 
   * Creates border for certain cell with set of borders specified.
   * 
   * @param tcp A TableCellProperties to be set border.
   * @param context A TableLineContext for setting border.
   * @param lineTypes A group of specified border, generally at Top, Left, Right, Bottom.
   */
	public static void createCellBorder(TableCellProperties tcp, TableLineContext context, TableBorderType ...lineTypes) {
		// Each listed side gets its own TableLineProperties with a fresh copy of the context, so
		// no two sides or cells share one line object. Sides not listed keep their current border.
		for(TableBorderType tBT : lineTypes) {
			TableLineProperties lineProp = createLineProperties(tBT, context);
			// Only these six types are handled; any other TableBorderType value is skipped.
			switch(tBT) {
			case Top:
			  tcp.setTopBorderLineProperties(lineProp);
				break;
			case Left:
			  tcp.setLeftBorderLineProperties(lineProp);
				break;
			case Right:
			  tcp.setRightBorderLineProperties(lineProp);
				break;
			case Bottom:
			  tcp.setBottomBorderLineProperties(lineProp);
				break;
			case TopLeftToBottomRight:
			  tcp.setTopLefttoBottomRightBorderLineProperties(lineProp);
				break;
			case BottomLeftToTopRight:
			  tcp.setBottomLefttoTopRightBorderLineProperties(lineProp);
			}
		}

	}
	
  /** 
   * Checks if certain borders are not set after importing, if so set them by checking the cells of the first and last row and the start and end cell of each row.
   * 
   */
	public static void checkImportedTableBorderState(ShowTableShape sts) {
	  TableElementList<TableRow> tableRowList = sts.getTableRowList();
	  // An empty table has no edge cells to repair.
	  if(tableRowList.size() == 0) {
	    return;
	  }
    
	  // Loop bound for the first and last row; each of those rows is expected to hold at least
	  // this many cells.
	  Integer columnSize = sts.getColumnSize();
	  
    TableRow tableRow = tableRowList.get(0);  // First row
    TableElementList<TableCell> tableCellList = tableRow.getTableCellList();
    // Scanning left to right lets a border filled at column i be copied again at i + 1, so a whole
    // merged run picks up the border.
    for(int i = 0; i < columnSize; ++i) {
      TableCell cell = tableCellList.get(i);
      if(cell.isHorizontalMerge()) {
        // Check Top
        if(cell.getTableCellProperties().getTopBorderLineProperties() == null) {
          TableCell c = tableCellList.get(i - 1);
          TableLineProperties tcp = c.getTableCellProperties().getTopBorderLineProperties();
          if(tcp != null) {
            // copy
            TableLineProperties cp = (TableLineProperties) tcp.copyElement();
            cell.getTableCellProperties().setTopBorderLineProperties(cp);
          }
        }
        // Check Right
        if(cell.getTableCellProperties().getRightBorderLineProperties() == null) {
          TableCell c = tableCellList.get(i - 1);
          TableLineProperties tcp = c.getTableCellProperties().getRightBorderLineProperties();
          if(tcp != null) {
            // copy
            TableLineProperties cp = (TableLineProperties) tcp.copyElement();
            cell.getTableCellProperties().setRightBorderLineProperties(cp);
          }
        }
      }
    }
    
    // With a single row this is the same row as above; sides already filled there are no longer
    // null and are left as they are.
    tableRow = tableRowList.get(tableRowList.size() - 1);  // Last row
    tableCellList = tableRow.getTableCellList();
    for(int i = 0; i < columnSize; ++i) {
      TableCell cell = tableCellList.get(i);
      if(cell.isHorizontalMerge()) {
        // Check Top
        if(cell.getTableCellProperties().getTopBorderLineProperties() == null) {
          TableCell c = tableCellList.get(i - 1);
          TableLineProperties tcp = c.getTableCellProperties().getTopBorderLineProperties();
          if(tcp != null) {
            // copy
            TableLineProperties cp = (TableLineProperties) tcp.copyElement();
            cell.getTableCellProperties().setTopBorderLineProperties(cp);
          }
        }
        // Check Bottom
        if(cell.getTableCellProperties().getBottomBorderLineProperties() == null) {
          TableCell c = tableCellList.get(i - 1);
          TableLineProperties tcp = c.getTableCellProperties().getBottomBorderLineProperties();
          if(tcp != null) {
            // copy
            TableLineProperties cp = (TableLineProperties) tcp.copyElement();
            cell.getTableCellProperties().setBottomBorderLineProperties(cp);
          }
        }
        // Check Right
        if(cell.getTableCellProperties().getRightBorderLineProperties() == null) {
          TableCell c = tableCellList.get(i - 1);
          TableLineProperties tcp = c.getTableCellProperties().getRightBorderLineProperties();
          if(tcp != null) {
            // copy
            TableLineProperties cp = (TableLineProperties) tcp.copyElement();
            cell.getTableCellProperties().setRightBorderLineProperties(cp);
          }
        }
      }
    }
    
	  // The left edge is always column 0, and the right edge is the last entry of each row's own
	  // cell list.
	  for(int i = 0; i < tableRowList.size(); ++i) {
	    tableRow = tableRowList.get(i);
	    tableCellList = tableRow.getTableCellList();
	    TableCell firstColumnCell = tableCellList.get(0);
	    if(firstColumnCell.isVerticalMerge()) {
	      // Check Left
	      if(firstColumnCell.getTableCellProperties().getLeftBorderLineProperties() == null) {
	        TableRow neighborRow = tableRowList.get(i - 1);  // get neighbor row
	        TableCell c = neighborRow.getTableCellList().get(0);
	        TableLineProperties tcp = c.getTableCellProperties().getLeftBorderLineProperties();
	        if(tcp != null) {
	          // copy
	          TableLineProperties cp = (TableLineProperties) tcp.copyElement();
	          firstColumnCell.getTableCellProperties().setLeftBorderLineProperties(cp);
	        }
	      }
	    }
	    
	    TableCell lastColumnCell = tableCellList.get(tableCellList.size() - 1);
	    if(lastColumnCell.isVerticalMerge()) {
        // Check Right
        if(lastColumnCell.getTableCellProperties().getRightBorderLineProperties() == null) {
          TableRow neighborRow = tableRowList.get(i - 1);  // get neighbor row
          // The current row's last index is used in the row above, so both rows are expected to
          // have the same cell count.
          TableCell c = neighborRow.getTableCellList().get(tableCellList.size() - 1);
          TableLineProperties tcp = c.getTableCellProperties().getRightBorderLineProperties();
          if(tcp != null) {
            // copy
            TableLineProperties cp = (TableLineProperties) tcp.copyElement();
            lastColumnCell.getTableCellProperties().setRightBorderLineProperties(cp);
          }
        }
      }
    }
	}
	
  /**
   * The name comes from the border type's elementName. The context is copied so later changes to
   * the caller's context do not reach this border. A null context leaves lineContext unset.
   */
  public static TableLineProperties createLineProperties(TableBorderType tBT, TableLineContext context) {
    TableLineProperties lineProp = new TableLineProperties(tBT.elementName);
    if(context != null) {
      lineProp.lineContext = context.copy();
    }
    return lineProp;
  }

  /**
   * Returns the cell across the given side, or null at the table edge (for example Top on row 0,
   * or Right on the last column) and for diagonal types.
   */
  private static TableCell getNeighborCell(ShowTableShape sts, int rowInd, int colInd, TableBorderType type) {
    int neighborRowIndex = rowInd;
    int neighborColumnIndex = colInd;
    
    switch(type) {
      case Top:
        neighborRowIndex--;
        if(neighborRowIndex < 0) {
          return null;
        }
        break;
      case Left:
        neighborColumnIndex--;
        if(neighborColumnIndex < 0) {
          return null;
        }
        break;
      case Right:
        int columnNumber = sts.getColumnSize();
        neighborColumnIndex++;
        if(neighborColumnIndex > columnNumber - 1) {
          return null;
        }
        break;
      case Bottom:
        int rowNumber = sts.getRowSize();
        neighborRowIndex++;
        if(neighborRowIndex > rowNumber - 1) {
          return null;
        }
        break;
      default:
        return null;
    }
    TableRow row = sts.getTableRowList().get(neighborRowIndex);
    TableCell tc = row.getTableCellList().get(neighborColumnIndex);
    return tc;
  }
  
	/**
	 * Sets each side on the chosen cell and writes the same line onto the opposite side of the
	 * adjacent cell, so a shared edge reads alike from both cells. Diagonals only touch the chosen
	 * cell.
	 */
	public static void setBorder(ShowTableShape sts, int rowInd, int colInd, TableLineContext tlc, TableBorderType ...lineTypes) {
  	TableRow row = sts.getTableRowList().get(rowInd);
		TableCell chosenCell = row.getTableCellList().get(colInd);
		for(TableBorderType tBT : lineTypes) {
		  // One type per call, so neighbour handling below follows exactly this side.
		  TableBorder.createCellBorder(chosenCell, tlc, tBT);
		  
		  TableCell neighborCell = null;
		  TableLineProperties neighborTlp = null;
		  switch(tBT) {
		    case Top:
		      // Bottom for it's above neighbor
		      neighborCell = getNeighborCell(sts, rowInd, colInd, TableBorderType.Top);
		      if(neighborCell != null) {
		        neighborTlp = TableBorder.createLineProperties(TableBorderType.Bottom, tlc);
		        neighborCell.getTableCellProperties().setBottomBorderLineProperties(neighborTlp);
		      }
		      break;
		    case Bottom:
		      // Top for it's below neighbor
		      neighborCell = getNeighborCell(sts, rowInd, colInd, TableBorderType.Bottom);
          if(neighborCell != null) {
            neighborTlp = TableBorder.createLineProperties(TableBorderType.Top, tlc);
            neighborCell.getTableCellProperties().setTopBorderLineProperties(neighborTlp);
          }
          break;
		    case Left:
		      // Right for it's Left neighbor
          neighborCell = getNeighborCell(sts, rowInd, colInd, TableBorderType.Left);
          if(neighborCell != null) {
            neighborTlp = TableBorder.createLineProperties(TableBorderType.Right, tlc);
            neighborCell.getTableCellProperties().setRightBorderLineProperties(neighborTlp);
          }
          break;
		    case Right:
		      // Left for it's Right neighbor
          neighborCell = getNeighborCell(sts, rowInd, colInd, TableBorderType.Right);
          if(neighborCell != null) {
            neighborTlp = TableBorder.createLineProperties(TableBorderType.Left, tlc);
            neighborCell.getTableCellProperties().setLeftBorderLineProperties(neighborTlp);
          }
          break;
		    default:
		  }
		}
	}

	/** A cell border by its position; the element name is the cell property's line tag. */
	public enum TableBorderType {
		Left("lnL"), Right("lnR"), Top("lnT"), Bottom("lnB"), TopLeftToBottomRight("lnTlToBr"), BottomLeftToTopRight("lnBlToTr");

		public final String elementName;

		TableBorderType(String elementName) {
			this.elementName = elementName;
		}

		/** The border a line tag names; null for another tag. */
		public static TableBorderType getBorderType(String elementName) {
			for (TableBorderType type : values()) {
				if (type.elementName.equals(elementName)) {
					return type;
				}
			}
			return null;
		}
	}
}
