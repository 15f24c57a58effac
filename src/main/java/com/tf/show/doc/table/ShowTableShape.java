/*
 * A slide shape that holds a table model: table properties, a grid of column widths and a list of
 * rows of cells. Copying starts from super.copy and then installs copies of the properties, grid
 * and rows. When only part is asked for and cells are selected, it installs just the selected
 * block and sizes the bounds to it. Fill reads and writes go through TableSelectionModel: with a
 * selection they touch only selected cells, otherwise every cell. A cell's style context is chosen
 * from its position and the flags in TableProperties. Changes are sent to listeners as model
 * events keyed by four flags.
 */
package com.tf.show.doc.table;

import com.tf.drawing.DrawingModelEvent;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeClientTextbox;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.text.DefaultStyledDocument;

import java.util.AbstractCollection;
import java.util.AbstractList;

import juvu.awt.Color;
import juvu.awt.Point;
import juvu.awt.Rectangle;

/**
 * 此类为ShowTable最上层类，包括对父类方法的实现.
 * 
 */
public class ShowTableShape extends ShowAutoShape implements Cloneable {

    /**
     * Each key uses its own bit (0x1, 0x2, 0x4, 0x8), so the four event kinds never share a key
     * value.
     */
    public static final IShape.Key BOUNDSCHANGE = new IShape.Key(0x1L, 0);

    public static final IShape.Key CELLCHANGE = new IShape.Key(0x2L, 0);

    public static final IShape.Key TEXTCHANGE = new IShape.Key(0x4L, 0);

    public static final IShape.Key SELECTCHANGE = new IShape.Key(0x8L, 0);

    /**
     * The annotated constants give the element tag for each table part; the tags match the names
     * the parts are built with.
     */
    @ElementInfo("com.tf.show.doc.table.CTTableGrid")
    private static final String TableGrid = "tblGrid";

    public TableGrid tableGrid = null;

    @ElementInfo("com.tf.show.doc.table.CTTableProperties")
    private static final String TableProperties = "tblPr";

    private TableProperties tableProperties = null;

    @ElementInfo("com.tf.show.doc.table.CTTableRow")
    private static final String TableRow = "tr";

    private TableElementList<TableRow> tableRowList = new TableElementList<TableRow>();

    /**
     * Filled only through setRowHeightList; hasViewValue counts it as valid only when it holds one
     * entry more than there are rows.
     */
    private Integer[] rowHeightList = null;

    /**
     * 根据单元格的行列位置取得对应的表格样式context，没有对应样式时返回Whole_Table的context.
     */
    private TableStyleContext getTableStyleContext(ShowTableShape shape, int rowIdx, int colIdx) {
        TableProperties tProps = shape.getTableProperties();
        DefaultTableStyle ds = TableStyleHandler.getTableStyle(shape);
        TableStyleElement e = null;
        TableStyleContext fillFormat = null;

        // Column elements are tried first and a matching row element then replaces them, so with
        // both first-row and first-column on, cell (0,0) gets First_Row.
        if (tProps.isFirstColumn() && isFirstCol(colIdx)) {
            e = TableStyleElement.First_Colume;
            fillFormat = getTableStyleContext(ds, e);
        } else if (tProps.isLastColumn() && isLastCol(shape, colIdx)) {
            e = TableStyleElement.Last_Colume;
            fillFormat = getTableStyleContext(ds, e);
        }

        if (tProps.isFirstRow() && isFirstRow(rowIdx)) {
            e = TableStyleElement.First_Row;
            fillFormat = getTableStyleContext(ds, e);
        } else if (tProps.isLastRow() && isLastRow(shape, rowIdx)) {
            e = TableStyleElement.Last_Row;
            fillFormat = getTableStyleContext(ds, e);
        }

        // Banding is tried only when no edge element gave a context, which also covers a style
        // that returned null for that edge element.
        if (fillFormat == null) {
            if (tProps.isBandedRows()) {
                e = TableStyleElement.Band_1_Horizontal;
                // With a header row the band count starts there, so data rows alternate from band
                // 1: with isFirstRow on, rowIdx 1 gives 1 (band 1) and rowIdx 2 gives 2 (band 2);
                // with it off, rowIdx 0 gives 1 (band 1).
                int value = tProps.isFirstRow() ? rowIdx : (rowIdx + 1);
                if (value % 2 == 0) {
                    e = TableStyleElement.Band_2_Horizontal;
                }
                fillFormat = getTableStyleContext(ds, e);
            } else if (tProps.isBandedColumns()) {
                e = TableStyleElement.Band_1_Vertical;
                int value = tProps.isFirstColumn() ? colIdx : (colIdx + 1);
                if (value % 2 == 0) {
                    e = TableStyleElement.Band_2_Vertical;
                }
                fillFormat = getTableStyleContext(ds, e);
            }

            // With both banding modes on, a column whose shifted index is odd takes
            // Band_1_Vertical over the row band; for example, with first-column off, colIdx 0
            // shifts to 1 and takes the vertical band, while colIdx 1 keeps the row band.
            if (tProps.isBandedRows() && tProps.isBandedColumns() && ((tProps.isFirstColumn() ? colIdx : (colIdx + 1)) % 2 == 1)) {
                fillFormat = getTableStyleContext(ds, TableStyleElement.Band_1_Vertical);
            }
        }

        if (fillFormat == null) {
            // Whole_Table is the fallback when no element applied or the style had no context for
            // the chosen one.
            fillFormat = getTableStyleContext(ds, TableStyleElement.Whole_Table);
        }

        return fillFormat;
    }

