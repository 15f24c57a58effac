/*
 * Turns touch, gesture, pinch, mouse-wheel and pen-hover input on a document view into native
 * write-interface calls for scrolling, zooming, dragging selection handles and opening hyperlinks.
 * It also turns the engine's filter, layout, find and page callbacks into activity UI work posted
 * to the UI thread. The byte field state follows the gesture: onScroll sets 1; onFling, the hover
 * fling and the wheel set 2; onDown turns 2 into 3; onScaleBegin sets 4; onUp, onFlingEnded and
 * cancel reset some of these to 0. A SmoothScroller built in init drives flings and calls back
 * onFlingEnded.
 */
package com.fenvidor.android.write.ni.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.View;

import com.tf.common.util.UnitConverter;
import com.tf.ni.Bounds;
import com.tf.ni.HyperlinkInfo;
import com.tf.ni.NativeInterface;
import com.tf.ni.Position;
import com.fenvidor.android.common.util.ConnectionPromptUtils;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.util.samsung.SamsungUtils;
import com.fenvidor.android.common.view.ScaleGestureListener;
import com.fenvidor.android.common.widget.SpinnerDialog;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.WriteDocument;
import com.fenvidor.android.write.ni.WriteEventHandler;
import com.fenvidor.android.write.ni.WriteEventHandler.SelectionState;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.ui.IWriteStatusManager;
import com.fenvidor.android.write.ni.ui.IWriteUIManager;
import com.fenvidor.android.write.ni.ui.WriteContextMenuHandler;
import com.fenvidor.android.write.ni.util.WriteUtils;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;
import com.fenvidor.android.write.ni.viewer.DocumentSessionManager;
import com.fenvidor.android.write.ni.widget.ViewerShapeSelectionHandler;

import java.util.ArrayList;
import java.util.List;

