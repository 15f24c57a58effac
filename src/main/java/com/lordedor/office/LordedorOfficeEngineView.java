/*
 * Shows a document through an engine object that does the layout and painting. onDraw has the
 * engine paint the whole view into an offscreen bitmap and then copies it to the canvas. Touch,
 * trackball, key, wheel, rear-touch and S Pen hover input all end in doScroll or doZoom, which
 * move the engine and then notify the position listeners; one of those listeners passes the
 * current page string to mCallbackPage. After a successful open, a background PaginateTask lays
 * the document out in small batches, publishes the growing page count and applies a page or
 * position that was requested before the first layout. Many methods cast the context to
 * HWPBaseViewerActivity or else to LordedorOfficeViewerActivity, so the view must be hosted by one
 * of those two.
 */
package com.lordedor.office;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.sysafen.pdf.nomanland.reader.base.TrackingCustom;
import com.sysafen.pdf.nomanland.reader.base.utils.CommonActWithValue;
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences;
import com.tf.base.DebugLog;
import com.fenvidor.android.common.app.FullScreener;
import com.fenvidor.android.common.util.CustomToast;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.common.util.samsung.SamsungUtils;
import com.fenvidor.android.common.widget.FastScroller;

import java.io.OutputStream;
import java.util.Vector;

/**
 * The view's own scroll offset is never moved: the engine keeps the scroll state, and the compute*
 * overrides report the engine's values to the framework.
 */
public class LordedorOfficeEngineView extends View {
    private static final float GLOBAL_SPACE_CHAR_RATIO = 0.0f;
    private final String TAG = "LordedorOfficeEngineView";
    /**
     * Set by a double tap that zooms in. onAnimationEnd runs it and then clears it, so the real
     * zoom happens only after the scale animation has finished.
     */
    private DelayedZoomAction mDelayedZoomAction = null;
    /**
     * This is null after keepEngine or destroy. Methods that check it then do nothing, but
     * getCurrentPage, getScale, scrollTo and the compute* methods read it directly and need an
     * engine to be present.
     */
    private LordedorOfficeEngine mEngine = null;
    private final FastScroller mFastScroller;
    private final GestureDetector mGestureDetector;
    /**
     * Both this and mDpiY are one eighth of the longer screen side. They are passed to the engine
     * when a file is opened.
     */
    private final int mDpiX;
    private final int mDpiY;
    /**
     * Becomes true only when a touch-down aborts a fling that is still running. Any scroll, zoom,
     * new fling or confirmed single tap sets it back to false.
     */
    private boolean mIsFlingStopped = false;
    /**
     * True between onScaleBegin and onScaleEnd of a pinch.
     */
    private boolean mIsOnScale = false;
    private boolean mIsRTL = false;
    /**
     * Set to 1 by a successful open, then to each count published by pagination, and to 0 by
     * close.
     */
    private int mNumberOfPages = 0;
    private OnSingleTapListener mOnSingleTapListener = null;
    /**
     * Created lazily by setOnPositionChangeListener. The constructor registers one listener, so
     * the list is never null or empty after construction.
     */
    private Vector<OnPositionChangeListener> mPositionChangeListener;
    private final ScaleGestureDetector mScaleDetector;
    private final Scroller mScroller;
    private final SamsungUtils.SPenHoverFlingListener mSpenHoverFlingListener;
    private CustomToast mToast;
    /**
     * The pagination task that is running. onPostExecute and close set it back to null.
     */
    private PaginateTask mPaginateTask = null;
    private boolean mShowPageToast = true;
    private boolean mShowZoomToast = true;
    /**
     * An ARGB_8888 buffer the size of the view. onLayout builds a new one on every pass, and
     * onDraw builds one if none exists yet.
     */
    private Bitmap mViewBitmap = null;
    /**
     * When true, doZoom does not let the scale fall below 1.0.
     */
    private boolean mZoomLimit = false;
    /**
     * The last page that was reported to mCallbackPage. A value of -1 forces the next
     * updatePageToast to report.
     */
    private int oldCurrent = -1;
    /**
     * Receives the page string in updatePageToast. If it is null, the resulting exception is
     * caught and printed there.
     */
    CommonActWithValue mCallbackPage = null;

    /**
     * Stays true until the first onLayout. While it is true, setCurrentPage and setPosition only
     * store their target in mInitialPage or mInitialPosition.
     */
    private boolean mIsSizeUninitialized;
    /**
     * A value of -1 means no target. PaginateTask jumps to this page once the published count
     * reaches it.
     */
    private int mInitialPage;
    /**
     * PaginateTask applies this only when it is greater than 0, so a position of 0 counts as no
     * target.
     */
    private float mInitialPosition;

    /**
     * Once true, page counts come from the engine's paginated count instead of mNumberOfPages.
     */
    private boolean mIsFinishPagination;
    private ProgressDialog mPaginationDialog;

    // FIXME : implement UseSavedPosition option
    private final boolean mUseSavedPosition = true;

    public LordedorOfficeEngineView(Context context) {
        super(context, null, android.R.attr.scrollViewStyle);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mIsSizeUninitialized = true;
        mInitialPosition = -1;
        mInitialPage = -1;

        mIsFinishPagination = false;

        mScroller = new Scroller(context);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleDetectorListener());
        mGestureDetector = new GestureDetector(context, new GestureListener());

        mEngine = new LordedorOfficeEngine();

        this.setFocusable(true);
        // The setOnPositionChangeListener call below creates the vector and adds the listener that
        // updates the page indicator.
        mPositionChangeListener = null;
        this
            .setHorizontalScrollBarEnabled(true);
        this.setVerticalScrollBarEnabled(true);

        // The layout direction is read once here. It sets the side used by the fast scroller and
        // the position and format of the zoom toast.
        mIsRTL = LayoutDirectionUtil.isRtl(context);
        mFastScroller = new FastScroller(context, this, mIsRTL);

