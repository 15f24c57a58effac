/*
 * Runs the slide-show drawing loop on its own thread. While SlideShowView.isSuspended reports
 * true, each pass locks the surface canvas, clears it, has the SlideFrameRenderer draw an animated
 * or static frame, hands the status and overlay to the view, posts the canvas and advances the
 * animation clock. Otherwise the thread blocks on the view's lock until notified. The renderer
 * object is the monitor shared by drawing, the clock update and setRunning.
 */
package com.lordedor.show.animation;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.lordedor.animation.AnimationSession;
import com.lordedor.animation.ShowAnimationManagerWrapper;

public final class RenderThread extends Thread {
    final SlideShowView slideView;

    private SurfaceHolder holder;

    private boolean running = false;

    private SlideFrameRenderer renderer;

	public RenderThread(SlideShowView slideView, SurfaceHolder holder, SlideFrameRenderer renderer) {
		super();
		this.slideView = slideView;
		this.holder = holder;
		this.renderer = renderer;
	}
	
	public final void setRunning(boolean running) {
		synchronized (this.renderer) {
			this.running = running;
		}
	}
	
	@Override
	public final void run() {
	    Canvas c = null;
	    int status = 0;
	    double currentTime = 0;
	    // Read once when the thread starts: later changes still choose the draw call below but no
	    // longer switch the clock update on or off.
	    boolean useAnimation = renderer.useAnimation;

	    while (running) {
	        if (SlideShowView.isSuspended(slideView)) {
    	        try {
    	            // Locks nest as holder, then renderer; code taking both elsewhere needs the
    	            // same order to avoid deadlock.
    	            synchronized (this.holder) {
    	                c = holder.lockCanvas();
    	                synchronized (renderer) {
    	                    c.drawRGB(0, 0, 0);
    	                    status = renderer.useAnimation ? renderer.drawAnimatedFrame(c) : renderer.drawStatic(c);
    	                    slideView.setAnimationStatus(status);
    	                    SlideShowView.drawOverlay(slideView, c);
    	                }
    
                        holder.unlockCanvasAndPost(c);
                    }
    
    	            // Polls every 5 ms while animating or touch is enabled; otherwise passes false
    	            // to resetSuspended, and the next pass waits only if isSuspended then reports
    	            // false.
    	            if (slideView.isAnimating() || SlideShowView.isTouchEnabled(slideView)) {
    	                Thread.sleep(5);
    	            } else {
    	                SlideShowView.resetSuspended(slideView, false);
    	            }
    	            
                    // Clock is wall time in seconds, e.g. 1500 ms gives 1.5; the update is skipped
                    // when there is no session or its handle is 0.
                    if (useAnimation && SlideShowView.isSuspended(slideView)) {
    
    	                synchronized (renderer) {
    	                    currentTime = System.currentTimeMillis() / 1000.0;
                            AnimationSession animator = renderer.animator;
                            if (animator != null) {
                                ShowAnimationManagerWrapper manager = animator.managerHolder;
                                long handle = manager.handle;
                                if (handle != 0L) {
                                    manager.manager.Update(handle, currentTime);
                                }
                            }
    	                }
    	            }
    
    	        } catch (Throwable e) {
    	            e.printStackTrace();
    	            running = false;
    	        }
	        } else {
                synchronized (SlideShowView.getLock(slideView)) {
                    try {
                        // Sleeps until notified on the view's lock; an interrupt is only logged
                        // and the loop re-checks both conditions.
                        SlideShowView.getLock(slideView).wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
	            }
	        }
	    }
	}
}
