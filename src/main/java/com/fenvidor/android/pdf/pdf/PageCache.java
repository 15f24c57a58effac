/*
 * Keeps one lazily created PageEntry per page, holding its content elements, image tasks, bitmap,
 * links, transform and text layout, and tracks an approximate count of cached bytes.
 * setPageBitmap, setPageContent and downscaleRender add to cachedBytes, and the release methods
 * subtract from it; estimateMemory adds the live fonts and font files reachable through the xref
 * object cache. evictUntil repeatedly clears the page farthest from a center page, with earlier
 * pages weighted more, until the estimate fits a budget. It scans only the firstPage..lastPage
 * range that setPageContent widens. addRenderTask and downscaleRender pick an integer image decode
 * factor from the display size and the image's pixel count.
 */
package com.fenvidor.android.pdf.pdf;

import com.fenvidor.android.pdf.blocker.PageTextLayout;
import com.fenvidor.android.pdf.blocker.Glyph;
import com.fenvidor.android.pdf.fofi.FoFiBase;
import com.fenvidor.android.pdf.render.ImageElement;
import com.fenvidor.android.pdf.render.IndexColor;
import com.fenvidor.android.pdf.render.PdfProgressListener;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.RenderedImage;
import com.fenvidor.android.pdf.render.XYRect;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Vector;

public final class PageCache {
    PdfPageRenderer renderer;
    /**
     * firstPage and lastPage bound the range evictUntil scans. The constructor makes the range
     * empty (firstPage is the page count, lastPage is 0) until setPageContent widens it.
     */
    int firstPage;
    int lastPage;
    PageEntry[] pageEntries;
    /**
     * Page whose text layout releaseBlocker keeps; a value of 0 turns that protection off.
     */
    public int activePage;
    /**
     * Running estimate built from a constructor baseline, content sizes and bitmap sizes;
     * estimateMemory adds font costs on top without storing them here.
     */
    private int cachedBytes;

    /**
     * Adds to cachedBytes 10240 bytes for each PdfFont and getSize() for each FoFiBase still
     * reachable in the xref object cache, skipping cleared weak references. For example, 20000
     * cached bytes plus two fonts gives 40480.
     */
    public final int estimateMemory() {
        CrossReferenceTable crossreferencetable = renderer.document.xref;
        int cachedBytes = this.cachedBytes;
        Enumeration<WeakReference<Object>> e = crossreferencetable.objectCache.elements();
        while (e.hasMoreElements()) {
            Object obj = (Object) e.nextElement().get();
            if (obj == null) {
                continue;
            }
            if (obj instanceof PdfFont) {
                cachedBytes += 10240;
            } else {
                if (obj instanceof FoFiBase) {
                    cachedBytes += ((FoFiBase) obj).getSize();
                }
            }
        }
        return cachedBytes;
    }

    public final int getOriginX(int pageNum) {
        return getOrCreateEntry(pageNum).originX;
    }

    /**
     * Replacing a bitmap with another recycles the old one and subtracts its size. recycleBitmap
     * subtracts it before calling this with null. The color is stored as the new bitmap's key.
     */
    public final void setPageBitmap(RenderedImage bitmap, IndexColor color, int pageNum) {
        PageEntry entry = getOrCreateEntry(pageNum);
        RenderedImage oldBitmap = entry.bitmap;
        if (oldBitmap != null) {
            if (bitmap != null) {
                cachedBytes -= oldBitmap.getDataSize();
            }
            oldBitmap.recycle();
        }
        entry.bitmap = bitmap;
        if (bitmap != null) {
            bitmap.key = color;
            cachedBytes += bitmap.getDataSize();
        }
    }

