/*
 * Runnable that, when run, calls handleProcessingState on the listener's activity;
 * ShowStateChangeListener posts it for state 10.
 */
package com.fenvidor.android.show;

final class DeferredActivityTask implements Runnable {
    final ShowStateChangeListener owner;
    
    public DeferredActivityTask(ShowStateChangeListener showstatechangelistener) {
        owner = showstatechangelistener;
    }
    
    @Override
    public final void run() {
        ShowStateChangeListener.getActivity(owner).handleProcessingState();
    }
}