        this.setOnPositionChangeListener(new OnPositionChangeListener() {
            @Override
            public void onPositionChanged(LordedorOfficeEngineView view) {
                updatePageToastIfIdle(view);
            }
        });

        // rendering DPI is derived from the longer side of the screen
        int[] devicePixelCount = getDevicePixelCountXY(context);
        // Despite its name, this holds the longer screen side in pixels. For a 1080 x 2400 display
        // it is 2400.
        int color = Math.max(devicePixelCount[0], devicePixelCount[1]);

        // Integer division: 2400 / 8 gives 300 for both axes.
        mDpiX = color / 8;
        mDpiY = color / 8;

        // Only purely vertical or purely horizontal hover motion is handled. A diagonal motion
        // makes isMoreScroll return false and makes onFling do nothing.
        mSpenHoverFlingListener = new SamsungUtils.SPenHoverFlingListener() {

            @Override
            public boolean isMoreScroll(float dx, float dy) {
                Log.d(TAG, "dx : " + dx + ", dy : " + dy);
                // A positive dy asks whether the view can still scroll up, because
                // View.canScrollVertically only uses the sign of its argument. The answer comes
                // from the engine through the compute* overrides.
                if (dx == 0) {
                    if (dy > 0) {
                        return LordedorOfficeEngineView.this.canScrollVertically(-25);
                    } else if (dy < 0) {
                        return LordedorOfficeEngineView.this.canScrollVertically(25);
                    }
                } else if (dy == 0) {
                    if (dx > 0) {
                        return LordedorOfficeEngineView.this.canScrollHorizontally(-25);
                    } else if (dx < 0) {
                        return LordedorOfficeEngineView.this.canScrollHorizontally(25);
                    }
                }

                return false;
            }

            @Override
            public void onFling(float dx, float dy) {
                // Moves 25 px against the hover direction, matching the checks in isMoreScroll.
                // For example, a dy above 0 scrolls up by 25.
                if (dx == 0) {
                    if (dy > 0) {
                        doScroll(0, -25);
                    } else if (dy < 0) {
                        doScroll(0, 25);
                    }
                } else if (dy == 0) {
                    if (dx > 0) {
                        doScroll(-25, 0);
                    } else if (dx < 0) {
                        doScroll(25, 0);
                    }
                }
            }
        };
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 5 dp at a density of 3.0 gives 15 px.
     */
    public static float dipToPixels(Context context, float dipValue) {
        return TypedValue.applyDimension(1, dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns {widthPixels, heightPixels} of the default display, in the current orientation.
     */
    private int[] getDevicePixelCountXY(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        int[] countXY = new int[]{0, 0};
        countXY[0] = metrics.widthPixels;
        countXY[1] = metrics.heightPixels;
        return countXY;

    }

    /**
     * This is the listener registered in the constructor. It does nothing while the viewer's panel
     * is visible or the page toast is turned off.
     */
    private void updatePageToastIfIdle(LordedorOfficeEngineView view) {
        boolean panelVisible = getContext() instanceof HWPBaseViewerActivity ? ((HWPBaseViewerActivity) getContext()).mIsPanelVisible
            : ((LordedorOfficeViewerActivity) getContext()).mIsPanelVisible;
        if (!panelVisible && this.mShowPageToast) {
            updatePageToast();
        }
    }

    private static void openMenu(final Activity activity) {
        activity.openOptionsMenu();
    }

    /**
     * Does nothing while the host activity is paused. Each call cancels any toast that is showing
     * and builds a new one, so only the latest message stays on screen.
     */
    private void showToast(final String message, final int duration, final int gravity, final int xOffset, final int yOffset) {
        if (!(getContext() instanceof HWPBaseViewerActivity ? ((HWPBaseViewerActivity) getContext()).isOnPause()
            : ((LordedorOfficeViewerActivity) getContext()).isOnPause())) {
            if (mToast != null) {
                mToast.toast.cancel();
                mToast = CustomToast.make(getContext(), "", 0);
            } else {
                mToast = CustomToast.make(getContext(), "", 0);
            }

            View v = mToast.toast.getView();
            if (v instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) v;


                layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                boolean isRTL = LayoutDirectionUtil.isRtl(getContext());
                // In right-to-left locales the toast text is forced to left-to-right direction.
                if (isRTL) {
                    layout.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
            }

            mToast.setDuration(duration);
            mToast.setGravity(gravity, xOffset, yOffset);
            mToast.setText(message);

            Activity activity = (Activity) getContext();
            Window window = activity.getWindow();
            View decor = window.getDecorView();
            // The toast is shown only when the activity's decor view is on screen.
            if (decor.isShown()) {
                mToast.show();
            }
        }
    }

    /** The full screener of whichever viewer holds the view; the older LordedorOfficeViewerActivity carries one too. */
    private FullScreener fullScreener() {
        return getContext() instanceof HWPBaseViewerActivity ? ((HWPBaseViewerActivity) getContext()).fullScreener
            : ((LordedorOfficeViewerActivity) getContext()).fullScreener;
    }

    /**
     * Calls every listener in turn on the calling thread. The vector cannot be null here, because
     * the constructor always creates it.
     */
    public void callPositionChangeListener() {
        int N = mPositionChangeListener.size();
        for (int i = 0; i < N; i++) {
            mPositionChangeListener.get(i).onPositionChanged(this);
        }
    }

    public void close() {
        if (Constants.DEBUG) {
            Log.d(TAG, "close");
        }
        if (mPaginateTask != null) {
            try {
                // cancel(false) does not interrupt the worker, which sees isCancelled at its next
                // check. get() on a cancelled task throws CancellationException at once, and the
                // empty catch ignores it.
                mPaginateTask.cancel(false);
                mPaginateTask.get();
            } catch (Exception e) {
            }
            // Waits for a batch already running on the worker before the engine is closed.
            synchronized (mPaginateTask) {
            }
            mPaginateTask = null;
        }

        if (mEngine != null) {
            mEngine.close();
        }
        // Once closed, getNumberOfPages reports 0 until the next open or restoreEngine.
        mNumberOfPages = 0;
    }

    /**
     * This and the other compute* overrides feed the scroll bars and
     * canScrollHorizontally/Vertically from the engine's coordinates.
     */
    @Override
    public int computeHorizontalScrollOffset() {
        return this.mEngine.getScrollX();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return this.mEngine.getScrollWidth();
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing. A running fling is turned from its absolute
        // position into a delta. For example, an engine at y = 100 and a scroller at y = 160 gives
        // doScroll(0, 60), and that call invalidates again, so the next frame continues the fling.
        if (this.mScroller.computeScrollOffset()) {
            int x = this.mScroller.getCurrX();
            int y = this.mScroller.getCurrY();
            this.doScroll(x - this.mEngine.getScrollX(), y - this.mEngine.getScrollY());
        }

        // The fast scroller is moved on every call, even when no fling is running.
        if (mFastScroller != null)
            mFastScroller.updatePosition(this.getHeight(), this.mEngine.getScrollHeight(), this.mEngine.getScrollX(),
                    this.mEngine.getScrollY());
    }

    @Override
    public int computeVerticalScrollOffset() {
        return this.mEngine.getScrollY();
    }

    @Override
    public int computeVerticalScrollRange() {
        return this.mEngine.getScrollHeight();
    }

    /**
     * Bitmap.createBitmap rejects a width or height of 0, so this needs a view that has been laid
     * out.
     */
    public Bitmap createViewBitmap() {
        return Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * After this, mEngine is null, and every method that checks it does nothing.
     */
    public void destroy() {
        if (mViewBitmap != null) {
            mViewBitmap.recycle();
        }
        if (this.mEngine != null) {
            this.mEngine.destroy();
            this.mEngine = null;
        }
    }

    public void dismissPaginationDialog() {
        if (mPaginationDialog != null)
            mPaginationDialog.dismiss();
    }

    /**
     * The velocities are negated because the scroll position moves opposite to the finger. The
     * scroller is bounded to 0 through the engine's scroll width and height, and computeScroll
     * applies the motion.
     */
    public void doFling(final float velocityX, final float velocityY) {
        mIsFlingStopped = false;

        this.mScroller.fling(this.mEngine.getScrollX(), this.mEngine.getScrollY(), (int) (-velocityX),
                (int) (-velocityY), 0, this.mEngine.getScrollWidth(), 0, this.mEngine.getScrollHeight());
    }

    /**
     * dx and dy are relative to the engine's current scroll position. awakenScrollBars returns
     * true when it has already asked for a redraw, so invalidate is needed only when it returns
     * false. Listeners are notified on every call, even for (0, 0).
     */
    public void doScroll(final int dx, final int dy) {
        if (this.mEngine != null) {
            mIsFlingStopped = false;
            this.mEngine.scroll(dx, dy);
            if (!awakenScrollBars()) {
                this.invalidate();
            }
            this.callPositionChangeListener();
        }
    }

    /**
     * This form always allows the zoom toast; setScale uses the four-argument form.
     */
    public void doZoom(final float scale, final float pivotX, final float pivotY) {
        this.doZoom(scale, pivotX, pivotY, true);
    }

    /**
     * The fast scroller is painted after everything else, including onDraw and the scroll bars, so
     * it stays on top.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mFastScroller != null) {
            mFastScroller.draw(canvas);
        }
    }

    /**
     * After the search the view is invalidated, so the next draw shows the engine's current state.
     */
    public boolean find(final String pattern, final boolean matchCase, final boolean wholeWords) {
        if (mEngine == null) {
            return false;
        } else {
            final boolean result = mEngine.find(pattern, matchCase, wholeWords);

            this.invalidate();
            return result;
        }

    }

    public boolean findCancel() {
        if (mEngine == null) {
            return false;
        } else {
            final boolean result = mEngine.findCancel();

            this.invalidate();
            return result;
        }
    }

    public int getCurrentPage() {
        return this.mEngine.getCurrentPage();
    }

    /**
     * Before pagination ends, the count is the last one published; afterwards it is the engine's
     * final paginated count.
     */
    public String getCurrentPageString() {
        int currentPage = getCurrentPage();
        int count = isFinishPagination() ? mEngine.getPaginatedCount() : getNumberOfPages();
        return getContext() instanceof HWPBaseViewerActivity ? ((HWPBaseViewerActivity) getContext()).getCurrentPageString(currentPage, count)
            : ((LordedorOfficeViewerActivity) getContext()).getCurrentPageString(currentPage, count);
    }

    public LordedorOfficeEngine getEngine() {
        return this.mEngine;
    }

    public int getNumberOfPages() {
        return this.mNumberOfPages;
    }

    /**
     * onLayout clamps the engine position to the range 0 through 1. Without an engine this returns
     * 0.
     */
    public float getPosition() {
        return this.mEngine == null ? 0.0F : this.mEngine.getPosition();
    }

    public float getScale() {
        return this.mEngine.getScale();
    }

    public int getTotalPage() {
        return isFinishPagination() ? mEngine.getPaginatedCount() : getNumberOfPages();
    }

    public boolean isFinishPagination() {
        return mIsFinishPagination;
    }

    public boolean isFlingStopped() {
        return this.mIsFlingStopped;
    }

    public boolean isOnScale() {
        return this.mIsOnScale;
    }

    /**
     * Hands the engine to the caller and leaves this view with none. A running pagination loop
     * sees the null and cancels itself. restoreEngine can install the engine in a view again.
     */
    public LordedorOfficeEngine keepEngine() {
        LordedorOfficeEngine engine = this.mEngine;
        this.mEngine = null;
        return engine;
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();

        // Runs the zoom that a double tap left pending. doScroll(0, 0) does not move anything, but
        // it invalidates and notifies the listeners.
        if (this.mDelayedZoomAction != null) {
            this.mDelayedZoomAction.doAction();
            this.mDelayedZoomAction = null;

            this.doScroll(0, 0);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (Constants.DEBUG) {
            Log.d(TAG, "onAttachedToWindow");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (Constants.DEBUG) {
            Log.d(TAG, "onDetachedFromWindow");
        }
    }

    /**
     * Each frame, the engine repaints the whole view area into mViewBitmap, which is then copied
     * at (0, 0). Without an engine nothing is drawn.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (Constants.DEBUG) {
            Log.d(TAG, "onDraw: ");
        }

        if (this.mEngine != null) {
            // onLayout creates the bitmap only when an engine is present, so after restoreEngine
            // it may still be missing here.
            if (mViewBitmap == null) {
                mViewBitmap = createViewBitmap();
            }
            this.mEngine.drawBitmap(mViewBitmap, 0, 0, mViewBitmap.getWidth(), mViewBitmap.getHeight());
            canvas.drawBitmap(mViewBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent ev) {
        Rect visibleArea = SamsungUtils.getVisibleBounds(this, new Rect());

        // Moves the bounds to start at (0, 0), the view's own coordinates.
        visibleArea.offset(-visibleArea.left, -visibleArea.top);
        boolean showingt_status_bar;

        Activity activity = (Activity) getContext();
        try {
            // If there is no action bar, the exception is caught and the bar counts as hidden.
            showingt_status_bar = activity.getActionBar().isShowing();
        } catch (Exception e) {
            e.printStackTrace();
            showingt_status_bar = false;
        }

        boolean keepOnStartup = fullScreener().keepOnStartup;
        // The top of the visible area is lowered to below the action bar only while the bar is
        // showing and the full screener is not set to keep it on startup.
        if (showingt_status_bar && !keepOnStartup) {
            try {
                visibleArea.top = activity.getActionBar().getHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            MotionEvent event = ev;
            int action = event.getAction();
            if (action == MotionEvent.ACTION_SCROLL) {
                int height = this.getHeight();
                // A negative vertical axis value (wheel turned down) scrolls down by a tenth of
                // the height, for example 100 px in a 1000 px view. Wheel events are always
                // consumed.
                if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
                    this.doScroll(0, (int) (height * 0.1F));
                } else {
                    this.doScroll(0, (int) (-height * 0.1F));
                }
                return true;

            } else {
                // SPen Hover scroll
                SamsungUtils.handleSPenHoverScrollEvent(activity, this, event,
                        mSpenHoverFlingListener,
                        visibleArea);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onGenericMotionEvent(ev);
    }

    /**
     * Page up and page down move 90% of the height, for example 1800 px in a 2000 px view. Up and
     * down move 10%, or a fixed 10 px when there is no event, as happens for calls made from code.
     * When there is no event the method always returns true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int height = this.getHeight();
        int width = this.getWidth();
        boolean ctr;
        if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
            ctr = true;
            this.doScroll(0, (int) (-height * 0.9F));
        } else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
            ctr = true;
            this.doScroll(0, (int) (height * 0.9F));
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            ctr = true;
            if (event != null) {
                this.doScroll(0, (int) (-height * 0.1F));
            } else {
                this.doScroll(0, -10);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            ctr = true;
            if (event != null) {
                this.doScroll(0, (int) (height * 0.1F));
            } else {
                this.doScroll(0, 10);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            ctr = true;
            this.doScroll((int) (-width * 0.1F), 0);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            ctr = true;
            this.doScroll((int) (width * 0.1F), 0);
        } else if (keyCode == KeyEvent.KEYCODE_MOVE_HOME) {
            // Home and End jump to the two ends of the relative range. Before the first layout,
            // setPosition only stores the target.
            this.setPosition(0.0F);
            if (!awakenScrollBars()) {
                this.invalidate();
            }
            this.callPositionChangeListener();
            ctr = true;
        } else if (keyCode == KeyEvent.KEYCODE_MOVE_END) {
            this.setPosition(1.0F);
            if (!awakenScrollBars()) {
                this.invalidate();
            }
            this.callPositionChangeListener();
            ctr = true;
        } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN) {
            ctr = true;
            float scale = this.mEngine.getScale();
            // Moves up to the next preset above the current scale: 0.5, 0.75, 1.0, 1.25, 1.5, 1.75
            // or 2.0. For example 1.1 becomes 1.25. At 2.0 or above nothing changes, but the key
            // still counts as handled.
            if (scale < 0.5F) {
                this.setScale(0.5F);
            } else if (scale < 0.75F) {
                this.setScale(0.75F);
            } else if (scale < 1.0F) {
                this.setScale(1.0F);
            } else if (scale < 1.25F) {
                this.setScale(1.25F);
            } else if (scale < 1.5F) {
                this.setScale(1.5F);
            } else if (scale < 1.75F) {
                this.setScale(1.75F);
            } else if (scale < 2.0F) {
                this.setScale(2.0F);
            }
        } else if (keyCode == KeyEvent.KEYCODE_ZOOM_OUT) {
            ctr = true;
            float scale = this.mEngine.getScale();
            // Moves down to the next preset below the current scale, as far as 0.25. For example
            // 1.6 becomes 1.5. At 0.25 or below nothing changes.
            if (scale > 1.75F) {
                this.setScale(1.75F);
            } else if (scale > 1.5F) {
                this.setScale(1.5F);
            } else if (scale > 1.25F) {
                this.setScale(1.25F);
            } else if (scale > 1.0F) {
                this.setScale(1.0F);
            } else if (scale > 0.75F) {
                this.setScale(0.75F);
            } else if (scale > 0.5F) {
                this.setScale(0.5F);
            } else if (scale > 0.25F) {
                this.setScale(0.25F);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            ctr = true;
            fullScreener().toggle2();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            final Activity activity = (Activity) getContext();
            // HWPBaseViewerActivity is checked through its support action bar, and any other
            // activity through the platform action bar.
            boolean barShowing = activity instanceof HWPBaseViewerActivity
                ? ((HWPBaseViewerActivity) activity).getSupportActionBar() != null && ((HWPBaseViewerActivity) activity).getSupportActionBar().isShowing()
                : activity.getActionBar() != null && activity.getActionBar().isShowing();
            // With no bar showing, the key brings the chrome back and opens the options menu 300
            // ms later. With a bar showing, the key is passed on to the superclass.
            if (!barShowing) {
                ctr = true;
                fullScreener().toggle2();
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openMenu(activity);
                    }
                }, 300);
            } else {
                ctr = false;
            }
        } else {
            ctr = false;
        }
        // A key this method handled returns true. Any other key goes to the superclass.
        return event == null ? true : (ctr ? true : super.onKeyDown(keyCode, event));
    }

    /**
     * On every layout pass, whether or not anything changed, the offscreen bitmap is rebuilt and
     * the engine is given the view's size.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.mEngine != null) {
            if (mViewBitmap != null) {
                mViewBitmap.recycle();
            }
            mViewBitmap = createViewBitmap();
            this.mEngine.setGeometry(0, 0, right - left, bottom - top);

            // The first layout only clears the flag. Pending page and position targets are applied
            // later by PaginateTask.
            if (mIsSizeUninitialized) {
                mIsSizeUninitialized = false;
            } else {
                float position = mEngine.getPosition();
                // Clamps the position to the range 0 through 1 before applying it again, so a
                // resize keeps the same relative place. For example 1.3 becomes 1.0 and -0.2
                // becomes 0.
                position = position <= 1F ? position < 0F ? 0F : position : 1F;
                mEngine.setPosition(position);
            }
            // Applies the current scale again as a factor of 1 through doZoom, with no toast.
            this.setScale(this.mEngine.getScale());
        }
    }

    /**
     * All of the rear-input hooks report the event as consumed. onRearTouchEvent is the only one
     * that passes anything on.
     */
    public boolean onRearDoubleTap(Object rearInputSource) {
        return true;
    }

    public boolean onRearFlingDown(Object rearInputSource, Object velocity, Object speed) {
        return true;
    }

    public boolean onRearFlingLeft(Object rearInputSource, Object velocity, Object speed) {
        return true;
    }

    public boolean onRearFlingRight(Object rearInputSource, Object velocity, Object speed) {
        return true;
    }

    public boolean onRearFlingUp(Object rearInputSource, Object velocity, Object speed) {
        return true;
    }

    /**
     * The argument must be a MotionEvent, since it is cast before being given to the gesture
     * detector.
     */
    public boolean onRearTouchEvent(Object rearInputSource) {
        this.mGestureDetector.onTouchEvent((MotionEvent) rearInputSource);
        return true;
    }

    public void onRearLongPress(Object rearInputSource) {

    }

    public void onRearLongPressWithGyroscope(Object object) {

    }


    public boolean onRearScratchEvent(Object rearInputSource, Object tenthInputSource) {


        return true;
    }

    public boolean onRearTouchDown(Object rearInputSource) {

        return true;
    }

    public boolean onRearTouchUp(Object rearInputSource) {

        return true;
    }

    /**
     * The fast scroller gets the event first. The gesture detector sees every other event, and the
     * scale detector sees only events with two or more pointers. Returning true keeps the rest of
     * the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mFastScroller != null && mFastScroller.handleTouchEvent(event))
            return true;

        this.mGestureDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1) {
            this.mScaleDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean onTrackballEvent(final MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            // Trackball motion is scaled by 100, so a relative x of 0.25 scrolls 25 px.
            this.doScroll((int) (event.getX() * 100.0F), (int) (event.getY() * 100.0F));
        }

        return true;
    }

    /**
     * Returns the engine's result code, where 0 means success. Without an engine it returns 0 at
     * once, before tracking or counting. It starts an AsyncTask, so it must be called on the main
     * thread.
     */
    public int open(Activity activity, final String filePath, final String password) {
        String from = activity.getIntent().getStringExtra("FROM");

        if (Constants.DEBUG) {
            Log.d(TAG, "open: " + filePath);
        }

        boolean isOpenSuccess = false;
        if (this.mEngine == null) {
            return 0;
        }

        final int result = mEngine.open(filePath, password, this.mDpiX, this.mDpiY);
        if (result == 0) {
            isOpenSuccess = true;
            // There is one known page until pagination publishes more.
            this.mNumberOfPages = 1;

            this.mPaginateTask = new PaginateTask();
            this.mPaginateTask.execute();
        }

        if (Constants.DEBUG) {
            Log.d(TAG, "open result: " + result);
        }

        // When the intent has no FROM extra, an empty string is passed as the source.
        TrackingCustom.INSTANCE.trackingOpenFile(activity.getBaseContext(), from == null ? "" : from, filePath, isOpenSuccess);
        // count successful opens
        if (isOpenSuccess) {
            CommonSharedPreferences companion = CommonSharedPreferences.Companion.getInstance();
            int numberRateAppFromOpenFile = companion.getNumberRateAppFromOpenFile();
            companion.setNumberRateAppFromOpenFile(numberRateAppFromOpenFile + 1);
        } else {
            // A failed open on HwpViewerActivity turns off that activity's exit ad.
            if (activity instanceof HwpViewerActivity) ((HwpViewerActivity) activity).setShouldShowExitAd(false);
        }
        return result;
    }

    /**
     * Takes over an engine from keepEngine. The page count is read from the engine. No pagination
     * task is started, and mIsFinishPagination keeps its current value.
     */
    public void restoreEngine(LordedorOfficeEngine engine) {
        this.mEngine = engine;
        if (this.mEngine != null) {
            this.mNumberOfPages = this.mEngine.getPaginatedCount();
        }
    }

    /**
     * Fits the first page into width x height and keeps its aspect ratio. For example, a 600 x 800
     * page in a 200 x 200 box gives scales of 0.333 and 0.25. The smaller, 0.25, is used, which
     * gives a 150 x 200 thumbnail on a white background. PNG is lossless, so the quality value of
     * 85 has no effect.
     */
    public boolean saveThumbnail(OutputStream outputStream, int width, int height) {
        if (this.mEngine == null) {
            return false;
        }
        float pageWidth = this.mEngine.getPageWidth(0);
        float pageHeight = this.mEngine.getPageHeight(0);
        float scaleX = width / pageWidth;
        float scaleY = height / pageHeight;
        float scale = Math.min(scaleX, scaleY);
        int thumWidth = (int) (pageWidth * scale);
        int thumHeight = (int) (pageHeight * scale);

        Bitmap mThumbnailBitmap = Bitmap.createBitmap(thumWidth, thumHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(mThumbnailBitmap);
        canvas.drawColor(0xFFFFFFFF);

        this.mEngine.drawPreviewPageBitmap(mThumbnailBitmap, 0, 0, 0, thumWidth, thumHeight);
        boolean result = mThumbnailBitmap.compress(Bitmap.CompressFormat.PNG, 85, outputStream);
        mThumbnailBitmap.recycle();
        return result;
    }

    /**
     * Absolute coordinates are turned into a delta from the engine's position, so the View's own
     * scroll offset stays at 0.
     */
    @Override
    public void scrollTo(final int x, final int y) {
        this.doScroll(x - this.mEngine.getScrollX(), y - this.mEngine.getScrollY());
    }

    /**
     * Before the first layout, this only stores the page and returns 0. PaginateTask applies it
     * once enough pages exist.
     */
    public int setCurrentPage(final int pageNumber) {
        if (mIsSizeUninitialized) {
            mInitialPage = pageNumber;
            return 0;
        }
        final int result = this.mEngine.setCurrentPage(pageNumber);

        this.invalidate();
        return result;
    }

    /**
     * Adds rather than replaces, and the same listener may be added more than once.
     */
    public void setOnPositionChangeListener(final OnPositionChangeListener positionChangeListener) {
        if (this.mPositionChangeListener == null) {
            this.mPositionChangeListener = new Vector<>();
        }

        this.mPositionChangeListener.add(positionChangeListener);
    }

    public void setOnSingleTapListener(final OnSingleTapListener onHcViewerSingleTapListener) {
        this.mOnSingleTapListener = onHcViewerSingleTapListener;
    }

    public void setOption(final int option, final int value) {
        if (this.mEngine != null) {
            this.mEngine.setOption(option, value);
        }
    }

    /**
     * Before the first layout, the position is stored, and onPostExecute applies it if it is
     * greater than 0.
     */
    public void setPosition(final float position) {
        if (mIsSizeUninitialized) {
            mInitialPosition = position;
            return;
        }
        if (this.mEngine != null) {
            this.mEngine.setPosition(position);
            this.invalidate();
        }
    }

    /**
     * Changes the scale with no zoom toast.
     */
    public void setScale(final float scale) {
        this.setScale(scale, false);
    }

    public void setShowPageToast(boolean showPageToast) {
        this.mShowPageToast = showPageToast;
    }

    public void setShowZoomToast(boolean showZoomToast) {
        this.mShowZoomToast = showZoomToast;
    }

    public void setZoomLimit(boolean limit) {
        this.mZoomLimit = limit;
    }

    @SuppressLint("ResourceType")
    public void showToastMessage(String message, int duration, int gravity) {

        int offsetX = 0;
        int actionBarHeight;

        Rect rect = new Rect();

        Activity activity = (Activity) getContext();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int windowWidth = point.x;
        int windowHeight = point.y;
        int temp;
        // For top gravity on a phone, the y offset is the action bar height. On a tablet it is the
        // visible frame's top plus the action bar height, or 0 when the content view does not
        // start at the top.
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            // include actionbar height
            ActionBar actionBar = ((Activity) getContext()).getActionBar();
            if (actionBar != null) {
                actionBarHeight = actionBar.getHeight();
            } else {
                actionBarHeight = 0;
            }

            // status bar height is looked up but not applied
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                getResources().getDimensionPixelSize(resourceId);
            }
            if (FullScreener.isTablet((Activity) getContext())) {
                temp = rect.top + actionBarHeight;
                if (activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop() != 0) {
                    temp = 0;
                }
            } else {
                temp = actionBarHeight;
            }
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            // Exclude navigation bar height
            temp = windowHeight - rect.bottom;
            actionBarHeight = 0;
        } else {
            actionBarHeight = 0;
            temp = 0;
        }

        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            // Left and right gravity keep a 5 dp gap from the matching edge of the visible frame.
            offsetX = rect.left + (int) dipToPixels(getContext(), 5.0F);
        } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            offsetX = windowWidth - rect.right + (int) dipToPixels(getContext(), 5.0F);
        }

        if (DebugLog.isDebugEnabled()) {
            System.err.println("Screen Width : " + windowWidth);
            System.err.println("Screen Height : " + windowHeight);
            System.err.println("Actionbar Height : " + actionBarHeight);
            System.err.println("temp Top, Left     : " + rect.top + "," + rect.left);
            System.err.println("temp bottom, Right : " + rect.bottom + "," + rect.right);
            System.err.println("Offset X : " + offsetX);
            System.err.println("Offset Y : " + temp);
        }

        showToastMessage(message, duration, gravity, offsetX, temp);
    }

    /**
     * Builds the page string through the host activity and passes it on only when the page differs
     * from the last one reported. oldCurrent is updated even if the callback throws.
     */
    public void updatePageToast() {

        int currentPage = getCurrentPage();
        int count = isFinishPagination() ? mEngine.getPaginatedCount() : getNumberOfPages();
        String currentPageString = getContext() instanceof HWPBaseViewerActivity ? ((HWPBaseViewerActivity) getContext()).getCurrentPageString(currentPage, count)
            : ((LordedorOfficeViewerActivity) getContext()).getCurrentPageString(currentPage, count);

        if (oldCurrent != currentPage) {
            try {
                mCallbackPage.getAction().invoke(currentPageString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldCurrent = currentPage;
        }
    }

    public void doZoom(float scaleFactor, final float pivotX, final float pivotY, final boolean showToast) {
        if (this.mEngine != null) {
            this.mIsFlingStopped = false;
            float scale = this.mEngine.getScale();
            // Caps the resulting scale at 5.0. For example, a scale of 4 with a factor of 1.5
            // would give 6, so the factor becomes 1.25. At exactly 5.0 the factor becomes 1, and
            // the method returns with no zoom and no toast.
            if (5.0F < scale * scaleFactor) {
                scaleFactor = 5.0F / scale;
                if (scaleFactor == 1.0F) {
                    return;
                }
            }

            // With mZoomLimit set, 1.0 becomes the floor. For example, 0.8 x 0.9 changes the
            // factor to 1.25.
            if (this.mZoomLimit && 1.0F > scale * scaleFactor) {
                scaleFactor = 1.0F / scale;
                if (scaleFactor == 1.0F) {
                    return;
                }
            }

            this.mEngine.zoom(scaleFactor, (int) pivotX, (int) pivotY);
            float zoomPercent = this.mEngine.getScale();
            if (this.mShowZoomToast && showToast) {
                // Shows the scale after the zoom as a whole percentage, so 1.25 becomes "125%". In
                // right-to-left layouts the sign comes first and the toast sits at the top left.
                String zoomText = String.format("%d", (int) (100.f * zoomPercent)) + "%";
                TypedValue typedValue = new TypedValue();
                (getContext()).getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
                getResources().getDimensionPixelSize(typedValue.resourceId);
                int gravity = Gravity.RIGHT | Gravity.TOP;
                DeviceUtils.dipToPx(getContext(), 10);
                if (mIsRTL) {
                    gravity = Gravity.LEFT | Gravity.TOP;
                    this.showToastMessage("%" + (int) (100.f * zoomPercent), 1000, gravity);
                } else {
                    this.showToastMessage(zoomText, 1000, gravity);
                }


            }
        }
    }

    /**
     * Turns an absolute target into a factor relative to the current scale, with the pivot at the
     * top-left corner. For example, going from 1.5 to 0.75 gives a factor of 0.5. z decides
     * whether the zoom toast is shown.
     */
    public void setScale(float scale, boolean z) {
        if (this.mEngine != null) {
            scale /= this.mEngine.getScale();
            this.doZoom(scale, 0.0F, 0.0F, z);
            this.invalidate();
        }
    }

    public void showToastMessage(String message, int duration, int gravity, int xOffset, int yOffset) {
        // Toasts must be built on the main thread. From any other thread the call is posted
        // through getHandler(), which is null while the view is detached.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            showToast(message, duration, gravity, xOffset, yOffset);
        } else {
            final String msg = message;
            final int dur = duration;
            final int grav = gravity;
            final int xOff = xOffset;
            final int yOff = yOffset;
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    showToast(msg, dur, grav, xOff, yOff);
                }
            });
        }
    }


