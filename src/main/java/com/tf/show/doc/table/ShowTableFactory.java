package com.tf.show.doc.table;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.Master;
import com.tf.show.doc.PageSetup;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocumentElement;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.doc.text.TextStyle;
import com.tf.show.util.StyleFormats;

import juvu.awt.Dimension;
import juvu.awt.Rectangle;

/**
 * This is a factory to create table 
 */
public class ShowTableFactory {
    public static final float RATIO_TABLE_WIDTH_TO_CONTAINER = 2.0f/3;   //  2/3 of the width of the slide by default

    /**
     * The cast applies to 5 before dividing, so this is float division (about 0.185) and not
     * integer 0.
     */
    public static final float RATIO_TABLE_HEIGHT_TO_CONTAINER = (float) 5/27; //5/27 of the height of the slide by default
    
    private ShowTableFactory() {        
    }
    
    /**
     * Create a Table initialized with the properties on the MS
     *  
     * @param rowNum : the number of table row
     * @param columnNum : the number of table column 
     * @param tableBounds: table bounds
     * @param slide : Belong to slide
     * @return The created Table
     */
    public static ShowTableShape createTable(int rowNum, int columnNum, Rectangle tableBounds, Slide slide) {
        // Applies the document's default table style, skips the default text style and adds no
        // explicit cell borders.
        return createTable(rowNum, columnNum, tableBounds, slide, true, false);
    }

    public static final Rectangle createDefaultTableBounds(Slide slide) {
        return createDefaultTableBounds(slide, RATIO_TABLE_WIDTH_TO_CONTAINER, RATIO_TABLE_HEIGHT_TO_CONTAINER);
    }
    
    public static final Rectangle createDefaultTableBounds(Slide slide, float widthRatio,
            float heightRatio) {
        // A null slide falls back to the paper size of a freshly created PageSetup.
        Dimension paperSize  = PageSetup.create()._paperSize;
        if (slide != null) {
            paperSize = slide.showDoc.getPageSetup()._paperSize;
        }        
        // Example with 720 x 540 paper and the default ratios: width 480, height 100, x =
        // round(240 / 2) = 120, y = round(440 / 4.5) = 98. The table is centred horizontally and
        // sits two ninths of the free height from the top.
        final int tableWidth = Math.round(paperSize.width * widthRatio);
        final int tableHeight = Math.round(paperSize.height * heightRatio);
        
        return new Rectangle(Math.round((paperSize.width - tableWidth) / 2f), 
                Math.round((paperSize.height - tableHeight) / 4.5f), tableWidth, tableHeight);
    }
    
