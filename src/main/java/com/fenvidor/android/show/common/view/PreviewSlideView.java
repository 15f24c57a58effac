/*
 * Draws a zoomable strip of slide thumbnails, with cells stacked vertically when orientation is 2
 * and in a row otherwise, and the row mirrored for right-to-left. onMeasureScaled sizes each cell
 * from the scroll parent's size and from margin ratios picked at construction. Scroll and layout
 * callbacks keep visibleRect and the firstVisible..lastVisible range current, and drawing, hit
 * tests and picture loading all read that range. Loading waits on needsRefresh until scrolling
 * settles, then asks the SlideViewManager for pictures. A tap goes to the slide under the finger,
 * a drag while arranging moves a floating image and a guideline, and controller state changes
 * scroll the current slide into view.
 */
package com.fenvidor.android.show.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.DocElementList;
import com.tf.show.doc.anim.ShowTimeNode;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.DimensionUtils;
import com.fenvidor.android.show.ShowModeController;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.SlideController;
import com.fenvidor.android.show.animation.AnimationFlags;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.doc.SlideDocument;
import com.fenvidor.android.show.event.StateChangeEvent;
import com.fenvidor.android.show.event.StateChangeListener;
import com.fenvidor.android.show.view.ShowSlidePicture;
import com.fenvidor.android.show.view.SlideViewManager;
import com.fenvidor.android.show.widget.SlideView;
import com.fenvidor.android.show.widget.adapter.DrawableChangeEvent;
import com.fenvidor.android.show.widget.adapter.DrawableChangeListener;

import java.util.ArrayList;

/**
 * Gets the new current slide index through onStateChanged and picture or structure changes through
 * onDrawableChange. The constructor registers it with the SlideViewManager.
 */
public class PreviewSlideView extends ZoomableView implements View.OnLongClickListener, StateChangeListener<Integer>, DrawableChangeListener {
    /**
     * Both timeouts are summed with the press time to schedule handler message 1 on a press down.
     */
    private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    /**
     * Size of one cell, margins included, in unscaled content pixels; recomputed on every measure
     * pass.
     */
    private int slideWidth;
    private int slideHeight;
    /**
     * Thumbnail area inside a cell, kept at a 4:3 width-to-height shape by onMeasureScaled.
     */
    private int thumbWidth;
    private int thumbHeight;
    private int topMargin;
    private int bottomMargin;
    private int leftMargin;
    private int rightMargin;
    /**
     * Picture size fitted inside the thumbnail area using scaleRatio as its width-to-height shape.
     */
    private int scaledThumbWidth;
    private int scaledThumbHeight;
    private ViewMarker arrangeFinishListener;
    /**
     * Floating copy of a slide shown through the WindowManager while arranging; created by
     * updateDragView and cleared by removeDragView.
     */
    private PreviewImageView dragView;
    /**
     * Built once by getDragLayoutParams and then reused, so each move only overwrites x or y.
     */
    private WindowManager.LayoutParams dragLayoutParams;
    /**
     * Gap in pixels (1dp) between a picture and its outline rectangle.
     */
    private int outlinePadding;
    private Drawable quickButtonBackground;
    private int indicatorMarginTop;
    /**
     * Viewport in zoomed content pixels, taken from the scroll parent's scroll position and size;
     * slideIndexAt divides it by the scale to reach cell coordinates.
     */
    private final Rect visibleRect = new Rect();
    /**
     * Scratch rectangles reused on every draw so drawing allocates none.
     */
    private final Rect slideBounds = new Rect();
    private final Rect textBounds = new Rect();
    private final Rect slideRect = new Rect();
    private int[] screenLocation = new int[2];
    /**
     * Inclusive range of slide indices in view. MAX_VALUE/MIN_VALUE means not yet computed, so
     * loops over it run zero times, and -1 means there are no slides.
     */
    public int firstVisible;
    public int lastVisible;
    /**
     * 2 stacks cells vertically; any other value lays them out horizontally.
     */
    public int orientation;
    /**
     * Index from the last hit test or state change; slideIndexAt falls back to it when no cell
     * matches.
     */
    private int selectedIndex;
    private Bitmap animIndicatorBitmap;
    private Bitmap hideIndicatorBitmap;
    private Bitmap dragViewCache;
    /**
     * When true, the strip draws and handles touches even in slide show mode.
     */
    private boolean useInFullScreen;
    /**
     * True between onZoomStart and onZoomEnd; reported by isBusy.
     */
    private boolean scrollPending;
    private boolean arranging;
    /**
     * Last value passed to updateDragView; a negative value means the drag image is hidden.
     */
    private int arrangeY;
    private int downX;
    private int downY;
    private Paint textPaint;
    private Paint indicatorPaint;
    private final Paint borderPaint;
    private boolean slidesEditable;
    private boolean supportArranging;
    /**
     * Source and target of a rearrangement; -1 in both means none is in progress.
     */
    private int arrangeFromIndex;
    private int arrangeToIndex;
    /**
     * Measured size of the scroll parent, that is, the viewport size.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Slide count recorded by setPositioning, so that the next call can tell when slides were
     * added.
     */
    private int lastSlideCount;
    /**
     * Set false when a drag leaves every cell, so the following release only re-enables touch and
     * does not select a slide.
     */
    private boolean touchEnabled;
    private final Rect outlineRect;
    /**
     * Marks the visible range as changed since pictures were last requested; the flag is cleared
     * only after a load pass.
     */
    private boolean needsRefresh;
    /**
     * Receives message 1, which is scheduled on press down and removed on release or cancel.
     */
    private Handler handler;
    public ShowActivity showActivity;
    public SlideViewManager slideViewManager;
    private boolean tabletMode;
    /**
     * Fractions of a cell dimension used as margins; the constructor fixes them once from the
     * large-screen check.
     */
    private final float tabletTextRatio;
    private final float tabletLeftRatio;
    private final float tabletRightRatio;
    private final float tabletBottomRatio;
    private final float phoneLeftRatio;
    private final float phoneTopRatio;
    private final float phoneRightRatio;
    private final float phoneBottomRatio;
    boolean needsRelayout;
    /**
     * Width divided by height of a slide picture. With 0.75 and a 222x166 thumbnail the picture is
     * 124x166; with 1.33 it is 222x166.
     */
    public float scaleRatio;