    /**
     * Returning 0 here and in getTopFadingEdgeStrength turns off the fading-edge shading.
     */
    @Override
    public float getBottomFadingEdgeStrength() {
        return 0.0F;
    }

    @Override
    public float getTopFadingEdgeStrength() {
        return 0.0F;
    }

    /**
     * Turns detected gestures into fling, scroll and zoom calls on the outer view.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mEngine == null) {
                return false;
            }

            final float scale = mEngine.getScale();
            final float pivotX = Math.round(e.getX());
            final float pivotY = Math.round(e.getY());

            // Above a scale of 1, the zoom back to 1 is applied at once, and the animation then
            // runs from the old enlargement down to normal. Below 1 the target is 1, and at
            // exactly 1 the target is 2; in both of those cases the zoom waits for onAnimationEnd.
            // For example, 0.5 gives a factor of 2, and 2.5 gives a factor of 0.4.
            if (scale > 1.0F) {
                final float toScale = 1.0F / scale;
                final Animation animation = new ScaleAnimation(1.0F / toScale, 1.0F, 1.0F / toScale, 1.0F, pivotX, pivotY);
                animation.setDuration(400L);
                startAnimation(animation);
                doZoom(toScale, pivotX, pivotY);
            } else if (scale < 1.0F) {
                final float toScale = 1.0F / scale;
                final Animation animation = new ScaleAnimation(1.0F, toScale, 1.0F, toScale, pivotX, pivotY);
                animation.setDuration(400L);
                startAnimation(animation);
                mDelayedZoomAction = new DelayedZoomAction(toScale, pivotX, pivotY);
            } else {
                final float toScale = 2.0F / scale;
                final Animation animation = new ScaleAnimation(1.0F, toScale, 1.0F, toScale, pivotX, pivotY);
                animation.setDuration(400L);
                startAnimation(animation);
                mDelayedZoomAction = new DelayedZoomAction(toScale, pivotX, pivotY);
            }

            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // A touch-down during a fling stops the fling and records that it was stopped.
            if (mScroller.isFinished()) {
                return false;
            } else {
                mScroller.abortAnimation();
                mIsFlingStopped = true;
                return false;
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (Constants.DEBUG) {
                Log.d(TAG, "onFling");
            }
            doFling(velocityX, velocityY);
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (Constants.DEBUG) {
                Log.d(TAG, "onScroll");
            }
            // A scroll that starts at the screen edge hides the full-screen chrome at once.
            FullScreener fullScreener = fullScreener();
            if (fullScreener.isEdgeTouch(e1)) {
                fullScreener.hideNow(true);
            }
            
            View dialog = getContext() instanceof HWPBaseViewerActivity ? ((HWPBaseViewerActivity) getContext()).mFindEditText
                : ((LordedorOfficeViewerActivity) getContext()).mFindEditText;
            // Clears focus from the find field if the host activity has one.
            if(dialog != null) dialog. clearFocus();
            
            // The detector's distances are positive when the finger moves left or up, which
            // matches the engine's scroll direction, so they are passed on unchanged.
            LordedorOfficeEngineView.this.doScroll(((int) distanceX), (int) (distanceY));
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent e) {
            // The listener runs before the fling flag is reset, so it can still see whether this
            // tap stopped a fling.
            boolean bool = mOnSingleTapListener != null && mOnSingleTapListener.onSingleTab(e);

            mIsFlingStopped = false;

            return bool;
        }
    }

    /**
     * Its parameters are not used. It reads and writes the outer view's fields, and it must be
     * started on the main thread.
     */
    public class PaginateTask extends AsyncTask<Integer, Integer, Integer> {
        private final int ASYNC_PAGINATION_INCREASE = 2;
        private final int PAGINATION_INCREASE = 10;

