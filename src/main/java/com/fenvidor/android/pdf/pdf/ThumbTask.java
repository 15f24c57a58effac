package com.fenvidor.android.pdf.pdf;

/**
 * A thumbnail request for ThumbRenderThread: startThumbTask fills it under its monitor and notifies the worker.
 * Written from PdfPageRenderer, which sets these fields.
 */
final class ThumbTask {
    final PdfPageRenderer renderer;
    boolean pending;
    int command;
    int page;
    boolean highQuality;

    ThumbTask(PdfPageRenderer renderer, byte unused) {
        this.renderer = renderer;
    }
}
