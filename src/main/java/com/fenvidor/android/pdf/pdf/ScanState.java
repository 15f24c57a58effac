/*
 * Holds per-scan int fields plus three four-slot arrays (selected, dcTableIndex, acTableIndex).
 * Everything starts at zero or false, and the byte argument is ignored.
 */
package com.fenvidor.android.pdf.pdf;

final class ScanState {
    int spectralStart;
    int componentCount;
    boolean[] selected;
    int[] dcTableIndex;
    int[] acTableIndex;
    int spectralEnd;
    int successiveHigh;
    int successiveLow;

    private ScanState() {
        selected = new boolean[4];
        dcTableIndex = new int[4];
        acTableIndex = new int[4];
    }

    public ScanState(byte unused) {
        this();
    }

}
