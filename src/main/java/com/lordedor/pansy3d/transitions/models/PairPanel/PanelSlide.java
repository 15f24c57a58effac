/*
 * Slides the current texture out while the pending texture slides in beside it. onUpdate reads the
 * directed tween progress each frame and sizes both transforms to the base scale and aspect ratio.
 * It then places them by transitionType: 1 and 2 move along x, 3 and 4 along y. onSceneAttached
 * draws transform 0 with the current texture and transform 1 with the pending one.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;
import com.lordedor.pansy3d.transitions.models.BaseTransitionModel;

public final class PanelSlide extends BaseTransitionModel {
    @Override
    public final void onUpdate(float f) {
        super.onUpdate(f);
        float baseScale = getBaseScale();
        float aspectRatio = getAspectRatio();
        this.transforms[0].setScale(baseScale, aspectRatio, 1.0f);
        this.transforms[1].setScale(baseScale, aspectRatio, 1.0f);
        // At position 0, panel 0 is at the origin and panel 1 sits one full step away on the slide
        // axis.
        float position = this.tween.getDirectedProgress();
        // The whole transitionType is compared, so any value outside 1 to 4 leaves the previous
        // translations in place.
        switch (this.transitionType) {
            // The two transforms stay a fixed 2*baseScale apart, so the incoming panel ends where the
            // outgoing one began. With baseScale 1 and position 0.5, panel 0 sits at x -1 and
            // panel 1 at x 1.
            case 1:
                this.transforms[0].setTranslation((-position) * 2.0f * baseScale, 0.0f, -1.0f);
                this.transforms[1].setTranslation((baseScale * 2.0f) - ((position * 2.0f) * baseScale), 0.0f, -1.0f);
                return;
            case 2:
                this.transforms[0].setTranslation(position * 2.0f * baseScale, 0.0f, -1.0f);
                this.transforms[1].setTranslation((position * 2.0f * baseScale) - (baseScale * 2.0f), 0.0f, -1.0f);
                return;
            // Vertical slides step by 2*aspectRatio. With aspectRatio 1.5 and position 0.5, panel
            // 0 is at y 1.5 and panel 1 at y -1.5.
            case 3:
                this.transforms[0].setTranslation(0.0f, position * 2.0f * aspectRatio, -1.0f);
                this.transforms[1].setTranslation(0.0f, (position * 2.0f * aspectRatio) - (aspectRatio * 2.0f), -1.0f);
                return;
            case 4:
                this.transforms[0].setTranslation(0.0f, (-position) * 2.0f * aspectRatio, -1.0f);
                this.transforms[1].setTranslation(0.0f, ((-position) * 2.0f * aspectRatio) + (aspectRatio * 2.0f), -1.0f);
                return;
            default:
                return;
        }
    }

    @Override
    public final void initAspectRatio(int width, int height, EngineResources engineResources) {
        super.initAspectRatio(width, height, engineResources);
        // Starting spots put panel 0 centred and panel 1 two units to its right, both at z -1. The
        // first onUpdate overwrites both.
        this.transforms[0].setTranslation(0.0f, 0.0f, -1.0f);
        this.transforms[1].setTranslation(2.0f, 0.0f, -1.0f);
    }

    @Override
    public final void onSceneAttached(Camera camera2) {
        if (this.shader != null && this.mesh != null) {
            this.shader.use();
            this.shader.bindMesh(this.mesh);
            // Texture alpha is held at 1, so both transforms draw opaque.
            ShaderProgram.setUniformFloat(this.layoutFlags, 1.0f);
            // Index i pairs transform i with its texture: the current texture for 0 and the
            // pending one for 1.
            Texture[] textureArr = {this.texture, this.pendingTexture};
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, 9728.0f);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, 9728.0f);
            GLES20.glEnable(2884);
            GLES20.glDisable(2929);
            GLES20.glFrontFace(2304);
            for (int i = 0; i < 2; i++) {
                this.shader.bindTexture(textureArr[i], 0);
                this.shader.setMatrices(this.transforms[i], camera2, null);
                this.mesh.draw();
            }
            this.shader.unuse();
        }
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void onShow() {
        swapTextures();
        this.tween.reset();
    }
}
