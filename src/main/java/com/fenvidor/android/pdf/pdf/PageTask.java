package com.fenvidor.android.pdf.pdf;

/**
 * The latest page request for the renderer's worker: startPageTask fills it under its monitor and notifies the worker; command 1 ends the worker.
 * Written from PdfPageRenderer, which sets these fields.
 */
final class PageTask {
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

    PageTask(PdfPageRenderer renderer, byte unused) {
        this.renderer = renderer;
    }
}
