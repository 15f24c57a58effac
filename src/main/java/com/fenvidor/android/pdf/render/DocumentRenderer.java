/*
 * Paints a paged document into a square back bitmap and copies it to a target canvas. Pages are
 * laid out from measured sizes scaled by the zoom or, while isTransitioning is set, from text and
 * image blocks reflowed into columns. On each scroll, draw shifts still-valid pixels, lists the
 * rest in dirtyRects and fills them from cached page bitmaps. It then wakes the render thread
 * through renderState or, in reflow, renders at once. dirtyRects is locked while it changes, and
 * run holds the renderer's monitor while rendering. layoutReflow must precede reflow drawing,
 * since layoutPage and renderVisiblePages read the extents and regions it builds.
 */
package com.fenvidor.android.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.fenvidor.android.pdf.blocker.BlockPage;
import com.fenvidor.android.pdf.blocker.Cluster;
import com.fenvidor.android.pdf.blocker.TextBlock;
import com.fenvidor.android.pdf.blocker.ContentBlock;
import com.fenvidor.android.pdf.blocker.Glyph;
import com.fenvidor.android.pdf.blocker.GlyphSlot;
import com.fenvidor.android.pdf.blocker.LineBox;
import com.fenvidor.android.pdf.blocker.PageLayout;
import com.fenvidor.android.pdf.blocker.TextLine;
import com.fenvidor.android.pdf.blocker.TextRun;
import com.fenvidor.android.pdf.blocker.TextSpan;
import com.fenvidor.android.pdf.pdf.PdfFont;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.pdf.RenderConfig;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Implements Runnable so the constructor can start a thread on run. Page positions computed here
 * are in layout pixels; subtracting scrollPosition turns them into view pixels on the back canvas.
 */
public final class DocumentRenderer implements Runnable {

    // --- Zoom ---
    public int zoomWidth;               // zoom applied to page widths
    /**
     * layoutPage reads this with zoomWidth for page heights, and layoutReflow sets both fields to
     * the same value; getMaxScroll and drawOverlay scale heights by zoomWidth instead. A page W
     * units wide at dpiX is drawn W * zoom / dpiX pixels wide, so at dpiX 300 a zoom of 150 draws
     * a 2550-unit page 1275 pixels wide.
     */
    public int zoomHeight;              // zoom applied to page heights

    // --- Reflow state ---
    public boolean isTransitioning;     // true while pages are shown as reflowed text

    // --- Background ---
    public Drawable background;

    // --- Redraw tracking ---
    private int lastZoom;               // zoom level at last render
    /**
     * draw compares this and lastZoom with the current page and zoom to decide whether the back
     * buffer must be repainted even when the view did not scroll.
     */
    private int lastPage;               // page number at last render
    /**
     * Set by draw only when cachedRangeOnly is false. When cachedRangeOnly is true, drawPage uses
     * this pair as the inclusive page range whose cached bitmaps may still be shown.
     */
    private int savedScrollX;           // first page of the last fully rendered range
    private int savedScrollY;           // last page of the last fully rendered range

    // --- Page size metadata (in page units at the rendering DPI) ---
    private int defaultPageWidth;       // width of first page (used for pages not measured yet)
    private int defaultPageHeight;      // height of first page (used for pages not measured yet)
    /**
     * Indexed by page number, so the array has pageCount + 1 slots and slot 0 serves no page. Only
     * sizes measured with forceReload are stored; placeholder results built from the default size
     * are returned without caching.
     */
    private XYRect[] pageBounds;        // cached bounds per page (null = not yet measured)
    /**
     * The four extremes widen as getPageBounds meets new sizes. The fit-scale methods divide by
     * the maxima and updateMargins centres the smallest page, so widening one resets the scroll
     * range and may move the margins.
     */
    private int minPageWidth;
    private int maxPageWidth;
    private int minPageHeight;
    private int maxPageHeight;

    // --- Navigation and view ---
    public int currentPage;             // 1-based current page
    /**
     * renderVisiblePages starts a page's element list at this index and stores the count it
     * reached, so setting it to 0 forces the next pass to draw from the first element.
     */
    public int drawnCount;              // number of render elements already painted
    /**
     * Written by updateMargins. In side-by-side layout layoutPage adds horizontalMargin once per
     * page number, and in stacked layout it adds verticalMargin once per page, so a margin also
     * acts as the gap between pages.
     */
    public int horizontalMargin;
    public int verticalMargin;
    public int viewWidth;
    public int viewHeight;
    /**
     * Set by cancelRender and cleared when renderVisiblePages starts; the element, region and
     * reflow loops of renderVisiblePages stop when they find it set.
     */
    public boolean cancelRequested;     // asks the render loop to stop

    private final int ZOOM_FIT_PAGE = 0;
    private final int ZOOM_FIT_WIDTH = 1;
    private final int ZOOM_FIT_HEIGHT = 2;
    private final int ZOOM_FIT_SCREEN = 3;

    private final int MODE_NONE = 0;
    private final int MODE_ONE = 1;
    private final int MODE_TWO = 2;
    private final int MODE_THREE = 3;

    /**
     * renderVisiblePages draws the objects of a page that is not reflowed only when at least one
     * of showTextLayer, showImages or showAnnotations is true.
     */
    public boolean showTextLayer;
    public boolean showImages;
    public boolean showLinks;
    public boolean showAnnotations;
    public boolean isPrinting;

    private int offsetX;
    private int offsetY;

    /**
     * draw overwrites this with the position it is given, and it may shift it further when a page
     * size changes under the view.
     */
    public IntPoint scrollPosition;     // current scroll origin in pixels
    private IntPoint scrollRange;       // maximum scroll extent in pixels (0,0 = not computed)
    public int pendingPageIndex;        // page to redraw alone; <= 0 redraws all visible pages
    /**
     * In stacked layout (isHorizontalScroll true) the three entries are heights. Side by side,
     * only entry 1 is read, as the current page's width. A value of zero or less means the page
     * has no reflow layout, and layoutPage falls back to the view size.
     */
    private int[] neighborHeights;      // reflowed extents of previous, current and next page
    /**
     * Inset of the reflow columns from the page edge. findNextRegion and the coloured band fills
     * also offset by it; the constructor sets it to 5.
     */
    private int pageGap;                // margin around reflowed text
    public int displayMode;
    /**
     * When the view scrolls, draw copies the pixels inside this rectangle and moves the rectangle
     * with them. reset empties it so nothing is reused, and a finished render sets it to the whole
     * view.
     */
    private XYRect dirtyRect;           // part of the back buffer that still holds valid pixels
    /**
     * draw and reset change the list while holding its monitor. An empty list means the back
     * buffer needs no more drawing.
     */
    public Vector<XYRect> dirtyRects;   // regions that need to be redrawn
    public HashMap<Integer, Vector<HitRegion>> regionsByLayer; // reflow regions of previous (0), current (1) and next (2) page
    /**
     * Lets renderVisiblePages draw the current page's decorations over each reflowed region it
     * paints.
     */
    public boolean drawAnnotations;
    /**
     * Together with background, decides in updateMargins whether a vertical margin exists.
     * drawBackground fills with it when background is null.
     */
    private int backgroundColor;

    /**
     * Receives pdfUpdate(12, currentPage) after a render pass ends without being cancelled.
     */
    public PdfProgressListener listener;
    public PdfPageRenderer document;
    /**
     * Physical screen size given to the constructor. It sizes the back bitmap and feeds
     * getFitScreenScale, independent of the view size.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Fit factors from the get...Scale methods are in hundredths of a percent of this value, so
     * 10000 stands for exactly baseZoom.
     */
    private int baseZoom;
    /**
     * Subtracted from the view width and height in the fit computations and when layoutPage
     * centres pages.
     */
    private int viewInset;
    public int rotation;                // view rotation in degrees (0, 90, 180, 270)
    /**
     * Bit 1 is tested by isTwoPageMode, 2 by isContinuousScroll, 0x10000 by isFitWidth, 0x20000 by
     * isHorizontalScroll and 0x40000 by isSinglePageFit. layoutReflow reads bits 0x10000 and 2
     * directly as its column-flow switches.
     */
    public int flags;
    /**
     * In stacked layout, value 1 puts pages at the left margin, 2 centres them, and other values
     * push them toward the right edge. Value 2 also turns on horizontal centring of a one-page
     * document.
     */
    public int layoutMode;
    /**
     * Both are set to 300 by the constructor. Page sizes from the document are measured at these
     * resolutions, so page units are pixels at 300 dpi.
     */
    public int dpiY;
    public int dpiX;

    // --- Back buffer ---
    public Bitmap backBitmap;
    public Canvas backCanvas;
    /**
     * Anti-aliased, bitmap-filtering paint shared by the render contexts of renderVisiblePages and
     * drawDecorations; underline drawing also changes its colour.
     */
    private Paint paint;

    /**
     * drawPage draws this capture's bitmap over the current page's cached bitmap when the
     * capture's captureCount equals the current page.
     */
    public RenderCapture overlay;
    private int pageCount;
    /**
     * Zero turns drawShadow off; other values fill the page rectangles around the centre page on
     * the target canvas.
     */
    public int shadowColor;
    public int renderState;             // 0 = idle, 1 = render pending, 2 = terminate
    public int pendingState;            // screen orientation the layout was made for (0 = none yet)
    /**
     * Started at the end of the constructor; it runs run until renderState becomes 2.
     */
    public Thread renderThread;

    /**
     * Searches backwards from the centre page until one page lies wholly before the scroll origin,
     * then forwards for the first page whose far edge passes it. Example: pages spanning y 0–1000,
     * 1000–2000 and 2000–3000, scroll y 2500, centre page 3. The backward scan stops on page 2,
     * which ends at 2000; the forward scan skips it and returns 3.
     */
    private int findFirstVisiblePage(IntPoint position) {
        int page = this.getCenterPage(null);
        if (this.isHorizontalScroll()) {
            int top = this.scrollPosition.y;
            while (true) {
                // Reaching page 0 means no earlier page lies wholly before the origin, so the
                // forward scan starts from page 1.
                if (page <= 0) {
                    page = 1;
                    break;
                }
                XYRect bounds = this.layoutPage(page, false);
                // This page ends at or before the origin, so the first visible page is this one or
                // a later one.
                if (bounds.y + bounds.height <= top) {
                    break;
                }
                page--;
            }
            for (; page <= this.pageCount; page++) {
                XYRect bounds = this.layoutPage(page, false);
                if (bounds.y + bounds.height > top) {
                    return page;
                }
            }
            // Reached when no page extends past the origin, for example when the scroll position
            // lies beyond the content.
            return 1;
        }
        // The same two-way search along x, for side-by-side pages.
        int left = this.scrollPosition.x;
        while (true) {
            if (page <= 0) {
                page = 1;
                break;
            }
            XYRect bounds = this.layoutPage(page, false);
            if (bounds.x + bounds.width <= left) {
                break;
            }
            page--;
        }
        for (; page <= this.pageCount; page++) {
            XYRect bounds = this.layoutPage(page, false);
            if (bounds.x + bounds.width > left) {
                return page;
            }
        }
        return 1;
    }

    // Zoom that fits the tallest page into the view height
    public final int getFitHeightScale() {
        try {
            // Ten pixels plus the inset are kept free. A zero maxPageHeight or baseZoom makes a
            // division throw, which the catch below handles.
            int available = this.viewHeight - 10 - this.viewInset;
            // Zoom times 100 that makes the tallest page fill the available height.
            int scale = this.dpiY * available * 100 / this.maxPageHeight;
            // If the widest page would be wider than the view at that zoom, the inset is taken off
            // a second time and the zoom recomputed. Multiplying by 100 and dividing by baseZoom
            // gives the factor. Example: viewHeight 1610, inset 0, maxPageHeight 3300, dpiY 300
            // gives 300*1600*100/3300 = 14545. With baseZoom 100 the result is 14545, which
            // getScaleForMode turns back into zoom 145.
            return (this.maxPageWidth * scale / (this.dpiY * 100) > this.viewWidth
                    ? (available - this.viewInset) * this.dpiY * 100 / this.maxPageHeight
                    : scale) * 100 / this.baseZoom;
        } catch (ArithmeticException e) {
            // 10000 maps back to baseZoom in getScaleForMode, so a failed computation keeps the
            // base zoom.
            return 10000;
        }
    }

    // Zoom that fits the largest page into the view
    public final int getFitPageScale() {
        try {
            // The smaller of the width fit and the height fit for the largest page. Example: view
            // 1090 by 1610, inset 0, largest page 2550 by 3300 units at 300 dpi. Width gives
            // 1080*300*100/2550 = 12705 and height gives 14545. With baseZoom 100 the result is
            // 12705, a zoom of 127 that draws the page 1079 pixels wide.
            return Math.min((this.viewWidth - 10 - this.viewInset) * this.dpiX * 100 / this.maxPageWidth,
                    (this.viewHeight - 10 - this.viewInset) * this.dpiY * 100 / this.maxPageHeight) * 100 / this.baseZoom;
        } catch (ArithmeticException e) {
            // Same fallback as the other fit methods when a divisor is zero.
            return 10000;
        }
    }

    // Zoom that fits the largest page into the screen in portrait orientation
    public final int getFitScreenScale() {
        try {
            // Uses the screen's short side against widths and its long side against heights, so
            // the result does not change when the device turns.
            int shortSide = Math.min(this.screenWidth, this.screenHeight);
            int longSide = Math.max(this.screenWidth, this.screenHeight);
            return Math.min((shortSide - 10 - this.viewInset) * this.dpiX * 100 / this.maxPageWidth,
                    (longSide - 10 - this.viewInset) * this.dpiY * 100 / this.maxPageHeight) * 100 / this.baseZoom;
        } catch (ArithmeticException e) {
            return 10000;
        }
    }

    // Zoom that fits the widest page into the view width
    public final int getFitWidthScale() {
        try {
            // Width counterpart of getFitHeightScale. Ten pixels plus the inset are kept free, and
            // the inset is subtracted again when the tallest page would then be taller than the
            // view.
            int available = this.viewWidth - 10 - this.viewInset;
            int scale = this.dpiX * available * 100 / this.maxPageWidth;
            return (this.maxPageHeight * scale / (this.dpiX * 100) > this.viewHeight
                    ? (available - this.viewInset) * this.dpiX * 100 / this.maxPageWidth
                    : scale) * 100 / this.baseZoom;
        } catch (ArithmeticException e) {
            return 10000;
        }
    }

    /**
     * Modes 0 to 3 are replaced by the fit-page, fit-width, fit-height and fit-screen factors. Any
     * other value is taken as a factor already, in units where 10000 is baseZoom. Example with
     * baseZoom 100: mode 2500 gives 100*2500/10000 = 25, and mode 0 with a fit-page factor of
     * 12705 gives 127.
     */
    public int getScaleForMode(int mode) {
        if (mode == 0) {
            mode = this.getFitPageScale();
        } else if (mode == 1) {
            mode = this.getFitWidthScale();
        } else if (mode == 2) {
            mode = this.getFitHeightScale();
        } else if (mode == 3) {
            mode = this.getFitScreenScale();
        }
        return this.baseZoom * mode / 10000;
    }

