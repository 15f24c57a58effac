/*
 * Serves the renderer's tile task. For each posted page it builds a window of nearby pages, trims
 * the page store to that window, and renders the window's pages in turn, interleaved with extra
 * pages handed out by nextPrefetchPage. Content, text layout, link detection and, in read-only
 * mode, JPEG page bitmaps are produced per page and announced through pdfUpdate codes. A new post
 * sets pending on the task, which stops the current pass at its next page boundary so the newest
 * request is served. Command 1 or an interrupt while waiting ends the thread, while render
 * failures are reported and the loop goes on.
 */
package com.fenvidor.android.pdf.pdf;

import android.graphics.Bitmap;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.RenderedImage;

import java.util.Vector;

final class TileRenderThread extends Thread
{
    final PdfPageRenderer renderer;
    
    public TileRenderThread(final PdfPageRenderer renderer) {
        this.renderer = renderer;
    }
    
    /**
     * Decides whether text layout is worth building: in low-memory mode only the visible page
     * qualifies, otherwise the visible page and the one after it. Example: with visible page 4,
     * pages 4 and 5 qualify normally, but only 4 in low memory. If the config check throws, for
     * instance when no instance exists, the stricter visible-only rule applies.
     */
    private boolean isPageWanted(final int pageNum) {
        try {
            if (RenderConfig.instance.isLowMemory()) {
                if (pageNum != PdfPageRenderer.getVisiblePage(this.renderer)) {
                    return false;
                }
            }
            else if (pageNum != PdfPageRenderer.getVisiblePage(this.renderer) && pageNum != PdfPageRenderer.getVisiblePage(this.renderer) + 1) {
                return false;
            }
        }
        catch (Exception ex) {
            if (pageNum != PdfPageRenderer.getVisiblePage(this.renderer)) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final void run() {
        // Holds the page of the previous request, compared with the new one to tell forward from
        // backward movement; it starts at 0, so the first request counts as forward.
        int previousPage = 0;
        while (true) {
            int page;
            int width;
            int height;
            int scale;
            boolean keepTiles;
            int[] pages = null;
            // 0 while rendering goes on, else the update code sent on failure
            int failure = 0;
            try {
                synchronized (PdfPageRenderer.getTileTask(this.renderer)) {
                    while (!PdfPageRenderer.getTileTask(this.renderer).pending) {
                        PdfPageRenderer.getTileTask(this.renderer).wait();
                    }
                    // A later post sets pending again, which both ends the render pass below and
                    // lets the outer loop skip its next wait.
                    PdfPageRenderer.getTileTask(this.renderer).pending = false;
                    if (PdfPageRenderer.getTileTask(this.renderer).command == 1) {
                        return;
                    }
                    // Command 3 first recycles the bitmaps of each page in the store's current
                    // window, plus the renderer's own bitmaps and views, and then renders the page
                    // like any other request.
                    if (PdfPageRenderer.getTileTask(this.renderer).command == 3) {
                        final PageCache pageStore = PdfPageRenderer.getPageStore(this.renderer);
                        for (int i = pageStore.firstPage; i <= pageStore.lastPage; ++i) {
                            if (pageStore.getOrCreateEntry(i) != null) {
                                pageStore.recycleBitmap(i);
                            }
                        }
                        PdfPageRenderer.recycleBitmaps(this.renderer);
                        PdfPageRenderer.clearPageViews(this.renderer);
                    }
                    // The fields are copied under the lock so the pass works on one consistent
                    // request; viewHeight and dpi become the renderer's last page and rendered
                    // page, which are later compared with each entry's offsets.
                    page = PdfPageRenderer.getTileTask(this.renderer).page;
                    width = PdfPageRenderer.getTileTask(this.renderer).zoom;
                    height = PdfPageRenderer.getTileTask(this.renderer).scrollX;
                    scale = PdfPageRenderer.getTileTask(this.renderer).scrollY;
                    keepTiles = PdfPageRenderer.getTileTask(this.renderer).needsText;
                    PdfPageRenderer.setLastPage(this.renderer, PdfPageRenderer.getTileTask(this.renderer).viewHeight);
                    PdfPageRenderer.setRenderedPage(this.renderer, PdfPageRenderer.getTileTask(this.renderer).dpi);
                }
                try {
                    if (page == PdfPageRenderer.getVisiblePage(this.renderer)) {
                        PdfPageRenderer.getCurrentTile(this.renderer).dirty = true;
                    }
                    // Sets the window size: with a positive memory budget it is the smaller of the
                    // pixel budget and the page count, otherwise just the requested page. Example:
                    // a pixel budget of 5 with 3 pages gives 3 entries. Keeping the size at most
                    // the page count means the fill loop always finds a valid page.
                    pages = new int[(PdfPageRenderer.getMemoryBudget(this.renderer) > 0) ? Math.min(PdfPageRenderer.getPixelBudget(this.renderer), PdfPageRenderer.getPageCount(this.renderer)) : 1];
                }
                catch (OutOfMemoryError outOfMemoryError) {
                    failure = 14;
                }
                catch (Exception ex) {
                    failure = 5;
                }
                catch (Error error) {
                    failure = 5;
                }
            }
            catch (Exception ex2) {
                return;
            }
            // Holds the page blamed on failure; it starts as the requested page so that an
            // allocation failure above still clears that page.
            int current = page;
            if (failure == 0) {
                pages[0] = page;
                // the direction of the last move decides which neighbours are read ahead first
                final boolean forward = page >= previousPage;
                previousPage = page;
                try {
                    int down = page - 1;
                    int up = page + 1;
                    int downCount = 0;
                    int upCount = 0;
                    int minPage = page;
                    int maxPage = page;
                    // Fills the window. Forward, page 5 of 10 with 5 entries: index 1 goes up (6),
                    // index 2 always goes down (4), then it keeps going up until upCount reaches
                    // 2*downCount+2, giving 5,6,4,7,8. Backward from 7 to 5, it alternates
                    // starting downward: 5,4,6,3,7.
                    for (int index = 1; index < pages.length; ++index) {
                        if (forward ? (index == 2 || upCount >= downCount * 2 + 2) : (downCount <= upCount)) {
                            ++downCount;
                            // Page numbers below 1 are not used, so this slot takes the next
                            // upward page; the up side likewise falls back to downward past the
                            // last page.
                            if (down <= 0) {
                                pages[index] = up++;
                            }
                            else {
                                pages[index] = down--;
                            }
                        }
                        else {
                            ++upCount;
                            if (up > PdfPageRenderer.getPageCount(this.renderer)) {
                                pages[index] = down--;
                            }
                            else {
                                pages[index] = up++;
                            }
                        }
                        // minPage and maxPage track the window's span, which becomes the store's
                        // new firstPage..lastPage below.
                        if (pages[index] < minPage) {
                            minPage = pages[index];
                        }
                        if (pages[index] > maxPage) {
                            maxPage = pages[index];
                        }
                    }
                    final PageCache pageStore = PdfPageRenderer.getPageStore(this.renderer);
                    final int visiblePage = PdfPageRenderer.getVisiblePage(this.renderer);
                    // Walks the old store window, skipping pages for which isSavedTilePage is
                    // true. Inside the new span, data is kept only near the visible page: normally
                    // visible-1 to visible+1 (visible 5 keeps 4, 5 and 6), but only the visible
                    // page in low-memory mode or without a config; other pages are released. Pages
                    // outside the span that have an entry are cleared.
                    for (int i = pageStore.firstPage; i <= pageStore.lastPage; ++i) {
                        if (!PdfPageRenderer.isSavedTilePage(pageStore.renderer, i)) {
                            if (i >= minPage && i <= maxPage) {
                                final RenderConfig config = RenderConfig.instance;
                                if ((config != null && !config.isLowMemory()) ? (visiblePage - 2 >= i || i >= visiblePage + 2) : (i != visiblePage)) {
                                    pageStore.releasePage(i);
                                }
                            }
                            else if (pageStore.getOrCreateEntry(i) != null) {
                                pageStore.clearPage(i);
                            }
                        }
                    }
                    // The window bounds move only after trimming, because the loop above reads the
                    // old bounds.
                    pageStore.firstPage = minPage;
                    pageStore.lastPage = maxPage;
                    int index = 0;
                    int freePage = 0;
                    while (true) {
                        // A pass ends when every window page is done and no extra page is waiting,
                        // or at once when a new task is posted; pending stays set, so the outer
                        // loop takes the new task without waiting.
                        if ((index >= pages.length && freePage <= 0) || PdfPageRenderer.getTileTask(this.renderer).pending) {
                            break;
                        }
                        if (freePage > 0) {
                            // The visible page runs at the normal thread priority 5, and any other
                            // page at the minimum of 1.
                            this.setPriority((freePage == PdfPageRenderer.getVisiblePage(this.renderer)) ? 5 : 1);
                            this.renderer.tileCancelled = false;
                            PdfPageRenderer.setCurrentPage(this.renderer, freePage);
                            // An extra page is rendered only when evictUntil, given the visible
                            // page and the budget less 200000, reports success. Otherwise the loop
                            // moves on to the next window page, or stops if none is left, and
                            // freePage keeps its value until the next window page is done.
                            if (PdfPageRenderer.getPageStore(this.renderer).evictUntil(PdfPageRenderer.getVisiblePage(this.renderer), PdfPageRenderer.getMemoryBudget(this.renderer) - 200000)) {
                                Vector<RenderElement> vector = PdfPageRenderer.getPageStore(this.renderer).getPageContent(freePage);
                                int contentWidth;
                                int contentHeight;
                                // A free page outside the window with no cached content is
                                // rendered into the shared render context, which is read and drawn
                                // only while the render lock is held. A page inside the window uses the
                                // store's content and size, creating them if missing.
                                boolean holdsLock = false;
                                try {
                                    if (vector == null && (freePage < minPage || freePage > maxPage)) {
                                        PdfPageRenderer.getRenderLock(this.renderer).lock();
                                        holdsLock = true;
                                        this.renderer.document.renderPage(PdfPageRenderer.getRenderContext(this.renderer), freePage, width, height, 0, false, true, false);
                                        vector = PdfPageRenderer.getRenderContext(this.renderer).pageElements;
                                        contentWidth = PdfPageRenderer.getRenderContext(this.renderer).pageWidth;
                                        contentHeight = PdfPageRenderer.getRenderContext(this.renderer).pageHeight;
                                    }
                                    else {
                                        if (vector == null) {
                                            PdfPageRenderer.renderPage(this.renderer, freePage, width, height);
                                            vector = PdfPageRenderer.getPageStore(this.renderer).getPageContent(freePage);
                                        }
                                        contentWidth = PdfPageRenderer.getPageStore(this.renderer).getOriginX(freePage);
                                        contentHeight = PdfPageRenderer.getPageStore(this.renderer).getPageDepth(freePage);
                                    }
                                    if (!this.renderer.tileCancelled) {
                                        PdfPageRenderer.getPreviousTile(this.renderer).render(freePage, this.renderer.tileBudget, contentWidth, contentHeight, PdfPageRenderer.getDisplayConfig(this.renderer));
                                        PdfPageRenderer.getPreviousTile(this.renderer).drawElements(vector);
                                        // The lock is dropped right after drawing, before the
                                        // bitmap copy; holdsLock is cleared first so the finally
                                        // block does not unlock a second time.
                                        if (holdsLock) {
                                            holdsLock = false;
                                            PdfPageRenderer.getRenderLock(this.renderer).unlock();
                                        }
                                        // An immutable ARGB_8888 copy is stored so the saved
                                        // bitmap is independent of the tile's own bitmap; the
                                        // cached content is cleared afterwards.
                                        final Bitmap copy = PdfPageRenderer.getPreviousTile(this.renderer).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
                                        PdfPageRenderer.putBitmap(this.renderer, freePage, copy);
                                        if (PdfPageRenderer.getPageStore(this.renderer) != null) {
                                            PdfPageRenderer.getPageStore(this.renderer).clearPage(freePage);
                                        }
                                        this.renderer.pdfUpdate(19, freePage);
                                    }
                                }
                                finally {
                                    if (holdsLock) {
                                        PdfPageRenderer.getRenderLock(this.renderer).unlock();
                                    }
                                }
                                // While nextPrefetchPage returns a positive page and eviction
                                // succeeds, extra pages are drained before the next window page.
                                freePage = PdfPageRenderer.nextPrefetchPage(this.renderer);
                                continue;
                            }
                        }
                        if (index >= pages.length) {
                            break;
                        }
                        current = pages[index];
                        this.setPriority((current == PdfPageRenderer.getVisiblePage(this.renderer)) ? 5 : 1);
                        PdfPageRenderer.setCurrentPage(this.renderer, current);
                        render: {
                            // A finished page skips all rendering; if it is the visible page,
                            // update 5 is sent instead.
                            if (!PdfPageRenderer.getPageStore(this.renderer).isPageFinished(current)) {
                                this.renderer.tileCancelled = false;
                                final int memoryBudget = PdfPageRenderer.getMemoryBudget(this.renderer);
                                final int usedMemory = PdfPageRenderer.getPageStore(this.renderer).estimateMemory();
                                // Applies a low-memory gate for pages other than the visible one.
                                // Once the free budget (budget minus estimated use) is 500000 or
                                // less, a page with content is left as it is. A page without
                                // content is rendered only if at least index+1 window pages
                                // already hold content; for example, at index 3 with 2 loaded
                                // pages, the page is skipped.
                                if (current != PdfPageRenderer.getVisiblePage(this.renderer) && memoryBudget - usedMemory <= 500000) {
                                    if (PdfPageRenderer.getPageStore(this.renderer).getPageContent(current) != null) {
                                        break render;
                                    }
                                    final PageCache pageStore2 = PdfPageRenderer.getPageStore(this.renderer);
                                    int loadedCount = 0;
                                    for (int j = pageStore2.firstPage; j <= pageStore2.lastPage; ++j) {
                                        final PageEntry orCreateEntry = pageStore2.getOrCreateEntry(j);
                                        if (orCreateEntry != null && orCreateEntry.contentSize != 0) {
                                            ++loadedCount;
                                        }
                                    }
                                    if (loadedCount < index + 1) {
                                        break render;
                                    }
                                }
                                // The visible page is rendered even if eviction cannot get below
                                // the budget less 200000, while any other page needs eviction to
                                // succeed.
                                if (PdfPageRenderer.getPageStore(this.renderer).evictUntil(PdfPageRenderer.getVisiblePage(this.renderer), PdfPageRenderer.getMemoryBudget(this.renderer) - 200000) || current == PdfPageRenderer.getVisiblePage(this.renderer)) {
                                    if (PdfPageRenderer.getPageStore(this.renderer).getPageContent(current) == null) {
                                        PdfPageRenderer.renderPage(this.renderer, current, width, height);
                                    }
                                    else if (PdfPageRenderer.getPageStore(this.renderer).getOrCreateEntry(current).offsetX != PdfPageRenderer.getLastPage(this.renderer) || PdfPageRenderer.getPageStore(this.renderer).getOrCreateEntry(current).offsetY != PdfPageRenderer.getRenderedPage(this.renderer)) {
                                        PdfPageRenderer.renderImages(this.renderer, current, width, scale, PdfPageRenderer.getLastPage(this.renderer), PdfPageRenderer.getRenderedPage(this.renderer));
                                    }
                                    // Recording the values used here lets the check above skip
                                    // image work when the same request values come again.
                                    PdfPageRenderer.getPageStore(this.renderer).getOrCreateEntry(current).offsetX = PdfPageRenderer.getLastPage(this.renderer);
                                    PdfPageRenderer.getPageStore(this.renderer).getOrCreateEntry(current).offsetY = PdfPageRenderer.getRenderedPage(this.renderer);
                                    this.renderer.pdfUpdate(7, current);
                                    // Text layout is built only for wanted pages and only when the
                                    // task asked for it; link detection also requires the page to
                                    // still be visible.
                                    if (!this.renderer.tileCancelled && this.isPageWanted(current) && keepTiles && this.renderer.buildTextLayout(current)) {
                                        this.renderer.pdfUpdate(10, current);
                                        if (!this.renderer.tileCancelled && current == PdfPageRenderer.getVisiblePage(this.renderer)) {
                                            PdfPageRenderer.detectLinks(this.renderer, current);
                                        }
                                    }
                                }
                                // For the visible page, update 15 is sent. In read-only mode the
                                // current tile is drawn only when the page is neither ready nor
                                // covered by a fully rendered document, and a clean tile whose dpi
                                // field equals the page is saved as a quality-95 JPEG if the store
                                // has no bitmap for the current display config.
                                if (!this.renderer.tileCancelled && current == PdfPageRenderer.getVisiblePage(this.renderer)) {
                                    this.renderer.pdfUpdate(15, current);
                                    if (this.renderer.readOnly) {
                                        if (!this.renderer.isPageReady(current) && !this.renderer.isDocumentRendered()) {
                                            PdfPageRenderer.getCurrentTile(this.renderer).render(current, PdfPageRenderer.getMemoryLimit(this.renderer), PdfPageRenderer.getPageStore(this.renderer).getOriginX(current), PdfPageRenderer.getPageStore(this.renderer).getPageDepth(current), PdfPageRenderer.getDisplayConfig(this.renderer));
                                            PdfPageRenderer.getCurrentTile(this.renderer).drawElements(PdfPageRenderer.getPageStore(this.renderer).getPageContent(current));
                                            PdfPageRenderer.getCurrentTile(this.renderer).dirty = false;
                                        }
                                        if (!PdfPageRenderer.getCurrentTile(this.renderer).dirty && current == PdfPageRenderer.getCurrentTile(this.renderer).dpi && PdfPageRenderer.getMemoryBudget(this.renderer) > 0) {
                                            final RenderedImage pageBitmap = PdfPageRenderer.getPageStore(this.renderer).getPageBitmap(current);
                                            if (pageBitmap == null || !pageBitmap.key.equals(PdfPageRenderer.getDisplayConfig(this.renderer))) {
                                                final RenderedImage renderedImage = new RenderedImage(PdfPageRenderer.getCurrentTile(this.renderer).getBitmap(), Bitmap.CompressFormat.JPEG, 95, PdfPageRenderer.getCurrentTile(this.renderer).bitmapWidth, PdfPageRenderer.getCurrentTile(this.renderer).bitmapHeight, 1, 1, false);
                                                PdfPageRenderer.getPageStore(this.renderer).setPageBitmap(renderedImage, PdfPageRenderer.getCurrentTile(this.renderer).settings, current);
                                            }
                                        }
                                    }
                                }
                                // In read-only mode with a positive budget, any page whose stored
                                // bitmap is missing or was made for another display config is
                                // drawn into the current tile and saved; only pages other than the
                                // visible one send update 16.
                                if (!this.renderer.tileCancelled && this.renderer.readOnly && PdfPageRenderer.getMemoryBudget(this.renderer) > 0) {
                                    final RenderedImage pageBitmap2 = PdfPageRenderer.getPageStore(this.renderer).getPageBitmap(current);
                                    if (pageBitmap2 == null || !pageBitmap2.key.equals(PdfPageRenderer.getDisplayConfig(this.renderer))) {
                                        PdfPageRenderer.getCurrentTile(this.renderer).render(current, PdfPageRenderer.getMemoryLimit(this.renderer), PdfPageRenderer.getPageStore(this.renderer).getOriginX(current), PdfPageRenderer.getPageStore(this.renderer).getPageDepth(current), PdfPageRenderer.getDisplayConfig(this.renderer));
                                        PdfPageRenderer.getCurrentTile(this.renderer).drawElements(PdfPageRenderer.getPageStore(this.renderer).getPageContent(current));
                                        final RenderedImage renderedImage2 = new RenderedImage(PdfPageRenderer.getCurrentTile(this.renderer).getBitmap(), Bitmap.CompressFormat.JPEG, 95, PdfPageRenderer.getCurrentTile(this.renderer).bitmapWidth, PdfPageRenderer.getCurrentTile(this.renderer).bitmapHeight, 1, 1, false);
                                        PdfPageRenderer.getPageStore(this.renderer).setPageBitmap(renderedImage2, PdfPageRenderer.getCurrentTile(this.renderer).settings, current);
                                        if (current != PdfPageRenderer.getVisiblePage(this.renderer)) {
                                            this.renderer.pdfUpdate(16, current);
                                        }
                                    }
                                }
                            }
                            else if (current == PdfPageRenderer.getVisiblePage(this.renderer)) {
                                this.renderer.pdfUpdate(5, 0);
                            }
                        }
                        PdfPageRenderer.setCurrentPage(this.renderer, 0);
                        ++index;
                        // Extra pages are first requested after the second window page, or after
                        // the only page of a one-page window; with 5 entries, the first request
                        // comes once index reaches 2.
                        if (index > 1 || index == pages.length) {
                            freePage = PdfPageRenderer.nextPrefetchPage(this.renderer);
                        }
                    }
                }
                catch (OutOfMemoryError outOfMemoryError) {
                    failure = 14;
                }
                catch (Exception ex) {
                    failure = 5;
                }
                catch (Error error) {
                    failure = 5;
                }
            }
            // On the failure path the code is reported, the page being worked on is cleared from
            // the store and the current page is reset; if this cleanup itself throws, the thread
            // ends.
            if (failure != 0) {
                try {
                    this.renderer.pdfUpdate(failure, 0);
                    PdfPageRenderer.getPageStore(this.renderer).clearPage(current);
                    PdfPageRenderer.setCurrentPage(this.renderer, 0);
                }
                catch (Exception ex3) {
                    return;
                }
            }
        }
    }
}
