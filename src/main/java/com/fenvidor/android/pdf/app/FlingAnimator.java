/*
 * Drives a fling by stepping an Android Scroller once per frame posted to the view, handing the
 * view only the change since the previous frame through scrollDelta. fling resets the state and
 * starts the scroller at (0,0), so the scroller's position is the total distance travelled. run
 * reposts itself until the scroller finishes, stop is called, or the view refuses a step while the
 * viewport sits at an edge on both axes; the first two of these endings send a last zero step with
 * phase 3.
 */
package com.fenvidor.android.pdf.app;

import android.widget.Scroller;

public final class FlingAnimator implements Runnable {
	RenderView view;
	Scroller scroller;
	private boolean stopped;
	int lastX;
	int lastY;
	boolean animating;
	private int phase;
	
	public final void fling(int targetX, int targetY, int millis) {
		reset();
		scroller.startScroll(lastX, lastY, targetX, targetY, millis);
		view.post(this);
	}

	public final void stop() {
		stopped = true;
		animating = false;
		view.removeCallbacks(this);
		scroller.abortAnimation();
	}

	public void reset() {
		stop();
		lastX = 0;
		lastY = 0;
		stopped = false;
		animating = true;
		phase = 1;
	}

	@Override
	public final void run(){
		if(!stopped){
			if(scroller.computeScrollOffset()){
				int newX = scroller.getCurrX();
				int newY = scroller.getCurrY();
				boolean doScroll = true;
				if((lastX != newX) || (lastY != newY)){
					// Phase is 1 for the first frame that moves and 2 for the frames after it, so
					// the view can tell when a fling begins.
					doScroll = view.scrollDelta(lastX - newX, lastY - newY, phase);
					lastX = newX;
					lastY = newY;
					if (phase == 1) {
						phase = 2;
					}
				}
				if (!doScroll) {
					// Stop once the viewport sits at a scroll limit on both axes.
					RenderState db = view.getRenderState();
					int maxX = db.renderer.getMaxScroll().x;
					int maxY = db.renderer.getMaxScroll().y;
					int viewWidth = view.getWidth();
					int viewHeight = view.getViewBottomInset();
					boolean edgeX = (db.viewport.x == 0) || (db.viewport.x == maxX - viewWidth);
					boolean edgeY = (db.viewport.y == 0) || (db.viewport.y == maxY - viewHeight);
					if (edgeX && edgeY) {
						stop();
						view.scrollDelta(0, 0, 3);
						return;
					}
				}
				view.post(this);
			} else {
				view.scrollDelta(0, 0, 3);
				animating = false;
			}
		}
	}

	public FlingAnimator(RenderView view){
		this.view = view;
		scroller = new Scroller(view.getContext());
	}

}
