/*
 * Holds a view's height-over-width ratio and offers empty hooks for subclasses, with the base
 * scale fixed at 1.
 */
package com.lordedor.pansy3d.engine.model;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.scene.Camera;

public class AspectScaler {
    protected float aspectRatio;

    public void initAspectRatio(int viewWidth, int viewHeight, EngineResources resources) {
        // Stores the ratio without calling onAspectChanged, unlike setAspectRatio.
        this.aspectRatio = viewHeight / ((float) viewWidth);
    }

    public void onSceneAttached(Camera camera2) {
    }

    public void onUpdate(float tick) {
    }

    public float getBaseScale() {
        return 1.0f;
    }

    public final void setAspectRatio(int width, int height) {
        this.aspectRatio = height / ((float) width);
        onAspectChanged(this.aspectRatio);
    }

    public void onAspectChanged(float newRatio) {
    }

    public float getAspectRatio() {
        // Returns the ratio folded to at most 1. A 1080 by 1920 view stores about 1.78 and reports
        // 0.5625.
        return this.aspectRatio > 1.0f ? 1.0f / this.aspectRatio : this.aspectRatio;
    }
}
