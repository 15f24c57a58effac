/*
 * Turns progress reports from the document renderer into UI updates for a RenderView. pdfUpdate,
 * the PdfProgressListener callback, wraps each report in a message whose arg1 is the kind and
 * whose arg2 is a parameter. handleMessage then dispatches on that kind on this handler's looper
 * thread, reading and changing the shared RenderState. Kind 3 has to arrive first: it builds
 * state.renderer and sets state.modified, and every kind not matched before that point is dropped
 * until modified is set. An exception or OutOfMemoryError from any kind marks the state read-only,
 * clears the progress and shows an alert.
 */
package com.fenvidor.android.pdf.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.ViewUtils;
import com.fenvidor.android.pdf.lib.R;
import com.fenvidor.android.pdf.render.DocumentRenderer;
import com.fenvidor.android.pdf.render.PdfProgressListener;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.XYRect;

import java.util.Vector;

public final class RenderHandler extends Handler implements PdfProgressListener {

    ToolMarker errorHandlingListener;
    RenderView renderView;
    RenderState state;
    boolean errorHandling = false;
    /**
     * Time of the last throttled reset for kind 6. Kind 7 sets it to 0 so the next kind 6 passes
     * the 500 ms check at once.
     */
    private long lastScrollTime;
    /**
     * Set after the first page toast from kind 9 or 15. Nothing here clears it, so later such
     * messages skip the toast.
     */
    private boolean toastShown = false;

    /**
     * The implicit Handler() superclass constructor binds to the looper of the thread that creates
     * this object, so messages are handled on that thread.
     */
    public RenderHandler(RenderView renderView, RenderState state) {
        this.renderView = renderView;
        this.state = state;
    }