    // Zoom that fits the given page into the view
    public final int getPageFitScale(int pageNumber) {
        // forceReload true measures the page through the document if it is not cached, so the fit
        // uses its real size rather than the first page's.
        XYRect bounds = this.getPageBounds(pageNumber, true);
        try {
            // Same computation as getFitPageScale, with this page's size in place of the maxima. A
            // zero width or height ends in the 10000 fallback.
            return Math.min((this.viewWidth - 10 - this.viewInset) * this.dpiX * 100 / bounds.width,
                    (this.viewHeight - 10 - this.viewInset) * this.dpiY * 100 / bounds.height) * 100 / this.baseZoom;
        } catch (ArithmeticException e) {
            return 10000;
        }
    }

    // Zoom that fits the given page into the view width
    public final int getPageFitWidthScale(int pageNumber) {
        // Same as getFitWidthScale, with this page's measured size in place of the extremes.
        XYRect bounds = this.getPageBounds(pageNumber, true);
        try {
            int available = this.viewWidth - 10 - this.viewInset;
            int scale = this.dpiX * available * 100 / bounds.width;
            return (bounds.height * scale / (this.dpiX * 100) > this.viewHeight
                    ? (available - this.viewInset) * this.dpiX * 100 / bounds.width
                    : scale) * 100 / this.baseZoom;
        } catch (ArithmeticException e) {
            return 10000;
        }
    }

    // Start of the last reflow region that lies before the given position
    public final IntPoint findPreviousRegion(IntPoint position) {
        // Layer 1 holds the current page's reflow regions, built by layoutReflow.
        Vector<HitRegion> layout = this.regionsByLayer.get(1);
        IntPoint previous = null;
        if (layout != null && layout.size() > 0) {
            // Steps from the current page's start through findNextRegion, one screen at a time,
            // keeping the last start that lies before the given position on the scrolling axis.
            // The result is null when there are no regions or the page start is already at or past
            // the position.
            IntPoint current = this.getPageScrollPosition();
            if (this.isHorizontalScroll()) {
                IntPoint next;
                // The walk also ends when findNextRegion returns null after the last screen.
                for (; current != null && current.y < position.y; current = next) {
                    next = this.findNextRegion(current);
                    previous = current;
                }
            } else {
                IntPoint next;
                for (; current != null && current.x < position.x; current = next) {
                    next = this.findNextRegion(current);
                    previous = current;
                }
            }
        }
        return previous;
    }

    // Update margins based on current layout state and flags
    public void updateMargins() {
        // Outside reflow, margins depend on the scrolling mode and fit direction; in reflow they
        // shrink to 0 or 5.
        if (!this.isTransitioning) {
            if (this.isContinuousScroll()) {
                // The zoom used is the smaller of the fit-page zoom and a quarter of baseZoom,
                // since getScaleForMode(2500) returns baseZoom*2500/10000.
                int fit = Math.min(this.getScaleForMode(0), this.getScaleForMode(2500));
                if (this.isFitWidth()) {
                    // Centres the narrowest page at that zoom, with at least 40 pixels on each
                    // side. Example: viewWidth 1080, minPageWidth 2550, zoom 25, dpiX 300 give a
                    // width of 212 and a margin of (1080-212)/2 = 434.
                    int w = this.minPageWidth * fit / this.dpiX;
                    this.horizontalMargin = (this.viewWidth - w) / 2;
                    this.horizontalMargin = Math.max(this.horizontalMargin, 40);
                    this.verticalMargin = 5;
                } else {
                    int h = this.minPageHeight * fit / this.dpiY;
                    // Same centring along the height, with 4 extra pixels, for the other fit
                    // direction.
                    this.verticalMargin = (this.viewHeight - h) / 2 + 4;
                    this.verticalMargin = Math.max(this.verticalMargin, 40);
                    this.horizontalMargin = 5;
                }
            } else {
                this.verticalMargin = 5;
                this.horizontalMargin = 5;
            }
        } else {
            // Reflow: no horizontal margin; the vertical margin is 0 in continuous mode and 5
            // otherwise.
            this.horizontalMargin = 0;
            if (this.isContinuousScroll()) {
                this.verticalMargin = 0;
            } else {
                this.verticalMargin = 5;
            }
        }
        // Applies after either branch: with no background colour and no drawable there is no
        // vertical margin, and hasMargins then depends on horizontalMargin alone.
        if (this.backgroundColor == 0 && this.background == null) {
            this.verticalMargin = 0;
        }
    }

    // Determine whether a page should be drawn in the current view state
    private boolean shouldDrawPage(int page) {
        // Without a RenderConfig instance, every page passes in reflow and two-page mode.
        RenderConfig config = RenderConfig.instance;
        // In reflow and two-page mode, pages other than the current one are drawn unless the
        // configuration limits drawing to the current page; in other modes only the current page
        // is drawn. A false result makes draw fill the page with the placeholder colour and a
        // different border colour, and makes renderVisiblePages skip the page.
        if (this.isTransitioning) {
            if (config != null && config.reflowCurrentPageOnly() && page != this.currentPage) {
                return false;
            }
        } else if (this.isTwoPageMode()) {
            if (config != null && config.twoPageCurrentPageOnly() && page != this.currentPage) {
                return false;
            }
        } else if (page != this.currentPage) {
            return false;
        }
        return true;
    }

    // Zoom that fits a page of the given size into the view
    public final int getFitScale(int pageWidth, int pageHeight) {
        // Runs the fit-width and fit-height computations for the given page size and returns the
        // smaller, each converted to the factor where 10000 is baseZoom.
        try {
            int width = this.viewWidth;
            int inset = this.viewInset;
            int availableWidth = width - 10 - inset;
            int scaleX = this.dpiX * availableWidth * 100 / pageWidth;
            int height = this.viewHeight;
            // Width fit; the inset is subtracted again when the page would then be taller than the
            // view.
            int fitWidth = pageHeight * scaleX / (this.dpiX * 100) > height
                    ? (availableWidth - inset) * this.dpiX * 100 / pageWidth : scaleX;
            int availableHeight = height - 10 - inset;
            int scaleY = this.dpiY * availableHeight * 100 / pageHeight;
            // Height fit; the inset is subtracted again when the page would then be wider than the
            // view. Example: view 1090 by 1610, inset 0, page 2550 by 3300 at 300 dpi. The width
            // fit of 12705 makes the page 1397 high, which fits. The height fit of 14545 makes it
            // 1236 wide, too wide, so it is recomputed (still 14545 with inset 0). The minimum,
            // 12705, is then scaled by 100/baseZoom.
            int fitHeight = pageWidth * scaleY / (this.dpiY * 100) > width
                    ? (availableHeight - inset) * this.dpiY * 100 / pageHeight : scaleY;
            return Math.min(fitWidth * 100 / this.baseZoom, fitHeight * 100 / this.baseZoom);
        } catch (ArithmeticException e) {
            return 10000;
        }
    }

    // Start of the first reflow region that lies beyond the view from the given position
    public final IntPoint findNextRegion(IntPoint position) {
        // Returns null when the current page has no reflow regions or none of them reaches past
        // the view.
        Vector<HitRegion> layout = this.regionsByLayer.get(1);
        if (layout != null && layout.size() > 0) {
            // Reflow regions are relative to the page, so the current page's layout position is
            // added before comparing them with scroll coordinates.
            XYRect pageRect = this.layoutPage(this.currentPage, false);
            if (this.isHorizontalScroll()) {
                int top = position.y;
                int height = this.viewHeight;
                // Regions are scanned in layout order; the first one whose bottom lies below the
                // bottom of a view placed at the given position is chosen.
                for (int i = 0, size = layout.size(); i < size; i++) {
                    HitRegion region = layout.elementAt(i);
                    if (region.bottom + pageRect.y > top + height) {
                        // The returned start sits two pageGap units (10 pixels with the default 5)
                        // above that region's top, at the page's x.
                        return new IntPoint(pageRect.x, region.top + pageRect.y - this.pageGap * 2);
                    }
                }
            } else {
                int left = position.x;
                int width = this.viewWidth;
                for (int i = 0, size = layout.size(); i < size; i++) {
                    int regionLeft = layout.elementAt(i).left;
                    // Side by side, the region's left edge (not its right) is compared with the
                    // view's right edge, and the start is one pageGap to its left.
                    if (regionLeft + pageRect.x > left + width) {
                        return new IntPoint(regionLeft + pageRect.x - this.pageGap, pageRect.y);
                    }
                }
            }
        }
        // getLastPosition relies on this null to stop stepping.
        return null;
    }

    // Page under a point given in view coordinates
    public final int findPageAt(IntPoint position) {
        // Converts the view point to layout coordinates and, from the first visible page on,
        // returns the first page whose extent, widened by the margin on both sides, contains it;
        // returns 1 when no page does.
        int page = this.findFirstVisiblePage(null);
        if (this.isHorizontalScroll()) {
            int y = position.y + this.scrollPosition.y;
            for (; page <= this.pageCount; page++) {
                XYRect bounds = this.layoutPage(page, false);
                if (y >= bounds.y - this.verticalMargin && y <= bounds.y + bounds.height + this.verticalMargin) {
                    return page;
                }
            }
        } else {
            int x = position.x + this.scrollPosition.x;
            for (; page <= this.pageCount; page++) {
                XYRect bounds = this.layoutPage(page, false);
                if (x >= bounds.x - this.horizontalMargin && x <= bounds.x + bounds.width + this.horizontalMargin) {
                    return page;
                }
            }
        }
        return 1;
    }

    // Set background color
    public final void setBackgroundColor(int color) {
        // Margins depend on whether a background colour is set, so they are recomputed here.
        this.backgroundColor = color;
        this.updateMargins();
    }

    // Last page that still starts inside the view
    private int findLastPageInView(int fromPage, IntPoint position) {
        // Advances from fromPage while the next page starts before the far edge of the view, so
        // the result is the last page beginning inside it. fromPage itself is returned when the
        // next page starts beyond the view or fromPage is the last page.
        if (this.isHorizontalScroll()) {
            int top = this.scrollPosition.y;
            int height = this.viewHeight;
            int next = fromPage + 1;
            while (next <= this.pageCount && this.layoutPage(next, false).y < top + height) {
                fromPage = next++;
            }
        } else {
            int left = this.scrollPosition.x;
            int width = this.viewWidth;
            int next = fromPage + 1;
            while (next <= this.pageCount && this.layoutPage(next, false).x < left + width) {
                fromPage = next++;
            }
        }
        return fromPage;
    }

    // Page size with caching; measured pages also shift the offsets of the pages after them
    public final XYRect getPageBounds(int page, boolean forceReload) {
        // Cached entries hold measured sizes, plus the offsets later measurements give them.
        XYRect cached = this.pageBounds[page];
        if (cached != null) {
            return cached;
        }
        XYRect result = new XYRect();
        // Measures at the renderer's dpi. For 90 and 270 degree rotation, width and height are
        // swapped so the bounds follow the turned page.
        if (forceReload) {
            IntPair size = this.document.createPageSize(page, this.dpiX, this.dpiY);
            int w = result.width = size.first;
            int h = result.height = size.second;
            if (this.rotation == 90 || this.rotation == 270) {
                result.width = h;
                result.height = w;
            }
            // Only measured sizes are cached; the placeholder below is rebuilt on each call.
            this.pageBounds[page] = result;
        } else {
            // A page not yet measured borrows the first page's size.
            result.width = this.defaultPageWidth;
            result.height = this.defaultPageHeight;
        }
        if (this.isHorizontalScroll()) {
            // For page 1 this reads slot 0, which stays null unless page 0 was measured; the loop
            // below then has no iterations and the page starts at 0.
            XYRect prev = this.pageBounds[page - 1];
            if (prev != null) {
                result.y = prev.y + prev.height;
            } else {
                // Without a measured previous page, the offset is summed from page 1: a measured
                // page restarts the sum at its own end, and an unmeasured one adds the default
                // height. Example: default height 3000 and only page 1 measured, 3300 high; page 4
                // starts at 3300 + 3000 + 3000 = 9300.
                for (int i = 1; i < page; i++) {
                    XYRect other = this.pageBounds[i];
                    if (other != null) {
                        result.y = other.y + other.height;
                    } else {
                        result.y += this.defaultPageHeight;
                    }
                }
            }
            // A height different from the default moves each measured later page so it follows the
            // page before it. Example: default 3300, page 2 measured 2475 high at y 3300; a
            // measured page 3 moves to 5775, and page 4 to 5775 plus page 3's height.
            if (result.height != this.defaultPageHeight) {
                int y = result.y + result.height;
                for (int i = page + 1; i < this.pageBounds.length; i++) {
                    XYRect next = this.pageBounds[i];
                    int h;
                    if (next != null) {
                        next.y = y;
                        h = next.height;
                    } else {
                        h = this.defaultPageHeight;
                    }
                    y += h;
                }
            }
        } else {
            // The same offset bookkeeping along x, for side-by-side layout.
            XYRect prev = this.pageBounds[page - 1];
            if (prev != null) {
                result.x = prev.x + prev.width;
            } else {
                for (int i = 1; i < page; i++) {
                    XYRect other = this.pageBounds[i];
                    if (other != null) {
                        result.x = other.x + other.width;
                    } else {
                        result.x += this.defaultPageWidth;
                    }
                }
            }
            if (result.width != this.defaultPageWidth) {
                int x = result.x + result.width;
                for (int i = page + 1; i < this.pageBounds.length; i++) {
                    XYRect next = this.pageBounds[i];
                    int w;
                    if (next != null) {
                        next.x = x;
                        w = next.width;
                    } else {
                        w = this.defaultPageWidth;
                    }
                    x += w;
                }
            }
        }
        // A page of the default size that lies inside the known extremes changes nothing else, so
        // it returns without touching the scroll range or the margins.
        int width = result.width;
        if (width == this.defaultPageWidth) {
            int height = result.height;
            if (height == this.defaultPageHeight && width >= this.minPageWidth && width <= this.maxPageWidth
                    && height >= this.minPageHeight && height <= this.maxPageHeight) {
                return result;
            }
        }
        // Otherwise the cached scroll range is stale and the extremes widen. Margins are
        // recomputed only when a minimum shrinks, since updateMargins centres the smallest page.
        this.resetScrollRange();
        if (result.width < this.minPageWidth) {
            this.minPageWidth = result.width;
            this.updateMargins();
        } else if (result.width > this.maxPageWidth) {
            this.maxPageWidth = result.width;
        }
        if (result.height < this.minPageHeight) {
            this.minPageHeight = result.height;
            this.updateMargins();
        } else if (result.height > this.maxPageHeight) {
            this.maxPageHeight = result.height;
        }
        return result;
    }

    // Ensure back buffer is large enough for given view size; recreate if needed
    public final void ensureBitmapSize(int width, int height) {
        // The bitmap is square, with the larger requested side, so either orientation fits. It
        // only grows, and a null bitmap is left as it is.
        int dim = Math.max(width, height);
        Bitmap bitmap = this.backBitmap;
        if (bitmap != null && (bitmap.getWidth() < dim || this.backBitmap.getHeight() < dim)) {
            // Cancels a pending render and marks the whole view dirty before the bitmap is
            // replaced, since the new bitmap starts without page content.
            this.reset(true);
            this.backBitmap.recycle();
            this.backBitmap = Bitmap.createBitmap(dim, dim, Bitmap.Config.RGB_565);
            this.backCanvas.setBitmap(this.backBitmap);
        }
    }

