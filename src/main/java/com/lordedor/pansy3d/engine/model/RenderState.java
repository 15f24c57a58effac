package com.lordedor.pansy3d.engine.model;

/**
 * Listener of a model's tween: called once when the transition completes or is cancelled.
 */
public abstract class RenderState {
    public abstract void onComplete();

    public abstract void onCancel();
}
