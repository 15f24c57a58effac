/*
 * Builds a table style preset into the inherited styles map, one TableStyleContext per
 * TableStyleElement key. The whole table sets all six borders, outer and inside, to 1.0-wide "sng"
 * lines in the main color, which makes a full grid. The first row adds a 2.0-wide bottom line and
 * the last row a 4.0-wide "dbl" top line. First and last rows and columns get bold text, and the
 * first horizontal and vertical bands get a main-color fill with alpha 51. Overriding
 * getMainColor() recolors all of it, while body text stays tx1.
 */
package com.tf.show.doc.table.style.template.light;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.DocumentContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.text.MasterStyleContext;

public class TableStyle_Light3 extends DefaultTableStyle{
    
    public TableStyle_Light3(DocumentContext documentContext) {
        super(documentContext);
    }

    /**
     * Read by every line and band fill; the accent subclasses override only this.
     */
    @Override
    public ColorSchemeKey getMainColor(){
        return ColorSchemeKey.tx1;
    }

    @Override
    public void initFirstRowStyle(DocumentContext documentContext) {
        TableStyleContext firstRow = new TableStyleContext();
        MasterStyleContext style = initTextStyle(documentContext);
        initTextStyleToWholeStyle(style);
        initTextBoldStyle(style, true);
        firstRow.style = style;
        
        TableLineContext lineContext = new TableLineContext();
        // This line is 2.0 wide, against 1.0 for the grid lines set in initWholeTableStyle.
        lineContext.setLineWidth(2.0);
        lineContext.compoundLine = STCompoundLine.fromValue("sng");
        lineContext.setLineColor(getMainColor());
        firstRow.setLineContext(TableStyleBorderType.BottomBorder, lineContext);
        styles.put(TableStyleElement.First_Row, firstRow);
    }

    @Override
    public void initLastRowStyle(DocumentContext documentContext) {
        TableStyleContext lastRowStyle = new TableStyleContext();
        MasterStyleContext rowStyle = initTextStyle(documentContext);
        initTextStyleToWholeStyle(rowStyle);
        initTextBoldStyle(rowStyle, true);
        lastRowStyle.style = rowStyle;
        
        // The last row's only border is its top side, drawn wider than the 1.0 grid.
        TableLineContext lineContext = new TableLineContext();
        lineContext.setLineWidth(4.0);
        lineContext.compoundLine = STCompoundLine.fromValue("dbl");
        lineContext.setLineColor(getMainColor());
        lastRowStyle.setLineContext(TableStyleBorderType.TopBorder, lineContext);
        styles.put(TableStyleElement.Last_Row, lastRowStyle);        
    }

    @Override
    public void initFirstColumeStyle(DocumentContext documentContext) {
        // The columns only make text bold; they add no line beyond the grid.
        TableStyleContext firstColumeStyle = new TableStyleContext();
        MasterStyleContext style = initTextStyle(documentContext);
        initTextStyleToWholeStyle(style);
        initTextBoldStyle(style, true);
        firstColumeStyle.style = style;
        
        styles.put(TableStyleElement.First_Colume, firstColumeStyle);
    }

    @Override
    public void initLastColumeStyle(DocumentContext documentContext) {
        // Stored under Last_Colume despite the lastRowStyle names.
        TableStyleContext lastRowStyle = new TableStyleContext();
        MasterStyleContext rowStyle = initTextStyle(documentContext);
        initTextStyleToWholeStyle(rowStyle);
        initTextBoldStyle(rowStyle, true);
        lastRowStyle.style = rowStyle;
        
        styles.put(TableStyleElement.Last_Colume, lastRowStyle);        
    }
    
