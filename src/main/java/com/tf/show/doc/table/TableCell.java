/*
 * Models one table cell as a TableElement whose merge state lives in attributes (gridSpan, hMerge,
 * rowSpan, vMerge) and whose content lives in two kinds of children: a cell-properties element and
 * a text body. Span setters store a value only when it exceeds 1, and merge setters only when it
 * is true, so the getters fall back to 1 and false and copyCell can copy just the non-default
 * state. The two static checks walk the row and cell lists of a ShowTableShape to compare the
 * spans of neighbouring merged regions. setTextBody points the text document's format at the cell
 * properties, so the properties should be attached before the text body is set.
 */
package com.tf.show.doc.table;

import com.tf.base.TFLog;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.BadLocationException;

import java.util.ArrayList;

public class TableCell extends TableElement {
    @ElementInfo("com.tf.show.doc.table.CTTextBody")
    private static final String TextBody = "txBody";
    @ElementInfo("com.tf.show.doc.table.TableCellProperties")
    private static final String TableCellProperties = "tcPr";
    @ElementInfo("java.lang.Integer")
    private static final String GridSpan = "gridSpan";
    @ElementInfo("java.lang.Boolean")
    private static final String HorizontalMerge = "hMerge";
    @ElementInfo("java.lang.Integer")
    private static final String RowSpan = "rowSpan";
    @ElementInfo("java.lang.Boolean")
    private static final String VerticalMerge = "vMerge";
    /**
     * Selection flag kept outside the attribute map, so only the appendXMLStartTag override writes
     * it, and copyCell does not carry it over to the copy.
     */
    private boolean isSelected;

    public TableCell(String name) {
        super(name);
        createTextBox();
    }

    private void createTextBox() {
    }

    /**
     * Scans the given row leftward from the cell before cellPosition, stepping over every cell
     * with span 1, until it meets a cell with gridSpan above 1. It then scans the row above
     * leftward from cellPosition itself and compares the two spans. Example: row 2 has gridSpan 2
     * at column 1, and in row 1 columns 3 and 2 are hMerge while column 1 has gridSpan 2; the
     * result is true. On the first row the result is false. A spanning cell must lie to the left,
     * or get() throws IndexOutOfBoundsException.
     */
    public static boolean hasSameGridSpanValue(ShowTableShape table, int row,
            int cellPosition) {
        ArrayList<TableRow> tableRowList = table.getTableRowList();

        TableRow tableRow = (TableRow) tableRowList.get(row);
        ArrayList<TableCell> tableCellList = tableRow.getTableCellList();

        for (int i = cellPosition - 1;; i--) {
            TableCell currentTableCell = tableCellList.get(i);

            if (currentTableCell.getGridSpan() > 1) {
                int initGridSpan = currentTableCell.getGridSpan();
                if (row > 0) {
                    // Moves to the row above; row is the method's own copy of the argument.
                    TableRow aboveTableRow = (TableRow) tableRowList.get(--row);
                    tableCellList = aboveTableRow.getTableCellList();

                    for (int j = cellPosition;; j--) {
                        currentTableCell = tableCellList.get(j);

                        // A spanning cell decides the answer, and merged continuation cells with
                        // span 1 are stepped over. A plain cell that is neither merged nor
                        // spanning ends the scan with false.
                        if (currentTableCell.getGridSpan() > 1) {
                            return (initGridSpan == currentTableCell
                                    .getGridSpan());
                        } else if (!currentTableCell.isHorizontalMerge()
                                && currentTableCell.getGridSpan() == 1) {
                            break;// not valid gridSpan
                        }
                    }
                }

                return false;
            }
        }
    }

