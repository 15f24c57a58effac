package com.fenvidor.android.pdf.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;
import com.fenvidor.android.common.util.ConnectionPromptUtils;
import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.common.util.PerformanceTracker;
import com.fenvidor.android.pdf.blocker.Selection2;
import com.fenvidor.android.pdf.blocker.Size;
import com.fenvidor.android.pdf.cpdf.AnnotManager;
import com.fenvidor.android.pdf.cpdf.CachedFont;
import com.fenvidor.android.pdf.cpdf.TextAnnotation;
import com.fenvidor.android.pdf.lib.R;
import com.fenvidor.android.pdf.pdf.BadCatalogException;
import com.fenvidor.android.pdf.pdf.DamagedException;
import com.fenvidor.android.pdf.pdf.EncryptedException;
import com.fenvidor.android.pdf.pdf.OpenFileException;
import com.fenvidor.android.pdf.pdf.PdfLog;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.render.IndexColor;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.XYRect;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * SurfaceView that renders PDF pages. It also receives text-to-speech and surface callbacks, and
 * invalidate() draws straight onto the surface canvas.
 */
public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {
    private Thread workerThread;
    private PopupBar popupBar;
    private PopupBar editBar;
    private int pendingAction;
    private AnnotSettings annotSettings;
    private int scrollState;
    private Toast ttsToast;
    private boolean invalidatePending;
    private long lastDrawTime2;
    RenderState viewState;
    public ViewMarker renderListener;
    private boolean cacheEnabled;
    private boolean drawEnabled;
    private FindBar findBar;
    private Size findRange;
    private ToolBar toolBar;
    private boolean pendingUpdate;
    private boolean historyEnabled;
    private Thread renderThread;
    private FlingAnimator scroller = new FlingAnimator(this);
    private boolean dragging = false;
    private int bufferSize = 49152;
    private int selectedIndex = -1;
    private Stack<ViewSnapshot> history = new Stack<>();
    private int selectionMode = 0;
    private Point anchorPoint = new Point();
    private int ttsState;
    private boolean blankPageHint;
    protected boolean errorHandling;
    private boolean isRelayoutPending;
    private long fpsWindowStart;
    private long frameCount;
    Context context;
    private Resources resources;
    private SurfaceHolder surfaceHolder;
    private TextSearcher delegate;
    public PageTool drawController;

    /**
     * Brings the first rectangle of the selection into view; a null or empty selection leaves the
     * view untouched. With a bookmark present, the rectangle's top-left goes to the screen origin
     * instead of the centre.
     */
    public void ensureVisible(Selection2 blob, boolean redraw) {
        this.scroller.stop();
        if (blob != null && blob.rects.size() > 0) {
            int deltaX;
            int centerY;
            XYRect clamp = blob.rects.elementAt(0);
            Rect selRect = getScreenRect(this.viewState.zoom, clamp);
            if (isBookmarkPresent()) {
                IntPoint targetViewport = this.viewState.viewport;
                targetViewport.x += selRect.left;
                targetViewport.y += selRect.top;
                clampScrollToBounds((IntPoint) null, false);
                return;
            }
            int width = getWidth();
            int height = getViewBottomInset();
            // The shift centres the rectangle. On a 1080-pixel-wide view, a rectangle centred at x
            // = 700 gives deltaX = -160, moving the viewport right by 160.
            deltaX = (width / 2) - selRect.centerX();
            centerY = (height / 2) - selRect.centerY();
            if (isSinglePageMode()) {
                // Keep the page edges from moving inside the screen along the scrolling axis
                XYRect pageRect = this.viewState.page.layoutPage(this.viewState.zoom, false);
                // When pageLoaded() is true only the horizontal shift is limited, otherwise only
                // the vertical one. A page that fits within the view on that axis gets no shift on
                // it.
                if (pageLoaded()) {
                    if (pageRect.width > width) {
                        int screen_left = pageRect.x + deltaX;
                        if (screen_left - this.viewState.viewport.x > 0) {
                            deltaX = this.viewState.viewport.x - pageRect.x;
                        } else if ((pageRect.x + pageRect.width) + deltaX - this.viewState.viewport.x < width) {
                            deltaX = width - ((pageRect.x + pageRect.width) - this.viewState.viewport.x);
                        }
                    } else {
                        deltaX = 0;
                    }
                } else if (pageRect.height > height) {
                    int screen_top = pageRect.y + centerY;
                    if (screen_top - this.viewState.viewport.y > 0) {
                        centerY = this.viewState.viewport.y - pageRect.y;
                    } else if ((pageRect.y + pageRect.height) + centerY - this.viewState.viewport.y < height) {
                        centerY = height - ((pageRect.y + pageRect.height) - this.viewState.viewport.y);
                    }
                } else {
                    centerY = 0;
                }
            }
            // The viewport moves opposite to the shift and is then clamped to the document bounds.
            IntPoint intPoint = this.viewState.viewport;
            intPoint.x -= deltaX;
            intPoint = this.viewState.viewport;
            intPoint.y -= centerY;
            clampScrollToBounds((IntPoint) null, false);
            if (redraw) {
                this.viewState.page.reset(true);
            }
            this.viewState.page.draw(null, this.viewState.viewport, getPageMsg(), true, false);
        }
    }

    /**
     * In right-to-left layouts the last character moves to the front, so "150%" becomes "%150".
     * The string must not be empty.
     */
    public String getArabicZoomString(String number) {
        return LayoutDirectionUtil.isRtl(getContext()) ? number.substring(number.length() - 1) + number.substring(0, number.length() - 1) : number;
    }

    public int getBackgroundColor() {
        return getResources().getColor(R.color.render_view_background);
    }

    public Drawable getBackgroundDrawable() {
        int res_background = R.drawable.tfp_render_background;
        // Returns null when resources turn the background off. Bounds come from the current view
        // size.
        if (!getResources().getBoolean(R.bool.drawable_background_render_view) || res_background == -1) {
            return null;
        }
        Bitmap src_background = BitmapFactory.decodeResource(this.resources, res_background);
        Drawable back = new BitmapDrawable(this.resources, src_background);
        back.setBounds(0, 0, getWidth(), getHeight());
        return back;
    }

    public FindBar getFindBar() {
        return this.findBar;
    }

    public TextSearcher getFindManager() {
        return this.delegate;
    }

    public Size getFindRange() {
        return this.findRange;
    }

    public int getFreehandColor() {
        return PdfPreferences.getFreehandColor(getContext());
    }

    public float getFreehandWidth() {
        // A stored setting of 3 gives a width of about 12.5.
        return PdfPreferences.getFreehandWidth(getContext()) * 4.1666665f;
    }

    public int getNumPages() {
        // 0 until a renderer exists.
        return this.viewState.document != null ? this.viewState.document.pageCount : 0;
    }

    public int getOrientationZoomLevel() {
        return this.viewState.page != null ? this.viewState.page.getFitPageScale() : 0;
    }

    /**
     * The checks run in this order and apply only when viewState.modified is set. Null means no
     * message.
     */
    public String getPageMsg() {
        int msg = -1;
        if (this.viewState.modified && this.viewState.document.hasBlockerOverlay(this.viewState.zoom) && this.blankPageHint) {
            msg = R.string.tfp_msg_blank_page;
        } else if (this.viewState.modified && this.viewState.document.isTileLoaded(this.viewState.zoom)) {
            msg = R.string.tfp_msg_err_loading_page;
        } else if (!this.viewState.modified || !this.viewState.initialized || !this.viewState.document.hasPageContent(this.viewState.zoom)) {
            msg = -1;
        } else {
            msg = R.string.tfp_msg_no_read_mode;
        }
        if (msg != -1) {
            return this.resources.getString(msg);
        }
        return null;
    }

    /**
     * Returns viewState.zoom, which this class also passes as the page number to getScreenRect.
     */
    public int getPageNum() {
        return this.viewState.zoom;
    }

    /**
     * Maps a screen point to page coordinates through the inverse page matrix. If the matrix
     * cannot be inverted, Matrix.invert leaves the identity in place and the screen point comes
     * back rounded but otherwise unchanged.
     */
    public Point getPagePoint(int pageNum, float screenX, float screenY) {
        float[] pt = new float[]{screenX, screenY};

        Matrix xform = getPageMatrix(pageNum);
        Matrix inverse = new Matrix();

        xform.invert(inverse);
        inverse.mapPoints(pt);

        return new Point(Math.round(pt[0]), Math.round(pt[1]));
    }

    /**
     * Same inverse mapping for a rectangle, rounded to integer coordinates.
     */
    public Rect getPageRect(int pageNum, XYRect screen) {
        Matrix xform = getPageMatrix(pageNum);
        Matrix inverse = new Matrix();

        xform.invert(inverse);
        RectF rectf = screen.toRectF();
        inverse.mapRect(rectf);
        Rect result = new Rect();
        rectf.round(result);
        return result;
    }

    public boolean getReadMode() {
        return this.viewState == null ? false : this.viewState.initialized;
    }

    public RenderState getRenderState() {
        return this.viewState;
    }

    public int getScreenDPI() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A density of 2.625 gives 420 dpi. The context must be an Activity.
        return Math.round(metrics.density * 160.0f);
    }

    /**
     * Forward mapping from page to screen coordinates, rounded.
     */
    public Rect getScreenRect(int pageNum, XYRect page) {
        Matrix xform = getPageMatrix(pageNum);
        RectF rectf = page.toRectF();
        xform.mapRect(rectf);
        Rect result = new Rect();
        rectf.round(result);
        return result;
    }


    public int getScrollbarWH() {
        return 0;
    }

    public ToolBar getToolBar() {
        return this.toolBar;
    }

    /**
     * The snapshot stores the viewport relative to the page origin. It records the default zoom
     * index in reading view and the page index otherwise.
     */
    public void gotoLocation(int pageNum, int refIndex, Object ref, int x, boolean useHistory) {
        if (useHistory && this.historyEnabled) {
            XYRect pageData = this.viewState.page.layoutPage(this.viewState.zoom, false);
            IntPoint viewport = new IntPoint(this.viewState.viewport.x - pageData.x, this.viewState.viewport.y - pageData.y);
            this.history.push(new ViewSnapshot(this, this.viewState.zoom, this.viewState.initialized, this.viewState.initialized ? this.viewState.defaultZoomIndex : this.viewState.pageIndex, viewport, this.selectedIndex));
        }
        this.viewState.blocker.setLocation(refIndex, ref, x);
        gotoPage(pageNum, null, false, true);
        this.dragging = false;
    }

    public void gotoURI(final String url) {
        final RenderView view = this;
        // The link opens only once the prompt runs the callback. A failure to start the activity,
        // such as no app handling the URI, is ignored.
        ConnectionPromptUtils.showWlanPrompt((Activity) this.context, new Runnable() {
            @Override
            public final void run() {
                try {
                    view.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception ex) {
                }
            }
        });
    }

    public void hidePopupBar() {
        if (this.popupBar != null) {
            this.popupBar.dismiss();
        }
    }

    public boolean inContinuousViewMode() {
        if (this.viewState == null || this.viewState.page == null) {
            return false;
        }
        // Bit 0 of the page flags marks continuous mode. The result is false when there is no
        // state or page.
        return (this.viewState.page.flags & 1) == 1;
    }

    public void initView(Uri uri, String title, String author, String subject, File file, int defaultZoomLevel, int defaultZoomIndex, boolean thumbnail, boolean supportEditView, boolean readonly, boolean supportReadView, boolean supportFreehandMode, boolean supportCpdf) {

        this.viewState = new RenderState(defaultZoomIndex, thumbnail, supportEditView, readonly, supportReadView, supportFreehandMode, supportCpdf);

        this.viewState.uri = uri;
        this.viewState.name = title;
        this.viewState.author = author;
        this.viewState.subject = subject;
        this.viewState.file = file;
        this.viewState.saved = true;
        this.viewState.annotation = new RenderHandler(this, this.viewState);

        // Error-handling mode and annotation settings are handed to the new handler only when
        // errorHandling is set.
        if (this.errorHandling) {
            this.viewState.annotation.errorHandling = this.errorHandling;
            this.viewState.annotation.annotSettings = this.annotSettings;
        }

        // The memory class in megabytes is capped at 48.
        int mbAvailable = ((ActivityManager) this.context.getSystemService("activity")).getMemoryClass();
        if (mbAvailable > 48) {
            mbAvailable = 48;
        }
        // Double buffering is used only from 24 MB up.
        boolean useDoubleBuffer = mbAvailable >= 24;
        int m10 = mbAvailable * 1000000;

        // The budget is split a third to the off-screen buffer and a sixth to the temporary
        // buffer. At 48 MB that gives 16,000,000 and 8,000,000; at 20 MB it gives 6,666,666 and
        // 3,333,333 without double buffering.
        int offScreenBufferSize = m10 / 3;
        int tempBufferSize = m10 / 6;
        int cached_oss_size = 500000;

        IndexColor color = new IndexColor();

        this.viewState.document = new PdfPageRenderer(offScreenBufferSize, defaultZoomLevel, cached_oss_size, tempBufferSize, useDoubleBuffer, color);
        if (this.viewState.document.getRenderOptions() != null) {
            this.viewState.document.getRenderOptions().setAntiAlias(true);
            this.viewState.document.getRenderOptions().setFilterBitmap(true);
            this.viewState.document.getRenderOptions().setDither(false);
        }
        PdfPageRenderer.setCpdfEnabled(supportCpdf);

        this.cacheEnabled = true;

        PdfPageRenderer.setBlockerDebug(true);
        // History follows the cache flag, which is always true here, so gotoLocation records
        // snapshots whenever asked.
        this.historyEnabled = this.cacheEnabled;

        // Reset the shared search state for the newly opened document
        SearchManager manager = SearchManager.getInstance();
        PdfPageRenderer document = this.viewState.document;
        // The singleton holds the view and document only weakly, so it does not keep them alive.
        manager.viewRef = new WeakReference<>(this);
        manager.documentRef = new WeakReference<>(document);
        manager.results.clear();
        manager.lastResult = null;
        manager.matchCount = 0;
        manager.query = "";
        manager.currentIndex = -1;
        manager.searching = false;
        TextAnnotation.clearTemporaryIcons();
        CachedFont.clearCache();
    }

    public boolean isDrawModeStarted() {
        return this.drawController.getMode() != 0 && this.drawController.isStarted();
    }

    public boolean isEditBarVisible() {
        return this.editBar != null;
    }

    public boolean isErrorHandling() {
        return this.errorHandling;
    }

    public boolean isPopupBarVisible() {
        return this.popupBar != null;
    }

    public boolean isReadingView() {
        return this.viewState.initialized;
    }

    public Boolean isSearchViewIsShown() {
        // The context must be a RenderScreen.
        if (((RenderScreen) this.context).searchView == null || !((RenderScreen) this.context).searchView.isShown()) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    public boolean isTTSActive(boolean isShowToast) {
        // A ttsState of 0 means speech is idle. The long, horizontally centred toast is created
        // once and reused.
        if (this.ttsState == 0) {
            return false;
        }
        if (isShowToast) {
            if (this.ttsToast == null) {
                this.ttsToast = Toast.makeText(this.context, this.resources.getString(R.string.tfp_misc_cancel_audio), 1);
                this.ttsToast.setGravity(1, 0, 0);
            }
            this.ttsToast.show();
        }
        return true;
    }

    public boolean isTextSelected() {
        return this.selectionMode == 2;
    }

    public boolean isUsableAnnotEditTools() {
        if (this.viewState == null) {
            return false;
        }
        if (this.context == null) {
            return false;
        }

        // Annotation edit tools require non-reading view, a freehand-capable document, an
        // available AnnotManager and annotations enabled in preferences.
        return !this.viewState.initialized && this.viewState.freehand && AnnotManager.isAvailable() && PdfPreferences.isAnnotationEnabled(this.context);
    }

    /**
     * Opens the document on a new thread, and only while viewState.visible is not set. Outcomes
     * are reported through annotation.pdfUpdate, and an errorString of -1 means no error message
     * is sent.
     */
    public void loadDoc(final String path, final String password) {
        if (!this.viewState.visible) {
            final RenderView view = this;
            this.renderThread = new Thread() {
                @Override
                public final void run() {
                    RenderView.stateOf(view).readOnly = false;
                    int errorString = -1;
                    try {
                        try {
                            RenderView.stateOf(view).annotation.pdfUpdate(2, 0);
                            // A null path is reported with the out-of-memory message.
                            if (path != null) {
                                RenderView.stateOf(view).subject = password;
                                RenderView.stateOf(view).document.openFileByPath(path, password, RenderView.stateOf(view).annotation);
                            } else {
                                errorString = R.string.tfp_err_out_of_memory;
                            }
                        } catch (BadCatalogException ex3) {
                            errorString = R.string.tfp_err_bad_catalog;
                        } catch (DamagedException ex4) {
                            errorString = R.string.msg_invalid_format;
                        } catch (EncryptedException ex5) {
                            int tfp_err_non_standard_security_handler;
                            // With PdfLog.enabled, the security-handler error is reported and the
                            // flag is cleared. With downX set, no error text is sent: pdfUpdate
                            // gets 4 when no password was given and 20 when one was.
                            if (PdfLog.enabled) {
                                tfp_err_non_standard_security_handler = R.string.tfp_err_non_standard_security_handler;
                                PdfLog.enabled = false;
                            } else if (RenderView.stateOf(view).downX) {
                                if (password == null) {
                                    RenderView.stateOf(view).annotation.pdfUpdate(4, 0);
                                } else {
                                    RenderView.stateOf(view).annotation.pdfUpdate(20, 0);
                                }
                                tfp_err_non_standard_security_handler = -1;
                            } else {
                                tfp_err_non_standard_security_handler = R.string.tfp_err_non_standard_security_handler;
                            }
                            errorString = tfp_err_non_standard_security_handler;
                        } catch (OpenFileException ex6) {
                            errorString = R.string.tfp_err_open_file;
                        } catch (OutOfMemoryError e) {
                            errorString = R.string.tfp_err_out_of_memory;
                        } catch (Exception ex7) {
                            int msg_secured_document_not_supported;
                            // DRM-protected files get their own message. If the renderer is null,
                            // no message is sent.
                            if (RenderView.checkDrmFile(view, path)) {
                                msg_secured_document_not_supported = R.string.msg_secured_document_not_supported;
                            } else if (RenderView.stateOf(view).document == null) {
                                msg_secured_document_not_supported = -1;
                            } else msg_secured_document_not_supported = R.string.tfp_err_open_unknown;
                            errorString = msg_secured_document_not_supported;
                        }
                    } catch (Throwable th) {
                        RenderView.clearSpeechThread(view, (Thread) null);
                        if (errorString != -1) {
                            RenderView.stateOf(view).annotation.pdfUpdate(1, errorString);
                        }
                        throw th;
                    }
                    // clearSpeechThread and the error report run here on success or a handled
                    // failure. A throwable not caught above runs the same steps and is then
                    // rethrown.
                    RenderView.clearSpeechThread(view, (Thread) null);
                    if (errorString != -1) {
                        RenderView.stateOf(view).annotation.pdfUpdate(1, errorString);
                    }
                }
            };
            this.renderThread.start();
        }
    }

    public void lockToast(boolean lock) {
        this.isRelayoutPending = lock;
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        // Action 4 is ACTION_DRAG_ENDED. dragging becomes true only outside continuous mode.
        if (event.getAction() == 4) {
            this.dragging = !inContinuousViewMode();
            ((AnnotTools) ((Activity) this.context).findViewById(R.id.tfp_annot_tools)).clearSelection();
            updateSiblingViews(true);
            startSelection2();
        }
        return super.onDragEvent(event);
    }

    /**
     * Calls closer than 16 ms apart collapse into a single delayed redraw. Otherwise the frame is
     * drawn on the calling thread instead of through a normal view draw.
     */
    @Override
    @SuppressLint({"WrongCall"})
    public void invalidate() {
        final long currentTime = System.currentTimeMillis();
        final long elapsed = currentTime - this.lastDrawTime2;
        // A call 10 ms after the last frame posts one redraw 6 ms later. Further calls before it
        // runs post nothing, because invalidatePending is already set.
        if (elapsed < 16L) {
            // Throttle redraws: schedule one delayed redraw for the rest of the frame interval
            if (!this.invalidatePending) {
                this.invalidatePending = true;
                final RenderView view = this;
                postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        view.invalidate();
                    }
                }, 16L - elapsed);
            }
            return;
        }
        this.invalidatePending = false;
        this.lastDrawTime2 = currentTime;
        if (this.drawEnabled) {
            Canvas canvas = null;
            try {
                // lockCanvas gives null while the surface is unavailable; then nothing is drawn
                // and nothing is posted.
                canvas = this.surfaceHolder.lockCanvas();
                if (canvas != null) {
                    synchronized (this.surfaceHolder) {
                        onDraw(canvas);
                        long now = System.currentTimeMillis();
                        // A negative fpsWindowStart starts a fresh one-second window. The logged
                        // rate is frames times 1000 over the window length, so 30 frames in 1500
                        // ms logs 20 FPS.
                        if (this.fpsWindowStart < 0) {
                            this.fpsWindowStart = now;
                            this.frameCount = 0;
                        } else {
                            this.frameCount++;
                            if (now - this.fpsWindowStart > 1000) {
                                Log.v("RenderView", "FPS: " + this.frameCount * 1000.0f / (now - this.fpsWindowStart));
                                this.fpsWindowStart = now;
                                this.frameCount = 0;
                            }
                        }
                        PerformanceTracker.reportFpsForEvent(getContext(), 400);
                    }
                }
            } catch (Exception e) {
                // A failed frame is skipped; the canvas is still released below
            } finally {
                if (canvas != null) {
                    this.surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
