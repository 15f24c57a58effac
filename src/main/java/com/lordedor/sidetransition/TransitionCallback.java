package com.lordedor.sidetransition;

/**
 * Called when a queued transition has played to its end.
 */
public interface TransitionCallback {
    void onComplete();
}