    /**
     * Vertical counterpart of hasSameGridSpanValue. It scans column cellPosition upward from the
     * row above until it finds a cell with rowSpan above 1. It then scans the column to the left
     * upward from row itself and compares the rowSpan of the first spanning cell found there.
     * Example: rowSpan 3 at row 0 in both columns 2 and 1, with column 1 vMerge from row 1 up to
     * row, gives true. The result is false in the first column, or when a cell that is neither
     * vertically merged nor spanning comes first.
     */
    public static boolean hasSameRowSpanValue(ShowTableShape table, int row,
            int cellPosition) {
        ArrayList<TableRow> tableRowList = table.getTableRowList();

        for (int i = row - 1;; i--) {
            TableRow tableRow = (TableRow) tableRowList.get(i);
            TableCell currentTableCell = tableRow.getTableCellList().get(
                    cellPosition);

            if (currentTableCell.getRowSpan() > 1) {
                int initRowSpan = currentTableCell.getRowSpan();
                if (cellPosition > 0) {
                    for (int j = row;; j--) {
                        TableRow currentTableRow = (TableRow) tableRowList.get(j);
                        currentTableCell = currentTableRow.getTableCellList().get(
                                cellPosition - 1);

                        if (currentTableCell.getRowSpan() > 1) {
                            return (initRowSpan == currentTableCell.getRowSpan());
                        } else if (!currentTableCell.isVerticalMerge()
                                && currentTableCell.getRowSpan() == 1) {
                            break;// not valid rowSpan
                        }
                    }
                }

                return false;
            }
        }
    }

    /**
     * Accepts only cell properties and ignores any other child type, so a text body has to come in
     * through setTextBody.
     */
    @Override
    public void addChildElement(TableElement tableElement) {
        if (tableElement instanceof TableCellProperties) {
            TableCellProperties tableCellProperties = (TableCellProperties) tableElement;
            setTableCellProperties(tableCellProperties);
        }
    }

    /**
     * Adds the selected attribute after the inherited name and attributes, and only when the flag
     * is true; appendXMLString appends the closing '>' afterwards.
     */
    @Override
    public void appendXMLStartTag(StringBuilder builder, int indentCount) {
        super.appendXMLStartTag(builder, indentCount);

        if (this.isSelected) {
            builder.append(" selected=\"" + this.isSelected + "\"");
        }
    }

    /**
     * Builds a detached copy. The properties are cloned, which copies their attributes but shares
     * their child elements and fill context. Non-default span and merge attributes are copied, and
     * the text body is cloned. With copyContent false, all text is removed from the cloned
     * document, which leaves an empty cell with the same formatting. This cell must have a text
     * body, because getTextBody returns null otherwise.
     */
    public TableCell copyCell(boolean copyContent) {
        TableCell newTableCell = new TableCell(this.getName());

        TableCellProperties currentTableCellProperties = this.getTableCellProperties();
        TableCellProperties newTableCellProperties = (TableCellProperties) currentTableCellProperties
                .clone();
        // Set before the text body so that setTextBody links the new document's format to the
        // copied properties rather than to a fresh detached instance.
        newTableCell.setTableCellProperties(newTableCellProperties);

        // Only values beyond the defaults are copied, since the new cell already reports 1 and
        // false for absent attributes.
        if (this.getGridSpan() > 1) {
            newTableCell.setGridSpan(this.getGridSpan());
        }
        if (this.isHorizontalMerge()) {
            newTableCell.setHorizontalMerge(true);
        }
        if (this.getRowSpan() > 1) {
            newTableCell.setRowSpan(this.getRowSpan());
        }
        if (this.isVerticalMerge()) {
            newTableCell.setVerticalMerge(true);
        }

        TextBody textBody = this.getTextBody();
        TextBody newTextBody = (TextBody) textBody.clone();
        if (copyContent == false) {
            AbstractDocument doc = newTextBody.doc;
            // Skips removal when there is no document or it is already empty; a failed removal is
            // only logged, and the copy then keeps its text.
            if (doc != null && doc.getLength() > 0) {
                try {
                    doc.remove(0, doc.getLength());
                } catch (BadLocationException blex) {
                    TFLog.debug(TFLog.Category.SHOW, blex.getMessage(), blex);
                }
            }
        }
        newTableCell.setTextBody(newTextBody);

        return newTableCell;
    }

