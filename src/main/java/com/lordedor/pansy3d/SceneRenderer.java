package com.lordedor.pansy3d;

import com.lordedor.pansy3d.engine.TransitionEngine;

/**
 * Holds the transition engine that the slide show starts on its GL surface.
 */
public final class SceneRenderer {
    public TransitionEngine engine;
}
