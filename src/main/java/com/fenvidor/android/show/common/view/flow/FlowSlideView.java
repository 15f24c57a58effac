/*
 * Shows a presentation's slides as a vertical, zoomable column of rows, loads their images through
 * a shared slide cache, and handles long-press selection of rows. loadDocumentSize and
 * onSizeChanged each set one bit of initFlags, and layout starts only when both bits are set:
 * fitToView picks a fit zoom, and updateLayoutSize derives row sizes, centring offsets and the
 * scroller's content size. On each frame, drawContent works out the visible rows from the scroll
 * position and draws a snapshot, bitmap, picture or placeholder for each, then note and hidden
 * badges and the overlay. Scroll, touch and offset callbacks pass ordered slide-id lists to the
 * cache. preloadRange queues rows beyond the visible range for a delayed task, and
 * onDrawableChange redraws when the cache reports results.
 */
package com.fenvidor.android.show.common.view.flow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.fenvidor.android.common.util.SelectionDrawables;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.PerformanceTracker;
import com.fenvidor.android.common.widget.track.TrackDrawable;
import com.fenvidor.android.show.ShowActionModeCallback;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowViewerActivity;
import com.fenvidor.android.show.SlideSnapshotSaveThread;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.common.view.FlowViewScroller;
import com.fenvidor.android.show.common.view.ZoomableSurfaceView;
import com.fenvidor.android.show.view.ShowSlidePicture;
import com.fenvidor.android.show.widget.adapter.DrawableChangeEvent;
import com.fenvidor.android.show.widget.adapter.DrawableChangeListener;
import com.fenvidor.android.show.SlideBitmapStorage;
import com.fenvidor.android.show.SlideSnapshotManager;

import java.util.ArrayList;

import juvu.awt.Dimension;

/**
 * Registers itself in the constructor as the cache's drawable-change listener, so cache results
 * arrive through onDrawableChange.
 */
public class FlowSlideView extends ZoomableSurfaceView implements DrawableChangeListener {
    /**
     * Both paints are static, so every instance shares them; the static block sets them up once.
     */
    private static Paint notePaint = new Paint();
    private static Paint backgroundPaint = new Paint();
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Scratch rectangles are reused on every frame and every hit test, so no Rect objects are
     * created while drawing; sourceRect is the full stored bitmap area that snapshots and bitmaps
     * are scaled from.
     */
    private final Rect slideHitRect = new Rect();
    private final Rect slideBounds = new Rect();
    private final Rect sourceRect = new Rect();

    /**
     * Row indexes of the first and last rows that overlap the viewport, recomputed by
     * updateVisibleRange; -1 until the first computation.
     */
    public int firstVisible;
    public int lastVisible;
    /**
     * Scroll position modulo rowHeight: how many pixels the first visible row sits above the top
     * edge.
     */
    private int scrollRemainder;
    public boolean selected;
    public int viewWidth;
    public int viewHeight;
    /**
     * Unscaled slide size comes from the snapshot storage in loadDocumentSize; the scaled sizes
     * and rowHeight follow from it in updateLayoutSize.
     */
    private int slideWidth;
    private int scaledWidth;
    private int slideHeight;
    public int scaledHeight;
    /**
     * Scaled slide height plus gap; it is 0 until the first layout, and setScale checks for that.
     */
    public int rowHeight;
    private int gap;
    /**
     * Top padding that centres the column when all rows fit in the view, otherwise 0; offsetX does
     * the same horizontally.
     */
    public int offsetY;
    private int offsetX;
    private Bitmap noteBitmap;
    private Bitmap hiddenBitmap;
    /**
     * Row indexes, not slide ids, picked by long press; drawContent outlines each one of them.
     */
    public ArrayList<Integer> selectedIndices;
    public TrackDrawable<IShape> overlay;
    private com.fenvidor.android.show.view.SlideViewManager slideCache;
    /**
     * firstVisible as it was at the last layout reset; loadVisibleSlides compares it with the
     * current firstVisible to choose a direction.
     */
    private int lastFirstVisible;
    /**
     * Bit 1 is set by loadDocumentSize and bit 2 by onSizeChanged once the width is positive;
     * several methods do nothing until the value reaches 3.
     */
    private byte initFlags;
    private boolean scrollEnabled;
    /**
     * Time of the last handled scroll event, used by the 200 ms throttle in onScrollChanged.
     */
    private long lastScrollTime;
    private final long debounceMillis;
    private final int stepSize;
    private final int threshold;
    /**
     * Four reusable id lists: the visible rows from loadVisibleSlides, two lists built in
     * onScrollChanged, and the ids waiting for the delayed preload task; each is cleared before it
     * is refilled.
     */
    ArrayList<Integer> cachedIndices;
    ArrayList<Integer> scrollIndices;
    ArrayList<Integer> preloadIndices;
    private boolean preloadEnabled;
    /**
     * Preloading is on by default and looks past the visible range by preloadCount rows, after a
     * delay of postDelayMillis.
     */
    private final int preloadCount;
    ArrayList<Integer> pendingIndices;
    private final long postDelayMillis;
    /**
     * While set, scrolling does not update the page number, scrollToSlide centres horizontally,
     * and the next onZoomChanged scrolls back to the current slide and then clears the flag.
     */
    public boolean pendingScrollSync;
    /**
     * True only while setPositioning scrolls, so that programmatic scroll does not pause
     * rendering.
     */
    private boolean positioning;
    /**
     * Main-looper handler whose callback gives haptic feedback for message 0 after a long press.
     */
    private Handler mainHandler;
    /**
     * Row under the latest long press, or -1 when the press missed every row.
     */
    private int touchIndex;
    /**
     * Set once the cache reports a slide at the end of the preload range; until then the first
     * rows may show stored snapshots.
     */
    public boolean loadComplete;
    /** True from a fling until a touch stops the scroller. */
    public boolean flinging;
    /**
     * Last page number sent to the activity, so repeated scroll events with the same current row
     * do not show it again.
     */
    private int lastReportedIndex;

