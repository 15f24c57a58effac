/*
 * Stores a scale factor as a numerator over a denominator; both start at 0, and nothing here
 * checks the denominator for zero.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Chart scale factor (BIFF SCL record). */
public class ScaleRecord extends ChartDoc {
    public short numerator;
    public short denominator;

    @Override
    public Object clone() {
        ScaleRecord copy = new ScaleRecord();
        copy.numerator = numerator;
        copy.denominator = denominator;
        return copy;
    }
}