    @Override
    @TargetApi(17)
    public final void handleMessage(Message message) {
        if (message == null) {
            return;
        }
        // The kind comes from arg1 rather than what, because pdfUpdate sets what to 1 for every
        // report.
        int what = message.arg1;
        int param = message.arg2;
        // Kinds listed by isResetMessage carry the page they were made for. If that page is no
        // longer state.currentPage, the event is stale and is dropped.
        if (isResetMessage(what) && param != this.state.currentPage) {
            return;
        }
        // With error handling on, kinds 1, 4, 5, 14 and 20 only reset the display and return, so no
        // dialog or alert appears. Other kinds are handled as usual.
        if (this.errorHandling) {
            if (what == 1) {
                this.state.readOnly = true;
                this.renderView.updateProgress(-1);
                this.renderView.invalidate();
            } else if (what != 4 && what != 20 && (what == 5 || what == 14)) {
                this.state.renderer.reset(true);
                this.renderView.updateProgress(-1);
                this.renderView.invalidate();
            }
            if (what == 1 || what == 14 || what == 20 || what == 4 || what == 5) {
                return;
            }
        }
        try {
            // For kind 1, param is a string resource id for the error text. That text is shown
            // through an error activity started with request code 4097.
            if (what == 1) {
                this.state.readOnly = true;
                this.renderView.updateProgress(-1);
                Context context = this.renderView.getContext();
                String errorMessage = this.renderView.getContext().getResources().getString(param);
                IntentUtils.startActivityForResultSafely((Activity) this.renderView.getContext(), IntentUtils.createErrorIntent(context.getString(R.string.tfp_app_name), errorMessage, null, context), 4097);
            } else if (what == 4) {
                this.renderView.getContext();
                AppHelper.showZoomDialog(this.renderView);
                return;
            } else if (what == 20) {
                AppHelper.showAlertFromResource(this.renderView.getContext(), R.string.password_Incorrect, true, true);
                return;
            } else if (what == 5) {
                this.state.renderer.reset(true);
                this.renderView.updateProgress(-1);
                AppHelper.showAlertFromResource(this.renderView.getContext(), R.string.tfp_err_loading_page, false, false);
            } else if (what == 14) {
                this.state.renderer.reset(true);
                this.renderView.updateProgress(-1);
                AppHelper.showAlertFromResource(this.renderView.getContext(), R.string.tfp_err_out_of_memory, true, false);
            } else if (what == 2) {
                if (param == 0) {
                    this.renderView.updateProgress(0);
                    return;
                }
                return;
            } else if (what == 6) {
                this.renderView.updateProgress(param);
                if (!this.state.initialized) {
                    if (!this.renderView.getFindManager().active && this.state.renderer.renderState != 1) {
                        long now = System.currentTimeMillis();
                        if (now - this.lastScrollTime > 500) {
                            this.lastScrollTime = now;
                            this.state.renderer.reset(false);
                            // A fully rendered document only needs a repaint; otherwise the
                            // renderer draws the viewport again.
                            if (this.state.document.isDocumentRendered()) {
                                this.renderView.invalidate();
                                return;
                            }
                            this.state.renderer.draw(null, this.state.viewport, null, true, false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            } else if (what == 7) {
                // The renderer is reset only before initialization and only once the document is
                // fully rendered, then the view is invalidated below.
                this.lastScrollTime = 0;
                if (this.state.initialized || !this.state.document.isDocumentRendered()) {
                    return;
                }
                this.state.renderer.reset(false);
            } else if (what == 3) {
                // Kind 3 means the document is open. The renderer is created on first open, then
                // the view jumps to the page in state.currentPage.
                if (this.state.tiled && this.state.path != null) {
                    Context context = this.renderView.getContext();
                    String path = this.state.path;
                    RecentDocs.findDocInfo(RecentDocs.loadRecentDocs(context), path);
                }
                // The renderer is built only once. It is sized from the display's real size
                // (getRealSize, which needs API 17) and then given the view's own size.
                if (this.state.renderer == null) {
                    Display display = ((Activity) this.renderView.getContext()).getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getRealSize(size);
                    this.state.renderer = new DocumentRenderer(this, this.state.document, size.x, size.y, this.renderView.getScreenDPI(), this.renderView.getScrollbarWH(), this.state.scrollPosition, this.state.mode, this.state.zoomMode, this.renderView.getBackgroundColor(), this.renderView.getBackgroundDrawable(), 0);
                    this.state.renderer.setViewSize(this.renderView.getWidth(), this.renderView.getHeight());
                }
                // Setting modified lets the kinds handled in the else branch below run.
                this.state.modified = true;
                int pageNumber = this.state.currentPage;
                // Page numbers below 1 are treated as page 1.
                if (pageNumber <= 0) {
                    pageNumber = 1;
                }
                if (this.state.renderer != null) {
                    this.state.zoomIndex = this.renderView.getOrientationZoomLevel();
                }
                this.renderView.gotoPage(pageNumber, null, true, true);
                ((Activity) this.renderView.getContext()).invalidateOptionsMenu();
                return;
            } else {
                if (!this.state.modified) {
                    return;
                }
                // Kind 10 marks the page editable. When initialized, the view is recalculated at
                // the default zoom and the renderer is reset and redrawn. Otherwise
                // scrollToLocation, continueTTS and calcLinks are called.
                if (what == 10) {
                    this.state.editable = true;
                    if (this.state.initialized) {
                        this.renderView.calcView(true, this.state.defaultZoomIndex, null, 0);
                        this.state.renderer.reset(true);
                        this.state.renderer.draw(null, this.state.viewport, this.renderView.getPageMsg(), true, false);
                    } else {
                        this.renderView.scrollToLocation();
                        this.renderView.continueTTS();
                        this.renderView.calcLinks();
                    }
                    // Next, a pending search restart on this page is refreshed. Otherwise an
                    // active search whose match lies on another page continues: direction 1 calls
                    // findNext, direction 2 calls findPrevious, and a null query stops here.
                    TextSearcher findManager = this.renderView.getFindManager();
                    if (findManager.restartPending && findManager.matchPage == this.state.currentPage) {
                        findManager.refresh();
                    } else if (findManager.active && findManager.matchPage != this.state.currentPage) {
                        String str = findManager.query;
                        if (str == null) {
                            return;
                        }
                        int dir = findManager.direction;
                        if (dir == 1) {
                            findManager.findNext(str);
                        } else if (dir == 2) {
                            findManager.findPrevious(str);
                        }
                    }
                    return;
                }
                // Kinds 15 and 9 enable the menu item and show the centre-page toast once. They
                // set drawingEnabled (15) or showComments (9), then set progress to 100.
                if (what == 15 || what == 9) {
                    this.renderView.updatePageListener();
                    ViewUtils.setMenuItemEnabled(RenderScreen.menuItem, true);
                    if (!this.toastShown) {
                        this.renderView.updatePageToast(this.state.renderer.getCenterPage(this.state.viewport));
                        this.toastShown = true;
                    }
                    if (what == 15) {
                        this.state.drawingEnabled = true;
                    }
                    if (what == 9) {
                        this.state.showComments = true;
                    }
                    this.renderView.updateProgress(100);
                    Vector<RenderElement> objects = this.state.document.getPageObjects(this.state.currentPage);
                    // A null object list counts as zero objects.
                    int numObjects = objects == null ? 0 : objects.size();
                    boolean calculateLinks;
                    // calculateLinks is true when a search is active or comments are shown, or
                    // when the page has a blocker overlay or is ready. The same flag is passed to
                    // reset below.
                    if (this.renderView.getFindManager().active || this.state.document.hasBlockerOverlay(this.state.currentPage) || this.state.document.isPageReady(this.state.currentPage) || this.state.showComments) {
                        calculateLinks = true;
                    } else {
                        calculateLinks = false;
                    }
                    // Redraw when links change, when the document holds more objects than were
                    // drawn, or when annotations are visible. The page is reset first only if the
                    // search manager reports a different page or the page holds more objects than
                    // were drawn (it was drawn before it was ready, so nothing is left dirty).
                    if (calculateLinks || numObjects > this.state.renderer.drawnCount || this.renderView.areAnnotationsVisible(this.state.currentPage)) {
                        if (SearchManager.getInstance().isDifferentPage(this.state.currentPage) || numObjects > this.state.renderer.drawnCount) {
                            this.state.renderer.reset(calculateLinks);
                        }
                        this.state.renderer.draw(null, this.state.viewport, this.renderView.getPageMsg(), true, false);
                    }
                    // Kind 15 also queues a render of the current page using the renderer's DPI
                    // and zoom size and the display's pixel size.
                    if (what == 15) {
                        DisplayMetrics dm = new DisplayMetrics();
                        WindowManager winman = ((Activity) this.renderView.getContext()).getWindowManager();
                        Display d = winman.getDefaultDisplay();
                        d.getMetrics(dm);
                        RenderState renderState = this.state;
                        renderState.document.queueRender(renderState.currentPage, renderState.renderer.dpiX, renderState.renderer.dpiY, renderState.renderer.zoomWidth, renderState.renderer.zoomHeight, dm.widthPixels, dm.heightPixels, renderState.initialized);
                    }
                    // A thumbnail task for the current page starts only until kind 10 has set
                    // editable.
                    if (!this.state.editable) {
                        this.state.document.startThumbTask(3, this.state.currentPage, this.state.initialized);
                    }
                    return;
                }
                // For kind 16, param is a page. Before initialization, a page other than
                // renderer.currentPage that lies fully outside the viewport only refreshes the
                // sibling views. Horizontal scrolling checks the y span and vertical scrolling the
                // x span; e.g. viewport x 0, width 1080 and page x 1200 is outside since 1200 >
                // 1080. Any other page becomes pendingPageIndex, the renderer is reset and a
                // redraw is posted.
                if (what == 16) {
                    if (!this.state.initialized) {
                        if (param != this.state.renderer.currentPage) {
                            XYRect pageBounds = new XYRect(this.state.renderer.scrollPosition.x, this.state.renderer.scrollPosition.y, this.state.renderer.viewWidth, this.state.renderer.viewHeight);
                            XYRect rect = this.state.renderer.layoutPage(param, false);
                            if (this.state.renderer.isHorizontalScroll()) {
                                if (rect.y > pageBounds.y + pageBounds.height || rect.y + rect.height < pageBounds.y) {
                                    this.renderView.updateSiblingViews(true);
                                    return;
                                }
                            } else if (rect.x > pageBounds.x + pageBounds.width || rect.x + rect.width < pageBounds.x) {
                                this.renderView.updateSiblingViews(true);
                                return;
                            }
                        }
                        this.state.renderer.pendingPageIndex = param;
                        this.state.renderer.reset(true);
                        this.renderView.postInvalidate();
                    }
                    this.renderView.updateSiblingViews(true);
                    return;
                }
                // Kinds 12 and 18 fall through to the final invalidate. Kind 17 sets fullScreen
                // and recomputes links, kind 19 updates the sibling views, and any other kind is
                // ignored.
                if (what != 12) {
                    if (what == 17) {
                        this.state.fullScreen = true;
                        this.renderView.calcLinks();
                        return;
                    } else if (what != 18) {
                        if (what == 19) {
                            this.renderView.updateSiblingViews(true);
                        }
                        return;
                    }
                }
            }
            // Reached by kinds 1, 5, 14, 7, 12 and 18 once their handling is done.
            this.renderView.invalidate();
        } catch (OutOfMemoryError e) {
            this.state.readOnly = true;
            this.renderView.updateProgress(-1);
            AppHelper.showAlertFromResource(this.renderView.getContext(), R.string.tfp_err_out_of_memory, false, false);
            this.renderView.invalidate();
        } catch (Exception e) {
            this.state.readOnly = true;
            this.renderView.updateProgress(-1);
            AppHelper.showAlertFromResource(this.renderView.getContext(), R.string.tfp_err_loading_page, false, false);
            this.renderView.invalidate();
        }
    }

    // Messages that are only handled when they refer to the current page.
    private boolean isResetMessage(int n) {
        // Kinds 3, 6 and 16 are not listed, so they run whatever page their parameter names.
        return (n == 10) ||  (n == 15) || (n == 7) || (n == 9) ||  (n == 17) || (n == 18) || (n == 18) || (n == 12);
    }

    @Override
    public final boolean pdfCancelled() {
        return this.state != null ? this.state.visible : false;
    }

    @Override
    public final void pdfUpdate(int action, int flag) {
        // Reports are dropped when no view is attached. sendMessage only queues the message, so
        // handleMessage runs later on this handler's thread, not inside this call.
        if (this.renderView != null) {
            Message message = new Message();
            message.what = 1;
            message.arg1 = action;
            message.arg2 = flag;
            sendMessage(message);
        }
    }
}
