/*
 * Replays a property change on the viewer activity. The constructor copies the source, name, old
 * value and new value into an event taken with CVMutableEvent.obtain. run delivers that event and
 * then recycles it, so the event must not be used after run.
 */
package com.fenvidor.android.calc;

import com.fenvidor.android.calcchart.util.CVMutableEvent;

import java.beans.PropertyChangeEvent;

final class CalcPropertyChangeRunnable implements Runnable {
    private final CVMutableEvent event;
    private final CalcViewerActivity activity;

    @Override
    public final void run() {
        // Delivery must come before recycle, since recycle releases the event that is delivered
        // here.
        activity.propertyChange(event);
        event.recycle();
    }
    public CalcPropertyChangeRunnable (final CalcViewerActivity activity, final PropertyChangeEvent propertyChangeEvent) {
        this.activity = activity;
        this.event = CVMutableEvent.obtain(propertyChangeEvent.getSource(), propertyChangeEvent.getPropertyName(), propertyChangeEvent.getOldValue(),
                propertyChangeEvent.getNewValue());
    }
}
