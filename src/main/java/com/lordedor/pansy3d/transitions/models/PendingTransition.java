/*
 * Holds the latest queued transition request for a TransitionScene until the scene's next update
 * runs it. The queue methods overwrite the fields and set dirty, so only the last request before
 * an update survives. apply clears dirty before forwarding the values to startAllTransitions or
 * startTransition, so each request starts at most once.
 */
package com.lordedor.pansy3d.transitions.models;

import com.lordedor.sidetransition.TransitionCallback;

final class PendingTransition {
    int type;
    int flags;
    boolean reverse;
    /**
     * Forwarded as the duration argument of both start methods.
     */
    float progress;
    TransitionCallback listener;
    boolean dirty;
    final TransitionScene scene;
    boolean allMode;

    public PendingTransition(TransitionScene scene) {
        this.scene = scene;
        this.allMode = false;
    }

    public final void apply() {
        if (this.dirty) {
            this.dirty = false;
            if (this.allMode) {
                this.scene.startAllTransitions(this.reverse, this.progress, this.listener);
            } else {
                this.scene.startTransition(this.type, this.flags, this.reverse, this.progress, this.listener);
            }
        }
    }
}
