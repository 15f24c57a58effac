/*
 * Holds the native SlideShowView as the slide-drawing member of the lifecycle set; among the
 * lifecycle calls only show and stop do any work. show looks up the view, gives it a SlideSizeInfo
 * adapter when it has none (one instance is reused), prepares it and lays the slide out.
 * startAnimation starts the animation session and render thread for a prepared view; stop shuts
 * the threads down, drops the renderer and its bitmaps, and hides the view. slideView stays null
 * until show runs, and stop and startAnimation use it without a check, so show must come first.
 */
package com.fenvidor.android.show.animation;

import android.view.View;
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

public final class SlideShowScreen
  implements SlideLifecycle
{
  private ShowActivity activity = null;
  private SlideSizeInfo adapter = null;
  protected SlideShowView slideView;
  
  public SlideShowScreen(ShowActivity activity)
  {
    this.activity = activity;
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
  public final void prepareAt(int slideIndex) {}
  
  @Override
  public final void release() {}
  
  @Override
  public final void resume() {}
  
  @Override
  public final void setSlide(int slideIndex) {}
  
  @Override
  public final void show()
  {
    this.slideView = ((SlideShowView)this.activity.findViewById(R.id.show_drawable_native_slide_view));
    // An adapter already on the view is kept; one is created only the first time any is needed.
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
    this.slideView.setVisibility(View.VISIBLE);
    this.slideView.layoutSlide();
  }
  
  /**
   * Works only while the view is VISIBLE; a paramInt of 1 also suspends rendering after the rest.
   */
  public final void startAnimation(int paramInt)
  {
    if ((this.slideView.getVisibility() != View.GONE) && (this.slideView.getVisibility() != View.INVISIBLE))
    {
      this.slideView.prepareSlide();
      SlideShowView localSlideShowView = this.slideView;
      // Runs once per initialized view: starts the session's begin action, starts the render
      // thread if it is not alive, takes newSlideIndex as slideIndex, suspends rendering and
      // clears initialized.
      if (localSlideShowView.initialized)
      {
        synchronized (localSlideShowView.renderer)
        {
          SlideFrameRenderer localSlideRenderer2 = localSlideShowView.renderer;
          if (localSlideRenderer2.useAnimation)
          {
            AnimationSession localAnimationSession = localSlideRenderer2.animator;
            if (localAnimationSession != null)
            {
              ShowAnimationManagerWrapper localShowAnimationManagerWrapper = localAnimationSession.managerHolder;
              // The begin time is wall-clock seconds with a fraction: 1,234,567 ms gives 1234.567.
              localShowAnimationManagerWrapper.manager.DoOnBeginAction(localShowAnimationManagerWrapper.handle, System.currentTimeMillis() / 1000.0D);
            }
          }
        }
        localSlideShowView.renderThread.setRunning(true);
        // A thread object may be started only once, so start is called only when the thread is not
        // alive.
        if (!localSlideShowView.renderThread.isAlive()) {
          localSlideShowView.renderThread.start();
        }
        localSlideShowView.slideIndex = localSlideShowView.newSlideIndex;
        localSlideShowView.suspendRendering();
        localSlideShowView.initialized = false;
      }
      if (paramInt == 1) {
        this.slideView.suspendRendering();
      }
    }
  }
  
  @Override
  public final void stop()
  {
    SlideShowView localSlideShowView = this.slideView;
    // An animating view is resumed before its render thread is told to stop.
    if (localSlideShowView.isAnimating()) {
      localSlideShowView.resumeIfSuspended();
    }
    RenderThread renderThread = localSlideShowView.renderThread;
    if (renderThread != null)
    {
      // The thread's running flag is cleared and it is interrupted, then the reference is dropped
      // so a later run needs a new thread.
      renderThread.setRunning(false);
      localSlideShowView.renderThread.interrupt();
    }
    localSlideShowView.renderThread = null;
    RenderThread pendingThread = localSlideShowView.pendingThread;
    if (pendingThread != null) {
      pendingThread.setRunning(false);
    }
    localSlideShowView.pendingThread = null;
    SlideFrameRenderer renderer = localSlideShowView.renderer;
    if (renderer != null)
    {
      AnimationSession localAnimationSession = renderer.animator;
      if (localAnimationSession != null)
      {
        // The animation session is released before the renderer reference is dropped.
        localAnimationSession.release();
        renderer.animator = null;
      }
      SlideRenderer backgroundRenderer = renderer.backgroundRenderer;
      if (backgroundRenderer != null)
      {
        backgroundRenderer.shapeRenderer = null;
        backgroundRenderer.paint = null;
        // The shared animation bitmap cache is reset together with the background renderer.
        AnimationBitmapCache.reset();
        renderer.backgroundRenderer = null;
      }
      if (renderer.shapeRenderer != null) {
        renderer.shapeRenderer = null;
      }
      // All three renderer bitmaps (frame, background, cached) are recycled before the renderer is
      // dropped.
      SlideFrameRenderer.recycleBitmap(renderer.frameBitmap);
      SlideFrameRenderer.recycleBitmap(renderer.backgroundBitmap);
      SlideFrameRenderer.recycleBitmap(renderer.cachedBitmap);
      if (renderer.paint != null) {
        renderer.paint = null;
      }
      renderer.scale = 1.0F;
    }
    localSlideShowView.renderer = null;
    // slideIndex -1 marks the view as showing no slide.
    localSlideShowView.slideIndex = -1;
    localSlideShowView.dualView = null;
    // A garbage collection is requested after the bitmaps and renderer are released.
    System.gc();
    this.slideView.setVisibility(View.GONE);
  }
}
