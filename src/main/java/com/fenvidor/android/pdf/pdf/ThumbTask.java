package com.fenvidor.android.pdf.pdf;

/**
 * The latest request for the renderer's thumbnail rendering thread. The renderer fills the fields and sets
 * pending under the task's monitor and notifies; the thread waits for pending, clears it and copies
 * the fields. command 1 ends the thread. Only the latest request is kept.
 */
final class ThumbTask {
    final PdfPageRenderer renderer;
    public boolean pending;
    public boolean enabled = true;
    public int command;
    public int page;
    public boolean highQuality;

    ThumbTask(PdfPageRenderer renderer, byte unused) {
        this.renderer = renderer;
    }
}
