/*
 * Runs a worker loop that waits on the renderer's thumb task. For command 3 on a page whose
 * content is in the page store, it builds that page's text layout and sends update 10 when the
 * build reports success. Link detection follows only if the run was not cancelled and the page is
 * still the visible one. Requests pass through the task object, which also serves as the monitor;
 * command 1 or an interrupt while waiting ends the thread.
 */
package com.fenvidor.android.pdf.pdf;

final class ThumbRenderThread extends Thread
{
    final PdfPageRenderer renderer;
    
    public ThumbRenderThread(final PdfPageRenderer renderer) {
        this.renderer = renderer;
    }
    
    @Override
    public final void run() {
        try {
            while (true) {
                int type;
                int page;
                synchronized (PdfPageRenderer.getThumbTask(this.renderer)) {
                    while (!PdfPageRenderer.getThumbTask(this.renderer).pending) {
                        PdfPageRenderer.getThumbTask(this.renderer).wait();
                    }
                    PdfPageRenderer.getThumbTask(this.renderer).pending = false;
                    if (PdfPageRenderer.getThumbTask(this.renderer).command == 1) {
                        return;
                    }
                    type = PdfPageRenderer.getThumbTask(this.renderer).command;
                    page = PdfPageRenderer.getThumbTask(this.renderer).page;
                }
                try {
                    PdfPageRenderer.setThumbTaskPage(this.renderer, page);
                    if (type == 3 && PdfPageRenderer.getPageStore(this.renderer).getPageContent(PdfPageRenderer.getThumbTaskPage(this.renderer)) != null) {
                        // Reset before building so a cancel left from an earlier page does not
                        // block link detection for this one.
                        this.renderer.thumbCancelled = false;
                        if (this.renderer.buildTextLayout(page)) {
                            this.renderer.pdfUpdate(10, page);
                        }
                        // The visible page is read after the build, so a page that stopped being
                        // visible meanwhile gets no link detection.
                        if (!this.renderer.thumbCancelled && page == PdfPageRenderer.getVisiblePage(this.renderer)) {
                            PdfPageRenderer.detectLinks(this.renderer, page);
                        }
                    }
                    continue;
                }
                catch (OutOfMemoryError outOfMemoryError) {
                    this.renderer.pdfUpdate(14, 0);
                }
                catch (Exception ex) {
                    this.renderer.pdfUpdate(5, 0);
                }
                catch (Error error) {
                    this.renderer.pdfUpdate(5, 0);
                }
                // Only failures reach this point; the page's stored data is dropped and the thumb
                // task page is reset to 0.
                PdfPageRenderer.getPageStore(this.renderer).clearPage(page);
                PdfPageRenderer.setThumbTaskPage(this.renderer, 0);
            }
        }
        catch (Exception ex) {
            return;
        }
    }
}
