/*
 * Slides the current image off along x or y while the pending image stays centred beneath it. The
 * "UseColor" uniform is set for any layer whose texture is null. onUpdate rescales both transforms
 * and moves transforms[0] by the directed tween progress. initAspectRatio sets the starting
 * positions and the handle. onSceneAttached draws pendingTexture on transforms[1] and then texture
 * on transforms[0] over it, and onShow swaps textures and resets the tween on every call.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;
import com.lordedor.pansy3d.transitions.models.BaseTransitionModel;

public final class SolidColorPanel extends BaseTransitionModel {
    /**
     * Location of the "UseColor" uniform, set per layer to 1 when that layer's texture is null and
     * to 0 otherwise.
     */
    int useColorHandle;

    @Override
    public final void onUpdate(final float dt) {
        super.onUpdate(dt);

        float panelWidth = getBaseScale();
        float panelHeight = getAspectRatio();

        // Scale is applied again each frame, so size changes show even though refresh is empty.
        transforms[0].setScale(panelWidth, panelHeight, 1f);
        transforms[1].setScale(panelWidth, panelHeight, 1f);

        // Directed progress: a full transition moves transforms[0] by 2 * panelWidth in x or 2 *
        // panelHeight in y.
        float offset = tween.getDirectedProgress();

        // transitionType is compared whole, not masked. Other values leave the translations as they were set
        // before. An offset of 0.5 with panelWidth 1 moves the first image 1 unit.
        switch (transitionType) {
            case 1:
                transforms[0].setTranslation(offset * 2f * panelWidth, 0f, -1f);
                transforms[1].setTranslation(0f, 0f, -1f);
                break;
            case 2:
                transforms[0].setTranslation(-offset * 2f * panelWidth, 0f, -1f);
                transforms[1].setTranslation(0f, 0f, -1f);
                break;
            case 3:
                transforms[0].setTranslation(0f, offset * 2f * panelHeight, -1f);
                transforms[1].setTranslation(0f, 0f, -1f);
                break;
            case 4:
                transforms[0].setTranslation(0f, -offset * 2f * panelHeight, -1f);
                transforms[1].setTranslation(0f, 0f, -1f);
                break;
        }
    }

    @Override
    public final void initAspectRatio(final int aspect, final int asIndex, final EngineResources resources) {
        super.initAspectRatio(aspect, asIndex, resources);
        transforms[0].setTranslation(0f, 0f, -1f);
        // transforms[1] starts 2 units to the right, and the first onUpdate with a type of 1 to 4
        // moves it back to the centre.
        transforms[1].setTranslation(2f, 0f, -1f);
        useColorHandle = shader.getUniformLocation("UseColor");
    }

    @Override
    public final void onSceneAttached(final Camera camera) {
        if (shader == null || mesh == null) return;

        shader.use();

        shader.bindMesh(mesh);

        // begin rendering
        ShaderProgram.setUniformFloat(layoutFlags, 1f);
        // Nearest filtering is fixed here, with no switch to linear at rest.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

        GLES20.glDisable(GLES20.GL_BLEND);
        // Back-face culling stays on after this method returns, and depth testing stays off.
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        // Depth testing is off, so pendingTexture is drawn first and texture lands on top.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glFrontFace(GLES20.GL_CCW);

        Texture[] sideTextures = new Texture[]{texture, pendingTexture};

        shader.bindTexture(sideTextures[1], 0);
        shader.setMatrices(transforms[1], camera, null);
        ShaderProgram.setUniformInt(useColorHandle, (sideTextures[1] == null) ? 1 : 0);
        mesh.draw();

        shader.bindTexture(sideTextures[0], 0);
        shader.setMatrices(transforms[0], camera, null);
        ShaderProgram.setUniformInt(useColorHandle, (sideTextures[0] != null) ? 0 : 1);
        mesh.draw();
        shader.unuse();
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void onShow() {
        // Always detaches and calls recentUri on show, whatever the transitionType.
        swapTextures();
        tween.reset();
    }
}