    private TableStyleContext getTableStyleContext(DefaultTableStyle ds, TableStyleElement e) {
        return ds.getTableStyleContext(e);
    }

    /**
     * convert the style context to a fill format
     */
    private FillFormat convertStyleContextToFillFormat(ShowTableShape shape, TableStyleContext context) {
        FillFormat format = new FillFormat();

        // Only the gradient is carried over; every other field keeps FillFormat's defaults.
        format.setGradient(context.getGradientProperty(shape));
        return format;
    }

    private boolean isFirstCol(int colIdx) {
        return (colIdx == 0);
    }

    private boolean isFirstRow(int rowIdx) {
        return (rowIdx == 0);
    }

    private boolean isLastCol(ShowTableShape shape, int colIdx) {
        // getColumnSize reads row 0, so on an empty table this compares with -1 and matches no
        // valid index; isLastRow behaves the same way.
        return (shape.getColumnSize() - 1) == colIdx;
    }

    private boolean isLastRow(ShowTableShape shape, int rowIdx) {
        return (shape.getRowSize() - 1) == rowIdx;
    }

    @Override
    public IShape copy() {
        // A plain copy is always a copy of the whole table.
        return copyTable(true);
    }

    /**
     * 复制ShowTable(此处) 1:选中部分,2:全部
     */
    public ShowTableShape copyTable(boolean isAllCopy) {

        // super.copy supplies the shape-level state; the table properties, grid and rows it
        // carries are replaced below with copies made by the parts' own copy methods.
        ShowTableShape nTable = (ShowTableShape) super.copy();

        TableSelectionModel tableSelectionModel = TableSelectionModel.createSelectionModel(this);

        if (isAllCopy) {// 全部复制
            // 复制TableProperties
            TableProperties tableProperties = getTableProperties();
            nTable.setTableProperties(tableProperties.copyTableProperties());
            // 复制TableGrid
            TableGrid grid = tableGrid.copyTableGrid();
            nTable.tableGrid = grid;

            // 复制表格各个单元
            TableElementList<TableRow> rowList = getTableRowList();
            TableElementList<TableRow> newRowList = rowList.copyList();
            nTable.setTableRowList(newRowList);

            // Each copied cell's text document is pointed at nTable, so its text is tied to the
            // new shape and not to this one.
            for (TableRow newRow : nTable.getTableRowList()) {
                AbstractList<TableCell> cellList = newRow.getTableCellList();

                for (TableCell newCell : cellList) {
                    TextBody textBody = newCell.getTextBody();
                    if (textBody != null) {
                        DefaultStyledDocument doc = textBody.doc;
                        if (doc != null) {
                            doc.setShapeObject(nTable);
                        }
                    }
                }
            }
        } else {
            // With isAllCopy false and a selection, only the block starting at (getRow, getCol),
            // getHeight rows by getWidth columns, is copied; with no selection, the else branch
            // below copies everything, just as the full-copy branch does.
            if (tableSelectionModel.hasSelection()) {// 复制部分
                TableProperties tableProperties = getTableProperties();
                nTable.setTableProperties(tableProperties.copyTableProperties());

                // 复制TableGrid的元素
                long width = 0;
                long height = 0;

                TableGrid grid = new TableGrid(tableGrid.getName());
                AbstractList<TableGridColumn> gridColList = tableGrid.getGridColumnList();

                // beginRow and endRow bound a range of columns, not rows: for example, getCol 1
                // with getWidth 2 copies grid columns 1 and 2.
                int beginRow = tableSelectionModel.getCol();
                int endRow = tableSelectionModel.getCol() + tableSelectionModel.getWidth();
                for (int i = beginRow; i < endRow; i++) {
                    TableGridColumn col = gridColList.get(i);
                    // Selected column widths are summed to give the new table's width.
                    width += col.getWidth().getValue();
                    grid.addGridColumn(col.copyTableGridColumn());
                }
                nTable.tableGrid = grid;

                // 复制表格各个单元
                TableElementList<TableRow> rowList = getTableRowList();
                TableElementList<TableRow> newRowList = new TableElementList<TableRow>();

                TableRow selectedRow = null;

                int beginOneRow = tableSelectionModel.getRow();
                int endOneRow = tableSelectionModel.getRow() + tableSelectionModel.getHeight();
                for (int j = beginOneRow; j < endOneRow; j++) {
                    selectedRow = rowList.get(j);
                    // Selected row heights are summed to give the new table's height.
                    height += selectedRow.getRowHeight().getValue();
                    TableRow newRow = new TableRow(selectedRow.getName());
                    // 复制RowHeight
                    newRow.setRowHeight(selectedRow.getRowHeight().copy());

                    // 深度克隆元素
                    AbstractList<TableCell> cellList = selectedRow.getTableCellList();
                    TableElementList<TableCell> newList = new TableElementList<TableCell>();
                    int beginCell = tableSelectionModel.getCol();
                    int endCell = tableSelectionModel.getCol() + tableSelectionModel.getWidth();
                    for (int i = beginCell; i < endCell; i++) {
                        TableCell cell = cellList.get(i);
                        TableCell newCell = cell.copyCell(true);
                        TextBody textBody = newCell.getTextBody();
                        if (textBody != null && textBody.doc != null) {
                            textBody.doc.setShapeObject(nTable);
                        }
                        newList.add(newCell);
                    }
                    newRow.setTableCellList(newList);
                    newRowList.add(newRow);
                }
                nTable.setTableRowList(newRowList);
                RectangularBounds bounds = (RectangularBounds) getBounds();

                // The new bounds keep this table's x and y but take the summed size: columns of
                // 100 and 120 with rows of 40 and 40 give a 220 by 80 rectangle. The long sums are
                // cast to int.
                Rectangle tempRect = new Rectangle(bounds.getX(), bounds.getY(), (int) width,
                        (int) height);
                nTable.setBounds(null);
                nTable.setBounds(new RectangularBounds(tempRect));

            } else {// 全部复制

                // 复制TableProperties
                TableProperties tableProperties = getTableProperties();
                // Same whole-table copy as the isAllCopy branch.
                nTable.setTableProperties(tableProperties.copyTableProperties());
                // 复制TableGrid
                TableGrid grid = tableGrid.copyTableGrid();
                nTable.tableGrid = grid;

                // 复制表格各个单元
                TableElementList<TableRow> rowList = getTableRowList();
                TableElementList<TableRow> newRowList = rowList.copyList();
                nTable.setTableRowList(newRowList);

                for (TableRow newRow : nTable.getTableRowList()) {
                    AbstractList<TableCell> cellList = newRow.getTableCellList();

                    for (TableCell newCell : cellList) {
                        TextBody textBody = newCell.getTextBody();
                        if (textBody != null) {
                            DefaultStyledDocument doc = textBody.doc;
                            if (doc != null) {
                                doc.setShapeObject(nTable);
                            }
                        }
                    }
                }

            }
        }

        return nTable;
    }