        @Override
        public Integer doInBackground(Integer... params) {
            // Pages are laid out 2 at a time, or 10 at a time when a saved position greater than 0
            // is waiting, since that position is applied only after pagination ends.
            int step = ASYNC_PAGINATION_INCREASE;
            if (mUseSavedPosition && mInitialPosition > 0) {
                step = PAGINATION_INCREASE;
            }
            int nPage = 0;
            boolean error = false;
            // Each round sleeps 50 ms, then lays out up to nPage pages while holding the task's
            // own lock, which is the lock close waits on. The loop repeats while paginateTo
            // returns true. An exception leaves error at its previous value.
            do {
                try {
                    Thread.sleep(50);
                    synchronized (this) {
                        if (isCancelled()) break;
                        // Once the engine has been handed out or destroyed there is nothing left
                        // to paginate.
                        if (mEngine == null) {
                            cancel(false);
                            break;
                        }

                        nPage += step;
                        error = mEngine.paginateTo(nPage);
                        if (isCancelled()) break;

                        // Sends the current page count and the step size to onProgressUpdate on
                        // the main thread.
                        publishProgress(mEngine.getPaginatedCount(), step);
                    }
                } catch (Exception e) {
                    // do nothing
                }
            } while (error);
            return 0;
        }


        /**
         * Runs on the main thread, and only when the task was not cancelled. Clearing
         * mPaginateTask here means a later close will not try to cancel it.
         */
        @Override
        public void onPostExecute(Integer result) {
            if (mUseSavedPosition && mInitialPosition > 0) {
                if (mPaginationDialog != null && mPaginationDialog.isShowing())
                    mPaginationDialog.dismiss();
                setPosition(mInitialPosition);
                callPositionChangeListener();
            }
            mIsFinishPagination = true;
            mPaginateTask = null;
            // The page indicator gets the final count: one shown during pagination (a layout mid-way
            // reports the count so far) would stay until the page changes.
            oldCurrent = -1;
            updatePageToast();
        }