    /**
     * Static accessor used by the anonymous loadTask to reach the cache.
     */
    public static com.fenvidor.android.show.view.SlideViewManager getSlideCache(FlowSlideView view) {
        return view.slideCache;
    }

    /**
     * Example: a 960x540 slide at zoom 0.5 with a 10 px gap gives 480x270 and a rowHeight of 280;
     * with 20 slides the content is 5600 px tall, and in a 1080 px wide view offsetX =
     * (1080-480)/2 = 300.
     */
    private void updateLayoutSize(float newScale) {
        int slideCount = getVisibleCount();

        scaledWidth = (int)((float)this.slideWidth * newScale);
        scaledHeight = (int)((float)this.slideHeight * newScale);

        rowHeight = scaledHeight + gap;
        // The content height counts a gap after every row, the last one included.
        int scrollHeight = slideCount * rowHeight;
        int scrollWidth = scaledWidth;

        offsetX = 0;
        offsetY = 0;

        if (viewWidth > scrollWidth) {
            offsetX = (viewWidth - scrollWidth) / 2;
        }

        // When all rows fit, the content is centred and its height is raised to the view height.
        // Example: 2 rows of 280 in a 1920 view give offsetY = (1920-560)/2 = 680.
        if (viewHeight > scrollHeight) {
            offsetY = (int)((float)(viewHeight - scrollHeight) / 2.0F);
            scrollHeight = viewHeight;
        }

        // The scroller is given the unpadded scaled width; offsetX only moves the drawing
        // position.
        this.getFlowScroller().setFlowSlideViewHeight(scrollHeight);
        this.getFlowScroller().setFlowSlideViewWidth(scaledWidth);
    }

    /**
     * Gathers the slide ids of the visible rows, putting the row at the leading edge first, hands
     * them to the cache, redraws, and then preloads past the range. Does nothing before layout is
     * ready (initFlags below 3).
     */
    private void loadVisibleSlides() {
        if (initFlags < 3) return;

        cachedIndices.clear();

        // scrollingUp is true when firstVisible has moved to a higher row index since the last
        // layout reset.
        boolean scrollingUp = false;
        if (lastFirstVisible < firstVisible) {
            scrollingUp = true;
        }

        // The leading row is firstVisible when scrollingUp is true, otherwise lastVisible.
        int currentIndex = !scrollingUp ? (lastVisible) : (firstVisible);

        int slideId = activity.getSlideController().getDocument().slideDocument.getSlideId(currentIndex);
        // The cache check applies only to the leading row; the loops below add the other visible
        // rows whether or not they are cached.
        if (!slideCache.hasPicture(slideId)) {
            cachedIndices.add(slideId);
        }

        int nextIndex;

        // Example: with rows 4 to 7 visible and scrollingUp false, the current row is 7, the first
        // loop starts at min(8, 7) = 7 and adds row 7, and the second loop adds rows 4, 5 and 6.
        if (!scrollingUp) {
            nextIndex = Math.min(currentIndex + 1, this.lastVisible);
            for (int i = nextIndex; i <= this.lastVisible; i++) {
                int nextSlideId = activity.getSlideController().getDocument().slideDocument.getSlideId(i);
                cachedIndices.add(nextSlideId);
            }
            for (int i = this.firstVisible; i < currentIndex; i++) {
                int nextSlideId = activity.getSlideController().getDocument().slideDocument.getSlideId(i);
                cachedIndices.add(nextSlideId);
            }
        } else {
            for (int i = this.firstVisible; i < currentIndex; i++) {
                int nextSlideId = activity.getSlideController().getDocument().slideDocument.getSlideId(i);
                cachedIndices.add(nextSlideId);
            }
            nextIndex = Math.min(currentIndex + 1, this.lastVisible);
            for (int i = nextIndex; i <= this.lastVisible; i++) {
                int nextSlideId = activity.getSlideController().getDocument().slideDocument.getSlideId(i);
                cachedIndices.add(nextSlideId);
            }
        }

        // The cache receives the ids in the order built above.
        this.slideCache.loadSlides(this.cachedIndices);

        resumeRender();

        // hasDrawn is false here, so preloadRange queues up to preloadCount plus one rows.
        if (preloadEnabled) {
            preloadRange(scrollingUp, firstVisible, lastVisible, false);
        }
    }

    /**
     * After the superclass stores the zoom, relayouts the activity's flow view with a zoom based
     * on the screen width, then relayouts this view with the raw scale, or asks for a layout if no
     * row height exists yet. Example: screen 1080, scale 0.5, slide width 960 gives 1080*0.5/960 =
     * 0.5625. Returns the superclass's result.
     */
    @Override
    public final float setScale(float newScale) {
        float scale = super.setScale(newScale);

        com.fenvidor.android.show.SlideController controller = activity.getSlideController();
        if (controller.getDocument().slideDocument != null) {
            Dimension size = controller.getDocument().slideDocument.getSlideSize(1f);
            float screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            float zoom = screenWidth * newScale / size.width;
            activity.getFlowSlideView().updateLayoutSize(zoom);
        }

        if (rowHeight == 0) {
            requestLayout();
        } else {
            this.updateLayoutSize(newScale);
        }
        return scale;
    }

