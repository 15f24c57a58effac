/*
 * Relays slide change events to the activity on the UI thread, treating the event's new and old
 * states as slide positions. In flow mode it first requests the target slide if the view manager
 * has no picture for it. It then calls onSlideChanged with both positions, the transition and the
 * horizontal direction, and outside flow mode it also shows the new page number. Events are
 * ignored while there is no slide controller or no slide document.
 */
package com.fenvidor.android.show;

import com.fenvidor.android.show.event.StateChangeEvent;
import com.fenvidor.android.show.event.StateChangeListener;
import com.fenvidor.android.show.view.SlideViewManager;

final class ShowStateListener implements StateChangeListener<Integer> {
    private final ShowActivity activity;
    
    public ShowStateListener(ShowActivity activity) {
        this.activity = activity;
    }
    
    @Override
	public final void onStateChanged(final StateChangeEvent<Integer> stateEvent) {
        ShowActivity activity = this.activity;
        activity.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                int toState = stateEvent.newState;
                // The check runs inside the posted runnable, so it sees the controller as it is
                // when the UI thread runs the task.
                if(getActivity(ShowStateListener.this).getSlideController() != null &&
                        getActivity(ShowStateListener.this).getSlideController().getDocument().slideDocument != null) {
                    boolean usingViewPager = getActivity(ShowStateListener.this).getFlowState().flowMode;
                    if(usingViewPager) {
                        SlideViewManager svm = getActivity(ShowStateListener.this).getSlideViewManager();
                        int index = svm.getSlideIndex(toState);
                        if(!svm.hasPicture(index)) {
                            svm.requestSlide(index, false);
                        }
                    }
                    
                    int fromState = stateEvent.oldState;
                    getActivity(ShowStateListener.this).onSlideChanged(fromState, toState, stateEvent.transition, stateEvent.horizontalDirection);
                    
                    if (!usingViewPager) {
                        getActivity(ShowStateListener.this).showPageNumber(toState);
                    }
                }
            }
        
        });
    }

    /**
     * Static accessor the anonymous runnable uses to reach the activity.
     */
    public static ShowActivity getActivity(ShowStateListener instance) {
        return instance.activity;
    }
    
}