    public static int getThumbWidth(PreviewSlideView view) {
        return view.thumbWidth;
    }

    /**
     * Adds the viewport offset to x or y, divides by the zoom scale, then scans only the visible
     * cells. For example, vertical with cell height 100, scale 1, visibleRect.top 250 and y 30
     * gives 280, which is cell 2. A position exactly on a boundary matches the lower index because
     * the loop stops at the first hit. The result is also stored in selectedIndex.
     */
    private int slideIndexAt(int x, int y) {
        float absPos = orientation == 2 ? visibleRect.top + y : x + visibleRect.left;
        float pos = absPos / getScale();
        int dragOverIndex = selectedIndex;

        for(int i = firstVisible; i <= lastVisible; ++i) {
            if (orientation == 2) {
                int threshold = slideHeight * i;
                if ((float)threshold <= pos && pos <= (float)(threshold + slideHeight)) {
                    dragOverIndex = i;
                    break;
                }
            } else {
                int threshold = slideWidth * i;
                // In a right-to-left row, slide i sits in the mirrored slot count-1-i.
                if (showActivity.rtl) {
                    threshold = slideWidth * (getSlideCount() - 1 - i);
                }

                if ((float)threshold <= pos && pos <= (float)(threshold + slideWidth)) {
                    dragOverIndex = i;
                    break;
                }
            }
        }

        selectedIndex = dragOverIndex;
        return dragOverIndex;
    }

    public static int getThumbHeight(PreviewSlideView view) {
        return view.thumbHeight;
    }

    /** Whether a scroll of the strip is still running. */
    public final boolean isBusy() {
        return scrollPending;
    }

    @Override
    public final void onZoomStart() {
        scrollPending = true;
    }

    @Override
    public final void setScrollOffset(int offset) {
        super.setScrollOffset(offset);
        if (offset == 1 && needsRefresh) {
            if (getVisibility() == View.VISIBLE) {
                for(int i = firstVisible; i <= lastVisible; ++i) {
                    int slideId = slideViewManager.getSlideIndex(i);
                    if (!slideViewManager.hasPicture(slideId)) {
                        slideViewManager.requestSlide(slideId, false);
                    }
                }
            }

            needsRefresh = false;
        }

    }

    /**
     * The view is removed only while shown, because WindowManager.removeView throws for a view
     * that is not attached. The reference is then dropped so the next arrange builds a fresh
     * image.
     */
    public void removeDragView() {
        if (dragView != null) {
            if (dragView.isShown()) {
                getWindowManager().removeView(dragView);
            }

            dragView.destroyDrawingCache();
            dragView = null;
        }

    }

    @Override
    public final void onZoomEnd(int x, int y) {
        if (needsRefresh) {
            int index = firstVisible;
            if (x != -1 && y != -1 || showActivity.rtl && orientation != 2) {
                index = slideIndexAt(x, y);
            }

            loadSlidesAt(index);
            needsRefresh = false;
        }

        scrollPending = false;
    }

    /**
     * The parameter shadows the field. -1 (no slides) and MAX_VALUE (range unknown) load nothing.
     */
    public final void loadSlidesAt(int firstVisible) {
        if (firstVisible != -1 && firstVisible != Integer.MAX_VALUE) {
            int pos;
            int slideSize;
            if (orientation == 2) {
                pos = visibleRect.top;
                slideSize = slideHeight;
            } else {
                pos = showActivity.rtl ? visibleRect.right : visibleRect.left;
                slideSize = slideWidth;
            }

            // Reduces the scroll position to the part of the leading cell that is scrolled out of
            // view; for index 0 the raw position is used.
            if (firstVisible != 0) {
                pos %= slideSize;
            }

            // Left-to-right only: when more than 60% of the leading cell is hidden, loading starts
            // one cell later. For example, width 200, left 530 and index 2 give 530%200=130, which
            // is over 120, so the start becomes 3.
            if (!showActivity.rtl && (float)pos > (float)slideSize * 0.6F) {
                ++firstVisible;
            }

            ArrayList<Integer> ids = new ArrayList<>();
            // When the start moved past the field's firstVisible, the skipped slides are still
            // listed first, and the list then runs to lastVisible.
            int start = this.firstVisible;
            if (firstVisible > start) {
                for(int i = start; i < firstVisible; ++i) {
                    ids.add(showActivity.getSlideController().getDocument().slideDocument.getSlideId(i));
                }
            }

            for(int i = Math.min(firstVisible, lastVisible); i <= lastVisible; ++i) {
                ids.add(showActivity.getSlideController().getDocument().slideDocument.getSlideId(i));
            }

            slideViewManager.loadSlides(ids);
        }

    }

    /**
     * Maps the position to a slide id and asks the manager for its picture, loading it when
     * missing; show is passed through unchanged.
     */
    private void setSlideSelected(int position, boolean show) {
        int slideId = showActivity.getSlideController().getDocument().slideDocument.getSlideId(position);
        slideViewManager.getOrLoadPicture(slideId, show);
    }

