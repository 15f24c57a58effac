/*
 * Accepts columns through addChildElement and addGridColumn, finds them by the element name
 * gridCol, and copies them one by one through copyTableGridColumn when cloned.
 */
package com.tf.show.doc.table;

import java.util.ArrayList;

/**
 * Column layout of a table; its children are gridCol elements.
 */
public class TableGrid extends TableElement {

    @ElementInfo("com.tf.show.doc.table.TableGridColumn")
    private static final String TableCol = "gridCol";

    /**
     * The index counts every child of the grid, not only gridCol ones.
     */
    public void addGridColumn(int index, TableGridColumn gridCol) {
        appendChild(index, gridCol);
    }

    public void addGridColumn(TableGridColumn gridCol) {
        appendChild(gridCol);
    }

    /**
     * Only TableGridColumn children are accepted; anything else is dropped.
     */
    @Override
    public void addChildElement(TableElement tableElement) {
        if (tableElement instanceof TableGridColumn) {
            TableGridColumn gridColumn = (TableGridColumn) tableElement;
            addGridColumn(gridColumn);
        }
    }

    @Override
    public Object clone() {
        return copyTableGrid();
    }

    /**
     * Builds a new grid that is always named tblGrid, whatever this grid's name, and holds copies
     * of the gridCol children only.
     */
    public TableGrid copyTableGrid() {
        TableGrid tableGrid = new TableGrid("tblGrid");
        ArrayList<TableGridColumn> columnList = getGridColumnList();
        for (TableGridColumn tableGridColumn : columnList) {
            TableGridColumn copyTableGridColumn = tableGridColumn
                    .copyTableGridColumn();
            tableGrid.addGridColumn(copyTableGridColumn);
        }
        return tableGrid;
    }

    public TableGrid(String name) {
        super(name);
    }

    /**
     * Returns a new list of the gridCol children, in child order.
     */
    public TableElementList<TableGridColumn> getGridColumnList() {
        TableElementList<TableGridColumn> column = new TableElementList<TableGridColumn>();
        ArrayList<TableElement> gridColList = getChildren(TableCol);
        for (TableElement element : gridColList) {
            column.add((TableGridColumn) element);
        }
        return column;
    }

    /**
     * The index counts gridCol children only; the removal deletes the first child equal to that
     * column.
     */
    public void removeGridColumn(int index) {
        ArrayList<TableGridColumn> columnList = getGridColumnList();
        TableGridColumn tableGridColumn = columnList.get(index);
        removeChild(tableGridColumn);
    }

    /**
     * Clears every child, including non-gridCol ones, through the live list, then adds the given
     * columns.
     */
    public void setGridColumnList(TableElementList<TableGridColumn> columnList) {
        ArrayList<TableElement> gridColList = getChildren();
        gridColList.clear();
        gridColList.addAll(columnList);
    }

    /**
     * Counts gridCol children only.
     */
    public int size() {
        return getChildren(TableCol).size();
    }

}