    // Page at the center of the view for the given (or current) scroll position
    public final int getCenterPage(IntPoint position) {
        // Without a position, the current scroll origin is used. The result is 1 near the start,
        // pageCount near the end, and otherwise the page whose extent, widened by half a margin on
        // each side, contains the view's centre line.
        boolean horizontal = this.isHorizontalScroll();
        int page = 1;
        if (horizontal) {
            int top = (position == null ? this.scrollPosition : position).y;
            // A scroll at or before the first margin counts as page 1.
            if (top <= this.verticalMargin) {
                return 1;
            }
            int maxY = this.getMaxScroll().y;
            int height = this.viewHeight;
            int margin = this.verticalMargin;
            // Within one view plus a margin of the maximum scroll, the last page is the centre
            // page.
            if (top >= maxY - height - margin) {
                return this.pageCount;
            }
            int center = height / 2 + top;
            int halfMargin = margin / 2;
            // Searches back from currentPage for a page ending before the view's top and starts
            // the forward scan there; if none is found, the scan starts at page 1. Example: view
            // 1000 high, top 2500, margin 0, pages 1000 high at y 0, 1000 and 2000. The scan
            // starts at page 2, and the centre 3000 falls inside page 3's 2000–3000 extent.
            for (int p = this.currentPage; p > 0; p--) {
                XYRect bounds = this.layoutPage(p, false);
                if (bounds.y + bounds.height + halfMargin <= top) {
                    page = p;
                    break;
                }
            }
            for (; page <= this.pageCount; page++) {
                XYRect bounds = this.layoutPage(page, false);
                if (center >= bounds.y - halfMargin && center <= bounds.y + bounds.height + halfMargin) {
                    return page;
                }
            }
        } else {
            int left = (position == null ? this.scrollPosition : position).x;
            if (left <= this.horizontalMargin) {
                return 1;
            }
            int maxX = this.getMaxScroll().x;
            int width = this.viewWidth;
            int margin = this.horizontalMargin;
            if (left >= maxX - width - margin) {
                return this.pageCount;
            }
            int center = width / 2 + left;
            int halfMargin = margin / 2;
            for (int p = this.currentPage; p > 0; p--) {
                XYRect bounds = this.layoutPage(p, false);
                if (bounds.x + bounds.width + halfMargin <= left) {
                    page = p;
                    break;
                }
            }
            for (; page <= this.pageCount; page++) {
                XYRect bounds = this.layoutPage(page, false);
                if (center >= bounds.x - halfMargin && center <= bounds.x + bounds.width + halfMargin) {
                    return page;
                }
            }
        }
        // Reached when no page contains the centre; the current page is kept.
        return this.currentPage;
    }

    // Set viewport dimensions
    public final void setViewSize(int width, int height) {
        // Only stores the size; margins, the scroll range and the dirty regions are not recomputed
        // here.
        this.viewWidth = width;
        this.viewHeight = height;
    }

    // Fill the pages around the center page with the shadow color
    private void drawShadow(Canvas canvas) {
        // Uses the same five-page window around the centre page that draw measures.
        if (this.shadowColor != 0) {
            int centerPage = this.getCenterPage(null);
            int page = Math.max(1, centerPage - 2);
            int last = Math.min(this.pageCount, centerPage + 2);
            Path path = new Path();
            for (; page <= last; page++) {
                // Each rectangle grows by one pixel right and down so it also covers the border
                // lines that draw paints on those edges.
                RectF bounds = this.layoutPage(page, false).toRectF();
                bounds.right += 1.0F;
                bounds.bottom += 1.0F;
                path.addRect(bounds, Path.Direction.CW);
            }
            // Shifts the path from layout coordinates into view coordinates.
            path.offset(-this.scrollPosition.x, -this.scrollPosition.y);
            Paint shadowPaint = new Paint();
            shadowPaint.setStyle(Paint.Style.FILL);
            shadowPaint.setColor(this.shadowColor);
            // Painted on the target after the back bitmap, so it lies over the page areas with
            // shadowColor's own alpha.
            canvas.drawPath(path, shadowPaint);
        }
    }

    // Compute layout bounds for a page at current zoom, scroll, and layout mode
    public final XYRect layoutPage(int pageNumber, boolean forceReload) {
        // Returns a new rectangle in layout pixels on each call, so callers can change it without
        // affecting the layout.
        XYRect bounds = new XYRect();
        int left;
        // Reflow layout: each page is first placed as if every page were one view long, then the
        // extra length of the reflowed neighbours before it is added.
        if (this.isTransitioning) {
            if (this.isHorizontalScroll()) {
                bounds.width = this.viewWidth;
                // An extent of zero or less means that neighbour has no reflow layout, and it
                // counts as one view height.
                int[] heights = this.neighborHeights;
                int prevHeight = heights[0];
                if (prevHeight <= 0) {
                    prevHeight = this.viewHeight;
                }
                int currentHeight = heights[1];
                if (currentHeight <= 0) {
                    currentHeight = this.viewHeight;
                }
                int nextHeight = heights[2];
                if (nextHeight <= 0) {
                    nextHeight = this.viewHeight;
                }
                int current = this.currentPage;
                if (pageNumber == current) {
                    bounds.height = currentHeight;
                } else if (pageNumber == current - 1) {
                    bounds.height = prevHeight;
                } else if (pageNumber == current + 1) {
                    bounds.height = nextHeight;
                } else {
                    bounds.height = this.viewHeight;
                }
                bounds.x = 0;
                int margin = this.verticalMargin;
                int height = this.viewHeight;
                // The base start assumes every earlier page is one view height plus a margin.
                int top = bounds.y = (pageNumber - 1) * (height + margin) + margin;
                int extra;
                // Adds the extra length of each reflowed neighbour lying before this page.
                // Example: viewHeight 1000, margin 0, current page 5, extents 1500, 2600 and 1200.
                // Page 4 stays at 3000, page 5 starts at 4000 + 500 = 4500, page 6 at 5000 + 2100
                // = 7100, and page 7 at 6000 + 2300 = 8300; each starts right after the one
                // before.
                if (pageNumber > current + 1) {
                    extra = nextHeight - height + (currentHeight - height + (prevHeight - height));
                } else if (pageNumber > current) {
                    extra = currentHeight - height + (prevHeight - height);
                } else {
                    // Pages up to the previous one have no reflowed neighbour before them, so the
                    // base position stands.
                    if (pageNumber <= current - 1) {
                        return bounds;
                    }
                    extra = prevHeight - height;
                }
                bounds.y = top + extra;
                return bounds;
            }
            // Side by side, only the current page has its own width. Earlier pages keep the base
            // position, and later ones move by the current page's extra width.
            bounds.height = this.viewHeight;
            int currentWidth = this.neighborHeights[1];
            if (currentWidth <= 0) {
                currentWidth = this.viewWidth;
            }
            int current = this.currentPage;
            if (pageNumber == current) {
                bounds.width = currentWidth;
            } else {
                bounds.width = this.viewWidth;
            }
            int margin = this.horizontalMargin;
            int width = this.viewWidth;
            int pageLeft = bounds.x = (pageNumber - 1) * (width + margin) + margin;
            bounds.y = 0;
            if (pageNumber <= current) {
                return bounds;
            }
            // Falls through to the shared assignment at the end of the method.
            left = currentWidth - width + pageLeft;
        } else {
            // Normal layout scales the measured or placeholder page size by the zoom.
            XYRect pb = this.getPageBounds(pageNumber, forceReload);
            int zoom;
            int zoomHeight;
            boolean singleFit;
            // With single-page fit, pages other than the current one use the default fit-page
            // scale on both axes, while the current page keeps zoomWidth and zoomHeight.
            if (this.isSinglePageFit()) {
                zoom = this.getDefaultScale();
                zoomHeight = zoom;
                singleFit = true;
            } else {
                zoom = this.zoomWidth;
                zoomHeight = this.zoomHeight;
                singleFit = false;
            }
            int scaledHeight;
            if (pageNumber == this.currentPage) {
                // The current page uses zoomWidth and zoomHeight whatever the mode. Example: page
                // 2550 by 3300 units, zoom 127, dpi 300: 1079 by 1397 pixels.
                bounds.width = pb.width * this.zoomWidth / this.dpiX;
                scaledHeight = pb.height * this.zoomHeight;
            } else {
                bounds.width = pb.width * zoom / this.dpiX;
                scaledHeight = pb.height * zoomHeight;
            }
            bounds.height = scaledHeight / this.dpiY;
            // Side by side, x is one horizontal margin per page number plus the page's unzoomed x
            // offset scaled by the zoom; the product is computed in long. Example: offset 5100
            // units, zoom 127, margin 5, page 3: 15 + 2159 = 2174.
            if (!this.isHorizontalScroll()) {
                int offset = (int) ((long) pb.x * zoom / this.dpiX);
                bounds.x = this.horizontalMargin * pageNumber + offset;
                // With single fit, the page is centred in the view height but kept at or below the
                // margin. Otherwise y is the larger of two values: the page centred within the
                // tallest page's height below the margin, or the page centred in the view.
                bounds.y = singleFit
                        ? Math.max(this.verticalMargin, (this.viewHeight - this.viewInset - bounds.height) / 2)
                        : Math.max((this.maxPageHeight - pb.height) / 2 * zoomHeight / this.dpiY + this.verticalMargin,
                                (this.viewHeight - this.viewInset - bounds.height) / 2);
                if (singleFit) {
                    int current = this.currentPage;
                    if (current > 0) {
                        if (pageNumber > current) {
                            // pages after the current one move by the current page's extra zoomed width
                            XYRect currentBounds = this.getPageBounds(current, forceReload);
                            int currentWidth = currentBounds.width;
                            // Example: a current page 2550 units wide with zoomWidth 200 and
                            // default zoom 127 at dpi 300 moves later pages 1700 - 1079 = 621
                            // pixels right.
                            bounds.x = this.zoomWidth * currentWidth / this.dpiX - currentWidth * zoom / this.dpiX + bounds.x;
                        }
                        if (pageNumber != this.currentPage) {
                            // Pages other than the current one get the scroll y added, so once
                            // drawing subtracts scrollPosition they stay at the same height on
                            // screen as the view scrolls.
                            bounds.y += this.scrollPosition.y;
                        }
                        return bounds;
                    }
                }
                return bounds;
            }
            // Stacked layout: x follows layoutMode.
            int mode = this.layoutMode;
            int pageLeft;
            if (mode == 1) {
                pageLeft = this.horizontalMargin;
            } else {
                int first;
                int second;
                if (mode == 2) {
                    // Mode 2: the page is centred within the widest page's width after the margin,
                    // or centred in the view, whichever is further right.
                    first = (this.maxPageWidth - pb.width) / 2 * zoom / this.dpiX + this.horizontalMargin;
                    second = (this.viewWidth - this.viewInset - bounds.width) / 2;
                } else {
                    // Other modes: right-aligned against the view edge, but not left of the
                    // margin.
                    first = this.horizontalMargin;
                    second = this.viewWidth - this.viewInset - bounds.width - first;
                }
                pageLeft = Math.max(first, second);
            }
            bounds.x = pageLeft;
            // y is one vertical margin per page number plus the page's unzoomed y offset scaled by
            // the zoom.
            int offset = (int) ((long) pb.y * zoom / this.dpiX);
            bounds.y = pageNumber * this.verticalMargin + offset;
            // The centring below applies only in continuous mode or to a one-page document.
            if (!this.isContinuousScroll() && this.pageCount != 1) {
                return bounds;
            }
            int height = bounds.height;
            int margin = this.verticalMargin;
            int viewHeight = this.viewHeight;
            // A page that fills the view height together with two margins is not centred.
            if (margin * 2 + height >= viewHeight) {
                return bounds;
            }
            // Moves the page down by half the leftover space. Example: viewHeight 1600, height
            // 1000, margin 5 add (1600 - 1010)/2 = 295.
            bounds.y = (viewHeight - (margin * 2 + height)) / 2 + bounds.y;
            if (this.pageCount != 1) {
                return bounds;
            }
            int width = bounds.width;
            // A single page that, with two margins, is narrower than the view is also centred
            // horizontally when layoutMode is 2.
            if (this.horizontalMargin * 2 + width >= this.viewWidth || this.layoutMode != 2) {
                return bounds;
            }
            left = (this.viewWidth - width) / 2;
        }
        // Shared end of the side-by-side reflow branch and the single-page centring.
        bounds.x = left;
        return bounds;
    }

