/*
 * Builds a table style preset as TableStyleContext entries put into the inherited styles map under
 * TableStyleElement keys. Each init method fills one key and replaces any earlier entry for that
 * key. Every border color and band fill reads getMainColor(), so a subclass that overrides only
 * that method recolors the whole preset, while body text stays tx1. Lines here are given as a
 * width of 1.0 and the compound type "sng".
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

public class TableStyle_Light1 extends DefaultTableStyle{
    
    public TableStyle_Light1(DocumentContext documentContext) {
        super(documentContext);
    }

    /**
     * Returns a constant and reads no fields, so its result does not depend on whether subclass
     * construction has finished.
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
        
        // The first row gets a single border, on its bottom side; no other side of this context is
        // set.
        TableLineContext lineContext = new TableLineContext();
        lineContext.setLineWidth(1.0);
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
        
        // Same line as the first row, but on the top side of the last row.
        TableLineContext lineContext = new TableLineContext();
        lineContext.setLineWidth(1.0);
        lineContext.compoundLine = STCompoundLine.fromValue("sng");
        lineContext.setLineColor(getMainColor());
        lastRowStyle.setLineContext(TableStyleBorderType.TopBorder, lineContext);
        styles.put(TableStyleElement.Last_Row, lastRowStyle);        
    }

    @Override
    public void initFirstColumeStyle(DocumentContext documentContext) {
        // The first and last columns only make text bold; they set no border and no background.
        TableStyleContext firstColumeStyle = new TableStyleContext();
        MasterStyleContext style = initTextStyle(documentContext);
        initTextStyleToWholeStyle(style);
        initTextBoldStyle(style, true);
        firstColumeStyle.style = style;
        
        styles.put(TableStyleElement.First_Colume, firstColumeStyle);
    }

    @Override
    public void initLastColumeStyle(DocumentContext documentContext) {
        // Despite the lastRowStyle names, this context is stored under Last_Colume.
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
        // Text color is built by hand rather than from getMainColor(), so accent subclasses keep
        // tx1 text. It stores the enum ordinal, so reordering the ColorSchemeKey constants would
        // change the key it refers to.
        MSOColor textColor = new MSOColor(0);
        textColor.type = 8;
        textColor.value = ColorSchemeKey.tx1.ordinal();
        initTextColor(text, textColor);
        tableWholeStyle.style = text;
        
        // Left, right and both inside borders are set to null, so the whole table has only top and
        // bottom outer lines.
        tableWholeStyle.setLineContext(TableStyleBorderType.LeftBorder, null);
        tableWholeStyle.setLineContext(TableStyleBorderType.RightBorder, null);
        // This context goes on the top border and borderTopLineContext goes on the bottom one;
        // each side gets its own instance.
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
        tableWholeStyle.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);
        tableWholeStyle.setLineContext(TableStyleBorderType.InsideHorizontalBorder, null);
        styles.put(TableStyleElement.Whole_Table, tableWholeStyle);
    }

    @Override
    public void initBand1HorizontalStyle(DocumentContext documentContext) {
        TableStyleContext style = new TableStyleContext();
        // Banded rows get only a fill in the main color with alpha 51 and no border. In
        // TableStyle_Light1_Accent3, for example, that fill is accent3.
        style.setBackgroundColor(getMainColor());
        
        style.alpha = 51;
        styles.put(TableStyleElement.Band_1_Horizontal, style);
    }

    @Override
    public void initBand1VerticalStyle(DocumentContext documentContext) {
        // Band 2 styles are not overridden in this class, so whatever DefaultTableStyle gives them
        // applies.
        TableStyleContext style = new TableStyleContext();
        style.setBackgroundColor(getMainColor());
        style.alpha = 51;
        
        styles.put(TableStyleElement.Band_1_Vertical, style);        
    }
}
