/*
 * Provides the shared paints, touch routing and event firing for a spreadsheet header view, with
 * subclasses supplying the pointer handling. The constructor builds the text, line and selection
 * paints from color resources, reads the touch slop and creates an empty picture cache.
 * setHeaderInfo then sizes the text from the layout's density and decides whether long clicks are
 * allowed. Each touch goes first to a gesture detector, then, unless the hosting activity blocks
 * touch, to the abstract down, move and up handlers. fireEvent needs setEventNotifier to have been
 * called first.
 */
package com.fenvidor.android.calc.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import android.util.SparseArray;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.FontTable;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.calcchart.ChartChangeListener;
import com.fenvidor.android.calcchart.util.CVMutableEvent;
import com.fenvidor.android.drawing.view.ShapePaints;

import java.lang.ref.WeakReference;

public abstract class HeaderView extends View implements GestureDetector.OnGestureListener, View.OnLongClickListener, CalcPropertyListener{

    private GestureDetector gestureDetector;
    /**
     * Holds Pictures only through weak references keyed by int, so the garbage collector may clear
     * an entry and a lookup can return a reference whose get() is null.
     */
    protected SparseArray<WeakReference<Picture>> pictureCache;
    protected RectF bounds;
    protected Paint textPaint;
    protected Paint linePaint;
    protected Paint selectionPaint;
    protected int textColor;
    protected int currentIndex = -1;
    /**
     * Distance in pixels a touch may wander before it counts as movement, already scaled to the
     * screen by ViewConfiguration.
     */
    protected int touchSlop;
    protected boolean frozen;
    protected boolean hasPendingTouch = false;
    protected SheetScrollLayout headerInfo;
    protected ChartChangeListener eventNotifier;

    /**
     * Converts the default font size from points to pixels for the given density, then requests
     * layout because a new text size can change the header's measured size.
     */
    public void setTextSize(float density) {
        textPaint.setTextSize(CellFont.pointsToPixels(FontTable.DEFAULT_INDEX, density));
        requestLayout();
    }

    public void setHeaderInfo(SheetScrollLayout headerInfo) {
        this.headerInfo = headerInfo;
        setTextSize(headerInfo.density);
        // Long clicks are enabled for every sheet view mode except 2.
        setLongClickable((headerInfo.sheet.getViewMode() != 2));
    }

    /**
     * Takes a pooled event, hands it synchronously to the notifier and recycles it straight after,
     * so a listener must not keep the event beyond onPropertyChange. If setEventNotifier was never
     * called, the null field makes this throw NullPointerException.
     */
    public final void fireEvent(Object source, String key, Object oldValue, Object newValue) {
        CVMutableEvent evt = CVMutableEvent.obtain(source, key, oldValue, newValue);
        eventNotifier.onPropertyChange(evt);
        evt.recycle();
    }
    public HeaderView(Context context) {
        super(context);
        
        Resources res = getResources();
        setBackgroundColor(res.getColor(R.color.calc_header_color_background));

        setFocusable(true);
        setFocusableInTouchMode(true);
        this.setDrawingCacheEnabled(false);
        
        textPaint = ShapePaints.createTextPaint();
        textPaint.setAntiAlias(true);
        textColor = res.getColor(R.color.calc_header_color_text);
        textPaint.setColor(textColor);
        
        linePaint = ShapePaints.createTextPaint();
        linePaint.setColor(res.getColor(R.color.calc_header_color_line));
        
        selectionPaint = ShapePaints.createTextPaint();
        selectionPaint.setColor(res.getColor(R.color.calc_header_color_selection));
        
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        
        pictureCache = new SparseArray<WeakReference<Picture>>();
        bounds = new RectF();
        gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // When the header gains focus and an input method is active, the soft keyboard is hidden
        // from this view's window.
        if (gainFocus) {
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public abstract boolean onPointerDown(MotionEvent event);
    public abstract boolean onPointerMove(MotionEvent event);
    public abstract boolean onPointerUp(MotionEvent event);
    
    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The context must be a CalcViewerActivity, or this cast throws ClassCastException.
        final CalcViewerActivity mainActivity = (CalcViewerActivity) getContext();
        
        // Check gesture first.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        // While the activity blocks touch, the event is left unconsumed and none of the pointer
        // handlers run.
        if (mainActivity.isTouchBlocked() == true) {
            return false;
        }

        // Down and up also pass through View.onTouchEvent, which tracks pressed state and long
        // clicks, while move goes only to the subclass. getAction is not masked, so
        // secondary-pointer actions fall through to the default call at the end.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                super.onTouchEvent(event);
                return onPointerDown(event);
    
            case MotionEvent.ACTION_UP:
                super.onTouchEvent(event);
                return onPointerUp(event);
    
            case MotionEvent.ACTION_MOVE:
                return onPointerMove(event);
        }

        return super.onTouchEvent(event);
    }
    
    public void setEventNotifier(ChartChangeListener listener) {
        this.eventNotifier = listener;
    }

    /**
     * Only stores the flag and does not request a redraw.
     */
    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }
}
