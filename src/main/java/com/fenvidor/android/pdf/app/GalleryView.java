/*
 * A page-thumbnail strip, laid out horizontally or vertically beside a RenderView, that collapses
 * to a thin handle and expands to show scrollable thumbnails. onSizeChanged derives the content
 * margins, page padding and slot size; getPageRect turns a page index into an on-screen box using
 * those values and the shared scrollOffset. Scrolling goes through scrollByDelta (wheel, drag,
 * fling) or scrollToPage (animated through the GalleryFlinger's Scroller, or applied at once).
 * onDraw paints only the visible slots from the document's page bitmaps and reports that range
 * back to the document. init must run before the view is first sized, because onSizeChanged reads
 * renderView without a null check.
 */
package com.fenvidor.android.pdf.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.pdf.lib.R;
import com.fenvidor.android.pdf.render.IndexColor;
import com.fenvidor.android.pdf.render.IntPair;
import com.fenvidor.android.pdf.render.RenderContext;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.XYRect;

import java.util.Vector;

public class GalleryView extends View {
    /**
     * Scroll modes for scrollByDelta: SCROLL_NONE always clamps; MODE_DRAG gets half-speed
     * overscroll while snapping; MODE_SINGLE applies the full delta and is not clamped while
     * snapping.
     */
    private static final int MODE_DRAG = 2;
    private static final int MODE_SINGLE = 1;
    private static final int SCROLL_NONE = 0;
    /**
     * Width-to-height ratio of the box a thumbnail is fitted into; 1.0 makes that box square in
     * onSizeChanged and splits portrait from landscape pages in onDraw.
     */
    private static float FIT_RATIO = 1.0f;
    private static int DEFAULT_MARGIN = 100;
    private boolean animated = true;
    private BitmapDrawable backgroundImage;
    private BitmapDrawable bottomShadow;
    private Bitmap collapsedHandleHBitmap;
    private Bitmap collapsedHandleVBitmap;
    private Rect contentMargin = new Rect();
    private boolean expanded;
    private BitmapDrawable leftShadow;
    private boolean pressedOnHandle;
    private RenderView renderView;
    private BitmapDrawable rightShadow;
    private Bitmap selectionBitmap;
    private GalleryFlinger scrollTask;
    /**
     * Thickness of the collapsed strip and of the drawn handle; while it is 0 no handle is drawn
     * or hit-tested.
     */
    private int handleSize = 0;
    private boolean horizontal = false;
    private int pageWidth = 0;
    private int pageHeight = 0;
    private Rect pagePadding = new Rect();
    private int selectionInsetX = 0;
    private int selectionInsetY = 0;
    private int slotWidth = 0;
    private int slotHeight = 0;
    /**
     * Scroll position in content pixels; getPageRect subtracts it, and clampScroll keeps it within
     * 0..getMaxScrollX/Y.
     */
    private Point scrollOffset = new Point();
    private GestureDetector gestureDetector = null;
    /**
     * Index of the highlighted page (0-based); -1 means none, and onSizeChanged then skips
     * re-scrolling.
     */
    private int selectedIndex = -1;
    private boolean centerAlign = false;
    private int backgroundColor = getResources().getColor(R.color.gallery_view_background);
    private boolean slideReversed = false;
    /**
     * Non-zero values shift the expanded content in onDraw by that fraction of the view size;
     * slideReversed mirrors the direction.
     */
    private float slideFraction = 0.0f;
    private Bitmap expandedHandleHBitmap = null;
    private Bitmap expandedHandleVBitmap = null;
    private int themeStyle;
    private boolean useOffscreen = false;
    private boolean snapping = false;

    /**
     * These static accessors expose constants and private state to code that holds a GalleryView;
     * getScrollOffset hands out the live Point, so changing it moves the view.
     */
    public static int getPageMode() {
        return MODE_SINGLE;
    }

    public static int getDefaultMargin() {
        return DEFAULT_MARGIN;
    }

    public static int getDragMode() {
        return MODE_DRAG;
    }

    public static boolean isCenterAligned(GalleryView gallery) {
        return gallery.centerAlign;
    }

    public static int getCenterPage(GalleryView gallery) {
        return gallery.getCenterPage();
    }

    public static boolean isHorizontal(GalleryView gallery) {
        return gallery.horizontal;
    }

    public static int getMaxScrollX(GalleryView gallery) {
        return gallery.getMaxScrollX();
    }

    public static int getMaxScrollY(GalleryView gallery) {
        return gallery.getMaxScrollY();
    }

    public static RenderView getRenderView(GalleryView gallery) {
        return gallery.renderView;
    }

    public static boolean isSnapping(GalleryView gallery) {
        return gallery.snapping;
    }

    /**
     * Forces each axis into [0, max]; since the ranges are 0 when collapsed or with one page, the
     * offset then snaps to 0.
     */
    private void clampScroll() {
        int maxx = getMaxScrollX();
        if (this.scrollOffset.x < 0) {
            this.scrollOffset.x = 0;
        } else if (this.scrollOffset.x > maxx) {
            this.scrollOffset.x = maxx;
        }
        int maxy = getMaxScrollY();
        if (this.scrollOffset.y < 0) {
            this.scrollOffset.y = 0;
        } else if (this.scrollOffset.y > maxy) {
            this.scrollOffset.y = maxy;
        }
    }

