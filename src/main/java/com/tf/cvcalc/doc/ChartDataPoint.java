/*
 * Pairs a numeric value with an Operand format; the one-argument constructor leaves value at 0.0.
 */
package com.tf.cvcalc.doc;

public final class ChartDataPoint implements Cloneable 
{
    public double value;
    public com.tf.spreadsheet.doc.util.Operand format;

    public ChartDataPoint(double value, com.tf.spreadsheet.doc.util.Operand format)
    {
        this.value = value;
        this.format = format;
    }
    
    public ChartDataPoint(com.tf.spreadsheet.doc.util.Operand format)
    {
        this.format = format;
    }
    
    @Override
    public final Object clone() 
    {
        // Clone duplicates the format through its copy method, so format must be non-null here.
        return new ChartDataPoint(this.value, this.format.copy());
    }
}
