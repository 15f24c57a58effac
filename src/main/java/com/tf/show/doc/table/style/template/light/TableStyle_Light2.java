/*
 * Builds a table style preset into the inherited styles map, one TableStyleContext per
 * TableStyleElement key. The first row is filled with the main color under fill reference 1 and
 * given bold bg1 text, and the last row gets a 4.0-wide "dbl" top line. Every other line carries
 * lineRef 1 and the main color with no width. These lines are the four outer borders of the whole
 * table, the top and bottom of the first horizontal band, and the left and right of both vertical
 * bands. Subclasses change only getMainColor(), which every line and the first-row fill read.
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

public class TableStyle_Light2 extends DefaultTableStyle{
    
    public TableStyle_Light2(DocumentContext documentContext) {
        super(documentContext);
    }

    /**
     * Read by every line and by the first-row background; the accent subclasses override only
     * this.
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
        // First-row text color is fixed to bg1 by enum ordinal, independent of getMainColor(). In
        // TableStyle_Light2_Accent2, for example, the first row shows bg1 text on an accent2 fill.
        MSOColor textColor = new MSOColor(0);
        textColor.type = 8;
        textColor.value = ColorSchemeKey.bg1.ordinal();
        initTextColor(style, textColor);
        firstRow.style = style;
        
        // This is the only background set in this class.
        firstRow.setFillRef(1);
        firstRow.setBackgroundColor(getMainColor());
        styles.put(TableStyleElement.First_Row, firstRow);
    }

    @Override
    public void initLastRowStyle(DocumentContext documentContext) {
        TableStyleContext lastRowStyle = new TableStyleContext();
        MasterStyleContext rowStyle = initTextStyle(documentContext);
        initTextStyleToWholeStyle(rowStyle);
        initTextBoldStyle(rowStyle, true);
        lastRowStyle.style = rowStyle;
        
        // This is the only line in this class given an explicit width and compound type instead of
        // lineRef.
        TableLineContext lineContext = new TableLineContext();
        lineContext.setLineWidth(4.0);
        lineContext.compoundLine = STCompoundLine.fromValue("dbl");
        lineContext.setLineColor(getMainColor());
        lastRowStyle.setLineContext(TableStyleBorderType.TopBorder, lineContext);
        styles.put(TableStyleElement.Last_Row, lastRowStyle);        
    }

    @Override
    public void initFirstColumeStyle(DocumentContext documentContext) {
        // The columns only make text bold, with no border or fill.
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
        // Body text uses the tx1 ordinal, so it does not follow getMainColor().
        MSOColor textColor = new MSOColor(0);
        textColor.type = 8;
        textColor.value = ColorSchemeKey.tx1.ordinal();
        initTextColor(text, textColor);
        tableWholeStyle.style = text;
        
        // One value is shared by every line in this method, but each side still gets a
        // TableLineContext of its own.
        Integer lineRef = 1;
        TableLineContext leftBorderLineContext = new TableLineContext();
        leftBorderLineContext.lineRef = lineRef;
        leftBorderLineContext.setLineColor(getMainColor());
        tableWholeStyle.setLineContext(TableStyleBorderType.LeftBorder, leftBorderLineContext);
        // The variable is pointed at a new instance; the left border keeps the earlier one and
        // this one goes on the right.
        leftBorderLineContext = new TableLineContext();
        leftBorderLineContext.lineRef = lineRef;
        leftBorderLineContext.setLineColor(getMainColor());
        
        tableWholeStyle.setLineContext(TableStyleBorderType.RightBorder, leftBorderLineContext);
        // rightBorderLineContext goes on the top border and borderTopLineContext goes on the
        // bottom.
        TableLineContext rightBorderLineContext = new TableLineContext();
        rightBorderLineContext.lineRef = lineRef;
        rightBorderLineContext.setLineColor(getMainColor());
        
        tableWholeStyle.setLineContext(TableStyleBorderType.TopBorder, rightBorderLineContext);
        TableLineContext borderTopLineContext = new TableLineContext();
        borderTopLineContext.lineRef = lineRef;
        borderTopLineContext.setLineColor(getMainColor());
        
        tableWholeStyle.setLineContext(TableStyleBorderType.BottomBorder, borderTopLineContext);
        
        // Inside borders are null, so within this class the band styles are the only ones that add
        // lines inside the table.
        tableWholeStyle.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);
        tableWholeStyle.setLineContext(TableStyleBorderType.InsideHorizontalBorder, null);
        styles.put(TableStyleElement.Whole_Table, tableWholeStyle);
    }

    @Override
    public void initBand1HorizontalStyle(DocumentContext documentContext) {
        // Banded rows get no fill, only top and bottom lines with lineRef 1 in the main color.
        TableStyleContext style = new TableStyleContext();
        TableLineContext lineContext = new TableLineContext();
        Integer lineRef = 1;
        lineContext.lineRef = lineRef;
        lineContext.setLineColor(getMainColor());
        
        style.setLineContext(TableStyleBorderType.TopBorder, lineContext);
        TableLineContext lineContext2 = new TableLineContext();
        lineContext2.lineRef = lineRef;
        lineContext2.setLineColor(getMainColor());
        
        style.setLineContext(TableStyleBorderType.BottomBorder, lineContext2);
        styles.put(TableStyleElement.Band_1_Horizontal, style);
    }

    @Override
    public void initBand1VerticalStyle(DocumentContext documentContext) {
        // Banded columns get left and right lines the same way.
        TableStyleContext style = new TableStyleContext();
        TableLineContext lineContext = new TableLineContext();
        Integer lineRef = 1;
        lineContext.lineRef = lineRef;
        lineContext.setLineColor(getMainColor());
        
        style.setLineContext(TableStyleBorderType.LeftBorder, lineContext);
        TableLineContext lineContext2 = new TableLineContext();
        lineContext2.lineRef = lineRef;
        lineContext2.setLineColor(getMainColor());
        
        style.setLineContext(TableStyleBorderType.RightBorder, lineContext2);
        styles.put(TableStyleElement.Band_1_Vertical, style);
    }

    @Override
    public void initBand2VerticalStyle(DocumentContext documentContext) {
        // Identical to the band 1 vertical style but stored under Band_2_Vertical; no band 2
        // horizontal style is overridden here.
        TableStyleContext style = new TableStyleContext();
        TableLineContext lineContext = new TableLineContext();
        Integer lineRef = 1;
        lineContext.lineRef = lineRef;
        lineContext.setLineColor(getMainColor());
        
        style.setLineContext(TableStyleBorderType.LeftBorder, lineContext);
        TableLineContext lineContext2 = new TableLineContext();
        lineContext2.lineRef = lineRef;
        lineContext2.setLineColor(getMainColor());
        
        style.setLineContext(TableStyleBorderType.RightBorder, lineContext2);

        styles.put(TableStyleElement.Band_2_Vertical, style);
    }
}