    // Reflow the previous, current and next page as text into columns of the given size
    public final void layoutReflow(int zoom, int page, int width, int height, boolean relayout, boolean immediate) {
        // Switches to reflow and makes page the current page. zoom is a factor where 10000 is
        // baseZoom, so baseZoom 100 and zoom 15000 give zoomWidth 150.
        this.isTransitioning = true;
        this.currentPage = page;
        this.zoomWidth = this.zoomHeight = this.baseZoom * zoom / 10000;
        // The reflow margins apply to the layout computed below.
        this.updateMargins();
        // Without relayout the three neighbours are forgotten. With zero extents the region loop
        // below builds nothing, and layoutPage treats those pages as one view long.
        if (!relayout) {
            for (int i = 0; i < 3; i++) {
                this.neighborHeights[i] = 0;
            }
            for (int i = 0; i < 3; i++) {
                this.regionsByLayer.remove(Integer.valueOf(i));
            }
        } else {
            // Slot 0 is the previous page, slot 1 the page itself and slot 2 the next page. Pages
            // outside 1..pageCount are skipped, and their slot is not written here.
            int firstPage = page - 1;
            for (int neighbor = 0; neighbor < 3; neighbor++) {
                int pageIndex = firstPage + neighbor;
                if (pageIndex > 0 && pageIndex <= this.pageCount) {
                    int[] heights = this.neighborHeights;
                    PdfPageRenderer doc = this.document;
                    int gap = this.pageGap;
                    int scale = this.zoomWidth;
                    int dpi = this.dpiX;
                    int base = this.baseZoom;
                    int mode = this.flags;
                    // A page without a block page gets an extent of 0.
                    BlockPage blockPage = doc.reflower.getBlockPage(pageIndex);
                    int extent;
                    if (blockPage != null) {
                        // The column size is the page less a pageGap border on every side.
                        int columnWidth = width - gap * 2;
                        int columnHeight = height - gap * 2;
                        // The pen starts one pixel beyond the column's right edge, so the first
                        // line cannot continue a line in progress.
                        int penX = gap + columnWidth + 1;
                        // Vertical space added before blocks: a tenth of the zoom, 15 pixels at
                        // zoom 150.
                        int paragraphGap = scale / 10;
                        // The layouts of this page are rebuilt from scratch on each reflow.
                        blockPage.layouts = new Vector<>(50, 25);
                        // These are the same flag bits isFitWidth and isContinuousScroll test. An
                        // overflowing column moves one width right when flowRight is set,
                        // otherwise one height down when paged is set, and otherwise keeps growing
                        // downward.
                        boolean flowRight = (mode & 0x10000) == 65536;
                        boolean paged = (mode & 2) == 2;
                        Enumeration<ContentBlock> blocks = blockPage.blocks.elements();
                        // cursorY is the bottom of the last placed line; columnLeft and columnTop
                        // are the origin of the current column.
                        int cursorY = gap;
                        int columnLeft = cursorY;
                        int columnTop = columnLeft;
                        ContentBlock previous = null;
                        boolean useSpanGaps = true;
                        int baseline = 0;
                        while (blocks.hasMoreElements()) {
                            ContentBlock block = blocks.nextElement();
                            int angle = block.angle;
                            // Text counts as horizontal for angles up to 45 degrees or from 315
                            // degrees with direction 0, and as vertical at exactly 90 degrees with
                            // direction 1.
                            boolean horizontalText = !(angle > 45 && angle < 315 || block.direction != 0);
                            boolean verticalText = angle == 90 && block.direction == 1;
                            int type = block.type;
                            // Text blocks are laid out in two passes: the first turns each span
                            // into a TextLine of sized glyph slots, the second breaks those lines
                            // into the column.
                            if (type == 1 && (horizontalText || verticalText)) {
                                Vector<TextLine> lines = new Vector<>(20);
                                Enumeration<Object> runs = block.items.elements();
                                RenderParams font = null;
                                com.fenvidor.android.pdf.render.TextRun element = null;
                                TextLine line = null;
                                int sourceSize = 0;
                                int wordGap = 0;
                                int targetSize = 0;
                                while (runs.hasMoreElements()) {
                                    // Each item of a text block is a blocker TextRun whose spans
                                    // are chained through nextSpan.
                                    TextSpan span = ((TextRun) runs.nextElement()).firstSpan;
                                    boolean hyphenJoin = false;
                                    while (span != null) {
                                        boolean lastSpan = span.nextSpan == null;
                                        // A new TextLine starts for each span unless a trailing
                                        // hyphen joined the previous one; its height starts at the
                                        // last font size used.
                                        if (line == null) {
                                            line = new TextLine();
                                            lines.addElement(line);
                                            line.height = targetSize;
                                            line.spacing = 0;
                                        }
                                        Glyph glyph = span.firstGlyph;
                                        int wideCount = 0;
                                        for (; glyph != null; glyph = glyph.next) {
                                            // A hyphen that ends the last span of a run and
                                            // follows other text, on a page that is not reversed,
                                            // gets no slot and is marked with flag 0x40.
                                            // hyphenJoin then keeps the line open so the next
                                            // run's first span continues it.
                                            if (glyph.next == null && (glyph.ch == '-' && lastSpan
                                                    && (glyph.previous != null || span.prevSpan != null) && !blockPage.reversed)) {
                                                // a trailing hyphen joins the word with the next span
                                                glyph.flags |= 0x40;
                                                hyphenJoin = true;
                                            } else {
                                                GlyphSlot slot = new GlyphSlot();
                                                line.glyphs.addElement(slot);
                                                slot.glyph = glyph;
                                                char ch = glyph.ch;
                                                // Glyphs in the range U+3040 to U+FA6A are counted
                                                // as wide; the line breaker may split a line after
                                                // such a glyph.
                                                if (ch >= '\u3040' && ch <= '\ufa6a') {
                                                    wideCount++;
                                                }
                                                // Font data is recomputed only when the glyph's
                                                // style differs from the one in use.
                                                if (element == null || glyph.style.style != element.style) {
                                                    element = glyph.style;
                                                    PdfFont pdfFont = element.style.source;
                                                    boolean type3 = pdfFont.getFontType() == 5;
                                                    // Word gaps are measured from span positions when
                                                    // the font has glyph widths or is font type 5.
                                                    useSpanGaps = pdfFont.glyphWidths != null || type3;
                                                    // The source size in pixels at this zoom, at least 1
                                                    // because it is a divisor in the width scaling
                                                    // below.
                                                    sourceSize = Math.max(element.style.width * scale / dpi, 1);
                                                    if (!type3) {
                                                        // compress large font sizes into a readable range
                                                        targetSize = 8;
                                                        // Sizes are mapped into a narrower range, and a
                                                        // wider one when baseZoom exceeds 190. In the wider
                                                        // range 60 becomes 36, 30 becomes (30 - 20)/2 + 20 =
                                                        // 25, 12 stays 12 and 5 becomes 8. In the narrower
                                                        // range 40 becomes 27, 24 becomes 21 and 5 becomes
                                                        // 8.
                                                        if (base > 190) {
                                                            if (sourceSize > 52) {
                                                                targetSize = 36;
                                                            } else if (sourceSize <= 20) {
                                                                if (sourceSize >= 8) {
                                                                    targetSize = sourceSize;
                                                                }
                                                            } else {
                                                                targetSize = (sourceSize - 20) / 2 + 20;
                                                            }
                                                        } else if (sourceSize > 36) {
                                                            targetSize = 27;
                                                        } else if (sourceSize <= 18) {
                                                            if (sourceSize >= 8) {
                                                                targetSize = sourceSize;
                                                            }
                                                        } else {
                                                            targetSize = (sourceSize - 18) / 2 + 18;
                                                        }
                                                    } else {
                                                        // Type 5 fonts keep their size up to 50 pixels, with
                                                        // no lower bound.
                                                        targetSize = Math.min(sourceSize, 50);
                                                    }
                                                    // White text is drawn opaque black when the page
                                                    // ignores colours or the block itself is white.
                                                    int color = glyph.style.color & 0xffffff;
                                                    if (color == 16777215 && (blockPage.ignoreColors || (block.color & 0xffffff) == 16777215)) {
                                                        color = -16777216;
                                                    }
                                                    // Entries 0 and 3 are the x and y scales, and
                                                    // entries 1 and 2 the skews. A negative y scale on a
                                                    // font of type 5 is made positive and its sign kept
                                                    // in flip.
                                                    int[] matrix = element.style.params;
                                                    int scaleX = matrix[0];
                                                    int scaleY = matrix[3];
                                                    int flip;
                                                    if (type3 && scaleY < 0) {
                                                        scaleY = -scaleY;
                                                        flip = -1;
                                                    } else {
                                                        flip = 1;
                                                    }
                                                    // A scale that is not positive, or a skew larger
                                                    // than the opposite scale, is replaced by a plain
                                                    // 100 by 100 scale.
                                                    if (scaleX > 0 && scaleY > 0) {
                                                        int skew = matrix[1];
                                                        if ((skew != 0 || matrix[2] != 0)
                                                                && (Math.abs(skew) > scaleY || Math.abs(element.style.params[2]) > scaleX)) {
                                                            scaleX = 100;
                                                            scaleY = 100;
                                                        }
                                                    } else {
                                                        scaleX = 100;
                                                        scaleY = 100;
                                                    }
                                                    int signedScaleY = flip * scaleY;
                                                    // Fonts are shared through the block page's cache,
                                                    // keyed by a checksum of the same arguments used to
                                                    // build them.
                                                    int key = RenderParams.getChecksum(targetSize, color, true, false, 0, 0.0F, scaleX, 0, 0, signedScaleY, pdfFont);
                                                    font = blockPage.fontCache.get(key);
                                                    if (font == null) {
                                                        font = new RenderParams(targetSize, color, true, false, 0, 0.0F, scaleX, 0, 0, signedScaleY, 0,
                                                                pdfFont, key);
                                                        blockPage.fontCache.put(key, font);
                                                    }
                                                    // The default word gap is a third of the size, and
                                                    // the line height becomes the largest size among its
                                                    // fonts.
                                                    wordGap = targetSize / 3;
                                                    if (targetSize > line.height) {
                                                        line.height = targetSize;
                                                    }
                                                }
                                                slot.font = font;
                                                slot.size = targetSize;
                                                int end;
                                                int start;
                                                if (!horizontalText && !verticalText) {
                                                    int blockAngle = block.angle;
                                                    if (blockAngle < 135 || blockAngle > 225) {
                                                        end = glyph.bottom;
                                                        start = glyph.top;
                                                    } else {
                                                        end = glyph.right;
                                                        start = glyph.left;
                                                    }
                                                } else {
                                                    end = glyph.right;
                                                    start = glyph.left;
                                                }
                                                // The glyph's extent along the line, scaled to
                                                // pixels and then by the size mapping. Example: 60
                                                // units at zoom 150, dpi 300, source size 30 and
                                                // target 25: 60*150*25/(300*30) = 25 pixels.
                                                slot.width = end - start;
                                                slot.width = slot.width * scale * targetSize / (dpi * sourceSize);
                                                // type accumulates the line's total width and is
                                                // compared with the column width in the second pass.
                                                line.type += slot.width;
                                            }
                                        }
                                        // The gap after a span is the distance to the next span;
                                        // for the last span it is the distance from the previous
                                        // one, and a lone span gets half its size.
                                        if (useSpanGaps) {
                                            TextSpan other = span.nextSpan;
                                            int far;
                                            int near;
                                            int gapSize;
                                            if (other != null) {
                                                if (horizontalText) {
                                                    far = other.left;
                                                    near = span.right;
                                                } else if (verticalText) {
                                                    far = other.top;
                                                    near = span.bottom;
                                                } else {
                                                    int blockAngle = block.angle;
                                                    if (blockAngle < 135 || blockAngle > 225) {
                                                        if (other.top >= span.bottom) {
                                                            far = other.top;
                                                            near = span.bottom;
                                                        } else {
                                                            far = span.top;
                                                            near = other.bottom;
                                                        }
                                                    } else {
                                                        far = span.left;
                                                        near = other.right;
                                                    }
                                                }
                                                gapSize = far - near;
                                            } else {
                                                other = span.prevSpan;
                                                if (other == null) {
                                                    gapSize = targetSize / 2;
                                                } else {
                                                    if (!horizontalText) {
                                                        if (verticalText) {
                                                            far = span.top;
                                                            near = other.bottom;
                                                        } else {
                                                            int blockAngle = block.angle;
                                                            if (blockAngle >= 135 && blockAngle <= 225) {
                                                                far = other.left;
                                                                near = span.right;
                                                            } else if (span.top >= other.bottom) {
                                                                far = span.top;
                                                                near = other.bottom;
                                                            } else {
                                                                far = other.top;
                                                                near = span.bottom;
                                                            }
                                                        }
                                                    } else {
                                                        far = span.left;
                                                        near = other.right;
                                                    }
                                                    gapSize = far - near;
                                                }
                                            }
                                            // Scaled like the glyph widths and capped at the size;
                                            // a negative distance falls back to a third of the
                                            // size. Example: 20 units at zoom 150, dpi 300, sizes
                                            // 30 to 25: 20*150*25/9000 = 8 pixels.
                                            wordGap = gapSize * scale * targetSize / (dpi * sourceSize);
                                            if (wordGap > targetSize) {
                                                wordGap = targetSize;
                                            } else if (wordGap < 0) {
                                                wordGap = targetSize / 3;
                                            }
                                        }
                                        // The second pass adds this to the pen after the line's
                                        // glyphs, as the space between spans.
                                        line.spacing = wordGap;
                                        line.wideCount = wideCount;
                                        span = span.nextSpan;
                                        // The line stays open only after the last span of a run
                                        // that ended in a joined hyphen.
                                        if (span != null || !hyphenJoin) {
                                            line = null;
                                        }
                                    }
                                }
                                // Second pass: places lines into the column and splits those that
                                // do not fit; ignoreColors turns the layout colour into -1.
                                int layoutColor = blockPage.ignoreColors ? -1 : block.color;
                                PageLayout layout = new PageLayout(layoutColor, block.type);
                                int size = lines.size();
                                com.fenvidor.android.pdf.render.TextRun run = null;
                                LineBox box = null;
                                RenderParams runFont = null;
                                boolean underlining = false;
                                int underlineStart = 0;
                                int lineIndex = 0;
                                boolean firstLine = true;
                                TextLine pending;
                                // Loops while lines remain or a split-off remainder is pending.
                                for (TextLine current = null; lineIndex < size || current != null; current = pending) {
                                    if (current == null) {
                                        current = lines.elementAt(lineIndex);
                                        lineIndex++;
                                    }
                                    pending = null;
                                    int lineHeight = current.height;
                                    int spacing = current.spacing;
                                    boolean newLine;
                                    // A line that fits in the space left on the current line
                                    // continues it, except the block's first line, which starts a
                                    // new line and must also fit within a whole column.
                                    if ((!firstLine || current.type <= columnWidth)
                                            && current.type <= columnWidth - (penX - columnLeft)) {
                                        newLine = firstLine;
                                    } else {
                                        // A line wider than a whole column is split. A line after
                                        // the first that has wide glyphs, and whose first glyph
                                        // fits in the remaining space, is split and continued on
                                        // the current line.
                                        boolean split = current.type > columnWidth;
                                        if (!firstLine && current.wideCount > 0
                                                && current.glyphs.elementAt(0).width < columnWidth - (penX - columnLeft)) {
                                            newLine = false;
                                            split = true;
                                        } else {
                                            newLine = true;
                                        }
                                        if (split) {
                                            // break the line where it overflows, preferably after a wide character
                                            int count = current.glyphs.size();
                                            // Width already used on the line being filled.
                                            int used = newLine ? 0 : penX - columnLeft;
                                            int lastWide = -1;
                                            int cut = 0;
                                            int wideTaken = 0;
                                            for (; cut < count; cut++) {
                                                GlyphSlot slot = current.glyphs.elementAt(cut);
                                                int w = slot.width;
                                                // Stops before the glyph that would overflow but
                                                // keeps at least the first glyph, so each iteration
                                                // makes progress.
                                                if (used + w > columnWidth && cut > 0) {
                                                    break;
                                                }
                                                if (slot.glyph.ch >= '\u3040') {
                                                    wideTaken++;
                                                    lastWide = cut;
                                                }
                                                used += w;
                                            }
                                            // If a wide glyph was taken before the last fitting
                                            // one, the break moves to just after it, and a period
                                            // right after it stays on the line. Example: of ten
                                            // glyphs, seven fit and the last wide one is at index
                                            // 4; the cut moves to 5, or to 6 if glyph 5 is a
                                            // period.
                                            if (lastWide < cut - 1 && cut < count && lastWide > 0) {
                                                cut = lastWide + 1;
                                                if (current.glyphs.elementAt(cut).glyph.ch == '.') {
                                                    cut = lastWide + 2;
                                                }
                                            }
                                            // The rest becomes the pending line handled by the
                                            // next iteration, keeping the height and spacing.
                                            pending = new TextLine();
                                            pending.glyphs = new Vector<>(count - cut);
                                            pending.height = current.height;
                                            pending.spacing = current.spacing;
                                            pending.type = 0;
                                            pending.wideCount = current.wideCount - wideTaken;
                                            for (int k = cut; k < count; k++) {
                                                GlyphSlot slot = current.glyphs.elementAt(k);
                                                pending.glyphs.addElement(slot);
                                                pending.type += slot.width;
                                            }
                                            current.glyphs.setSize(cut);
                                        }
                                    }
                                    // Closing a line flushes the open run into a LineBox and adds
                                    // it to the layout. An underline in progress is drawn up to
                                    // the pen and continues from the column's left on the next
                                    // line.
                                    if (newLine) {
                                        if (run != null) {
                                            run.extendBounds(penX, cursorY);
                                            if (box == null) {
                                                box = new LineBox();
                                            }
                                            box.add(run);
                                            if (underlining) {
                                                box.addUnderline(underlineStart, penX, baseline);
                                                underlineStart = columnLeft;
                                            }
                                            layout.add(box);
                                            run = null;
                                            box = null;
                                        }
                                        // The block's first line is preceded by the paragraph gap
                                        // unless the column is still empty.
                                        if (firstLine) {
                                            if (cursorY != columnTop) {
                                                cursorY += paragraphGap;
                                            }
                                            firstLine = false;
                                        }
                                        // The line advance is 135 percent of the line height: 33
                                        // pixels for height 25.
                                        int advance = lineHeight * 135 / 100;
                                        cursorY += advance;
                                        // Past the column's bottom, the column moves right or down
                                        // when a flow switch is set; otherwise cursorY keeps
                                        // growing.
                                        if (cursorY > columnHeight + columnTop) {
                                            if (flowRight) {
                                                columnLeft += width;
                                                cursorY = columnTop + advance;
                                            } else if (paged) {
                                                columnTop += height;
                                                cursorY = columnTop + advance;
                                            }
                                        }
                                        penX = columnLeft;
                                        // The baseline sits a quarter of the line height above the
                                        // line's bottom.
                                        baseline = cursorY - lineHeight / 4;
                                    }
                                    int count = current.glyphs.size();
                                    for (int k = 0; k < count; k++) {
                                        GlyphSlot slot = current.glyphs.elementAt(k);
                                        Glyph glyph = slot.glyph;
                                        // A new com.fenvidor.android.pdf.render.TextRun starts whenever the glyph's font
                                        // differs from the run's.
                                        if (run == null || slot.font != runFont) {
                                            if (run != null) {
                                                run.extendBounds(penX, cursorY);
                                                if (box == null) {
                                                    box = new LineBox();
                                                }
                                                box.add(run);
                                            }
                                            runFont = slot.font;
                                            // The run box starts at the pen, lineHeight + 2 above
                                            // the line's bottom and lineHeight + 4 high;
                                            // extendBounds later widens it to the pen.
                                            run = new com.fenvidor.android.pdf.render.TextRun(new XYRect(penX, cursorY - (lineHeight + 2), lineHeight, lineHeight + 4), runFont);
                                        }
                                        // Flag 1 on a glyph starts an underline at the pen; flag
                                        // 0x20 ends it after that glyph.
                                        if (!underlining && (glyph.flags & 1) != 0) {
                                            underlineStart = penX;
                                            underlining = true;
                                        }
                                        // The glyph's view extent: three quarters of the line
                                        // height above the baseline and a quarter below it.
                                        glyph.viewTop = baseline - lineHeight * 3 / 4;
                                        glyph.viewBottom = lineHeight / 4 + baseline;
                                        char ch = glyph.ch;
                                        // combining marks are placed over the neighbouring glyph instead of advancing the pen
                                        boolean combining = ch >= '\u00b4'
                                                && (ch == '\u00b4' || ch >= '\u02b0' && ch <= '\u0362'
                                                || ch >= '\u0901' && ch <= '\u0963'
                                                && (ch <= '\u0903' || ch == '\u093c' || ch >= '\u0941' && ch <= '\u0948'
                                                || ch == '\u094d' || ch >= '\u0951' && ch <= '\u0954' || ch >= '\u0962'));
                                        boolean placed = false;
                                        // A combining mark keeps its source offset from the next
                                        // glyph when that glyph starts to its left; on reversed
                                        // pages it may instead keep its offset from an overlapping
                                        // previous glyph. The pen does not advance. Example: pen
                                        // 200, mark left 105, next glyph left 100 put the mark at
                                        // 205.
                                        if (combining) {
                                            if (k < count - 1) {
                                                int nextLeft = current.glyphs.elementAt(k + 1).glyph.left;
                                                int glyphLeft = glyph.left;
                                                if (nextLeft < glyphLeft) {
                                                    int x = glyphLeft + penX - nextLeft;
                                                    glyph.viewLeft = x;
                                                    glyph.viewRight = slot.width + x;
                                                    run.append(glyph.ch, glyph.nextCharacter, x, baseline);
                                                    placed = true;
                                                }
                                            }
                                            if (blockPage.reversed & !placed && k > 0) {
                                                int prevRight = current.glyphs.elementAt(k - 1).glyph.right;
                                                int glyphLeft = glyph.left;
                                                if (prevRight > glyphLeft) {
                                                    int x = glyphLeft + penX - prevRight;
                                                    glyph.viewLeft = x;
                                                    glyph.viewRight = slot.width + x;
                                                    run.append(glyph.ch, glyph.nextCharacter, x, baseline);
                                                    placed = true;
                                                }
                                            }
                                        }
                                        // Other glyphs go at the pen, which then advances by the
                                        // slot width.
                                        if (!placed) {
                                            glyph.viewLeft = penX;
                                            glyph.viewRight = slot.width + penX;
                                            run.append(glyph.ch, glyph.nextCharacter, penX, baseline);
                                            penX += slot.width;
                                        }
                                        if ((glyph.flags & 0x20) != 0) {
                                            if (box == null) {
                                                box = new LineBox();
                                            }
                                            box.addUnderline(underlineStart, penX, baseline);
                                            underlining = false;
                                        }
                                    }
                                    // Span spacing follows the line, so a continued line leaves
                                    // the gap before the next span.
                                    penX += spacing;
                                }
                                // Flushes the block's last run.
                                if (run != null) {
                                    run.extendBounds(penX, cursorY);
                                    if (box == null) {
                                        box = new LineBox();
                                    }
                                    box.add(run);
                                    layout.add(box);
                                }
                                // The block's reflow rectangle comes from the layout's bounds,
                                // which grow as boxes are added.
                                block.layoutLeft = layout.left;
                                block.layoutTop = layout.top;
                                block.layoutRight = layout.right;
                                block.layoutBottom = layout.bottom;
                                blockPage.layouts.addElement(layout);
                                // The next block starts at the column's left.
                                penX = columnLeft;
                            } else if (type == 2 && !blockPage.hideImages || type == 3) {
                                boolean separate;
                                // Image slices with the same left and right edges, whose top is at
                                // or one unit above the previous block's bottom, stay together
                                // without a paragraph gap.
                                if (previous != null && previous.type == 2
                                        && (previous.left == block.left && previous.right == block.right)) {
                                    int top = block.top;
                                    int prevBottom = previous.bottom;
                                    separate = !(top <= prevBottom && top >= prevBottom - 1);
                                } else {
                                    separate = true;
                                }
                                int sourceWidth = block.right - block.left;
                                int imageHeight = block.bottom - block.top;
                                int imageWidth;
                                // Scaled down to fit the column with the aspect ratio kept.
                                // Example: 2000 by 1000 into 1070 by 1590; the width ratio 1.87 is
                                // the larger, so the image becomes 1070 by 535.
                                if (sourceWidth <= columnWidth && imageHeight <= columnHeight) {
                                    imageWidth = sourceWidth;
                                } else if ((float) sourceWidth / columnWidth > (float) imageHeight / columnHeight) {
                                    imageHeight = imageHeight * columnWidth / sourceWidth;
                                    imageWidth = columnWidth;
                                } else {
                                    imageWidth = sourceWidth * columnHeight / imageHeight;
                                    imageHeight = columnHeight;
                                }
                                if (separate && cursorY != columnTop) {
                                    cursorY += paragraphGap;
                                }
                                // An image that would cross the column's bottom starts at the top
                                // of the next column when a flow switch is set.
                                if (cursorY + imageHeight > columnHeight + columnTop) {
                                    if (flowRight) {
                                        columnLeft += width;
                                        cursorY = columnTop;
                                    } else if (paged) {
                                        columnTop += height;
                                        cursorY = columnTop;
                                    }
                                }
                                // scaleX/scaleY is the ratio imageWidth/sourceWidth, and the
                                // offsets map the block's source position into the column with the
                                // image centred. The width ratio is also used for y, which holds
                                // because the aspect ratio was kept.
                                PageLayout layout = new PageLayout(block.color, type);
                                int centerOffset = (columnWidth - imageWidth) / 2;
                                layout.left = columnLeft;
                                layout.top = cursorY;
                                int right = layout.right = columnLeft + columnWidth;
                                int bottom = layout.bottom = cursorY + imageHeight;
                                layout.scaleX = imageWidth;
                                layout.scaleY = sourceWidth;
                                layout.offsetX = centerOffset + columnLeft + -(block.left * imageWidth / sourceWidth);
                                layout.offsetY = -(block.top * imageWidth / sourceWidth) + cursorY;
                                block.layoutLeft = columnLeft;
                                block.layoutTop = cursorY;
                                block.layoutRight = right;
                                block.layoutBottom = bottom;
                                blockPage.layouts.addElement(layout);
                                // The image block's children are copied into the layout for
                                // drawing.
                                Enumeration<Object> items = block.items.elements();
                                while (items.hasMoreElements()) {
                                    Object item = items.nextElement();
                                    if (item instanceof TextRun) {
                                        layout.addLine((TextRun) item);
                                        continue;
                                    }
                                    if (item instanceof TextBlock) {
                                        layout.addBlock((TextBlock) item);
                                        continue;
                                    }
                                    if (item instanceof Cluster) {
                                        Cluster cluster = (Cluster) item;
                                        layout.items.addElement(cluster);
                                    }
                                }
                                // The cursor moves past the image with no gap after it.
                                cursorY += imageHeight;
                            }
                            previous = block;
                        }
                        // The page's extent is the right edge of the last column plus the gap when
                        // flowing right, otherwise the last bottom plus the gap. Example: gap 5
                        // and cursorY 2600 give 2605.
                        extent = flowRight ? columnLeft + columnWidth + gap : cursorY + gap;
                    } else {
                        extent = 0;
                    }
                    heights[neighbor] = extent;
                }
            }
        }
        // Builds hit regions for each neighbour with a positive extent from the document's block
        // items for that page.
        boolean twoPage = this.isTwoPageMode();
        boolean horizontal = this.isHorizontalScroll();
        for (int neighbor = 0; neighbor < 3; neighbor++) {
            if (this.neighborHeights[neighbor] > 0) {
                Vector<PageLayout> layouts = this.document.getBlockerItems(page - 1 + neighbor);
                Vector<HitRegion> regions = new Vector<>(100, 50);
                Enumeration<PageLayout> layoutItems = layouts.elements();
                int index = 0;
                while (layoutItems.hasMoreElements()) {
                    PageLayout layout = layoutItems.nextElement();
                    int type = layout.type;
                    // Each LineBox of a text layout becomes a type 0 region carrying the layout
                    // index and the line index.
                    if (type == 1) {
                        Enumeration<Object> items = layout.items.elements();
                        int lineIndex = 0;
                        while (items.hasMoreElements()) {
                            Object item = items.nextElement();
                            if (item instanceof LineBox) {
                                LineBox box = (LineBox) item;
                                regions.addElement(new HitRegion(box.left, box.top, box.right, box.bottom, 0, index, lineIndex));
                                lineIndex++;
                            }
                        }
                    } else if (type == 2 || type == 3) {
                        // Two-page stacked mode splits images into 20-pixel strips. Example: a
                        // 45-pixel image gives (45 + 19)/20 = 3 strips, the last reaching 15
                        // pixels past its bottom.
                        if (twoPage && horizontal) {
                            // images are split into 20px strips
                            int top = layout.top;
                            int pieces = (layout.bottom - top + 19) / 20;
                            for (int piece = 0; piece < pieces; piece++) {
                                int bottom = top + 20;
                                regions.addElement(new HitRegion(layout.left, top, layout.right, bottom, 1, index, piece));
                                top = bottom;
                            }
                        } else {
                            regions.addElement(new HitRegion(layout.left, layout.top, layout.right, layout.bottom, 1, index, 0));
                        }
                    }
                    index++;
                }
                this.regionsByLayer.put(neighbor, regions);
            }
        }
        // In two-page stacked mode, each laid-out page is made at least one view height less two
        // margins long; the current page gets this even when empty.
        if (twoPage) {
            if (horizontal) {
                for (int i = 0; i < 3; i++) {
                    if (i == 1) {
                        this.neighborHeights[i] = Math.max(this.neighborHeights[i], height - this.verticalMargin * 2);
                    } else {
                        int extent = this.neighborHeights[i];
                        if (extent > 0) {
                            this.neighborHeights[i] = Math.max(extent, height - this.verticalMargin * 2);
                        }
                    }
                }
            } else {
                // Side by side, the current page is rounded up to whole view widths. Example:
                // width 1080 and extent 2500 give 3 widths, 3240.
                int pages = Math.max(1, (this.neighborHeights[1] + width - 1) / width);
                this.neighborHeights[1] = pages * width;
            }
        } else {
            // Otherwise the current page ends one view after the start of its last screen.
            // Example: start 4000, last screen 5800, height 1600 give 3400. This reads layoutPage
            // and the layer-1 regions just built, so it must run after them.
            IntPoint first = this.getPageScrollPosition();
            IntPoint last = this.getLastPosition();
            if (horizontal) {
                this.neighborHeights[1] = last.y - first.y + height;
            } else {
                this.neighborHeights[1] = last.x - first.x + width;
            }
        }
        // The scroll range depends on the new extents, so the cached one is cleared.
        this.resetScrollRange();
    }