    /**
     * Runs three stages in turn: a throttled load of nearby slides during small scrolls, a
     * direction-ordered load of the visible slides, then the toolbar and page-number updates.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A scale of -1 marks that no zoom has been computed yet, so nothing is loaded or shown.
        if (scale == -1.0F) return;

        if (scrollEnabled == true && isScrollEnabled() == false) {

            // Only steps smaller than 100 px take part in the throttled load, so large jumps skip
            // it.
            int diff = Math.abs(oldt - t);

            if (needsRedraw && diff < 100) {
                long currentTime = System.currentTimeMillis();
                // An event less than 200 ms after the last handled one only moves the timestamp
                // forward. Example: events at 0, 150 and 300 ms are each within 200 ms of the
                // previous one, so none of them after the first loads anything.
                if (currentTime - lastScrollTime < 200L) {
                    lastScrollTime = currentTime;
                } else if (initFlags >= 3) {
                    lastScrollTime = currentTime;
                    scrollIndices.clear();
                    int first = firstVisible;
                    // A growing scroll offset counts as scrollingUp; the start row is then
                    // firstVisible, otherwise lastVisible.
                    boolean scrollingUp = (t - oldt) > 0;
                    int startIndex = scrollingUp ? first : (lastVisible);
                    if (needsRedraw) {
                        if (!scrollingUp) {
                            if (startIndex > first) {
                                // Toward the start of the list, loads from the row before
                                // firstVisible up to two rows short of the start row, but always
                                // through row 2. Example: rows 5 to 8 visible gives rows 4 to 6.
                                // Rows whose id is negative are skipped.
                                for (int i = Math.max(0, first - 1); i <= Math.max(2, startIndex - 2); i++) {
                                    int slideId = activity.getSlideController().getDocument().slideDocument.getSlideId(i);
                                    if (slideId >= 0) {
                                        scrollIndices.add(slideId);
                                    }
                                }
                            }
                        } else {
                            // Toward the end of the list, loads the rows after the start row up to
                            // lastVisible, capped at the document's last slide index. Example:
                            // rows 5 to 8 visible gives rows 6 to 8.
                            for (int i = Math.min(startIndex + 1, this.lastVisible); i <= Math.min(this.lastVisible, activity.getSlideController().getDocument().slideDocument.getLastSlideIndex()); i++) {
                                int slideId = activity.getSlideController().getDocument().slideDocument.getSlideId(i);
                                if (slideId >= 0) {
                                    scrollIndices.add(slideId);
                                }
                            }
                        }
                    } else {
                        if (!scrollingUp) {
                            if (startIndex > first) {
                                for (int i = Math.max(0, first - 1); i <= Math.max(2, startIndex - 1); i++) {
                                    int slideId = activity.getSlideController().getDocument().slideDocument.getSlideId(i);
                                    if (slideId >= 0) {
                                        scrollIndices.add(slideId);
                                    }
                                }
                            }
                        } else {
                            for (int i = Math.min(startIndex + 1, this.lastVisible); i <= Math.min(this.lastVisible + 1, activity.getSlideController().getDocument().slideDocument.getLastSlideIndex()); i++) {
                                int slideId = activity.getSlideController().getDocument().slideDocument.getSlideId(i);
                                if (slideId >= 0) {
                                    scrollIndices.add(slideId);
                                }
                            }
                        }
                    }

                    // The cache is called only when at least one id was collected.
                    if (scrollIndices.size() > 0) {
                        this.slideCache.loadSlides(this.scrollIndices);
                    }
                }
            }
        }

        // Every real scroll pauses rendering; the positioning flag exempts scrolls made by
        // setPositioning.
        if (!positioning) {
            this.pauseRender();
        }

        int deltaX = oldl - l;
        int deltaY = oldt - t;

        // Without any movement, the loads and toolbar updates below are skipped.
        if (deltaX == 0 && deltaY == 0) {
            return;
        }

        // In scroll mode, clears the key-scroll flag and reloads all visible rows, with the
        // leading edge ordered first, then resumes rendering.
        if (isScrollEnabled()) {
            setScrollByKey(false);

            if (initFlags >= 3) {
                preloadIndices.clear();
                int first = this.firstVisible;
                boolean scrollingUp = (t - oldt) > 0;
                int startIndex = scrollingUp ? first : lastVisible;

                // Example: with rows 4 to 7 visible and scrollingUp false, the order is row 7,
                // then 4, 5, 6; with scrollingUp true, it is rows 4, 5, 6, 7.
                if (!scrollingUp) {
                    for (int i = Math.min(startIndex + 1, this.lastVisible); i <= this.lastVisible; i++) {
                        int slideId = this.activity.getSlideController().getDocument().slideDocument.getSlideId(i);
                        preloadIndices.add(slideId);
                    }
                    for (int i = this.firstVisible; i < startIndex; i++) {
                        int slideId = this.activity.getSlideController().getDocument().slideDocument.getSlideId(i);
                        preloadIndices.add(slideId);
                    }
                } else {
                    for (int i = this.firstVisible; i <= startIndex; i++) {
                        int slideId = this.activity.getSlideController().getDocument().slideDocument.getSlideId(i);
                        preloadIndices.add(slideId);
                    }
                    for (int i = startIndex + 1; i <= this.lastVisible; i++) {
                        int slideId = this.activity.getSlideController().getDocument().slideDocument.getSlideId(i);
                        preloadIndices.add(slideId);
                    }
                }

                this.slideCache.loadSlides(this.preloadIndices);

                this.resumeRender();
            }
        }

        // With the drawer closed, the toolbar tracks the content and the page number updates; with
        // it open, the zoom percentage is shown instead.
        if (!activity.drawerOpen) {
            if (activity.getToolbarState().visible) {
                View toolbarView = activity.getToolbarState().getView();
                if (toolbarView != null) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbarView.getLayoutParams();
                    if (params != null) {
                        // Keep the toolbar moving along with the scrolled content
                        params.setMargins(params.leftMargin, params.topMargin + (oldt - t), params.rightMargin, params.bottomMargin);
                        toolbarView.requestLayout();
                    }
                }
            }
            // The page number changes only for vertical scrolls while the toolbar is hidden and
            // not animating, and only when the current row differs from the one last reported.
            if (!activity.getToolbarState().isAnimating() && !activity.getToolbarState().visible && deltaX == 0) {
                int currentIndex = getCurrentIndex();
                if (!pendingScrollSync && lastReportedIndex != currentIndex) {
                    activity.showPageNumber(currentIndex);
                    lastReportedIndex = currentIndex;
                }
            }
        } else {
            activity.showZoomPercent(this.scale, this.fitScale);
        }
    }

    /**
     * Records where the list started for the next direction check in loadVisibleSlides, and
     * empties the cache's stores.
     */
    @Override
    public final void onLayoutReset() {
        super.onLayoutReset();
        lastFirstVisible = firstVisible;
        slideCache.clearCaches();
    }

