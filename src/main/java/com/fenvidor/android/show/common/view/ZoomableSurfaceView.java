/*
 * SurfaceView that holds a clamped zoom scale and controls a RenderThread through shared fields
 * and a lock common to all instances. The surface callbacks create and start the thread, call
 * resumeRender on changes, and clear surfaceReady on destruction. resumeRender and pauseRender set
 * the thread's zoomed flag, reset drawState to 1 and notify every waiter on the lock. Subclasses
 * draw through drawContent and react through the onZoomChanged, setPositioning, onLayoutReset and
 * onScrolled hooks, while scroll-by-key queries go to the activity's flow scroller view.
 */
package com.fenvidor.android.show.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenvidor.android.common.widget.event.ScrollListener;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.R;

public class ZoomableSurfaceView extends SurfaceView implements SurfaceHolder.Callback, ScrollListener, ZoomStateListener {
  /**
   * One lock for every instance; its waiters are notified when rendering resumes or pauses and
   * when a surface is destroyed.
   */
  private static Object lock = new Object();
  protected int currentPage;
  /**
   * Scales start at -1 until set; setScale clamps into [minScale, maxScale].
   */
  protected float fitScale = (-1.0F);
  protected float scale = (-1.0F);
  protected float minScale = (-1.0F);
  protected float maxScale = 5.0F;
  private FlowViewScroller flowScroller;
  private boolean surfaceReady = true;
  /**
   * Set to 1 by resumeRender and pauseRender and to 0 by clearDrawState; read through
   * getDrawState.
   */
  private int drawState = 1;
  public boolean needsRedraw = false;
  private Runnable redrawTask = new ZoomableRedrawTask(this);
  private Runnable positionTask = new ZoomableDrawTask(this);
  private boolean touchEnabled = true;
  private int pendingMode = 0;
  private float lastScale = 0.0F;
  private long lastTouchTime = -1L;
  /**
   * Field initializers run after the SurfaceView constructor, so getContext and getHolder are
   * usable here; the context must be a ShowActivity.
   */
  protected ShowActivity activity = (ShowActivity)getContext();
  private SurfaceHolder surfaceHolder = getHolder();
  private RenderThread renderThread;

  public ZoomableSurfaceView(Context context, AttributeSet attrsSet) {
    this(context, attrsSet, 0);
  }

  public ZoomableSurfaceView(Context context, AttributeSet attrsSet, int defStyle) {
    super(context, attrsSet, defStyle);
    // Registering as the holder's callback lets the surface lifecycle start the render thread and
    // stop it.
    this.surfaceHolder.addCallback(this);
  }

  public static int clearDrawState(ZoomableSurfaceView view, int state) {
    view.drawState = 0;
    return 0;
  }

  public static int getDrawState(ZoomableSurfaceView view) {
    return view.drawState;
  }

  public static Runnable getRedrawTask(ZoomableSurfaceView view) {
    return view.redrawTask;
  }

  public static Runnable getPositionTask(ZoomableSurfaceView view) {
    return view.positionTask;
  }

  public static SurfaceHolder getSurfaceHolder(ZoomableSurfaceView view) {
    return view.surfaceHolder;
  }

  public static boolean isSurfaceReady(ZoomableSurfaceView view) {
    return view.surfaceReady;
  }

  public static Object getLock() {
    return lock;
  }

  public final FlowViewScroller getFlowScroller() {
    // Looked up from the activity and kept once found; while the activity has no such view, each
    // call looks again and returns null.
    if (this.flowScroller == null) {
      this.flowScroller = ((FlowViewScroller)this.activity.findViewById(R.id.show_ui_flow_scroller));
    }
    return this.flowScroller;
  }

  @Override
  public void onZoomStart() { this.needsRedraw = true; }

  @Override
  public void onZoomEnd(int x, int y) { this.needsRedraw = false; }

  public final void resumeRender() {
    if (this.renderThread == null) {
      return;
    }
    // Does nothing before the surface is created or after it is destroyed, because renderThread is
    // null then.
    this.renderThread.zoomed = true;
    this.drawState = 1;
    synchronized (lock) {
      lock.notifyAll();
    }
  }

  public final void pauseRender() {
    if (this.renderThread == null) {
      return;
    }
    this.renderThread.zoomed = false;
    this.drawState = 1;
    synchronized (lock) {
      lock.notifyAll();
    }
  }

  public void drawContent(Canvas canvas, boolean createNew) {}

  public final float getFitScale() { return this.fitScale; }

  public final float getScale() { return this.scale; }

  public final boolean isScrollEnabled() {
    // The flow scroller is used through its DefaultShowScroller type; without one both scroll
    // queries return false.
    DefaultShowScroller flowScroller = getFlowScroller();
    if (flowScroller == null) {
      return false;
    }
    return flowScroller.scrollByKey;
  }

  public final boolean isScrollFinished() {
    DefaultShowScroller flowScroller = getFlowScroller();
    if (flowScroller == null) {
      return false;
    }
    return flowScroller.scroller.isFinished();
  }

  public void onZoomChanged(float scale) {}

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { super.onMeasure(widthMeasureSpec, heightMeasureSpec); onZoomChanged(scale); }

  @Override
  public void onScrollChanged(int l, int t, int oldl, int oldt) {}

  public void setPositioning() {}

  /** Hook for subclasses when the layout is reset (FlowSlideView drops its cached range). */
  public void onLayoutReset() {}

  /** Hook for subclasses after the content scrolled by the given deltas. */
  public void onScrolled(int deltaX, int deltaY) {}

  public float setScale(float scale) {
    // Clamps into [minScale, maxScale]; e.g. with min 1 and max 5, 7 gives 5. No layout is
    // requested here, unlike ZoomableView.
    float newScale = Math.max(this.minScale, Math.min(scale, this.maxScale));
    if (newScale != this.scale) {
      this.scale = newScale;
    }
    return newScale;
  }

  public void setScrollByKey(boolean enabled) {
    DefaultShowScroller flowScroller = getFlowScroller();
    if (flowScroller != null) {
      flowScroller.setScrollByKey(enabled);
    }
  }

  @Override
  public void setScrollOffset(int offset) { this.currentPage = offset; }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    resumeRender();
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // A thread is created only when none exists, then started; surfaceDestroyed drops the
    // reference, so the next surfaceCreated makes a new one.
    if (this.renderThread == null) {
      this.renderThread = new RenderThread(this);
    }
    this.surfaceReady = true;
    this.renderThread.start();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // surfaceReady is cleared before the notify, so any thread woken from the lock sees the
    // surface gone.
    this.surfaceReady = false;
    //noinspection SynchronizeOnNonFinalField
    synchronized (lock) {
      lock.notifyAll();
    }
    this.renderThread = null;
  }
}