    /**
     * Queues the image element on the page. When the element has a decoder with no cached image,
     * the image is decoded once at an integer reduction factor between 1 and 8, which the pixel
     * floor can raise further for very large images.
     */
    public final void addRenderTask(ImageElement imageElement, int pageNum, PdfProgressListener listener) {
        PageEntry entry = getOrCreateEntry(pageNum);
        entry.imageTasks.addElement(imageElement);
        PdfImageDecoder nativeimagedecoder = imageElement.image;
        // Elements with no decoder, or whose decoder already holds a cached image, are only
        // queued.
        if ((nativeimagedecoder == null) || (nativeimagedecoder.cachedImage != null)) {
            return;
        }
        int scale = 1;
        // Compares the image's long and short sides with the larger and smaller of getLastPage and
        // getRenderedPage. For example, a 4000x3000 image against 1000 and 800 gives min(4, 3) =
        // 3.
        if (PdfPageRenderer.getTileTask(renderer).highQuality) {
            int displayW = Math.max(PdfPageRenderer.getLastPage(renderer), PdfPageRenderer.getRenderedPage(renderer));
            int displayH = Math.min(PdfPageRenderer.getLastPage(renderer), PdfPageRenderer.getRenderedPage(renderer));
            int srcBig = Math.max(nativeimagedecoder.width, nativeimagedecoder.height);
            int srcSmall = Math.min(nativeimagedecoder.width, nativeimagedecoder.height);
            scale = Math.min(srcBig / displayW, srcSmall / displayH);
        } else {
            // Otherwise the factor follows the element's on-page width. With pageWidth 61200,
            // getLastPage 1224 and a bounds width of 100, targetDim is 612, the ratio is 2 and
            // targetW is 200, so a 1600-pixel-wide image gives 8.
            int targetDim = Math.max(PdfPageRenderer.getRenderContext(renderer).pageWidth / 100, 100);
            float renderedPage = (float) PdfPageRenderer.getLastPage(renderer) / (float) targetDim;
            int targetW = Math.max((int) ((float) imageElement.bounds.width * renderedPage), 1);
            scale = nativeimagedecoder.width / targetW;
        }
        if (scale > 8) {
            scale = 8;
        } else {
            if (scale <= 0) {
                scale = 1;
            }
        }
        // Pixel floor is ceil(sqrt(width*height / 5,000,000)), so a 5000x4000 image (20M pixels)
        // needs at least 2. The floor is applied after the clamp, so images above 320M pixels can
        // get a factor over 8.
        int minScale = (int) Math.ceil(Math.sqrt((float) 1 / (5000000F / (float) (nativeimagedecoder.width * nativeimagedecoder.height))));
        if (scale < minScale) {
            scale = minScale;
        }
        try {
            XYRect imagebounds = imageElement.bounds;
            RenderedImage bitmapv2Scaled = nativeimagedecoder.toBitmap(listener, imagebounds.width, imagebounds.height, minScale, scale, 0, 0);
            if (bitmapv2Scaled != null) {
                imageElement.image.setCachedTile(bitmapv2Scaled);
            } else if (!listener.pdfCancelled()) {
                imageElement.fillMode |= 1;
            }
        } catch (Exception ignored) {
        }
    }

    public final void setLinks(Vector<LinkAnnotation> links, int pageNum) {
        getOrCreateEntry(pageNum).links = links;
    }

    /**
     * Stores a page's content and adds contentSize to cachedBytes; a non-null list with size 0 is
     * flagged emptyContent. The page also joins the firstPage..lastPage range so that evictUntil
     * can find it later.
     */
    public final void setPageContent(Vector<RenderElement> content, int contentSize, int pageHeight, int blockX, int pageNum) {
        PageEntry entry = getOrCreateEntry(pageNum);
        entry.content = content;
        entry.contentSize = contentSize;
        if (content != null && contentSize == 0) {
            entry.emptyContent = true;
        }
        entry.originX = pageHeight;
        entry.pageDepth = blockX;
        this.cachedBytes += contentSize;
        if (pageNum < this.firstPage) {
            this.firstPage = pageNum;
        }
        if (pageNum > this.lastPage) {
            this.lastPage = pageNum;
        }
    }

