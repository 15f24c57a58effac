/*
 * Builds the Medium 3 table look by filling the inherited styles map with one TableStyleContext
 * per table element, each made by its own init method. Each text style starts from
 * initTextStyle(ctx), and the emphasised parts then pass through initTextStyleToWholeStyle and
 * initTextBoldStyle before a text colour is set. Only the first row, first column and last column
 * take their background from getMainColor. Everything else is fixed to the dk1 and lt1 scheme
 * keys. So with accent2 as the main colour the first row turns accent2, but the banded rows stay
 * dk1 at tint 0.2.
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
 * Subclasses in this package override only getMainColor and the constructor, so every other value
 * set here is shared by all Medium 3 variants.
 */
public class TableStyle_Medium3 extends DefaultTableStyle {

  @Override
  public void initBand1HorizontalStyle(DocumentContext ctx) {
    // Table style of band 1 horizontal.
    TableStyleContext tableStyleContext = new TableStyleContext();
    // Bands use the fixed dk1 key rather than getMainColor, so the accent variants leave band
    // shading unchanged.
    tableStyleContext.setBackgroundColor(ColorSchemeKey.fromName("dk1"));
    tableStyleContext.tint = 0.2f;
    styles.put(TableStyleElement.Band_1_Horizontal, tableStyleContext);
  }

  @Override
  public void initBand1VerticalStyle(DocumentContext ctx) {
    // Table style of band 1 vertical.
    TableStyleContext tableStyleContext = new TableStyleContext();
    // Same dk1 key and 0.2 tint as the horizontal band, so both band directions shade alike.
    tableStyleContext.setBackgroundColor(ColorSchemeKey.fromName("dk1"));
    tableStyleContext.tint = 0.2f;
    styles.put(TableStyleElement.Band_1_Vertical, tableStyleContext);
  }

  @Override
  public void initFirstColumeStyle(DocumentContext ctx) {
    // Table style of first colume
    TableStyleContext tableStyleContext = new TableStyleContext();
    MasterStyleContext textStyleContext = initTextStyle(ctx);
    initTextStyleToWholeStyle(textStyleContext);
    initTextBoldStyle(textStyleContext, true);
    // The colour value stores the ordinal of the lt1 key, which ties it to the declaration order
    // of ColorSchemeKey; reordering that enum changes which colour this resolves to.
    MSOColor color = new MSOColor(0);
    color.type = 8;
    color.value = ColorSchemeKey.fromName("lt1").ordinal();
    initTextColor(textStyleContext, color);
    tableStyleContext.style = textStyleContext;
    // Background follows getMainColor, one of the three places in this class where the variant's
    // colour is used.
    tableStyleContext.setBackgroundColor(getMainColor());
    styles.put(TableStyleElement.First_Colume, tableStyleContext);
  }

  /**
   * Mirrors initFirstColumeStyle value for value; only the map key differs, so a change to one
   * column style normally belongs in both.
   */
  @Override
  public void initLastColumeStyle(DocumentContext ctx) {
    // Table style of last colume
    TableStyleContext tableStyleContext = new TableStyleContext();
    MasterStyleContext textStyleContext = initTextStyle(ctx);
    initTextStyleToWholeStyle(textStyleContext);
    initTextBoldStyle(textStyleContext, true);
    MSOColor color = new MSOColor(0);
    color.type = 8;
    color.value = ColorSchemeKey.fromName("lt1").ordinal();
    initTextColor(textStyleContext, color);
    tableStyleContext.style = textStyleContext;
    tableStyleContext.setBackgroundColor(getMainColor());
    styles.put(TableStyleElement.Last_Colume, tableStyleContext);

  }

  @Override
  public void initFirstRowStyle(DocumentContext ctx) {
    // Table style of first row
    TableStyleContext tableStyleContext = new TableStyleContext();
    MasterStyleContext textStyleContext = initTextStyle(ctx);
    initTextStyleToWholeStyle(textStyleContext);
    initTextBoldStyle(textStyleContext, true);
    MSOColor color = new MSOColor(0);
    color.type = 8;
    color.value = ColorSchemeKey.fromName("lt1").ordinal();
    initTextColor(textStyleContext, color);
    tableStyleContext.style = textStyleContext;

    // The header row gets a line only on its bottom edge: a single 2.0-width stroke in dk1,
    // whatever the main colour.
    TableLineContext tlc = StyleUtil.createLineContextWithWidth(2.0d);
    tlc.compoundLine = STCompoundLine.fromValue("sng");
    tlc.setLineColor(ColorSchemeKey.fromName("dk1"));
    tableStyleContext.setLineContext(TableStyleBorderType.BottomBorder, tlc);
    tableStyleContext.setBackgroundColor(getMainColor());
    styles.put(TableStyleElement.First_Row, tableStyleContext);
  }