    @Override
    public final void onMeasureScaled(int widthMeasureSpec, int heightMeasureSpec, float scale) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.viewWidth = this.getZoomScrollParent().getMeasuredWidth();
        this.viewHeight = this.getZoomScrollParent().getMeasuredHeight();
        int left = visibleRect.left;
        int top = visibleRect.top;
        visibleRect.set(left, top, left + viewWidth, top + viewHeight);
        SlideDocument document = this.showActivity.getSlideController().getDocument().slideDocument;
        int slidesCount = document == null ? 0 : document.showDoc.getSlideCount();
        int totalHeight;
        int totalWidth;
        // Vertical: the margins use the cell size from the previous pass, since slideWidth and
        // slideHeight are reassigned afterwards. For example, large screen, viewport width 300,
        // previous cell 300x250: left 57, right 21, thumbnail 222x166, top 20, bottom 55, new cell
        // height 241.
        if (orientation == 2) {
            leftMargin = (int)((float)slideWidth * tabletTextRatio);
            topMargin = (int)((float)slideHeight * tabletLeftRatio);
            rightMargin = (int)((float)slideWidth * tabletRightRatio);
            bottomMargin = (int)((float)slideHeight * tabletBottomRatio);
            slideWidth = viewWidth;
            totalWidth = Math.max(slideWidth, width);
            thumbWidth = slideWidth - leftMargin - rightMargin;
            thumbHeight = (int)((float)thumbWidth * 0.75F);
            slideHeight = topMargin + thumbHeight + bottomMargin;
            totalHeight = Math.max(slideHeight * slidesCount, height);
            if (scaleRatio > 1.0F) {
                scaledThumbWidth = thumbWidth;
                scaledThumbHeight = (int)((float)scaledThumbWidth / scaleRatio);
            } else {
                scaledThumbHeight = thumbHeight;
                scaledThumbWidth = (int)((float)scaledThumbHeight * scaleRatio);
            }

            if (showActivity.rtl) {
                // In right-to-left the scroll parent gets new layout params on every measure pass,
                // keeping its current height.
                this.getZoomScrollParent().setLayoutParams(new FrameLayout.LayoutParams(-1, this.getZoomScrollParent().getLayoutParams().height, -1));
            }
        } else {
            // Horizontal: the cell height is the viewport height and the margins follow from it.
            // For example, on a small screen with height 200: margins 14/16/14/56, thumbnail
            // 170x128, cell width 198.
            slideHeight = viewHeight;
            leftMargin = (int)((float)slideHeight * phoneLeftRatio);
            topMargin = (int)((float)slideHeight * phoneTopRatio);
            rightMargin = (int)((float)slideHeight * phoneRightRatio);
            bottomMargin = (int)((float)slideHeight * phoneBottomRatio);
            totalHeight = Math.max(slideHeight, height);
            thumbHeight = slideHeight - topMargin - bottomMargin;
            thumbWidth = (int)((float)thumbHeight / 0.75F);
            slideWidth = leftMargin + thumbWidth + rightMargin;
            // Content length is cell size times slide count, but never less than the spec. The
            // measured size is then multiplied by the zoom scale.
            totalWidth = Math.max(slideWidth * slidesCount, width);
            if (scaleRatio > 1.0F) {
                scaledThumbWidth = thumbWidth;
                scaledThumbHeight = (int)((float)scaledThumbWidth / scaleRatio);
            } else {
                scaledThumbHeight = thumbHeight;
                scaledThumbWidth = (int)((float)scaledThumbHeight * scaleRatio);
            }

            if (showActivity.rtl) {
                this.getZoomScrollParent().setLayoutParams(new FrameLayout.LayoutParams(-2, this.getZoomScrollParent().getLayoutParams().height, 5));
            }
        }
        this.setMeasuredDimension((int)((float)totalWidth * scale), (int)((float)totalHeight * scale));
    }

    /**
     * With arrange true this scrolls to the absolute offset of cell index; with false it scrolls
     * by index cells from the current position. For example, cell width 198, scale 1.5, index 1,
     * false: scrolls right by 297 px. Nothing happens without a SlideController.
     */
    public final void scrollToIndex(int index, boolean arrange) {
        SlideController slideController = this.showActivity.getSlideController();
        if (slideController == null) {
            return;
        }
        int scrollSize;
        if (orientation == 2) {
            scrollSize = slideHeight * index;
            scrollSize = (int)((float)scrollSize * getScale());
            if (arrange) {
                this.getZoomScrollParent().scrollTo(0, scrollSize);
            } else {
                this.getZoomScrollParent().scrollBy(0, scrollSize);
            }
        } else {
            scrollSize = slideWidth * index;
            // A right-to-left row converts the index to its mirrored slot before scaling, in both
            // absolute and relative mode.
            if (showActivity.rtl) {
                int count = slideController.getDocument().slideDocument.showDoc.getSlideCount();
                scrollSize = slideWidth * (count - 1 - index);
            }

            scrollSize = (int)((float)scrollSize * getScale());
            if (arrange) {
                this.getZoomScrollParent().scrollTo(scrollSize, 0);
            } else {
                this.getZoomScrollParent().scrollBy(scrollSize, 0);
            }
        }

        // A target past the first visible slide gets its picture loaded or requested.
        if (firstVisible < index) {
            setSlideSelected(index, false);
        }

        this.invalidate();
    }

    @Override
    public final void drawContent(Canvas canvas) {
        if (!this.showActivity.getModeController().isSlideShowMode() || useInFullScreen) {
            float scale = this.getScale();
            int save = canvas.save();
            canvas.scale(scale, scale);
            int i = firstVisible;
            int last = lastVisible;
            int slideCount = getSlideCount() - 1;
            // A negative firstVisible means there are no slides, so only the guideline can be
            // drawn.
            if (i >= 0) {
                while(i <= last) {
                    // Drawing slot for slide i: mirrored for a right-to-left row, unchanged
                    // otherwise.
                    int pos = this.showActivity.rtl && orientation == 1 ? slideCount - i : i;
                    int slideId = this.showActivity.getSlideController().getDocument().slideDocument.getSlideId(i);
                    ShowSlidePicture slidePicture = null;
                    if (this.slideViewManager.hasPicture(slideId)) {
                        slidePicture = this.slideViewManager.getCachedPicture(slideId);
                    }

                    // A SlideView may hold an older picture. It is released once the cached
                    // picture exists, and is used as the fallback until then.
                    SlideView slideView = this.slideViewManager.getSlideView(slideId);
                    if (slideView != null) {
                        ShowSlidePicture beforePicture = slideView.beforeSlidesPicture;
                        if (slidePicture != null && beforePicture != null) {
                            slideView.releaseBeforeSlidesPicture();
                            slideView.setBeforeSlidesPicture(null);
                        } else if (beforePicture != null) {
                            slidePicture = beforePicture;
                        }
                    }

                    int slideLeft = 0;
                    int slideTop = 0;
                    if (orientation == 2) {
                        slideTop = slideHeight * i;
                    } else {
                        slideLeft = pos * slideWidth;
                    }

                    // The current slide gets the highlight background over its whole cell, drawn
                    // before the thumbnail so it stays behind it.
                    if (i == this.showActivity.getSlideController().currentSlide) {
                        if (orientation == 2) {
                            slideBounds.set(0, slideTop, slideWidth, slideTop + slideHeight);
                        } else {
                            slideBounds.set(slideLeft, 0, slideLeft + slideWidth, slideHeight);
                        }

                        this.getQuickButtonBackground().setBounds(slideBounds);
                        this.getQuickButtonBackground().draw(canvas);
                    }

                    int thumbLeft;
                    if (orientation == 2) {
                        // Right-to-left places the thumbnail leftMargin in from the cell's right
                        // edge instead of its left edge.
                        thumbLeft = this.showActivity.rtl ? slideWidth - thumbWidth - leftMargin : leftMargin;
                    } else {
                        thumbLeft = this.showActivity.rtl ? slideWidth - thumbWidth - leftMargin + slideLeft : slideLeft + leftMargin;
                    }

                    int thumbTop = slideTop + topMargin;
                    // Center the scaled picture inside the thumbnail area.
                    int pictureLeft = (int)((float)(thumbWidth - scaledThumbWidth) / 2.0F) + thumbLeft;
                    // For example, thumbnail 222x166 with scaled picture 124x166 starts 49 px
                    // right of thumbLeft and at thumbTop.
                    int pictureTop = (int)((float)(thumbHeight - scaledThumbHeight) / 2.0F) + thumbTop;
                    slideRect.set(pictureLeft, pictureTop, pictureLeft + scaledThumbWidth, pictureTop + scaledThumbHeight);
                    // The outline is the picture rectangle grown by outlinePadding on each side.
                    // Paint fills by default and the picture is drawn over it, so only a thin
                    // border remains visible.
                    outlineRect.set(slideRect.left - outlinePadding, slideRect.top - outlinePadding, slideRect.right + outlinePadding, slideRect.bottom + outlinePadding);
                    canvas.drawRect(outlineRect, borderPaint);
                    if (slidePicture != null) {
                        Picture picture = slidePicture.getPicture();
                        if (picture != null) {
                            // Clipping keeps a picture recorded larger than its rectangle from
                            // painting into neighbouring cells; restore undoes the clip for the
                            // next slide.
                            canvas.save();
                            canvas.clipRect(slideRect);
                            canvas.drawPicture(picture, slideRect);
                            canvas.restore();
                        }
                    } else {
                        // With no picture at all, a placeholder box with small text is drawn in
                        // the picture rectangle.
                        Slide slide = this.showActivity.getSlideController().getDocument().slideDocument.getSlide(i);
                        this.slideViewManager.drawPlaceholderBox(canvas, slideRect, slideViewManager.smallTextBounds, SlideViewManager.smallTextPaint, slideViewManager.smallAscent, slideViewManager.smallDescent, slide.slideId, true);
                    }

                    this.drawSlideLabel(canvas, i, thumbLeft, thumbTop);
                    ++i;
                }
            }

            // While arranging, a guideline marks where the dragged slide would land: after the
            // target cell when moving forward, and before it when moving back.
            if (arranging) {
                boolean rtl = showActivity.rtl;
                int fromIndex = arrangeFromIndex;
                int toIndex = arrangeToIndex;
                Drawable vDrawable = this.showActivity.getResources().getDrawable(R.drawable.icon_slide_preview_guideline_vertical);
                Drawable hDrawable = this.showActivity.getResources().getDrawable(R.drawable.icon_slide_preview_guideline_horizontal);
                int intrinsicSize;
                int left;
                if (orientation == 2) {
                    intrinsicSize = vDrawable.getIntrinsicHeight();
                    left = this.leftMargin / 2;
                    int right = this.rightMargin / 2;
                    int scrollSize;
                    // Moving down puts the line below the target cell. For example, from 1 to 3
                    // with cell height 241, the line is centred at y=964.
                    if (toIndex > fromIndex) {
                        scrollSize = slideHeight;
                        ++toIndex;
                    } else {
                        // When source and target are equal nothing is drawn. The canvas is
                        // restored here because the early return skips the restore at the end.
                        if (toIndex >= fromIndex) {
                            canvas.restoreToCount(save);
                            return;
                        }

                        scrollSize = slideHeight;
                    }

                    int offset = intrinsicSize / 2;
                    // The line spans from half the left margin to the cell width minus half the
                    // right margin.
                    vDrawable.setBounds(left, scrollSize * toIndex - offset, slideWidth - left - right + left, scrollSize * toIndex + offset);
                    vDrawable.draw(canvas);
                } else {
                    intrinsicSize = hDrawable.getIntrinsicWidth();
                    left = topMargin / 2;
                    int offset;
                    // Forward moves draw at the right boundary of the target slot; the top and
                    // bottom sit about half the top margin inside the cell.
                    if (toIndex > fromIndex) {
                        offset = rtl ? slideCount - toIndex - 1 : toIndex;
                        int scrollSize = slideWidth;
                        int arrangeSize = intrinsicSize / 2;
                        int pos = slideHeight;
                        hDrawable.setBounds(scrollSize * (offset + 1) - arrangeSize, pos - thumbHeight - bottomMargin - left, scrollSize * (offset + 1) + arrangeSize, pos - left);
                        hDrawable.draw(canvas);
                    } else if (toIndex < fromIndex) {
                        offset = toIndex;
                        if (rtl) {
                            offset = slideCount - toIndex + 1;
                        }

                        int scrollSize = slideWidth;
                        int arrangeSize = intrinsicSize / 2;
                        int pos = slideHeight;
                        hDrawable.setBounds(scrollSize * offset - arrangeSize, pos - thumbHeight - bottomMargin - left, scrollSize * offset + arrangeSize, pos - left);
                        hDrawable.draw(canvas);
                    }
                }
            }

            canvas.restoreToCount(save);
        }
    }

    /**
     * Draws the slide number under the thumbnail, plus a hide icon on hidden slides or an
     * indicator icon on slides with notes or animation.
     */
    private void drawSlideLabel(Canvas canvas, int position, int baseLeft, int baseTop) {
        SlideDocument doc = this.showActivity.getSlideController().getDocument().slideDocument;
        Slide slide = doc.getSlide(position);
        boolean hidden = false;
        boolean hasNote = false;
        boolean hasAnim = false;
        if (slide != null) {
            hidden = !slide.isVisible();
            hasNote = slide.getNotes() != null;
            int slideId = slide.slideId;
            // When AnimationFlags.isUnset reports false, the stored flag is reused. Otherwise the
            // flag is computed from the timing tree and stored. A slide counts as animated when
            // the first child of the first time node has at least one child node.
            if (!AnimationFlags.isUnset(slideId)) {
                hasAnim = AnimationFlags.get(slideId);
            } else {
                SlideTiming slideTiming = slide.timing;
                if (slideTiming != null) {
                    DocElementList timeNodeList = slideTiming.getTimeNodeList();
                    if (timeNodeList != null && slideTiming.element != null && timeNodeList.get(0) != null && ((ShowTimeNode)timeNodeList.get(0)).getChildNode(0) != null && ((ShowTimeNode)timeNodeList.get(0)).getChildNode(0).getChildNodes().size() != 0) {
                        hasAnim = true;
                    } else {
                        hasAnim = false;
                    }

                    // The flag is stored only when the slide has timing, so slides without timing
                    // are checked again on every draw.
                    AnimationFlags.set(slideId, hasAnim);
                }
            }
        }

        // The number shown is the page setup's first slide number plus the position. With a first
        // number of 1, position 0 reads "1".
        int startIndex = doc.showDoc.getPageSetup()._nFirstSlideNumber;
        int slideCount = doc.showDoc.getSlideCount();
        String indexText = String.valueOf(startIndex + position);
        textPaint.getTextBounds(indexText, 0, indexText.length(), textBounds);
        textPaint.setAlpha(255);
        textPaint.setColor(-7171438);
        Bitmap hideIndicatorBitmap = this.getHideIndicatorBitmap();
        int textLeft;
        int animLeft;
        int hideLeft;
        int indicatorTop;
        if (orientation == 2) {
            if (this.showActivity.rtl) {
                // Centres the text over the thumbnail area. For example, cell 300, margins 57/21
                // and text width 20: 111+57-10=158 without right-to-left.
                textLeft = (this.slideWidth - this.leftMargin - this.rightMargin) / 2 + this.rightMargin - this.textBounds.width() / 2;
                animLeft = this.rightMargin;
                hideLeft = this.slideWidth - this.leftMargin - hideIndicatorBitmap.getWidth();
            } else {
                textLeft = (this.slideWidth - this.leftMargin - this.rightMargin) / 2 + this.leftMargin - this.textBounds.width() / 2;
                animLeft = this.leftMargin;
                hideLeft = this.slideWidth - this.rightMargin - hideIndicatorBitmap.getWidth();
            }

            // The icons sit below the thumbnail and its outline, offset by the indicator margin; a
            // vertical strip also adds the cell's top.
            indicatorTop = position * this.slideHeight + this.topMargin + this.thumbHeight + this.outlinePadding + this.indicatorMarginTop;
        } else {
            if (this.showActivity.rtl) {
                // Mirrored slot for a right-to-left row.
                int mirrored = slideCount - 1 - position;
                animLeft = this.slideWidth * mirrored + this.leftMargin;
                hideLeft = mirrored * this.slideWidth + this.slideWidth - this.rightMargin - hideIndicatorBitmap.getWidth();
                textLeft = this.slideWidth * mirrored + this.leftMargin + (this.slideWidth - this.leftMargin - this.rightMargin) / 2 - this.textBounds.width() / 2;
            } else {
                textLeft = (this.slideWidth - this.leftMargin - this.rightMargin) / 2 + this.slideWidth * position + this.leftMargin - this.textBounds.width() / 2;
                animLeft = this.slideWidth * position + this.leftMargin;
                hideLeft = position * this.slideWidth + this.slideWidth - this.rightMargin - hideIndicatorBitmap.getWidth();
            }

            indicatorTop = this.topMargin + this.thumbHeight + this.outlinePadding + this.indicatorMarginTop;
        }

        // The baseline is one text height plus another indicator margin below the icon top.
        int textBaseline = this.textBounds.height() + this.indicatorMarginTop + indicatorTop;
        canvas.drawText(indexText, (float)textLeft, (float)textBaseline, this.textPaint);
        // Empty slides get no icons. Exceptions from loading or drawing an icon are printed, and
        // the remaining slides are still drawn.
        if (slide != null && !slide.empty) {
            try {
                if (hidden) {
                    canvas.drawBitmap(this.getHideIndicatorBitmap(), (float)hideLeft, (float)indicatorTop, this.indicatorPaint);
                } else {
                    // The stored flag is overwritten with whether there are notes or animation, so
                    // later draws read that combined result.
                    if (!hasNote && !hasAnim) {
                        AnimationFlags.set(slide.slideId, false);
                        return;
                    }

                    if (this.animIndicatorBitmap == null) {
                        // Loaded once and reused; the resource must be a BitmapDrawable for the
                        // cast to succeed.
                        this.animIndicatorBitmap = ((BitmapDrawable)this.showActivity.getResources().getDrawable(R.drawable.icon_show_indicator_animation)).getBitmap();
                    }

                    canvas.drawBitmap(this.animIndicatorBitmap, (float)animLeft, (float)indicatorTop, this.indicatorPaint);
                    AnimationFlags.set(slide.slideId, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void onStateChanged(StateChangeEvent<Integer> event) {
        int newSlide = event.newState;
        this.invalidate();
        if (newSlide != this.selectedIndex) {
            // lastVisible is excluded, so a new slide in the last visible cell still scrolls. A
            // slide inside the range does not update selectedIndex.
            if (firstVisible <= newSlide && newSlide < this.lastVisible) {
                return;
            }

            // Moving forward in left-to-right steps one cell, or scrolls to the end edge when the
            // new slide is the last one. Moving back, or any move in right-to-left, scrolls to the
            // slide's absolute position.
            if (newSlide >= this.selectedIndex) {
                if (!this.showActivity.rtl) {
                    if (newSlide < this.showActivity.getSlideController().getDocument().slideDocument.showDoc.getSlideCount() - 1) {
                        this.scrollToIndex(1, false);
                    } else if (this.orientation == 2) {
                        this.getZoomScrollParent().scrollToBottomEdge(View.FOCUS_DOWN);
                    } else {
                        this.getZoomScrollParent().scrollToRightEdge(View.FOCUS_RIGHT);
                    }
                } else {
                    this.scrollToIndex(newSlide, true);
                }
            } else {
                this.scrollToIndex(newSlide, true);
            }

            this.selectedIndex = newSlide;
        }

    }

    @Override
    public final void onDrawableChange(DrawableChangeEvent changeEvent) {
        int eventType;
        switch(eventType = changeEvent.getEventType()) {
        case 1:
            int slideId = changeEvent.getSlideId();
            int index = this.showActivity.getSlideController().getDocument().slideDocument.getSlideIndex(slideId);
            SlideView slideView = this.showActivity.getSlideViewManager().getSlideView(slideId);
            if (slideView != null && slideView.editingText) {
                return;
            }

            if (firstVisible <= index && index <= lastVisible) {
                this.invalidate();
            }
            break;
        case 2:
        case 3:
            if (showActivity.rtl && orientation == 1) {
                needsRelayout = true;
            }

            this.requestLayout();
            break;
        }

    }

    /**
     * Starting sets both indices to index only when no target exists yet. Stopping resets both to
     * -1 only when a target exists. Any other call changes nothing.
     */
    private void updateArrangeIndex(boolean startArrange, int index) {
        if (startArrange) {
            if (!hasArrangeTarget()) {
                if (index != this.arrangeFromIndex) {
                    this.arrangeFromIndex = index;
                    this.arrangeToIndex = index;
                }

                return;
            }
        } else if (hasArrangeTarget()) {
            this.arrangeFromIndex = -1;
            this.arrangeToIndex = -1;
            return;
        }

    }

    /**
     * The context must be the ShowActivity, because it is cast directly. The ratios are fixed here
     * once, so setTabletMode does not change them.
     */
    public PreviewSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.arranging = false;
        this.arrangeY = -1;
        this.touchEnabled = true;
        this.outlineRect = new Rect();
        this.needsRelayout = false;
        this.scaleRatio = 0.75F;
        this.showActivity = (ShowActivity)context;
        this.slideViewManager = this.showActivity.getSlideViewManager();
        this.slideViewManager.addListener(this);
        this.borderPaint = new Paint();
        this.textPaint = new Paint();
        this.indicatorPaint = new Paint();
        this.arrangeFromIndex = -1;
        this.arrangeToIndex = -1;
        this.lastSlideCount = 0;
        // MAX_VALUE/MIN_VALUE mark the range as unknown: loadSlidesAt skips MAX_VALUE, and
        // updateVisibleRange skips right-to-left mirroring until a range exists.
        this.firstVisible = Integer.MAX_VALUE;
        this.lastVisible = Integer.MIN_VALUE;
        this.orientation = 1;
        this.selectedIndex = 0;
        this.animIndicatorBitmap = null;
        this.hideIndicatorBitmap = null;
        this.dragViewCache = null;
        this.downX = 0;
        this.downY = 0;
        this.needsRefresh = false;
        this.handler = new Handler(new DisallowInterceptHandler(this, (byte)0));
        this.slidesEditable = true;
        this.supportArranging = true;
        this.arrangeFinishListener = null;
        boolean isLargeScreen = DeviceUtils.isLargeScreen(context);
        this.tabletMode = isLargeScreen;
        if (isLargeScreen) {
            this.tabletTextRatio = 0.19F;
            this.tabletLeftRatio = 0.08F;
            this.tabletRightRatio = 0.07F;
            this.tabletBottomRatio = 0.22F;
            this.phoneLeftRatio = 0.2F;
            this.phoneTopRatio = 0.14F;
            this.phoneRightRatio = 0.06F;
            this.phoneBottomRatio = 0.14F;
        } else {
            tabletTextRatio = 0.16F;
            tabletLeftRatio = 0.08F;
            tabletRightRatio = 0.1F;
            tabletBottomRatio = 0.22F;
            phoneLeftRatio = 0.07F;
            phoneTopRatio = 0.08F;
            phoneRightRatio = 0.07F;
            phoneBottomRatio = 0.28F;
        }

        this.initResources();
    }

    /**
     * A negative position hides the image. On the first non-negative call after a hide, position
     * is used as a slide index for choosing the bitmap and the start point. On later calls it is a
     * window coordinate along the strip axis, and the image is centred on it.
     */
    private void updateDragView(int position) {
        if (position != this.arrangeY) {
            int oldPosition = this.arrangeY;
            this.arrangeY = position;
            if (this.arrangeY >= 0) {
                if (oldPosition < 0) {
                    if (this.arrangeY >= 0) {
                        Context context = this.getContext();
                        // A leftover image for another slide is discarded; one for the same index
                        // is reused.
                        if (this.dragView != null && this.dragView.index != this.arrangeY) {
                            this.dragView.destroyDrawingCache();
                            this.dragView = null;
                        }

                        if (this.dragView == null) {
                            this.dragView = new PreviewImageView(this, context, this.arrangeY);
                            Bitmap bitmap = this.slideViewManager.getSlideBitmap(this.slideViewManager.getSlideIndex(this.arrangeY));
                            // Without a bitmap the image is not added to the window. Later moves
                            // then reach updateViewLayout, whose exception is caught below.
                            if (bitmap == null) {
                                return;
                            }

                            this.dragView.setImageBitmap(bitmap);
                            this.dragView.setBackgroundResource(R.drawable.show_slidespreview_reorderview_border);
                        }

                        this.getLocationInWindow(this.screenLocation);
                        int x = 0;
                        int y = 0;
                        if (orientation == 2) {
                            x = slideWidth / 2;
                            y = slideHeight * this.arrangeY;
                        } else {
                            x = slideWidth * this.arrangeY;
                            if (showActivity.rtl) {
                                x = slideWidth * (getSlideCount() - 1 - this.arrangeY);
                            }

                            // In a row the image starts a quarter cell above the view's top.
                            y = -(slideHeight / 4);
                        }

                        int ex = this.screenLocation[0];
                        int ey = this.screenLocation[1];
                        WindowManager.LayoutParams layoutParams = getDragLayoutParams();
                        layoutParams.x = x + ex;
                        layoutParams.y = y + ey;
                        getWindowManager().addView(this.dragView, layoutParams);
                    }

                    return;
                }

                if (this.dragView != null) {
                    WindowManager.LayoutParams layoutParams = this.getDragLayoutParams();
                    if (orientation == 2) {
                        layoutParams.y = this.arrangeY - this.dragView.getHeight() / 2;
                        // Before the image has been measured its size is 0, so half the thumbnail
                        // size is used for centring.
                        if (this.dragView.getHeight() == 0) {
                            layoutParams.y = this.arrangeY - this.thumbHeight / 2;
                        }
                    } else {
                        layoutParams.x = this.arrangeY - this.dragView.getWidth() / 2;
                        if (this.dragView.getWidth() == 0) {
                            layoutParams.x = this.arrangeY - this.thumbWidth / 2;
                        }
                    }

                    try {
                        this.getWindowManager().updateViewLayout(this.dragView, layoutParams);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    return;
                }

                return;
            }

            if (oldPosition >= 0) {
                this.removeDragView();
            }
        }

    }

    /**
     * Also resets the inherited zoom scale to 1, so calling it through setTabletMode drops the
     * current zoom.
     */
    private void initResources() {
        Resources r = this.getResources();
        float textSize = r.getDimension(R.dimen.show_slides_preview_text_size);
        this.textPaint.setTextSize(textSize);
        this.textPaint.setAntiAlias(true);
        this.scale = 1.0F;
        this.outlinePadding = (int)DimensionUtils.dipToPx(1.0F);
        this.indicatorMarginTop = r.getDimensionPixelOffset(R.dimen.show_slides_indicator_margin_top);
        this.borderPaint.setColor(-4934476);
    }

    private Drawable getQuickButtonBackground() {
        if (this.quickButtonBackground == null) {
            this.quickButtonBackground = this.getResources().getDrawable(R.drawable.show_quick_btn_background);
        }

        return this.quickButtonBackground;
    }

    private Bitmap getHideIndicatorBitmap() {
        if (this.hideIndicatorBitmap == null) {
            this.hideIndicatorBitmap = ((BitmapDrawable)this.showActivity.getResources().getDrawable(R.drawable.icon_show_indicator_hide)).getBitmap();
        }

        return this.hideIndicatorBitmap;
    }

    /**
     * Divides the viewport's leading and trailing edges by the cell size and clamps both to
     * 0..count-1. For example, cell width 198 and viewport 250..650 gives 1..3. With no slides or
     * an empty viewport the range is -1..-1. Returns whether the range changed.
     */
    private boolean updateVisibleRange() {
        int fv = -1;
        int lv = -1;
        int slideCount = this.getSlideCount();
        int slideSize;
        if (slideCount > 0 && !visibleRect.isEmpty()) {
            int top;
            int bottom;
            if (orientation == 2) {
                top = visibleRect.top;
                bottom = visibleRect.bottom;
                slideSize = slideHeight;
            } else {
                top = visibleRect.left;
                bottom = visibleRect.right;
                slideSize = slideWidth;
            }

            // Avoids dividing by zero before the first measure sets a cell size.
            if (slideSize == 0) {
                slideSize = 1;
            }

            fv = top / slideSize;
            lv = bottom / slideSize;
            fv = Math.max(0, Math.min(fv, slideCount - 1));
            lv = Math.max(0, Math.min(lv, slideCount - 1));
        }

        // Mirror the visible range for a right-to-left horizontal strip.
        if (showActivity.rtl && orientation == 1 && this.firstVisible != Integer.MAX_VALUE) {
            // Mirrors and swaps the ends; slideSize is reused as the swap variable. For example,
            // with 10 slides, 1..3 becomes 6..8.
            fv = getSlideCount() - 1 - fv;
            lv = getSlideCount() - 1 - lv;
            slideSize = fv;
            fv = lv;
            lv = slideSize;
        }

        boolean visibleRangeChanged;
        visibleRangeChanged = fv != this.firstVisible || lv != this.lastVisible;

        this.firstVisible = fv;
        this.lastVisible = lv;
        return visibleRangeChanged;
    }

    private WindowManager getWindowManager() {
        // "window" is Context.WINDOW_SERVICE.
        return (WindowManager)this.getContext().getSystemService("window");
    }

    /**
     * The flags, gravity and format are set only when the params are created. alpha 0.8 shows the
     * image at 80% opacity.
     */
    private WindowManager.LayoutParams getDragLayoutParams() {
        WindowManager.LayoutParams layoutParams;
        if (this.dragLayoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.flags = 408;
            layoutParams.gravity = 51;
            layoutParams.width = -2;
            layoutParams.height = -2;
            layoutParams.format = -3;
            layoutParams.alpha = 0.8F;
            this.dragLayoutParams = layoutParams;
        }

        layoutParams = this.dragLayoutParams;
        return layoutParams;
    }

    /**
     * Only acts while arranging: it hides the image and then clears the indices, so the next draw
     * shows no guideline.
     */
    private void endArrange() {
        if (this.arranging) {
            this.arranging = false;
            this.updateDragView(-1);
            this.updateArrangeIndex(false, -1);
        }

    }

    private boolean hasArrangeTarget() {
        return this.arrangeFromIndex >= 0;
    }

    /**
     * The count comes from SlideViewManager.getCurrentIndex; drawing, hit tests and visible-range
     * updates use it, while measuring uses the document's count.
     */
    private int getSlideCount() {
        return this.slideViewManager != null ? this.slideViewManager.getCurrentIndex() : 0;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            if (visibleRect.right > r) {
                int deltaLeft = visibleRect.right - r;
                int left = Math.max(visibleRect.left - deltaLeft, 0);
                int top = visibleRect.top;
                visibleRect.set(left, top, visibleRect.left + viewWidth - deltaLeft, top + viewHeight);
            }

            // A reload asked for before the range was known loads the slides this layout finds.
            if (updateVisibleRange() && needsRefresh) {
                loadSlidesAt(firstVisible);
                needsRefresh = false;
            }
        }

    }

    /** Loads the pictures of the slides in view, or marks them to load once a layout finds the range. */
    public final void reload() {
        needsRefresh = true;
        loadSlidesAt(firstVisible);
    }

    @Override
    public boolean onLongClick(View v) {
        this.getContext();
        if (!this.showActivity.getModeController().isSlideMode() && this.supportArranging) {
            this.showActivity.getModeController();
        }

        return false;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        visibleRect.set(this.getZoomScrollParent().getScrollX(), this.getZoomScrollParent().getScrollY(), this.getZoomScrollParent().getScrollX() + viewWidth, this.getZoomScrollParent().getScrollY() + viewHeight);
        if (updateVisibleRange()) {
            needsRefresh = true;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ShowActivity.notifyUserTouch();
        if (this.showActivity.getModeController().isSlideShowMode() && !useInFullScreen) {
            return super.onTouchEvent(event);
        } else {
            int action = event.getAction();
            switch(action & 255) {
            // Press down: plays a click, records the point, and reschedules the long-press message
            // from the press time.
            case 0:
                this.playSoundEffect(SoundEffectConstants.CLICK);
                this.downX = (int)event.getX();
                this.downY = (int)event.getY();
                this.handler.removeMessages(1);
                this.handler.sendEmptyMessageAtTime(1, event.getDownTime() + (long)TAP_TIMEOUT + (long)LONG_PRESS_TIMEOUT);
                break;
            // Release: ends an arrange, or re-enables touch after a drag left every cell, or
            // otherwise selects the tapped slide.
            case 1:
                if (this.arranging) {
                    this.endArrange();
                    this.getZoomScrollParent().requestDisallowInterceptTouchEvent(false);
                } else if (!this.touchEnabled) {
                    this.touchEnabled = true;
                } else {
                    // slideIndexAt adds visibleRect back, so the net position is the event point
                    // in this view divided by the scale.
                    int x = (int)event.getX() - visibleRect.left;
                    int y = (int)event.getY() - visibleRect.top;
                    this.selectedIndex = this.slideIndexAt(x, y);
                    if (this.firstVisible >= 0) {
                        int currentSlide = this.showActivity.getSlideController().currentSlide;
                        ShowModeController modeController = this.showActivity.getModeController();
                        // Only a different slide is loaded and shown; outside slide mode the
                        // full-screen control is also made visible.
                        if (currentSlide != this.selectedIndex) {
                            this.setSlideSelected(this.selectedIndex, true);
                            this.showActivity.getSlideController().gotoSlide(this.selectedIndex);
                            this.invalidate();
                            if (!modeController.isSlideMode()) {
                                this.showActivity.fullScreener.setVisible(true);
                            }
                        }
                    }
                }

                this.handler.removeMessages(1);
                break;
            // Move while arranging: finds the cell under the point, checking the highest index
            // first; -1 means none.
            case 2:
                if (this.arranging) {
                    int x = (int)event.getX();
                    int y = (int)event.getY();
                    int position = -1;

                    int i;
                    Rect rect;
                    for(i = this.getSlideCount() - 1; i >= 0; --i) {
                        if (orientation == 2) {
                            rect = new Rect(0, slideHeight * i, slideWidth, slideHeight * (i + 1));
                        } else {
                            rect = new Rect(slideWidth * i, 0, slideWidth * (i + 1), slideHeight);
                        }

                        if (rect.contains(x, y)) {
                            position = i;
                            break;
                        }
                    }

                    // In a right-to-left row a miss of -1 becomes getSlideCount(), so it skips the
                    // leaving branch, and the range check below filters it out.
                    if (this.showActivity.rtl && this.orientation == 1) {
                        position = this.getSlideCount() - 1 - position;
                    }

                    if (event.getAction() == 2) {
                        System.out.println("position : " + position);
                        // Leaving every cell ends the arrange, and the following release is then
                        // ignored.
                        if (position < 0) {
                            this.touchEnabled = false;
                            this.endArrange();
                        } else {
                            // i becomes the on-screen coordinate along the strip axis: event
                            // position plus this view's screen location.
                            int[] location = new int[]{0, 0};
                            this.getLocationOnScreen(location);
                            float yPos;
                            if (orientation == 2) {
                                yPos = (float)location[1];
                                i = (int)(event.getY() + yPos);
                            } else {
                                yPos = (float)location[0];
                                i = (int)(event.getX() + yPos);
                            }

                            if (this.arranging) {
                                int slideCount = this.slideViewManager.getCurrentIndex();
                                if (position >= 0 && position < slideCount) {
                                    // The target moves only once an arrange has a source index.
                                    if (this.hasArrangeTarget() && position != this.arrangeToIndex) {
                                        this.arrangeToIndex = position;
                                    }

                                    if (i < 0) {
                                        i = position;
                                    }

                                    this.updateDragView(i);
                                }
                            }
                        }

                        this.invalidate();
                    }
                }
                break;
            // Cancel only drops the pending long-press message.
            case 3:
                this.handler.removeMessages(1);
            }

            // Every action also reaches ZoomableView, which can scroll or zoom.
            return super.onTouchEvent(event);
        }
    }

    public void setOnSlideArrangeFinishListener(ViewMarker finishListener) {
        this.arrangeFinishListener = finishListener;
    }

    /**
     * No layout is requested here, so cells keep their old shape until the next measure.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void setPositioning() {
        SlideController slideController = this.showActivity.getSlideController();
        if (slideController == null) {
            return;
        }
        int slideCount = showActivity.getSlideController().getDocument().slideDocument.showDoc.getSlideCount();
        int currentSlide = slideController.currentSlide;
        if (firstVisible <= currentSlide && currentSlide < lastVisible) {
            if (showActivity.rtl) {
                if (currentSlide == 0 && visibleRect.left == 0 && orientation == 1) {
                    getZoomScrollParent().scrollToRightEdge(View.FOCUS_RIGHT);
                }

                scrollToIndex(currentSlide, true);
            }

            lastSlideCount = slideCount;
        } else {
            if (lastSlideCount < slideCount && !showActivity.rtl) {
                if (currentSlide < slideCount - 1) {
                    scrollToIndex(1, false);
                } else if (orientation == 2) {
                    getZoomScrollParent().scrollToBottomEdge(View.FOCUS_DOWN);
                } else {
                    getZoomScrollParent().scrollToRightEdge(View.FOCUS_RIGHT);
                }
            } else {
                scrollToIndex(currentSlide, true);
            }

            lastSlideCount = slideCount;
        }

    }

    public void setSlidesEditable(boolean slidesEditable) {
        this.slidesEditable = slidesEditable;
    }

    public void setSupportArranging(boolean supportArranging) {
        this.supportArranging = supportArranging;
    }

    /**
     * Reruns initResources only when the value changes; the margin ratios stay as chosen in the
     * constructor.
     */
    public void setTabletMode(boolean tabletMode) {
        if (this.tabletMode != tabletMode) {
            this.tabletMode = tabletMode;
            this.initResources();
        }

    }

    /**
     * Read by drawContent and onTouchEvent to keep the strip active in slide show mode.
     */
    public void setUseInFullScreen(boolean useInFullScreen) {
        this.useInFullScreen = useInFullScreen;
    }
}
