/*
 * Builds the Medium 4 table look, in which every border and background colour comes from
 * getMainColor. The Accent subclasses override only that method, so each of them recolours the
 * whole table. The whole table gets 1.0-width single lines on all six border types, a main-colour
 * background at tint 0.2 and dk1 text. The first and last rows reuse the 0.2 tint, the bands use
 * 0.4, and the columns only get bold text, each stored in the inherited styles map under its
 * element key. The corner-cell methods are not overridden, so they come from the base class.
 */
package com.tf.show.doc.table.style.template.medium;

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
import com.tf.show.doc.table.style.StyleUtil;

/**
 * TableStyle_Medium4 includes following style elements: 1. Table style of first row 2.
 * Table style of last row 3. Table style of first colume 4. Table
 * style of last colume 5. Table style of band 1 horizontal. 6. Table style of band
 * 1 vertical.
 */

public class TableStyle_Medium4 extends DefaultTableStyle {

    /**
     * Bands take the main colour at tint 0.4, a different value from the 0.2 used by the whole
     * table and by the first and last rows, so banded cells differ from the rest.
     */
    @Override
    public void initBand1HorizontalStyle(DocumentContext ctx) {
        // Table style of band 1 horizontal.
        TableStyleContext tableStyleContext = new TableStyleContext();
        tableStyleContext.setBackgroundColor(getMainColor());
        tableStyleContext.tint = 0.4f;
        styles.put(TableStyleElement.Band_1_Horizontal, tableStyleContext);
    }

    @Override
    public void initBand1VerticalStyle(DocumentContext ctx) {
        // Table style of band 1 vertical.
        TableStyleContext tableStyleContext = new TableStyleContext();
        // Same colour and 0.4 tint as the horizontal band.
        tableStyleContext.setBackgroundColor(getMainColor());
        tableStyleContext.tint = 0.4f;
        styles.put(TableStyleElement.Band_1_Vertical, tableStyleContext);
    }

    @Override
    public void initFirstColumeStyle(DocumentContext ctx) {
        // Table style of first colume
        TableStyleContext tableStyleContext = new TableStyleContext();
        // Only a bold text style is set, with no background, border or text colour, so nothing but
        // text is defined for this element.
        MasterStyleContext textStyleContext = initTextStyle(ctx);
        initTextStyleToWholeStyle(textStyleContext);
        initTextBoldStyle(textStyleContext, true);
        tableStyleContext.style = textStyleContext;
        styles.put(TableStyleElement.First_Colume, tableStyleContext);
    }

    @Override
    public void initFirstRowStyle(DocumentContext ctx) {
        // Table style of first row
        TableStyleContext tableStyleContext = new TableStyleContext();
        MasterStyleContext textStyleContext = initTextStyle(ctx);
        initTextStyleToWholeStyle(textStyleContext);
        initTextBoldStyle(textStyleContext, true);
        tableStyleContext.style = textStyleContext;

        // Same colour and 0.2 tint as the whole-table background set further down.
        tableStyleContext.setBackgroundColor(getMainColor());
        tableStyleContext.tint = 0.2f;
        styles.put(TableStyleElement.First_Row, tableStyleContext);
    }

    @Override
    public void initLastColumeStyle(DocumentContext ctx) {
        // Table style of last colume
        TableStyleContext tableStyleContext = new TableStyleContext();
        // Mirrors initFirstColumeStyle; only the map key differs.
        MasterStyleContext textStyleContext = initTextStyle(ctx);
        initTextStyleToWholeStyle(textStyleContext);
        initTextBoldStyle(textStyleContext, true);
        tableStyleContext.style = textStyleContext;
        styles.put(TableStyleElement.Last_Colume, tableStyleContext);
    }