    @Override
    public void fireModelChange(DrawingModelEvent event) {
        super.fireModelChange(event);
    }

    public void fireTableBoundsChangeEvent() {
        // Each fire method sends a DrawingModelEvent with its key through changeSupport; only the
        // text event carries a value, the Point.
        changeSupport.fire(new DrawingModelEvent(this, BOUNDSCHANGE, null));
    }

    public void fireTableCellChangeEvent() {
        changeSupport.fire(new DrawingModelEvent(this, CELLCHANGE, null));
    }

    public void fireTableSelectChangeEvent() {
        changeSupport.fire(new DrawingModelEvent(this, SELECTCHANGE, null));
    }

    public void fireTableTextChangeEvent(Point point) {
        changeSupport.fire(new DrawingModelEvent(this, TEXTCHANGE, point));
    }

    @Override
    public ShapeClientTextbox getClientTextbox() {
        return super.getClientTextbox();
    }

    public Integer getColumnSize() {
        // The column count comes from row 0 alone, so rows with a different cell count are not
        // seen; an empty table reports 0.
        if (getRowSize() > 0) {
            return getTableRowList().get(0).size();
        } else {
            return 0;
        }
    }

    /**
     * 如果选中单元TableCell,则取得单元格,否则取得整个表格.
     */
    @Override
    public FillFormat getFillFormat() {
        // With a selection only the selected cells are examined; without one every cell is.
        TableSelectionModel model = TableSelectionModel.createSelectionModel(this);
        TableFillContext context = null;
        boolean isSame = true;
        int temp_I = -1;
        int temp_J = -1;
        // indexRow and indexCell start at -1 and are raised before use, so they hold the
        // zero-based position of the current cell.
        int indexRow = -1;
        for (TableRow tableRow : getTableRowList()) {
            AbstractCollection<TableCell> cellList = tableRow.getTableCellList();
            indexRow += 1;
            int indexCell = -1;
            for (TableCell cell : cellList) {
                indexCell += 1;
                if (model.hasSelection()) {
                    if (!cell.isSelected()) {
                        continue;
                    }
                } 
                TableFillContext cellFillContext = cell.getTableCellProperties().getFillContext();
                // The first cell examined becomes the reference and its position is kept in temp_I
                // and temp_J. A cell whose context differs clears the context and stops both
                // loops. If the reference context is null, the next cell becomes the reference and
                // its position overwrites temp_I and temp_J.
                if (context == null) {
                    temp_I = indexRow;
                    temp_J = indexCell;
                    context = cellFillContext;
                } else {
                    if (!context.equals(cellFillContext)) {
                        isSame = false;// 表格颜色不同
                        context = null;
                        break;
                    }
                } 
            }
            if (isSame == false) {
                break;
            } 
        }

        FillFormat fillFormat = new FillFormat();
        // 表示单元格没有find get fill
        if (temp_J == -1 || temp_I == -1) {
        } else {
            // The style is looked up for one cell's position only. A gradient style returns at
            // once. A solid background returns a single-colour fill whose opacity is alpha/255, so
            // an alpha of 128 gives about 0.502.
            TableStyleContext tableStyleContext = getTableStyleContext(this, temp_I, temp_J);
            if (tableStyleContext.isGradientFillStyle()) {
                return convertStyleContextToFillFormat(this, tableStyleContext);
            } else {
                Color bColor = tableStyleContext.getBackgroundColor(this);
                if (bColor != null) {
                    MSOColor mSOColor = new MSOColor(bColor);
                    fillFormat.setColor(mSOColor);
                    fillFormat.setBackColor(mSOColor);

                    Integer alphaValue = tableStyleContext.alpha;
                    if (alphaValue != null) {
                        fillFormat.setStartOpacity(alphaValue / 255f);
                    } 
                    fillFormat.setSecondaryIntValue(0);
                    return fillFormat;
                }
            } 

            // Reached when the style gives no background colour: the cells are scanned again for
            // one shared fill context, this time without tracking positions.
            isSame = true;
            context = null;
            for (TableRow tableRow : getTableRowList()) {
                AbstractCollection<TableCell> cellList = tableRow.getTableCellList();
                for (TableCell cell : cellList) {
                    if (model.hasSelection()) {
                        if (!cell.isSelected()) {
                            continue;
                        } 
                    } 

                    TableFillContext cellFillContext = cell.getTableCellProperties()
                            .getFillContext();
                    if (context == null) {
                        context = cellFillContext;
                    } else {
                        if (!context.equals(cellFillContext)) {
                            isSame = false;// 表格颜色不同
                            context = null;
                            break;
                        }
                    }
                }
                if (isSame == false) {
                    break;
                } 
            }
        }

        // A shared context becomes the fill; otherwise the secondary int value is set to -1, while
        // the style path above sets it to 0.
        if (context != null) {
            fillFormat = TableFillContext.fillContextToFillFormat(context);
        } else {
            fillFormat.setSecondaryIntValue(-1);
        }

        return fillFormat;
    }

