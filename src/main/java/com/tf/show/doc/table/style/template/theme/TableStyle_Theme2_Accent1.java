/*
 * Builds one fixed table style in which the whole table takes the main color for its background
 * fill, effect and outer borders, with text in the lt1 scheme color. Each init method creates a
 * fresh TableStyleContext for one table region and stores it in the inherited styles collection
 * under that region's TableStyleElement key. Header rows and columns get bold text and an lt1 line
 * on their inner edge. Corner cells clear chosen borders, and the first bands get an lt1
 * background. Every main-color use goes through getMainColor, so a subclass changes the accent by
 * overriding that one method.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.DocumentContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.text.MasterStyleContext;

/**
 * <table>
 * <tr><td><b>Description</></td><td>Accent1 Theme Pattern</></tr>
 * </table>
 */
public class TableStyle_Theme2_Accent1 extends DefaultTableStyle {

    public TableStyle_Theme2_Accent1(DocumentContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ColorSchemeKey getMainColor() {
        // The key is looked up by name on each call, not cached. getBackgroundEffectColor,
        // getBackgroundFillColor and the outer borders in initWholeTableStyle all call this
        // method, so an override in a subclass reaches all of them.
        return ColorSchemeKey.fromName("accent1");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer getBackgroundEffectRef() {
        return 3;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MSOColor getBackgroundEffectColor() {
        // Each call returns a new MSOColor, so changing a returned object does not affect later
        // results. Type 8 paired with a scheme key ordinal is the same form initWholeTableStyle
        // uses for the text color.
        MSOColor color = new MSOColor(0);
        color.type = 8;
        color.value = getMainColor().ordinal();
        return color;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer getBackgroundFillRef() {
        return 3;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MSOColor getBackgroundFillColor() {
        // Built the same way as getBackgroundEffectColor, with equal settings but a separate
        // object.
        MSOColor color = new MSOColor(0);
        color.type = 8;
        color.value = getMainColor().ordinal();
        return color;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initWholeTableStyle(DocumentContext context) {
        TableStyleContext wholeTableStyle = new TableStyleContext();

        MasterStyleContext wholeTableTextStyle = initTextStyle(context);
        MSOColor textColor = new MSOColor(0);
        textColor.type = 8;
        // The text color is kept as the ordinal of the lt1 scheme key, not as a concrete color, in
        // the same form as the background colors above.
        textColor.value = ColorSchemeKey.fromName("lt1").ordinal();
        initTextColor(wholeTableTextStyle, textColor);
        wholeTableStyle.style = wholeTableTextStyle;

        // Each outer border gets its own TableLineContext, so no two borders share one mutable
        // object. All four use line reference 1 and the main color.
        TableLineContext left = new TableLineContext();
        Integer lineRef = 1;
        left.lineRef = lineRef;
        left.setLineColor(getMainColor());
        wholeTableStyle.setLineContext(TableStyleBorderType.LeftBorder, left);

        TableLineContext right = new TableLineContext();
        right.lineRef = lineRef;
        right.setLineColor(getMainColor());
        wholeTableStyle.setLineContext(TableStyleBorderType.RightBorder, right);

        TableLineContext top = new TableLineContext();
        top.lineRef = lineRef;
        top.setLineColor(getMainColor());
        wholeTableStyle.setLineContext(TableStyleBorderType.TopBorder, top);

        TableLineContext bottom = new TableLineContext();
        bottom.lineRef = lineRef;
        bottom.setLineColor(getMainColor());
        wholeTableStyle.setLineContext(TableStyleBorderType.BottomBorder, bottom);

        // Both inside border types get explicit null entries, so all six border types are set on
        // the whole-table context.
        wholeTableStyle.setLineContext(TableStyleBorderType.InsideHorizontalBorder, null);
        wholeTableStyle.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);

        // The region methods below build and register their own contexts under separate keys
        // rather than editing this one.
        styles.put(TableStyleElement.Whole_Table, wholeTableStyle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initFirstColumeStyle(DocumentContext context) {
        TableStyleContext firstColumeStyle = new TableStyleContext();

        MasterStyleContext firstColumeTextStyle = initTextStyle(context);
        // The text style goes through initTextStyleToWholeStyle before bold is turned on, so bold
        // is the last setting applied. The same two steps open every header row and column method
        // here.
        initTextStyleToWholeStyle(firstColumeTextStyle);
        initTextBoldStyle(firstColumeTextStyle, true);
        firstColumeStyle.style = firstColumeTextStyle;

        TableLineContext rightLine = new TableLineContext();
        // The first column's inner-edge line uses line reference 2 in lt1, not the main color used
        // on the outer borders.
        rightLine.lineRef = 2;
        rightLine.setLineColor(ColorSchemeKey.fromName("lt1"));
        firstColumeStyle.setLineContext(TableStyleBorderType.RightBorder, rightLine);

        styles.put(TableStyleElement.First_Colume, firstColumeStyle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initLastColumeStyle(DocumentContext context) {
        TableStyleContext lastColumeStyle = new TableStyleContext();

        MasterStyleContext lastColumeTextStyle = initTextStyle(context);
        initTextStyleToWholeStyle(lastColumeTextStyle);
        initTextBoldStyle(lastColumeTextStyle, true);
        lastColumeStyle.style = lastColumeTextStyle;

        TableLineContext leftLine = new TableLineContext();
        // Mirrors the first column, with reference 2 in lt1, but on the left edge.
        leftLine.lineRef = 2;
        leftLine.setLineColor(ColorSchemeKey.fromName("lt1"));
        lastColumeStyle.setLineContext(TableStyleBorderType.LeftBorder, leftLine);

        styles.put(TableStyleElement.Last_Colume, lastColumeStyle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initFirstRowStyle(DocumentContext context) {
        TableStyleContext firstRowStyle = new TableStyleContext();

        MasterStyleContext firstRowTextStyle = initTextStyle(context);
        initTextStyleToWholeStyle(firstRowTextStyle);
        initTextBoldStyle(firstRowTextStyle, true);
        firstRowStyle.style = firstRowTextStyle;

        TableLineContext bottomLine = new TableLineContext();
        // The first row's bottom line uses reference 3, while the other three header lines use 2.
        // All four share the lt1 color.
        bottomLine.lineRef = 3;
        bottomLine.setLineColor(ColorSchemeKey.fromName("lt1"));
        firstRowStyle.setLineContext(TableStyleBorderType.BottomBorder, bottomLine);

        styles.put(TableStyleElement.First_Row, firstRowStyle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initLastRowStyle(DocumentContext context) {
        TableStyleContext lastRowStyle = new TableStyleContext();

        MasterStyleContext lastRowTextStyle = initTextStyle(context);
        initTextStyleToWholeStyle(lastRowTextStyle);
        initTextBoldStyle(lastRowTextStyle, true);
        lastRowStyle.style = lastRowTextStyle;

        TableLineContext topLine = new TableLineContext();
        topLine.lineRef = 2;
        topLine.setLineColor(ColorSchemeKey.fromName("lt1"));
        lastRowStyle.setLineContext(TableStyleBorderType.TopBorder, topLine);

        styles.put(TableStyleElement.Last_Row, lastRowStyle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initNorthEastCellStyle(DocumentContext context) {
        TableStyleContext northEastCellStyle = new TableStyleContext();
        // Corner contexts carry no text style or color, only null entries for chosen borders. This
        // one clears the north-east cell's bottom border.
        northEastCellStyle.setLineContext(TableStyleBorderType.BottomBorder, null);
        styles.put(TableStyleElement.NorthEast_Cell, northEastCellStyle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initSouthEastCellStyle(DocumentContext context) {
        TableStyleContext southEastCellStyle = new TableStyleContext();
        // Clears the south-east cell's left and top edges; the south-west method below clears
        // right and top.
        southEastCellStyle.setLineContext(TableStyleBorderType.LeftBorder, null);
        southEastCellStyle.setLineContext(TableStyleBorderType.TopBorder, null);
        styles.put(TableStyleElement.SouthEast_Cell, southEastCellStyle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initSouthWestCellStyle(DocumentContext context) {
        TableStyleContext southWestCellStyle = new TableStyleContext();
        southWestCellStyle.setLineContext(TableStyleBorderType.RightBorder, null);
        southWestCellStyle.setLineContext(TableStyleBorderType.TopBorder, null);
        styles.put(TableStyleElement.SouthWest_Cell, southWestCellStyle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initBand1HorizontalStyle(DocumentContext context) {
        TableStyleContext band1HorizontalStyle = new TableStyleContext();
        // Only the first horizontal and vertical bands are styled. Both get an lt1 background with
        // alpha 51, and the two settings are identical.
        band1HorizontalStyle.setBackgroundColor(ColorSchemeKey.fromName("lt1"));
        band1HorizontalStyle.alpha = 51;
        styles.put(TableStyleElement.Band_1_Horizontal, band1HorizontalStyle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initBand1VerticalStyle(DocumentContext context) {
        TableStyleContext band1VerticalStyle = new TableStyleContext();
        band1VerticalStyle.setBackgroundColor(ColorSchemeKey.fromName("lt1"));
        band1VerticalStyle.alpha = 51;
        styles.put(TableStyleElement.Band_1_Vertical, band1VerticalStyle);
    }
}