public class WriteExtendedViewEventHandler
  implements GestureDetector.OnDoubleTapListener, ScaleGestureListener, WriteEventHandler, WriteScrollView.FastScrollListener
{
  private static final boolean DEBUG = false;
  private static final String TAG = "WriteViewEventHandler";
  /**
   * Cleared by each SmoothScroller step that keeps scrolling and set again by onFlingEnded or a
   * cancelled touch; isIdle reports it.
   */
  protected boolean idle;
  private SamsungUtils.SPenHoverFlingListener mSPenHoverFlingListener;
  /**
   * Thirty density-independent pixels in screen pixels; onDown widens the selection-handle hit
   * areas by it.
   */
  private int mTouchSlop;
  /**
   * Document point under the pinch focus, in twips at zoom 1, captured by onScaleBegin so that
   * onScale can keep it under the same screen point.
   */
  private float absTwipX;
  private float absTwipY;
  AbstractWriteActivity activity = null;
  private Bounds contentBounds;
  private float distanceOnPinch;
  /**
   * Holds the zoom and position from before a double-tap switched to the fitted zoom, so that the
   * next double-tap can restore them.
   */
  FittedZoomContext fittedZoomContext = new FittedZoomContext();
  protected WriteDocument document = null;
  /**
   * Pinch zoom steps smaller than this are skipped; init sets it to screen width over 360000, for
   * example 1080 px gives 0.003.
   */
  private float ignorableZoom;
  private boolean layoutStarted;
  protected IWriteUIManager mWriteUIManager;
  protected IWriteStatusManager mWriteStatusManager;
  private WriteContextMenuHandler mContextMenuHandler;
  protected ViewerShapeSelectionHandler mShapeSelectionHandler;
  /**
   * Vertical distance from the touch point to the middle of the grabbed handle's bounds. Moves
   * subtract it so the handle does not jump to the finger.
   */
  protected float mAdvancedSelectionOffset;
  /**
   * Reusable scratch rectangle; the wheel, hover and auto-scroll code overwrite it before each
   * use.
   */
  private Rect mBounds;
  /**
   * Set when a down stopped a running fling, so that the tap which follows does not toggle full
   * screen.
   */
  private boolean mFlingForceStopped;
  /**
   * 0 after each down and 1 once a scroll has happened; passed to moveSelectionHandler.
   */
  protected int mSelectionEvent;
  protected boolean mSelectionConfirmed;
  protected SelectionState mSelectionState;
  protected int mSelectionTouchSlop;
  private boolean mIsAutoScroll = false;
  // Raised each time auto scroll is prepared; only the loop started with the current value keeps
  // running.
  private int mAutoScrollGeneration = 0;
  private List<IPageChangedListener> pageChangeListenerList;
  private float pivotX;
  private float pivotY;
  /**
   * Besides taps and long presses, SmoothScroller.fling reads these as its start point.
   */
  float pressedX;
  float pressedY;
  private float prevZoomFactor;
  private Dialog progressDialog;
  /**
   * Used by onDrawingCached to estimate how much of the current fling is left.
   */
  private long scrollStartTime;
  private SmoothScroller scroller;
  /**
   * Whether the fling was already over at the last down; only then can a single tap open a
   * hyperlink.
   */
  protected boolean scrollerFinished;
  protected byte state;
  /**
   * State before a pinch began, restored by onScaleEnd.
   */
  protected byte prevState;
  private float startZoomFactor;
  private int totalPage;
  protected WriteInterface writeInterface;
  protected WriteView view;
  private PowerManager.WakeLock wakeLock;
  private Position zoomPos;
  
  /**
   * The view must be a WriteView because of the cast. init runs last because SmoothScroller needs
   * the view field already set.
   */
  public WriteExtendedViewEventHandler(WriteInterface writeInterface, WriteDocument document, AbstractWriteActivity activity, IWriteView view)
  {
    this.mSelectionState = SelectionState.NONE;
    this.writeInterface = writeInterface;
    this.document = document;
    this.view = ((WriteView)view);
    this.activity = activity;
    this.mWriteUIManager = activity.getWriteUIManager();
    this.mWriteStatusManager = this.activity.getWriteStatusManager();
    this.mContextMenuHandler = ((WriteContextMenuHandler)this.mWriteUIManager.getContextMenuHandler());
    this.mShapeSelectionHandler = this.view.getShapeSelectionHandler();
    init(activity);
  }
  
  /**
   * Moves the dragged handle to the event point, minus the grab offset, and scrolls by dy, then
   * repeats every 100 ms with the same event and dy. It stops once mIsAutoScroll is cleared or
   * prepareAutoScroll has raised the generation, so an older loop stops when a newer one starts.
   */
  private void autoScroll(final MotionEvent event, final float dy)
  {
    final int generation = this.mAutoScrollGeneration;
    int docId = this.activity.getDocId();
    this.writeInterface.moveSelectionHandler(docId, event.getX(), event.getY() - this.mAdvancedSelectionOffset, this.mSelectionEvent, this.mSelectionState == SelectionState.ON_LEFT);
    this.writeInterface.moveBy(this.activity, 0.0F, dy);
    this.view.postInvalidate();
    // keeps scrolling while the selection handle stays at the edge
    this.activity.getHandler().postDelayed(new Runnable()
    {
      public void run()
      {
        if (WriteExtendedViewEventHandler.this.mIsAutoScroll && generation == WriteExtendedViewEventHandler.this.mAutoScrollGeneration) {
          WriteExtendedViewEventHandler.this.autoScroll(event, dy);
        }
      }
    }, 100L);
  }
  
  /**
   * Runs its body only on the first call after the activity's ready flag is cleared; it marks the
   * native view ready with fitted zoom and makes the view visible on the UI thread.
   */
  private void checkNativeView()
  {
    if (!this.activity.isReadyNativeView())
    {
      this.activity.setReadyNativeView(true);
      this.activity.setFittedZoomStatus(true);
      this.activity.runOnUiThread(new Runnable()
      {
        public void run()
        {
          if (!WriteExtendedViewEventHandler.this.activity.isFinishing()) {
            WriteExtendedViewEventHandler.this.view.setVisibility(View.VISIBLE);
          }
        }
      });
    }
  }
  
  private void init(Activity activity)
  {
    // Density scaling keeps both slops the same physical size, for example 55 and 30 dp become 110
    // and 60 px at density 2.
    this.mSelectionTouchSlop = Math.round(activity.getResources().getDisplayMetrics().density * 55.0F);
    this.mTouchSlop = Math.round(activity.getResources().getDisplayMetrics().density * 30.0F);
    this.zoomPos = new Position();
    this.contentBounds = new Bounds();
    this.ignorableZoom = (activity.getResources().getDisplayMetrics().widthPixels / 360000.0F);
    this.scroller = new SmoothScroller(this, this.view);
    this.pageChangeListenerList = new ArrayList<>();
    this.mBounds = new Rect();
    // Flag 1 is PowerManager's partial wake lock; the filter callbacks acquire and release it
    // around each filter run.
    this.wakeLock = ((PowerManager)activity.getSystemService("power")).newWakeLock(1, "Document filter lock");
    this.mSPenHoverFlingListener = new SamsungUtils.SPenHoverFlingListener()
    {
      @Override
      public boolean isMoreScroll(float dx, float dy)
      {
        // hover scrolling moves one unit against the hover direction
        if (dx > 0.0F) {
          dx = -1.0F;
        } else if (dx < 0.0F) {
          dx = 1.0F;
        }
        if (dy > 0.0F) {
          dy = -1.0F;
        } else if (dy < 0.0F) {
          dy = 1.0F;
        }
        // With no document or interface it reports true without moving anything.
        WriteDocument currentDocument = WriteExtendedViewEventHandler.this.document;
        if (currentDocument != null)
        {
          NativeInterface nativeInterface = WriteExtendedViewEventHandler.this.writeInterface;
          if (nativeInterface != null) {
            return nativeInterface.moveBy(currentDocument, dx, dy);
          }
        }
        return true;
      }
      
      @Override
      public void onFling(float velocityX, float velocityY)
      {
        // Marking the state as flinging lets onDrawingCached and onFlingEnded treat a hover fling
        // like a touch fling.
        WriteExtendedViewEventHandler.this.state = 2;
        WriteExtendedViewEventHandler.this.scroller.stop();
        WriteExtendedViewEventHandler.this.scroller.fling((int)velocityX, (int)velocityY);
      }
    };
  }
  
  /**
   * Starts auto-scroll when the finger is within twice the write_scroll_edge dimension of the
   * visible top (scroll up by write_scroll_delta) or bottom (scroll down); otherwise it stops the
   * loop. For example, with an edge of 20 px the zone is 40 px, so y 30 in a view 1000 px tall
   * scrolls up.
   */
  private void prepareAutoScroll(MotionEvent event)
  {
    this.mAutoScrollGeneration += 1;
    float y = event.getY();
    float edge = this.activity.getResources().getDimensionPixelSize(R.dimen.write_scroll_edge) * 2;
    float delta = this.activity.getResources().getDimensionPixelSize(R.dimen.write_scroll_delta);
    WriteUtils.getVisibleBounds(this.view, this.mBounds);
    Rect visibleRect = this.mBounds;
    // Shifting the visible rectangle to start at 0,0 lets its top and bottom be compared with the
    // view-relative event y.
    visibleRect.offset(-visibleRect.left, -this.mBounds.top);
    if (y - this.mBounds.top <= edge)
    {
      this.mIsAutoScroll = true;
      autoScroll(event, -delta);
      return;
    }
    if (this.mBounds.bottom - y <= edge)
    {
      this.mIsAutoScroll = true;
      autoScroll(event, delta);
      return;
    }
    this.mIsAutoScroll = false;
  }
  
  /**
   * Looks up the scroll view by id on every call, so the activity layout must contain
   * write_scroll_view.
   */
  final void requestScrollbarFadeIn()
  {
    ((WriteScrollView)this.activity.findViewById(R.id.write_scroll_view)).requestFadeIn();
  }
  
  private void requestScrollbarFadeOut(int delay)
  {
    ((WriteScrollView)this.activity.findViewById(R.id.write_scroll_view)).requestFadeOut(delay);
  }
  
  private void updateUI(MotionEvent event)
  {
    this.mWriteStatusManager.updateUIStatus(-3, false);
  }
  
  /**
   * A listener that is already present, by equals, is not added again.
   */
  public void addPageChangeListener(IPageChangedListener listener)
  {
    if (this.pageChangeListenerList.indexOf(listener) == -1) {
      this.pageChangeListenerList.add(listener);
    }
  }
  
  @Override
  public boolean isIdle()
  {
    return this.idle;
  }
  
  /**
   * Mode 2 shows the selection without the caret handler, mode 1 shows the selection with the
   * caret handler and shape selection, and every other mode hides both. The caret itself is hidden
   * in all modes and the view is redrawn.
   */
  @Override
  public void onActionModeChanged(int previousMode, int mode)
  {
    if (mode == 2)
    {
      this.writeInterface.setDisplaySelection(this.document.getDocType(), this.document.getDocId(), true);
      this.writeInterface.setDisplayCaret(this.document.getDocType(), this.document.getDocId(), false);
      this.view.setCaretHandlerVisible(false);
      this.view.setUsedShapeSelection(false);
    }
    else if (mode == 1)
    {
      this.writeInterface.setDisplaySelection(this.document.getDocType(), this.document.getDocId(), true);
      this.writeInterface.setDisplayCaret(this.document.getDocType(), this.document.getDocId(), false);
      this.view.setCaretHandlerVisible(true);
      this.view.setUsedShapeSelection(true);
    }
    else if (mode == 0)
    {
      this.writeInterface.setDisplaySelection(this.document.getDocType(), this.document.getDocId(), false);
      this.writeInterface.setDisplayCaret(this.document.getDocType(), this.document.getDocId(), false);
      this.view.setCaretHandlerVisible(false);
      this.view.setUsedShapeSelection(false);
    }
    else
    {
      this.writeInterface.setDisplaySelection(this.document.getDocType(), this.document.getDocId(), false);
      this.writeInterface.setDisplayCaret(this.document.getDocType(), this.document.getDocId(), false);
      this.view.setCaretHandlerVisible(false);
      this.view.setUsedShapeSelection(false);
    }
    this.view.invalidate();
  }
  
  @Override
  public void onChartCloned(int docId, int shapeId) {}
  
  @Override
  public void onChartInserted(int docId, int shapeId) {}
  
  /**
   * The field is nulled after release, so later release calls in onFilterEnded receive null.
   */
  @Override
  public void onDestroy()
  {
    if (this.wakeLock != null) {
      DeviceUtils.releaseWakeLock(this.wakeLock);
    }
    this.wakeLock = null;
  }
  
  @Override
  public void onDocumentModified() {}
  
  @Override
  public boolean onDoubleTap(MotionEvent event)
  {
    return false;
  }
  
  /**
   * Ignored in action mode 1 and on moves (ACTION_MOVE is 2). Other actions are consumed, and only
   * the up (1) toggles between the fitted zoom and the zoom saved before it.
   */
  @Override
  public boolean onDoubleTapEvent(MotionEvent event)
  {
    if (this.activity.getActionMode() == 1) {
      return false;
    }
    int action = event.getAction();
    if (action == 2) {
      return false;
    }
    if (action != 1) {
      return true;
    }
    if (this.fittedZoomContext.active)
    {
      // A saved zoom below 0.25 is never restored and the event goes unhandled.
      if (this.fittedZoomContext.prevZoom < 0.25D) {
        return false;
      }
      float zoom = this.writeInterface.getZoom(this.document);
      Position position = this.writeInterface.getPosition(this.document);
      float fittedZoom = this.writeInterface.getFittedZoomAtScreen(this.document.getDocId());
      // Zoomed out past the fitted zoom, the restore centres on the tapped point; otherwise it
      // only carries over the vertical scroll.
      if (this.fittedZoomContext.prevZoom > fittedZoom)
      {
        // return to the previous zoom around the tapped point
        float pointX = UnitConverter.fromTwips(UnitConverter.toTwips(event.getX()) / zoom);
        float pointY = UnitConverter.fromTwips(UnitConverter.toTwips(event.getY() + position.y) / zoom);
        this.fittedZoomContext.prevPos.x = (pointX * this.fittedZoomContext.prevZoom - event.getX());
        this.fittedZoomContext.prevPos.y = (pointY * this.fittedZoomContext.prevZoom - event.getY());
      }
      else
      {
        // keep the vertical scroll made while the fitted zoom was active
        float scrolled = UnitConverter.fromTwips(UnitConverter.toTwips(position.y - this.fittedZoomContext.currentPos.y) / zoom);
        this.fittedZoomContext.prevPos.y = (scrolled * this.fittedZoomContext.prevZoom + this.fittedZoomContext.prevPos.y);
      }
      float prevZoom = this.fittedZoomContext.prevZoom;
      // Compares whole percentages, so for example 0.504 and 0.509 both give 50, the zoom is left
      // as is, and the context stays active.
      if ((int)(fittedZoom * 100.0F) != (int)(100.0F * prevZoom))
      {
        this.writeInterface.changeZoom(this.document, prevZoom);
        this.writeInterface.moveTo(this.document, this.fittedZoomContext.prevPos);
        this.fittedZoomContext.active = false;
      }
      updateShapeSelection();
      this.mContextMenuHandler.showContextMenu(event, SelectionState.ON_SHAPE);
    }
    else
    {
      // First double-tap: saves zoom and position, switches to the fitted zoom and places the
      // tapped document y under the finger with x at 0. For example, zoom 2, position y 400 and
      // tap y 100 give document y 250; at fitted zoom 0.5 the new position y is 125 - 100 = 25.
      this.fittedZoomContext.prevZoom = this.writeInterface.getZoom(this.document);
      this.writeInterface.getPosition(this.document, this.fittedZoomContext.prevPos);
      float twipY = UnitConverter.toTwips(event.getY() + this.fittedZoomContext.prevPos.y) / this.fittedZoomContext.prevZoom;
      float fittedZoom = this.writeInterface.getFittedZoomAtScreen(this.document.getDocId());
      this.writeInterface.changeZoom(this.document, fittedZoom);
      float pointY = UnitConverter.fromTwips(twipY);
      float eventY = event.getY();
      Position fittedPosition = new Position();
      fittedPosition.y = (pointY * fittedZoom - eventY);
      fittedPosition.x = 0.0F;
      this.writeInterface.moveTo(this.document, fittedPosition);
      // The position after the move becomes the baseline that the second double-tap uses to
      // measure scrolling done at the fitted zoom.
      this.writeInterface.getPosition(this.document, this.fittedZoomContext.currentPos);
      this.fittedZoomContext.active = true;
      this.fittedZoomContext.moved = false;
    }
    return true;
  }
  
  /**
   * Resets selection tracking for the new gesture, stops a running fling and records that, and
   * pauses the background job until up, cancel or the end of the fling. It then hit-tests the two
   * selection handles when a selection exists.
   */
  @Override
  public boolean onDown(MotionEvent event)
  {
    this.mSelectionEvent = 0;
    this.mSelectionState = SelectionState.NONE;
    this.scrollerFinished = this.scroller.isFinished();
    this.mSelectionConfirmed = false;
    this.mFlingForceStopped = false;
    if (!this.scrollerFinished)
    {
      this.scroller.stop();
      this.mFlingForceStopped = true;
    }
    this.writeInterface.pauseBackgroundJob(this.document);
    if (this.state == 2) {
      this.state = 3;
    }
    int x = (int)event.getX();
    int y = (int)event.getY();
    setPressedX(x);
    setPressedY(y);
    this.scroller.stop();
    int docId = this.document.getDocId();
    if (!this.writeInterface.hasSelection(docId)) {
      return true;
    }
    int handlerWidth = this.view.getSelectionHandler().getWidth();
    int handlerHeight = this.view.getSelectionHandler().getHeight();
    Bounds bounds = new Bounds();
    this.writeInterface.modelToScreen(docId, true, bounds);
    // The left hit area starts one handler width left of the selection start, padded by half the
    // slop. For example, slop 60, a handler of 40 by 50 and start bounds with left 300 and bottom
    // 500 give x 230 to 330 and y 470 to 550.
    int leftX = bounds.getLeft() - handlerWidth - this.mTouchSlop / 2;
    int leftY = bounds.getBottom() - this.mTouchSlop / 2;
    int areaWidth = handlerWidth + this.mTouchSlop;
    int areaHeight = this.mTouchSlop / 2 + handlerHeight;
    if ((leftX <= x) && (x <= leftX + areaWidth) && (leftY <= y) && (y <= leftY + areaHeight))
    {
      this.mSelectionState = SelectionState.ON_LEFT;
    }
    else
    {
      this.writeInterface.modelToScreen(docId, false, bounds);
      // The right hit area starts at the end bounds' left edge with the same size as the left one.
      int rightX = bounds.getLeft() - this.mTouchSlop / 2;
      int rightY = bounds.getBottom() - this.mTouchSlop / 2;
      if ((rightX > x) || (x > rightX + areaWidth) || (rightY > y) || (y > rightY + areaHeight))
      {
        // Neither handle was hit, so the handler is told about the NONE state set above and no
        // grab offset is stored.
        this.view.getSelectionHandler().updateSelectionState(this.mSelectionState);
        return true;
      }
      this.mSelectionState = SelectionState.ON_RIGHT;
    }
    // bounds holds whichever handle's bounds were computed last, which is the handle that was hit.
    this.mAdvancedSelectionOffset = (event.getY() - (bounds.getBottom() - bounds.getHeight() / 2));
    return true;
  }
  
  /**
   * Outside flings every cached drawing triggers a redraw. During a fling only the last 300 ms of
   * the scroller duration do, for example a 1000 ms fling started 800 ms ago redraws.
   */
  @Override
  public void onDrawingCached()
  {
    if ((this.state != 2) && (this.state != 3))
    {
      this.view.postInvalidate();
      return;
    }
    long remaining = this.scroller.getDuration() - (System.currentTimeMillis() - this.scrollStartTime);
    if ((remaining > 0L) && (remaining < 300L)) {
      this.view.postInvalidate();
    }
  }
  
  @Override
  public void onFastScroll()
  {
    this.view.invalidate();
  }
  
  @Override
  public void onFastScrollEnded()
  {
    this.view.invalidate();
  }
  
  @Override
  public void onFastScrollStarted()
  {
    this.view.stopScroll();
    this.view.invalidate();
  }
  
  @Override
  public void onFilterEnded(int filterType)
  {
    if (this.activity.isFinishing()) {
      return;
    }
    // The wake lock taken in onFilterStarted is released for every filter type, before the type
    // checks.
    DeviceUtils.releaseWakeLock(this.wakeLock);
    // Type 0 sets mode 0, runs layout on the UI thread and sets the open flag that onLayoutEnded
    // consumes; type 1 closes the progress dialog after 100 ms unless in sync export mode.
    if (filterType == 0)
    {
      this.writeInterface.setMode(this.document.getDocType(), this.document.getDocId(), 0);
      this.activity.runOnUiThread(new Runnable()
      {
        public void run()
        {
          if ((WriteExtendedViewEventHandler.this.activity == null) || (WriteExtendedViewEventHandler.this.activity.isFinishing()) || (WriteExtendedViewEventHandler.this.activity.isDestroyed())) {
            return;
          }
          WriteExtendedViewEventHandler.this.writeInterface.layout(WriteExtendedViewEventHandler.this.document, true, 0);
          WriteExtendedViewEventHandler.this.activity.setOpenFlag(true);
        }
      });
      return;
    }
    if ((filterType == 1) && (!this.activity.isSyncExportMode()))
    {
      this.view.postDelayed(new Runnable()
      {
        public void run()
        {
          if (WriteExtendedViewEventHandler.this.progressDialog != null)
          {
            WriteExtendedViewEventHandler.this.progressDialog.cancel();
            WriteExtendedViewEventHandler.this.progressDialog.hide();
            WriteExtendedViewEventHandler.this.progressDialog = null;
          }
        }
      }, 100L);
    }
  }
  
  @Override
  public void onFilterStarted(int filterType, int value)
  {
    // Type 0 clears the opened flag and locks the full-screen UI until onLayoutEnded sees the open
    // flag; type 1 shows a progress dialog with the target path unless in sync export mode.
    final String fileName = this.activity.getTargetPath();
    DeviceUtils.acquireWakeLock(this.wakeLock);
    if (filterType == 0)
    {
      this.activity.runOnUiThread(new Runnable()
      {
        public void run()
        {
          WriteExtendedViewEventHandler.this.activity.setDocOpened(false);
          if (!WriteExtendedViewEventHandler.this.activity.isFinishing())
          {
            WriteExtendedViewEventHandler.this.activity.onPostFilterStarted();
            WriteExtendedViewEventHandler.this.activity.fullScreener.setUiLocked(true);
            WriteExtendedViewEventHandler.this.activity.fullScreener.hideOnTimeout = false;
          }
        }
      });
      return;
    }
    if ((filterType == 1) && (!this.activity.isSyncExportMode()))
    {
      this.activity.runOnUiThread(new Runnable()
      {
        public void run()
        {
          String message = WriteExtendedViewEventHandler.this.activity.getResources().getString(R.string.msg_saving, fileName);
          WriteExtendedViewEventHandler.this.progressDialog = ProgressDialog.show(WriteExtendedViewEventHandler.this.activity, "", message, true);
        }
      });
    }
  }
  
  @Override
  public void onFiltering(int filterType, int progress) {}
  
  /**
   * Tells the find context the result, then after 100 ms closes the spinner that a type 1 find
   * opened and redraws.
   */
  @Override
  public void onFindFinished(int result, int count)
  {
    this.activity.getWriteActionManager().getFindContext().onFinished(result, count);
    this.view.postDelayed(new Runnable()
    {
      public void run()
      {
        if (WriteExtendedViewEventHandler.this.progressDialog != null)
        {
          WriteExtendedViewEventHandler.this.progressDialog.cancel();
          WriteExtendedViewEventHandler.this.progressDialog.hide();
          WriteExtendedViewEventHandler.this.progressDialog = null;
        }
        WriteExtendedViewEventHandler.this.view.invalidate();
      }
    }, 100L);
  }
  
  @Override
  public void onFindStarted(int findType)
  {
    this.activity.getWriteActionManager().getFindContext().onStarted();
    if (findType == 1) {
      this.activity.runOnUiThread(new Runnable()
      {
        public void run()
        {
          WriteExtendedViewEventHandler.this.progressDialog = new SpinnerDialog(WriteExtendedViewEventHandler.this.activity);
          WriteExtendedViewEventHandler.this.progressDialog.show();
        }
      });
    }
  }
  
  /**
   * Ignored during a pinch and while a handle, caret, table, shape or crop is being dragged. Below
   * the system minimum fling speed it returns false, but the state is already 2 and the old fling
   * is stopped. For example, with a minimum of 50, velocities 30 and 40 give hypot 50 and still
   * fling.
   */
  @Override
  public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY)
  {
    this.mShapeSelectionHandler.setVisibleShapeSelection(false);
    if (this.state == 4) {
      return false;
    }
    switch (this.mSelectionState)
    {
    case ON_LEFT: 
    case ON_RIGHT: 
    case ON_CARET: 
    case ON_TABLE: 
    case ON_SHAPE: 
    case ON_CROP: 
      return false;
    default: 
      this.state = 2;
      int minimumVelocity = ViewConfiguration.get(this.view.getContext()).getScaledMinimumFlingVelocity();
      this.scroller.stop();
      if (minimumVelocity > (int)Math.hypot(velocityX, velocityY)) {
        return false;
      }
      requestScrollbarFadeIn();
      requestFastScroller(velocityX, velocityY);
      this.scrollStartTime = System.currentTimeMillis();
      // Adding 0.5 rounds positive velocities to the nearest integer; negative ones truncate
      // toward zero after the shift, for example -3.7 gives -3.
      this.scroller.fling((int)(velocityX + 0.5F), (int)(velocityY + 0.5F));
      this.view.setContentDrawMode(2);
      return true;
    }
  }
  
  /**
   * Called by SmoothScroller when a fling stops. It fades the scrollbar after 200 ms, resumes the
   * background job and resets state 2 to 0. It then restores draw mode 1 unless mode 4, set by
   * onScroll while dragging, is active.
   */
  public void onFlingEnded()
  {
    requestScrollbarFadeOut(200);
    this.idle = true;
    this.writeInterface.resumeBackgroundJob(this.document);
    if (this.state == 2)
    {
      this.view.postInvalidate();
      this.state = 0;
    }
    updateShapeSelection();
    int drawMode = this.view.getContentDrawMode();
    boolean resetDrawMode = false;
    if (drawMode != 4) {
      resetDrawMode = true;
    }
    if (resetDrawMode) {
      this.view.setContentDrawMode(1);
    }
  }
  
  /**
   * Pen-hover scrolling is handled only with no selection, selection type 6 or freedraw mode.
   * Otherwise a hover enter (9) just resets the hover icon. The event is never consumed.
   */
  @Override
  public boolean onGenericMotionEvent(MotionEvent event)
  {
    this.mShapeSelectionHandler.setVisibleShapeSelection(false);
    boolean freedrawMode = this.activity.getWriteView().isFreedrawMode();
    int selectionType = this.writeInterface.getSelectionType(this.activity.getDocId());
    if ((selectionType != 0) && (selectionType != 6) && (!freedrawMode))
    {
      if (event.getAction() == 9) {
        SamsungUtils.setHoverIcon(this.view, null);
      }
      return false;
    }
    WriteUtils.getVisibleBounds(this.view, this.mBounds);
    Rect visibleRect = this.mBounds;
    visibleRect.offset(-visibleRect.left, -this.mBounds.top);
    boolean actionBarShowing = this.activity.getActionBar().isShowing();
    boolean fullScreen = this.activity.fullScreener.isFullScreen();
    // With the action bar shown outside full screen, the hover scroll area starts below the bar.
    if ((actionBarShowing) && (!fullScreen)) {
      this.mBounds.top = this.activity.getActionBar().getHeight();
    }
    int action = event.getAction();
    if (action == 9) {
      ActionFrameWorkActivity.removeAutoHideFullScreenForHover(this.activity);
    } else if (action == 10) {
      ActionFrameWorkActivity.addAutoHideFullScreenForHover(this.activity);
    }
    SamsungUtils.handleSPenHoverScrollEvent(this.activity, this.view, event, this.mSPenHoverFlingListener, this.mBounds);
    return false;
  }
  
  @Override
  public void onHyperlinkRemoved() {}
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return false;
  }
  
  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event)
  {
    return false;
  }
  
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    return false;
  }
  
  /**
   * Status 1 stores the page count and shows the page toast. When onFilterEnded has set the open
   * flag, it also ends the post-filter phase, unlocks the full-screen UI and clears the flag on
   * the UI thread.
   */
  @Override
  public void onLayoutEnded(final int totalPage, final int status)
  {
    checkNativeView();
    if (status == 1)
    {
      this.totalPage = totalPage;
      this.document.setTotalPageCount(totalPage);
    }
    if (!this.activity.isDocOpened()) {
      this.activity.setDocOpened(true);
    }
    this.activity.runOnUiThread(new Runnable()
    {
      public void run()
      {
        if (!WriteExtendedViewEventHandler.this.activity.isFinishing())
        {
          if (status == 1)
          {
            IWriteUIManager writeUIManager = WriteExtendedViewEventHandler.this.activity.getWriteUIManager();
            int pageCount = WriteExtendedViewEventHandler.this.totalPage;
            int currentPage = WriteExtendedViewEventHandler.this.writeInterface.getCurrentPage(WriteExtendedViewEventHandler.this.document.getDocId());
            writeUIManager.showPageToastMessage(pageCount, currentPage);
          }
          WriteExtendedViewEventHandler.this.updateUI(null);
          WriteExtendedViewEventHandler.this.view.setVisibility(View.VISIBLE);
        }
      }
    });
    if (this.layoutStarted) {
      this.layoutStarted = false;
    }
    if (this.activity.getOpenFlag()) {
      this.activity.runOnUiThread(new Runnable()
      {
        public void run()
        {
          if ((WriteExtendedViewEventHandler.this.activity != null) && (!WriteExtendedViewEventHandler.this.activity.isFinishing()) && (!WriteExtendedViewEventHandler.this.activity.isDestroyed()))
          {
            WriteExtendedViewEventHandler.this.activity.onPostFilterEnded();
            WriteExtendedViewEventHandler.this.view.invalidate();
            WriteExtendedViewEventHandler.this.activity.fullScreener.setUiLocked(false);
            WriteExtendedViewEventHandler.this.activity.fullScreener.hideOnTimeout = true;
            WriteExtendedViewEventHandler.this.activity.setOpenFlag(false);
          }
        }
      });
    }
  }
  
  @Override
  public void onLayoutStarted(int docId)
  {
    this.layoutStarted = true;
  }
  
  /**
   * The first callback after onLayoutStarted always redraws; later ones redraw only when
   * needRepaint is set.
   */
  @Override
  public void onLayouting(final int pageCount, boolean needRepaint)
  {
    checkNativeView();
    if (this.layoutStarted)
    {
      this.layoutStarted = false;
      this.view.postInvalidate();
    }
    else if (needRepaint)
    {
      this.view.postInvalidate();
    }
    this.activity.runOnUiThread(new Runnable()
    {
      public void run()
      {
        IWriteUIManager writeUIManager = WriteExtendedViewEventHandler.this.activity.getWriteUIManager();
        int currentPage = WriteExtendedViewEventHandler.this.writeInterface.getCurrentPage(WriteExtendedViewEventHandler.this.document.getDocId());
        writeUIManager.showPageToastMessage(pageCount, currentPage);
      }
    });
  }
  
  /**
   * Only in action mode 0 does a long press select at the pressed point, extending the selection,
   * and start action mode.
   */
  @Override
  public void onLongPress(MotionEvent event)
  {
    this.view.performLongClick();
    if (this.activity.getActionMode() == 0)
    {
      updateSelection(this.pressedX, this.pressedY, true, true);
      this.activity.startActionMode();
    }
  }
  
  /**
   * Actions 2147483646 and Integer.MAX_VALUE go to the right-button handler and 2147483645 to the
   * wheel handler; all other actions are ignored.
   */
  @Override
  public boolean onMouseEvent(MotionEvent event)
  {
    int action = event.getAction();
    if ((action == 2147483646) || (action == Integer.MAX_VALUE)) {
      return onMouseRightEvent(event);
    }
    if (action == 2147483645) {
      return onMouseWheelEvent(event);
    }
    return false;
  }
  
  public boolean onMouseRightEvent(MotionEvent event)
  {
    return false;
  }
  
  /**
   * Only pointer-class sources (bit 0x2) are handled. Ctrl with the vertical scroll axis (9) zooms
   * by 0.1 around the centre. Otherwise it flings with half the display size as the velocity,
   * horizontally when shift is held, for example 0 and -540 on a 1080 px tall display when the
   * axis is negative.
   */
  public boolean onMouseWheelEvent(MotionEvent event)
  {
    this.mShapeSelectionHandler.setVisibleShapeSelection(false);
    if ((0x2 & event.getSource()) != 0)
    {
      if (WriteUtils.ctrlPressed(event))
      {
        float zoom = this.writeInterface.getZoom(this.document);
        if (event.getAxisValue(9) < 0.0F) {
          zoom = (float)(zoom - 0.1D);
        } else {
          zoom = (float)(zoom + 0.1D);
        }
        WriteUtils.changeZoomOnCenter(this.activity, zoom);
        return true;
      }
      this.activity.getWindowManager().getDefaultDisplay().getRectSize(this.mBounds);
      setPressedX(event.getX());
      setPressedY(event.getY());
      this.state = 2;
      this.mContextMenuHandler.dismissContextMenu();
      float wheel = event.getAxisValue(9);
      boolean shiftPressed = WriteUtils.shiftPressed(event);
      if (wheel < 0.0F)
      {
        if (shiftPressed)
        {
          this.scroller.fling(-this.mBounds.width() / 2, 0);
          return true;
        }
        this.scroller.fling(0, -(this.mBounds.height() / 2));
        return true;
      }
      if (shiftPressed)
      {
        this.scroller.fling(this.mBounds.width() / 2, 0);
        return true;
      }
      this.scroller.fling(0, this.mBounds.height() / 2);
      return true;
    }
    return false;
  }
  
  /**
   * The toast is posted to the UI thread, while listeners are called on the calling thread.
   */
  @Override
  public void onPageChanged(final int currentPage)
  {
    this.activity.runOnUiThread(new Runnable()
    {
      public void run()
      {
        IWriteUIManager writeUIManager = WriteExtendedViewEventHandler.this.activity.getWriteUIManager();
        int pageCount = WriteExtendedViewEventHandler.this.writeInterface.getTotalPageCount(WriteExtendedViewEventHandler.this.document.getDocId());
        writeUIManager.showPageToastMessage(pageCount, currentPage);
      }
    });
    for (IPageChangedListener listener : this.pageChangeListenerList) {
      listener.onPageChanged(currentPage);
    }
  }
  
  @Override
  public void onPasted() {}
  
  @Override
  public void onPaused() {}
  
  @Override
  public void onPositionSelected()
  {
    this.view.invalidate();
  }
  
  @Override
  public void onReplaceFinished(int result, int count) {}
  
  @Override
  public void onReplaceStarted() {}
  
  @Override
  public void onResumed()
  {
    this.view.invalidate();
  }
  
  /**
   * The new zoom is the start zoom times the span ratio, clamped to 0.1..4; for example start 1.0,
   * first span 200 and current span 300 give 1.5. A zero first span with a zero current span gives
   * NaN, which is rejected.
   */
  @Override
  public boolean onScale(ScaleGestureDetector detector)
  {
    this.mShapeSelectionHandler.setVisibleShapeSelection(false);
    float newZoom = detector.getCurrentSpan() / this.distanceOnPinch * this.startZoomFactor;
    if (Float.isNaN(newZoom)) {
      return false;
    }
    if (newZoom < 0.1F) {
      newZoom = 0.1F;
    } else if (newZoom > 4.0F) {
      newZoom = 4.0F;
    }
    // Compared with the last applied zoom, not the start zoom, so slow pinches still build up in
    // steps of at least ignorableZoom.
    if (Math.abs(newZoom - this.prevZoomFactor) < this.ignorableZoom) {
      return true;
    }
    this.writeInterface.changeZoom(this.document, newZoom);
    float zoom = this.writeInterface.getZoom(this.document);
    // keep the pinch focus at the same document point
    float pivotTwipX = UnitConverter.toTwips(this.pivotX) / zoom;
    float pivotTwipY = UnitConverter.toTwips(this.pivotY) / zoom;
    // Position equals the document point minus the focus offset, both in twips at zoom 1, scaled
    // back to pixels at the new zoom.
    this.zoomPos.x = (UnitConverter.fromTwips(this.absTwipX - pivotTwipX) * zoom);
    this.zoomPos.y = (UnitConverter.fromTwips(this.absTwipY - pivotTwipY) * zoom);
    this.writeInterface.moveTo(this.document, this.zoomPos);
    this.prevZoomFactor = zoom;
    return false;
  }
  
  /**
   * Saves the state and sets 4 so that scroll and fling are blocked during the pinch. It then
   * finds the document point under the focus as (position + focus) / zoom in twips. For example,
   * zoom 2, position x 200 and focus 100 give the twips of 150 px.
   */
  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector)
  {
    this.prevState = this.state;
    this.state = 4;
    this.startZoomFactor = this.writeInterface.getZoom(this.document);
    this.writeInterface.getPosition(this.document, this.zoomPos);
    this.writeInterface.getContentLayoutBounds(this.document.getDocId(), this.contentBounds);
    this.pivotX = detector.getFocusX();
    this.pivotY = detector.getFocusY();
    float pivotTwipX = UnitConverter.toTwips(this.pivotX) / this.startZoomFactor;
    float pivotTwipY = UnitConverter.toTwips(this.pivotY) / this.startZoomFactor;
    float positionTwipX = UnitConverter.toTwips(this.zoomPos.x) / this.startZoomFactor;
    float positionTwipY = UnitConverter.toTwips(this.zoomPos.y) / this.startZoomFactor;
    this.absTwipX = (positionTwipX + pivotTwipX);
    this.absTwipY = (positionTwipY + pivotTwipY);
    // A positive content left offset is removed from the x point, which is clamped at 0.
    if (this.contentBounds.left > 0)
    {
      this.absTwipX -= this.contentBounds.left;
      if (this.absTwipX < 0.0F) {
        this.absTwipX = 0.0F;
      }
    }
    this.distanceOnPinch = detector.getCurrentSpan();
    this.view.setContentDrawMode(3);
    return true;
  }
  
  @Override
  public void onScaleEnd(ScaleGestureDetector detector)
  {
    // Any pinch ends the fitted-zoom mode, so the next double-tap fits again instead of restoring.
    this.state = this.prevState;
    this.fittedZoomContext.active = false;
    this.activity.setFittedZoomStatus(false);
  }
  
  @Override
  public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY)
  {
    // A drag starting at the screen edge hides the full-screen UI at once unless in freedraw mode.
    if ((this.activity.fullScreener.isEdgeTouch(downEvent)) && (!this.view.isFreedrawMode())) {
      this.activity.fullScreener.hideNow(true);
    }
    boolean handled = false;
    this.mShapeSelectionHandler.setVisibleShapeSelection(false);
    // Distances are truncated, so a move under one pixel, for example 0.8, neither scrolls nor
    // drags a handle.
    int dx = (int)distanceX;
    int dy = (int)distanceY;
    if ((dx != 0) || (dy != 0))
    {
      switch (this.mSelectionState)
      {
      case ON_LEFT: 
      case ON_RIGHT: 
        // Handle dragging only works in action mode 1; in other modes a grabbed handle makes the
        // scroll do nothing.
        if (this.activity.getActionMode() == 1)
        {
          if (this.writeInterface.moveSelectionHandler(this.document.getDocId(), moveEvent.getX(), moveEvent.getY() - this.mAdvancedSelectionOffset, this.mSelectionEvent, this.mSelectionState == SelectionState.ON_LEFT))
          {
            this.view.invalidate();
            this.mIsAutoScroll = false;
            prepareAutoScroll(moveEvent);
            handled = true;
            break;
          }
          // the handles crossed over, so the other handle is being dragged now
          if (this.mSelectionState == SelectionState.ON_LEFT) {
            this.mSelectionState = SelectionState.ON_RIGHT;
          } else {
            this.mSelectionState = SelectionState.ON_LEFT;
          }
          this.view.getSelectionHandler().updateSelectionState(this.mSelectionState);
          handled = true;
        }
        break;
      default: 
        if (this.state != 4)
        {
          // Draw mode 1 switches to 4 for the drag; onUp and onFlingEnded switch back to 1.
          if (this.view.getContentDrawMode() == 1) {
            this.view.setContentDrawMode(4);
          }
          requestScrollbarFadeIn();
          this.state = 1;
          this.writeInterface.moveBy(this.document, dx, dy);
          handled = true;
        }
        break;
      }
    }
    if (this.mSelectionEvent == 0) {
      this.mSelectionEvent = 1;
    }
    if (this.fittedZoomContext.active) {
      this.fittedZoomContext.moved = true;
    }
    return handled;
  }
  
  @Override
  public void onShapeChanged(int docId, int shapeId) {}
  
  @Override
  public void onShapeGrouped(int docId, int shapeId) {}
  
  @Override
  public void onShapeInserted(int docId, int shapeId) {}
  
  @Override
  public void onShapeSelected(int docId, int shapeId) {}
  
  @Override
  public void onShapeUngrouped(int docId, int shapeId) {}
  
  @Override
  public void onShowPress(MotionEvent event) {}
  
  /**
   * In action mode 1 a tap extends the selection at the pressed point. Otherwise, when no fling
   * was running at down and placing the cursor succeeded, it opens the hyperlink under the
   * selection or at the pressed point. It then toggles full screen unless the tap stopped a fling
   * or freedraw is on.
   */
  @Override
  public boolean onSingleTapConfirmed(MotionEvent event)
  {
    if (this.activity.getActionMode() == 1)
    {
      updateSelection(this.pressedX, this.pressedY, true, true);
    }
    else
    {
      if ((this.scrollerFinished) && (updateSelection(this.pressedX, this.pressedY, false, false))) {
        if (!this.writeInterface.isHyperlink(this.document.getDocType(), this.document.getDocId()))
        {
          if (this.writeInterface.checkHyperlink(this.document.getDocType(), this.document.getDocId(), this.pressedX, this.pressedY))
          {
            updateSelection(this.pressedX, this.pressedY, true, false);
            openHyperlink();
          }
        }
        else {
          openHyperlink();
        }
      }
      if ((!this.mFlingForceStopped) && (!this.view.isFreedrawMode())) {
        this.activity.fullScreener.toggle2();
      }
    }
    if ((this.view.isUsedShapeSelection()) && (this.mShapeSelectionHandler.onSingleTapConfirmed(event))) {
      this.mContextMenuHandler.showContextMenu(event, SelectionState.ON_SHAPE);
    }
    updateUI(event);
    return true;
  }
  
  @Override
  public boolean onSingleTapUp(MotionEvent event)
  {
    return true;
  }
  
  /**
   * Up goes to onUp. Cancel (3) resets a drag or stopped fling to 0, marks idle and resumes the
   * background job; both return false.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    switch (event.getAction())
    {
    case 1: 
      return onUp(event);
    case 3: 
      if ((this.state == 1) || (this.state == 3))
      {
        this.view.invalidate();
        this.state = 0;
      }
      this.idle = true;
      this.writeInterface.resumeBackgroundJob(this.document);
      return false;
    default: 
      return false;
    }
  }
  
  @Override
  public void onUndoRedo(boolean undo, int docId) {}
  
  /**
   * Clearing the flag stops a pending auto-scroll loop at its next step. State 3, from a down that
   * stopped a fling, survives the up and keeps the scrollbar visible.
   */
  public boolean onUp(MotionEvent event)
  {
    this.mIsAutoScroll = false;
    updateShapeSelection();
    this.writeInterface.resumeBackgroundJob(this.document);
    if (this.state != 3)
    {
      requestScrollbarFadeOut(200);
      this.state = 0;
      this.prevState = 0;
    }
    this.view.setContentDrawMode(1);
    return true;
  }
  
  public boolean openHyperlink()
  {
    // Type 0 means no link and returns false. Type 2 jumps to the bookmark and collapses the
    // range; type 1 opens the address in a VIEW intent after the network prompt. Any other invalid
    // link shows a message, and every nonzero type returns true.
    final HyperlinkInfo hyperlinkInfo = this.writeInterface.getHyperlinkInfo(this.document.getDocType(), this.document.getDocId(), false);
    if (hyperlinkInfo.type == 0) {
      return false;
    }
    if (hyperlinkInfo.type == 2)
    {
      this.writeInterface.visitHyperlink(this.document.getDocType(), this.document.getDocId());
      this.writeInterface.goToBookmark(this.document.getDocId(), hyperlinkInfo.data);
      this.writeInterface.setRange(this.activity.getDocId(), 0, 0);
      DocumentSessionManager sessionManager = this.activity.getDocumentSessionManager();
      // Visiting a link is not treated as a document change, so a modified session is marked
      // unmodified.
      if ((sessionManager != null) && (sessionManager.isModified())) {
        sessionManager.setModified(false);
      }
      this.view.invalidate();
    }
    else if (hyperlinkInfo.type == 1)
    {
      ConnectionPromptUtils.showWlanPrompt(this.activity, new Runnable()
      {
        public void run()
        {
          WriteExtendedViewEventHandler.this.writeInterface.visitHyperlink(WriteExtendedViewEventHandler.this.document.getDocType(), WriteExtendedViewEventHandler.this.document.getDocId());
          DocumentSessionManager sessionManager = WriteExtendedViewEventHandler.this.activity.getDocumentSessionManager();
          if ((sessionManager != null) && (sessionManager.isModified())) {
            sessionManager.setModified(false);
          }
          Intent intent = new Intent("android.intent.action.VIEW");
          intent.setData(Uri.parse(WriteUtils.convertToURLString(hyperlinkInfo.data)));
          IntentUtils.startActivitySafely(WriteExtendedViewEventHandler.this.activity, intent);
        }
      });
    }
    else if (!hyperlinkInfo.isValid())
    {
      this.activity.showInvalidHyperlinkMsg(hyperlinkInfo.data);
    }
    return true;
  }
  
  public void removePageChangeListener(IPageChangedListener listener)
  {
    this.pageChangeListenerList.remove(listener);
  }
  
  public void requestFastScroller(float velocityX, float velocityY)
  {
    ((WriteScrollView)this.activity.findViewById(R.id.write_scroll_view)).requestFastScroller(velocityX, velocityY);
  }
  
  public void setPressedX(float pressedX)
  {
    this.pressedX = pressedX;
  }
  
  public void setPressedY(float pressedY)
  {
    this.pressedY = pressedY;
  }
  
  public void setTotalPage(int totalPage)
  {
    this.totalPage = totalPage;
  }
  
  @Override
  public void stopScroll()
  {
    this.scroller.stop();
  }
  
  /**
   * Returns false without touching the native side when the view is disabled or the selection was
   * confirmed; only onDown clears that flag here.
   */
  public boolean updateSelection(float x, float y, boolean select, boolean extend)
  {
    if ((this.view.isEnabled()) && (!this.mSelectionConfirmed))
    {
      this.writeInterface.informPosition(this.document.getDocType(), this.document.getDocId(), x, y, select, extend, true);
      this.writeInterface.selectPosition(this.document.getDocType(), this.document.getDocId());
      this.view.postInvalidate();
      return true;
    }
    return false;
  }
  
  public void updateShapeSelection()
  {
    this.mShapeSelectionHandler.updateShapeSelection();
    this.view.invalidate();
  }
}