    /**
     * Y position of a row relative to the view top. Example: firstVisible 10, rowHeight 280,
     * offsetY 0 and remainder 100 place row 12 at 2*280-100 = 460.
     */
    public final int getClampedOffset(int index) {
        return (index - firstVisible) * rowHeight + (offsetY - scrollRemainder);
    }

    /**
     * Requests the target row and the next three from the cache, then scrolls so the target row
     * sits at the top (index times rowHeight; offsetY is not added). If the visible edge rows are
     * not cached afterwards, reloads the visible range.
     */
    public final void scrollToSlide(int slideIndex) {
        if (slideIndex >= 0) {
            FlowViewScroller scroller = this.getFlowScroller();
            if (scroller != null) {
                for (int i = slideIndex; i <= slideIndex + 3; i++) {
                    // getSlideIndex maps a row index to the cache's slide index, which is then
                    // checked and requested.
                    int cacheIndex = slideCache.getSlideIndex(i);
                    if (!slideCache.hasPicture(cacheIndex)) {
                        slideCache.requestSlide(cacheIndex, false);
                    }
                }

                int scrollY = slideIndex * rowHeight;
                // During a pending scroll sync, the horizontal position is half of the scaled
                // width minus the first screen inset; otherwise the current horizontal scroll is
                // kept.
                if (pendingScrollSync) {
                    int[] insets = DeviceUtils.getScreenInsets(activity);
                    scroller.scrollTo((scaledWidth - insets[0]) / 2, scrollY);
                } else {
                    scroller.scrollTo(scroller.getScrollX(), scrollY);
                }
            }
        }

        // The edge check is skipped while no zoom exists (scale -1).
        if (this.scale != -1.0F) {
            int firstIndex = activity.getSlideController().getDocument().slideDocument.getSlideId(this.firstVisible);
            int lastIndex = activity.getSlideController().getDocument().slideDocument.getSlideId(this.lastVisible);
            if (!slideCache.hasPicture(firstIndex) || !slideCache.hasPicture(lastIndex)) {
                loadVisibleSlides();
            }
        }
    }

    /**
     * Takes the scroller's measured size as the view size, rebuilds the layout unless the zoom is
     * still -1, and reports that size as this view's measured size.
     */
    @Override
    public final void onZoomChanged(float newScale) {
        viewWidth = this.getFlowScroller().getMeasuredWidth();
        viewHeight = this.getFlowScroller().getMeasuredHeight();

        if (newScale != -1.0F) {
            updateLayoutSize(newScale);
        }

        this.setMeasuredDimension(viewWidth, viewHeight);

        if (pendingScrollSync) {
            // The current row is read after the new layout, and the flag is cleared only after
            // scrollToSlide has used it to centre horizontally.
            int currentIndex = getCurrentIndex();
            scrollToSlide(currentIndex);
            pendingScrollSync = false;
        }

        // Navigation buttons are updated only when the toolbar is visible and the rows are
        // vertically centred (offsetY above 0).
        if (activity.getToolbarState().visible && offsetY > 0) {
            activity.updateNavigationButtons();
        }
    }

    /**
     * Toggles the row under the touch in selectedIndices; removing the last selected row ends
     * action mode. selected records whether the latest toggle added a row. Touches outside every
     * row do nothing.
     */
    public void toggleSelection(MotionEvent event) {
        int index = this.findSlideAt(event.getY());
        if (index != -1) {
            if (selectedIndices.contains(index)) {
                selected = false;
                // Integer.valueOf picks remove(Object), which removes by value; remove(int) would
                // remove by position.
                selectedIndices.remove(Integer.valueOf(index));
                if (selectedIndices.size() == 0) {
                    activity.exitActionMode();
                }
            } else {
                selected = true;
                selectedIndices.add(index);
            }
            resumeRender();
        }
    }

    /**
     * On page 1, visible slides are reloaded once scrolling has finished, or at any time when
     * scrollEnabled is false; page 0 only stores the offset.
     */
    @Override
    public final void setScrollOffset(int offset) {
        super.setScrollOffset(offset);
        switch (this.currentPage) {
            case 0:
                break;
            case 1:
                if (!scrollEnabled || this.isScrollFinished()) {
                    loadVisibleSlides();
                }
                break;
        }
    }

    @Override
    public final void onScrolled(int deltaX, int deltaY) {
        // Ignores scrolls before layout is ready, so the superclass is not told about them either.
        if (initFlags < 3) return;
        super.onScrolled(deltaX, deltaY);
        loadVisibleSlides();
    }

    /**
     * Rectangle of a row in content coordinates: the scroll is not subtracted and x starts at 0.
     * Example: rowHeight 280, scaledHeight 270 and offsetY 0 give row 3 the span 840 to 1110.
     */
    public final void getSlideRect(int index, Rect rect) {
        int top = index * this.rowHeight + this.offsetY;
        rect.set(0, top, this.scaledWidth, top + this.scaledHeight);
    }