  @Override
  public void initLastRowStyle(DocumentContext ctx) {
    // Table style of last row
    TableStyleContext tableStyleContext = new TableStyleContext();
    // Unlike the header, no text colour is set here, so the last row keeps whatever colour
    // initTextStyle and initTextStyleToWholeStyle leave in place.
    MasterStyleContext textStyleContext = initTextStyle(ctx);
    initTextStyleToWholeStyle(textStyleContext);
    initTextBoldStyle(textStyleContext, true);

    tableStyleContext.style = textStyleContext;

    // The top edge is 4.0 wide with the dbl compound type, twice the width of the header's 2.0
    // single line.
    TableLineContext tlc = StyleUtil.createLineContextWithWidth(4.0d);
    tlc.compoundLine = STCompoundLine.fromValue("dbl");
    tlc.setLineColor(ColorSchemeKey.fromName("dk1"));
    tableStyleContext.setLineContext(TableStyleBorderType.TopBorder, tlc);
    // Fixed lt1 background, not getMainColor, so the last row looks the same in every accent
    // variant.
    tableStyleContext.setBackgroundColor(ColorSchemeKey.fromName("lt1"));
    styles.put(TableStyleElement.Last_Row, tableStyleContext);
  }

  @Override
  public void initSouthEastCellStyle(DocumentContext ctx) {
    // Table style of the southeast cell.
    TableStyleContext tableStyleContext = new TableStyleContext();
    // Corner cells get bold dk1 text and no background or border of their own in this context.
    MasterStyleContext textStyleContext = initTextStyle(ctx);
    initTextStyleToWholeStyle(textStyleContext);
    initTextBoldStyle(textStyleContext, true);

    MSOColor color = new MSOColor(0);
    color.type = 8;
    color.value = ColorSchemeKey.fromName("dk1").ordinal();
    initTextColor(textStyleContext, color);
    tableStyleContext.style = textStyleContext;

    styles.put(TableStyleElement.SouthEast_Cell, tableStyleContext);
  }

  @Override
  public void initSouthWestCellStyle(DocumentContext ctx) {
    // Table style of the southwest cell.
    TableStyleContext tableStyleContext = new TableStyleContext();
    // Same values as initSouthEastCellStyle, stored under the SouthWest_Cell key.
    MasterStyleContext textStyleContext = initTextStyle(ctx);
    initTextStyleToWholeStyle(textStyleContext);
    initTextBoldStyle(textStyleContext, true);

    MSOColor color = new MSOColor(0);
    color.type = 8;
    color.value = ColorSchemeKey.fromName("dk1").ordinal();
    initTextColor(textStyleContext, color);
    tableStyleContext.style = textStyleContext;

    styles.put(TableStyleElement.SouthWest_Cell, tableStyleContext);
  }

  @Override
  public void initWholeTableStyle(DocumentContext ctx) {
    // Table style of whole table.
    TableStyleContext tableStyleContext = new TableStyleContext();

    MasterStyleContext textStyleContext = initTextStyle(ctx);
    MSOColor color = new MSOColor(0);
    color.type = 8;
    color.value = ColorSchemeKey.fromName("dk1").ordinal();
    initTextColor(textStyleContext, color);
    tableStyleContext.style = textStyleContext;

    TableLineContext tlc = null;

    // The left edge and both inside borders are set to null, while the right, top and bottom edges
    // receive 2.0-width single dk1 lines.
    tableStyleContext.setLineContext(TableStyleBorderType.LeftBorder, null);
    // The context returned for the right border is passed into the top-border call. The one
    // returned there is set directly as the bottom border, and its type and colour are set after
    // each call.
    tlc = StyleUtil.setBorderLineContextWithWidth(tableStyleContext, TableStyleBorderType.RightBorder, null, 2.0d);
    tlc.compoundLine = STCompoundLine.fromValue("sng");
    tlc.setLineColor(ColorSchemeKey.fromName("dk1"));
    tlc = StyleUtil.setBorderLineContextWithWidth(tableStyleContext, TableStyleBorderType.TopBorder, tlc, 2.0d);
    tlc.compoundLine = STCompoundLine.fromValue("sng");
    tlc.setLineColor(ColorSchemeKey.fromName("dk1"));
    tableStyleContext.setLineContext(TableStyleBorderType.BottomBorder, tlc);

    tableStyleContext.setLineContext(TableStyleBorderType.InsideHorizontalBorder, null);
    tableStyleContext.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);
    // The table body sits on lt1 regardless of variant.
    tableStyleContext.setBackgroundColor(ColorSchemeKey.fromName("lt1"));
    styles.put(TableStyleElement.Whole_Table, tableStyleContext);
  }

  /**
   * Passes ctx straight to DefaultTableStyle; this class declares no fields of its own.
   */
  public TableStyle_Medium3(DocumentContext ctx) {
    super(ctx);
  }

  @Override
  public ColorSchemeKey getMainColor() {
    return ColorSchemeKey.fromName("dk1");
  }
}