    public static Point getScrollOffset(GalleryView gallery) {
        return gallery.scrollOffset;
    }

    /**
     * Slots sit end to end along the strip axis after the leading content margin. Example:
     * horizontal, slotWidth 120, contentMargin.left 10, index 3, scroll x 200 gives left
     * 10+360-200 = 170 and right 290; without ignorePadding the box shrinks by pagePadding to the
     * thumbnail area.
     */
    private Rect getPageRect(int index, boolean ignorePadding) {
        Rect box = new Rect();
        if (this.horizontal) {
            box.left = (this.slotWidth * index) + this.contentMargin.left;
            box.top = this.contentMargin.top;
        } else {
            box.left = this.contentMargin.left;
            box.top = (this.slotHeight * index) + this.contentMargin.top;
        }
        box.right = box.left + this.slotWidth;
        box.bottom = box.top + this.slotHeight;
        if (!ignorePadding) {
            box.left += this.pagePadding.left;
            box.top += this.pagePadding.top;
            box.right -= this.pagePadding.right;
            box.bottom -= this.pagePadding.bottom;
        }
        box.offset(-this.scrollOffset.x, -this.scrollOffset.y);
        return box;
    }

    public static GalleryFlinger getScrollTask(GalleryView gallery) {
        return gallery.scrollTask;
    }

