/*
 * Applies a table's style definition to the text in its cells, driven by the table's first-row,
 * last-row, first-column and last-column flags. applyAllStyle can first reset every cell's fill
 * and borders, then styles the header row, footer row, first column and last column in that order,
 * and fires one bounds-change event. applyStyle flips a single flag and restyles only the row or
 * column it affects. Each styling path looks up the DefaultTableStyle through the shape's ShowDoc,
 * takes the element's own context or falls back to Whole_Table, and sets the logical style of each
 * root child element by its level. applyMasterStyleToDoc instead sets cell styles from master text
 * styles.
 */
package com.tf.show.doc.table.style;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.DocumentContext;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.context.TableFillContext.FillType;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.MasterStyleContext;
import com.tf.show.doc.text.DocumentElement;
import com.tf.show.doc.text.TextStyle;

/**
 * Holds only static methods; the private constructor below keeps it from being instantiated.
 */
public class TableStyleHandler{

    /**
     * type별로 적용시켜줍니다.
     */
    public static void applyAllStyle(ShowTableShape tableShape) {
        // Passes isReserve true, so the reset of cell fills and borders is skipped.
        applyAllStyle(tableShape, true);
    }

    /**
     * row, column 영역을 정해서 각 type별로 적용시켜줍니다.
     */
    public static void applyAllStyle(ShowTableShape tableShape, boolean isReserve) {
        // A null shape returns at once, and no bounds-change event is fired.
        if (tableShape == null) {
            return;
        }

        TableProperties tableProperties = tableShape.getTableProperties();

        // With isReserve false, the table-level fill context is dropped, and each cell's fill type
        // becomes TableStyleFill with all four border line properties set to null, so no cell
        // keeps border settings of its own.
        if (!isReserve) {
            // 모든 테이블 셀의 TableCellProperties을 완전히 지우고 다시 그린다.
            tableProperties.fillContext = null;

            for (TableRow tableRow : tableShape.getTableRowList()) {
                for (TableCell cell : tableRow.getTableCellList()) {
                    TableCellProperties cp = cell.getTableCellProperties();
                    cp.getFillContext().fillType = FillType.TableStyleFill;
                    cp.setLeftBorderLineProperties(null);
                    cp.setTopBorderLineProperties(null);
                    cp.setRightBorderLineProperties(null);
                    cp.setBottomBorderLineProperties(null);
                }
            }
        }

        // 테이블의 FIRST_ROW가 true이면 top row의 style을 적용시킨다.
        if (tableProperties.isFirstRow()) {
            // Rows are styled before columns; the column passes then skip the first and last rows
            // whenever those flags are set, so corner cells keep the row style.
            applyRowStyle(tableShape, tableProperties, TableStyleElement.First_Row, true, isReserve);
        }

        // 테이블의 LAST_RAW가 true이면 bottom row의 style을 적용시킨다.
        if (tableProperties.isLastRow()) {
            applyRowStyle(tableShape, tableProperties, TableStyleElement.Last_Row, true, isReserve);
        }

        // 테이블의 FIRST_COLUMN가 true이면  first column의 style을 적용시킨다.
        if (tableProperties.isFirstColumn()) {
            // Example: with 4 rows and both row flags on, the first-column pass styles only rows 1
            // and 2.
            applyColumnStyle(tableShape, tableProperties, TableStyleElement.First_Colume, isReserve);
        }

        // 테이블의 LAST_COLUMN가 true이면 last column의 style를 적용시킨다.
        if (tableProperties.isLastColumn()) {
            applyColumnStyle(tableShape, tableProperties, TableStyleElement.Last_Colume, isReserve);
        }

        // Fired once after all passes, even when no flag was set and nothing was restyled.
        tableShape.fireTableBoundsChangeEvent();
    }

    /**
     * The container's drawing context must be a ShowDoc, or the cast throws ClassCastException.
     */
    public static DefaultTableStyle getTableStyle(ShowTableShape showTableData) {

        ShowDoc showDoc = (ShowDoc) showTableData.getContainer().getDrawingContext();
        return showDoc.getTableStyles().getTableStyle(showTableData);
    }