    // Draw the document's overlay elements on top of the visible pages
    public final void drawOverlay(Canvas canvas) {
        // Overlay elements are drawn only outside reflow.
        if (!this.isTransitioning) {
            RenderContext context = new RenderContext(canvas, new Paint(), null);
            // A clip of at least 10000 pixels each way, larger for big zoomed pages.
            XYRect clip = new XYRect(0, 0, Math.max(this.maxPageWidth * this.zoomWidth / this.dpiX, 10000),
                    Math.max(this.maxPageHeight * this.zoomWidth / this.dpiX, 10000));
            int page = this.findFirstVisiblePage(null);
            int last = this.findLastPageInView(page, null);
            for (; page <= last; page++) {
                // Pages with no shapes are skipped without a canvas save.
                Vector<RenderElement> elements = this.document.cpdfManager.collectShapes(page);
                if (elements.size() > 0) {
                    XYRect bounds = this.layoutPage(page, false);
                    canvas.save();
                    int angle = this.rotation;
                    // The canvas moves to the page corner that becomes the origin after rotating,
                    // so shapes are drawn in unrotated page coordinates.
                    if (angle == 0) {
                        canvas.translate(bounds.x - this.scrollPosition.x, bounds.y - this.scrollPosition.y);
                    } else if (angle == 90) {
                        canvas.translate(bounds.x + bounds.width - this.scrollPosition.x, bounds.y - this.scrollPosition.y);
                        canvas.rotate(90.0F);
                    } else if (angle == 180) {
                        canvas.translate(bounds.x + bounds.width - this.scrollPosition.x,
                                bounds.y + bounds.height - this.scrollPosition.y);
                        canvas.rotate(180.0F);
                    } else if (angle == 270) {
                        canvas.translate(bounds.x - this.scrollPosition.x, bounds.y + bounds.height - this.scrollPosition.y);
                        canvas.rotate(270.0F);
                    }
                    boolean isCurrent = page == this.currentPage;
                    // Matches layoutPage: in single-page fit, pages other than the current one use
                    // the default scale.
                    context.setup(this.isSinglePageFit() && !isCurrent ? this.getDefaultScale() : this.zoomWidth, this.dpiX, 0, 0, clip,
                            new IndexColor());
                    int size = elements.size();
                    for (int i = 0; i < size; i++) {
                        elements.elementAt(i).onPrepare(context);
                    }
                    canvas.restore();
                }
            }
        }
    }

