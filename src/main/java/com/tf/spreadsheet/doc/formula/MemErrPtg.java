package com.tf.spreadsheet.doc.formula;

/**
 * BIFF PtgMemErr (0x27): its subexpression (the child) evaluates to the error errorCode.
 */
public final class MemErrPtg extends PtgRefBase {
    public byte errorCode;

    public MemErrPtg(byte errorCode) {
        super((byte) 39);
        this.errorCode = errorCode;
    }
}
