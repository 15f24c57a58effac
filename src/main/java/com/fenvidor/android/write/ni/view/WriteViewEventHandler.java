/*
 * Turns touch, mouse, wheel, stylus hover and pinch gestures on the write view into calls on a
 * WriteInterface for one document, and answers the document's layout, filter, find and page
 * callbacks by updating the activity UI on its UI thread. A byte state field tracks the gesture in
 * progress, and onDrawingCached, onUp, onTouchEvent and onFlingEnded read it to decide on repaints
 * and scrollbar fades. onDown records pressedX and pressedY and resets the selection state that
 * later onScroll, onFling, tap and long-press calls build on. Flings go to a SmoothScroller that
 * reports back through onFlingEnded, while dragging a selection handler near the visible edge
 * triggers scrollByEdge and a self-reposting autoScroll loop guarded by a generation counter.
 * Background work is paused on down and while a fling runs, and resumed on up, cancel and fling
 * end.
 */
package com.fenvidor.android.write.ni.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.tf.common.util.UnitConverter;
import com.tf.ni.Bounds;
import com.tf.ni.HyperlinkInfo;
import com.tf.ni.Position;
import com.tf.ni.Range;
import com.fenvidor.android.common.util.ConnectionPromptUtils;
import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.util.samsung.SamsungUtils;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.view.ScaleGestureListener;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.WriteDocument;
import com.fenvidor.android.write.ni.WriteEventHandler;
import com.fenvidor.android.write.ni.WriteEventHandler.SelectionState;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.ui.IWriteContextMenuHandler;
import com.fenvidor.android.write.ni.ui.IWriteStatusManager;
import com.fenvidor.android.write.ni.ui.IWriteUIManager;
import com.fenvidor.android.write.ni.ui.WriteContextMenuHandler;
import com.fenvidor.android.write.ni.util.WriteUtils;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;
import com.fenvidor.android.write.ni.widget.ViewerShapeSelectionHandler;

import java.util.ArrayList;
import java.util.List;

