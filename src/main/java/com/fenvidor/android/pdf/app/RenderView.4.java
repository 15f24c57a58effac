package com.fenvidor.android.pdf.app;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;
import com.fenvidor.android.common.util.PerformanceTracker;
import com.fenvidor.android.common.util.samsung.SamsungUtils;
import com.fenvidor.android.pdf.blocker.Size;
import com.fenvidor.android.pdf.cpdf.Annotation2;
import com.fenvidor.android.pdf.lib.R;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.XYRect;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Stack;

public class RenderView
extends SurfaceView
implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {
    Context context;
    private SurfaceHolder surfaceHolder;
    RenderState viewState;
    private boolean isScrollEnabled = true;
    private FlingAnimator scroller = new FlingAnimator(this);
    private boolean drawEnabled;
    private int pageOffsetF;
    private int pageOffsetG;
    private Resources resources;
    public ViewMarker renderListener;
    public PageTool drawController;
    private BlockList gestureController = new BlockList(this);
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private int ttsState = 0;
    private boolean cacheEnabled;
    private boolean isBusy;
    private boolean blankPageHint = false;
    private boolean isFitWidth = false;
    private boolean isFitPage = false;
    private long lastDrawTime = -1;
    private boolean isAutoFitWidth = true;
    private boolean isAutoFitHeight = true;
    protected boolean errorHandling = false;
    private int downX;
    private int downY;
    private long lastTouchTime;
    private long lastEventTime;
    private long pressTime;
    private boolean editable;
    private boolean editing;
    private boolean ignoreTouch;
    private boolean suspended;
    private Thread renderThread;
    private PopupBar popupBar;
    private SamsungUtils.SPenHoverFlingListener hoverFlingListener;
    private Handler handler;
    private Handler delayHandler;
    private boolean isRelayoutPending = false;
    private Bitmap handleBitmap;
    private Bitmap rightHandle;
    private long fpsWindowStart = -1;
    private long frameCount = 0;
    private Stack<ViewSnapshot> history;
    private IntPoint anchorPoint;
    private Size findRange;
    private int selectedIndex;
    private Point endPoint;
    private Point dragOrigin;
    private TextSearcher delegate;

    public boolean areAnnotationsVisible(int n) {
        return false;
    }

    public static boolean isSingleColumnMode(RenderView renderView) {
        return renderView.isPageReady();
    }

    public static boolean isLandscapeMode(RenderView renderView) {
        return renderView.isPageLoaded();
    }

    public static IntPoint getVisibleArea(RenderView renderView) {
        return renderView.anchorPoint;
    }

    public static boolean isInteractive(RenderView renderView) {
        return renderView.isScrollEnabled;
    }

    public static Handler getRenderHandler(RenderView renderView) {
        return renderView.delayHandler;
    }

    public static boolean isReadingMode(RenderView renderView) {
        return renderView.editing;
    }

    public static boolean isContentLoaded(RenderView renderView) {
        return renderView.editable;
    }