    /**
     * Returns the stored span, or 1 when the attribute is absent; setGridSpan leaves it absent for
     * any span of 1 or less.
     */
    public Integer getGridSpan() {
        Integer gridSpan = (Integer) getAttribute(GridSpan);
        return gridSpan != null ? gridSpan : 1;
    }

    public Integer getRowSpan() {
        Integer rowSpan = (Integer) getAttribute(RowSpan);
        return rowSpan != null ? rowSpan : 1;
    }

    /**
     * Returns the first child whose class is exactly TableCellProperties. When there is none, it
     * returns a new tcPr instance that is not attached to this cell, so the result is never null.
     * Edits to that instance are kept only after it is passed to setTableCellProperties.
     */
    public TableCellProperties getTableCellProperties() {
        ArrayList<TableElement> childElementList = getChildren(TableCellProperties.class);
        return childElementList.size() > 0 ? (TableCellProperties) childElementList
                .get(0) : new TableCellProperties(
                com.tf.show.doc.table.TableCell.TableCellProperties);
    }

    /**
     * Returns the first text body child, or null when the cell has none.
     */
    public TextBody getTextBody() {
        ArrayList<TableElement> childElementList = getChildren(TextBody.class);
        return childElementList.size() > 0 ? (TextBody) childElementList.get(0) : null;
    }

    public Boolean isHorizontalMerge() {
        Boolean hMerge = (Boolean) getAttribute(HorizontalMerge);
        return hMerge != null ? hMerge : false;
    }

    /**
     * True whenever a rowSpan attribute is stored; when set through setRowSpan, that means a span
     * above 1.
     */
    public Boolean isRowSpan() {
        return getAttribute(RowSpan) != null;
    }

    public Boolean isSelected() {
        return isSelected;
    }

    public Boolean isVerticalMerge() {
        Boolean vMerge = (Boolean) getAttribute(VerticalMerge);
        return vMerge != null ? vMerge : false;
    }

    /**
     * A span of 1 or less is stored as an absent attribute, e.g. setGridSpan(1) removes it and
     * getGridSpan then returns 1.
     */
    public void setGridSpan(Integer span) {
        if (span > 1){
            setAttribute(GridSpan, span);
        }else{
            removeAttribute(GridSpan);
        }
    }

    /**
     * Refuses to mark the cell as merged into a neighbour while it starts its own span above 1.
     * Passing false removes the attribute instead of storing it.
     */
    public void setHorizontalMerge(Boolean merge) {
        if (merge && getGridSpan() > 1) {
            throw new IllegalArgumentException();
        }
        if (merge) {
            setAttribute(HorizontalMerge, merge);
        }else{
            removeAttribute(HorizontalMerge);
        }
    }

    public void setRowSpan(Integer span) {
        if (span > 1){
            setAttribute(RowSpan, span);
        }else{
            removeAttribute(RowSpan);
        }
    }

    public void setSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Appends the child without removing any existing properties child.
     */
    public void setTableCellProperties(TableCellProperties tableCellProperties) {
        appendChild(tableCellProperties);
    }

    /**
     * Points the text document's format at this cell's properties so text layout reads them. The
     * body is then inserted at index 0 so that it precedes the properties in child order, and
     * therefore in the XML output.
     */
    public void setTextBody(TextBody textBody) {
        if (getTableCellProperties() != null && textBody.doc != null) {
            textBody.doc.textFormat = getTableCellProperties();
        }
        appendChild(0, textBody);
    }

    /**
     * Same rule as setHorizontalMerge, for rows: a cell that starts a row span above 1 cannot also
     * be vertically merged.
     */
    public void setVerticalMerge(Boolean merge) {
        if (merge && getRowSpan() > 1) {
            throw new IllegalArgumentException();
        }
        if (merge) {
            setAttribute(VerticalMerge, merge);
        }else{
            removeAttribute(VerticalMerge);
        }
    }
}