    /**
     * Copies the first six values, so transform needs at least six entries and the caller may
     * reuse its array afterwards.
     */
    public final void setPageMatrix(float[] transform, int pageNum) {
        float[] dest = getOrCreateEntry(pageNum).matrix;
        for (int n = 0; n < 6; n++) {
            dest[n] = transform[n];
        }
    }

    /**
     * Returns true once the estimate is within maxBytes, or false when it is still above and no
     * page is left to evict. Each pass re-estimates memory, clears the single highest-scoring page
     * and starts over. Pages that are pending in the renderer or hold no content are skipped.
     */
    public final boolean evictUntil(int centerPage, int maxBytes) {
        while (true) {
            int estimatedMemory = estimateMemory();
            if (estimatedMemory > maxBytes) {
                int minPage = centerPage;
                int maxPage = minPage;
                int evictionScore = 0;
                int evictPage = 0;
                int page = firstPage;
                for (; page <= lastPage; page++) {
                    if (!PdfPageRenderer.isPendingPage(renderer, page)) {
                        PageEntry entry = pageEntries[page];
                        if ((entry != null) && (entry.contentSize > 0)) {
                            // Pages before the center page weigh three times their distance, except the adjacent one.
                            int distance = page - centerPage;
                            int score = distance >= 0 ? distance : ((centerPage - page) == 1 ? 1 : (centerPage - page) * 3);
                            // Ties keep the earlier page. With center 10, page 13 scores 3, page 9
                            // scores 1 and page 8 scores 6, so page 8 goes first. The center page
                            // scores 0 and is never picked.
                            if (score > evictionScore) {
                                evictionScore = score;
                                evictPage = page;
                            }
                            if (page < minPage) {
                                minPage = page;
                                maxPage = page;
                            } else {
                                maxPage = page;
                            }
                        }
                    }
                }
                // Narrows the scan range to run from the lower of centerPage and the first page
                // with content up to the last page with content, or up to centerPage when no page
                // has content.
                firstPage = minPage;
                lastPage = maxPage;
                // evictPage stays 0 when no page scored above zero, which ends the loop with the
                // estimate still over budget.
                if (evictPage != 0) {
                    clearPage(evictPage);
                    continue;
                }
            }
            return estimatedMemory <= maxBytes;
        }
    }

