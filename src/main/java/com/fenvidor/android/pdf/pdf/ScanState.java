package com.fenvidor.android.pdf.pdf;

/**
 * Four-slot arrays hold per-component flags and table indexes for one scan.
 */
final class ScanState {
    int restartInterval;
    int component;
    boolean[] hasComponent;
    int[] dcTable;
    int[] acTable;
    int eobRun;
    int bits;
    int count;

    private ScanState() {
        hasComponent = new boolean[4];
        dcTable = new int[4];
        acTable = new int[4];
    }

    public ScanState(byte unused) {
        this();
    }

}
