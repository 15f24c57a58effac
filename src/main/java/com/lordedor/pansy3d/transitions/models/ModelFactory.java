/*
 * Supplies one freshly built TexturedModel on request; TransitionScene's init calls each factory
 * once to fill its model table.
 */
package com.lordedor.pansy3d.transitions.models;

import com.lordedor.pansy3d.engine.model.TexturedModel;

abstract class ModelFactory {
    final TransitionScene scene;

    public ModelFactory(TransitionScene scene) {
        this.scene = scene;
    }

    public abstract TexturedModel createModel();
}
