package com.fenvidor.android.pdf.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.fenvidor.android.common.util.samsung.SamsungUtils;
import com.fenvidor.android.pdf.blocker.Selection2;
import com.fenvidor.android.pdf.blocker.Size;
import com.fenvidor.android.pdf.blocker.TextLine;
import com.fenvidor.android.pdf.lib.R;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.XYRect;
import java.util.Locale;
import java.util.Stack;

public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {
    public PageTool drawController;
    private FlingAnimator scroller = new FlingAnimator(this);
    private long lastTouchTime;
    private long lastTapTime;
    private boolean doubleTap;
    private boolean isScrollEnabled = true;
    Context context;
    private int bufferSize = 49152;
    private int selectedIndex = -1;
    private boolean editable;
    private boolean isFitPage;
    private int ttsState;
    private BlockList gestureController = new BlockList(this);
    private Stack<ViewSnapshot> history = new Stack<ViewSnapshot>();
    private IntPoint anchorPoint = new IntPoint();
    private Handler handler;
    private Handler delayHandler;
    private Resources resources;
    private boolean ignoreTouch;
    private int pendingPage = 0;
    private boolean allowTouchWhileBusy = false;
    private boolean orientationLocked;
    private int savedOrientation;
    RenderState viewState;
    public ViewMarker renderListener;
    private boolean drawEnabled;
    private boolean hasPendingDraw;

    private int mSelectionMode = 0;
    private TextLine activeBlock;
    private Size annotationFilter;
    private Point mSelectionStart = new Point();
    private Point mSelectionEnd = new Point();
    private Point mDraggingOrigin = new Point();
    private Point mDraggingDrift = new Point();
    private TextSearcher delegate;
    private boolean isFindMode;
    private Toast ttsToast;
    private Bitmap handleBitmap;
    private PopupBar popupBar;
    private boolean mDragging = false;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    protected boolean errorHandling;
    private SamsungUtils.SPenHoverFlingListener hoverFlingListener;

    public void onDrawingPath(FreehandTool tool) {
        this.showAnnotPopup();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        Rect visibleBounds = SamsungUtils.getVisibleBounds(this, new Rect());
        // The bounds are moved to the view's own origin so that they match the event coordinates.
        visibleBounds.offset(-visibleBounds.left, -visibleBounds.top);

        Activity activity = (Activity)this.context;
        boolean showing = activity.getActionBar().isShowing();
        boolean fullScreen = ((UnifiedRenderScreen)this.context).fullScreener.fullScreen;
        if(showing && !fullScreen) {
            // While the action bar is shown outside full screen, the hover-scroll area starts
            // below it.
            visibleBounds.top = activity.getActionBar().getHeight();
        }

        // ACTION_SCROLL: a negative vertical scroll axis moves to the next page, any other value
        // to the previous page, and the event is always consumed.
        if(event.getAction() == 8) {
            if(event.getAxisValue(9) < 0) {
                if(this.getNumPages() > this.getPageNum() + 1) {
                    this.scrollToPage(this.getPageNum() + 1, true);
                }
            }
            else if(this.getPageNum() - 1 > 0) {
                this.scrollToPage(this.getPageNum() - 1, true);
            }
            return true;
        }
        
        SamsungUtils.handleSPenHoverScrollEvent(activity, this, event, this.hoverFlingListener, visibleBounds);
        return super.onGenericMotionEvent(event);
    }

    @Override
    public void onInit(int status) {
        // TextToSpeech.SUCCESS: speaking starts, and the screen is locked to its current
        // orientation and kept on; the orientation requested before locking is kept in
        // savedOrientation.
        if(status == 0) {
            this.speakText(this.getSpeechText(false));
            Activity activity = (Activity)this.context;
            this.savedOrientation = activity.getRequestedOrientation();
            int orientation = this.resources.getConfiguration().orientation;
            if(orientation == 2) {
                activity.setRequestedOrientation(0);
                this.orientationLocked = true;
            }
            else if(orientation == 1) {
                activity.setRequestedOrientation(1);
                this.orientationLocked = true;
            }
            this.setKeepScreenOn(true);
        }
    }

	/* hardware keyboard clicked */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are handled only while a document view state exists and is marked modified;
        // everything else falls through to the superclass.
        if(event != null && this.viewState != null && this.viewState.modified) {
            // Either volume key dismisses the speech toast.
            if((keyCode == 24 || keyCode == 25) && this.ttsToast != null) {
                this.ttsToast.cancel();
            }

            final RenderScreen screen = (RenderScreen)this.getContext();
            switch(keyCode) {
                case 19: {
                    if(this.getPageNum() - 1 > 0) {
                        this.scrollToPage(this.getPageNum() - 1, true);
                    }
                    return true;
                }
                case 20: {
                    if(this.getNumPages() >= this.getPageNum() + 1) {
                        this.scrollToPage(this.getPageNum() + 1, true);
                        this.updatePageToast(this.getPageNum() + 1);
                        this.updatePageListener();
                    }
                    return true;
                }
                case 21:
                case 92: {  // KEYCODE_PAGE_UP
                    if(this.getPageNum() - 1 > 0) {
                        this.scrollToPage(this.getPageNum() - 1, true);
                    }
                    return true;
                }
                case 22:
                case 93: {  // KEYCODE_PAGE_DOWN
                    if(this.getNumPages() > this.getPageNum() + 1) {
                        this.scrollToPage(this.getPageNum() + 1, true);
                    }
                    return true;
                }
                case 23:
                case 66: {
                    // In selection modes 6 and 7, Enter or DPAD center acts as a long press;
                    // otherwise it marks the selected item editable, or toggles full screen when
                    // nothing is selected.
                    if(this.mSelectionMode != 6 && this.mSelectionMode != 7) {
                        if(this.selectedIndex != -1) {
                            this.editable = true;
                            this.invalidate();
                        }
                        else {
                            screen.fullScreener.toggle();
                        }
                    }
                    else {
                        this.handleLongPress();
                    }
                    return true;
                }
                case 24: {
                    // Volume up with speech enabled and idle arms a long press: startTracking
                    // makes the system deliver onKeyLongPress, and isFindMode keeps the key from
                    // changing the volume.
                    if(this.viewState.ttsEnabled && this.ttsState == 0) {
                        this.ttsState = 1;
                        event.startTracking();
                        this.isFindMode = true;
                    }

                    if(this.isFindMode) {
                        return true;
                    }
                    break;
                }
                case 82: {
                    // The menu key leaves full screen before opening the options menu, which is
                    // delayed 300 ms.
                    if(screen.getActionBar().isShowing()) {
                        break;
                    }

                    screen.fullScreener.toggle();
                    screen.getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            screen.openOptionsMenu();
                        }
                    }, 300L);
                    return true;
                }
                case 168: {
                    this.zoomIn();
                    break;
                }
                case 169: {
                    this.zoomOut();
                    break;
                }
                default: {
                    break;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Only the long press armed in onKeyDown starts speech.
        if(keyCode == 24 && this.ttsState == 1) {
            ((RenderScreen)this.context).triggerTTS();
            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A canceled key-up, such as the release after a long press, is consumed without further
        // action.
        if(event.isCanceled()) {
            return true;
        }

        if(this.viewState != null) {
            if(keyCode == 24) {
                this.isFindMode = false;
            }
            else if(this.selectedIndex != -1) {
                // Releasing Enter or DPAD center on a selected item clears the editable state and
                // activates the item.
                if(keyCode == 66 || keyCode == 23) {
                    this.editable = false;
                    this.invalidate();
                    this.activateItem(this.selectedIndex);
                }
            }
            else {
                if(keyCode == 112 && this.popupBar != null) {
                    return true;
                }

                if(keyCode == 4) {
                    return this.backPressed();
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        TextSearcher searcher = this.delegate;
        // An active search that shows a progress dialog is cleared and the current page reloaded
        // before the view state is saved.
        if(searcher.active && searcher.progressDialog != null) {
            searcher.clearSearch();
            this.gotoPage(this.viewState.zoom, null, false, true);
        }

        ((RenderScreen)this.getContext()).saveViewState();
        this.saveRecent();
        return super.onSaveInstanceState();
    }

    @Override
    @TargetApi(value = 8)
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored until a page is loaded and the view state is marked modified.
        if(this.viewState == null || this.viewState.page == null || !this.viewState.modified) {
            return false;
        }

        if(this.hasPendingDraw && !this.allowTouchWhileBusy) {
            return true;
        }

        if(this.isTTSActive(true)) {
            return true;
        }

        int touchX = (int)event.getX();
        int touchY = (int)event.getY();
        this.mDraggingOrigin.set(touchX, touchY);
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            this.mDragging = false;
            this.lastTouchTime = System.currentTimeMillis();
            // The viewport position at touch down is kept as the anchor for the following drag.
            this.anchorPoint.x = this.viewState.viewport.x;
            this.anchorPoint.y = this.viewState.viewport.y;
            if(this.inContinuousViewMode()) {
                IntPoint currCursor = new IntPoint(touchX, touchY);
                int touchedPage = this.viewState.page.pageAtPoint(currCursor);
                // In continuous mode, pressing on another page makes it the current page.
                if(touchedPage != this.viewState.zoom) {
                    this.gotoPage(touchedPage, null, false, true);
                }
            }
        }
        else if(event.getAction() == 1) {
            this.mDragging = !this.inContinuousViewMode();
            AnnotTools annotTools = (AnnotTools)((Activity)this.context).findViewById(R.id.tfp_annot_tools);
            annotTools.clearSelection();
            this.updateSiblingViews(true);
            // isFitPage triggers one posted layout request and is then cleared.
            if (this.isFitPage) {
                this.isFitPage = false;
                final RenderView renderView = this;
                ((RenderScreen)this.context).getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        ((RenderScreen)RenderView.contextOf(renderView)).getWindow().getDecorView().requestLayout();
                    }
                });
            }
        }

        // Touches are swallowed until the next ACTION_UP, but only after the DOWN/UP bookkeeping
        // above has already run.
        if(this.ignoreTouch) {
            if(event.getAction() == 1) {
                this.ignoreTouch = false;
            }
            return true;
        }

        // Pending delayed messages are dropped on every press and release, and on any event while
        // a page change is pending.
        if(event.getAction() == 0 || event.getAction() == 1 || this.pendingPage != 0) {
            this.delayHandler.removeMessages(0);
        }

        if(this.popupBar != null) {
            int popupBarLocation[] = new int[2];
            this.popupBar.getContentView().getLocationOnScreen(popupBarLocation);
            MotionEvent popupBarEvent = MotionEvent.obtain(event);
            // The popup bar lives in its own window, so the raw screen position is shifted into
            // its content view's coordinates before the event is offered to it.
            popupBarEvent.setLocation(event.getRawX() - ((float)popupBarLocation[0]), event.getRawY() - ((float)popupBarLocation[1]));
            if(this.popupBar.getContentView().onTouchEvent(popupBarEvent)) {
                return true;
            }
        }

        // The drawing tool sees the event before selection and gestures; if it leaves dirty state
        // without consuming the event, that state is reset.
        if(this.drawController.onTouch(event)) {
            return true;
        }
        else if(this.drawController.isDirty()) {
            this.resetInteraction(false);
        }

        if(event.getAction() == 0) {
            // A press in mode 6 or 7 drops the current selection and switches to drag-select mode
            // 4.
            if(this.mSelectionMode == 6 || this.mSelectionMode == 7) {
                this.mSelectionMode = 4;
                this.resetInteraction(false);
                this.hidePopupBar();
                this.invalidate();
            }
            else if(this.mSelectionMode == 2 && this.viewState.rendered) {
                this.handler.removeMessages(0);
                Selection2 newSelection = this.viewState.document.getSelection(this.annotationFilter, false, this.viewState.initialized, this.viewState.zoom);
                // An empty selection skips the handle check and falls through to normal touch
                // handling.
                if(newSelection.rects.size() > 0) {
                    XYRect leftXYRect = newSelection.rects.firstElement();
                    XYRect rightXYRect = newSelection.rects.lastElement();
                    Point leftPoint = this.toScreenPoint(this.viewState.zoom, ((float)leftXYRect.x), ((float)(leftXYRect.y + leftXYRect.height)));
                    Point rightPoint = this.toScreenPoint(this.viewState.zoom, ((float)(rightXYRect.x + rightXYRect.width)), ((float)(rightXYRect.y + rightXYRect.height)));
                    // Whether the touch grabbed one of the two selection handles
                    boolean handleTouched = true;
                    if(this.handleBitmap == null) {
                        // The handle offset and hit radius scale with screen density; at 480 dpi
                        // the offset is 20 pixels and a handle counts as touched within 80 pixels
                        // of its anchor.
                        int dpi = this.getScreenDPI() / 24;
                        // The left handle sits below the first rect when viewState.initialized is
                        // set or the first end index is 0; otherwise it sits at the rect's top
                        // right corner.
                        boolean leftSel = !this.viewState.initialized && newSelection.endIndexes.firstElement().intValue() != 0 ? false : true;
                        if(leftSel) {
                            leftPoint = this.toScreenPoint(this.viewState.zoom, ((float)leftXYRect.x), ((float)(leftXYRect.y + leftXYRect.height)));
                            leftPoint.y += dpi;
                        }
                        else {
                            leftPoint = this.toScreenPoint(this.viewState.zoom, ((float)(leftXYRect.x + leftXYRect.width)), ((float)leftXYRect.y));
                            leftPoint.x += dpi;
                        }

                        boolean rightSel = !this.viewState.initialized && newSelection.endIndexes.lastElement().intValue() != 0 ? false : true;
                        if(rightSel) {
                            rightPoint = this.toScreenPoint(this.viewState.zoom, ((float)(rightXYRect.x + rightXYRect.width)), ((float)(rightXYRect.y + rightXYRect.height)));
                            rightPoint.y += dpi;
                        }
                        else {
                            rightPoint = this.toScreenPoint(this.viewState.zoom, ((float)rightXYRect.x), ((float)(rightXYRect.y + rightXYRect.height)));
                            rightPoint.x -= dpi;
                        }
                        double leftDist = Math.sqrt(Math.pow(((double)(touchX - leftPoint.x)), 2) + Math.pow(((double)(touchY - leftPoint.y)), 2));
                        double rightDist = Math.sqrt(Math.pow(((double)(touchX - rightPoint.x)), 2) + Math.pow(((double)(touchY - rightPoint.y)), 2));

                        // A touch near the left handle fixes the right end as the start and drags
                        // the left end; how the points are placed depends on the handle's side.
                        if(leftDist <= dpi * 4) {
                            if(!leftSel) {
                                this.mSelectionStart.x = rightXYRect.x + rightXYRect.width / 2;
                                this.mSelectionStart.y = rightXYRect.y + rightXYRect.height;
                                this.mSelectionEnd.x = leftXYRect.x + leftXYRect.width / 2;
                                this.mSelectionEnd.y = leftXYRect.y;
                            }
                            else {
                                this.mSelectionStart.x = rightXYRect.x + rightXYRect.width;
                                this.mSelectionStart.y = rightXYRect.y + rightXYRect.height / 2;
                                this.mSelectionEnd.x = leftXYRect.x;
                                this.mSelectionEnd.y = leftXYRect.y + leftXYRect.height / 2;
                            }
                        }
                        else if(rightDist <= dpi * 4) {
                            if(!rightSel) {
                                this.mSelectionStart.x = leftXYRect.x + leftXYRect.width / 2;
                                this.mSelectionStart.y = leftXYRect.y;
                                this.mSelectionEnd.x = rightXYRect.x + rightXYRect.width / 2;
                                this.mSelectionEnd.y = rightXYRect.y + rightXYRect.height;
                            }
                            else {
                                this.mSelectionStart.x = leftXYRect.x;
                                this.mSelectionStart.y = leftXYRect.y + leftXYRect.height / 2;
                                this.mSelectionEnd.x = rightXYRect.x + rightXYRect.width;
                                this.mSelectionEnd.y = rightXYRect.y + rightXYRect.height / 2;
                            }
                        }
                        else {
                            handleTouched = false;
                        }
                    }
                    else {
                        // These distances compare the last dragged end, in page coordinates, with
                        // each selection end, so a touch landing inside both handle rects picks
                        // the nearer end; a tie goes to the left handle.
                        double leftDist = Math.sqrt(Math.pow((double)(this.mSelectionEnd.x - leftXYRect.x), 2) + Math.pow((double)(this.mSelectionEnd.y - (leftXYRect.y + leftXYRect.height)), 2));
                        double rightDist = Math.sqrt(Math.pow((double)(this.mSelectionEnd.x - (rightXYRect.x + rightXYRect.width)), 2) + Math.pow((double)(this.mSelectionEnd.y - (rightXYRect.y + rightXYRect.height)), 2));
                        // The handle bitmap is split 74:94 around its anchor point
                        int handleSpace = (this.handleBitmap.getWidth() * 74 + 73) / 94;
                        int handleRest = this.handleBitmap.getWidth() - handleSpace;
                        Rect leftRect = new Rect(leftPoint.x - handleSpace, leftPoint.y, leftPoint.x + handleRest, leftPoint.y + this.handleBitmap.getHeight());
                        Rect rightRect = new Rect(rightPoint.x - handleRest, rightPoint.y, rightPoint.x + handleSpace, rightPoint.y + this.handleBitmap.getHeight());
                        if(leftDist <= rightDist && leftRect.contains(touchX, touchY)) {
                            this.mSelectionStart.x = rightXYRect.x + rightXYRect.width;
                            this.mSelectionStart.y = rightXYRect.y + rightXYRect.height / 2;
                            this.mSelectionEnd.x = leftXYRect.x;
                            this.mSelectionEnd.y = leftXYRect.y + leftXYRect.height / 2;
                        }
                        else if(leftDist > rightDist && rightRect.contains(touchX, touchY)) {
                            this.mSelectionStart.x = leftXYRect.x;
                            this.mSelectionStart.y = leftXYRect.y + leftXYRect.height / 2;
                            this.mSelectionEnd.x = rightXYRect.x + rightXYRect.width;
                            this.mSelectionEnd.y = rightXYRect.y + rightXYRect.height / 2;
                        }
                        else {
                            handleTouched = false;
                        }
                    }

                    if(handleTouched) {
                        long tmpTime = System.currentTimeMillis();
                        if(tmpTime - this.lastTapTime <= ((long)ViewConfiguration.getDoubleTapTimeout())) {
                            // A second tap on a handle swaps the fixed and the dragged end
                            this.doubleTap = true;
                            int fixedX = this.mSelectionStart.x;
                            int fixedY = this.mSelectionStart.y;
                            this.mSelectionStart.x = this.mSelectionEnd.x;
                            this.mSelectionStart.y = this.mSelectionEnd.y;
                            this.mSelectionEnd.x = fixedX;
                            this.mSelectionEnd.y = fixedY;
                            // Clearing the tap time means a third quick tap starts a new pair
                            // instead of swapping the ends back.
                            tmpTime = 0L;
                        }
                        else {
                            this.doubleTap = false;
                        }

                        this.lastTapTime = tmpTime;
                        Point handlePoint = this.toScreenPoint(this.viewState.zoom, ((float)this.mSelectionEnd.x), ((float)this.mSelectionEnd.y));
                        // The drift keeps the handle at the same offset from the finger during the
                        // drag, so the selection end does not jump to the touch point on the first
                        // move.
                        this.mDraggingDrift.x = handlePoint.x - touchX;
                        this.mDraggingDrift.y = handlePoint.y - touchY;
                        this.mSelectionMode = 4;
                        this.hidePopupBar();
                        return true;
                    }
                }
            }
        }

        // Mode 3 follows the text line under the finger; moving onto another line clears it, and
        // the selection starts on release.
        if(this.mSelectionMode == 3) {
            if(event.getAction() == 0) {
                Point pagePoint = this.toPagePoint(this.viewState.zoom, event);
                if((this.activeBlock = this.viewState.document.findTextLine(pagePoint, this.viewState.initialized, this.viewState.zoom)) == null) {
                    return true;
                }
            }
            else if(event.getAction() == 2) {
                if(this.activeBlock == null) {
                    return true;
                }
                else {
                    Point blockPoint = this.toPagePoint(this.viewState.zoom, event);
                    if(this.activeBlock == this.viewState.document.findTextLine(blockPoint, this.viewState.initialized, this.viewState.zoom)) {
                        return true;
                    }
                }

                this.activeBlock = null;
            }
            else {
                if(event.getAction() != 1) {
                    return true;
                }

                this.startSelection2();
                return true;
            }

            this.invalidate();
            return true;
        }

        if(this.mSelectionMode == 4) {
            if(event.getAction() == 0) {
                Point eventPoint = this.toPagePoint(this.viewState.zoom, event);
                // A press starts a new range collapsed at the touch point.
                this.mSelectionStart.x = this.mSelectionEnd.x = eventPoint.x;
                this.mSelectionStart.y = this.mSelectionEnd.y = eventPoint.y;
            }
            else if(event.getAction() == 2) {
                Point pagePoint = getPagePoint(this.viewState.zoom, touchX + this.mDraggingDrift.x, touchY + this.mDraggingDrift.y);
                this.mSelectionEnd.x = pagePoint.x;
                this.mSelectionEnd.y = pagePoint.y;
                // selectRange's result is kept; a null result on release ends selection mode.
                this.annotationFilter = this.viewState.document.selectRange(this.mSelectionStart, this.mSelectionEnd, false, this.viewState.initialized, false, false, this.viewState.zoom);
                this.invalidate();
            }
            else if(event.getAction() == 1) {
                if(this.annotationFilter != null) {
                    this.startSelection2();

                    if(this.doubleTap) {
                        this.handler.removeMessages(0);
                    }
                }
                else {
                    this.mSelectionMode = 0;
                    this.postInvalidate();
                }
            }
            return true;
        }

        if(this.mSelectionMode == 5) {
            if(event.getAction() == 2) {
                this.invalidate();
            }
            else if(event.getAction() == 1) {
                if(this.annotationFilter != null) {
                    this.startSelection2();
                }
                else {
                    this.mSelectionMode = 0;
                    this.postInvalidate();
                }
            }
            return true;
        }

        // Pinch zoom runs only when the system property contains "pinch"; when the property is
        // unset it defaults to "pinch", so pinch is on.
        if(System.getProperty("com.rensanor.zoompolicy", "pinch").toLowerCase(Locale.US).indexOf("pinch") >= 0) {
            this.scaleDetector.onTouchEvent(event);
        }

        // Scroll and fling gestures are ignored while a page change is pending.
        if(this.pendingPage == 0) {
            this.gestureDetector.onTouchEvent(event);
        }

        if(event.getAction() == 1) {
            if(this.shouldSnapToPage()) {
                if(!this.scroller.animating) {
                    int nearestPage = this.viewState.page.pageAtViewport(this.viewState.viewport);
                    // When no page scroll is started and the nearest page is not the current one,
                    // the visible page is synced directly.
                    if(!this.scrollToPage(nearestPage, this.isScrollEnabled) && this.viewState.zoom != nearestPage) {
                        this.syncVisiblePage();
                    }
                }
            }
            else {
                this.syncVisiblePage();
            }

            // The refresh runs only for touches held longer than the tap timeout plus 50 ms; with
            // a 100 ms tap timeout, a touch must last over 150 ms.
            if(System.currentTimeMillis() - this.lastTouchTime > ((long)(ViewConfiguration.getTapTimeout() + 50))) {
                this.refreshIfReady();
            }
        }

        return true;
    }
}
