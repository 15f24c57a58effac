/*
 * Spins the pending texture in on top of the current one. Transform 1 grows from nothing to full
 * size while turning one full circle about Z, and transform 0 stays at full size. scaleX and
 * scaleY cache that full size; onAspectChanged and refresh update them from the base scale and
 * aspect ratio.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.scene.Camera;
import com.lordedor.pansy3d.transitions.models.BaseTransitionModel;

public final class PanelSpin extends BaseTransitionModel {
    /**
     * Stays 1 until onAspectChanged or refresh reads the base scale.
     */
    float scaleX = 1.0f;
    float scaleY = 1.0f;

    @Override
    public final void onUpdate(float f) {
        super.onUpdate(f);
        float progress = this.tween.getDirectedProgress();
        float angle = 360.0f * progress;
        // This transitionType value spins the other way round
        if (this.transitionType == 65536) {
            angle = -angle;
        }
        this.transforms[0].setScale(this.scaleX, this.scaleY, 1.0f);
        // Rotation is cleared first, so rotateZ applies just the angle for this frame's progress.
        this.transforms[1].resetRotation();
        // At progress 0.25, panel 1 is a quarter of full size on each axis and turned 90 degrees,
        // or -90 for type 65536.
        this.transforms[1].setScale(this.scaleX * progress, progress * this.scaleY, 1.0f);
        this.transforms[1].rotateZ(angle);
    }

    @Override
    public final void initAspectRatio(int width, int height, EngineResources engineResources) {
        super.initAspectRatio(width, height, engineResources);
        this.transforms[0].setTranslation(0.0f, 0.0f, -1.0f);
        this.transforms[1].setTranslation(0.0f, 0.0f, -1.0f);
    }

    @Override
    public final void onSceneAttached(Camera camera2) {
        // Both transforms share depth -1, so with depth testing on, the later panel could be rejected.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        super.onSceneAttached(camera2);
    }

    @Override
    public final void onAspectChanged(float f) {
        super.onAspectChanged(f);
        this.scaleX = getBaseScale();
        this.scaleY = getAspectRatio();
        this.transforms[0].setScale(this.scaleX, this.scaleY, 1.0f);
        this.transforms[1].setScale(this.scaleX, this.scaleY, 1.0f);
    }

    @Override
    public final void refresh() {
        this.scaleX = getBaseScale();
        this.scaleY = getAspectRatio();
        this.transforms[0].setScale(this.scaleX, this.scaleY, 1.0f);
        this.transforms[1].setScale(this.scaleX, this.scaleY, 1.0f);
    }

    @Override
    public final void onShow() {
    }
}
