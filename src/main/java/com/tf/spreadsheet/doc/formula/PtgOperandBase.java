package com.tf.spreadsheet.doc.formula;

/**
 * The base of operand tokens (literals, references, names): the type byte followed by the
 * operand's data, which subclasses write.
 */
public class PtgOperandBase extends BasePtg {
    public PtgOperandBase(byte type) {
        super(type);
    }
}
