/*
 * Represents a table row whose height is an attribute and whose cells are child elements. Cells
 * are read back by filtering the children for TableCell instances. Cell indices in the list
 * methods count only cells, not other children. Each call builds a new list, so changes to the
 * returned list do not touch the row.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.type.STCoordinate;

import java.util.Iterator;

public class TableRow extends TableElement
{
  
  @ElementInfo("com.tf.show.doc.table.type.STCoordinate")
  private final static String Height = "h";
  @ElementInfo("com.tf.show.doc.table.TableCell")
  private final static String TableCell = "tc";

  public void addTableCell(int index, TableCell tcell) {
	  appendChild(index, tcell);
  }
  
  public void addTableCell(TableCell tcell)
  {
	  appendChild(tcell);
  }

  public TableRow(String name)
  {
    super(name);
  }
  
  private TableElementList<TableCell> getTableCells()
  {
    TableElementList<TableCell> cells = new TableElementList<TableCell>();
    TableElementList<TableElement> slist = getChildren();
    for (int index=0,isize=slist.size(); index<isize; index++) {
      TableElement elem = slist.get(index);
      if (elem instanceof TableCell) cells.add((TableCell)elem);
    }
    return cells;
  }

  /**
   * Only TableCell elements are accepted; any other element type passed here is ignored.
   */
  @Override
  public void addChildElement(TableElement element)
  {
      if (element instanceof TableCell) {
          addTableCell((TableCell)element);
      }
  }

  @Override
  public TableElement copyElement()
  {
    return copyRow(true);
  }
  
  /**
   * Copies the height and each cell in order, and hands moreInfo to every cell's copyCell.
   */
  public TableRow copyRow(boolean moreInfo)
  {
    TableRow row = new TableRow(getName());
    if (getRowHeight() != null) row.setRowHeight(getRowHeight().copy());
    
    Iterator<TableCell> iterator = getTableCells().iterator();
    while (iterator.hasNext()) {
      row.addTableCell(iterator.next().copyCell(moreInfo));
    }
    
    return row;
  }
  
  public STCoordinate getRowHeight()
  {
    Object height = getAttribute(Height);
    if (height != null) return (STCoordinate)height;
    
    return null;
  }
  
  public TableElementList<TableCell> getTableCellList()
  {
      return getTableCells();
  }
  
  /**
   * A cell whose selected flag is null counts as not selected.
   */
  public boolean hasSelectedCell() {
      Iterator<TableCell> iterator = getTableCellList().iterator();
      while (iterator.hasNext()) {
          TableCell cell = iterator.next();
          if (cell.isSelected() != null && cell.isSelected()) return true;
      }
      return false;
  }
  
  /**
   * The index is a position among cells only. It is looked up in a fresh cell list before the
   * matching child is removed.
   */
  public void removeTableCell(int index) {
      TableElementList<TableCell> cells = getTableCells();
      TableCell cell = (TableCell)cells.get(index);
      removeChild(cell);
  }

  public void setRowHeight(STCoordinate height)
  {
    setAttribute(Height, height);
  }
  
  /**
   * Clears every child, cell or not, before adding the new cells.
   */
  public void setTableCellList(TableElementList<TableCell> newCells) {
      getChildren().clear();
      getChildren().addAll(newCells);
  }
  
  /**
   * Counts only TableCell children, without building a list.
   */
  public int size() {
      int count = 0;
      TableElementList<TableElement> slist = getChildren();
      for (int index=0,isize=slist.size(); index<isize; index++) {
          TableElement elem = slist.get(index);
          if (elem instanceof TableCell) count++;
      }
      return count;
  }

}
