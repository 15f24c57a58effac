/*
 * Both passes use transforms[0]. initAspectRatio places both transforms at z -1 and looks up the
 * "UseTextureAlpha" and "TextureAlpha" handles. onAspectChanged and refresh rescale both
 * transforms to getBaseScale() by getAspectRatio(). The 0x2000 bit of transitionType picks the
 * blend factors for the second pass and also stops onShow from swapping textures and resetting the
 * tween. onUpdate only advances the base state.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera;
import com.lordedor.pansy3d.transitions.models.BaseTransitionModel;

/**
 * Draws texture opaque, then draws pendingTexture over it on the same transform, with alpha taken from
 * getTransitionProgress().
 */
public final class TextureAlphaPanel extends BaseTransitionModel {
    /**
     * Set to 1 only for the second draw and back to 0 afterwards.
     */
    int useTextureAlphaHandle;
    /**
     * Cached on resize and refresh; drawing reads the transforms, not these fields.
     */
    float panelWidth, panelHeight;

    @Override
    public final void onUpdate(final float dt) {
        super.onUpdate(dt);
    }

    @Override
    public final void initAspectRatio(final int aspect, final int asIndex, final EngineResources resources) {
        super.initAspectRatio(aspect, asIndex, resources);

        transforms[0].setTranslation(0f, 0f, -1f);
        transforms[1].setTranslation(0f, 0f, -1f);

        useTextureAlphaHandle = shader.getUniformLocation("UseTextureAlpha");
        layoutFlags = shader.getUniformLocation("TextureAlpha");
    }

    @Override
    public final void onSceneAttached(final Camera camera) {
        if (shader == null || mesh == null) return;

        shader.use();

        shader.bindMesh(mesh);

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        shader.bindTexture(texture, 0);

        // The first pass is fully opaque.
        ShaderProgram.setUniformFloat(layoutFlags, 1f);
        shader.setMatrices(transforms[0], camera, null);
        mesh.draw();

        final float alpha = getTransitionProgress();
        // Blending covers only the second draw: at progress 0.25, with the default factors and the
        // shader writing that value as alpha, each pixel is 0.25 new plus 0.75 old.
        GLES20.glEnable(GLES20.GL_BLEND);
        // transitionType flag 0x2000: second texture replaces the first instead of blending over it
        if ((transitionType & 0x2000) == 0x2000)
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ZERO);
        else
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        shader.bindTexture(pendingTexture, 0);

        ShaderProgram.setUniformInt(useTextureAlphaHandle, 1);
        ShaderProgram.setUniformFloat(layoutFlags, alpha);
        shader.setMatrices(transforms[0], camera, null);
        mesh.draw();

        // Undoes the uniform, blending and depth changes made by this pass before releasing the
        // program.
        ShaderProgram.setUniformInt(useTextureAlphaHandle, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        shader.unuse();
    }

    @Override
    public final void onAspectChanged(final float factor) {
        super.onAspectChanged(factor);
        panelWidth = getBaseScale();
        panelHeight = getAspectRatio();
        transforms[0].setScale(panelWidth, panelHeight, 1f);
        transforms[1].setScale(panelWidth, panelHeight, 1f);
    }

    @Override
    public final void refresh() {
        panelWidth = getBaseScale();
        panelHeight = getAspectRatio();
        transforms[0].setScale(panelWidth, panelHeight, 1f);
        transforms[1].setScale(panelWidth, panelHeight, 1f);
    }

    @Override
    public final void onShow() {
        // With the 0x2000 flag set, showing leaves the textures and the tween as they are.
        if ((transitionType & 0x2000) != 0x2000) {
            swapTextures();
            tween.reset();
        }
    }
}