public class WriteViewEventHandler
        implements
        GestureDetector.OnDoubleTapListener,
        ScaleGestureListener,
        WriteEventHandler,
        WriteScrollView.FastScrollListener {
    
    protected WriteInterface writeInterface;
    protected WriteDocument document;
    protected IWriteStatusManager mWriteStatusManager;
    protected IWriteUIManager mWriteUIManager;
    protected ViewerShapeSelectionHandler mShapeSelectionHandler;
    
    /** Cleared while a fling is running. */
    protected boolean idle;
    
    /**
     * Which part of the selection the current gesture works on; onDown resets it to NONE, and
     * hitSelectionHandlerWhenOnDown, startTextSelection, moveTextSelection and onScroll change it.
     */
    protected WriteEventHandler.SelectionState mSelectionState = WriteEventHandler.SelectionState.NONE;
    /**
     * Vertical distance from the touch to the middle of the grabbed handler's bounds, subtracted
     * from later touch Y values when the handler is moved.
     */
    protected float mAdvancedSelectionOffset;
    /**
     * Zero after onDown and raised to 1 by the first scroll or by startTextSelection; passed
     * unchanged to the interface's selection calls.
     */
    protected int mSelectionEvent;
    /**
     * When true, updateSelection returns false without touching the selection; onDown clears it.
     */
    protected boolean mSelectionConfirmed;
    protected boolean mSelectionHandlerOnMove;
    
    /**
     * A copy made with MotionEvent.obtain, because the framework may recycle the original;
     * onScroll starts a mouse drag selection from its coordinates.
     */
    protected MotionEvent mDownEvent;
    protected boolean mMouseLeftPressed;
    protected boolean mMouseRightPressed;
    
    /**
     * Notified in insertion order on each onPageChanged; addPageChangeListener keeps out
     * duplicates.
     */
    private List<IPageChangedListener> pageChangeListenerList;
    private WriteContextMenuHandler mContextMenuHandler;
    
    /**
     * Pinch focus in view pixels plus the document point under it in unzoomed twips, captured by
     * onScaleBegin so onScale can keep that point under the fingers.
     */
    private float pivotX;
    private float pivotY;
    private float absTwipX;
    private float absTwipY;
    
    /**
     * Reused Position: onScaleBegin reads the current scroll position into it and onScale writes
     * each new target into it for moveTo.
     */
    private Position zoomPos;
    
    /**
     * One past the current page while a layout runs, or -1 when no marker is pending;
     * onLayoutEnded always leaves it at -1.
     */
    private int layoutStartPage;
    
    /**
     * Span and zoom at pinch start plus the last applied zoom; onScale scales startZoomFactor by
     * the current span over distanceOnPinch.
     */
    private float distanceOnPinch;
    private float startZoomFactor;
    private float prevZoomFactor;
    
    protected WriteView view;
    protected Rect mBounds;
    private Dialog progressDialog;
    /**
     * Set by the first onLayoutEnded, which returns early on that call.
     */
    private boolean mDocOpened;
    /** For smooth fling */
    protected WriteViewEventHandler$SmoothScroller scroller;
    /**
     * Pixel tolerance from 30dp, set in init, that widens the hit boxes around the selection
     * handlers.
     */
    protected int mTouchSlop;
    protected int mSelectionTouchSlop;
    
    /**
     * Latest down or wheel position; SmoothScroller starts flings here and the tap handlers select
     * this point.
     */
    protected float pressedX;
    protected float pressedY;
    /** Touch state: 0 idle, 1 scrolling, 2 flinging, 3 touched while flinging, 4 scaling. */
    protected byte state;
    /**
     * State saved by onScaleBegin and restored by onScaleEnd; onUp and onFlingEnded reset it to 0.
     */
    protected byte prevState;
    protected int totalPage;
    /**
     * Time a touch fling began, used by onDrawingCached to estimate how much of the scroller's
     * duration remains.
     */
    private long scrollStartTime;
    /**
     * True while a selection is dragged out directly, as startTextSelection does, rather than by a
     * grabbed handler; SmoothScroller keeps extending the selection during a fling in this mode.
     */
    protected boolean mIsDirectTextSelection = false;
    protected float mScrollEndX;
    protected float mScrollEndY;
    AbstractWriteActivity activity;
    /**
     * Latest mouse down or drag event copy, replayed by SmoothScroller through moveTextSelection
     * while the view flings.
     */
    MotionEvent mTempMouseEvent;
    /**
     * Keeps the autoScroll loop alive; cleared before each handler move in onScroll and on every
     * onUp.
     */
    private boolean mIsAutoScroll = false;
    /**
     * Raised each time auto scroll is prepared; only the loop started with the current value keeps
     * running.
     */
    private int mAutoScrollGeneration = 0;
    private static final String TAG = "WriteViewEventHandler";
    private static final boolean DEBUG = false;
    
    /**
     * Constructor.
     * 
     * @param activity
     *            the activity
     * @param viewer
     *            the write view
     */
    public WriteViewEventHandler(WriteInterface writeInterface, WriteDocument document, AbstractWriteActivity activity, IWriteView viewer) {
        this.writeInterface = writeInterface;
        this.document = document;
        // The cast requires the passed IWriteView to be a WriteView.
        view = (WriteView) viewer;
        this.activity = activity;
        mWriteUIManager = this.activity.getWriteUIManager();
        
        mWriteStatusManager = this.activity.getWriteStatusManager();
        mContextMenuHandler = (WriteContextMenuHandler) mWriteUIManager.getContextMenuHandler();
        mShapeSelectionHandler = view.getShapeSelectionHandler();
        // Must follow the view assignment, since init builds the SmoothScroller on that view.
        init(activity);
    }
    
    /**
     * Moves the selection handler and scrolls repeatedly while auto scrolling is on.
     * 
     * @param e
     * @param dy
     */
    private void autoScroll(final MotionEvent e, final float dy) {
        // Captures the generation at entry; any later prepareAutoScroll raises the counter, so
        // this chain's next step sees a mismatch and stops, leaving only the newest loop.
        final int generation = mAutoScrollGeneration;
        int offset = this.activity.getDocId();
        // Moves the handler first, with Y corrected by the grab offset, then scrolls the document
        // vertically by dy.
        writeInterface.moveSelectionHandler(offset, e.getX(), e.getY() - mAdvancedSelectionOffset, mSelectionEvent, mSelectionState == WriteEventHandler.SelectionState.ON_LEFT);
        writeInterface.moveBy(activity, 0.0f, dy);
        view.postInvalidate();
        
        // Repeats every 100 ms on the activity handler with the same e and dy, so the handler
        // keeps following the last drag point while the document scrolls under it.
        activity.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsAutoScroll && generation == mAutoScrollGeneration)
                    autoScroll(e, dy);
            }
        }, 100);
    }
    
    /**
     * Makes the native view visible the first time it is called.
     */
    private void checkNativeView() {
        // The ready flag is set before posting, so later layout callbacks do not queue a second
        // reveal; the view is shown and onOpenCompleted runs on the UI thread unless the activity
        // is finishing or destroyed.
        if (activity.isReadyNativeView() == false) {
            activity.setReadyNativeView(true);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && activity.isFinishing() == false && activity.getDestroyChecker().isActivityDestroyed() == false) {
                        view.setVisibility(View.VISIBLE);
                        onOpenCompleted();
                    }
                }
            });
        }
    }
    
    /**
     * Initialize the handler.
     * 
     * @param activity
     *            The activity.
     */
    private void init(Activity activity) {
        // Converts 55dp and 30dp to pixels for the screen density, e.g. at density 2.0 these
        // become 110 and 60.
        mSelectionTouchSlop = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, activity.getResources().getDisplayMetrics()));
        mTouchSlop = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity.getResources().getDisplayMetrics()));
        zoomPos = new Position();
        scroller = new WriteViewEventHandler$SmoothScroller(this, view);
        pageChangeListenerList = new ArrayList<IPageChangedListener>();
        mBounds = new Rect();
        // Stylus hover scrolling: isMoreScroll turns each nonzero axis into a unit step of
        // opposite sign, e.g. x 12.5 becomes -1 and y -3 becomes 1, and returns moveBy's result;
        // onFling enters the fling state and restarts the smooth scroller.
        mSPenHoverFlingListener = new SamsungUtils.SPenHoverFlingListener() {
            @Override
            public boolean isMoreScroll(float x, float y) {
                if (x > 0) {
                    x = -1.0f;
                } else if (x < 0) {
                    x = 1.0f;
                }
                
                if (y > 0) {
                    y = -1.0f;
                } else if (y < 0) {
                    y = 1.0f;
                }
                
                // With no document or interface it reports true without moving.
                if(WriteViewEventHandler.this.document == null || writeInterface == null)
                    return true;
                else
                    return writeInterface.moveBy(WriteViewEventHandler.this.document, x, y);
            }
            
            @Override
            public void onFling(float velocityX, float velocityY) {
                state = 2;
                scroller.stop();
                scroller.fling((int) velocityX, (int) velocityY);
            }
            
        };
    }
    
    
    
    /**
     * Move the selection range.
     * 
     * @param event
     */
    final void moveTextSelection(MotionEvent event) {
        // Extends the selection to the event point, and the result picks the active end: a caret
        // gives ON_CENTER, else 2 gives ON_RIGHT and 1 gives ON_LEFT, while any other value keeps
        // the previous state.
        int offset = this.activity.getDocId();
        int type = writeInterface.moveSelection(offset, event.getX(), event.getY(), mSelectionEvent);
        if (writeInterface.hasCaret(offset)) {
            mSelectionState = WriteEventHandler.SelectionState.ON_CENTER;
        } else if (type == 2) {
            mSelectionState = WriteEventHandler.SelectionState.ON_RIGHT;
        } else if (type == 1) {
            mSelectionState = WriteEventHandler.SelectionState.ON_LEFT;
        }
        view.postInvalidate();
    }
    
    private void prepareAutoScroll(MotionEvent e) {
        // Raising the generation first ends any loop already running, even when no edge band is
        // hit.
        mAutoScrollGeneration++;
        float sy = e.getY();
        // The trigger band is twice the scroll edge size, e.g. a 20px edge makes any Y within 40px
        // of the top or bottom start a loop.
        int threshold = activity.getResources().getDimensionPixelSize(R.dimen.write_scroll_edge) * 2;
        int scrollDelta = (activity.getResources().getDimensionPixelSize(R.dimen.write_scroll_delta));
        
        WriteUtils.getVisibleBounds(view, mBounds);
        // Moves the rect's origin to 0,0 while keeping its size, so top is 0 and bottom is the
        // visible height.
        mBounds.offset(-mBounds.left, -mBounds.top);
        
        if (sy - mBounds.top <= threshold) {
            // Scroll by Top threshold
            mIsAutoScroll = true;
            autoScroll(e, -scrollDelta);
        } else if (mBounds.bottom - sy <= threshold) {
            // Scroll by Bottom threshold
            mIsAutoScroll = true;
            autoScroll(e, scrollDelta);
        } else {
            mIsAutoScroll = false;
        }
    }
    
    /**
     * Start the text selection.
     * 
     * @param event
     *            the mouse motion event
     */
    private void startTextSelection(MotionEvent event) {
        int docType = this.activity.getDocType();
        int offset = this.activity.getDocId();
        
        // Selects the event point before extending to that same point, which gives an anchor for
        // later moveTextSelection calls.
        writeInterface.informPosition(docType, offset, event.getX(), event.getY(), false, false, false);
        writeInterface.selectPosition(docType, offset);
        writeInterface.moveSelection(offset, event.getX(), event.getY(), mSelectionEvent);
        
        // Set after the first moveSelection call, which therefore still receives the value left by
        // onDown.
        mSelectionEvent = 1;
        mSelectionState = WriteEventHandler.SelectionState.ON_CENTER;
        mSelectionHandlerOnMove = true;
        mIsDirectTextSelection = true;
        
        view.postInvalidate();
    }
    
    /**
     * Shows the context menu for the current selection state only when a handler and an event both
     * exist; the status refresh runs every time.
     */
    private void updateUI(MotionEvent event) {
        IWriteContextMenuHandler handler = mWriteUIManager.getContextMenuHandler();
        if (handler != null && event != null) {
            handler.showContextMenu(event, mSelectionState);
        }
        mWriteStatusManager.updateUIStatus(-3, false);
    }
    
    public void addPageChangeListener(IPageChangedListener l) {
        // indexOf compares with equals, so an equal listener is not added twice.
        if (pageChangeListenerList.indexOf(l) == -1) {
            pageChangeListenerList.add(l);
        }
    }
    
    public boolean hitSelectionArea(MotionEvent event) {
        // Only for selection type 6: the current range is saved, then screenToModel overwrites the
        // same Range with the hit position, which counts only inside the saved bounds, e.g. saved
        // 10..20 and a hit at 12..12 return true.
        if (writeInterface.getSelectionType(this.activity.getDocId()) == 6) {
            int offset = this.activity.getDocId();
            
            Range range = new Range();
            writeInterface.getRange(offset, range);
            
            int spos = range.mStart;
            int epos = range.mEnd;
            
            if (writeInterface.screenToModel(offset, event.getX(), event.getY(), range) && (spos <= range.mStart) && (epos >= range.mEnd)) {
                return true;
            }
        }
        
        return false;
    }
    
    public boolean hitSelectionHandlerWhenOnDown(MotionEvent event) {
        // Requires type 6 and an existing selection; otherwise nothing is hit and the state set by
        // onDown stays.
        if (this.writeInterface.getSelectionType(this.activity.getDocId()) == 6 && this.writeInterface.hasSelection(this.activity.getDocId())) {
            WriteInterface interface1 = this.writeInterface;
            int docId = document.getDocId();
            
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            
            int handlerWidth = view.getSelectionHandler().getWidth();
            int handlerHeight = view.getSelectionHandler().getHeight();
            
            Bounds bounds = new Bounds();
            
            // left selection handler
            interface1.modelToScreen(docId, true, bounds);
            
            // Left box sits a handle width left of the start bound and begins at its bottom,
            // padded by the slop, e.g. left 200, bottom 300, handle 40x50, slop 60 give x 130..230
            // and y 270..350.
            int left = bounds.getLeft() - handlerWidth - mTouchSlop / 2;
            int top = bounds.getBottom() - mTouchSlop / 2;
            int right = left + handlerWidth + mTouchSlop;
            int bottom = top + handlerHeight + mTouchSlop / 2;
            
            if (left <= touchX && touchX <= right && top <= touchY && touchY <= bottom) {
                mSelectionState = WriteEventHandler.SelectionState.ON_LEFT;
                // Offset from the touch to the vertical middle of the bound, kept for later
                // handler moves.
                mAdvancedSelectionOffset = event.getY() - (bounds.getBottom() - bounds.getHeight() / 2);
                mIsDirectTextSelection = false;
                return true;
            }
            
            // right selection handler
            interface1.modelToScreen(docId, false, bounds);
            
            // Same size and padding as the left box, but it begins half a slop before the end
            // bound's left edge rather than a full handle width before it.
            left = bounds.getLeft() - mTouchSlop / 2;
            top = bounds.getBottom() - mTouchSlop / 2;
            right = left + handlerWidth + mTouchSlop;
            bottom = top + handlerHeight + mTouchSlop / 2;
            
            if (left <= touchX && touchX <= right && top <= touchY && touchY <= bottom) {
                mSelectionState = WriteEventHandler.SelectionState.ON_RIGHT;
                mAdvancedSelectionOffset = event.getY() - (bounds.getBottom() - bounds.getHeight() / 2);
                mIsDirectTextSelection = false;
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean isIdle() {
        // False while a SmoothScroller fling runs; onFlingEnded and ACTION_CANCEL set it back to
        // true.
        return idle;
    }
    
    
    @Override
    public void onActionModeChanged(int beforeMode, int afterMode) {
    }
    
    
    @Override
    public void onChartCloned(int offset, int errCode) {
        
    }
    
    
    @Override
    public void onChartInserted(int offset, int errCode) {
        
    }
    
    
    @Override
    public void onDestroy() {
        
    }
    
    
    @Override
    public void onDocumentModified() {
        
    }
    
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }
    
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        boolean consumed = true;
        
        // On the second tap's up a shape selection ends like a normal up; otherwise the pressed
        // point is selected as a first draw with grid update and the menu shown if that worked;
        // moves return false and other actions true.
        switch (e.getAction()) {
            case android.view.MotionEvent.ACTION_UP:
                if (mSelectionState == WriteEventHandler.SelectionState.ON_SHAPE) {
                    consumed = onUp(e);
                } else {
                    if (updateSelection(pressedX, pressedY, true, true)) {
                        updateUI(e);
                    }
                }
                updateShapeSelection();
                break;
            case android.view.MotionEvent.ACTION_MOVE:
                consumed = false;
                break;
        }
        return consumed;
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        // Each gesture starts from a clean selection and mouse-button state.
        mSelectionEvent = 0;
        mSelectionState = WriteEventHandler.SelectionState.NONE;
        mSelectionConfirmed = false;
        mMouseLeftPressed = false;
        mMouseRightPressed = false;
        mDownEvent = MotionEvent.obtain(e);
        
        // A touch during a fling stops it and changes state 2 to 3; onUp and onFlingEnded leave 3
        // in place, and a cancel returns it to 0.
        if (!scroller.isFinished()) scroller.stop();
        writeInterface.pauseBackgroundJob(document);
        if (state == 2) {
            state = 3;
        }
        
        // Coordinates are truncated to whole pixels before being stored.
        int x = (int) e.getX();
        int y = (int) e.getY();
        pressedX = x;
        pressedY = y;
        
        scroller.stop();
        
        // A right click returns before the handler hit test; a left press keeps an event copy for
        // direct selection.
        if (WriteUtils.checkMouseRightButton(e)) {
            mMouseRightPressed = true;
            return true;
        } else if (WriteUtils.checkMouseLeftButton(e)) {
            mMouseLeftPressed = true;
            mTempMouseEvent = MotionEvent.obtain(e);
        }
        hitSelectionHandlerWhenOnDown(e);
        return true;
    }
    
    @Override
    public void onDrawingCached() {
        // Outside flings every cached draw repaints; during a fling only the last 300 ms of the
        // scroller's duration do, e.g. duration 1000 with 800 elapsed leaves 200 and repaints,
        // while 500 elapsed leaves 500 and does not.
        if (state != 2 && state != 3) {
            view.postInvalidate();
        } else {
            long remainTime = scroller.getDuration() - (System.currentTimeMillis() - scrollStartTime);
            if (remainTime > 0 && remainTime < 300) {
                view.postInvalidate();
            }
        }
    }
    
    @Override
    public void onFastScroll() {
        view.invalidate();
    }
    
    @Override
    public void onFastScrollEnded() {
        view.invalidate();
    }
    
    @Override
    public void onFastScrollStarted() {
        // Stops any running fling before redrawing.
        view.stopScroll();
        view.invalidate();
    }
    
    @Override
    public void onFilterEnded(int filterType) {
        // Type 0 resets the mode and relays out on the UI thread; type 1 dismisses the saving
        // dialog 100 ms later through the view's queue.
        if (filterType == 0) {
            writeInterface.setMode(document.getDocType(), document.getDocId(), 0);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && activity.isFinishing() == false && activity.getDestroyChecker().isActivityDestroyed() == false) {
                        writeInterface.layout(document, true, 0);
                        activity.onPostFilterEnded();
                        view.invalidate();
                    }
                }
            });
        } else if (filterType == 1) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && activity.isFinishing() == false && activity.getDestroyChecker().isActivityDestroyed() == false) {
                        // Clearing the field lets a later type 1 start create a new dialog.
                        if (progressDialog != null) {
                            progressDialog.cancel();
                            progressDialog.hide();
                            progressDialog = null;
                        }
                    }
                }
            }, 100);
        }
    }
    
    @Override
    public void onFilterStarted(int filterType, int resId) {
        if (filterType == 0) {
            // Clearing the ready flag and hiding the view makes the next layout callback reveal it
            // again through checkNativeView.
            activity.setReadyNativeView(false);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.setDocOpened(false);
                    view.setVisibility(View.INVISIBLE);
                    activity.onPostFilterStarted();
                }
            });
        } else if (filterType == 1) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && activity.isFinishing() == false && activity.getDestroyChecker().isActivityDestroyed() == false) {
                        // The shown name is the target path unless the intent overrides it: the
                        // save-as name when saving to a board, else the display name for a board
                        // file.
                        String docName = activity.getTargetPath();
                        
                        if (activity.getIntent().getBooleanExtra("is_save_to_board", false)) {
                            docName = activity.getIntent().getStringExtra("saveas_new_name");
                        } else if (activity.getDocumentSessionManager().isBoardFile()) {
                            docName = activity.getIntent().getStringExtra("file_display_name");
                        }
                        
                        progressDialog = ProgressDialog.show(WriteViewEventHandler.this.activity, "", activity.getResources().getString(R.string.msg_saving, docName), true);
                    }
                }
            });
        }
    }
    
    @Override
    public void onFiltering(int filterType, int info) {
        
    }
    
    @Override
    public void onFindFinished(final int order, final int total) {
        // Find results are forwarded to the find context and the view repainted on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWriteActionManager().getFindContext().onFinished(order, total);
                activity.getWriteView().postInvalidate();
            }
        });
        
    }
    
    @Override
    public void onFindStarted(final int error) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWriteActionManager().getFindContext().onStarted();
            }
        });
        
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Ignored while pinching or while a handler, caret, table, shape or crop is being dragged;
        // those return false.
        if (state != 4) {
            switch (mSelectionState) {
                case ON_LEFT:
                case ON_RIGHT:
                case ON_CARET:
                case ON_TABLE:
                case ON_SHAPE:
                case ON_CROP:
                    return false;
                default:
            }
            
            state = 2;
            // Flings below the platform minimum speed, measured as sqrt(vx² + vy²), stop the
            // scroller and return false, e.g. velocities 300 and 400 give 500.
            int minX = ViewConfiguration.get(view.getContext()).getScaledMinimumFlingVelocity();
            scroller.stop();
            if (minX > (int) Math.hypot(velocityX, velocityY)) {
                return false;
            }
            mShapeSelectionHandler.setVisibleShapeSelection(false);
            requestScrollbarFadeIn();
            requestFastScroller(velocityX, velocityY);
            // Recorded for the remaining-time check in onDrawingCached.
            scrollStartTime = System.currentTimeMillis();
            // Adding 0.5 before the cast rounds positive velocities to nearest, e.g. 1200.6
            // becomes 1201, while -1200.6 becomes -1200.1 and truncates to -1200.
            scroller.fling((int) (velocityX + 0.5f), (int) (velocityY + 0.5f));
            view.setContentDrawMode(2);
            return true;
        }
        return false;
    }
    
    public void onFlingEnded() {
        // Reached from SmoothScroller when the fling stops; idle and background work are always
        // restored, but state reset and the context menu happen only for an uninterrupted fling in
        // state 2.
        requestScrollbarFadeOut(200);
        idle = true;
        writeInterface.resumeBackgroundJob(document);
        if (state == 2) {
            if (writeInterface.hasSelection(document.getDocId()) && mWriteUIManager.getContextMenuHandler() != null) {
                mWriteUIManager.getContextMenuHandler().showContextMenu(null, mSelectionState);
            }
            view.postInvalidate();
            state = 0;
            prevState = 0;
        }
        updateShapeSelection();
        // Draw mode 4 is kept; any other mode goes back to 1.
        if (view.getContentDrawMode() != 4) {
            view.setContentDrawMode(1);
        }
    }
    
    private SamsungUtils.SPenHoverFlingListener mSPenHoverFlingListener;
    
    @Override
    public boolean onGenericMotionEvent(MotionEvent e) {
        mShapeSelectionHandler.setVisibleShapeSelection(false);
        boolean isFreeDrawMode = activity.getWriteView().isFreedrawMode();
        int selectionType = writeInterface.getSelectionType(this.activity.getDocId());
        
        // Hover scrolling runs only with selection type 0, type 6 or free-draw mode; otherwise
        // hover enter only clears the hover icon.
        if ((selectionType == 0 || selectionType == 6 || isFreeDrawMode)) {
            WriteUtils.getVisibleBounds(view, mBounds);
            mBounds.offset(-mBounds.left, -mBounds.top);
            // With the action bar showing outside full screen, the hover area starts below the
            // bar.
            if (((AbstractWriteActivity) activity).getActionBar().isShowing()
                    && !((AbstractWriteActivity) activity).fullScreener.isFullScreen()) {
                mBounds.top = ((AbstractWriteActivity) activity).getActionBar().getHeight();
            }
            switch (e.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    ActionFrameWorkActivity.removeAutoHideFullScreenForHover(activity);
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    ActionFrameWorkActivity.addAutoHideFullScreenForHover(activity);
                    break;
            }
            SamsungUtils.handleSPenHoverScrollEvent(activity, view, e, mSPenHoverFlingListener, mBounds);
        } else if (e.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            SamsungUtils.setHoverIcon(view, null);
        }
        // Always false, so the event stays available to other handlers.
        return false;
    }
    
    @Override
    public void onHyperlinkRemoved() {
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
    
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return false;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
    
    @Override
    public void onLayoutEnded(int whatPage, int mode) {
        // The first layout callback reveals the view.
        checkNativeView();
        // In mode 1 whatPage is stored as the total page count on both this handler and the
        // document.
        if (mode == 1) {
            this.totalPage = whatPage;
            this.document.setTotalPageCount(whatPage);
        }
        if (activity.isDocOpened() == false) {
            activity.setDocOpened(true);
        }
        
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity.isFinishing() == false && activity.getDestroyChecker().isActivityDestroyed() == false) {
                    activity.getWriteUIManager().showPageToastMessage(totalPage, writeInterface.getCurrentPage(document.getDocId()));
                    updateUI(null);
                }
            }
        });
        // The first call only marks the document open; every path ends with layoutStartPage at -1.
        if (!mDocOpened) {
            layoutStartPage = -1;
            mDocOpened = true;
            return;
        }
        if (mode == 1) {
            layoutStartPage = -1;
        }
        if (layoutStartPage != -1) {
            layoutStartPage = -1;
        }
    }
    
    @Override
    public void onLayoutStarted(int whatPage) {
        // Stores one past the current page as the marker that onLayouting compares against.
        layoutStartPage = writeInterface.getCurrentPage(document.getDocId()) + 1;
    }
    
    @Override
    public void onLayouting(final int value, boolean finished) {
        checkNativeView();
        // Once the current page passes the marker by more than one, e.g. marker 3 and page 5, the
        // marker is cleared and a repaint posted; with the marker at -1, any page above 0 repaints
        // on every call.
        if (layoutStartPage + 1 < writeInterface.getCurrentPage(document.getDocId())) {
            layoutStartPage = -1;
            view.postInvalidate();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity.isFinishing() == false && activity.getDestroyChecker().isActivityDestroyed() == false) {
                    activity.getWriteUIManager().showPageToastMessage(value, writeInterface.getCurrentPage(document.getDocId()));
                }
            }
        });
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
        // Performs the view's long click first, then stops if there is no context menu handler.
        view.performLongClick();
        
        IWriteContextMenuHandler handler = mWriteUIManager.getContextMenuHandler();
        if (handler == null) return;
        
        // With no menu showing, the pressed point is selected and the hyperlink type decides: 0
        // opens the context menu at the press, 1 goes through showWlanPrompt, whose runnable marks
        // the link visited and starts an ACTION_VIEW intent; other types do nothing.
        if (handler.isShowingCurrentContextMenu() == false) {
            updateSelection(pressedX, pressedY, false, false);
            final HyperlinkInfo hyperlinkInfo = writeInterface.getHyperlinkInfo(document.getDocType(), document.getDocId(), false);
            
            switch (hyperlinkInfo.type) {
                case 0: {
                    handler.showContextMenu(4, activity.getWriteView(), 2, (int) e.getX(), (int) e.getY());
                    break;
                }
                case 1: {
                    ConnectionPromptUtils.showWlanPrompt(activity, new Runnable() {
                        @Override
                        public void run() {
                            writeInterface.visitHyperlink(document.getDocType(), document.getDocId());
                            
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            String link = WriteUtils.convertToURLString(hyperlinkInfo.data);
                            intent.setData(Uri.parse(link));
                            
                            IntentUtils.startActivitySafely(activity, intent);
                        }
                    });
                    break;
                }
            }
        }
    }
    
    @Override
    public boolean onMouseEvent(MotionEvent event) {
        // mouse events arrive with custom action codes
        switch (event.getAction()) {
            case 2147483646:
            case Integer.MAX_VALUE:
                return onMouseRightEvent(event);
            case 2147483645:
                return onMouseWheelEvent(event);
        }
        return false;
    }
    
    public boolean onMouseRightEvent(MotionEvent event) {
        if (view.isEnabled() == false) {
            return false;
        }
        // Only the Integer.MAX_VALUE action opens the menu; the other right-button code returns
        // false.
        if (event.getAction() == Integer.MAX_VALUE) {
            final int offset = activity.getDocId();
            final HyperlinkInfo hyperlinkInfo = activity.getWriteInterface().getHyperlinkInfo(activity.getDocType(), offset, false);
            
            // Hyperlink menu items are excluded only when the point has a hyperlink that is not
            // single.
            if (hyperlinkInfo.type == 0 || hyperlinkInfo.isSingle()) {
                mContextMenuHandler.setExceptHyperlinkMenuItem(false);
            } else {
                mContextMenuHandler.setExceptHyperlinkMenuItem(true);
            }
            mContextMenuHandler.showContextMenuOnTextSelection(event, WriteEventHandler.SelectionState.ON_RIGHT);
            
            return true;
        }
        return false;
    }
    
    public boolean onMouseWheelEvent(MotionEvent event) {
        mShapeSelectionHandler.setVisibleShapeSelection(false);
        final boolean isPointerSource = (event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0;
        if (isPointerSource) {
            // Ctrl+wheel changes zoom by a fixed 0.1 per event around the view center, e.g. 1.0
            // becomes 0.9 for a negative axis and 1.1 for zero or positive.
            if (WriteUtils.ctrlPressed(event)) {
                float zoom = writeInterface.getZoom(document);
                float axis = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                final double defaultZoom = 0.1;
                float newZoom = axis < 0 ? (float) (zoom - defaultZoom) : (float) (zoom + defaultZoom);
                WriteUtils.changeZoomOnCenter(activity, newZoom);
            } else {
                ((AbstractWriteActivity) activity).getWindowManager().getDefaultDisplay().getRectSize(mBounds);
                
                pressedX = event.getX();
                pressedY = event.getY();
                state = 2;
                
                mContextMenuHandler.dismissContextMenu();
                final float axis = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                final boolean holdingShift = WriteUtils.shiftPressed(event);
                // E.g. a 1080x1920 display with a negative axis gives velocity (0, -960), or
                // (-540, 0) with shift.
                if (axis < 0) {
                    if (holdingShift) {
                        scroller.fling(-mBounds.width() / 2, 0);
                    } else {
                        scroller.fling(0, -mBounds.height() / 2);
                    }
                } else {
                    if (holdingShift) {
                        scroller.fling(mBounds.width() / 2, 0);
                    } else {
                        scroller.fling(0, mBounds.height() / 2);
                    }
                }
            }
            return true;
        }
        return false;
    }
    
    public void onOpenCompleted() {
    }
    
    @Override
    public void onPageChanged(final int value) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity.isFinishing() == false && activity.getDestroyChecker().isActivityDestroyed() == false) {
                    activity.getWriteUIManager().showPageToastMessage(writeInterface.getTotalPageCount(document.getDocId()), value);
                }
            }
        });
        // Listeners run on the callback's own thread, while the toast is posted to the UI thread.
        for (IPageChangedListener l : pageChangeListenerList)
            l.onPageChanged(value);
    }
    
    @Override
    public void onPasted() {
        
    }
    
    @Override
    public void onPaused() {
        
    }
    
    @Override
    public void onPositionSelected() {
        view.invalidate();
    }
    
    @Override
    public void onReplaceFinished(int success, int count) {
        
    }
    
    @Override
    public void onReplaceStarted() {
        
    }
    
    @Override
    public void onResumed() {
        view.invalidate();
    }
    
    @Override
    public boolean onScale(ScaleGestureDetector d) {
        mShapeSelectionHandler.setVisibleShapeSelection(false);
        float currFactor, distance = d.getCurrentSpan();
        // Zoom follows the span ratio, e.g. start zoom 1.0 and a span growing from 200 to 300 give
        // 1.5; a zero starting span with zero current span yields NaN and is ignored.
        float factor = (distance / distanceOnPinch) * startZoomFactor;
        
        if (Float.isNaN(factor)) {
            return false;
        }
        
        // Clamped to the range 0.1 to 4.0.
        if (factor < 0.1f) {
            factor = 0.1f;
        } else if (factor > 4.0f) {
            factor = 4.0f;
        }
        
        // skip changes too small to matter
        if (Math.abs(factor - prevZoomFactor) < 0.0000001d) {
            return true;
        } else {
            currFactor = factor;
        }
        writeInterface.changeZoom(document, currFactor);
        
        // The zoom read back from the interface, not the requested one, is used for positioning
        // and stored as prevZoomFactor.
        currFactor = writeInterface.getZoom(document);
        // Keeps the point captured at pinch start under the focus: the new scroll is (absTwip
        // minus focusTwip/zoom) converted back and multiplied by zoom.
        float pivotpx = UnitConverter.toTwips(pivotX);
        float pivotpy = UnitConverter.toTwips(pivotY);
        pivotpx /= currFactor;
        pivotpy /= currFactor;
        zoomPos.x = UnitConverter.fromTwips(absTwipX - pivotpx) * currFactor;
        zoomPos.y = UnitConverter.fromTwips(absTwipY - pivotpy) * currFactor;
        
        writeInterface.moveTo(document, zoomPos);
        prevZoomFactor = currFactor;
        // Returning false after a change tells ScaleGestureDetector to keep its previous span; the
        // factor here is always computed from distanceOnPinch anyway.
        return false;
    }
    
    @Override
    public boolean onScaleBegin(ScaleGestureDetector d) {
        // Saves the state for onScaleEnd and enters state 4, which blocks flings and drag
        // scrolling.
        prevState = state;
        state = 4;
        
        Position currPos = zoomPos;
        startZoomFactor = writeInterface.getZoom(document);
        writeInterface.getPosition(document, currPos);
        
        pivotX = d.getFocusX();
        pivotY = d.getFocusY();
        
        // Focus and scroll position become unzoomed twips whose sum is the document point under
        // the fingers, e.g. at zoom 2.0 a scroll of 2000 twips and a focus of 1000 twips give 1000
        // + 500 = 1500.
        float factor = startZoomFactor;
        float pivotpx = UnitConverter.toTwips(pivotX);
        float pivotpy = UnitConverter.toTwips(pivotY);
        pivotpx /= factor;
        pivotpy /= factor;
        
        float absx = UnitConverter.toTwips(currPos.x);
        float absy = UnitConverter.toTwips(currPos.y);
        absx /= factor;
        absy /= factor;
        absTwipX = absx + pivotpx;
        absTwipY = absy + pivotpy;
        
        distanceOnPinch = d.getCurrentSpan();
        view.setContentDrawMode(3);
        return true;
    }
    
    @Override
    public void onScaleEnd(ScaleGestureDetector d) {
        state = prevState;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean consumed = false;
        mShapeSelectionHandler.setVisibleShapeSelection(false);
        mScrollEndX = e2.getX();
        mScrollEndY = e2.getY();
        
        // Fractional distances are truncated, so a move of 0.8 becomes 0 and does nothing.
        int adjustedMoveX = (int) distanceX;
        int adjustedMoveY = (int) distanceY;
        if (adjustedMoveX != 0 || adjustedMoveY != 0) {
            switch (mSelectionState) {
                case ON_LEFT:
                case ON_RIGHT:
                case ON_CENTER:
                    mSelectionHandlerOnMove = true;
                    
                    // A grabbed handler follows the finger minus the grab offset; each successful
                    // move restarts the edge auto-scroll check and nudges the view at its edges.
                    if (!mIsDirectTextSelection) {
                        consumed = true;
                        
                        if (writeInterface.moveSelectionHandler(this.activity.getDocId(), e2.getX(), e2.getY() - mAdvancedSelectionOffset, mSelectionEvent, mSelectionState == WriteEventHandler.SelectionState.ON_LEFT)) {
                            view.postInvalidate();
                            mIsAutoScroll = false;
                            prepareAutoScroll(e2);
                            scrollByEdge(e2, false);
                        } else {
                            // the handler could not move; switch to the other side
                            if (mSelectionState == WriteEventHandler.SelectionState.ON_LEFT) {
                                mSelectionState = WriteEventHandler.SelectionState.ON_RIGHT;
                                scrollByEdge(e2, false);
                            } else {
                                mSelectionState = WriteEventHandler.SelectionState.ON_LEFT;
                                consumed = true;
                                scrollByEdge(e2, false);
                            }
                        }
                    } else {
                        // The event copy lets SmoothScroller keep extending this direct selection
                        // if a fling follows.
                        mTempMouseEvent = MotionEvent.obtain(e2);
                        moveTextSelection(e2);
                        scrollByEdge(e2, false);
                        consumed = true;
                    }
                    break;
                default:
                    // A left mouse drag starts a text selection from the down point unless
                    // checkSelectionType returns 1 there, which sets ON_MOUSE_NONE and swallows
                    // the drag.
                    if (mMouseLeftPressed) {
                        int mType = writeInterface.checkSelectionType(this.activity.getDocId(), mDownEvent.getX(), mDownEvent.getY());
                        if (mType != 1) {
                            consumed = true;
                            mTempMouseEvent = MotionEvent.obtain(e2);
                            startTextSelection(mDownEvent);
                            moveTextSelection(e2);
                            scrollByEdge(e2, false);
                        } else {
                            mSelectionState = WriteEventHandler.SelectionState.ON_MOUSE_NONE;
                            consumed = true;
                        }
                    } else {
                        // Plain drags scroll by the truncated distance unless a pinch is active;
                        // draw mode 1 switches to 4 while dragging.
                        if (state != 4) {
                            if (view.getContentDrawMode() == 1) {
                                view.setContentDrawMode(4);
                            }
                            requestScrollbarFadeIn();
                            state = 1;
                            writeInterface.moveBy(document, adjustedMoveX, adjustedMoveY);
                            consumed = true;
                        }
                    }
                    break;
            }
        }
        
        // From the first scroll event of a gesture on, the selection calls receive 1.
        if (mSelectionEvent == 0) {
            mSelectionEvent = 1;
        }
        return consumed;
    }
    
    @Override
    public void onShapeChanged(int offset, int errCode) {
        
    }
    
    @Override
    public void onShapeGrouped(int offset, int errCode) {
        
    }
    
    @Override
    public void onShapeInserted(int offset, int errCode) {
        
    }
    
    @Override
    public void onShapeSelected(int offset, int errCode) {
        
    }
    
    @Override
    public void onShapeUngrouped(int offset, int errCode) {
    }
    
    @Override
    public void onShowPress(MotionEvent e) {
        
    }
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A tap while a fling runs only refreshes the UI; otherwise the point is selected and the
        // caret menu shown, with a toast if it lands on a hyperlink.
        if (scroller.isFinished() && updateSelection(pressedX, pressedY, false, false)) {
            IWriteContextMenuHandler handler = mWriteUIManager.getContextMenuHandler();
            if (handler != null) {
                handler.showContextMenu(e, WriteEventHandler.SelectionState.ON_CARET);
                if (writeInterface.isHyperlink(document.getDocType(), document.getDocId())) {
                    Resources resource = activity.getResources();
                    mWriteUIManager.showToastMessage(resource.getString(R.string.hyperlink_go_message));
                }
            }
        }
        updateUI(e);
        return true;
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean consumed = false;
        // Only up and cancel are handled; a cancel after a drag (state 1) or a touch that stopped
        // a fling (state 3) repaints and returns to state 0.
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP: {
                consumed = onUp(e);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (state == 1 || state == 3) {
                    view.invalidate();
                    state = 0;
                }
                idle = true;
                writeInterface.resumeBackgroundJob(document);
                break;
            }
        }
        return consumed;
        
    }
    
    
    
    @Override
    public void onUndoRedo(boolean isEdit, int errCode) {
    }
    
    public boolean onUp(final MotionEvent e) {
        boolean consumed = false;
        // Clearing the flag ends any autoScroll chain at its next step.
        mIsAutoScroll = false;
        updateShapeSelection();
        writeInterface.resumeBackgroundJob(document);
        
        IWriteContextMenuHandler handler = mWriteUIManager.getContextMenuHandler();
        if (handler != null) {
            handler.showContextMenu(e, mSelectionState);
        }
        
        // State 3 survives; any other state returns to 0 with a 200 ms scrollbar fade.
        if (state != 3) {
            requestScrollbarFadeOut(200);
            state = 0;
            prevState = 0;
        }
        
        view.setContentDrawMode(1);
        consumed = true;
        return consumed;
    }
    
    public void removePageChangeListener(IPageChangedListener l) {
        pageChangeListenerList.remove(l);
    }
    
    public void requestFastScroller(float velocityX, float velocityY) {
        // The scroll view is looked up by id on every call, as in the two fade helpers below.
        WriteScrollView vScroller = (WriteScrollView) this.activity.findViewById(R.id.write_scroll_view);
        vScroller.requestFastScroller(velocityX, velocityY);
    }
    
    public void requestScrollbarFadeIn() {
        WriteScrollView vScroller = (WriteScrollView) this.activity.findViewById(R.id.write_scroll_view);
        vScroller.requestFadeIn();
    }
    
    public void requestScrollbarFadeOut(int duration) {
        WriteScrollView vScroller = (WriteScrollView) this.activity.findViewById(R.id.write_scroll_view);
        vScroller.requestFadeOut(duration);
    }
    
    public void scrollByEdge(MotionEvent event, boolean invalidate) {
        float x = 0, y = 0;
        WriteUtils.getVisibleBounds(view, mBounds);
        mBounds.offset(-mBounds.left, -mBounds.top);
        int scrollDelta = (activity.getResources().getDimensionPixelSize(R.dimen.write_scroll_delta));
        int edge = (activity.getResources().getDimensionPixelSize(R.dimen.write_scroll_edge));
        
        // Only one axis moves per call, checked left, right, top, then bottom, e.g. with a 20px
        // edge a touch at x 10 scrolls left even when y is also near an edge.
        if (mBounds.left + edge > event.getX()) {
            x = -scrollDelta;
        } else if (mBounds.right - edge < event.getX()) {
            x = scrollDelta;
        } else if (mBounds.top + edge > event.getY()) {
            y = -scrollDelta;
        } else if (mBounds.bottom - edge < event.getY()) {
            y = scrollDelta;
        }
        
        if (x != 0 || y != 0) {
            writeInterface.moveBy(activity, x, y);
            mShapeSelectionHandler.updateShapeSelection();
        }
    }
    
    public void setTotalPage(int value) {
        totalPage = value;
    }
    
    @Override
    public void stopScroll() {
        scroller.stop();
    }
    
    public boolean updateSelection(float currentX, float currentY, boolean isFirstDraw, boolean updateGrid) {
        boolean updatedSelection = false;
        // A disabled view or a confirmed selection returns false untouched; otherwise the point is
        // selected and true returned.
        if ((view.isEnabled() == false) || (mSelectionConfirmed == true)) {
            return updatedSelection;
        }
        writeInterface.informPosition(document.getDocType(), document.getDocId(), currentX, currentY, isFirstDraw, updateGrid, true);
        writeInterface.selectPosition(document.getDocType(), document.getDocId());
        
        view.postInvalidate();
        updatedSelection = true;
        return updatedSelection;
    }
    
    public void updateShapeSelection() {
        // Uses invalidate rather than postInvalidate, so callers must be on the UI thread.
        mShapeSelectionHandler.updateShapeSelection();
        view.invalidate();
    }
}
