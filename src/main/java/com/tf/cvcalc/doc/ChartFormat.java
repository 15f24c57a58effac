/*
 * Plain holder for a chart element's shadow, fill and line flags, its fill, line and text Operand
 * styles, and four margin values; it has no behavior.
 */
package com.tf.cvcalc.doc;

public final class ChartFormat
{
    public boolean hasShadow;
    public boolean hasFill;
    public boolean hasLine;
    public com.tf.spreadsheet.doc.util.Operand fillStyle;
    public com.tf.spreadsheet.doc.util.Operand lineStyle;
    public com.tf.spreadsheet.doc.util.Operand textStyle;
    public int topMargin;
    public int bottomMargin;
    public int rightMargin;
    public int leftMargin;
}
