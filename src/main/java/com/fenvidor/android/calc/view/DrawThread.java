/*
 * Background loop that, while running and not paused, waits for events, dispatches them, posts a
 * canvas-drawing task and any queued runnables to the activity's UI thread, updates the frame
 * counter and advances an active fling. Pausing parks the loop on the view's lock until another
 * thread notifies it. setRunning(false) ends the loop once the current pass finishes.
 */
package com.fenvidor.android.calc.view;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.tf.base.TFLog;
import com.fenvidor.android.calc.CalcViewerActivity;

import java.util.ArrayList;

/**
 * Draw Thread class
 */
final class DrawThread extends Thread {

    final SurfaceBookView view;

    SurfaceHolder holder;

    /**
     * Both flags are volatile so the loop sees changes made through the setters from other
     * threads.
     */
    volatile boolean running = false;

    volatile boolean paused = false;

    Runnable drawTask;

    public DrawThread(SurfaceBookView view, SurfaceHolder surfaceHolder) {
        super();
        final DrawThread thread = this;
        this.view = view;
        // Drawing runs on the UI thread through runOnUiThread. The canvas is posted in finally, so
        // a drawFrame that throws still releases the surface.
        this.drawTask = new Runnable() {
            @Override
            public final void run() {
                Canvas canvas = thread.holder.lockCanvas();
                // lockCanvas can return null, for example when no surface exists yet; that frame
                // is then skipped.
                if (canvas != null) {
                    try {
                        thread.view.drawFrame(canvas);
                    } catch (Exception e) {
                    	TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
                    } finally {
                        thread.holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        };
        this.holder = surfaceHolder;
    }

    public final void setRunning(boolean run) {
        synchronized (this) {
            this.running = run;
        }
    }

    public final void setPaused(boolean pause) {
        synchronized (this) {
            this.paused = pause;
        }
    }

    @Override
    public final void run() {
        SheetScrollLayout sheetScrollLayout = this.view.bookView.layout;

        while (this.running) {
            if (this.paused) {
                // wait until the view's lock is notified
                synchronized (this.view.lock) {
                    try {
                        // Wakes on a notify of view.lock. An interrupt is only logged, and the
                        // loop then re-checks both flags, waiting again if still paused.
                        this.view.lock.wait();
                    } catch (InterruptedException e) {
                    	TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
                    }
                }
            } else {
            	
                this.view.waitForEvents();

                // A new touch resets the frame counter and clears the touch flag before events are
                // dispatched.
                if (SurfaceBookView.isTouchStarted(this.view)) {
                    SurfaceBookView.resetFpsCounter(this.view);
                    SurfaceBookView.clearTouchStarted(this.view, false);
                }

                this.view.dispatchEvents();

                ((CalcViewerActivity) this.view.getContext()).runOnUiThread(drawTask);

                // Queued runnables are posted in list order, and the list is then replaced with a
                // new empty one.
                if (SurfaceBookView.getPendingRunnables(this.view).size() > 0) {
                    for (Object runnable : SurfaceBookView.getPendingRunnables(this.view)) {
                        ((CalcViewerActivity) this.view.getContext()).runOnUiThread((Runnable) runnable);
                    }

                    SurfaceBookView.setPendingRunnables(this.view, new ArrayList<Runnable>());
                }
                
                SurfaceBookView.updateFps(this.view);

                // The fling step runs on this thread, not the UI thread, and only while a pane is
                // moving.
                boolean isPlaying = sheetScrollLayout.hasMovingPane();
                if (isPlaying) {
                    sheetScrollLayout.flingScroller.update();
                }

            }
        }
    }
  

}
