/*
 * Turns a View's attach and detach into lifecycle events: attaching notifies observers of resume,
 * detaching notifies them of destroy, with this ViewLifecycle as the source.
 */
package com.smaato.sdk.core.lifecycle;

import android.view.View;

public class ViewLifecycle extends Lifecycle implements View.OnAttachStateChangeListener {

    public ViewLifecycle(View v) {
        // Events start with the next attach or detach, so a view already attached gives no resume
        // here.
        v.addOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        notifyObservers(observer -> observer.onResume(this));
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        notifyObservers(observer -> observer.onDestroy(this));
    }
}
