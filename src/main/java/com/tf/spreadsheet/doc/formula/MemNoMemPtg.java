package com.tf.spreadsheet.doc.formula;

/**
 * BIFF PtgMemNoMem (0x28): its subexpression (the child) could not be evaluated for lack of
 * memory.
 */
public final class MemNoMemPtg extends PtgRefBase {
    public MemNoMemPtg() {
        super((byte) 40);
    }
}
