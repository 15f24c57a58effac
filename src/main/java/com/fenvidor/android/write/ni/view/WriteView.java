/*
 * Renders a Write document in an Android View by handing content drawing to one of several
 * renderers that share a single WriteBitmapInfo, then painting find, underline, selection and
 * shape-selection overlays above it. setContentDrawMode picks the active renderer and records the
 * previous mode, so each switch can first flush the last frame of the outgoing renderer. Touch,
 * key and generic motion input goes to the attached WriteEventHandler, and falls back to the View
 * defaults when the handler does not consume it. The WriteInterface and WriteDocument must be set
 * before the view is sized, because onSizeChanged dereferences both and every renderer receives
 * them only through the setters.
 */
package com.fenvidor.android.write.ni.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tf.ni.Position;
import com.fenvidor.android.common.util.PerformanceTracker;
import com.fenvidor.android.write.ni.Caret;
import com.fenvidor.android.write.ni.WriteBitmapInfo;
import com.fenvidor.android.write.ni.WriteDocument;
import com.fenvidor.android.write.ni.WriteEventHandler;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.ui.SelectionHandler;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;
import com.fenvidor.android.write.ni.widget.ViewerShapeSelectionHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class WriteView extends View implements IWriteView
{
    private static final String TAG = "WriteView";
    private static final boolean DEBUG = false;
    protected WriteDocument document;
    /**
     * Stays null until createCaret is called.
     */
    private Caret mCaret;
    private WriteEventHandler eventHandler;
    private boolean mIsUsedShapeSelection;
    protected boolean mDrawFindArea;
    protected boolean mDrawUnderLine;
    protected boolean mIsViewMode;
    protected Map<String, Object> mOptions;
    protected List<OptionChangeListener> mOptionChangeListeners;
    protected WriteBitmapInfo mWriteBitmapInfo;
    /**
     * Current draw mode. The switch in setContentDrawMode maps 1 to the default renderer, 2 to
     * fling, 3 to scale, 4 to move and 5 to animation, and onZoomChanged treats 0 separately.
     */
    protected int mContentDrawMode;
    /**
     * Holds the mode that was active before the last accepted setContentDrawMode; case 2 reads it
     * to choose which last frame to keep when leaving mode 4.
     */
    protected int mPreContentDrawMode;
    protected AbstractWriteContentRenderer mActiveRenderer;
    protected WriteDefaultRenderer mDefaultRenderer;
    protected WriteMoveRenderer mMoveRenderer;
    protected WriteFlingRenderer mFlingRenderer;
    protected WriteScaleRenderer mScaleRenderer;
    protected WriteAnimationRenderer mAnimationRenderer;
    private WriteCaretView mCaretView;
    private SelectionHandler mSelectionHandler;
    private ViewerShapeSelectionHandler mShapeSelectionHandler;
    /**
     * Holds at most one pending scroll. postScroll overwrites any earlier one, and onSizeChanged
     * runs and clears it on the next size change.
     */
    private Runnable mPreparedScroll;
    private boolean mVisibleCaretHandler;
    protected WriteSelectionRenderer selectionRenderer;
    protected WriteFindRenderer findRenderer;
    protected WriteUnderlineRenderer mUnderlineRenderer;
    private TileRenderer mTileRenderer;
    protected WriteInterface writeInterface;
    Position pos = new Position();
    private boolean isFreedrawMode = false;
    protected Position curPos = new Position();
    
    public interface OptionChangeListener {
        void onOptionChanged(String key, Object value);
    }
    
    public WriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }
    
    public WriteView(Context context) {
        super(context);
        this.init(context);
    }
    
    public WriteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }
    
    /**
     * The context must be an AbstractWriteActivity, because every cast below throws
     * ClassCastException otherwise.
     */
    private void init(Context context) {
        this.setEnabled(true);
        this.setClickable(true);
        this.setDrawingCacheEnabled(false);
        this.mOptions = new HashMap<String, Object>();
        this.mContentDrawMode = 1;
        this.mPreContentDrawMode = 1;
        this.mShapeSelectionHandler = ((AbstractWriteActivity)context).createViewerShapeSelectionHandler();
        this.selectionRenderer = new WriteSelectionRenderer((AbstractWriteActivity)context, ((AbstractWriteActivity)context).getWriteInterface(), this);
        this.findRenderer = new WriteFindRenderer((AbstractWriteActivity)context, ((AbstractWriteActivity)context).getWriteInterface(), this);
        // All five content renderers receive this one WriteBitmapInfo instance, but only the
        // default and fling renderers are registered back on it.
        this.mWriteBitmapInfo = new WriteBitmapInfo();
        this.mDefaultRenderer = new WriteDefaultRenderer(this.mWriteBitmapInfo);
        this.mMoveRenderer = new WriteMoveRenderer(this.mWriteBitmapInfo);
        this.mFlingRenderer = new WriteFlingRenderer(this.mWriteBitmapInfo);
        this.mScaleRenderer = new WriteScaleRenderer(this.mWriteBitmapInfo);
        this.mAnimationRenderer = new WriteAnimationRenderer(this.mWriteBitmapInfo);
        this.mWriteBitmapInfo.setDefaultRenderer(this.mDefaultRenderer);
        this.mWriteBitmapInfo.setFlingRenderer(this.mFlingRenderer);
        // Starts in mode 1 with the default renderer active, which matches the two mode fields set
        // above.
        this.mActiveRenderer = this.mDefaultRenderer;
    }
    
    /**
     * The listener list is created lazily, and adding the same listener twice makes it get
     * notified twice per option change.
     */
    public void addOptionChangeListener(OptionChangeListener listener) {
        if (this.mOptionChangeListeners == null) {
            this.mOptionChangeListeners = new LinkedList<OptionChangeListener>();
        }
        this.mOptionChangeListeners.add(listener);
    }
    
    public void clearBitmaps() {
        this.mWriteBitmapInfo.clear();
    }
    
    /**
     * Reads the current interface and document, so call it only after setWriteInterface and
     * setDocument.
     */
    public void createCaret() {
        this.mCaret = new Caret(this.getWriteInterface(), this.getDocument(), this, 500);
    }
    
    /**
     * Afterwards the bitmap info is null, and setContentDrawMode then returns early without
     * switching renderers.
     */
    @Override
    public void destory() {
        this.mWriteBitmapInfo.clear();
        this.mWriteBitmapInfo = null;
    }
    
    public void drawContent(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        
        // Before layout the view reports zero size, so the display size is used instead; for
        // example, a 0x0 view on a 1080x1920 display draws at 1080x1920.
        if(width <= 0 || height <= 0) {
            AbstractWriteActivity activity = (AbstractWriteActivity)this.getContext();
            DisplayMetrics metrics = new DisplayMetrics();
            (activity.getWindowManager()).getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        
        // When confirmBitmap reports true, the default renderer redraws with its invalid rectangle
        // reset, whatever the current mode is; otherwise the active renderer draws.
        if(this.mWriteBitmapInfo.confirmBitmap(width, height)) {
            if(this.mDefaultRenderer == null) {
                return;
            }
            
            this.mDefaultRenderer.resetInvalidRect();
            this.mDefaultRenderer.draw(canvas, width, height);
        }
        else {
            if(this.mActiveRenderer == null) {
                return;
            }
            
            this.mActiveRenderer.draw(canvas, width, height);
        }
    }
    
    public Bitmap getActiveBitmap() {
        return this.mWriteBitmapInfo.getActiveBitmap();
    }
    
    public Caret getCaret() {
        return this.mCaret;
    }
    
    public WriteCaretView getCaretView() {
        return this.mCaretView;
    }
    
    @Override
    public int getContentDrawMode() {
        return this.mContentDrawMode;
    }
    
    @Override
    public WriteDocument getDocument() {
        return this.document;
    }
    
    public Object getOption(String key) {
        return this.mOptions.get(key);
    }
    
    public int getPreContentDrawMode() {
        return this.mPreContentDrawMode;
    }
    
    public SelectionHandler getSelectionHandler() {
        return this.mSelectionHandler;
    }
    
    public ViewerShapeSelectionHandler getShapeSelectionHandler() {
        return this.mShapeSelectionHandler;
    }
    
    public WriteEventHandler getWriteEventHandler() {
        return this.eventHandler;
    }
    
    @Override
    public WriteInterface getWriteInterface() {
        return this.writeInterface;
    }
    
    public boolean isCaretHandlerVisible() {
        return this.mVisibleCaretHandler;
    }
    
    public boolean isDrawFineArea() {
        return this.mDrawFindArea;
    }
    
    public boolean isFreedrawMode() {
        return this.isFreedrawMode;
    }
    
    public boolean isUsedShapeSelection() {
        return this.mIsUsedShapeSelection;
    }
    
    public boolean isViewMode() {
        return this.mIsViewMode;
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        // While the activity asks to stop drawing, nothing is painted, including the overlays.
        if(((AbstractWriteActivity)this.getContext()).isStopDrawingView()) {
            return;
        }
        
        PerformanceTracker.reportFpsForEvent(this.getContext(), 300);
        this.drawContent(canvas);
        // Overlays are painted after the content, in this order, so later ones sit on top: find
        // area, underline, selection, selection handles, then shape selection.
        if(this.mDrawFindArea && this.findRenderer != null) {
            this.findRenderer.draw(canvas);
        }
        
        if(this.mDrawUnderLine && this.mUnderlineRenderer != null) {
            this.mUnderlineRenderer.draw(canvas);
        }
        
        if(this.selectionRenderer != null) {
            this.selectionRenderer.draw(canvas);
        }
        
        // Selection handles are not drawn while the find area is shown.
        if(!this.mDrawFindArea && this.mSelectionHandler != null) {
            this.mSelectionHandler.draw(canvas);
        }
        
        if(this.mIsUsedShapeSelection) {
            this.mShapeSelectionHandler.onDraw(canvas);
        }
    }
    
    @Override
    public boolean onGenericMotionEvent(MotionEvent ev) {
        // mouse source (8194) sending a scroll action (8) is forwarded as a custom mouse action
        if(ev.isFromSource(8194) && ev.getAction() == 8) {
            // The event is copied so its source and action can be rewritten without changing the
            // caller's event, and the copy is recycled whatever the handler returns.
            MotionEvent event = MotionEvent.obtain(ev);
            event.setSource(8194);
            event.setAction(2147483645);
            boolean handled = this.getWriteEventHandler().onMouseEvent(event);
            event.recycle();
            if(handled) {
                return true;
            }
        }
        
        // Events that are not mouse scrolls, or that the mouse path did not consume, still reach
        // the handler's generic path and then the View default, whose result is returned.
        this.getWriteEventHandler().onGenericMotionEvent(ev);
        return super.onGenericMotionEvent(ev);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key callback gives the event handler the first chance and falls back to View only
        // when the handler returns false, so a handler must be set before any key event arrives.
        if(this.getWriteEventHandler().onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if(this.getWriteEventHandler().onKeyPreIme(keyCode, event)) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(this.getWriteEventHandler().onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    public void onSizeChanged(int newW, int newH, int oldW, int oldH) {
        // The document and writeInterface are dereferenced here without a null check.
        this.writeInterface.onSizeChanged(this.document.getDocType(), this.document.getDocId(), newW, newH);
        AbstractWriteActivity context = ((AbstractWriteActivity)this.getContext());
        boolean isAutoFitWidth = context.isUseAutoFit();
        // When fitted zoom and auto fit are both on, the zoom toast is suppressed first and
        // changeZoom is then called with -1.
        if(context.isFittedZoom() && isAutoFitWidth) {
            context.setShowZoomToastState(false);
            this.writeInterface.changeZoom(this.document, -1.0F);
        }
        
        int pageCount = this.document.getTotalPageCount();
        // When the document has at least one page, the current position is read and moved to again
        // through the handler, after this callback returns; an empty document skips this step.
        if((pageCount > 0)) {
            final WriteView writeView = this;
        	getHandler().post(new Runnable() {
                public void run() {
                	Position pos = new Position();
                    writeView.writeInterface.getPosition(writeView.document, pos);
                    writeView.writeInterface.moveTo(writeView.document, pos);
                }
            });
        }
        
        // This is float division, so a zero height gives Infinity or NaN rather than an exception,
        // and because NaN never equals itself an old size of 0x0 always counts as changed.
        // Example: turning 1080x1920 into 1920x1080 gives 1.78 against 0.56, which posts a
        // full-screen refresh, while a result at or below 1.0 never does.
        float newRatio = (float)newW / (float)newH;
        float oldRatio = (float)oldW / (float)oldH;
        if(newRatio > 1.0F && newRatio != oldRatio) {
            this.post(new Runnable() {
                public void run() {
                    AbstractWriteActivity activity = (AbstractWriteActivity)WriteView.this.getContext();
                    // The refresh is skipped if the activity is already finishing when the
                    // runnable runs.
                    if(!activity.isFinishing()) {
                        activity.fullScreener.refreshFullScreen();
                    }
                }
            });
        }
        
        // A scroll queued through postScroll runs once, after the new size is known, and is then
        // cleared so later size changes do not repeat it.
        if(this.mPreparedScroll != null) {
        	getHandler().post(this.mPreparedScroll);
            this.mPreparedScroll = null;
        }
        
        this.postInvalidate();
        context.onSizeChanged();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super runs first, so standard click handling always sees the event, and the view reports
        // the event as handled if either super or the event handler does.
        boolean result = super.onTouchEvent(ev);
        if(this.eventHandler != null) {
            result |= this.eventHandler.onTouchEvent(ev);
        }
        
        return result;
    }
    
    public void onZoomChanged() {
        // Tiles are invalidated only in draw mode 0. postInvalidate is used, so this may be called
        // from a thread other than the UI thread.
        if(this.mContentDrawMode == 0) {
            this.mTileRenderer.invalidate();
        }
        
        this.postInvalidate();
    }
    
    public void postScroll(Runnable r) {
        this.mPreparedScroll = r;
    }
    
    public void setCaretHandlerVisible(boolean visible) {
        this.mVisibleCaretHandler = visible;
    }
    
    public void setCaretView(WriteCaretView caretView) {
        this.mCaretView = caretView;
    }
    
    @Override
    public void setContentDrawMode(int mode) {
        // The switch is refused, leaving both mode fields and the active renderer unchanged, if
        // the bitmap info was destroyed or any of its bitmap slots is still null.
        WriteBitmapInfo bitmapInfo = this.mWriteBitmapInfo;
        if(bitmapInfo == null) {
            return;
        }
        
        Bitmap[] bitmaps = bitmapInfo.getBitmaps();
        if(bitmaps == null) {
            return;
        }
        
        for(int i = 0; i < bitmaps.length; ++i) {
            if(bitmaps[i] == null) {
                return;
            }
        }
        
        // Pending messages of the move and scale renderers are removed before every switch,
        // including a switch to the same mode.
        this.mMoveRenderer.removeMessage();
        this.mScaleRenderer.removeMessage();
        switch(mode) {
            case 1: {
                this.mActiveRenderer = this.mDefaultRenderer;
                break;
            }
            case 2: {
                // Entering fling from scale turns off full-bitmap drawing and keeps the scale
                // renderer's last frame. From move, the default full-screen bitmap is used if move
                // itself followed scale, and the fling renderer's last frame otherwise; for
                // example, the sequence 3, 4, 2 takes the drawFullScreenBitmap branch.
                if(this.mContentDrawMode == 3) {
                    this.mWriteBitmapInfo.setDrawFullBitmap(false);
                    this.mScaleRenderer.drawLastBitmap();
                }
                else if(this.mContentDrawMode == 4) {
                    if(this.mPreContentDrawMode == 3) {
                        this.mDefaultRenderer.drawFullScreenBitmap();
                    }
                    else {
                        this.mFlingRenderer.drawLastBitmap();
                    }
                }
                
                this.mActiveRenderer = this.mFlingRenderer;
                break;
            }
            case 3: {
                // Entering scale from move keeps the move renderer's last frame. A repeated
                // request for mode 3 returns here without updating the modes or invalidating, so
                // the scale info and the zoom saved by the first request are kept.
                if(this.mContentDrawMode == 4) {
                    this.mMoveRenderer.drawLastBitmap();
                }
                else if(this.mContentDrawMode == 3) {
                    return;
                }
                
                this.mActiveRenderer = this.mScaleRenderer;
                // getPosition is given the bitmap info's active Position object, and its x and y
                // are then truncated to int for setScaleInfo.
                float zoom = this.writeInterface.getZoom(this.document);
                Position p = this.mWriteBitmapInfo.getActivePos();
                this.writeInterface.getPosition(this.document, p);
                this.mScaleRenderer.setScaleInfo(zoom, (int)p.x, (int)p.y);
                this.mScaleRenderer.saveCurrentZoom();
                break;
            }
            case 4: {
                // Leaving scale for move flushes the scale renderer's last frame before the move
                // renderer saves its start position.
                if(this.mContentDrawMode == 3) {
                    this.mScaleRenderer.drawLastBitmap();
                }
                
                this.mMoveRenderer.saveCurrentPosition();
                this.mActiveRenderer = this.mMoveRenderer;
                break;
            }
            case 5: {
                // Animation starts from the full-screen bitmap when the view comes from move or
                // scale.
                if(this.mContentDrawMode == 4 || this.mContentDrawMode == 3) {
                    this.mDefaultRenderer.drawFullScreenBitmap();
                }
                
                this.mActiveRenderer = this.mAnimationRenderer;
                this.mAnimationRenderer.setScreenBounds();
                break;
            }
        }
        
        // Only accepted switches reach this point. An unknown mode matches no case, so the active
        // renderer stays the same but both mode fields still change.
        this.mPreContentDrawMode = this.mContentDrawMode;
        this.mContentDrawMode = mode;
        this.invalidate();
    }
    
    @Override
    public void setDocument(WriteDocument document) {
        // Every renderer receives the same document reference, so a new document must go through
        // this method rather than only being assigned to the field.
        this.document = document;
        this.mDefaultRenderer.setDocument(document);
        this.mMoveRenderer.setDocument(document);
        this.mFlingRenderer.setDocument(document);
        this.mScaleRenderer.setDocument(document);
        this.mAnimationRenderer.setDocument(document);
    }
    
    public void setDrawFindArea(boolean draw) {
        this.mDrawFindArea = draw;
    }
    
    public void setDrawUnderLine(boolean draw) {
        this.mDrawUnderLine = draw;
    }
    
    public void setFreedrawMode(boolean isFreedrawMode) {
        this.isFreedrawMode = isFreedrawMode;
    }
    
    public void setInvalidRect(int left, int top, int right, int bottom) {
        // Forwards to whichever renderer is active at the time of the call; drawContent resets the
        // default renderer's rectangle when it redraws after confirmBitmap.
        this.mActiveRenderer.setInvalidRect(left, top, right, bottom);
    }
    
    /**
     * The value is stored before listeners run, so a listener that calls getOption sees the new
     * value. Listeners are notified in the order they were added, and a null value is stored like
     * any other.
     */
    public void setOption(String optionType, Object newOption) {
        this.mOptions.put(optionType, newOption);
        if(this.mOptionChangeListeners != null) {
            Iterator<OptionChangeListener> iter = this.mOptionChangeListeners.iterator();
            while(iter.hasNext()) {
                iter.next().onOptionChanged(optionType, newOption);
            }
        }
    }
    
    public void setPreContentDrawMode(int mode) {
        this.mPreContentDrawMode = mode;
    }
    
    public void setRecognizeHandler(IRecognizeHandler recognizeHandler) {
    }
    
    public void setSelectionHandler(SelectionHandler handler) {
        this.mSelectionHandler = handler;
    }
    
    public void setUsedShapeSelection(boolean isUsedShapeSelection) {
        this.mIsUsedShapeSelection = isUsedShapeSelection;
    }
    
    public void setViewMode(boolean isViewMode) {
        this.mIsViewMode = isViewMode;
    }
    
    @Override
    public void setWriteEventHandler(WriteEventHandler handler) {
        this.eventHandler = handler;
    }
    
    /**
     * Besides passing the interface to every renderer, each call asks the activity for a new
     * SelectionHandler and replaces the current one.
     */
    @Override
    public void setWriteInterface(WriteInterface writeInterface) {
        this.writeInterface = writeInterface;
        this.mDefaultRenderer.setWriteInterface(writeInterface);
        this.mMoveRenderer.setWriteInterface(writeInterface);
        this.mFlingRenderer.setWriteInterface(writeInterface);
        this.mScaleRenderer.setWriteInterface(writeInterface);
        this.mAnimationRenderer.setWriteInterface(writeInterface);
        SelectionHandler handler = ((AbstractWriteActivity)this.getContext()).createSelectionHandler();
        this.setSelectionHandler(handler);
    }
    
    /**
     * Requires an event handler to be set.
     */
    public void stopScroll() {
        this.eventHandler.stopScroll();
    }
    
    public void updateActiveBitmap() {
        // Always goes through the default renderer, whatever the current value of
        // mContentDrawMode.
        this.mDefaultRenderer.drawFullScreenBitmap();
    }
}
