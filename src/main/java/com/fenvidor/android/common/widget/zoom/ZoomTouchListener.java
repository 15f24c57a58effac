/*
 * Turns touches on a host view into the one-finger zoom gesture by driving OneFingerZoomControls'
 * shared fields. A press records its screen point and schedules the controls after the long-press
 * timeout. Moving past the touch slop before then cancels that. Once the popup shows, moves feed
 * updateZoomForPosition. Release forces a final notification and starts hiding.
 */
package com.fenvidor.android.common.widget.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

final class ZoomTouchListener implements View.OnTouchListener {
    private final OneFingerZoomControls controls;
    /**
     * Squared so the distance test needs no square root.
     */
    private final int slopSquared;

    public ZoomTouchListener(OneFingerZoomControls oneFingerZoomControls, Context context) {
        this.controls = oneFingerZoomControls;

        // Falls back to the unscaled global slop when there is no context.
        int slop = (context == null) ? ViewConfiguration.getTouchSlop()
                : ViewConfiguration.get(context).getScaledTouchSlop();

                this.slopSquared = slop * slop;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates, because onLayout centers the popup's controls on this point.
            this.controls.downX = (int)event.getRawX();
            this.controls.downY = (int)event.getRawY();

            this.controls.handler.postDelayed(this.controls.longPressRunnable,
                    ViewConfiguration.getLongPressTimeout());

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 取消顯示 ZoomControls 的 pending task
            this.controls.handler.removeCallbacks(controls.longPressRunnable);

            if (this.controls.popupWindow.isShowing()) {
                this.controls.updateZoomForPosition((int)event.getRawX(), (int)event.getRawY(), true);
            }

            this.controls.hideControls();

            if (this.controls.hasContextMenu) {
                // View-relative, unlike the raw values above, for comparison with the menu
                // button's bounds.
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Still true here: hideControls only fades the controls and delays the dismiss.
                if (this.controls.popupWindow.isShowing()) {
                    int left = this.controls.contextMenuButton.getLeft();
                    int right = this.controls.contextMenuButton.getRight();
                    int top = this.controls.contextMenuButton.getTop();
                    int bottom = this.controls.contextMenuButton.getBottom();

                    if (x >= left && x <= right && y >= top && y <= bottom) {
                        this.controls.dismissControls();
                    }
                }

            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            if (this.controls.popupWindow.isShowing()) {

                // False once the finger leaves the buttons' column.
                return this.controls.updateZoomForPosition((int)event.getRawX(), (int)event.getRawY(), false);

            } else {
                int x = (int) (this.controls.downX - event.getRawX());
                int y = (int) (this.controls.downY - event.getRawY());

                // With slop 8 the limit is 64; a (5,6) move gives 61 and keeps the press pending,
                // while (6,6) gives 72 and cancels it.
                if ((x * x + y * y) > slopSquared) {

                    this.controls.handler.removeCallbacks(this.controls.longPressRunnable);

                    this.controls.dismissControls();

                    return false;
                }
            }
        }

        // Consuming the down lets later move and up events arrive.
        return true;
    }
}