    @Override
    public void initWholeTableStyle(DocumentContext documentContext) {
        TableStyleContext tableWholeStyle = new TableStyleContext();
        MasterStyleContext text = initTextStyle(documentContext);
        // Fixed to the tx1 ordinal rather than getMainColor(), so accent variants keep tx1 body
        // text.
        MSOColor textColor = new MSOColor(0);
        textColor.type = 8;
        textColor.value = ColorSchemeKey.tx1.ordinal();
        initTextColor(text, textColor);
        tableWholeStyle.style = text;
        
        // Each of the six borders gets its own instance. Unlike the other two presets, none of the
        // whole-table borders is null.
        TableLineContext leftBorderLineContext = new TableLineContext();
        leftBorderLineContext.setLineWidth(1.0);
        leftBorderLineContext.compoundLine = STCompoundLine.fromValue("sng");
        leftBorderLineContext.setLineColor(getMainColor());
        tableWholeStyle.setLineContext(TableStyleBorderType.LeftBorder, leftBorderLineContext);
        // The variable is reused; the left border keeps the earlier instance and this new one goes
        // on the right.
        leftBorderLineContext = new TableLineContext();
        leftBorderLineContext.setLineWidth(1.0);
        leftBorderLineContext.compoundLine = STCompoundLine.fromValue("sng");
        leftBorderLineContext.setLineColor(getMainColor());
        
        tableWholeStyle.setLineContext(TableStyleBorderType.RightBorder, leftBorderLineContext);
        // By side, rightBorderLineContext goes on top, borderTopLineContext on the bottom and
        // bottomBorderLineContext on the inside horizontal border.
        TableLineContext rightBorderLineContext = new TableLineContext();
        rightBorderLineContext.setLineWidth(1.0);
        rightBorderLineContext.compoundLine = STCompoundLine.fromValue("sng");
        rightBorderLineContext.setLineColor(getMainColor());
        
        tableWholeStyle.setLineContext(TableStyleBorderType.TopBorder, rightBorderLineContext);
        TableLineContext borderTopLineContext = new TableLineContext();
        borderTopLineContext.setLineWidth(1.0);
        borderTopLineContext.compoundLine = STCompoundLine.fromValue("sng");
        borderTopLineContext.setLineColor(getMainColor());
        
        tableWholeStyle.setLineContext(TableStyleBorderType.BottomBorder, borderTopLineContext);
        TableLineContext bottomBorderLineContext = new TableLineContext();
        bottomBorderLineContext.setLineWidth(1.0);
        bottomBorderLineContext.compoundLine = STCompoundLine.fromValue("sng");
        bottomBorderLineContext.setLineColor(getMainColor());
        
        tableWholeStyle.setLineContext(TableStyleBorderType.InsideHorizontalBorder, bottomBorderLineContext);
        // The inside vertical lines complete the grid; without this or the inside horizontal
        // setting, only part of it would be set.
        TableLineContext innerBorderContext = new TableLineContext();
        innerBorderContext.setLineWidth(1.0);
        innerBorderContext.compoundLine = STCompoundLine.fromValue("sng");
        innerBorderContext.setLineColor(getMainColor());
        
        tableWholeStyle.setLineContext(TableStyleBorderType.InsideVerticalBorder, innerBorderContext);

        styles.put(TableStyleElement.Whole_Table, tableWholeStyle);
    }

    @Override
    public void initBand1HorizontalStyle(DocumentContext documentContext) {
        TableStyleContext style = new TableStyleContext();
        // Banded rows get a main-color fill with alpha 51 and no border of their own.
        style.setBackgroundColor(getMainColor());
        
        style.alpha = 51;
        styles.put(TableStyleElement.Band_1_Horizontal, style);
    }

    @Override
    public void initBand1VerticalStyle(DocumentContext documentContext) {
        // Banded columns get the same fill and alpha; band 2 styles are not overridden in this
        // class.
        TableStyleContext style = new TableStyleContext();
        style.setBackgroundColor(getMainColor());
        style.alpha = 51;
        
        styles.put(TableStyleElement.Band_1_Vertical, style);        
    }
    
}