    /**
     * Fills the background, then draws each visible row from a stored snapshot, a cached bitmap
     * (when skipPictures is set), a cached Picture, or a placeholder, adds the badges and the
     * overlay, and may start a preload.
     */
    @Override
    public final void drawContent(Canvas canvas, boolean skipPictures) {
        // The background is filled before the skipDraw check, so a skipped frame still clears to
        // the background colour.
        canvas.drawRect(canvas.getClipBounds(), backgroundPaint);
        if (activity.skipDraw == true) return;
        PerformanceTracker.reportFpsForEvent(this.getContext(), 200);

        // The visible range is recomputed from the live scroll position before any row is placed.
        updateVisibleRange();

        ShowDoc document = activity.getSlideController().getDocument().slideDocument.showDoc;
        // The first row starts scrollRemainder pixels above offsetY and each row is rh lower.
        // Example: offsetY 0 and remainder 100 put the first row at -100 and the next at 180 when
        // rh is 280.
        int drawX = this.offsetX - this.getFlowScroller().getScrollX();
        int drawY = this.offsetY - this.scrollRemainder;
        int scrollY = this.getFlowScroller().getScrollY();
        int w = this.scaledWidth;
        int h = this.scaledHeight;
        int rh = this.rowHeight;
        boolean hasDrawn = false;
        int i = this.firstVisible;

        for (i = firstVisible; i <= lastVisible; i++) {
            boolean isSelected = selectedIndices.contains(i);
            int slideIndex = slideCache.getSlideIndex(i);
            slideBounds.set(drawX, drawY, drawX + w, drawY + h);
            boolean showThumbnail = false;

            // Until the first slides are rendered, fall back to the stored snapshots
            if (ShowActivity.isSnapshotReady() && (i < SlideBitmapStorage.getInstance().preloadCount)) {

                // A snapshot is used when the cache has no index for the row or the initial load
                // is not yet complete.
                if (slideIndex == -1 || !loadComplete) {
                    showThumbnail = true;
                }
            }
            boolean branch = false;
            ShowSlidePicture picture = null;

            // Snapshot path: the stored bitmap is scaled from sourceRect into the clipped slide
            // bounds, or a placeholder without a slide index is drawn; hasDrawn then asks for a
            // wider preload after the loop.
            if (showThumbnail) {
                Bitmap thumbnail = SlideSnapshotManager.getInstance().getSnapshot(i);
                if (thumbnail != null) {
                    canvas.save();
                    canvas.clipRect(slideBounds);
                    canvas.drawBitmap(thumbnail, sourceRect, slideBounds, null);
                    if (isSelected) {
                        SelectionDrawables.drawObjSelection(canvas, slideBounds.left, slideBounds.top, slideBounds.right, slideBounds.bottom);
                    }
                    canvas.restore();
                } else {
                    slideCache.drawPlaceholder(canvas, slideBounds, -1, getFlowScroller().getCurrentMode() == 0);
                }
                hasDrawn = true;
            } else {
                com.fenvidor.android.show.view.SlideViewManager manager;
                // When skipPictures is set, cached bitmaps are drawn in place of the Picture
                // recordings.
                if (skipPictures) {
                    boolean isPlaceholder = false;
                    Bitmap bitmap = null;
                    if (slideIndex != -1 && slideCache.hasPicture(slideIndex)) {
                        bitmap = slideCache.getSlideBitmap(slideIndex);
                    }
                    if (bitmap != null) {
                        canvas.save();
                        canvas.clipRect(slideBounds);
                        canvas.drawBitmap(bitmap, sourceRect, slideBounds, null);
                        if (isSelected) {
                            SelectionDrawables.drawObjSelection(canvas, slideBounds.left, slideBounds.top, slideBounds.right, slideBounds.bottom);
                        }
                        canvas.restore();
                    } else {
                        manager = slideCache;
                        Rect rect = slideBounds;
                        // The placeholder's flag is true only while the scroller's current mode is
                        // 0.
                        if (getFlowScroller().getCurrentMode() == 0) {
                            isPlaceholder = true;
                        }
                        boolean usePlaceholder = isPlaceholder;
                        manager.drawPlaceholder(canvas, rect, slideIndex, usePlaceholder);
                    }
                } else {
                    // The Picture is scaled into the clipped bounds; if the cached object holds no
                    // Picture, the row is left as background.
                    if (slideIndex != -1 && slideCache.hasPicture(slideIndex)) {
                        picture = slideCache.getCachedPicture(slideIndex);
                    }
                    if (picture != null) {
                        Picture slidePicture = picture.getPicture();
                        if (slidePicture != null) {
                            canvas.save();
                            canvas.clipRect(slideBounds);
                            canvas.drawPicture(slidePicture, slideBounds);
                            if (isSelected) {
                                SelectionDrawables.drawObjSelection(canvas, slideBounds.left, slideBounds.top, slideBounds.right, slideBounds.bottom);
                            }
                            canvas.restore();
                        }
                    } else {
                        manager = slideCache;
                        Rect rect = slideBounds;
                        if (getFlowScroller().getCurrentMode() == 0) {
                            branch = true;
                        }
                        manager.drawPlaceholder(canvas, rect, slideIndex, branch);
                    }
                }
            }

            // The badges use the document slide at the row index, not the cache index.
            Slide slide = document.getSlideAt(i);

            if (slide != null) {
                float margin = DeviceUtils.dipToPx(this.activity, 10);

                float leftOffset;
                String text = slide.getNotesText();
                // The note icon appears only for non-empty notes text, 10 dp in from the
                // bottom-left corner, or the bottom-right one in right-to-left layouts; a
                // leftOffset of 0 means no note icon was drawn.
                if ((text != null) && !text.equals("") && this.noteBitmap != null) {
                    int bitmapHeight = this.noteBitmap.getHeight();
                    float top = (float)(this.scaledHeight + drawY - bitmapHeight);
                    if (this.activity.rtl) {
                        int bitmapWidth = this.noteBitmap.getWidth();
                        leftOffset = (float)(this.scaledWidth + drawX - bitmapWidth) - margin;
                    } else {
                        leftOffset = (float)drawX + margin;
                    }
                    canvas.drawBitmap(this.noteBitmap, leftOffset, top - margin, notePaint);
                } else {
                    leftOffset = 0.0F;
                }
                // The hidden-slide icon takes the note icon's corner when there is no note icon,
                // otherwise it sits 6 dp beside it, to its left in right-to-left layouts.
                if (!slide.isVisible()) {
                    int bitmapHeight = this.hiddenBitmap.getHeight();
                    float top = (float)(this.scaledHeight + drawY - bitmapHeight);
                    int bitmapWidth = this.hiddenBitmap.getWidth();
                    float hiddenLeft;
                    if (leftOffset == 0.0F) {
                        hiddenLeft = this.activity.rtl ? (float)(this.scaledWidth + drawX - bitmapWidth) - margin : (float)drawX + margin;
                    } else {
                        // Place the icon next to the note icon
                        float spacing = DeviceUtils.dipToPx(this.activity, 6);
                        int noteWidth = this.noteBitmap.getWidth();
                        hiddenLeft = this.activity.rtl ? leftOffset - spacing - (float)bitmapWidth : leftOffset + (float)noteWidth + spacing;
                    }
                    canvas.drawBitmap(this.hiddenBitmap, hiddenLeft, top - margin, notePaint);
                }
            }

            // Rows are spaced one slide height plus one gap apart.
            drawY += rh;
        }

        if (overlay != null) {
            // The overlay is drawn in content coordinates shifted by offsetY, and the translation
            // is undone afterwards so later drawing is not offset.
            canvas.translate(0, -scrollY + this.offsetY);
            this.overlay.draw(canvas);
            canvas.translate(0, scrollY - this.offsetY);
        }

        // Only frames that drew a snapshot trigger a preload, which then asks for two extra rows.
        if (preloadEnabled && hasDrawn) {
            preloadRange(true, firstVisible, lastVisible, hasDrawn);
        }
    }