    /**
     * Works out the smallest delta that brings the slot into view, or the delta that centres it
     * when centerAlign or centered is set, clamps that delta so the result stays in range, then
     * animates or applies it. When updateViewer is set, the RenderView is also moved to the page.
     */
    private void scrollToPage(int index, boolean centered, boolean updateViewer) {
        int dx;
        int dy;
        Rect box = getPageRect(index, true);
        if (this.horizontal) {
            // Edge alignment: a slot past the right edge scrolls by its overhang; a slot starting
            // left of 0 scrolls by that negative left; a fully visible slot does not move.
            // Example: box.left -30 gives dx -30.
            if (!this.centerAlign && !centered) {
                if (box.right > getWidth()) {
                    dx = box.right - getWidth();
                    dy = 0;
                } else {
                    dx = box.left;
                    if (dx < 0) {
                        dy = 0;
                    } else {
                        dx = 0;
                        dy = 0;
                    }
                }
            } else {
                dx = box.centerX() - (getWidth() / 2);
                dy = 0;
            }
        } else if (!this.centerAlign && !centered) {
            // Same rule vertically, but measured against the content margins, so a slot above
            // contentMargin.top scrolls up by top minus that margin.
            if (box.bottom > getHeight() - this.contentMargin.bottom) {
                dy = (box.bottom - getHeight()) + this.contentMargin.bottom;
                dx = 0;
            } else {
                dy = box.top;
                if (dy < this.contentMargin.top) {
                    dy -= this.contentMargin.top;
                    dx = 0;
                } else {
                    dx = 0;
                    dy = 0;
                }
            }
        } else {
            dy = box.centerY() - (getHeight() / 2);
            dx = 0;
        }
        // The delta is trimmed rather than the offset clamped afterwards, so the Scroller never
        // animates past the ends.
        if (this.scrollOffset.x + dx < 0) {
            dx = -this.scrollOffset.x;
        } else if (this.scrollOffset.x + dx > getMaxScrollX()) {
            dx = getMaxScrollX() - this.scrollOffset.x;
        }
        if (this.scrollOffset.y + dy < 0) {
            dy = -this.scrollOffset.y;
        } else if (this.scrollOffset.y + dy > getMaxScrollY()) {
            dy = getMaxScrollY() - this.scrollOffset.y;
        }
        if (this.animated) {
            // The flinger's Scroller starts from the current offset and the flinger is posted to
            // this view's queue so it runs on the UI thread; a zero delta starts nothing.
            GalleryFlinger flinger = this.scrollTask;
            if (dx != 0 || dy != 0) {
                flinger.start(updateViewer);
                Scroller scroller = flinger.scroller;
                Point start = flinger.galleryView.scrollOffset;
                scroller.startScroll(start.x, start.y, dx, dy);
                flinger.galleryView.post(flinger);
            }
        } else {
            scrollByDelta(dx, dy, SCROLL_NONE);
        }
        // RenderView pages are 1-based, hence index + 1; navigation is skipped when the viewer
        // already shows that page, and any failure is only printed.
        if (updateViewer && this.renderView.getPageNum() != index + 1) {
            try {
                this.renderView.gotoPage(index + 1, null, true, false);
                this.renderView.updatePageToast(index + 1);
                this.renderView.updatePageListener();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        postInvalidate();
    }

    public static void scrollToPage(GalleryView view, int index, boolean centered, boolean updateViewer) {
        view.scrollToPage(index, centered, updateViewer);
    }

    /**
     * Returns whether the offset actually moved, so callers such as fling or drag loops can tell
     * when they hit an end. While snapping and dragging, only the strip axis moves, and a step
     * that would leave the range moves half as far. Example: x 0, dx -40 gives x -20, which stays
     * unclamped because clamping runs only when not snapping or for SCROLL_NONE.
     */
    private boolean scrollByDelta(int dx, int dy, int mode) {
        Point old = new Point(this.scrollOffset);
        if (!this.snapping || mode != MODE_DRAG) {
            this.scrollOffset.x += dx;
            this.scrollOffset.y += dy;
        } else if (this.horizontal) {
            if (this.scrollOffset.x + dx < 0 || this.scrollOffset.x + dx > getMaxScrollX()) {
                this.scrollOffset.x += dx / 2;
            } else {
                this.scrollOffset.x += dx;
            }
        } else if (this.scrollOffset.y + dy < 0 || this.scrollOffset.y + dy > getMaxScrollY()) {
            this.scrollOffset.y += dy / 2;
        } else {
            this.scrollOffset.y += dy;
        }
        if (!this.snapping || mode == SCROLL_NONE) {
            clampScroll();
        }
        // An unchanged offset skips the scrollbar wake-up and the redraw.
        if (old.x == this.scrollOffset.x && old.y == this.scrollOffset.y) {
            return false;
        }
        awakenScrollBars();
        postInvalidate();
        return true;
    }

    public static boolean scrollByDelta(GalleryView view, int dx, int dy, int mode) {
        return view.scrollByDelta(dx, dy, mode);
    }

    /**
     * The GalleryFlinger and the gesture listener both get this view, so they share its
     * scrollOffset. Long-press is disabled, so a held finger still ends in the plain tap or scroll
     * handled here.
     */
    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A software layer is used for everything this view paints, including the text shadow
        // layers set in onDraw.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.scrollTask = new GalleryFlinger(this);
        this.gestureDetector = new GestureDetector(context, new GalleryGestureListener(this, (byte) 0));
        this.gestureDetector.setIsLongpressEnabled(false);
        setFocusableInTouchMode(true);
        this.themeStyle = AppHelper.getScreenType(context);
    }

    public static boolean isAnimated(GalleryView gallery) {
        return gallery.animated;
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return this.scrollOffset.x;
    }

    /**
     * Full content length along the strip: every slot plus both end margins. It is 0 unless the
     * view is expanded, horizontal, initialised and has more than one page. Example: 10 pages at
     * slotWidth 120 with no margins give 1200; on a 480-wide view getMaxScrollX is then 720.
     */
    @Override
    public int computeHorizontalScrollRange() {
        if (this.expanded && this.horizontal && this.renderView != null && this.renderView.getNumPages() > 1) {
            return Math.max(0, (this.renderView.getNumPages() * this.slotWidth) + this.contentMargin.left + this.contentMargin.right);
        }
        return 0;
    }

    @Override
    public int computeVerticalScrollOffset() {
        return this.scrollOffset.y;
    }

    @Override
    public int computeVerticalScrollRange() {
        if (this.expanded && !this.horizontal && this.renderView != null && this.renderView.getNumPages() > 1) {
            return Math.max(0, (this.renderView.getNumPages() * this.slotHeight) + this.contentMargin.top + this.contentMargin.bottom);
        }
        return 0;
    }

    /**
     * The selection reported here is the page nearest the view centre, not selectedIndex.
     */
    public int getSelection() {
        return getCenterPage();
    }

    private int getCenterPage() {
        return getNearestPage(getWidth() / 2, getHeight() / 2);
    }

    /**
     * Integer division by the slot size. Example: scroll 250, margin 10, slot 120 gives page 2;
     * this needs slotWidth/slotHeight to be set by onSizeChanged first.
     */
    private int getFirstVisiblePage() {
        if (this.horizontal) {
            return Math.max(0, (this.scrollOffset.x - this.contentMargin.left) / this.slotWidth);
        }
        return Math.max(0, (this.scrollOffset.y - this.contentMargin.top) / this.slotHeight);
    }

    /**
     * Index of the slot under the far edge of the view, capped at the last page. Example: scroll
     * 250, margin 10, width 480, slot 120 gives 720/120 = 6. With no pages it returns -1, so
     * callers' loops run zero times.
     */
    private int getLastVisiblePage() {
        int result;
        int slot;
        if (this.horizontal) {
            result = (this.scrollOffset.x - this.contentMargin.left) + getWidth();
            slot = this.slotWidth;
        } else {
            result = (this.scrollOffset.y - this.contentMargin.top) + getHeight();
            slot = this.slotHeight;
        }
        return Math.min(this.renderView.getNumPages() - 1, result / slot);
    }

    private int getMaxScrollX() {
        return Math.max(0, computeHorizontalScrollRange() - getWidth());
    }

    private int getMaxScrollY() {
        return Math.max(0, computeVerticalScrollRange() - getHeight());
    }

    /**
     * Only the strip-axis distance from the point to each visible thumbnail centre counts, and a
     * tie keeps the earlier page. If no page is visible the result is 0.
     */
    private int getNearestPage(int x, int y) {
        int firstPage = getFirstVisiblePage();
        int lastPage = getLastVisiblePage();
        int nearestPage = 0;
        int nearestDist = Integer.MAX_VALUE;
        for (int i = firstPage; i <= lastPage; i++) {
            Rect box = getPageRect(i, false);
            int dist = Math.abs(this.horizontal ? x - box.centerX() : y - box.centerY());
            if (dist < nearestDist) {
                nearestDist = dist;
                nearestPage = i;
            }
        }
        return nearestPage;
    }

    @TargetApi(11)
    public void init(RenderView view, boolean horizontal) {
        this.renderView = view;
        this.horizontal = horizontal;
        if (!horizontal) {
            // 1 = scrollbar on the left, 2 = scrollbar on the right
            setVerticalScrollbarPosition(AppHelper.isRtlLanguage() ? 1 : 2);
        }
        // The collapsed strip is as thick as its handle, which a tap opens.
        this.handleSize = getResources().getDimensionPixelSize(R.dimen.object_control_handler_size);
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    /**
     * Paint order: background, handle, then for each visible page its selection mark, thumbnail,
     * annotations and number, then the edge shadows. The document is told the visible range last.
     * Nothing is drawn until init has set renderView.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (this.renderView != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Drawable background = this.renderView.getBackgroundDrawable();
            // Without a background drawable from the RenderView, the plain colour fills the view
            // only when expanded. A non-zero slideFraction paints a black band and translates the
            // canvas so the rest of the frame slides with it. Example: horizontal, fraction 0.25,
            // height 200 gives a 50 px band at the top.
            if (background == null) {
                if (this.expanded && this.backgroundColor != 0) {
                    paint.setStyle(Paint.Style.FILL);
                    if (this.slideFraction == 0.0f) {
                        canvas.drawColor(this.backgroundColor);
                    } else if (this.horizontal) {
                        float fraction = this.slideReversed ? 1.0f - this.slideFraction : this.slideFraction;
                        int y = (int) (fraction * getHeight());
                        paint.setColor(-16777216);
                        canvas.drawRect(0.0f, 0.0f, getWidth(), y, paint);
                        paint.setColor(this.backgroundColor);
                        canvas.drawRect(0.0f, y, getWidth(), getHeight(), paint);
                        canvas.translate(0.0f, y);
                    } else {
                        float fraction2 = this.slideReversed ? this.slideFraction - 1.0f : -this.slideFraction;
                        int x = (int) (fraction2 * getWidth());
                        paint.setColor(this.backgroundColor);
                        canvas.drawRect(x, 0.0f, getWidth() + x, getHeight(), paint);
                        paint.setColor(-16777216);
                        canvas.drawRect(getWidth() + x, 0.0f, getWidth(), getHeight(), paint);
                        canvas.translate(x, 0.0f);
                    }
                }
            } else {
                Canvas backgroundCanvas = canvas;
                // The shared background is drawn shifted up by this view's top margin so it lines
                // up with the area above, and the shift is undone before anything else is drawn.
                if (!this.horizontal) {
                    int paddingTop = ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin;
                    backgroundCanvas.translate(0.0f, -paddingTop);
                    background.draw(backgroundCanvas);
                    backgroundCanvas.translate(0.0f, paddingTop);
                }
                if (this.backgroundImage != null) {
                    this.backgroundImage.setBounds(0, 0, getWidth(), getHeight());
                    this.backgroundImage.draw(canvas);
                }
            }
            if (this.expanded) {
                // The expanded handle is a bitmap centred on the strip, or a grey bar 96 px long
                // and handleSize thick.
                if (this.handleSize > 0) {
                    if (this.horizontal) {
                        if (this.expandedHandleHBitmap != null) {
                            canvas.drawBitmap(this.expandedHandleHBitmap, (getWidth() / 2) - (this.expandedHandleHBitmap.getWidth() / 2), 0.0f, paint);
                        } else {
                            paint.setColor(-3355444);
                            canvas.drawRect((getWidth() / 2) - 48, 0.0f, (getWidth() / 2) + 48, this.handleSize, paint);
                        }
                    } else if (this.expandedHandleVBitmap != null) {
                        canvas.drawBitmap(this.expandedHandleVBitmap, getWidth() - this.expandedHandleVBitmap.getWidth(), (getHeight() / 2) - (this.expandedHandleVBitmap.getHeight() / 2), paint);
                    } else {
                        paint.setColor(-3355444);
                        canvas.drawRect(getWidth() - this.handleSize, (getHeight() / 2) - 48, getWidth(), (getHeight() / 2) + 48, paint);
                    }
                }
                Rect dst = new Rect();
                Rect src = new Rect();
                // The render state is read once here for page bitmaps and the visible-range call;
                // the loop also checks it per page for null.
                RenderState rs = this.renderView.getRenderState();
                if (this.renderView.getNumPages() > 0) {
                    int firstPageIndex = getFirstVisiblePage();
                    int lastPageIndex = getLastVisiblePage();
                    for (int i = firstPageIndex; i <= lastPageIndex; i++) {
                        // The selection mark is painted before the thumbnail so the page sits on
                        // top of it.
                        if (i == this.selectedIndex) {
                            Rect box = getPageRect(i, true);
                            if (this.selectionBitmap != null) {
                                box.inset(-this.selectionInsetX, -this.selectionInsetY);
                                canvas.drawBitmap(this.selectionBitmap, new Rect(0, 0, this.selectionBitmap.getWidth(), this.selectionBitmap.getHeight()), box, paint);
                            } else {
                                paint.setColor(getResources().getColor(R.color.gallery_view_selected_background));
                                box.inset(-this.selectionInsetX, -this.selectionInsetY);
                                if (getResources().getBoolean(R.bool.rounded_selected_galley_view)) {
                                    int r = AppHelper.spToPx(getContext(), 3);
                                    RectF rectf = new RectF(box);
                                    canvas.drawRoundRect(rectf, r, r, paint);
                                } else {
                                    // Without rounding, the mark becomes a band across the whole
                                    // strip, covering the slot including its padding.
                                    Rect selectedPageRect = getPageRect(i, false);
                                    if (this.horizontal) {
                                        Rect rect2 = new Rect(selectedPageRect.left - this.pagePadding.left, 0, selectedPageRect.right + this.pagePadding.right, getBottom());
                                        canvas.drawRect(rect2, paint);
                                    } else {
                                        Rect rect4 = new Rect(0, selectedPageRect.top - this.pagePadding.top, getRight(), selectedPageRect.bottom + this.pagePadding.bottom);
                                        canvas.drawRect(rect4, paint);
                                    }
                                }
                            }
                        }
                        // The page's aspect ratio comes from its size at 72 dpi and is fitted into
                        // pageWidth x pageHeight. If there is no render state the ratio is 0, so
                        // the width rounds to 0. Example: 612x792 gives 0.773; with height 200 the
                        // width is 155, but a 150 limit gives width 150 and height
                        // round(150/0.773) = 194.
                        Rect box2 = getPageRect(i, false);
                        float ratio = 0.0f;
                        RenderState renderState = this.renderView.getRenderState();
                        if (renderState != null) {
                            IntPair sz = renderState.document.createPageSize(i + 1, 72, 72);
                            ratio = (float) sz.first / sz.second;
                        }
                        int pageWidth = 0;
                        int pageHeight = 0;
                        if (ratio <= FIT_RATIO) {
                            pageHeight = this.pageHeight;
                            pageWidth = Math.round(pageHeight * ratio);
                            if (pageWidth > this.pageWidth) {
                                pageWidth = this.pageWidth;
                                pageHeight = Math.round(pageWidth / ratio);
                            }
                        } else {
                            pageWidth = this.pageWidth;
                            pageHeight = Math.round(pageWidth / ratio);
                            if (pageHeight > this.pageHeight) {
                                pageHeight = this.pageHeight;
                                pageWidth = Math.round(pageHeight * ratio);
                            }
                        }
                        // The fitted thumbnail is centred inside the padded slot box.
                        int left = ((box2.width() - pageWidth) / 2) + box2.left;
                        int top = ((box2.height() - pageHeight) / 2) + box2.top;
                        dst.set(left, top, left + pageWidth, top + pageHeight);
                        // The border is a filled rectangle stroked 4 px wide, so about 2 px show
                        // outside the thumbnail that is drawn over it next.
                        if (getResources().getBoolean(R.bool.has_shadow_selected_galley_view) && i == this.selectedIndex) {
                            paint.setColor(getResources().getColor(R.color.gallery_View_selected_border));
                            paint.setStyle(Paint.Style.FILL_AND_STROKE);
                            paint.setStrokeWidth(4.0f);
                            canvas.drawRect(dst, paint);
                            paint.clearShadowLayer();
                            paint.setStyle(Paint.Style.FILL);
                            paint.setStrokeWidth(1.0f);
                        }
                        // A missing document or render state surfaces here as a
                        // NullPointerException; it is swallowed, and the page gets a white
                        // placeholder instead.
                        Bitmap tile = null;
                        try {
                            tile = rs.document.getPageBitmap(i + 1);
                        } catch (NullPointerException e) {
                        }
                        if (tile != null) {
                            src.set(0, 0, tile.getWidth(), tile.getHeight());
                            canvas.drawBitmap(tile, src, dst, paint);
                            int allSize = rs.document.cpdfManager.collectShapes(i + 1).size();
                            // Annotations are drawn only when the page has shapes, comments are
                            // enabled in the preferences and the viewer is not in read mode.
                            if (allSize > 0 && PdfPreferences.isShowComments(getContext()) && !this.renderView.getReadMode()) {
                                // Offscreen drawing uses a dst-sized bitmap whose canvas is
                                // pre-translated by -dst.left/top. drawAnnotations' own translate
                                // then lands at the bitmap origin, and anything outside the
                                // thumbnail is clipped. The bitmap is recycled right after
                                // compositing.
                                if (this.useOffscreen) {
                                    Bitmap handle = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);
                                    Canvas handleCanvas = new Canvas(handle);
                                    handleCanvas.translate(-dst.left, -dst.top);
                                    drawAnnotations(handleCanvas, dst, i + 1);
                                    canvas.drawBitmap(handle, dst.left, dst.top, paint);
                                    handle.recycle();
                                } else {
                                    drawAnnotations(canvas, dst, i + 1);
                                }
                            }
                        } else {
                            paint.setColor(-1);
                            canvas.drawRect(dst, paint);
                        }
                        // Page numbers are 1-based. Horizontally they are centred in the bottom
                        // padding below the thumbnail; vertically they sit in the middle of the
                        // left padding.
                        Rect highBox = getPageRect(i, false);
                        if (getResources().getBoolean(R.bool.highlight_selected_page_number_galley_view)) {
                            paint.setColor(i == this.selectedIndex ? getResources().getColor(R.color.text_selected) : getResources().getColor(R.color.gallery_view_page_num));
                        } else {
                            paint.setColor(-1);
                            // The text shadow applies only to screen types 1 and 2, and it is
                            // cleared after each number so it does not spread to the next page's
                            // shapes.
                            if (this.themeStyle == 2 || this.themeStyle == 1) {
                                paint.setShadowLayer(AppHelper.spToPx(getContext(), 7), 0.0f, 0.0f, -16777216);
                            }
                        }
                        paint.setTextAlign(Paint.Align.CENTER);
                        paint.setTextSize(getResources().getDimension(R.dimen.text_size_gally_view));
                        int X = 0;
                        int Y = 0;
                        if (this.horizontal) {
                            X = highBox.centerX();
                            Y = this.pagePadding.bottom / 2 + highBox.bottom;
                        } else {
                            X = highBox.left - (this.pagePadding.left / 2);
                            Y = highBox.centerY();
                        }
                        // ascent() is negative, so subtracting half of it lowers the baseline and
                        // roughly centres the digits on Y.
                        canvas.drawText(Integer.toString(i + 1), X, Y - (paint.ascent() / 2.0f), paint);
                        paint.clearShadowLayer();
                    }
                    // Edge shadows are painted last so they overlay any thumbnails scrolled under
                    // the ends.
                    if (this.horizontal) {
                        if (this.leftShadow != null) {
                            int shadowWidth = this.leftShadow.getIntrinsicWidth();
                            this.leftShadow.setBounds(0, 0, shadowWidth, getHeight());
                            this.leftShadow.draw(canvas);
                        }
                        if (this.rightShadow != null) {
                            int shadowWidth2 = this.rightShadow.getIntrinsicWidth();
                            this.rightShadow.setBounds(getWidth() - shadowWidth2, 0, getWidth(), getHeight());
                            this.rightShadow.draw(canvas);
                        }
                    } else if (this.bottomShadow != null) {
                        int shadowHeight = this.bottomShadow.getIntrinsicHeight();
                        this.bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
                        this.bottomShadow.draw(canvas);
                    }
                    // The document receives the same visible range in 1-based form, matching the
                    // slots just drawn.
                    rs.document.setPageRange(firstPageIndex + 1, lastPageIndex + 1);
                }
            } else if (this.handleSize > 0) {
                if (this.horizontal) {
                    if (this.collapsedHandleHBitmap != null) {
                        canvas.drawBitmap(this.collapsedHandleHBitmap, (getWidth() / 2) - (this.collapsedHandleHBitmap.getWidth() / 2), 0.0f, paint);
                    } else {
                        paint.setColor(-3355444);
                        canvas.drawRect((getWidth() / 2) - 48, 0.0f, (getWidth() / 2) + 48, this.handleSize, paint);
                    }
                } else if (this.collapsedHandleVBitmap != null) {
                    canvas.drawBitmap(this.collapsedHandleVBitmap, getWidth() - this.collapsedHandleVBitmap.getWidth(), (getHeight() / 2) - (this.collapsedHandleVBitmap.getHeight() / 2), paint);
                } else {
                    paint.setColor(-3355444);
                    canvas.drawRect(getWidth() - this.handleSize, (getHeight() / 2) - 48, getWidth(), (getHeight() / 2) + 48, paint);
                }
            }
        }
    }

    /**
     * Builds a RenderContext on the given canvas from the thumbnail width and the page-bounds
     * width. It translates the canvas to the thumbnail's top-left so each shape's onPrepare draws
     * relative to it, then undoes the translation. Pages without shapes return without touching
     * the canvas.
     */
    private void drawAnnotations(Canvas canvas, Rect dst, int num) {
        RenderState rs = this.renderView.getRenderState();
        Vector<RenderElement> shapes = rs.document.cpdfManager.collectShapes(num);
        int annotationNum = shapes.size();
        if (annotationNum != 0) {
            RenderContext rc = new RenderContext(canvas, new Paint(), null);
            XYRect annotOut = new XYRect(0, 0, 10000, 10000);
            XYRect xyrect = rs.renderer.getPageBounds(num, false);
            rc.setup(dst.width(), xyrect.width, 0, 0, annotOut, new IndexColor());
            canvas.translate(dst.left, dst.top);
            for (int i = 0; i < annotationNum; i++) {
                shapes.elementAt(i).onPrepare(rc);
            }
            canvas.translate(-dst.left, -dst.top);
        }
    }

    @Override
    @TargetApi(12)
    public boolean onGenericMotionEvent(MotionEvent event) {
        // pointer source (2) scrolled by a wheel (action 8)
        if ((event.getSource() & 2) != 0 && event.getAction() == 8) {
            // Each wheel unit scrolls a tenth of the view size along the strip axis. The vertical
            // value is negated so a positive (upward) axis value moves toward lower offsets.
            // Example: height 800 and axis value 1 give dy -80.
            int dx = 0;
            int dy;
            if (this.horizontal) {
                dx = (int) (event.getAxisValue(10) * getWidth() / 10.0f);
                dy = 0;
            } else {
                dy = -(int) (event.getAxisValue(9) * getHeight() / 10.0f);
            }
            if (dx != 0 || dy != 0) {
                scrollByDelta(dx, dy, SCROLL_NONE);
                return true;
            }
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When both layout dimensions are negative (MATCH_PARENT or WRAP_CONTENT), the default
        // measurement is used. Otherwise the strip axis takes the spec size and the cross axis is
        // sized here.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp.width < 0 && lp.height < 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        // The context must be an Activity; a different context throws ClassCastException here.
        Activity activity = (Activity) getContext();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = 0;
        int height = 0;
        if (this.horizontal) {
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            // When expanded, the cross size comes from a dimension resource, overridden by the
            // background image's intrinsic size if one is set. When collapsed, it is handleSize.
            if (this.expanded) {
                height = getResources().getDimensionPixelSize(R.dimen.height_galley_view);
                if (this.backgroundImage != null) {
                    height = this.backgroundImage.getIntrinsicHeight();
                }
            } else {
                height = this.handleSize;
            }
        } else {
            height = View.MeasureSpec.getSize(heightMeasureSpec);
            if (this.expanded) {
                width = getResources().getDimensionPixelSize(R.dimen.width_galley_view);
                if (this.backgroundImage != null) {
                    width = this.backgroundImage.getIntrinsicWidth();
                }
            } else {
                width = this.handleSize;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Recomputes the whole layout whenever the size changes while expanded; setExpanded and
        // toggleLayout trigger this through requestLayout.
        RenderState rs = this.renderView.getRenderState();
        if (this.expanded) {
            Resources res = getResources();
            int available;
            if (this.horizontal) {
                // Horizontally, a selection bitmap pushes the content down so the bitmap's height
                // fits at the bottom of the strip.
                if (this.selectionBitmap != null) {
                    this.contentMargin.top = h - this.selectionBitmap.getHeight();
                } else {
                    this.contentMargin.top = 0;
                }
                this.contentMargin.bottom = 0;
                this.selectionInsetY = 0;
                this.pagePadding.left = res.getDimensionPixelOffset(R.dimen.gallary_view_port_padding_left);
                this.pagePadding.top = res.getDimensionPixelOffset(R.dimen.gallary_view_port_padding_top);
                this.pagePadding.right = res.getDimensionPixelOffset(R.dimen.gallary_view_port_padding_right);
                this.pagePadding.bottom = res.getDimensionPixelOffset(R.dimen.gallary_view_port_padding_bottom);
                // Cross-axis space left for the thumbnail itself. Example: h 200 with padding top
                // 10 and bottom 30 gives 160; with FIT_RATIO 1 the page is 160x160, and with 8 px
                // side padding the slot is 176x200.
                available = h - this.contentMargin.top - this.contentMargin.bottom - this.pagePadding.top - this.pagePadding.bottom;
            } else {
                this.contentMargin.left = 0;
                if (this.selectionBitmap != null) {
                    this.contentMargin.right = w - this.selectionBitmap.getWidth();
                } else {
                    this.contentMargin.right = 0;
                }
                this.selectionInsetY = 0;
                this.pagePadding.left = res.getDimensionPixelOffset(R.dimen.gallary_view_land_padding_left);
                this.pagePadding.top = res.getDimensionPixelOffset(R.dimen.gallary_view_land_padding_top);
                this.pagePadding.right = res.getDimensionPixelOffset(R.dimen.gallary_view_land_padding_right);
                this.pagePadding.bottom = res.getDimensionPixelOffset(R.dimen.gallary_view_land_padding_bottom);
                available = w - this.contentMargin.left - this.contentMargin.right - this.pagePadding.left - this.pagePadding.right;
            }
            if (FIT_RATIO <= 1.0f) {
                this.pageHeight = available;
                this.pageWidth = Math.round(available * FIT_RATIO);
            } else {
                this.pageWidth = available;
                this.pageHeight = Math.round(available / FIT_RATIO);
            }
            // Slots are at least 1 px so the divisions in the visible-page math cannot divide by
            // zero. A selection bitmap then overrides the slot size, and the page size is
            // recomputed from the final slot.
            this.slotWidth = Math.max(1, this.pagePadding.left + this.pageWidth + this.pagePadding.right);
            this.slotHeight = Math.max(1, this.pagePadding.top + this.pageHeight + this.pagePadding.bottom);
            if (this.selectionBitmap != null) {
                this.slotWidth = this.selectionBitmap.getWidth() - (this.selectionInsetX * 2);
                this.slotHeight = this.selectionBitmap.getHeight() - (this.selectionInsetY * 2);
            }
            this.pageWidth = this.slotWidth - this.pagePadding.left - this.pagePadding.right;
            this.pageHeight = this.slotHeight - this.pagePadding.top - this.pagePadding.bottom;
            if (this.horizontal) {
                // Centre alignment adds end margins of half the view minus half a slot, so the
                // first and last page can sit centred. Example: w 480 and slot 120 give margins of
                // 180.
                if (this.centerAlign) {
                    this.contentMargin.left = (w / 2) - (this.slotWidth / 2);
                    this.contentMargin.right = this.contentMargin.left;
                } else {
                    this.contentMargin.left = 0;
                    this.contentMargin.right = 0;
                }
            } else if (this.centerAlign) {
                this.contentMargin.top = (h / 2) - (this.slotHeight / 2);
                this.contentMargin.bottom = this.contentMargin.top;
            } else {
                this.contentMargin.top = 0;
                this.contentMargin.bottom = 0;
            }
            // The selected page is re-scrolled with the new slot sizes, without navigating the
            // viewer, and the offset is then clamped to the new range.
            if (this.selectedIndex != -1) {
                scrollToPage(this.selectedIndex, false, false);
            }
            clampScroll();
            // The document's pixel budget is kept equal to one thumbnail's area. When it changes,
            // cached bitmaps are recycled and tile rendering is restarted.
            if (rs != null && rs.document != null && rs.document.pixelBudget != this.pageWidth * this.pageHeight) {
                rs.document.pixelBudget = this.pageWidth * this.pageHeight;
                rs.document.recycleBitmaps();
                rs.document.refreshTileTask();
            }
        }
        // The document's text-only flag follows the expanded state on every size change, whether
        // expanded or collapsed.
        if (!(rs == null || rs.document == null)) {
            rs.document.setTextOnly(this.expanded);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event first, so scrolls and flings are handled there,
        // while taps are decided below.
        this.gestureDetector.onTouchEvent(event);
        boolean onToggleHandle = false;
        if (this.handleSize > 0) {
            Rect legToggleRect = new Rect();
            // Handle hit areas are larger than the drawn handle. Horizontally the area is twice
            // the collapsed bitmap's width and 1.5 times its height; vertically it comes from the
            // expanded bitmap. Either falls back to the 96 px bar.
            if (this.horizontal) {
                if (this.collapsedHandleHBitmap == null) {
                    legToggleRect.left = (getWidth() / 2) - 48;
                    legToggleRect.top = 0;
                    legToggleRect.right = (getWidth() / 2) + 48;
                    legToggleRect.bottom = this.handleSize;
                } else {
                    legToggleRect.left = (getWidth() / 2) - this.collapsedHandleHBitmap.getWidth();
                    legToggleRect.top = 0;
                    legToggleRect.right = (getWidth() / 2) + this.collapsedHandleHBitmap.getWidth();
                    legToggleRect.bottom = legToggleRect.top + ((this.collapsedHandleHBitmap.getHeight() * 3) / 2);
                }
            } else if (this.expandedHandleVBitmap == null) {
                legToggleRect.left = getWidth() - this.handleSize;
                legToggleRect.top = (getHeight() / 2) - 48;
                legToggleRect.right = legToggleRect.left + this.handleSize;
                legToggleRect.bottom = (getHeight() / 2) + 48;
            } else {
                legToggleRect.left = getWidth() - ((this.expandedHandleVBitmap.getWidth() * 3) / 2);
                legToggleRect.top = (getHeight() / 2) - this.expandedHandleVBitmap.getHeight();
                legToggleRect.right = getWidth();
                legToggleRect.bottom = (getHeight() / 2) + this.expandedHandleVBitmap.getHeight();
            }
            onToggleHandle = legToggleRect.contains((int) event.getX(), (int) event.getY());
        }
        switch (event.getAction()) {
            // Action 0 is down and 1 is up. The layout toggles only when both the press and the
            // release land on the handle.
            case 0:
                this.pressedOnHandle = onToggleHandle;
                break;
            case 1:
                if (!onToggleHandle || !this.pressedOnHandle) {
                    // Taps are ignored while the flinger's Scroller is still running, so stopping
                    // a fling does not also select a page.
                    if (this.expanded && GalleryFlinger.getScroller(this.scrollTask).isFinished()) {
                        // Selecting a thumbnail switches the reader to full screen and hides its
                        // controls, plays the click sound, picks the page nearest the tap, then
                        // scrolls to it and navigates the viewer there.
                        ActionFrameWorkActivity renderScreen = (RenderScreen) this.renderView.getContext();
                        renderScreen.fullScreener.setFullScreen(true);
                        renderScreen.fullScreener.hideNow(true);
                        playSoundEffect(0);
                        this.selectedIndex = getNearestPage((int) event.getX(), (int) event.getY());
                        scrollToPage(this.selectedIndex, false, true);
                        break;
                    }
                } else {
                    toggleLayout();
                    return true;
                }
                break;
            // All other actions, and the down and up cases, report the event as consumed.
            default:
                return true;
        }
        return true;
    }

    /**
     * Only a real change triggers requestLayout; the new size then reaches onSizeChanged, which
     * rebuilds the layout.
     */
    public void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            requestLayout();
        }
    }

    /**
     * Highlights and scrolls to the page without moving the viewer, then syncs the document's
     * text-only flag; the render state must already exist.
     */
    public void setSelection(int index) {
        this.selectedIndex = index;
        scrollToPage(index, false, false);
        this.renderView.getRenderState().document.setTextOnly(this.expanded);
    }

    /**
     * requestLayout is processed later, so this centring uses the slot sizes in effect before the
     * new layout. onSizeChanged scrolls to the selection again once the size changes.
     */
    public void toggleLayout() {
        this.expanded = !this.expanded;
        requestLayout();
        if (this.expanded) {
            scrollToPage(this.selectedIndex, true, false);
        }
    }
}