    public static boolean isFlinging(RenderView renderView) {
        return renderView.isFitWidth;
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP. 10 dp on a density-2.0 screen gives 20 px.
     */
    public static float dipToPixels(Context context, float by) {
        return TypedValue.applyDimension(1, by, context.getResources().getDisplayMetrics());
    }

    public static Resources getResources2(RenderView renderView) {
        return renderView.resources;
    }

    public static int getDownX(RenderView renderView) {
        return renderView.downX;
    }

    public static int getDownY(RenderView renderView) {
        return renderView.downY;
    }

    public static int getScrollMode(RenderView renderView) {
        return renderView.getPageForMode();
    }

    public static boolean isPageTurning(RenderView renderView) {
        return renderView.isPagedLayout();
    }

    public static boolean isSelectionActive(RenderView renderView) {
        return renderView.isBookmarkPresent();
    }

    public static long getPressTime(RenderView renderView) {
        return renderView.pressTime;
    }

    // Opens the colour picker for an annotation; type 2 edits the fill colour, any other the line colour.
    public static void showColorDialog(RenderView view, Annotation2 annotation2, int type) {
        boolean isFill = type == 2;
        int color = (isFill ? annotation2.getFillColor() : annotation2.getStrokeColor()).toInt();
        // Subtypes 1 and 2 use the fill-colour title even when the line colour is being edited.
        int titleId = !isFill && annotation2.getSubtype() != 1 && annotation2.getSubtype() != 2
                ? R.string.tfp_misc_line_color : R.string.tfp_misc_fill_color;
        Dialog dialog = new ColorPickerDialog(view.getContext(), view.resources.getString(titleId), color, isFill,
                new RenderView$25(view, type, annotation2));
        dialog.setOnDismissListener(new RenderView$26(view));
        dialog.show();
    }

    /**
     * Switches to editing the given annotation. It is ignored without a current controller or
     * annotation, or in reading view. resetInteraction runs before the EditController replaces the
     * current controller.
     */
    public final void startEditing(Annotation2 annotation2) {
        if (this.drawController != null && annotation2 != null && !this.isReadingView()) {
            this.resetInteraction(false);
            this.drawController = new EditController(this, annotation2, false);
            this.drawController.touchMode = 3;
            this.showAnnotPopup();
        }
    }

    /**
     * Clamps viewState.viewport in place to the limits of the current layout mode, and does
     * nothing until both a state and a page exist. gotoPage selects the page-jump limits.
     * intPoint, when given, is a scroll target that the Y limits may stretch to include.
     */
    private void clampScrollToBounds(IntPoint intPoint, boolean gotoPage) {
        RenderState state = this.viewState;
        if (state == null || state.page == null) {
            return;
        }
        IntPoint maxScroll = state.page.getMaxScroll();
        int width = this.getWidth();
        int height = this.getViewHeight();
        // Default bounds keep the view inside the content. Content 2000 wide in an 800-wide view
        // gives maxX 1200, and content narrower than the view gives 0.
        int maxX = Math.max(0, maxScroll.x - width);
        int maxY = Math.max(0, maxScroll.y - height);
        int minX;
        int minY;
        if (this.isBookmarkPresent()) {
            IntPoint first = this.viewState.page.getFirstPageOffset();
            // When jumping pages with bookmarks present, the viewport may range from the first
            // page offset to the last.
            if (gotoPage) {
                IntPoint last = this.viewState.page.getLastPageOffset();
                minX = first.x;
                minY = first.y;
                maxX = last.x;
                maxY = last.y;
            } else if (this.isPageReady()) {
                // snap to the last page start above the viewport
                minY = first.y;
                for (IntPoint next = this.viewState.page.getNextPageOffset(first); next != null; next = this.viewState.page.getNextPageOffset(next)) {
                    if (next.y <= this.viewState.viewport.y) {
                        minY = next.y;
                    }
                }
                // Y is locked to that single page start, and X may range from 0 to the default
                // maximum.
                maxY = minY;
                minX = 0;
            } else {
                // X is locked to the last page start at or left of the viewport, and Y keeps 0 up
                // to the default maximum.
                minX = first.x;
                for (IntPoint next = this.viewState.page.getNextPageOffset(first); next != null; next = this.viewState.page.getNextPageOffset(next)) {
                    if (next.x <= this.viewState.viewport.x) {
                        minX = next.x;
                    }
                }
                minY = 0;
                maxX = minX;
            }
        } else if (this.isPagedLayout()) {
            if (!gotoPage) {
                XYRect xyRect = this.viewState.page.layoutPage(this.viewState.zoom, false);
                if (this.isPageLoaded()) {
                    // A page no wider than the view is centred, which fixes X. A 600-wide page at
                    // x 1000 in an 800-wide view pins viewport.x to 900.
                    if (xyRect.width <= width) {
                        maxX = xyRect.x - (width - xyRect.width) / 2;
                        minX = maxX;
                    } else if (xyRect.x - 5 > this.viewState.viewport.x) {
                        maxX = xyRect.x - 5;
                        minX = maxX;
                    } else if (xyRect.x + xyRect.width + 5 >= this.viewState.viewport.x + width) {
                        minX = 0;
                    } else {
                        maxX = xyRect.x + xyRect.width + 5 - width;
                        minX = maxX;
                    }
                    // The vertical margin is half the spare height, but at least 5. A 1000-high
                    // page in an 800-high view gives minY = y - 5 and maxY = y + 205.
                    minY = xyRect.y - Math.max((height - xyRect.height) / 2, 5);
                    maxY = Math.max((height - xyRect.height) / 2, 5) + (xyRect.y + xyRect.height) - height;
                } else {
                    minX = xyRect.x - Math.max((width - xyRect.width) / 2, 5);
                    maxX = Math.max((width - xyRect.width) / 2, 5) + (xyRect.x + xyRect.width) - width;
                    if (xyRect.height <= height) {
                        maxY = xyRect.y - (height - xyRect.height) / 2;
                        minY = maxY;
                    } else if (xyRect.y - 5 > this.viewState.viewport.y) {
                        maxY = xyRect.y - 5;
                        minY = maxY;
                    } else if (xyRect.y + xyRect.height + 5 < this.viewState.viewport.y + height) {
                        maxY = xyRect.y + xyRect.height + 5 - height;
                        minY = maxY;
                    } else {
                        minY = 0;
                    }
                }
            } else if (!this.isBusy) {
                // When jumping pages with no fling running, the scrolling axis spans from page 1
                // to the last page. The cross axis fits the page at the viewport centre, and both
                // maxima are kept at 0 or more.
                XYRect xyRect = this.viewState.page.layoutPage(this.viewState.page.getCenterPage(this.viewState.viewport), false);
                XYRect xyRect2 = this.viewState.page.layoutPage(1, false);
                XYRect xyRect3 = this.viewState.page.layoutPage(this.getNumPages(), false);
                if (this.isPageLoaded()) {
                    minX = xyRect2.x - Math.max((width - xyRect2.width) / 2, 5);
                    maxX = Math.max(0, Math.max((width - xyRect3.width) / 2, 5) + (xyRect3.x + xyRect3.width) - width);
                    minY = xyRect.y - Math.max((height - xyRect.height) / 2, 5);
                    maxY = Math.max(0, Math.max((height - xyRect.height) / 2, 5) + (xyRect.y + xyRect.height) - height);
                } else {
                    minX = xyRect.x - Math.max((width - xyRect.width) / 2, 5);
                    maxX = Math.max(0, Math.max((width - xyRect.width) / 2, 5) + (xyRect.x + xyRect.width) - width);
                    minY = xyRect2.y - Math.max((height - xyRect2.height) / 2, 5);
                    maxY = Math.max(0, Math.max((height - xyRect3.height) / 2, 5) + (xyRect3.y + xyRect3.height) - height);
                }
            } else {
                // While busy, the minimum drops to 0 and the maximum stays at the default.
                minY = 0;
                minX = 0;
            }
        } else {
            minY = 0;
            minX = 0;
        }
        // With a target point, a positive getScrollY() replaces the Y range with the current
        // page's extent plus verticalMargin, centred when the page is shorter than the view.
        if (intPoint != null) {
            int n = this.drawController.getScrollY();
            if (n > 0 && this.isPageLoaded()) {
                XYRect xyRect = this.viewState.page.layoutPage(this.viewState.zoom, false);
                if (xyRect.height < height) {
                    minY = (this.getHeight() - height) / 2;
                    maxY = (this.getHeight() - height) / 2;
                } else {
                    int margin = this.viewState.page.verticalMargin;
                    maxY = xyRect.height + xyRect.y + margin + 4 - height;
                    minY = xyRect.y - margin;
                }
                // While the fling runs, the range is widened to include the target Y so the
                // animation is not cut short.
                if (this.scroller.animating) {
                    minY = Math.min(intPoint.y, minY);
                    maxY = Math.max(intPoint.y, maxY);
                }
            } else if (n == 0 && this.isPageReady()) {
                // A zero getScrollY() may reach the target Y even past the computed maximum.
                maxY = Math.max(intPoint.y, maxY);
            }
        }
        // Final clamp. When a min bound exceeds its max, the min wins on both axes because it is
        // tested first. A Y clamp to the minimum returns at once.
        IntPoint viewport = this.viewState.viewport;
        if (viewport.x < minX) {
            viewport.x = minX;
        } else if (viewport.x > maxX) {
            viewport.x = maxX;
        }
        if (viewport.y < minY) {
            viewport.y = minY;
            return;
        }
        if (viewport.y > maxY) {
            viewport.y = maxY;
        }
    }

    /**
     * A controller that can scroll is kept. Any other is marked with bl and replaced by a plain
     * PageTool. The popup bar is hidden in both cases.
     */
    public final void resetInteraction(boolean bl) {
        if (this.drawController != null && !this.drawController.canScroll()) {
            this.drawController.markDirty(bl);
            this.drawController = new PageTool(this);
        }
        this.hidePopupBar();
    }

    // For source 7, swallows steps until three in a row go the same way on an axis.
    private boolean accumulateScroll(int n, int n2, int n3) {
        if (n == 7) {
            if (n2 > 0) {
                if (this.pageOffsetF < 0) {
                    this.pageOffsetF = 0;
                }
                this.pageOffsetF = 1 + this.pageOffsetF;
            } else if (n2 < 0) {
                if (this.pageOffsetF > 0) {
                    this.pageOffsetF = 0;
                }
                this.pageOffsetF = -1 + this.pageOffsetF;
            }
            if (n3 > 0) {
                if (this.pageOffsetG < 0) {
                    this.pageOffsetG = 0;
                }
                this.pageOffsetG = 1 + this.pageOffsetG;
            } else if (n3 < 0) {
                if (this.pageOffsetG > 0) {
                    this.pageOffsetG = 0;
                }
                this.pageOffsetG = -1 + this.pageOffsetG;
            }
            // Returns true, swallowing the step, while fewer than three same-direction steps have
            // built up on a moving axis. Reversing direction restarts the count. With steps +1,
            // +1, +1 the first two are swallowed, the third passes and both counters reset, so
            // only one step in three gets through.
            if (n2 != 0 && Math.abs(this.pageOffsetF) < 3 || n3 != 0 && Math.abs(this.pageOffsetG) < 3) {
                return true;
            }
        }
        // Any other source, or a step with no movement, clears both counters and is never
        // swallowed.
        this.pageOffsetF = 0;
        this.pageOffsetG = 0;
        return false;
    }

    /**
     * Moves the viewport to page n, animated when bl is set. Returns false when page n has no
     * layout, when no move is needed, or when a fling is already running. Returns true when a move
     * was applied or started.
     */
    public final boolean scrollToPage(int n, boolean bl) {
        XYRect xyRect = this.viewState != null && this.viewState.page != null ? this.viewState.page.layoutPage(n, false) : null;
        if (xyRect != null && this.viewState != null && this.viewState.page != null) {
            int n2;
            int n3;
            if (!this.viewState.initialized) {
                int width = this.getWidth();
                int height = this.getViewHeight();
                if (this.isPageLoaded()) {
                    // n2 and n3 are amounts subtracted from the viewport. startDelta brings the
                    // page's left edge 5 px inside the view, and the default n2 brings its right
                    // edge 5 px inside the view's right side.
                    int startDelta = this.viewState.viewport.x - xyRect.x + 5;
                    n2 = this.viewState.viewport.x + width - xyRect.x - xyRect.width - 5;
                    n3 = 0;
                    // A narrow page is centred. With viewport.x 300, a 600-wide page at x 1000 and
                    // an 800-wide view, n2 is -600, so viewport.x becomes 900.
                    if (xyRect.width <= width) {
                        n2 = this.viewState.viewport.x - (xyRect.x - (width - xyRect.width) / 2);
                    } else if (n > this.viewState.zoom) {
                        n2 = startDelta;
                    } else if (n == this.viewState.zoom && n2 <= 0) {
                        n2 = Math.min(startDelta, 0);
                    }
                } else {
                    int startDelta = this.viewState.viewport.y - xyRect.y + 5;
                    n3 = this.viewState.viewport.y + height - xyRect.y - xyRect.height - 5;
                    n2 = 0;
                    if (xyRect.height <= height) {
                        n3 = this.viewState.viewport.y - (xyRect.y - (height - xyRect.height) / 2);
                    } else if (n > this.viewState.zoom) {
                        n3 = startDelta;
                    } else if (n == this.viewState.zoom && n3 <= 0) {
                        n3 = Math.min(startDelta, 0);
                    }
                }
            } else if (n != this.viewState.zoom) {
                n2 = this.viewState.viewport.x - xyRect.x + this.viewState.page.horizontalMargin;
                n3 = this.viewState.viewport.y - xyRect.y + this.viewState.page.verticalMargin;
            } else {
                n2 = 0;
                n3 = 0;
            }
            if (n2 != 0 || n3 != 0) {
                if (bl) {
                    // A running fling is left alone rather than restarted.
                    if (this.scroller.animating) {
                        return false;
                    }
                    this.scroller.fling(n2, n3, 10);
                    // isBusy switches clampScrollToBounds from its page-jump limits to its plain
                    // limits.
                    this.isBusy = true;
                    return true;
                }
                this.viewState.viewport.x -= n2;
                this.viewState.viewport.y -= n3;
                this.invalidate();
                return true;
            }
        }
        return false;
    }

    public static boolean isDrmFile(RenderView renderView, String string) {
        return isDrmFile(string);
    }

    /**
     * Sets ignoreTouch and returns the value it was given.
     */
    public static boolean setDrmChecked(RenderView renderView, boolean bl) {
        renderView.ignoreTouch = bl;
        return bl;
    }

    // True when the file starts with the NASCA DRM header.
    private static boolean isDrmFile(String string) {
        boolean bl = false;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(string);
            String string2 = new String("<## NASCA DRM FILE");
            byte[] header = new byte[string2.length()];
            fileInputStream.read(header, 0, string2.length());
            bl = string2.compareTo(new String(header)) == 0;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            bl = false;
        }
        finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                }
                catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
        }
        return bl;
    }

    @TargetApi(value=19)
    public RenderView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        this.history = new Stack<ViewSnapshot>();
        this.anchorPoint = new IntPoint();
        this.selectedIndex = -1;
        this.endPoint = new Point();
        this.dragOrigin = new Point();
        this.handler = new Handler(){

            @Override
            public final void handleMessage(Message message) {
                RenderView.this.showAnnotPopup();
            }
        };
        // Handles a delayed press, and message.obj must be the MotionEvent. A toast warns while
        // drawing is not enabled, and nothing else happens until the state is ready.
        this.delayHandler = new Handler(){

            @Override
            public final void handleMessage(Message message) {
                if (!RenderView.getViewState(RenderView.this).drawingEnabled) {
                    Toast.makeText(RenderView.getViewContext(RenderView.this), RenderView.getViewContext(RenderView.this).getResources().getString(R.string.msg_loading_asis), 0).show();
                }
                if (RenderView.getViewState(RenderView.this).ready) {
                    // ignoreTouch is held true while the press is resolved, then set from
                    // canZoom().
                    RenderView.setDrmChecked(RenderView.this, true);
                    MotionEvent motionEvent = (MotionEvent)message.obj;
                    Point point = RenderView.this.getPagePoint(RenderView.getViewState(RenderView.this).zoom, (int)motionEvent.getX(), (int)motionEvent.getY());
                    if (RenderView.getCropRegion(RenderView.this) != null && RenderView.getCropRegion(RenderView.this).contains(point.x, point.y)) {
                        RenderView.applySelection(RenderView.this);
                    } else {
                        RenderView.this.cancelSelection(true);
                    }
                    RenderView.setDrmChecked(RenderView.this, RenderView.this.drawController.canZoom());
                    if (RenderView.this.drawController.isPending() && RenderView.isPageSelectable(RenderView.this)) {
                        RenderView.this.resetInteraction(true);
                    }
                    // An annotation under the press wins over text. A selectable but locked one is
                    // ignored and does not fall through to text selection.
                    Annotation2 annotation2 = RenderView.findAnnotationAt(RenderView.this, motionEvent);
                    if (annotation2 != null && annotation2.isSelectable()) {
                        if (!annotation2.isLocked()) {
                            RenderView.this.drawController.markDirty(true);
                            RenderView.this.drawController = new EditController(RenderView.this, annotation2, false);
                            RenderView.this.drawController.onTouch(motionEvent);
                        }
                    } else if (RenderView.isPageSelectable(RenderView.this) && RenderView.getViewState(RenderView.this).document.hasTextAt(point, RenderView.getViewState(RenderView.this).initialized, RenderView.getViewState(RenderView.this).zoom)) {
                        // A new text selection starts only when no find range exists.
                        if (RenderView.getFindRange(RenderView.this) == null) {
                            RenderView.setSelectionTarget(RenderView.this, RenderView.getViewState(RenderView.this).document.selectText(point, point, false, RenderView.getViewState(RenderView.this).initialized, RenderView.isSnapEnabled(RenderView.this), true, RenderView.getViewState(RenderView.this).zoom));
                            RenderView.getViewCenter(RenderView.this).set(0, 0);
                        }
                        RenderView.setZoomLevelToFive(RenderView.this, 5);
                    } else {
                        // A press on neither an annotation nor text starts a point selection, but
                        // only on a selectable page with a controller that can scroll.
                        if (RenderView.isPageSelectable(RenderView.this) && RenderView.this.drawController.canScroll()) {
                            RenderView.this.drawController = new PointSelectTool(RenderView.this, point, null);
                        }
                        RenderView.clearPendingTap(RenderView.this);
                        return;
                    }
                    RenderView.setDrmChecked(RenderView.this, false);
                    RenderView.this.invalidate();
                }
            }
        };
        PerformanceTracker.startLoadingTimer();
        this.context = context;
        this.resources = context.getApplicationContext().getResources();
        this.surfaceHolder = this.getHolder();
        this.surfaceHolder.addCallback(this);
        this.setScrollbarFadingEnabled(true);
        this.setFocusableInTouchMode(true);
        this.delegate = new TextSearcher(this);
        this.drawController = new PageTool(this);
        this.gestureDetector = new GestureDetector(context, new RenderViewGestureListener(this, this));
        // Long press detection is off, and quick scale (double-tap then drag) is off as well.
        this.gestureDetector.setIsLongpressEnabled(false);
        this.scaleDetector = new ScaleGestureDetector(context, new RenderViewScaleListener(this, (byte) 0));
        this.scaleDetector.setQuickScaleEnabled(false);
        TypedValue typedValue = new TypedValue();
        // Selection handle images come from the platform theme's text-select handles. One
        // TypedValue serves both lookups, so each resourceId is read before the next resolve.
        this.getContext().getTheme().resolveAttribute(android.R.attr.textSelectHandleLeft, typedValue, true);
        int n = typedValue.resourceId;
        this.getContext().getTheme().resolveAttribute(android.R.attr.textSelectHandleRight, typedValue, true);
        int n2 = typedValue.resourceId;
        this.handleBitmap = BitmapFactory.decodeResource(this.resources, n);
        this.rightHandle = BitmapFactory.decodeResource(this.resources, n2);
        this.hoverFlingListener = new SamsungUtils.SPenHoverFlingListener(){

            @Override
            public final boolean isMoreScroll(float f, float f2) {
                // Hover flings act only when there is no viewState or before it is initialized,
                // and only along a single axis. Diagonal input is ignored.
                boolean bl = RenderView.getViewState(RenderView.this) != null ? !RenderView.getViewState(RenderView.this).initialized : true;
                boolean bl2 = false;
                if (bl) {
                    if (f == 0.0f) {
                        if (f2 > 0.0f) {
                            bl2 = RenderView.this.canScrollVertically(-25);
                        } else if (f2 < 0.0f) {
                            bl2 = RenderView.this.canScrollVertically(25);
                        }
                    } else if (f2 == 0.0f) {
                        if (f > 0.0f) {
                            bl2 = RenderView.this.canScrollHorizontally(-25);
                        } else if (f < 0.0f) {
                            bl2 = RenderView.this.canScrollHorizontally(25);
                        }
                    }
                }
                return bl2;
            }

            @Override
            public final void onFling(float f, float f2) {
                boolean bl = RenderView.getViewState(RenderView.this) != null ? !RenderView.getViewState(RenderView.this).initialized : true;
                if (bl) {
                    // Positive deltas scroll back by 25 and negative ones scroll forward by 25.
                    if (f == 0.0f) {
                        if (f2 > 0.0f) {
                            RenderView.this.scrollDelta(0, -25, 5);
                            return;
                        }
                        if (f2 >= 0.0f) return;
                        RenderView.this.scrollDelta(0, 25, 5);
                        return;
                    }
                    if (f2 != 0.0f) return;
                    if (f > 0.0f) {
                        RenderView.this.scrollDelta(-25, 0, 5);
                        return;
                    }
                    if (f >= 0.0f) return;
                    RenderView.this.scrollDelta(25, 0, 5);
                }
            }
        };
    }

}