    ////////////////////////////////////////////////////////////////////////////////////
    //
    // apply
    //
    ////////////////////////////////////////////////////////////////////////////////////
    private static void applyRowBandingStyle(ShowTableShape tableShape) {

        TableProperties tableProperties = tableShape.getTableProperties();

        // set banded Rows.
        Boolean bandedRows = tableProperties.isBandedRows();
        // Only the banding flag is flipped; no cell text is restyled here.
        tableProperties.setBandedRows((bandedRows) ? Boolean.FALSE : Boolean.TRUE);
    }

    private static void applyColumnBandingStyle(ShowTableShape tableShape) {

        TableProperties tableProperties = tableShape.getTableProperties();

        // set banded columns.
        Boolean bandedColumns = tableProperties.isBandedColumns();
        // As with row banding, only the flag changes.
        tableProperties.setBandedColumns((bandedColumns) ? Boolean.FALSE : Boolean.TRUE );
    }

    private static void applyFirstRowStyle(ShowTableShape tableShape) {

        TableProperties tableProperties = tableShape.getTableProperties();

        // set first row.
        Boolean firstRow = tableProperties.isFirstRow();
        // The flag is flipped before restyling, so applyRowStyle sees the new value. Turning it on
        // applies the First_Row context; turning it off fails the flag check there, and the row
        // gets the Whole_Table context instead.
        tableProperties.setFirstRow((firstRow) ? Boolean.FALSE : Boolean.TRUE);

        // row style을 적용시킨다.
        applyRowStyle(tableShape, tableProperties, TableStyleElement.First_Row, false, false);
    }

    private static void applyLastRowStyle(ShowTableShape tableShape) {

        TableProperties tableProperties = tableShape.getTableProperties();

        // set last row.
        Boolean lastRaw = tableProperties.isLastRow();
        // Same toggle-then-restyle order as the first row, aimed at the last row.
        tableProperties.setLastRow((lastRaw) ? Boolean.FALSE : Boolean.TRUE);

        // row style을 적용시킨다.
        applyRowStyle(tableShape, tableProperties, TableStyleElement.Last_Row, false, false);
    }

    private static void applyFirstColumnStyle(ShowTableShape tableShape) {

        TableProperties tableProperties = tableShape.getTableProperties();

        // set first column.
        Boolean firstColume = tableProperties.isFirstColumn();
        // The flag is flipped first; when turned off, applyColumnStyle falls back to the
        // Whole_Table context for this column.
        tableProperties.setFirstColumn((firstColume) ? Boolean.FALSE : Boolean.TRUE);

        // column style을 적용시킨다.
        applyColumnStyle(tableShape, tableProperties, TableStyleElement.First_Colume, false);
    }

    private static void applyLastColumnStyle(ShowTableShape tableShape) {

        TableProperties tableProperties = tableShape.getTableProperties();

        // set last column.
        Boolean lastColume = tableProperties.isLastColumn();
        tableProperties.setLastColumn((lastColume) ? Boolean.FALSE : Boolean.TRUE);

        // column style을 적용시킨다.
        applyColumnStyle(tableShape, tableProperties, TableStyleElement.Last_Colume, false);
    }

    private TableStyleHandler() {

    }

