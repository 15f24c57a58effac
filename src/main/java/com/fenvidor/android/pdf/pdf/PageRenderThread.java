/*
 * Runs a worker loop that waits on the renderer's page task and handles one posted request at a
 * time. For command 3 on a page whose content the page store already holds, it re-renders that
 * page's images and sends update 9 when renderImages reports success. The task object serves as
 * both mailbox and monitor: the poster sets its fields and pending, and this loop clears pending
 * and copies the fields under the same lock before rendering outside it. Command 1 ends the
 * thread, and so does an interrupt while waiting.
 */
package com.fenvidor.android.pdf.pdf;

final class PageRenderThread extends Thread
{
    final PdfPageRenderer renderer;
    
    public PageRenderThread(final PdfPageRenderer renderer) {
        this.renderer = renderer;
    }
    
    @Override
    public final void run() {
        try {
            while (true) {
                int type;
                int page;
                int width;
                int scale;
                int lastPage;
                int renderedPage;
                synchronized (PdfPageRenderer.getPageTask(this.renderer)) {
                    while (!PdfPageRenderer.getPageTask(this.renderer).pending) {
                        PdfPageRenderer.getPageTask(this.renderer).wait();
                    }
                    // Pending is cleared before the fields are copied, so a request posted while
                    // this one renders sets it again and is taken on the next pass.
                    PdfPageRenderer.getPageTask(this.renderer).pending = false;
                    if (PdfPageRenderer.getPageTask(this.renderer).command == 1) {
                        return;
                    }
                    type = PdfPageRenderer.getPageTask(this.renderer).command;
                    page = PdfPageRenderer.getPageTask(this.renderer).page;
                    width = PdfPageRenderer.getPageTask(this.renderer).zoom;
                    scale = PdfPageRenderer.getPageTask(this.renderer).scrollY;
                    lastPage = PdfPageRenderer.getPageTask(this.renderer).viewHeight;
                    renderedPage = PdfPageRenderer.getPageTask(this.renderer).dpi;
                }
                try {
                    // After success the secondary page stays set to this page; it is reset to 0
                    // only on the failure path below.
                    PdfPageRenderer.setSecondaryPage(this.renderer, page);
                    if (type == 3 && PdfPageRenderer.getPageStore(this.renderer).getPageContent(PdfPageRenderer.getSecondaryPage(this.renderer)) != null) {
                        // Reset before each render so a value left from an earlier request is not
                        // carried into this one.
                        this.renderer.pageTaskCancelled = false;
                        if (PdfPageRenderer.renderImages(this.renderer, page, width, scale, lastPage, renderedPage)) {
                            this.renderer.pdfUpdate(9, page);
                        }
                    }
                    continue;
                }
                catch (OutOfMemoryError outOfMemoryError) {
                    // OutOfMemoryError is caught ahead of the general Error handler, so it is
                    // reported as 14 rather than 5.
                    this.renderer.pdfUpdate(14, 0);
                }
                catch (Exception ex) {
                    this.renderer.pdfUpdate(5, 0);
                }
                catch (Error error) {
                    this.renderer.pdfUpdate(5, 0);
                }
                // Only a failure reaches this point, because success continues the loop; the
                // page's stored data is then dropped.
                PdfPageRenderer.getPageStore(this.renderer).clearPage(page);
                PdfPageRenderer.setSecondaryPage(this.renderer, 0);
            }
        }
        catch (Exception ex) {
            return;
        }
    }
}
