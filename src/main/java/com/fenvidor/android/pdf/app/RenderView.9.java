package com.fenvidor.android.pdf.app;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.fenvidor.android.pdf.cpdf.AnnotManager;
import com.fenvidor.android.pdf.pdf.AnnotObjWriter;
import com.fenvidor.android.pdf.pdf.BadCatalogException;
import com.fenvidor.android.pdf.pdf.DRMException;
import com.fenvidor.android.pdf.pdf.DamagedException;
import com.fenvidor.android.pdf.pdf.EncryptedException;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.render.PageRenderer2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.Stack;
import java.util.Vector;

/**
 * Page view that handles trackball block navigation and selection, text-to-speech paging, opening
 * documents, annotation saving and scrolling.
 */
public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {
    /**
     * Deadline in currentTimeMillis before which reason-7 scrolls are ignored. It is set 500 past
     * each page or screen jump.
     */
    private long lastDrawTime;
    private boolean drawEnabled;

    public ViewMarker renderListener;

    RenderState viewState;
    Context context;
    public PageTool drawController;
    /**
     * -1 means no block is selected.
     */
    private int selectedIndex = -1;
    private int selectionMode = 0;
    private Point dragOrigin = new Point();
    private FlingAnimator scroller = new FlingAnimator(this);
    private GestureDetector gestureDetector;
    private TextSearcher delegate;
    private Point selectionStart = new Point();
    private Point endPoint = new Point();
    private boolean editable;
    private Stack<ViewSnapshot> history = new Stack<>();
    private com.fenvidor.android.pdf.blocker.Size annotationFilter;
    private boolean dragging = false;
    private int bufferSize = 49152;
    private BlockList gestureController = new BlockList(this);
    private int ttsState;
    private Resources resources;
    protected boolean errorHandling;
    private boolean isFitPage;
    private SurfaceHolder surfaceHolder;

    @Override
    public boolean onTrackballEvent(MotionEvent motionEvent) {
        // While TTS is active, trackball input is consumed and does nothing.
        if (this.isTTSActive(true)) {
            return true;
        }
        RenderState state = this.viewState;
        if (state != null && state.modified) {
            if (this.drawController.isZooming()) {
                return super.onTrackballEvent(motionEvent);
            }
            float width = motionEvent.getX();
            // Trackball coordinates are relative motion, and scaling them by the precision gives
            // the whole step counts used below.
            int x2 = (int) (motionEvent.getXPrecision() * width);
            float height = motionEvent.getY();
            int y2 = (int) (motionEvent.getYPrecision() * height);
            int action = motionEvent.getAction();
            // Direction: 1 left, 2 up, 3 right, 4 down
            int direction = 2;
            // 2 is MotionEvent.ACTION_MOVE
            if (action == 2) {
                int mode = this.selectionMode;
                if (mode != 6 && mode != 7) {
                    float moveX = motionEvent.getX();
                    float moveY = motionEvent.getY();
                    if (!this.drawController.isZooming() && this.gestureController.hasBlocks()) {
                        if (!this.viewState.initialized) {
                            int rotation = this.viewState.scrollPosition;
                            float swap;
                            // Outside initialized mode the move is mapped back through the view
                            // rotation. For example, at 90 a move of (5, 2) becomes (2, -5), and
                            // at 270 it becomes (-2, 5).
                            if (rotation == 90) {
                                moveX = -moveX;
                                swap = moveY;
                                moveY = moveX;
                                moveX = swap;
                            } else if (rotation == 180) {
                                moveX = -moveX;
                                moveY = -moveY;
                            } else if (rotation == 270) {
                                moveY = -moveY;
                                swap = moveY;
                                moveY = moveX;
                                moveX = swap;
                            }
                        }

                        // Ties go vertical, and a zero move gives direction 4 because only a
                        // negative moveY keeps direction 2.
                        if (Math.abs(moveX) > Math.abs(moveY)) {
                            if (moveX < 0.0F) {
                                direction = 1;
                            } else {
                                direction = 3;
                            }
                        } else if (!(moveY < 0.0F)) {
                            direction = 4;
                        }

                        int current = this.selectedIndex;
                        int count;
                        int found;
                        if (this.gestureController.hasBlocks() && (count = this.gestureController.getCount()) != 0) {
                            // Bounds of the currently selected block
                            int left;
                            int right;
                            int top;
                            int bottom;
                            Vector<com.fenvidor.android.pdf.render.XYRect> currentRects = null;
                            if (current != -1) {
                                currentRects = this.getBlockRects(this.gestureController.getBlockAt(current));
                            }
                            if (currentRects != null && currentRects.size() != 0) {
                                com.fenvidor.android.pdf.render.XYRect currentRect = currentRects.elementAt(0);
                                left = currentRect.x;
                                right = currentRect.x + currentRect.width;
                                top = currentRect.y;
                                bottom = currentRect.y + currentRect.height;
                            } else if (direction == 3 || direction == 4) {
                                left = 0;
                                right = 0;
                                top = 0;
                                bottom = 0;
                            } else {
                                left = Integer.MAX_VALUE;
                                right = Integer.MAX_VALUE;
                                top = Integer.MAX_VALUE;
                                bottom = Integer.MAX_VALUE;
                            }

                            int fallback;
                            if (direction != 1 && direction != 3) {
                                found = -1;
                                fallback = -1;
                                int bestFallback = Integer.MAX_VALUE;
                                int bestDistance = Integer.MAX_VALUE;
                                for (int index = 0; index < count; index++) {
                                    Vector<com.fenvidor.android.pdf.render.XYRect> rects = this.getBlockRects(this.gestureController.getBlockAt(index));
                                    int size = rects.size();
                                    if (size > 0) {
                                        int rectBottom = Integer.MIN_VALUE;
                                        int distance = Integer.MIN_VALUE;
                                        com.fenvidor.android.pdf.render.XYRect rect = null;

                                        // Only the first rect of this block whose distance is
                                        // positive is used. If none is positive, rect and
                                        // rectBottom stay at the last rect and the block is
                                        // skipped below.
                                        for (int rectIndex = 0; rectIndex < size; rectIndex++) {
                                            rect = rects.elementAt(rectIndex);
                                            int rectTop = rect.y;
                                            rectBottom = rectTop + rect.height;
                                            if (direction == 4) {
                                                distance = this.viewState.initialized ? rectBottom - top : rectTop - top;
                                            } else if (this.viewState.initialized) {
                                                distance = bottom - rectTop;
                                            } else {
                                                distance = top - rectTop;
                                            }

                                            if (distance > 0) {
                                                break;
                                            }
                                        }

                                        if (distance > 0 && (!this.viewState.initialized
                                                || (direction == 4 ? bottom <= rect.y || left < rect.x : top >= rectBottom || left > rect.x))) {
                                            int rectLeft = rect.x;
                                            // Blocks that overlap the current block horizontally
                                            // win on distance. The others are kept only as a
                                            // fallback.
                                            if (rectLeft < right && rectLeft + rect.width > left) {
                                                if (distance < bestDistance) {
                                                    found = index;
                                                    bestDistance = distance;
                                                }
                                            } else if (distance < bestFallback) {
                                                fallback = index;
                                                bestFallback = distance;
                                            }
                                        }
                                    }
                                }
                            } else {
                                int bestDistance = Integer.MAX_VALUE;
                                int bestFallback = Integer.MAX_VALUE;
                                found = -1;
                                fallback = -1;
                                for (int index = 0; index < count; index++) {
                                    if (this.isBlockSelectable(index)) {
                                        com.fenvidor.android.pdf.render.XYRect rect = this.gestureController.getBlockAt(index).rects.elementAt(0);
                                        int distance;
                                        if (direction == 1) {
                                            distance = left - (rect.x + rect.width);
                                        } else {
                                            distance = rect.x - right;
                                        }

                                        if (distance > 0) {
                                            int rectTop = rect.y;
                                            // Blocks that overlap the current block vertically win
                                            // on distance. The others qualify only when their
                                            // vertical offset is under half the gap and under 450,
                                            // ranked by offset * 2 + distance. For example,
                                            // distance 100 and offset 30 gives 160.
                                            if (rectTop < bottom && top < rect.height + rectTop) {
                                                if (distance < bestDistance) {
                                                    found = index;
                                                    bestDistance = distance;
                                                }
                                            } else {
                                                int offset = Math.abs(rectTop - top);
                                                if (offset < distance / 2 && offset < 450) {
                                                    int weighted = offset * 2 + distance;
                                                    if (weighted < bestFallback) {
                                                        fallback = index;
                                                        bestFallback = weighted;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The fallback is used only when no overlapping block exists, and it
                            // stays -1 if neither search found anything.
                            if (found == -1) {
                                found = fallback;
                            }
                        } else {
                            found = -1;
                        }

                        if (found != -1) {
                            this.selectedIndex = found;
                            this.editable = false;
                            this.invalidate();
                            return true;
                        }
                    }

                    // When no block is selected, the trackball scrolls by one twentieth of the
                    // smaller view side per step. For example, 720 x 1280 gives 36 pixels per unit
                    // of x2 or y2.
                    int step = Math.min(this.getWidth(), this.getViewHeight()) / 20;
                    this.scrollDelta(x2 * step, y2 * step, 7);
                    return true;
                }

                // Selection-drag modes 6 and 7 move endPoint in view space, then map it back to
                // page space. viewState.zoom is passed as the page here.
                int page = this.viewState.zoom;
                Point viewPoint = this.getViewPoint(page, (float) this.endPoint.x, (float) this.endPoint.y);
                int viewX = viewPoint.x += x2;
                int viewY = viewPoint.y += y2;
                Point pagePoint = this.getPagePoint(this.viewState.zoom, viewX, viewY);
                com.fenvidor.android.pdf.render.XYRect pageRect = this.viewState.page.getPageRect(this.viewState.zoom, false);
                if (pagePoint.x < 0) {
                    pagePoint.x = 0;
                }

                if (pagePoint.y < 0) {
                    pagePoint.y = 0;
                }

                RenderState currentState = this.viewState;
                // At 90 and 270 the page's width and height are swapped, so the clamp swaps them
                // too.
                if (currentState.scrollPosition != 0 && currentState.scrollPosition != 180) {
                    if (pagePoint.x > pageRect.height) {
                        pagePoint.x = pageRect.height;
                    }

                    if (pagePoint.y > pageRect.width) {
                        pagePoint.y = pageRect.width;
                    }
                } else {
                    if (pagePoint.x > pageRect.width) {
                        pagePoint.x = pageRect.width;
                    }

                    if (pagePoint.y > pageRect.height) {
                        pagePoint.y = pageRect.height;
                    }
                }

                this.endPoint.x = pagePoint.x;
                this.endPoint.y = pagePoint.y;
                // Only mode 7 recomputes the selected range, while mode 6 just moves the end
                // point.
                if (this.selectionMode == 7) {
                    this.annotationFilter = currentState.document.selectRange(this.selectionStart, this.endPoint, false, currentState.initialized, false, false, currentState.zoom);
                }

                // If the moved end point leaves the view, the viewport follows by the same step.
                if (viewPoint.x < 0 || viewPoint.x > this.getWidth()) {
                    this.viewState.viewport.x += x2;
                }

                if (viewPoint.y < 0 || viewPoint.y > this.getViewHeight()) {
                    this.viewState.viewport.y += y2;
                }

                this.adjustOffset(null, false);
                this.invalidate();
                return true;
            }

            // A trackball press (ACTION_DOWN) ends an active selection drag.
            if (motionEvent.getAction() == 0 && (this.selectionMode == 6 || this.selectionMode == 7)) {
                this.finishSelection();
                return true;
            }
        }
        return super.onTrackballEvent(motionEvent);
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        // With ttsState 0, completions are ignored. Utterance callbacks are not guaranteed to
        // arrive on the UI thread, so the work is posted there, and context must be an Activity.
        if (this.ttsState != 0) {
            ((Activity)this.context).runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (RenderView.this.viewState.initialized) {
                        // Within the page, it scrolls one screen and speaks the next text. At the
                        // last screen it moves to the next page and hands over to TTS mode 3.
                        // After the last page it stops.
                        if (RenderView.this.viewState.page.nextScreen(RenderView.this.viewState.viewport) != null) {
                            RenderView.this.scrollScreenful(true, false);
                            String text = RenderView.getTtsText(RenderView.this, true);
                            RenderView.speak(RenderView.this, text);
                        } else if (RenderView.this.viewState.zoom < RenderView.this.getNumPages()) {
                            RenderView.this.scrollScreenful(true, false);
                            RenderView.setTtsMode(RenderView.this, 3);
                        } else {
                            RenderView.this.cancelTTS();
                        }
                    } else if (RenderView.this.viewState.zoom < RenderView.this.getNumPages()) {
                        RenderView.setTtsMode(RenderView.this, 3);
                        RenderView.this.showPage(RenderView.this.viewState.zoom + 1, true);
                    } else {
                        RenderView.this.cancelTTS();
                    }
                }
            });
        }
    }

    public PdfPageRenderer openDocument(Object dataSource, Object customDocument, RandomAccessFile file, Uri uri, String password, int page, int quality, int zoom, Drawable fillColor) throws BadCatalogException, DRMException, DamagedException, EncryptedException {
        if (uri != null) {
            this.initView(uri, uri.getLastPathSegment(), uri.getPath(), password, null, quality, 65538, false, false, false, false, false, false);
            // The page is stored before the file is opened, in both branches.
            this.viewState.zoom = page;
            this.viewState.subject = password;
            this.viewState.document.openFileByPath(this.viewState.author, password, null);
        } else {
            this.initView(null, null, null, password, null, quality, 65538, false, false, false, false, false, false);
            this.viewState.zoom = page;
            this.viewState.subject = password;
            this.viewState.document.openFile(file, password, null);
        }

        this.viewState.document.listener = this.viewState.annotation;
        this.viewState.modified = true;
        // The update is sent only if the view is already shown.
        if (this.isShown()) {
            this.viewState.saved = false;
            this.viewState.annotation.pdfUpdate(3, 0);
        }

        return this.viewState.document;
    }

    @Override
    public void postInvalidate() {
        // Every postInvalidate() on this view becomes an immediate invalidate() on the calling
        // thread.
        this.invalidate();
    }

    public void redrawAnnotations() {
        // Links are recomputed only in initialized mode, while the reset and full redraw happen in
        // both modes.
        if (this.viewState.initialized) {
            PdfPageRenderer pdfPageRenderer = this.viewState.document;
            int zoom = this.viewState.zoom;
            PageRenderer2 pageRenderer = this.viewState.page;
            pdfPageRenderer.computeBlockerLinks(zoom, pageRenderer.zoomWidth, pageRenderer.dpiX);
        }

        this.viewState.page.reset(true);
        this.viewState.page.draw(null, this.viewState.viewport, this.getPageMsg(), true, false);
        this.updateSiblingViews(true);
    }

    public void rotate(int degree) {
        // A single wrap keeps the angle in 0..359 only for degree within -360..360. For example,
        // 270 + 180 becomes 90, and 0 - 90 becomes 270.
        this.viewState.scrollPosition += degree;
        if (this.viewState.scrollPosition < 0) {
            this.viewState.scrollPosition += 360;
        } else if (this.viewState.scrollPosition >= 360) {
            this.viewState.scrollPosition -= 360;
        }

        this.invalidate();
    }

    public void saveModifiedAnnots(String filePath, boolean isOverwrite, boolean reopenDoc) throws FileNotFoundException {
        AnnotManager cpdfManager = this.viewState.document.cpdfManager;
        // Nothing is written unless the annotation manager has unsaved changes.
        if(cpdfManager != null && cpdfManager.isDirty()) {
            String[] arrFileName = PathUtils.splitFileName(filePath);
            File file = new File(filePath);

            // The temporary file is dot-prefixed, ends in .pdf.tmp, and is built from the two
            // parts returned by splitFileName.
            File bkpFvwFile = new File(arrFileName[0] + File.separator + "." + arrFileName[1] + ".pdf" + ".tmp");

            try {
                if(!file.exists()) {
                    throw new FileNotFoundException();
                }

                AnnotObjWriter annotWriter = new AnnotObjWriter(viewState.document, null);
                annotWriter.write(bkpFvwFile, reopenDoc);

                if(isOverwrite) {
                    viewState.document.setListener(viewState.document.listener);

                    // The written annotations are appended onto the original file. After that the
                    // document is reopened from the changed file before deleted annotations are
                    // dropped and the writer is finished.
                    FileUtils.appendFile(context, file, bkpFvwFile, true);

                    if (reopenDoc) {
                        viewState.document.reopenFile(filePath);
                        cpdfManager.removeDeleted();
                        annotWriter.finish();
                    }
                    viewState.document.applyPendingRequests();
                }

            } catch (Exception e) {
                cpdfManager.clearCaches();
                // The try block's only checked exception is FileNotFoundException, so this precise
                // rethrow of a variable typed Exception compiles against the throws clause. Adding
                // a call that throws another checked exception would break that. On failure
                // clearCaches can run both here and in finally.
                throw e;

            } finally {
                // When not overwriting, the temporary file is left in place.
                if(isOverwrite && bkpFvwFile.exists()) {
                    try {
                        bkpFvwFile.delete();
                    } catch (Exception e) {
                        // the temporary file is only a leftover
                    }
                }

                // Caches are kept only after an overwrite with reopen, where removeDeleted and
                // finish have already run.
                if (!isOverwrite || !reopenDoc) {
                    cpdfManager.clearCaches();
                }

            }

        }
    }

    public boolean scrollDelta(int dx, int dy, int reason) {
        if (this.viewState != null && this.viewState.page != null) {
            this.hidePopupBar();
            // Reasons 4 and 5 are dropped while a fling animates. Reason 7 is also dropped until
            // lastDrawTime, which follows a page or screen jump by 500.
            if (reason != 4 && reason != 5 || !this.scroller.animating) {
                if (reason != 7 || !this.scroller.animating && System.currentTimeMillis() >= this.lastDrawTime) {
                    // Only reasons 1 to 3 count as scrolling, and they bypass screenful paging as
                    // reason 6 does.
                    boolean scrolling = reason == 1 || reason == 2 || reason == 3;

                    boolean changed;
                    try {
                        // scrollScreenful is first called with oneScreen true only to learn
                        // whether a move exists. The real move happens after handlePageFlip
                        // declines. When the two deltas have equal magnitude, no paging happens.
                        if (!scrolling && reason != 6 && this.isScreenfulMode()) {
                            boolean forward;
                            boolean backward;
                            if (this.isVerticalPaging()) {
                                if (Math.abs(dy) <= Math.abs(dx)) {
                                    forward = false;
                                    backward = false;
                                } else if (dy <= 0) {
                                    backward = this.scrollScreenful(false, true);
                                    forward = false;
                                } else {
                                    forward = this.scrollScreenful(true, true);
                                    backward = false;
                                }
                            } else if (Math.abs(dx) > Math.abs(dy)) {
                                if (dx <= 0) {
                                    backward = this.scrollScreenful(false, true);
                                    forward = false;
                                } else {
                                    forward = this.scrollScreenful(true, true);
                                    backward = false;
                                }
                            } else if (Math.abs(dy) <= Math.abs(dx)) {
                                forward = false;
                                backward = false;
                            } else if (dy <= 0) {
                                backward = this.scrollScreenful(false, true);
                                forward = false;
                            } else {
                                forward = this.scrollScreenful(true, true);
                                backward = false;
                            }

                            if (forward || backward) {
                                if (this.handlePageFlip(reason, dx, dy)) {
                                    return false;
                                }

                                this.scroller.stop();
                                this.scrollScreenful(forward, false);
                                this.lastDrawTime = System.currentTimeMillis() + 500L;
                                return false;
                            }
                        }

                        com.fenvidor.android.pdf.render.IntPoint lastDocumentOffset = new com.fenvidor.android.pdf.render.IntPoint(this.viewState.viewport);
                        com.fenvidor.android.pdf.render.IntPoint documentOffset = this.viewState.viewport;
                        documentOffset.x += dx;
                        documentOffset.y += dy;
                        this.adjustOffset(lastDocumentOffset, scrolling || reason == 6);

                        int loadPageNumber = -1;
                        // In page-flip mode, a move that adjustOffset left unchanged on its
                        // dominant axis means the page edge was reached, so the adjacent page is
                        // loaded. The target stays within 1..getNumPages().
                        if (this.isPageFlipMode() && (reason == 4 || reason == 5 || reason == 7)) {
                            if (lastDocumentOffset.x == this.viewState.viewport.x && Math.abs(dx) > Math.abs(dy)) {
                                if (dx > 0 && this.viewState.zoom < this.getNumPages()) {
                                    loadPageNumber = this.viewState.zoom + 1;
                                } else if (dx < 0 && this.viewState.zoom > 1) {
                                    loadPageNumber = this.viewState.zoom - 1;
                                }
                            }

                            if (lastDocumentOffset.y == this.viewState.viewport.y && Math.abs(dy) > Math.abs(dx)) {
                                if (dy > 0 && this.viewState.zoom < this.getNumPages()) {
                                    loadPageNumber = this.viewState.zoom + 1;
                                } else if (dy < 0 && this.viewState.zoom > 1) {
                                    loadPageNumber = this.viewState.zoom - 1;
                                }
                            }

                            if (loadPageNumber != -1) {
                                if (this.handlePageFlip(reason, dx, dy)) {
                                    return false;
                                }

                                this.scroller.stop();
                                this.showPage(loadPageNumber, true);
                                this.lastDrawTime = System.currentTimeMillis() + 500L;
                                return false;
                            }
                        }

                        if (lastDocumentOffset.x == this.viewState.viewport.x && lastDocumentOffset.y == this.viewState.viewport.y) {
                            changed = false;
                        } else {
                            this.postInvalidate();
                            if (!this.isFitPage) {
                                this.awakenScrollBars();
                            }

                            if (reason == 2) {
                                this.viewState.page.getPageIndex(lastDocumentOffset);
                                this.updatePageToast(this.viewState.page.getPageIndex(this.viewState.viewport));
                            }

                            this.updatePageListener();
                            changed = true;
                        }

                        if (reason == 0 || reason == 3 || reason == 4 || reason == 5 || reason == 7) {
                            this.updateVisiblePages();
                            if (reason != 0 && !this.isScreenfulMode()) {
                                this.dragging = true;
                                ((RenderScreen)this.getContext()).onViewScrolled();
                                this.syncVisiblePage(false);
                            }
                        }
                    } catch (NullPointerException e) {
                        return false;
                    }

                    return changed;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns whether a move forward or back exists, either another screen on this page or an
     * adjacent page. With oneScreen true nothing below scrolls or jumps, and the selection is
     * kept.
     */
    public boolean scrollScreenful(boolean forward, boolean oneScreen) {
        com.fenvidor.android.pdf.render.IntPoint divider;
        if (forward) {
            divider = this.viewState.page.nextScreen(this.viewState.viewport);
        } else {
            divider = this.viewState.page.previousScreen(this.viewState.viewport);
        }

        boolean result = false;
        if (divider != null) {
            result = true;
            if (!oneScreen) {
                // Animates from the current viewport to the divider of the next or previous
                // screen.
                this.scroller.start(this.viewState.viewport.x - divider.x, this.viewState.viewport.y - divider.y, 500);
            }
        } else if (forward && this.viewState.zoom < this.getNumPages()) {
            result = true;
            if (!oneScreen) {
                this.gotoLocation(this.viewState.zoom + 1, 8, null, 0, false);
            }
        } else if (!forward && this.viewState.zoom > 1) {
            result = true;
            if (!oneScreen) {
                this.gotoLocation(this.viewState.zoom - 1, 5, null, 0, false);
            }
        }

        if (!oneScreen && result) {
            this.selectedIndex = -1;
        }

        return result;
    }

}
