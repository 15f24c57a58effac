/*
 * Drives a fling over the active sheet with an Android Scroller. Each update turns the scroller's
 * movement since the last reported position into a "movedBy" event on the book view, and each
 * finish sends "flingFinished". run does one update and requests another draw while the fling
 * continues. canScroll rejects a negative single-axis move when the sheet's split value (0 if not
 * frozen) equals the matching render-state field and that axis's offset is 0.
 */
package com.fenvidor.android.calc.view;

import android.content.Context;
import android.widget.Scroller;

import com.tf.cvcalc.doc.CVSheet;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calcchart.util.CVMutableEvent;

import juvu.awt.Point;

final class FlingScroller implements Runnable {

    final SheetScrollLayout host;

    Scroller scroller;

    Object target;

    int lastX;

    int lastY;

    boolean stopped = false;

    /**
     * Set to the current time at each finish while stopped is false.
     */
    long lastTime = 0;
    
    public final boolean isRunning() {
        return !scroller.isFinished();
    }
    
    public final boolean canScroll(float dx, float dy){
        CVSheet sheet = host.bookView.book.getActiveSheet2();
        SheetDrawState state = host.bookView.getActiveSheetView().renderState;
        if(dx==0 && dy!=0){
            if(dy<0){
                if((sheet.isFrozen()?sheet.splitY: 0)==state.zoom && state.offsetY==0){
                    return false;
                }
            }
        }else if(dx!=0 && dy==0){
            if(dx<0){
                if((sheet.isFrozen()?sheet.splitX: 0)==state.gridSpacing && state.offsetX==0){
                    return false;
                }
            }
        }
        return true;
    }

    public FlingScroller(SheetScrollLayout host) {
        this.host = host;
        // The scroller stays null when the host has no book view yet.
        if (host.bookView != null) {
            Context context = host.bookView.getContext();
            this.scroller = new Scroller(context);
        }
    }

    private void notifyFinished() {
        // The event is sent synchronously and then recycled, so listeners must not keep it.
        CVMutableEvent ev = CVMutableEvent.obtain(this, "flingFinished", null, null);
        host.bookView.notifyEvent(ev);
        ev.recycle();
        if (!this.stopped) {
            this.lastTime = System.currentTimeMillis();
        }
    }

    public final void stop() {
        this.scroller.forceFinished(true);
        this.notifyFinished();
    }

    public final void update() {
        Scroller scroller = this.scroller;
        scroller.computeScrollOffset();
        int x = scroller.getCurrX();
        int y = scroller.getCurrY();

        // Deltas are measured from the last reported position: x 120 after lastX 100 sends dx 20,
        // and a step with no movement sends nothing.
        int dx = x - this.lastX;
        int dy = y - this.lastY;

        if (dx == 0 && dy == 0) {
            if (scroller.isFinished()) {
                this.notifyFinished();
            }
            return;
        }

        try {
            // An axis is spent when it moves toward the origin while the view origin's second
            // entry is already 0, or when its last reported position equals the final one. The X
            // axis is never spent on right-to-left sheets. The fling ends once both axes are
            // spent.
            boolean axisX = !host.bookView.book.getActiveSheet2().isRightToLeft() && ((dx < 0 && host.viewOriginX[1] == 0) || scroller.getFinalX() == this.lastX);
            boolean axisY = (dy < 0 && host.viewOriginY[1] == 0) || scroller.getFinalY() == this.lastY;
            
            if (axisX && axisY) {
                scroller.forceFinished(true);
                return;
            }
            
            CVMutableEvent ev = CVMutableEvent.obtain(this.target, "movedBy", null, new Point(dx, dy));
            this.host.bookView.notifyEvent(ev);
            ev.recycle();
            
            // The position advances only after the event is sent, so if the send throws, the next
            // update reports that delta again.
            this.lastX = x;
            this.lastY = y;
        } catch (Exception e) {
            // failures while moving are ignored
        } finally {
            // Also reached by the early return above, where forceFinished has already marked the
            // scroller finished, so that path sends "flingFinished" too.
            if (scroller.isFinished()) {
                this.notifyFinished();
            }
        }
    }

    @Override
    public final void run() {
        this.update();
        if (this.scroller.isFinished()) {
            return;
        }

        host.bookView.getContext();
        CalcViewerActivity.requestDraw();
    }

}