    // Fill everything outside the given pages with the background
    private void drawBackground(Canvas canvas, int firstPage, int lastPage) {
        // Drawn only when a margin exists.
        if (this.hasMargins()) {
            Path path = new Path();
            for (; firstPage <= lastPage; firstPage++) {
                RectF bounds = this.layoutPage(firstPage, false).toRectF();
                bounds.right += 1.0F;
                bounds.bottom += 1.0F;
                path.addRect(bounds, Path.Direction.CW);
            }
            canvas.save();
            path.offset(-this.scrollPosition.x, -this.scrollPosition.y);
            // DIFFERENCE clipping leaves only the area outside the page rectangles to be filled.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            Drawable drawable = this.background;
            if (drawable != null) {
                drawable.draw(canvas);
            } else {
                canvas.drawColor(this.backgroundColor);
            }
            canvas.restore();
        }
    }

    /**
     * Draws each newline-separated part of text centred horizontally in rect, in colour
     * 0xFFCCCCCC, with the block of lines centred on the rectangle's middle. The y values are
     * baselines: two lines with spacing 20 in a rectangle centred at 500 get baselines at 480 and
     * 500.
     */
    public static void drawCenteredText(Canvas canvas, Rect rect, String text) {
        String[] lines = Pattern.compile("\n").split(text);

        Paint paint = new Paint();
        paint.setColor(0xFFCCCCCC);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        float lineHeight = paint.getFontSpacing();
        float x = rect.centerX();
        float y = rect.centerY() - (lines.length * lineHeight / 2.0F);

        for (int i = 0; i < lines.length; ++i) {
            canvas.drawText(lines[i], x, y + (i * lineHeight), paint);
        }
    }

    /**
     * Brings the back buffer up to date for scrollPos and copies it to target. Pixels still valid
     * are moved, the rest are listed in dirtyRects and painted from cached page bitmaps, and when
     * multiThread is set the remaining rendering goes to the render thread. placeholder is written
     * on pages that are not ready; cachedRangeOnly limits cached bitmaps to the last fully drawn
     * page range.
     */
    public final void draw(Canvas target, IntPoint scrollPos, String placeholder, boolean multiThread, boolean cachedRangeOnly) {
        // A current page of 0 means nothing is laid out yet, and the call does nothing.
        if (this.currentPage != 0) {
            // cancelRender sets cancelRequested and then enters the monitor that run holds for a
            // whole render pass, so it returns once the render thread is out of that pass.
            this.cancelRender();
            synchronized (this.dirtyRects) {
                // The shift the content undergoes: scrolling 30 pixels right, from x 100 to 130,
                // gives dx -30 and moves the old pixels 30 to the left.
                int dx = this.scrollPosition.x - scrollPos.x;
                int dy = this.scrollPosition.y - scrollPos.y;
                if (dx != 0 || dy != 0) {
                    if (this.dirtyRect.width != 0 && this.dirtyRect.height != 0) {
                        XYRect viewRegion = new XYRect(0, 0, this.viewWidth, this.viewHeight);
                        XYRect drawn = this.dirtyRect;
                        if (drawn.width != 0 && drawn.height != 0) {
                            // reuse the pixels that are still valid after scrolling
                            Rect src = drawn.toRect();
                            Rect dst = new Rect(src);
                            dst.offset(dx, dy);
                            // When content moves down, or right with no vertical shift, the copy
                            // within the same bitmap runs in strips from the far edge, each no
                            // wider than the shift, so each strip's source is read before it is
                            // written over; other directions use one copy.
                            if (dy >= 0 && (dy != 0 || dx >= 0)) {
                                // copy in strips from the far edge so overlapping pixels are read before being overwritten
                                if (dy == 0 && dx >= 0) {
                                    src.left = src.right;
                                    dst.left = dst.right;
                                    do {
                                        // Example: a valid area from x 0 to 1080 and dx 30 copy
                                        // strips 1050–1080, then 1020–1050, and so on, each 30
                                        // pixels right, until the left edge is reached.
                                        int step = Math.min(dx, src.left - drawn.x);
                                        src.left -= step;
                                        dst.left -= step;
                                        this.backCanvas.drawBitmap(this.backBitmap, src, dst, null);
                                        src.right = src.left;
                                        dst.right = dst.left;
                                    } while (src.right > drawn.x);
                                } else {
                                    src.top = src.bottom;
                                    dst.top = dst.bottom;
                                    do {
                                        int step = Math.min(dy, src.top - drawn.y);
                                        src.top -= step;
                                        dst.top -= step;
                                        this.backCanvas.drawBitmap(this.backBitmap, src, dst, null);
                                        src.bottom = src.top;
                                        dst.bottom = dst.top;
                                    } while (src.bottom > drawn.y);
                                }
                            } else {
                                this.backCanvas.drawBitmap(this.backBitmap, src, dst, null);
                            }
                            // The valid area follows the content and is cut to the view.
                            this.dirtyRect.offset(dx, dy);
                            this.dirtyRect.intersectWith(viewRegion);
                        }
                        // When the valid area touches a corner of the view, the dirty list is
                        // rebuilt as the strip beside it plus the full-width strip above or below
                        // it. The four branches handle the top-left, top-right, bottom-right and
                        // bottom-left corners.
                        XYRect moved = this.dirtyRect;
                        int movedX = moved.x;
                        if (movedX == 0 && moved.y == 0) {
                            this.dirtyRects.removeAllElements();
                            int w = this.dirtyRect.width;
                            if (w < this.viewWidth) {
                                this.dirtyRects.addElement(new XYRect(w, 0, this.viewWidth - w, this.dirtyRect.height));
                            }
                            int h = this.dirtyRect.height;
                            if (h < this.viewHeight) {
                                this.dirtyRects.addElement(new XYRect(0, h, this.viewWidth, this.viewHeight - h));
                            }
                        } else if (movedX > 0 && moved.y == 0 && moved.width + movedX == this.viewWidth) {
                            this.dirtyRects.removeAllElements();
                            int w = this.dirtyRect.width;
                            if (w < this.viewWidth) {
                                this.dirtyRects.addElement(new XYRect(0, 0, this.viewWidth - w, this.dirtyRect.height));
                            }
                            int h = this.dirtyRect.height;
                            if (h < this.viewHeight) {
                                this.dirtyRects.addElement(new XYRect(0, h, this.viewWidth, this.viewHeight - h));
                            }
                        } else if (movedX > 0 && moved.y > 0 && moved.width + movedX == this.viewWidth
                                && moved.y + moved.height == this.viewHeight) {
                            this.dirtyRects.removeAllElements();
                            int w = this.dirtyRect.width;
                            if (w < this.viewWidth) {
                                this.dirtyRects.addElement(new XYRect(0, this.dirtyRect.y, this.viewWidth - w, this.dirtyRect.height));
                            }
                            int h = this.dirtyRect.height;
                            if (h < this.viewHeight) {
                                this.dirtyRects.addElement(new XYRect(0, 0, this.viewWidth, this.viewHeight - h));
                            }
                        } else if (movedX == 0 && moved.y > 0 && moved.y + moved.height == this.viewHeight) {
                            this.dirtyRects.removeAllElements();
                            int w = this.dirtyRect.width;
                            if (w < this.viewWidth) {
                                this.dirtyRects.addElement(new XYRect(w, this.dirtyRect.y, this.viewWidth - w, this.dirtyRect.height));
                            }
                            int h = this.dirtyRect.height;
                            if (h < this.viewHeight) {
                                this.dirtyRects.addElement(new XYRect(0, 0, this.viewWidth, this.viewHeight - h));
                            }
                        } else {
                            // Otherwise the existing dirty rectangles move with the content, and
                            // the strips the scroll uncovered are added.
                            Enumeration<XYRect> e = this.dirtyRects.elements();
                            while (e.hasMoreElements()) {
                                XYRect region = e.nextElement();
                                region.offset(dx, dy);
                                region.intersectWith(viewRegion);
                            }
                            if (dx < 0) {
                                this.dirtyRects.addElement(new XYRect(this.viewWidth + dx, 0, -dx, this.viewHeight));
                            } else if (dx > 0) {
                                this.dirtyRects.addElement(new XYRect(0, 0, dx, this.viewHeight));
                            }
                            if (dy < 0) {
                                this.dirtyRects.addElement(new XYRect(0, this.viewHeight + dy, this.viewWidth, -dy));
                            } else if (dy > 0) {
                                this.dirtyRects.addElement(new XYRect(0, 0, this.viewWidth, dy));
                            }
                        }
                    }
                }
                this.scrollPosition.x = scrollPos.x;
                this.scrollPosition.y = scrollPos.y;

                // measure the pages around the center page and keep the center page in place if its size changed
                int page = this.getCenterPage(null);
                // Measuring the nearby pages below can change their sizes and the offsets of later
                // pages.
                XYRect before = this.layoutPage(page, false);
                int first = Math.max(1, page - 2);
                int last = Math.min(this.pageCount, page + 2);
                for (; first <= last; first++) {
                    this.layoutPage(first, true);
                }
                XYRect after = this.layoutPage(page, false);
                int shiftX;
                int shiftY;
                if (this.isHorizontalScroll()) {
                    int delta = after.y - before.y;
                    int oldHeight = before.height;
                    int newHeight = after.height;
                    // The scroll follows the centre page's move. When the page's size changed and
                    // it was smaller than the view, half the size change is applied as well so it
                    // stays centred. Example: y 1000 and height 800 before, y 1100 and height 900
                    // after, view 1000: 100 - (800 - 900)/2 = 150.
                    shiftY = oldHeight != newHeight && oldHeight < this.viewHeight ? delta - (oldHeight - newHeight) / 2 : delta;
                    shiftX = 0;
                } else {
                    shiftX = after.x - before.x;
                    int oldWidth = before.width;
                    int newWidth = after.width;
                    if (oldWidth != newWidth && oldWidth < this.viewWidth) {
                        shiftX -= (oldWidth - newWidth) / 2;
                    }
                    shiftY = 0;
                }
                // Both the stored scroll and the caller's point move, and the whole view becomes
                // dirty.
                if (shiftX != 0 || shiftY != 0) {
                    this.scrollPosition.x += shiftX;
                    this.scrollPosition.y += shiftY;
                    scrollPos.x += shiftX;
                    scrollPos.y += shiftY;
                    this.reset(true);
                }
                // Repaints when there are dirty regions and something changed, or when nothing has
                // been rendered yet.
                if (this.dirtyRects.size() > 0 && (dx != 0 || dy != 0 || this.zoomWidth != this.lastZoom
                        || this.currentPage != this.lastPage || this.drawnCount == 0 || shiftX != 0 || shiftY != 0)) {
                    this.drawnCount = 0;
                    int firstPage = this.findFirstVisiblePage(null);
                    int lastPage = this.findLastPageInView(firstPage, null);
                    // The background goes first, so page fills and borders are drawn over it.
                    this.drawBackground(this.backCanvas, firstPage, lastPage);
                    for (int p = firstPage; p <= lastPage; p++) {
                        boolean drawPage = this.shouldDrawPage(p);
                        XYRect pageRect = this.layoutPage(p, false);
                        int pending = this.pendingPageIndex;
                        // A positive pendingPageIndex limits page painting to that page; borders
                        // are still drawn for each page from first to last visible.
                        if (pending <= 0 || pending == p) {
                            this.drawPage(this.backCanvas, pageRect, p, drawPage, cachedRangeOnly, placeholder);
                        }
                        Canvas canvas = this.backCanvas;
                        if (this.hasMargins()) {
                            // page border and drop shadow
                            Paint borderPaint = new Paint();
                            canvas.save();
                            canvas.translate(-this.scrollPosition.x, -this.scrollPosition.y);
                            // The border colour depends on whether the page is drawn. The
                            // half-transparent lines below lie just outside the left, right and
                            // bottom edges.
                            borderPaint.setColor(drawPage ? -16777216 : -12303292);
                            int left = pageRect.x;
                            int right = pageRect.width + left;
                            int top = pageRect.y;
                            int bottom = pageRect.height + top;
                            float rightF = right;
                            canvas.drawLine(left, top, rightF, top, borderPaint);
                            float belowBottom = bottom + 1;
                            canvas.drawLine(rightF, pageRect.y, rightF, belowBottom, borderPaint);
                            float bottomF = bottom;
                            canvas.drawLine(pageRect.x, bottomF, rightF, bottomF, borderPaint);
                            canvas.drawLine(pageRect.x, pageRect.y, pageRect.x, belowBottom, borderPaint);
                            borderPaint.setColor(-16777216);
                            borderPaint.setAlpha(128);
                            float shadowLeft = left - 1;
                            float shadowTop = top + 3;
                            float shadowBottom = bottom + 2;
                            canvas.drawLine(shadowLeft, shadowTop, shadowLeft, shadowBottom, borderPaint);
                            float shadowRight = right + 1;
                            canvas.drawLine(shadowRight, shadowTop, shadowRight, shadowBottom, borderPaint);
                            canvas.drawLine(shadowLeft, belowBottom, right + 2, belowBottom, borderPaint);
                            canvas.drawLine(left, shadowBottom, shadowRight, shadowBottom, borderPaint);
                            float lowest = bottom + 3;
                            canvas.drawLine(left + 1, lowest, right, lowest, borderPaint);
                            borderPaint.setAlpha(255);
                            canvas.restore();
                        }
                    }
                    // Cleared after one use.
                    this.pendingPageIndex = -1;
                    // Only a full repaint records the drawn page range for later cachedRangeOnly
                    // calls.
                    if (!cachedRangeOnly) {
                        this.savedScrollX = firstPage;
                        this.savedScrollY = lastPage;
                    }
                }
            }
            // Remembered for the change test of the next call.
            this.lastZoom = this.zoomWidth;
            this.lastPage = this.currentPage;
            // Reflowed pages are rendered here, on the calling thread, rather than by the render
            // thread.
            if (this.isTransitioning && this.dirtyRects.size() > 0) {
                this.renderVisiblePages();
            }
            // A null target updates only the back buffer.
            if (target != null) {
                target.drawBitmap(this.backBitmap, 0.0F, 0.0F, null);
                this.drawShadow(target);
            }
            // With multiThread the remaining dirty regions go to the render thread; otherwise they
            // are dropped and the buffer is treated as fully valid.
            if (this.dirtyRects.size() > 0) {
                if (multiThread) {
                    synchronized (this) {
                        this.renderState = 1;
                        this.notify();
                    }
                } else {
                    this.dirtyRects.removeAllElements();
                    this.dirtyRect.set(0, 0, this.viewWidth, this.viewHeight);
                }
            }
        }
    }