    private static void applyColumnStyle(ShowTableShape tableShape, TableProperties properties,
            TableStyleElement targetType, boolean isReserve) {

        DefaultTableStyle tableStyle = getTableStyle(tableShape);
        MasterStyleContext masterStyle = null;
        TableStyleContext style = null;

        // The element's own context is used only while its flag is on; with the flag off, or with
        // no such context in the style, the Whole_Table context is used.
        if ((targetType == TableStyleElement.First_Colume && properties.isFirstColumn())
                || (targetType == TableStyleElement.Last_Colume && properties.isLastColumn())) {
            style = tableStyle.getTableStyleContext(targetType);
        }

        if (style == null) {
            style = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
        }

        // If neither context carries a style, masterStyle stays null. Cells then keep their
        // paragraph styles, but their doc.tableStyle is still set to null.
        if (style != null && style.style != null) {
            masterStyle = style.style;
        }

        int index = 0;
        if (targetType == TableStyleElement.First_Colume) {
            index = 0;
        } else {
            // Any target other than First_Colume picks the last column; for example, 3 columns
            // gives index 2.
            index = tableShape.getColumnSize() - 1;
        }
        applyTableStyleToColumn(masterStyle, tableShape.getTableRowList(), index, properties.isFirstRow(), properties.isLastRow(), isReserve);
    }

    private static void applyTableStyleToColumn(MasterStyleContext masterStyle, TableElementList<TableRow> rows,
            int position, boolean isFirst, boolean isLast, boolean isReserve) {

        // lastIndex is exclusive. Example: 5 rows with both flags true gives rows 1 to 3, and with
        // both false gives rows 0 to 4.
        int lastIndex = isLast ? rows.size() - 1 : rows.size();
        int firstIndex = isFirst ? 1 : 0;

        for (int index = firstIndex; index < lastIndex; index++) {
            TableRow row = rows.get(index);
            applyTableStyleToDoc(masterStyle, row.getTableCellList().get(position), isReserve);
        }
    }

    private static void applyRowStyle(ShowTableShape tableShape, TableProperties properties,
            TableStyleElement targetType, boolean allColums, boolean isReserve) {

        DefaultTableStyle tableStyle = getTableStyle(tableShape);
        MasterStyleContext masterStyle = null;
        TableStyleContext style = null;

        // Same fallback rule as in applyColumnStyle: the element's own context while its flag is
        // on, otherwise Whole_Table.
        if ((targetType == TableStyleElement.First_Row && properties.isFirstRow())
                || (targetType == TableStyleElement.Last_Row && properties.isLastRow())) {
            style = tableStyle.getTableStyleContext(targetType);
        }

        if (style == null) {
            style = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
        }

        if (style != null && style.style != null) {
            masterStyle = style.style;
        }

        TableRow tableRow = null;
        TableElementList<TableRow> tableRowList = tableShape.getTableRowList();
        // First_Row takes row 0; any other target takes the row at size minus one.
        if (targetType == TableStyleElement.First_Row) {
            tableRow = tableRowList.get(0);
        } else {
            tableRow = tableRowList.get(tableRowList.size() - 1);
        }

        if (allColums) {
            applyTableStyleToRow(masterStyle, tableRow, false, false, isReserve);
        } else {
            applyTableStyleToRow(masterStyle, tableRow, properties.isFirstColumn(), properties.isLastColumn(), isReserve);
        }

    }

    private static void applyTableStyleToRow(MasterStyleContext masterStyle, TableRow row, boolean isFirst, boolean isLast, boolean isReserve) {

        TableElementList<TableCell> list = row.getTableCellList();
        int size = list.size();

        // Every cell in the row is styled.
        for (int i = 0; i < size; i++) {
            applyTableStyleToDoc(masterStyle, list.get(i), isReserve);
        }
    }

    private static void applyTableStyleToDoc(MasterStyleContext tableStyle, TableCell cell, boolean isReserve) {
        DefaultStyledDocument doc = cell.getTextBody().doc;
        if (doc != null) {
            setBulletAttr(doc);
        }

        // A missing document, or one without a root element, is left unstyled.
        DocumentElement root = doc != null ? doc.getDefaultRootElement() : null;
        if (root == null) {
            return;
        }
        // The style name for each root child element comes from its level through
        // DefaultTableStyle.getLevelName.
        for (int idx = 0; idx < root.getElementCount(); idx++) {
            DocumentElement ele = root.getElement(idx);
            int level = ele.getLevel();
            // With a null style, setLogicalStyle is skipped, so the existing styles remain.
            if (tableStyle != null) {
                doc.setLogicalStyle(ele.getStartOffset(), tableStyle.getStyle(DefaultTableStyle
                        .getLevelName(level)));
            }
            // Assigned inside the loop, so a root with no child elements leaves doc.tableStyle
            // unchanged.
            doc.tableStyle = tableStyle;

        }
    }

