/*
 * One cross-reference slot whose defaults, offset -1, generation 0 and type 0, match what
 * GrowableTable.grow writes into new slots.
 */
package com.fenvidor.android.pdf.pdf;

public final class XrefEntry {
    int offset = -1;
    short generation = (short) 0;
    byte type = (byte) 0;
}
