/*
 * Holds three parallel per-slot arrays, offset, generation and type, that grow together, with
 * count equal to their length after each grow.
 */
package com.fenvidor.android.pdf.pdf;

import java.util.Arrays;

final class GrowableTable {
    public int[] offsets;
    public short[] generations;
    public byte[] types;
    public int count = 0;

    public GrowableTable() {}

    /**
     * Copies the first count slots and fills slots count..e-1 with offset -1, generation 0 and
     * type 0; e.g. count 3 and grow(8) leaves slots 3-7 at those defaults and count 8. e must be
     * at least count, else the copy or fill throws.
     */
    public final void grow(int e) {
        int[] oldOffsets = offsets;
        short[] oldGenerations = generations;
        byte[] oldTypes = types;
        offsets = new int[e];
        generations = new short[e];
        types = new byte[e];
        if (count > 0) {
            System.arraycopy(oldOffsets, 0, offsets, 0, count);
            System.arraycopy(oldGenerations, 0, generations, 0, count);
            System.arraycopy(oldTypes, 0, types, 0, count);
        }
        Arrays.fill(offsets, count, e, -1);
        Arrays.fill(generations, count, e, (short) 0);
        Arrays.fill(types, count, e, (byte) 0);
        count = e;
    }
}
