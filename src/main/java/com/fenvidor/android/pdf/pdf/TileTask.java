package com.fenvidor.android.pdf.pdf;

/**
 * The latest tile request for the renderer's worker: startTileTask fills it under its monitor and notifies the worker; command 1 ends the worker.
 * Written from PdfPageRenderer, which sets these fields.
 */
final class TileTask {
    final PdfPageRenderer renderer;
    boolean pending;
    int command;
    int page;
    int zoom;
    int scrollX;
    int scrollY;
    int viewWidth;
    int viewHeight;
    int dpi;
    boolean highQuality;
    /** Whether the tile pass also builds the page's text layout. */
    boolean needsText;

    TileTask(PdfPageRenderer renderer, byte unused) {
        this.renderer = renderer;
    }
}