    @Override
    public LineFormat getLineFormat() {
        return super.getLineFormat();
    }

    public Integer[] getRowHeightList() {
        return rowHeightList;
    }

    public Integer getRowSize() {
        return tableRowList.size();
    }

    public TableProperties getTableProperties() {
        return tableProperties;
    }

    public TableElementList<TableRow> getTableRowList() {
        return tableRowList;
    }

    @Override
    public TextFormat getTextFormat() {
        TextFormat format = super.getTextFormat();
        // A format that is neither constant nor auto-fit gets auto-fit type 0, set on the object
        // returned by super.
        if ((format.isConstant() == false) && (format.isAutoFit() == false)) {
            format.setAutoFitType(0);
        }

        return format;
    }

    public boolean hasViewValue() {
        // True only when the stored heights hold one entry more than the rows; for example, 3 rows
        // need a 4-entry array.
        return rowHeightList != null && (getRowSize() == (rowHeightList.length - 1));
    }

    @Override
    public boolean isFillOK() {
        return true;
    }

    @Override
    public boolean isRotateOK() {
        // Rotation is always refused, and setRotateOK below passes false whatever it is given.
        return false;
    }

    @Override
    public boolean isStrokeOK() {
        return true;
    }

    @Override
    public void setBounds(ShapeBounds bounds) {
        super.setBounds(bounds);
    }