    @Override
    public void initLastRowStyle(DocumentContext ctx) {
        // Table style of last row
        TableStyleContext tableStyleContext = new TableStyleContext();
        MasterStyleContext textStyleContext = initTextStyle(ctx);
        initTextStyleToWholeStyle(textStyleContext);
        initTextBoldStyle(textStyleContext, true);

        tableStyleContext.style = textStyleContext;

        // The last row's top edge is a 2.0-width single line, twice the 1.0 width used for the
        // whole-table grid.
        TableLineContext tlc = StyleUtil.createLineContextWithWidth(2.0d);
        tlc.compoundLine = STCompoundLine.fromValue("sng");
        tlc.setLineColor(getMainColor());
        tableStyleContext.setLineContext(TableStyleBorderType.TopBorder, tlc);

        tableStyleContext.setBackgroundColor(getMainColor());
        tableStyleContext.tint = 0.2f;
        styles.put(TableStyleElement.Last_Row, tableStyleContext);

    }

    @Override
    public void initWholeTableStyle(DocumentContext ctx) {
        // Table style of whole table.
        TableStyleContext tableStyleContext = new TableStyleContext();

        MasterStyleContext textStyleContext = initTextStyle(ctx);
        // Body text is fixed to dk1 through the key's ordinal, so it does not follow getMainColor
        // in the accent variants.
        MSOColor color = new MSOColor(0);
        color.type = 8;
        color.value = ColorSchemeKey.fromName("dk1").ordinal();
        initTextColor(textStyleContext, color);
        tableStyleContext.style = textStyleContext;

        TableLineContext tlc = null;
        // A 1.0 single line in the main colour is built first because the left-border call
        // receives it as the prior context. Each later call gets the context returned by the one
        // before, and its type and colour are reset after each call.
        tlc = StyleUtil.createLineContextWithWidth(1.0d);
        tlc.compoundLine = STCompoundLine.fromValue("sng");
        tlc.setLineColor(getMainColor());
        tlc = StyleUtil.setBorderLineContextWithWidth(tableStyleContext, TableStyleBorderType.LeftBorder, tlc, 1.0d);
        tlc.compoundLine = STCompoundLine.fromValue("sng");
        tlc.setLineColor(getMainColor());
        tlc = StyleUtil.setBorderLineContextWithWidth(tableStyleContext, TableStyleBorderType.RightBorder, tlc, 1.0d);
        tlc.compoundLine = STCompoundLine.fromValue("sng");
        tlc.setLineColor(getMainColor());
        tlc = StyleUtil.setBorderLineContextWithWidth(tableStyleContext, TableStyleBorderType.TopBorder, tlc, 1.0d);
        tlc.compoundLine = STCompoundLine.fromValue("sng");
        tlc.setLineColor(getMainColor());
        tlc = StyleUtil.setBorderLineContextWithWidth(tableStyleContext, TableStyleBorderType.BottomBorder, tlc, 1.0d);
        tlc.compoundLine = STCompoundLine.fromValue("sng");
        tlc.setLineColor(getMainColor());

        tlc = StyleUtil.setBorderLineContextWithWidth(tableStyleContext, TableStyleBorderType.InsideHorizontalBorder, tlc, 1.0d);
        tlc.compoundLine = STCompoundLine.fromValue("sng");
        tlc.setLineColor(getMainColor());
        // The last returned context is set directly as the inside vertical border rather than
        // through StyleUtil, so it carries the type and colour set just above.
        tableStyleContext.setLineContext(TableStyleBorderType.InsideVerticalBorder, tlc);
        // Main colour at tint 0.2; the first and last rows use the same pair.
        tableStyleContext.setBackgroundColor(getMainColor());
        tableStyleContext.tint = 0.2f;
        styles.put(TableStyleElement.Whole_Table, tableStyleContext);



    }

    /**
     * Passes ctx straight to DefaultTableStyle; this class declares no fields.
     */
    public TableStyle_Medium4(DocumentContext ctx) {
        super(ctx);
    }

    @Override
    public ColorSchemeKey getMainColor() {
        // Returns dk1 for the base style. Because borders, backgrounds and bands all call this,
        // Medium4_Accent3, for example, draws accent3 lines on an accent3 fill at tint 0.2.
        return ColorSchemeKey.fromName("dk1");
    }
}
