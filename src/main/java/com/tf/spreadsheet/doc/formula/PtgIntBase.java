package com.tf.spreadsheet.doc.formula;

/**
 * A numeric literal token; value holds the number (an integer for PtgInt).
 */
public class PtgIntBase extends PtgOperandBase {
    public double value;

    public PtgIntBase(byte type, double value) {
        super(type);
        this.value = value;
    }
}
