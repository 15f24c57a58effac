package com.fenvidor.android.show.animation;

import com.lordedor.animation.AnimationSession;
import com.lordedor.animation.ShowAnimationManagerWrapper;
import com.lordedor.show.animation.AnimationBitmapCache;
import com.lordedor.show.animation.RenderThread;
import com.lordedor.show.animation.SlideRenderer;
import com.lordedor.show.animation.SlideFrameRenderer;
import com.lordedor.show.animation.SlideShowView;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.widget.ToolbarTouchListener;
import com.fenvidor.android.show.widget.adapter.SlideSizeInfo;

/**
 * Wraps the native SlideShowView. Only show, stop and startAnimation do any work; the other
 * lifecycle calls are no-ops.
 */
public final class SlideShowScreen
  implements SlideLifecycle
{
  private ShowActivity activity = null;
  private SlideSizeInfo adapter = null;
  protected SlideShowView slideView;
  
  public SlideShowScreen(ShowActivity paramShowActivity)
  {
    this.activity = paramShowActivity;
  }
  
  public final SlideShowView getSlideView()
  {
    return this.slideView;
  }
  
  @Override
  public final void hide() {}
  
  @Override
  public final void pause() {}
  
  @Override
  public final void prepare() {}
  
  @Override
  public final void prepareAt(int paramInt) {}
  
  @Override
  public final void release() {}
  
  @Override
  public final void resume() {}
  
  @Override
  public final void setSlide(int paramInt) {}
  
  @Override
  public final void show()
  {
    // The view is looked up again on each show, so getSlideView returns null until show has run
    // once.
    this.slideView = ((SlideShowView)this.activity.findViewById(R.id.show_drawable_native_slide_view));
    // An adapter already on the view is kept. Otherwise one SlideSizeInfo is created lazily and
    // reused on later shows.
    if (this.slideView.getAdapter() == null)
    {
      if (this.adapter == null) {
        this.adapter = new SlideSizeInfo(this.activity);
      }
      this.slideView.setAdapter(this.adapter);
    }
    this.activity.pageMode = 0;
    this.activity.tapOverlay.setOnTouchListener(new ToolbarTouchListener());
    this.slideView.prepareSlide();
    this.slideView.setVisibility(0);
    this.slideView.layoutSlide();
  }
  
  public final void startAnimation(int paramInt)
  {
    // Does nothing while the view is GONE (8) or INVISIBLE (4), so after stop this is a no-op
    // until show runs again.
    if ((this.slideView.getVisibility() != 8) && (this.slideView.getVisibility() != 4))
    {
      this.slideView.prepareSlide();
      SlideShowView localSlideShowView = this.slideView;
      if (localSlideShowView.initialized)
      {
        // The begin action is issued while holding the renderer's lock, so it cannot overlap other
        // code that locks the renderer.
        synchronized (localSlideShowView.renderer)
        {
          SlideFrameRenderer localSlideRenderer2 = localSlideShowView.renderer;
          if (localSlideRenderer2.useAnimation)
          {
            AnimationSession localAnimationSession = localSlideRenderer2.animator;
            if (localAnimationSession != null)
            {
              ShowAnimationManagerWrapper localShowAnimationManagerWrapper = localAnimationSession.managerHolder;
              // The current time is passed in seconds, e.g. 1500 ms becomes 1.5.
              localShowAnimationManagerWrapper.manager.DoOnBeginAction(localShowAnimationManagerWrapper.handle, System.currentTimeMillis() / 1000.0D);
            }
          }
        }
        localSlideShowView.renderThread.setRunning(true);
        // A Thread may be started only once, so start is skipped when the thread is already
        // running.
        if (!localSlideShowView.renderThread.isAlive()) {
          localSlideShowView.renderThread.start();
        }
        // The pending index becomes current and initialized is cleared, so a repeat call skips
        // this block while initialized stays false.
        localSlideShowView.slideIndex = localSlideShowView.newSlideIndex;
        localSlideShowView.suspendRendering();
        localSlideShowView.initialized = false;
      }
      // Mode 1 suspends rendering even when the block above did not run.
      if (paramInt == 1) {
        this.slideView.suspendRendering();
      }
    }
  }
  
  @Override
  public final void stop()
  {
    // An animating view is resumed before its render thread is told to stop.
    SlideShowView localSlideShowView = this.slideView;
    if (localSlideShowView.isAnimating()) {
      localSlideShowView.resumeIfSuspended();
    }
    RenderThread localRenderThread1 = localSlideShowView.renderThread;
    if (localRenderThread1 != null)
    {
      localRenderThread1.setRunning(false);
      localSlideShowView.renderThread.interrupt();
    }
    // Both thread fields are cleared whether or not they were set.
    localSlideShowView.renderThread = null;
    RenderThread localRenderThread2 = localSlideShowView.pendingThread;
    if (localRenderThread2 != null) {
      localRenderThread2.setRunning(false);
    }
    localSlideShowView.pendingThread = null;
    SlideFrameRenderer localSlideRenderer2 = localSlideShowView.renderer;
    if (localSlideRenderer2 != null)
    {
      AnimationSession localAnimationSession = localSlideRenderer2.animator;
      if (localAnimationSession != null)
      {
        localAnimationSession.release();
        localSlideRenderer2.animator = null;
      }
      SlideRenderer localSlideRenderer3 = localSlideRenderer2.backgroundRenderer;
      if (localSlideRenderer3 != null)
      {
        localSlideRenderer3.shapeRenderer = null;
        localSlideRenderer3.paint = null;
        // The shared bitmap cache is reset only when a background renderer existed.
        AnimationBitmapCache.reset();
        localSlideRenderer2.backgroundRenderer = null;
      }
      if (localSlideRenderer2.shapeRenderer != null) {
        localSlideRenderer2.shapeRenderer = null;
      }
      SlideFrameRenderer.recycleBitmap(localSlideRenderer2.frameBitmap);
      SlideFrameRenderer.recycleBitmap(localSlideRenderer2.backgroundBitmap);
      SlideFrameRenderer.recycleBitmap(localSlideRenderer2.cachedBitmap);
      if (localSlideRenderer2.paint != null) {
        localSlideRenderer2.paint = null;
      }
      localSlideRenderer2.scale = 1.0F;
    }
    localSlideShowView.renderer = null;
    // -1 marks that no slide is shown.
    localSlideShowView.slideIndex = -1;
    localSlideShowView.dualView = null;
    System.gc();
    // GONE makes later startAnimation calls no-ops until show makes the view visible again.
    this.slideView.setVisibility(8);
  }
}