    static {
        // Colours are packed ARGB ints; the background is a solid fill and the note paint is
        // anti-aliased.
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(-2039069);
        notePaint.setTextSize(24.0F);
        notePaint.setAntiAlias(true);
        notePaint.setColor(-10524046);
    }

    /**
     * Ignored while a redraw is pending, the toolbar is visible, or the user is dragging. A hit on
     * a row posts message 0 for haptic feedback; without action mode the hit row becomes the only
     * selection and action mode starts, otherwise the row is toggled.
     */
    public final void handleLongPress(MotionEvent event) {
        if (!needsRedraw && !activity.getToolbarState().visible && !getFlowScroller().isDragging()) {
            if (mainHandler != null) {
                touchIndex = this.findSlideAt(event.getY());
                if (touchIndex != -1) {
                    mainHandler.sendEmptyMessage(0);
                }
            }

            if (this.isActionModeActive() == false) {
                // The old selection is cleared before a new action mode starts, so it begins with
                // only the pressed row.
                selectedIndices.clear();
                int index = this.findSlideAt(event.getY());
                if (index != -1) {
                    selected = true;
                    selectedIndices.add(index);
                    // The action mode is stored on the activity; isActionModeActive checks that
                    // field.
                    activity.actionMode = activity.startActionMode(new ShowActionModeCallback((ShowViewerActivity) activity));
                    resumeRender();
                }
                return;
            }
            this.toggleSelection(event);
        }
    }

    /**
     * Event type 1 reports a slide drawable from the cache; type 4 asks the activity's manager to
     * request the slide again.
     */
    @Override
    public final void onDrawableChange(DrawableChangeEvent event) {
        switch (event.getEventType()) {
            case 1:
                // totalCount is the snapshot preload count, capped at the slide count. Example: a
                // preload count of 5 with 12 slides gives 5, so loadComplete becomes true once a
                // slide at cache index 4 or higher reports.
                int totalCount = Math.min(SlideBitmapStorage.getInstance().preloadCount, activity.getSlideController().getDocument().slideDocument.getSlideCount());
                int slideId = event.getSlideId();
                int cacheIndex = slideCache.getSlideId(slideId);
                if (!loadComplete && cacheIndex >= totalCount - 1) {
                    loadComplete = true;
                    ShowActivity.onFirstSlideShown();
                    // The snapshot save thread and the redraw need the cache index to be under 3
                    // as well. Example: with totalCount 2, indexes 1 and 2 qualify.
                    if (cacheIndex < 3 && slideId != -1) {
                        if (activity.canLoadSlides()) {
                            new SlideSnapshotSaveThread(this.activity, totalCount, this.activity).start();
                        }
                        resumeRender();
                    }
                }

                // With preloading on, an id that is not pending triggers a render, unless
                // scrolling is enabled and a redraw is pending; an id from the preload queue is
                // removed without a render.
                if (preloadEnabled) {
                    if (!pendingIndices.contains((Object) slideId)) {
                        if (scrollEnabled) {
                            if (this.needsRedraw) {
                                break;
                            }
                        } else {
                            this.pauseRender();
                        }
                        this.resumeRender();
                    } else {
                        // indexOf and then remove(int) drop the first matching entry by its
                        // position.
                        int pos = pendingIndices.indexOf((Object) slideId);
                        pendingIndices.remove(pos);
                    }
                    break;
                } else {
                    // Without preloading, rendering restarts when scrolling is disabled, or when
                    // no redraw is pending.
                    if (scrollEnabled == false) {
                        this.pauseRender();
                        this.resumeRender();
                    } else if (!this.needsRedraw) {
                        this.resumeRender();
                    }
                }
                break;
            case 4:
                int forcedId = event.getSlideId();
                activity.getSlideViewManager().requestSlide(forcedId, false);
                break;
        }
    }

    /**
     * loadTask reads pendingIndices when it runs, not when it is posted; loadHandler is bound to
     * the looper of the thread that created the view.
     */
    private Runnable loadTask;
    private Handler loadHandler;

    /**
     * Cancels any queued load, rebuilds pendingIndices outward from one edge of the range, and
     * posts the load 300 ms later, so repeated calls restart the delay. Ids that are cached or
     * listed in cachedIndices are skipped, and the loops can queue up to count+1 ids.
     */
    private void preloadRange(boolean scrollingUp, int firstIndex, int lastIndex, boolean hasDrawn) {
        loadHandler.removeCallbacks(loadTask);
        pendingIndices.clear();
        int lastSlideIndex = activity.getSlideController().getDocument().slideDocument.getLastSlideIndex();
        int count = hasDrawn ? (preloadCount + 2) : preloadCount;
        if (scrollingUp) {
            // Forward walk starting at lastIndex itself. Example: count 3, lastIndex 7 and 20
            // slides, with no row cached or listed, queues rows 7, 8, 9 and 10. It stops early at
            // an id of -1 or near the last slide index.
            while (pendingIndices.size() <= count && lastIndex < lastSlideIndex - 1) {
                int slideId = this.activity.getSlideController().getDocument().slideDocument.getSlideId(lastIndex);
                if (slideId == -1) {
                    break;
                }
                if (!slideCache.hasPicture(slideId) && !cachedIndices.contains(slideId)) {
                    pendingIndices.add(slideId);
                }
                lastIndex++;
            }
        } else {
            // Backward walk from firstIndex down to row 0, under the same limits.
            while (pendingIndices.size() <= count && firstIndex >= 0) {
                int slideId = this.activity.getSlideController().getDocument().slideDocument.getSlideId(firstIndex);
                if (slideId == -1) {
                    break;
                }
                if (!slideCache.hasPicture(slideId) && !cachedIndices.contains(slideId)) {
                    pendingIndices.add(slideId);
                }
                firstIndex--;
            }
        }
        loadHandler.postDelayed(this.loadTask, postDelayMillis);
    }