    // Draw the cached page bitmap, or a filled placeholder, into each dirty region
    private void drawPage(Canvas canvas, XYRect rect, int pageNumber, boolean validPage, boolean cachedRangeOnly, String placeholder) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        Rect rRect = rect.toRect();
        Bitmap bmp;
        // Cached bitmaps are used only outside reflow and, when cachedRangeOnly is set, only for
        // pages in the last fully drawn range.
        if (!this.isTransitioning && (!cachedRangeOnly || pageNumber >= this.savedScrollX && pageNumber <= this.savedScrollY)) {
            bmp = this.document.getPageBitmap(pageNumber);
        } else {
            bmp = null;
        }
        boolean notReady = !this.document.isPageReady(pageNumber);
        boolean invalid = this.document.isPageInvalid(pageNumber);
        boolean skipped = this.isTransitioning && this.document.isPageSkipped(pageNumber);
        Enumeration<XYRect> allRegions = this.dirtyRects.elements();
        // A valid page is drawn once per dirty region, clipped to it. An invalid page is filled
        // once without clipping, and the loop then ends.
        while (allRegions.hasMoreElements() || !validPage) {
            canvas.save();
            if (validPage) {
                canvas.clipRect(allRegions.nextElement().toRect());
            }
            // A ready cached bitmap is stretched onto the page rectangle on a rotated canvas; for
            // 90 and 270 degrees the destination has its sides swapped, because the rotation turns
            // it back.
            if (bmp != null && !notReady && !invalid) {
                int angle = this.rotation;
                RectF dst;
                if (angle == 0) {
                    dst = new RectF(0.0F, 0.0F, rect.width, rect.height);
                    canvas.translate(rect.x - this.scrollPosition.x, rect.y - this.scrollPosition.y);
                } else if (angle == 90) {
                    dst = new RectF(0.0F, 0.0F, rect.height, rect.width);
                    canvas.translate(rect.x + rect.width - this.scrollPosition.x, rect.y - this.scrollPosition.y);
                    canvas.rotate(90.0F);
                } else if (angle == 180) {
                    dst = new RectF(0.0F, 0.0F, rect.width, rect.height);
                    canvas.translate(rect.x + rect.width - this.scrollPosition.x, rect.y + rect.height - this.scrollPosition.y);
                    canvas.rotate(180.0F);
                } else if (angle != 270) {
                    dst = null;
                } else {
                    dst = new RectF(0.0F, 0.0F, rect.height, rect.width);
                    canvas.translate(rect.x - this.scrollPosition.x, rect.y + rect.height - this.scrollPosition.y);
                    canvas.rotate(270.0F);
                }
                RectF srcRect = new RectF(0.0F, 0.0F, bmp.getWidth(), bmp.getHeight());
                Matrix m = new Matrix();
                Matrix.ScaleToFit fit = Matrix.ScaleToFit.FILL;
                m.setRectToRect(srcRect, dst, fit);
                // The bitmap's monitor is held while drawing, and the recycled check skips a
                // bitmap that has been recycled.
                synchronized (bmp) {
                    if (!bmp.isRecycled()) {
                        canvas.drawBitmap(bmp, m, null);
                        // draw the captured area of the current page over the cached bitmap
                        RenderCapture capture = this.overlay;
                        int current = this.currentPage;
                        // The capture is drawn only on the current page and only when it was taken
                        // for that page; dirtyBounds and lastBounds place it as fractions of the
                        // page. Example: dirtyBounds at 0 with width 1000, lastBounds x 250,
                        // capture 500 pixels wide, page drawn 2000 wide: it spans x 500 to 1500.
                        if (dst != null && capture.bitmap != null && pageNumber == current && capture.captureCount == current) {
                            RectF captureSrc = new RectF(0.0F, 0.0F, capture.bitmap.getWidth(), capture.bitmap.getHeight());
                            float scaleW = (float) capture.bitmap.getWidth() / capture.dirtyBounds.width;
                            float captureHeight = capture.bitmap.getHeight();
                            XYRect captured = capture.dirtyBounds;
                            int capturedHeight = captured.height;
                            XYRect lastBounds = capture.lastBounds;
                            float scaleX = ((float) lastBounds.x - captured.x) / captured.width;
                            float scaleY = ((float) lastBounds.y - captured.y) / capturedHeight;
                            float scaledX = scaleX * dst.width();
                            float scaledY = scaleY * dst.height();
                            float w = scaleW * dst.width() + scaledX;
                            float h = captureHeight / capturedHeight * dst.height() + scaledY;
                            RectF dirtyRectF = new RectF(scaledX, scaledY, w, h);
                            Matrix captureMatrix = new Matrix();
                            captureMatrix.setRectToRect(captureSrc, dirtyRectF, fit);
                            canvas.drawBitmap(capture.bitmap, captureMatrix, null);
                        }
                    }
                }
            } else {
                // Pages without a usable bitmap are filled with the display colour in layout
                // coordinates.
                paint.setColor(this.document.displayConfig.index);
                canvas.translate(-this.scrollPosition.x, -this.scrollPosition.y);
                canvas.drawRect(rRect, paint);
                // The placeholder text appears only on pages that are not ready, invalid, or
                // skipped in reflow.
                if (placeholder != null && (notReady || invalid || skipped)) {
                    drawCenteredText(canvas, rRect, placeholder);
                }
            }
            canvas.restore();
            if (!validPage) {
                break;
            }
        }
    }

    // Set background drawable
    public final void setBackground(Drawable d) {
        this.background = d;
        // Margins depend on whether a background drawable is set, so they are recomputed.
        this.updateMargins();
    }

    // Draw the decorations of the current reflowed page
    private void drawDecorations(XYRect clip) {
        // Draws the current page's decorations, each layout with its own scale and offset, clipped
        // to clip.
        PdfPageRenderer doc = this.document;
        int page = this.currentPage;
        BlockPage blockPage = doc.reflower.getBlockPage(page);
        Vector<PageLayout> decorations;
        if (blockPage != null) {
            decorations = blockPage.decorations;
        } else {
            decorations = null;
        }
        if (decorations != null && decorations.size() > 0) {
            RenderContext context = new RenderContext(this.backCanvas, this.paint, this.backBitmap);
            int size = decorations.size();
            for (int i = 0; i < size; i++) {
                PageLayout layout = decorations.elementAt(i);
                context.setup(layout.scaleX, layout.scaleY, layout.offsetX, layout.offsetY, clip, new IndexColor());
                Enumeration<Object> items = layout.items.elements();
                while (items.hasMoreElements()) {
                    Object item = items.nextElement();
                    if (item instanceof TextRun) {
                        TextSpan span = ((TextRun) item).firstSpan;
                        com.fenvidor.android.pdf.render.TextRun drawn = null;
                        for (; span != null; span = span.nextSpan) {
                            for (Glyph glyph = span.firstGlyph; glyph != null; glyph = glyph.next) {
                                com.fenvidor.android.pdf.render.TextRun element = glyph.style;
                                // Consecutive glyphs sharing a com.fenvidor.android.pdf.render.TextRun are drawn by one
                                // onPrepare call.
                                if (element != drawn) {
                                    element.onPrepare(context);
                                    drawn = glyph.style;
                                }
                            }
                        }
                        continue;
                    }
                    // Text blocks draw their path shapes, and clusters draw their images.
                    if (item instanceof TextBlock) {
                        Enumeration<PathShape> shapes = ((TextBlock) item).elements.elements();
                        while (shapes.hasMoreElements()) {
                            shapes.nextElement().onPrepare(context);
                        }
                        continue;
                    }
                    if (item instanceof Cluster) {
                        Enumeration<RenderElement> images = ((Cluster) item).items.elements();
                        while (images.hasMoreElements()) {
                            images.nextElement().onPrepare(context);
                        }
                    }
                }
            }
        }
    }

    // Mark the whole view as dirty
    public final void reset(boolean dirty) {
        // Cancels a render first, then replaces the dirty list with the whole view and empties
        // dirtyRect so draw reuses no pixels. dirty true also restarts element drawing from the
        // first element.
        this.cancelRender();
        synchronized (this.dirtyRects) {
            if (dirty) {
                this.drawnCount = 0;
            }
            this.dirtyRects.removeAllElements();
            this.dirtyRects.addElement(new XYRect(0, 0, this.viewWidth, this.viewHeight));
            this.dirtyRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Stores the settings, creates the back bitmap, measures the first pages, sets margins and
     * colours, and starts the render thread, which waits until draw sets renderState to 1.
     */
    public DocumentRenderer(PdfProgressListener listener, PdfPageRenderer parser, int w, int h,
            int baseZoomWidth, int viewInset, int rotation, int flags,
            int layoutMode, int backgroundColor, Drawable background, int shadowColor) {
        this.showTextLayer = true;
        this.showImages = false;
        this.showLinks = false;
        this.showAnnotations = false;
        this.isPrinting = false;
        this.offsetX = 0;
        this.offsetY = 0;
        this.scrollPosition = new IntPoint();
        this.scrollRange = new IntPoint();
        this.pendingPageIndex = -1;
        this.neighborHeights = new int[3];
        this.pageGap = 5;
        this.displayMode = 0;
        this.dirtyRect = new XYRect();
        this.dirtyRects = new Vector<>();
        this.regionsByLayer = new HashMap<>(3);
        this.drawAnnotations = true;
        // The default background colour, kept when the backgroundColor argument is 0.
        this.backgroundColor = -7829368;

        this.listener = listener;
        this.document = parser;
        this.screenWidth = w;
        this.screenHeight = h;
        this.baseZoom = baseZoomWidth;
        this.viewInset = viewInset;
        this.rotation = rotation;
        this.flags = flags;
        this.layoutMode = layoutMode;
        this.dpiY = 300;
        this.dpiX = 300;

        // Runs before a view size is set, so the dirty rectangle it adds is 0 by 0.
        this.reset(true);

        // A square bitmap of the screen's longer side, so the buffer fits either orientation.
        int dim = Math.max(this.screenWidth, this.screenHeight);
        this.backBitmap = Bitmap.createBitmap(dim, dim, Bitmap.Config.RGB_565);
        this.backCanvas = new Canvas(this.backBitmap);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);

        this.overlay = new RenderCapture(this);
        // pageCount must be set before initLayout sizes the bounds cache from it.
        this.pageCount = this.document.pageCount;
        this.initLayout();
        this.updateMargins();

        // Setting the colour and the drawable through their setters recomputes the margins.
        if (backgroundColor != 0) {
            this.setBackgroundColor(backgroundColor);
        }
        if (background != null) {
            this.setBackground(background);
        }

        this.shadowColor = shadowColor;
        this.renderState = 0;
        this.renderThread = new Thread(this);
        // Priority 5 is Java's normal thread priority.
        this.renderThread.setPriority(5);
        this.renderThread.start();
    }

    /**
     * Passes the fit-page factor as the mode, so a factor outside 0..3 is applied directly: 12705
     * with baseZoom 100 gives zoom 127.
     */
    private int getDefaultScale() {
        return this.getScaleForMode(this.getFitPageScale());
    }

    public boolean isTwoPageMode() {
        // Bit 1 of flags; in reflow it selects the image strips and the extent padding in
        // layoutReflow.
        return (this.flags & 1) == 1;
    }

    private boolean hasMargins() {
        // A positive margin enables the background fill, page borders and the one-pixel inset of
        // render clips.
        return this.horizontalMargin > 0 || this.verticalMargin > 0;
    }

    private void cancelRender() {
        // Set before the monitor is entered; the render loops check this flag, and run holds the
        // monitor for a whole render pass, so the block below waits for that pass to end.
        this.cancelRequested = true;
        synchronized (this) {
            this.renderState = 0;
            this.notify();
        }
    }

    // Render the visible pages into the dirty regions of the back buffer
    private void renderVisiblePages() {
        // Tracks the position within the hit regions of one reflowed page for one dirty region; it
        // is reset after each region and page.
        int regionIndex = 0;
        this.cancelRequested = false;
        // Unlike the contexts built in drawOverlay and drawDecorations, this one also carries the
        // renderer.
        RenderContext context = new RenderContext(this.backCanvas, this.paint, this.backBitmap, this);
        int page = this.findFirstVisiblePage(null);
        int lastPage = this.findLastPageInView(page, null);
        int elementCount = 0;
        while (page <= lastPage) {
            // Pages refused by shouldDrawPage keep the placeholder fill that draw painted.
            if (this.shouldDrawPage(page)) {
                XYRect pageRect = this.layoutPage(page, false);
                Rect pageClip = pageRect.toRect();
                if (this.hasMargins()) {
                    // With margins the clip shrinks by one pixel on each side, so the border lines
                    // survive.
                    pageClip.inset(1, 1);
                }
                pageClip.offset(-this.scrollPosition.x, -this.scrollPosition.y);
                Enumeration<XYRect> dirtyRegions = this.dirtyRects.elements();
                while (dirtyRegions.hasMoreElements() && !this.cancelRequested) {
                    // restoreToCount in finally returns the canvas to this depth even when drawing
                    // throws partway through.
                    int saveCount = this.backCanvas.getSaveCount();
                    try {
                        this.backCanvas.save();
                        // A copy, so moving it into page coordinates leaves the dirtyRects entry
                        // unchanged.
                        XYRect region = new XYRect(dirtyRegions.nextElement());
                        this.backCanvas.clipRect(region.toRect());
                        this.backCanvas.clipRect(pageClip);
                        int angle = this.rotation;
                        // Rotated pages: the canvas is turned about a page corner and the region
                        // is mapped into the rotated page coordinates the elements use. Example at
                        // 180 degrees: a page at 0,0 sized 1000 by 1400, scroll 0, and a region at
                        // 100,200 sized 300 by 50 becomes 600,1150 at the same size.
                        if (angle != 0 && !this.isTransitioning) {
                            // map the dirty region into the rotated page coordinates
                            if (angle == 90) {
                                this.backCanvas.translate(pageRect.x + pageRect.width - this.scrollPosition.x,
                                        pageRect.y - this.scrollPosition.y);
                                this.backCanvas.rotate(90.0F);
                                int oldX = region.x;
                                region.x = region.y - pageRect.y + this.scrollPosition.y;
                                int oldWidth = region.width;
                                region.y = pageRect.x + pageRect.width - this.scrollPosition.x - oldX - oldWidth;
                                region.width = region.height;
                                region.height = oldWidth;
                            } else if (angle == 180) {
                                this.backCanvas.translate(pageRect.x + pageRect.width - this.scrollPosition.x,
                                        pageRect.y + pageRect.height - this.scrollPosition.y);
                                this.backCanvas.rotate(180.0F);
                                region.x = pageRect.x - this.scrollPosition.x + pageRect.width - region.x - region.width;
                                region.y = pageRect.y - this.scrollPosition.y + pageRect.height - region.y - region.height;
                            } else if (angle == 270) {
                                this.backCanvas.translate(pageRect.x - this.scrollPosition.x,
                                        pageRect.y + pageRect.height - this.scrollPosition.y);
                                this.backCanvas.rotate(270.0F);
                                int oldX = region.x;
                                int oldHeight = region.height;
                                region.x = pageRect.y + pageRect.height - this.scrollPosition.y - region.y - oldHeight;
                                region.y = oldX - pageRect.x + this.scrollPosition.x;
                                int oldWidth = region.width;
                                region.width = oldHeight;
                                region.height = oldWidth;
                            }
                        } else {
                            // Unrotated or reflowed pages: the canvas moves to the page origin and
                            // the region moves with it.
                            int offX = pageRect.x - this.scrollPosition.x;
                            int offY = pageRect.y - this.scrollPosition.y;
                            this.backCanvas.translate(offX, offY);
                            region.offset(-offX, -offY);
                        }
                        if (!this.isTransitioning) {
                            // Page objects are drawn from drawnCount on, with the region given to
                            // the context as its clip.
                            if (!this.document.isPageSkipped(page) && (this.showTextLayer || this.showImages || this.showAnnotations)) {
                                context.setup(this.zoomWidth, this.dpiX, 0, 0, region, this.document.displayConfig);
                                Vector<RenderElement> pageElements = this.document.getPageObjects(page);
                                if (pageElements != null && pageElements.size() > 0) {
                                    // When drawing starts from the first element over a cached
                                    // bitmap, the clipped page area is first filled with the
                                    // display colour.
                                    if (this.drawnCount == 0 && this.document.getPageBitmap(page) != null) {
                                        this.backCanvas.drawColor(this.document.displayConfig.index);
                                    }
                                    elementCount = pageElements.size();
                                    if (elementCount > 0) {
                                        // a trailing image flagged with 4 is left out of this pass once
                                        RenderElement lastElement = pageElements.lastElement();
                                        if (lastElement instanceof ImageElement) {
                                            ImageElement image = (ImageElement) lastElement;
                                            byte imageFlags = image.fillMode;
                                            if ((imageFlags & 4) == 4) {
                                                image.fillMode = (byte) (imageFlags & ~4);
                                                // drawnCount is later set to this reduced count, so
                                                // the next pass starts with the held-back image.
                                                elementCount--;
                                            }
                                        }
                                    }
                                    // Resumes from drawnCount, so after a completed pass only
                                    // elements beyond the stored count are drawn.
                                    for (int i = this.drawnCount; i < elementCount; i++) {
                                        if (this.cancelRequested) {
                                            break;
                                        }
                                        pageElements.elementAt(i).onPrepare(context);
                                    }
                                }
                            }
                        } else {
                            // Reflowed pages: regions are compared in reflow pixels.
                            int regionRight = region.x + region.width;
                            int regionBottom = region.y + region.height;
                            Vector<PageLayout> layouts = this.document.getBlockerItems(page);
                            if (layouts != null) {
                                Vector<HitRegion> hits;
                                // The current page uses layer 1, the previous page layer 0, and
                                // other pages layer 2.
                                int current = this.currentPage;
                                if (page == current) {
                                    hits = this.regionsByLayer.get(1);
                                } else if (page == current - 1) {
                                    hits = this.regionsByLayer.get(0);
                                } else {
                                    hits = this.regionsByLayer.get(2);
                                }
                                int count = hits.size();
                                int lastFilled = -1;
                                int lastDrawn = -1;
                                for (; regionIndex < count && !this.cancelRequested; regionIndex++) {
                                    HitRegion hit = hits.elementAt(regionIndex);
                                    PageLayout layout = layouts.elementAt(hit.elementIndex);
                                    // With a display colour index of -1, coloured blocks get
                                    // full-width bands behind them. Runs of same-colour regions
                                    // are merged while they share a left edge, and lastFilled
                                    // keeps a block from being filled twice.
                                    if (this.document.displayConfig.index == -1) {
                                        int index = hit.elementIndex;
                                        if (index > lastFilled) {
                                            if ((layout.color & 0xffffff) != 16777215) {
                                                // fill consecutive regions of the same color as full-width bands
                                                Paint fill = new Paint();
                                                fill.setColor(layout.color | 0xff000000);
                                                fill.setStyle(Paint.Style.FILL);
                                                int left = hit.left;
                                                int top = hit.top;
                                                int bottom = hit.bottom;
                                                for (int n = regionIndex + 1; n < count; n++) {
                                                    HitRegion other = hits.elementAt(n);
                                                    int otherIndex = other.elementIndex;
                                                    if (otherIndex != index) {
                                                        if (layouts.elementAt(otherIndex).color != layout.color) {
                                                            break;
                                                        }
                                                        index = other.elementIndex;
                                                    }
                                                    if (other.left == left) {
                                                        bottom = other.bottom;
                                                    } else {
                                                        this.backCanvas.drawRect(left - this.pageGap, top,
                                                                left - this.pageGap + this.viewWidth, bottom, fill);
                                                        left = other.left;
                                                        top = other.top;
                                                        bottom = other.bottom;
                                                    }
                                                }
                                                this.backCanvas.drawRect(left - this.pageGap, top,
                                                        left - this.pageGap + this.viewWidth, bottom, fill);
                                            }
                                            lastFilled = index;
                                        }
                                    }
                                    // Regions lying wholly outside the dirty region are skipped.
                                    if (hit.right < region.x || hit.bottom < region.y || hit.left > regionRight
                                            || hit.top > regionBottom) {
                                        continue;
                                    }
                                    // Text lines are drawn at scale 1 with no offset, since their
                                    // boxes are already in reflow pixels.
                                    if (hit.type == 0) {
                                        IndexColor style = this.document.displayConfig;
                                        context.setup(1, 1, 0, 0, region, style);
                                        LineBox box = (LineBox) layout.items.elementAt(hit.itemIndex);
                                        Enumeration<com.fenvidor.android.pdf.render.TextRun> elements = box.elements.elements();
                                        while (elements.hasMoreElements()) {
                                            elements.nextElement().onPrepare(context);
                                        }
                                        // Underlines take the colour of the box's first element,
                                        // made opaque.
                                        if (box.underlines != null) {
                                            RenderElement first = box.elements.firstElement();
                                            this.paint.setColor(first.color | 0xff000000);
                                            Enumeration<XYRect> underlines = box.underlines.elements();
                                            while (underlines.hasMoreElements()) {
                                                XYRect underline = underlines.nextElement();
                                                this.backCanvas.drawRect(underline.x, underline.y, underline.x + underline.width,
                                                        underline.y + underline.height, this.paint);
                                            }
                                        }
                                    } else if (hit.type == 1) {
                                        // An image split into strips is drawn once per region,
                                        // tracked through lastDrawn.
                                        if (hit.elementIndex > lastDrawn) {
                                            context.setup(layout.scaleX, layout.scaleY, layout.offsetX, layout.offsetY, region,
                                                    this.document.displayConfig);
                                            Enumeration<Object> items = layout.items.elements();
                                            while (items.hasMoreElements()) {
                                                Object item = items.nextElement();
                                                if (item instanceof TextRun) {
                                                    TextSpan span = ((TextRun) item).firstSpan;
                                                    com.fenvidor.android.pdf.render.TextRun drawn = null;
                                                    for (; span != null; span = span.nextSpan) {
                                                        for (Glyph glyph = span.firstGlyph; glyph != null; glyph = glyph.next) {
                                                            com.fenvidor.android.pdf.render.TextRun element = glyph.style;
                                                            if (element != drawn) {
                                                                element.onPrepare(context);
                                                                drawn = glyph.style;
                                                            }
                                                        }
                                                    }
                                                    continue;
                                                }
                                                if (item instanceof TextBlock) {
                                                    Enumeration<PathShape> shapes = ((TextBlock) item).elements.elements();
                                                    while (shapes.hasMoreElements()) {
                                                        shapes.nextElement().onPrepare(context);
                                                    }
                                                    continue;
                                                }
                                                if (item instanceof Cluster) {
                                                    Enumeration<RenderElement> images = ((Cluster) item).items.elements();
                                                    while (images.hasMoreElements()) {
                                                        images.nextElement().onPrepare(context);
                                                    }
                                                }
                                            }
                                            lastDrawn = hit.elementIndex;
                                        }
                                    }
                                }
                                // The current page's decorations are drawn over each painted
                                // region.
                                if (this.drawAnnotations) {
                                    this.drawDecorations(region);
                                }
                            }
                        }
                    } catch (Exception | Error ignored) {
                        // a failing element ends drawing of this region only
                    } finally {
                        this.backCanvas.restoreToCount(saveCount);
                    }
                    regionIndex = 0;
                }
            }
            page++;
            regionIndex = 0;
        }
        // A pass that ran to the end records how far the element list was drawn, clears the dirty
        // list, marks the whole buffer valid and reports progress. A cancelled pass sets
        // drawnCount to 0, so the next pass starts over.
        if (!this.cancelRequested) {
            this.drawnCount = elementCount;
            this.dirtyRects.removeAllElements();
            this.dirtyRect.set(0, 0, this.viewWidth, this.viewHeight);
            PdfProgressListener progressListener = this.listener;
            if (progressListener != null) {
                progressListener.pdfUpdate(12, this.currentPage);
            }
        } else {
            this.drawnCount = 0;
        }
    }

    /**
     * The layout position of the current page's top-left corner, used as the page's scroll start.
     */
    public final IntPoint getPageScrollPosition() {
        XYRect b = this.layoutPage(this.currentPage, false);
        return new IntPoint(b.x, b.y);
    }

    // Start of the last reflow region of the current page
    public final IntPoint getLastPosition() {
        // Steps screen by screen through findNextRegion until it returns null and returns the last
        // start reached; with no regions this is the page start.
        IntPoint lastPosition = this.getPageScrollPosition();
        while (true) {
            IntPoint nextPosition = this.findNextRegion(lastPosition);
            if (nextPosition == null) {
                return lastPosition;
            }
            lastPosition = nextPosition;
        }
    }

    // Get maximum scroll range (computed lazily, cleared by resetScrollRange)
    public final IntPoint getMaxScroll() {
        // A range of (0,0) means not yet computed; resetScrollRange restores that state.
        IntPoint range = this.scrollRange;
        if (range.x == 0 && range.y == 0) {
            XYRect pageRect = this.layoutPage(this.pageCount, false);
            // Stacked: the width is the widest page at the zoom plus two margins (0 in reflow),
            // and the height ends one margin after the last page. Example: last page at y 50000,
            // 1397 high, margin 5: 51402.
            if (this.isHorizontalScroll()) {
                if (this.isTransitioning) {
                    this.scrollRange.x = 0;
                } else {
                    int w = this.maxPageWidth * this.zoomWidth / this.dpiX;
                    this.scrollRange.x = this.horizontalMargin * 2 + w;
                }
                this.scrollRange.y = pageRect.y + pageRect.height + this.verticalMargin;
            } else {
                // Side by side: the height is the tallest page (the current page in single-page
                // fit) at the zoom plus two margins, and the width ends one margin after the last
                // page.
                if (this.isTransitioning) {
                    this.scrollRange.y = 0;
                } else {
                    int height;
                    if (this.isSinglePageFit()) {
                        height = this.getPageBounds(this.currentPage, true).height;
                    } else {
                        height = this.maxPageHeight;
                    }
                    int h = height * this.zoomWidth / this.dpiX;
                    this.scrollRange.y = this.verticalMargin * 2 + h;
                }
                this.scrollRange.x = pageRect.x + pageRect.width + this.horizontalMargin;
            }
        }
        return this.scrollRange;
    }

    // Initialize/reset page layout metadata
    public void initLayout() {
        // One slot per page plus slot 0, so page numbers index the array directly.
        this.pageBounds = new XYRect[this.pageCount + 1];
        // The first page's measured size becomes the default and both extremes before any other
        // page is measured.
        XYRect firstPage = this.getPageBounds(1, true);
        int width = firstPage.width;
        this.maxPageWidth = width;
        this.minPageWidth = width;
        this.defaultPageWidth = width;
        int height = firstPage.height;
        this.maxPageHeight = height;
        this.minPageHeight = height;
        this.defaultPageHeight = height;
        // Pages 2 to 10 are measured now; later ones keep the default size until draw or a fit
        // query measures them.
        int last = Math.min(10, this.pageCount);
        for (int i = 2; i <= last; i++) {
            this.getPageBounds(i, true);
        }
    }

    // Reset scroll range (for re-measurement after configuration change)
    public void resetScrollRange() {
        // The next getMaxScroll call recomputes the range.
        this.scrollRange.y = 0;
        this.scrollRange.x = 0;
    }

    /**
     * Tests flag bit 0x40000. In layoutPage, drawOverlay and getMaxScroll it makes pages other
     * than the current one use the fit-page scale, and the scroll height follow the current page.
     */
    public final boolean isSinglePageFit() {
        return (this.flags & 0x40000) == 262144;
    }

    /**
     * Tests bit 0x10000. layoutReflow reads the same bit as its flow-right switch, and
     * updateMargins uses it to decide which margin centres the pages.
     */
    public final boolean isFitWidth() {
        return (this.flags & 0x10000) == 65536;
    }

    /**
     * Tests bit 2. layoutReflow reads it as its paged switch, and layoutPage uses it to allow
     * centring pages shorter than the view.
     */
    public final boolean isContinuousScroll() {
        return (this.flags & 2) == 2;
    }

    /**
     * Tests bit 0x20000. When it is set, pages are stacked along y and the page searches work on
     * y; otherwise pages lie side by side along x.
     */
    public final boolean isHorizontalScroll() {
        return (this.flags & 0x20000) == 131072;
    }

    // Render thread: waits for a render request and renders until asked to terminate
    @Override
    public final void run() {
        // The thread holds the renderer's monitor except inside wait: state 0 waits for a notify,
        // state 1 renders the visible pages and returns to 0, and state 2 ends the thread.
        while (true) {
            synchronized (this) {
                try {
                    while (true) {
                        int state = this.renderState;
                        if (state == 0) {
                            this.wait();
                            continue;
                        }
                        if (state == 1) {
                            this.renderVisiblePages();
                        }
                        break;
                    }
                    if (this.renderState == 2) {
                        return;
                    }
                } catch (InterruptedException interrupt) {
                    // An interrupt ends the thread only when a stop (state 2) was requested;
                    // otherwise the loop waits again.
                    if (this.renderState == 2) {
                        return;
                    }
                } catch (Throwable error) {
                    // Any other failure resets the state to 0 and ends the thread by rethrowing,
                    // unless a stop was already requested.
                    if (this.renderState != 2) {
                        this.renderState = 0;
                        throw error;
                    }
                    return;
                }
                // Reached after a render or any state other than 0 or 2, leaving the thread ready
                // for the next request.
                this.renderState = 0;
            }
        }
    }

    /** Whether the view is scrolled to the end of the content along the scrolling axis. */
    public final boolean isAtEnd() {
        // Compares the view's far edge with the scroll range on the scrolling axis. Example: range
        // y 51402 and a view 1000 high at y 50402 give true.
        IntPoint max = this.getMaxScroll();
        if (this.isHorizontalScroll()) {
            return this.scrollPosition.y + this.viewHeight >= max.y;
        }
        return this.scrollPosition.x + this.viewWidth >= max.x;
    }

    /** Whether a render of the layout is still pending (renderState 1). */
    public final boolean hasPendingLayout() {
        // True from draw's render request until the render thread finishes the pass; cancelRender
        // also clears it.
        return this.renderState == 1;
    }
}
