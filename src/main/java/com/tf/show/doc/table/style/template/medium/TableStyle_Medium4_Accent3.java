package com.tf.show.doc.table.style.template.medium;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.DocumentContext;

/**
 * TableStyle_Medium4 includes following style elements: 1. Table style of first row 2.
 * Table style of last row 3. Table style of first colume 4. Table
 * style of last colume 5. Table style of band 1 horizontal. 6. Table style of band
 * 1 vertical.
 */

public class TableStyle_Medium4_Accent3 extends TableStyle_Medium4 {


  /**
   * Every getMainColor use switches to accent3: band, header, last-row and table fills plus all
   * borders. The text stays dk1.
   */
  @Override
  public ColorSchemeKey getMainColor() {
    return ColorSchemeKey.fromName("accent3");
  }

  public TableStyle_Medium4_Accent3(DocumentContext ctx) {
    super(ctx);
  }
}