    private static void setBulletAttr(DefaultStyledDocument doc) {
    }

    private static void applyWholeStyle(ShowTableShape tableShape, boolean isReserve) {
        // Uses only the Whole_Table context and applies it to every cell, whatever flags are set.
        DefaultTableStyle tableStyle = getTableStyle(tableShape);

        MasterStyleContext style = null;

        TableStyleContext table = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
        if (table != null && table.style != null) {
            style = table.style;
        }

        TableElementList<TableRow> rows = tableShape.getTableRowList();
        for (int i = 0; i < rows.size(); i++) {
            TableElementList<TableCell> cells = rows.get(i).getTableCellList();
            for (int j = 0; j < cells.size(); j++) {
                applyTableStyleToDoc(style, cells.get(j), isReserve);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    //
    // Enum Type Defines
    //
    ////////////////////////////////////////////////////////////////////////////////////
    public enum TableStyleType {
        /**
         * Each constant selects one toggle in applyStyle.
         */
        First_Row,
        Last_Row,
        First_Column,
        Last_Column,
        Row_Banding,
        Column_Banding
    }

    public static void applyStyle(ShowTableShape tableShape, TableStyleType property) {
        // The switch covers all six constants; a null property throws NullPointerException.
        switch (property) {
            case First_Row:
                TableStyleHandler.applyFirstRowStyle(tableShape);
                break;
            case Last_Row:
                TableStyleHandler.applyLastRowStyle(tableShape);
                break;
            case First_Column:
                TableStyleHandler.applyFirstColumnStyle(tableShape);
                break;
            case Last_Column:
                TableStyleHandler.applyLastColumnStyle(tableShape);
                break;
            case Row_Banding:
                TableStyleHandler.applyRowBandingStyle(tableShape);
                break;
            case Column_Banding:
                TableStyleHandler.applyColumnBandingStyle(tableShape);
                break;
        }
    }

    public static void applyMasterStyleToDoc(Master master, ShapeList list) {
        IShape shape = null;
        ShowTableShape tableShape = null;
        DocumentContext context = null;

        for (int idx = 0; idx < list.size(); idx++) {
            shape = list.getShape(idx);
            // Shapes that are not tables are skipped.
            if (shape instanceof ShowTableShape) {

                tableShape = (ShowTableShape) shape;

                for (TableRow row : tableShape.getTableRowList()) {

                    TableElementList<TableCell> cells = row.getTableCellList();
                    int size = cells.size();
                    for (int index = 0; index < size; index++) {

                        TableCell cell = cells.get(index);
                        DefaultStyledDocument doc = cell.getTextBody().doc;
                        // The document is read without a null check, so every cell reached here
                        // must have one.
                        int textType = doc.getTextType();

                        // Only text types 7 and 4 are restyled; cells of any other type keep their
                        // styles.
                        if (textType == 7 || textType == 4) {

                            int type = 7;
                            // Text type 7 reads style type 10 from the master itself, while text
                            // type 4 reads style type 7 from master.showDoc.
                            if (textType == 7) {
                                context = master;
                                type = 10;
                            } else {
                                context = master.showDoc;
                            }
                            DocumentElement root = doc.getDefaultRootElement();
                            int count = root.getElementCount();

                            for (int i = 0; i < count; i++) {
                                DocumentElement ele = root.getElement(i);
                                // The style is looked up per element level, so elements at
                                // different levels can get different master styles.
                                TextStyle attr = context.getMasterTextStyle(type, ele.getLevel());
                                doc.setLogicalStyle(ele.getStartOffset(), attr);
                            }
                        }
                    }
                }
            }
        }
    }
}
