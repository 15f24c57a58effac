/*
 * Handles input and document events for a write viewer. It combines double-tap, scale, action-mode
 * and filter listeners with callbacks for layout, find, replace, shape, undo and lifecycle events,
 * and with the raw touch, mouse and key entry points. It also defines byte gesture-state constants
 * and the SelectionState enum for implementers.
 */
package com.fenvidor.android.write.ni;

import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.fenvidor.android.common.view.ScaleGestureListener;

public interface WriteEventHandler extends
    GestureDetector.OnDoubleTapListener,
    ScaleGestureListener,
    ActionModeChangeListener,
    WriteFilterListener
{
    /**
     * Distinct byte values 0 to 4, one per gesture state, so a single byte field can hold the
     * current state.
     */
    static final byte STATE_NONE            = 0;
    static final byte STATE_SCROLL          = 1;
    static final byte STATE_FLING           = 2;
    static final byte STATE_FLING_CONTINUE  = 3;
    static final byte STATE_SCALE           = 4;

    boolean isIdle ();
    
	public enum SelectionState {NONE, ON_CENTER, ON_LEFT, ON_RIGHT, ON_CARET, ON_TABLE, ON_SHAPE, ON_CROP, ON_MOUSE_NONE}

    void onChartCloned(int viewerId, int totalPageCount);
    void onChartInserted(int viewerId, int totalPageCount);
    void onDestroy();
    void onDocumentModified();
    void onDrawingCached();

    void onFindFinished(int viewerId, int totalPageCount);
    void onFindStarted(int viewerId);

    void onHyperlinkRemoved();

    void onLayoutEnded(int viewerId, int pageIndex);
    void onLayoutStarted(int viewerId);

    void onLayouting(int viewerId, boolean isHardCode);

    void onPageChanged(int pageIndex);

    void onPasted();
    void onPaused();
    void onPositionSelected();

    void onReplaceFinished(int viewerId, int totalPageCount);
    void onReplaceStarted();
    void onResumed();
    void onShapeChanged(int viewerId, int shapeType);
    void onShapeGrouped(int viewerId, int shapeType);

    void onShapeInserted(int viewerId, int shapeType);
    void onShapeSelected(int viewerId, int shapeType);

    void onShapeUngrouped(int viewerId, int shapeType);
    void onUndoRedo(boolean isTypingCanceled, int pageIndex);
    void stopScroll();

    //============================
    // Event Override
    //============================
    boolean onGenericMotionEvent (MotionEvent event);
    /**
     * Entry points for raw key, mouse and touch events; each returns a boolean so the caller can
     * tell whether the event was handled.
     */
    boolean onKeyDown (int keyCode, KeyEvent event);
    boolean onKeyPreIme (int keyCode, KeyEvent event);
    boolean onKeyUp (int keyCode, KeyEvent event);
    boolean onMouseEvent (MotionEvent event);
    boolean onTouchEvent (MotionEvent event);
}