    /**
     * Returns true when it replaced the cached image with a coarser decode or shrank it in place.
     * Returns false when there is no decoder or source, the image is already coarse enough, or
     * decoding fails.
     */
    public boolean downscaleRender(ImageElement imageElement, PdfProgressListener listener, int maxTile, int maxPage, int x, int y, int width, int height) {
        PdfImageDecoder nativeimagedecoder = imageElement.image;
        if (nativeimagedecoder == null) {
            return false;
        }
        int srcW = nativeimagedecoder.width;
        int decoderWidth = nativeimagedecoder.getWidth();
        // fullRes is the factor the decoder currently reports: source width over getWidth(), or
        // 100 when getWidth() is not positive. For example, 3000 over 750 rounds to 4.
        int fullRes = decoderWidth > 0 ? Math.round((float) srcW / (float) decoderWidth) : 100;
        float scale = (float) maxPage / (float) maxTile;
        int neededRes;
        if (PdfPageRenderer.getPageTask(renderer).highQuality) {
            // High quality treats x and y as the display size, the same way addRenderTask treats
            // getLastPage and getRenderedPage.
            int displayW = Math.max(x, y);
            int displayH = Math.min(x, y);
            int srcBig = Math.max(nativeimagedecoder.width, nativeimagedecoder.height);
            int srcSmall = Math.min(nativeimagedecoder.width, nativeimagedecoder.height);
            int dfrW = srcBig / displayW;
            int dfrH = srcSmall / displayH;
            neededRes = Math.min(dfrW, dfrH);
        } else {
            // Otherwise the target width is the bounds width times maxPage/maxTile. A width of 120
            // at scale 2.5 gives 300, so a 2400-pixel source needs 8.
            float scaledW = (float) imageElement.bounds.width * scale;
            float targetW = Math.max(scaledW, 1.0F);
            neededRes = (int) Math.floor((float) srcW / targetW);
        }
        if (neededRes > 8) {
            neededRes = 8;
        } else {
            if (neededRes <= 0) {
                neededRes = 1;
            }
        }
        // The pixel floor here uses 2,500,000, half of addRenderTask's value, so a 5000x4000 image
        // gives ceil(sqrt(8)) = 3.
        int minScale = (int) Math.ceil(Math.sqrt((float) 1 / (2500000F / (float) (nativeimagedecoder.width * nativeimagedecoder.height))));
        neededRes = Math.max(minScale, neededRes);
        // The image is already decoded at or beyond the needed factor, so there is nothing to do.
        if (fullRes <= neededRes) {
            return false;
        } else {
            // The stride is read before decoding so that it can be swapped out of cachedBytes for
            // the new bitmap's size.
            int cachedSize = nativeimagedecoder.getStride();
            int cachedW = nativeimagedecoder.cachedImage == null ? 0 : nativeimagedecoder.cachedImage.originalWidth;
            // cachedResFactor is how far the cached image is reduced from the source, or 100 when
            // there is no cached image.
            int cachedResFactor = cachedW > 0 ? Math.round((float) srcW / (float) cachedW) : 100;
            // Re-decodes from the source when the cache is coarser than needed and coarser than
            // nativeimagedecoder.columns, passing width and height as the last toBitmap arguments.
            if (cachedResFactor > neededRes && cachedResFactor > nativeimagedecoder.columns) {
                try {
                    if (nativeimagedecoder.source == null) {
                        return false;
                    }
                    XYRect tileBounds = imageElement.bounds;
                    RenderedImage bitmapv2Scaled = nativeimagedecoder.toBitmap(listener, tileBounds.width, tileBounds.height, minScale, neededRes, width, height);
                    if (bitmapv2Scaled == null) {
                        if (!listener.pdfCancelled()) {
                            imageElement.fillMode |= 1;
                        }
                        return false;
                    }
                    imageElement.image.setCachedTile(bitmapv2Scaled);
                    cachedBytes = cachedBytes - cachedSize + bitmapv2Scaled.getDataSize();
                } catch (Exception ignored) {
                    return false;
                }
                return true;
            } else {
                // When the cached image is at or finer than needed, it is shrunk in place by the
                // integer ratio. Needed 6 over cached 2 shrinks by 3, while needed 5 over cached 2
                // shrinks by only 2.
                if (fullRes > cachedResFactor && cachedResFactor <= neededRes) {
                    int shrink = neededRes / cachedResFactor;
                    nativeimagedecoder.cachedImage.decodeScaled(shrink, shrink);
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Sizes pageEntries at the page count plus 1 so that page numbers index it directly. The
     * baseline estimate is 7 bytes per xref entry plus 1200 per page, so 1000 entries and 50 pages
     * start at 67000.
     */
    public PageCache(PdfPageRenderer renderer) {
        this.renderer = renderer;
        pageEntries = new PageEntry[PdfPageRenderer.getPageCount(renderer) + 1];
        cachedBytes = 0;
        PdfPageRenderer owner = this.renderer;
        int size = owner.document.xref.xrefEntries.count;
        cachedBytes = size * 7;
        cachedBytes += PdfPageRenderer.getPageCount(owner) * 1200;
        firstPage = PdfPageRenderer.getPageCount(this.renderer);
        lastPage = 0;
        activePage = 0;
    }

    /**
     * Frees the page's content through the render context and subtracts its size. Image tasks are
     * dropped from the list without being recycled, which clearPage does first. firstPage and
     * lastPage are left unchanged.
     */
    final void releasePage(int pageNum) {
        PageEntry entry = getOrCreateEntry(pageNum);
        renderer.renderContext.clearElements(entry.content);
        cachedBytes -= entry.contentSize;
        entry.content = null;
        entry.contentSize = 0;
        entry.imageTasks.removeAllElements();
    }

    public final int getPageDepth(int pageNum) {
        return getOrCreateEntry(pageNum).pageDepth;
    }

    /**
     * Fully empties a page. Image children are recycled before the task list is cleared, and then
     * content, text layout and bitmap are released in turn. The text layout survives when the page
     * is the active page.
     */
    public final void clearPage(int pageNum) {
        PageEntry pageEntry = getOrCreateEntry(pageNum);
        if (pageEntry == null) {
            return;
        }
        Vector<ImageElement> vector = getPageTasks(pageNum);
        Enumeration<ImageElement> vl = vector.elements();
        while (vl.hasMoreElements()) {
            ((ImageElement) vl.nextElement()).recycleChildren();
        }
        vector.removeAllElements();
        releasePage(pageNum);
        releaseBlocker(pageNum);
        recycleBitmap(pageNum);
    }

    public final Vector<RenderElement> getPageContent(int pageNum) {
        return getOrCreateEntry(pageNum).content;
    }

    public final boolean isPageFinished(int pageNum) {
        return getOrCreateEntry(pageNum).finished;
    }

    /**
     * Drops the content as releasePage does but keeps the bitmap and text layout, and marks the
     * entry finished for isPageFinished.
     */
    public final void finishPage(int pageNum) {
        releasePage(pageNum);
        getOrCreateEntry(pageNum).finished = true;
    }

    public final boolean isPageRendered(int pageNum) {
        return getOrCreateEntry(pageNum).rendered;
    }

    public final Vector<ImageElement> getPageTasks(int pageNum) {
        return getOrCreateEntry(pageNum).imageTasks;
    }

    public final RenderedImage getPageBitmap(int pageNum) {
        return getOrCreateEntry(pageNum).bitmap;
    }

    /**
     * Leaves the entry with no bitmap and with cachedBytes reduced by the old bitmap's data size.
     */
    public final void recycleBitmap(int pageNum) {
        RenderedImage renderedImage = getPageBitmap(pageNum);
        if (renderedImage != null) {
            cachedBytes -= renderedImage.getDataSize();
            renderedImage.recycle();
        }
        setPageBitmap(null, null, pageNum);
    }

    public final float[] getPageMatrix(int pageNum) {
        return getOrCreateEntry(pageNum).matrix;
    }

    public final PageTextLayout getPageBlocker(int pageNum) {
        PageEntry entry = getOrCreateEntry(pageNum);
        if (entry == null) {
            return null;
        } else {
            return entry.textLayout;
        }
    }

    /**
     * Keeps the layout of activePage unless activePage is 0. Collections are emptied before being
     * dropped, so any other holder of the same object sees them empty. zones, bands and clusters
     * are cleared without a null check, so any stored layout must have all three.
     */
    public final void releaseBlocker(int pageNum) {
        if (activePage == pageNum && (activePage != 0)) {
            return;
        }
        PageEntry entry = getOrCreateEntry(pageNum);
        PageTextLayout layout = entry.textLayout;
        if (layout != null) {
            layout.zones.clear();
            layout.zones = null;
            layout.bands.clear();
            layout.bands = null;
            layout.clusters.clear();
            layout.clusters = null;
            layout.cachedText = null;
            Vector<Glyph> glyphMarks = layout.charList;
            if (glyphMarks != null) {
                glyphMarks.clear();
                layout.charList = null;
            }
            layout.textBlocks = null;
            layout.charOffsets = null;
            entry.textLayout = null;
        }
    }

    /**
     * Creates the entry on first access, so every getter above allocates an empty PageEntry for
     * any page it has not seen before. pageNum must lie in 0..page count, or the array access
     * throws.
     */
    public PageEntry getOrCreateEntry(int pageNum) {
        if (pageEntries[pageNum] == null) {
            pageEntries[pageNum] = new PageEntry();
        }
        return pageEntries[pageNum];
    }
}