        @Override
        public void onProgressUpdate(Integer... count) {
            // Updates the page count shown to users as pagination grows it.
            mNumberOfPages = count[0];
            if (mUseSavedPosition) {
                int diff = Math.abs(mNumberOfPages - mInitialPage);
                // Jumps to the saved page only on an update whose count has reached it, and by no
                // more than one step. For example, with a saved page of 7 and a step of 2, the
                // counts 2, 4 and 6 wait, and 8 triggers the jump (diff 1). At 10 the diff is 3,
                // so there is no second jump.
                if (mInitialPage >= 0 && diff <= count[1] && mNumberOfPages >= mInitialPage) {
                    if (mPaginationDialog != null && mPaginationDialog.isShowing())
                        mPaginationDialog.dismiss();
                    setCurrentPage(mInitialPage);
                    callPositionChangeListener();
                }
                // When there is no saved page or position, the dialog is dismissed at the first
                // update.
                if (mInitialPage < 0 && mInitialPosition <= 0) {
                    if (mPaginationDialog != null && mPaginationDialog.isShowing())
                        mPaginationDialog.dismiss();
                }
            }
        }
    }

    /**
     * Each onScale zooms by the factor since the previous event, around the pinch focus.
     * onScaleEnd clears the flag and zooms once more by the detector's current factor.
     */
    public class ScaleDetectorListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mIsOnScale = true;
            LordedorOfficeEngineView.this.doZoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            LordedorOfficeEngineView.this.invalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mIsOnScale = true;
            if (Constants.DEBUG) {
                Log.d(TAG, "onScaleBegin");
            }
            return true;
        }


        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            mIsOnScale = false;
            if (Constants.DEBUG) {
                Log.d(TAG, "onScaleEnd");
            }
            LordedorOfficeEngineView.this.doZoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            LordedorOfficeEngineView.this.invalidate();
        }
    }

    /**
     * Holds the factor and pivot captured at the double tap until onAnimationEnd runs doAction.
     */
    public class DelayedZoomAction {
        float mFactor;
        float mPivotX;
        float mPivotY;

        public DelayedZoomAction(float factor, float pivotX, float pivotY) {
            this.mFactor = factor;
            this.mPivotX = pivotX;
            this.mPivotY = pivotY;
        }

        public void doAction() {
            LordedorOfficeEngineView.this.doZoom(this.mFactor, this.mPivotX, this.mPivotY);
            LordedorOfficeEngineView.this.invalidate();
        }
    }

    /**
     * The returned value becomes the result of onSingleTapConfirmed.
     */
    public interface OnSingleTapListener {
        boolean onSingleTab(MotionEvent ev);
    }

    /**
     * Called after every doScroll, Home and End key, and page or position jump made by pagination.
     */
    public interface OnPositionChangeListener {
        void onPositionChanged(LordedorOfficeEngineView view);
    }
}
