/*
 * Drives a fling on the UI thread: fling() starts an android.widget.Scroller from the owner's last
 * pressed point and posts this runnable to the view, and each run() advances the scroller, passes
 * the change since the previous frame to the owner's write interface as moveBy, and reposts until
 * nothing is left to move, then calls the owner's onFlingEnded. lastX and lastY hold the previous
 * frame's position between runs.
 */
package com.fenvidor.android.write.ni.view;

import android.view.View;
import android.widget.Scroller;

public class WriteViewEventHandler$SmoothScroller implements Runnable{
    private Scroller delegatee;
    private View view;
    private int lastX;
    private int lastY;
    final WriteViewEventHandler owner;
    
    public WriteViewEventHandler$SmoothScroller(WriteViewEventHandler owner, View view) {
        this.owner = owner;
        this.view = view;
        this.delegatee = new Scroller(view.getContext());
    }
    
    public int getDuration() {
        return delegatee.getDuration();
    }
    
    /**
     * Stops the scroller movement immediately.
     */
    public void stop() {
        delegatee.forceFinished(true);
    }
    
    /**
     * Start fling scroll operation.
     * 
     * @param velocityX
     * @param velocityY
     */
    public void fling(int velocityX, int velocityY) {
        // Only the difference between successive positions is used, so this start point only sets
        // the reference for the first delta.
        lastX = (int) owner.pressedX;
        lastY = (int) owner.pressedY;
        delegatee
                .fling(lastX, lastY, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        // Removing pending callbacks first keeps a single run loop per view even when fling is
        // called again mid-fling.
        view.removeCallbacks(this);
        view.post(this);
    }
    
    public boolean isFinished() {
        return delegatee.isFinished();
    }
    
    /**
     * To be called while fling scrolling.
     */
    @Override
    public void run() {
        // Once the activity is finishing or destroyed the loop stops without reposting and without
        // calling onFlingEnded.
        if (owner.activity != null && owner.activity.isFinishing() == false && owner.activity.getDestroyChecker().isActivityDestroyed() == false) {
            boolean hasMoreLeft;
            
            Scroller s = delegatee;
            hasMoreLeft = s.computeScrollOffset();
            int curX = s.getCurrX();
            int curY = s.getCurrY();
            
            // Previous minus current, e.g. lastY 100 and currY 80 give deltaY 20 for moveBy.
            int deltaX = lastX - curX;
            int deltaY = lastY - curY;
            
            if (deltaX != 0 || deltaY != 0) {
                // When something moved, moveBy's result replaces the scroller's, so the loop also
                // ends as soon as the document reports it cannot move further.
                hasMoreLeft = owner.writeInterface
                        .moveBy(owner.document, deltaX, deltaY);
                lastX = curX;
                lastY = curY;
                
                if (owner.mIsDirectTextSelection) {
                    switch (owner.mSelectionState) {
                        case ON_LEFT:
                        case ON_RIGHT:
                        case ON_CENTER:
                            owner.moveTextSelection(owner.mTempMouseEvent);
                            break;
                        default:
                            break;
                    }
                }
            }
            if (hasMoreLeft) {
                owner.requestScrollbarFadeIn();
                owner.idle = false;
                owner.writeInterface.pauseBackgroundJob(owner.document);
                view.post(this);
            } else {
                owner.onFlingEnded();
            }
        }
    }
}