    /**
     * 单元格颜色的设置.
     */
    @Override
    public void setFillFormat(FillFormat format) {
        // A single context is converted from the format and passed to each target cell: the
        // selected cells when there is a selection, otherwise every cell.
        TableFillContext context = TableFillContext.fillFormatToFillContext(format);
        TableSelectionModel model = TableSelectionModel.createSelectionModel(this);

        // set fill format to TableCellStyle;
        for (TableRow row : getTableRowList()) {
            for (TableCell cell : row.getTableCellList()) {
                if (model.hasSelection()) {
                    if (!cell.isSelected()) {
                        continue;
                    }
                }
                TableCellProperties tcp = cell.getTableCellProperties();
                tcp.setFillContext(context);
            } 
        }
    }

    @Override
    public void setLineFormat(LineFormat format) {
        super.setLineFormat(format);
    }

    @Override
    public void setRotateOK(boolean rotateOK) {
        super.setRotateOK(false);
    }

    public void setRowHeightList(Integer[] rowHeightList) {
        // The array is copied, so later writes to the caller's array do not reach this table; a
        // null argument throws NullPointerException.
        this.rowHeightList = new Integer[rowHeightList.length];
        System.arraycopy(rowHeightList, 0, this.rowHeightList, 0, rowHeightList.length);
    }

    public void setTableProperties(TableProperties tableProperties) {
        this.tableProperties = tableProperties;
        // Replacing the properties is announced as a bounds change.
        fireTableBoundsChangeEvent();
    }

    public void setTableRowList(TableElementList<TableRow> list) {
        // The existing list object keeps its identity and only its contents are set from the given
        // list.
        this.tableRowList.setElement(list);
    }

    @Override
    public String toString() {
        return super.toString() + toXMLString();
    }

    public String toXMLString() {
        // Properties, grid and rows are written inside a tbl element; a null tableProperties or
        // tableGrid throws NullPointerException here.
        StringBuffer str = new StringBuffer("\n<tbl>");

        str.append(tableProperties.toString());
        str.append(tableGrid.toString());

        for (TableRow row : tableRowList) {
            str.append(row.toString());
        }

        return str.append("\n</tbl>").toString();
    }
}
