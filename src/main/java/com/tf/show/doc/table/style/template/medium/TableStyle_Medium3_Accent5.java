package com.tf.show.doc.table.style.template.medium;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.DocumentContext;

/**
 * TableStyle_Medium3 includes following style elements: 1. Table style of first row 2.
 * Table style of last row 3. Table style of first colume 4. Table
 * style of last colume 5. Table style of band 1 horizontal. 6. Table style of band
 * 1 vertical.
 */

public class TableStyle_Medium3_Accent5 extends TableStyle_Medium3 {


  /**
   * Only cells that call getMainColor change: the header row and the first and last columns. Bands
   * and borders stay dk1.
   */
  @Override
  public ColorSchemeKey getMainColor() {
    return ColorSchemeKey.fromName("accent5");
  }

  public TableStyle_Medium3_Accent5(DocumentContext ctx) {
    super(ctx);
  }
}
