package com.fenvidor.android.pdf.pdf;

/**
 * The latest request for the renderer's tile rendering thread. The renderer fills the fields and sets
 * pending under the task's monitor and notifies; the thread waits for pending, clears it and copies
 * the fields. command 1 ends the thread. Only the latest request is kept.
 */
final class TileTask {
    final PdfPageRenderer renderer;
    public boolean pending;
    public boolean enabled = true;
    public int command;
    public int page;
    public int zoom;
    public int scrollX;
    public int scrollY;
    public int viewWidth;
    public int viewHeight;
    public int dpi;
    public boolean highQuality;
    public boolean needsText;

    TileTask(PdfPageRenderer renderer, byte unused) {
        this.renderer = renderer;
    }
}