    /**
     * Requires a ShowActivity context, since the cast below throws otherwise; it supplies the
     * slide cache, which gets this view as its listener.
     */
    public FlowSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // -1 means no visible range yet; refresh checks for this before redrawing.
        this.firstVisible = -1;
        this.lastVisible = -1;
        this.scrollRemainder = 0;
        this.selected = false;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.slideWidth = 0;
        this.scaledWidth = 0;
        this.slideHeight = 0;
        this.scaledHeight = 0;
        this.rowHeight = 0;
        this.gap = 0;
        this.offsetY = 0;
        this.offsetX = 0;
        this.noteBitmap = null;
        this.hiddenBitmap = null;
        this.selectedIndices = new ArrayList();
        this.overlay = null;
        this.lastFirstVisible = 0;
        this.initFlags = 0;
        this.scrollEnabled = true;
        this.lastScrollTime = 0L;
        this.cachedIndices = new ArrayList<>();
        this.scrollIndices = new ArrayList<>();
        this.preloadIndices = new ArrayList<>();
        this.pendingIndices = new ArrayList<>();
        this.debounceMillis = 200L;
        this.stepSize = 1;
        this.threshold = 100;
        // Preloading is on by default, three rows deep, with a 300 ms delay.
        this.preloadEnabled = true;
        this.preloadCount = 3;
        this.postDelayMillis = 300L;
        this.pendingScrollSync = false;
        this.positioning = false;
        this.mainHandler = null;
        this.touchIndex = 0;
        this.loadComplete = false;
        this.lastReportedIndex = 0;
        // For each pending id not yet cached, gets or creates its slide view and loads the id into
        // the picture cache.
        this.loadTask = new Runnable() {
            public final void run() {
                com.fenvidor.android.show.view.SlideViewManager cache = FlowSlideView.getSlideCache(FlowSlideView.this);
                ArrayList pending = FlowSlideView.this.pendingIndices;
                int size = pending.size();
                for (int i = 0; i < size; i++) {
                    Integer slideId = (Integer) pending.get(i);
                    int id = slideId;
                    if (!cache.hasPicture(id)) {
                        Slide slide = cache.getOrCreateSlideView(id).getSlide();
                        ((slide != null && slide.empty) ? cache.pictureCache : cache.pictureCache).load(id, false);
                    }
                }
            }
        };
        this.loadHandler = new Handler();
        this.slideCache = ((ShowActivity) this.getContext()).getSlideViewManager();
        this.slideCache.addListener(this);
        // Note and hidden-slide badge bitmaps are loaded once for drawContent.
        this.noteBitmap = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.btn_slide_note_gray_scale)).getBitmap();
        this.hiddenBitmap = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.ic_slide_hide_boder)).getBitmap();
        if (this.mainHandler == null) {
            // Long-press messages reach LoadFilesTask on the main thread.
            this.mainHandler = new Handler(Looper.getMainLooper(), new LoadFilesTask(this, (byte)0));
        }
    }

    /**
     * Adds the scroll offset to the touch y and tests each visible row's rectangle with strict
     * bounds, so touches in the gaps or exactly on an edge give -1. Example: scroll 1000 and touch
     * 150 give 1150, which falls in row 4 (1120 to 1390) when rowHeight is 280 and offsetY is 0.
     */
    private int findSlideAt(float touchY) {
        float scrollY = touchY + (float) getFlowScroller().getScrollY();
        for (int i = this.firstVisible; i <= this.lastVisible; i++) {
            this.getSlideRect(i, this.slideHitRect);
            Rect hitRect = this.slideHitRect;
            if ((float) hitRect.top < scrollY && scrollY < (float) hitRect.bottom) {
                return i;
            }
        }
        return -1;
    }

    /** Main-thread callback of the long press on a slide (message 0): haptic feedback. */
    private static final class LoadFilesTask implements Handler.Callback {
        /**
         * Holds the view so it can read touchIndex and give the feedback.
         */
        private final FlowSlideView view;

        LoadFilesTask(FlowSlideView view, byte unused) {
            this.view = view;
        }

        @Override
        public boolean handleMessage(android.os.Message msg) {
            // Consumes message 0 when a row was hit; returning false lets the Handler's own
            // handleMessage deal with other messages.
            if (msg.what == 0 && view.touchIndex != -1) {
                // Constant 0 is the long-press haptic feedback type.
                view.performHapticFeedback(0);
                return true;
            }
            return false;
        }
    }

    public void setSelectedIndex(int index) {

    }

    /**
     * Slide count used for layout; with no document or no slides, it uses the snapshot preload
     * count when snapshots are ready and 3 otherwise, so rows can be laid out before the document
     * loads.
     */
    private int getVisibleCount() {
        com.fenvidor.android.show.doc.SlideDocument document = activity.getSlideController().getDocument().slideDocument;
        int slideCount;
        if (document != null) {
            slideCount = document.getSlideCount();
        } else {
            slideCount = 0;
        }
        if (slideCount == 0) {
            slideCount = ShowActivity.isSnapshotReady() ?
                    SlideBitmapStorage.getInstance().preloadCount : 3;
        }
        return slideCount;
    }

    /**
     * Example: scroll 1000, rowHeight 280, viewHeight 1920 and 20 slides give rows 3 to 10 with a
     * remainder of 160. With no slides or a scroll of -1, it falls back to rows 0 to 1. rowHeight
     * must be nonzero whenever slides exist, as integer division by zero throws.
     */
    private void updateVisibleRange() {
        int scrollY = this.getFlowScroller().getScrollY();
        int slideCount = getVisibleCount();
        int first = 0;
        int last = 1;
        int remainder = 0;
        if ((slideCount > 0) && (scrollY != -1)) {
            first = Math.max(0, Math.min(scrollY / this.rowHeight, slideCount - 1));
            last = Math.max(0, Math.min((scrollY + this.viewHeight) / this.rowHeight, slideCount - 1));
            remainder = scrollY % this.rowHeight;
        }
        firstVisible = first;
        lastVisible = last;
        scrollRemainder = remainder;
    }

    /**
     * Runs only when both init bits are set. Landscape or square slides fit the width; portrait
     * slides fit the height unless that makes them too wide. Example: a 960x540 slide in a
     * 1080x1920 view gives 1.125; a 540x960 slide gives 2.0. A zero width gives -1 and changes
     * nothing.
     */
    private void fitToView() {
        if (initFlags != 3) return;
        viewWidth = this.getFlowScroller().getMeasuredWidth();
        viewHeight = this.getFlowScroller().getMeasuredHeight();

        float fitZoom;
        if (this.viewWidth == 0) {
            fitZoom = -1.0F;
        } else {
            SlideBitmapStorage storage = SlideBitmapStorage.getInstance();
            Dimension size = storage.slideSize;
            int slideWidth = size.width;
            int slideHeight = size.height;

            if (slideWidth >= slideHeight) {
                fitZoom = (float)viewWidth / (float)slideWidth;
            } else {
                fitZoom = (float)viewHeight / (float)slideHeight;
                if ((float)slideWidth * fitZoom > (float)viewWidth) {
                    fitZoom = (float)viewWidth / (float)slideWidth;
                }
            }
        }

        if (fitZoom != -1.0F) {
            // All three zoom fields receive the fit value before the layout is rebuilt and
            // rendering pauses.
            fitScale = fitZoom;
            scale = fitZoom;
            this.minScale = fitScale;
            this.updateLayoutSize(fitZoom);
            this.pauseRender();
        }
    }

    public final void refresh() {
        // Redraws only after a visible range has been computed.
        if (this.firstVisible >= 0) {
            this.resumeRender();
        }

    }

    /**
     * Reads the slide and bitmap sizes from the snapshot storage, sets a 5 dp gap and the snapshot
     * source rectangle, then sets bit 1. fitToView proceeds here only if onSizeChanged has already
     * set bit 2.
     */
    public final void loadDocumentSize() {
        SlideBitmapStorage storage = SlideBitmapStorage.getInstance();
        Dimension docSize = storage.slideSize;
        slideWidth = docSize.width;
        slideHeight = docSize.height;
        gap = DeviceUtils.dipToPx(this.activity, 5);

        Dimension bitmapSize = storage.bitmapSize;
        thumbWidth = bitmapSize.width;
        thumbHeight = bitmapSize.height;
        sourceRect.set(0, 0, this.thumbWidth, this.thumbHeight);

        this.initFlags |= 1;
        fitToView();
    }

    public boolean isActionModeActive() {
        return this.activity.actionMode != null;
    }

    /**
     * Drops the activity's action-mode reference so isActionModeActive returns false, empties the
     * selection and redraws.
     */
    public final void clearSelection() {
        if (this.isActionModeActive()) {
            FlowSlideView view = this;
            view.activity.actionMode = null;
        }

        this.selected = false;
        this.selectedIndices.clear();
        this.resumeRender();
    }

    /**
     * At the top it returns the first visible row, at the exact bottom the last, and otherwise the
     * midpoint. Example: rows 3 to 10 give 6.
     */
    public final int getCurrentIndex() {
        FlowViewScroller scroller = this.getFlowScroller();
        float scrollY = (float)scroller.getScrollY();
        this.updateVisibleRange();
        int currentIndex;
        if (scrollY == 0.0F) {
            currentIndex = this.firstVisible;
        } else if (scrollY + (float)this.viewHeight == scroller.flowSlideViewHeight) {
            currentIndex = this.lastVisible;
        } else {
            currentIndex = (this.firstVisible + this.lastVisible) / 2;
        }
        return currentIndex;
    }

    public final void reloadCache() {
        this.pauseRender();
        this.resumeRender();
    }

    /**
     * Sets bit 2 once the width is positive, and refits only when both width and height changed,
     * the drawer is closed and no action mode is active. Example: rotating from 1080x1920 to
     * 1920x1080 refits, while a change in height alone does not.
     */
    @Override
    public void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        if (width > 0) {
            this.initFlags |= 2;
        }
        boolean actionModeActive = this.activity.actionMode != null;
        int sizeChange = Math.abs(oldh - height);
        boolean isSizeChanged = (oldw == width || oldh == height) ? false : true;
        if (!this.activity.drawerOpen && !actionModeActive && isSizeChanged) {
            this.fitToView();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        // Action 1 is ACTION_UP; after the finger lifts, the visible rows are loaded once
        // scrolling has settled.
        if (ev.getAction() == 1) {
            if (!scrollEnabled || this.isScrollFinished()) {
                this.loadVisibleSlides();
            }
        }
        return handled;
    }

    /**
     * Scrolls to the controller's current slide with positioning set, so that scroll does not
     * pause rendering, then resumes rendering whether or not the index was valid.
     */
    @Override
    public void setPositioning() {
        ShowActivity context = (ShowActivity) this.getContext();
        if (context != null && context.getSlideController() != null) {
            int index = context.getSlideController().currentSlide;
            if (index >= 0) {
                this.positioning = true;
                this.scrollToSlide(index);
            }

            this.resumeRender();
            this.positioning = false;
        }
    }
}