    /**
     * Create a Table initialized with the properties on the MS
     *  
     * @param rowNum : the number of table row
     * @param columnNum : the number of table column 
     * @param tableBounds: table bounds
     * @param slide : Belong to slide
     * @param tableLineContext : the initial Table Line context.
     * @param isAppliedSlideTableStyle : apply the style with the slide's default style.
     * @return The created Table
     */
    public static ShowTableShape createTable(int rowNum, int columnNum, Rectangle tableBounds,
            Slide slide, TableLineContext tableLineContext, boolean isAppliedSlideTableStyle,
            boolean isApplyDefaultTextStyle) {

        // Unlike createDefaultTableBounds, slide must not be null here.
        final ShowDoc doc = slide.showDoc;
        TableStyleIDList tableStyleID = null;
        if (isAppliedSlideTableStyle) {
            tableStyleID = doc.getTableStyles().defaultTableStyleID;
        } else {
            tableStyleID = TableStyleIDList.Theme_1;
        }
        // The master feeds the table style registered below under tableStyleID, the same ID stored
        // in the table properties.
        Master master = StyleFormats.getMasterOf(doc, slide);
        
        // Create Table Style
        doc.getTableStyles().addTableStyle(tableStyleID,
                TableStyleFactory.createTableStyle(ShowTableShape.class.getClassLoader(), tableStyleID, master));
        
        //create table model. 
        ShowTableShape shape = new ShowTableShape();

        //initial the table properties.
        TableProperties tableProperties = new TableProperties("tblPr");
        tableProperties.setTableStyleId(tableStyleID);
        // First-row and banded-row flags are only switched on with the slide's default style;
        // Theme_1 tables get neither.
        if (isAppliedSlideTableStyle) {
            tableProperties.setFirstRow(true);
            tableProperties.setBandedRows(true);
        }
        shape.setTableProperties(tableProperties);

        //initial the grid.
        if (tableBounds == null) {
            // A null tableBounds is replaced with the default bounds for this slide.
            tableBounds = createDefaultTableBounds(slide);
        }
        // Integer division drops the remainder: 480 wide over 7 columns gives 68 each, 476 in
        // total. A columnNum of 0 throws ArithmeticException.
        final long colWidth = Integer.valueOf(tableBounds.width / columnNum).longValue();
        final TableGrid tableGrid = new TableGrid("tblGrid");
        TableGridColumn col = null;
        STCoordinate width = null;
        for (int i = 0; i < columnNum; ++i) {
            col = new TableGridColumn("gridCol");
            width = STCoordinate.valueOf(colWidth);
            col.setWidth(width);
            
            tableGrid.addGridColumn(col);
        }  
        shape.tableGrid = tableGrid;

        //initial the Rows and Cells context.
        TableElementList<TableRow> rowList = new TableElementList<TableRow>();
        TableRow row = null;

        // Same truncation for rows: 100 high over 3 rows gives 33 each. A rowNum of 0 throws
        // ArithmeticException.
        final long height = tableBounds.height / rowNum;
        TableCell cell = null;
        TableCellProperties cellProperties = null;
        TextBody body = null;
        
        for (int i = 0; i < rowNum; ++i) {  //create row.
            row = new TableRow("tr");
            row.setRowHeight(STCoordinate.valueOf(height));
            for (int j = 0; j < columnNum; ++j) {//create cell
                cell = new TableCell("tc");
                // cell properties.
                cellProperties = new TableCellProperties("tcPr");
                cellProperties.setAnchor(0);

                if (tableLineContext != null) {
                    //append the table line.        
                    TableLineProperties topBorderLineProperties = new TableLineProperties("lnT");
                    // Each border receives its own copy() result rather than tableLineContext
                    // itself.
                    topBorderLineProperties.lineContext = tableLineContext.copy();
                    cellProperties.setTopBorderLineProperties(topBorderLineProperties);
    
                    TableLineProperties rightBorderLineProperties = new TableLineProperties("lnR");          
                    rightBorderLineProperties.lineContext = tableLineContext.copy();
                    cellProperties.setRightBorderLineProperties(rightBorderLineProperties);
    
                    TableLineProperties leftBorderLineProperties = new TableLineProperties("lnL");
                    leftBorderLineProperties.lineContext = tableLineContext.copy();
                    cellProperties.setLeftBorderLineProperties(leftBorderLineProperties);
    
                    TableLineProperties bottomBorderLineProperties = new TableLineProperties("lnB");
                    bottomBorderLineProperties.lineContext = tableLineContext.copy();
                    cellProperties.setBottomBorderLineProperties(bottomBorderLineProperties);
                }

                cell.setTableCellProperties(cellProperties);    
                
                //text body.
                body = new TextBody("txBody");
                // Every cell gets its own document, linked to the table shape being built.
                DefaultStyledDocument doc1 = createDefaultStyledDocument(slide, isApplyDefaultTextStyle);
                doc1.setShapeObject(shape);
                body.doc = doc1;
                cell.setTextBody(body);

                row.addTableCell(cell);
            }
            rowList.add(row);
        }
        shape.setTableRowList(rowList);

        //table bounds, table text format, table frams, all elements already applied with the table and document styles.
        shape.setContainer(slide);
        slide.getDrawingId();
        shape.setShapeID(slide.allocateShapeId());
        // The height is the sum of the truncated row heights, not tableBounds.height: 3 rows of 33
        // give 99 instead of 100.
        shape.setBounds(new RectangularBounds(new Rectangle(tableBounds.x, tableBounds.y,
                tableBounds.width, (int) height * rowNum)));

        //update the style context.
        TableStyleHandler.applyAllStyle(shape);
        return shape;
    }

    /**
     * Create a Table initialized with the properties on the MS
     *  
     * @param rowNum : the number of table row
     * @param columnNum : the number of table column 
     * @param tableBounds: table bounds
     * @param slide : Belong to slide
     * @param isAppliedSlideTableStyle : apply the style with the slide's default style.
     * @return The created Table
     */
    public static ShowTableShape createTable(int rowNum, int columnNum, Rectangle tableBounds,
            Slide slide, boolean isAppliedSlideTableStyle, boolean isApplyDefaultTextStyle) {
        // No explicit border properties are added to the cells.
        return createTable(rowNum, columnNum, tableBounds, slide, null, isAppliedSlideTableStyle,
                isApplyDefaultTextStyle);
    }
    
    /*
     * create default document.
     */
    private static DefaultStyledDocument createDefaultStyledDocument(DrawingContainer container,
            boolean isApplyDefaultTextStyle) {

        // Builds an empty document for one cell, styled from the master of the container's slide.
        // The container's drawing context must be a ShowDoc.
        DefaultStyledDocument defaultDocument = new DefaultStyledDocument();
        try {
            SimpleAttributeSet attrSet = AttributeSetCache.obtain();
            if (isApplyDefaultTextStyle) {
                TextAttributes.setApplyDefaultTextStyle(attrSet, true);
            }

            defaultDocument.insertString(0, "", attrSet);
            // The range is one longer than the text, so it is non-empty even though the document
            // holds no characters yet.
            defaultDocument.setCharacterAttributes(0, defaultDocument.getLength() + 1, attrSet,
                    false);
            AttributeSetCache.release(attrSet);
        } catch (Exception e) {
            // A failure here is only logged; the document is still returned and styled below.
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }

        Master master = StyleFormats.getMasterOf((ShowDoc) container.getDrawingContext(), container);
        TextStyle textStyle = null;
        DocumentElement sectionElement = defaultDocument.getDefaultRootElement();
        for (int i = 0; i < sectionElement.getElementCount(); i++) {
            DocumentElement element = sectionElement.getElement(i);
            textStyle = master.getMasterTextStyle(6, element.getLevel());
            defaultDocument.setLogicalStyle(element.getStartOffset(), textStyle);
        }

        return defaultDocument;
    }
}
