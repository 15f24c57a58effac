/*
 * Draws two images on one mesh, one over the other, and turns the top one in the screen plane
 * about a corner by up to 90 degrees as the tween advances. initAspectRatio rebuilds
 * transforms[1]'s stack with a scale, a translation and then combinedTransform, and onUpdate
 * recomputes combinedTransform every frame from the directed progress. onAspectChanged and refresh
 * keep both transforms scaled to getBaseScale() by getAspectRatio(). onSceneAttached draws both
 * layers with depth testing off. The 0x100000 bit of transitionType decides which texture is on
 * top, whether progress is inverted, and whether onShow swaps textures and resets the tween.
 * initAspectRatio has to run before drawing, because it looks up the uniform handle that
 * onSceneAttached writes.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera;
import com.lordedor.pansy3d.transitions.models.BaseTransitionModel;

public final class FadeSwapPanel extends BaseTransitionModel {
    /**
     * Pushed last onto transforms[1]'s stack by initAspectRatio, after its scale and translation
     * entries, and rebuilt on every onUpdate; transforms[0] gets no such entry here.
     */
    ModelMatrix combinedTransform = new ModelMatrix();
    /**
     * Receives the corner offset and later the second offset inside each case, and is multiplied
     * into combinedTransform once inside the case and once after the switch.
     */
    ModelMatrix stepTransform = new ModelMatrix();
    /**
     * Turn about the z axis, so the layer rotates within the screen plane rather than tipping
     * toward the viewer.
     */
    ModelMatrix rotationTransform = new ModelMatrix();

    /**
     * Copied from getBaseScale() and getAspectRatio() each frame and again on resize or refresh.
     */
    float panelWidth,panelHeight;

    @Override
    public final void onUpdate(final float dt) {
        super.onUpdate(dt);
        panelWidth = getBaseScale();
        panelHeight = getAspectRatio();
        // With the flag clear and a directed progress of 0.25, the angle below uses 0.75, which is
        // 67.5 degrees in case 8 and -67.5 in case 6.
        float progress = tween.getDirectedProgress();

        // All three are reset each frame, so the products below start fresh and no turn carries
        // over from the previous frame.
        combinedTransform.reset();
        stepTransform.reset();
        rotationTransform.reset();

        // transitionType flag 0x100000 reverses the transitionType of the swap
        if ((transitionType & 0x100000) == 0)
            progress = 1f - progress;

        // Modes 5-8 pick the pivot corner and the turn transitionType. Each case shifts by a corner
        // offset, rotates, then applies a second offset that is twice the first with the signs
        // flipped. For example, case 8 with width and height 1 uses (-1, 1) and then (2, -2). Keep
        // that relation when editing a case.
        switch (transitionType & 0xff) {
            case 8:
                stepTransform.translate(-panelWidth * 2f * 0.5f, panelHeight * 2f * 0.5f, 0f); // center
                rotationTransform.setRotation(progress * 90f, 0, 0, 1); // rotation
                combinedTransform.setProduct(stepTransform, combinedTransform); // combine
                combinedTransform.setProduct(rotationTransform, combinedTransform); // combine
                stepTransform.translate(panelWidth * 2f, -panelHeight * 2f, 0f); // re-set
                break;
            case 6:
                stepTransform.translate(panelWidth * 2f * 0.5f, panelHeight * 2f * 0.5f, 0f); // center
                rotationTransform.setRotation(progress * -90f, 0, 0, 1); // rotation
                combinedTransform.setProduct(stepTransform, combinedTransform); // combine
                combinedTransform.setProduct(rotationTransform, combinedTransform); // combine
                stepTransform.translate(-panelWidth * 2f, -panelHeight * 2f, 0f); // re-set
                break;
            case 5:
                stepTransform.translate(panelWidth * 2f * 0.5f, -panelHeight * 2f * 0.5f, 0f); // center
                rotationTransform.setRotation(progress * 90f, 0, 0, 1); // rotation
                combinedTransform.setProduct(stepTransform, combinedTransform); // combine
                combinedTransform.setProduct(rotationTransform, combinedTransform); // combine
                stepTransform.translate(-panelWidth * 2f, panelHeight * 2f, 0f); // re-set
                break;
            case 7:
                stepTransform.translate(-panelWidth * 2f * 0.5f, -panelHeight * 2f * 0.5f, 0f); // center
                rotationTransform.setRotation(progress * -90f, 0, 0, 1); // rotation
                combinedTransform.setProduct(stepTransform, combinedTransform); // combine
                combinedTransform.setProduct(rotationTransform, combinedTransform); // combine
                stepTransform.translate(+panelWidth * 2f, panelHeight * 2f, 0f); // re-set
                break;
        }
        // Multiplies in the second offset last; when the low byte is outside 5 to 8, no case ran
        // and both operands are the matrices that were just reset.
        combinedTransform.setProduct(stepTransform, combinedTransform);
    }

    @Override
    public final void initAspectRatio(final int aspect, final int asIndex, final EngineResources resources) {
        super.initAspectRatio(aspect, asIndex, resources);

        // Both layers sit at z -1 on the same spot, so only the draw order separates them.
        transforms[0].setTranslation(0f, 0f, -1f);
        transforms[1].setTranslation(0f, 0f, -1f);
        // The stack order is scale, translation, then the per-frame corner turn.
        transforms[1].clearStack();
        transforms[1].pushScale();
        transforms[1].pushTranslation();
        transforms[1].pushMatrix(combinedTransform);
        combinedTransform.reset();
        // layoutFlags is reused to hold the "TextureAlpha" location, which onSceneAttached sets to
        // 1.
        layoutFlags = shader.getUniformLocation("TextureAlpha");
    }

    @Override
    public final void onAspectChanged(final float factor) {
        super.onAspectChanged(factor);
        // Same scaling as refresh: both layers take width getBaseScale() and height
        // getAspectRatio().
        panelWidth = getBaseScale();
        panelHeight = getAspectRatio();
        transforms[0].setScale(panelWidth, panelHeight, 1f);
        transforms[1].setScale(panelWidth, panelHeight, 1f);
    }

    @Override
    public final void onSceneAttached(final Camera camera) {
        // Draws nothing until both shader and mesh exist.
        if (shader == null || mesh == null) return;

        shader.use();

        // With depth testing off, the layer on transforms[1] is drawn last and lies on top. That
        // layer shows pendingTexture when the flag is clear and texture when it is set.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        shader.bindMesh(mesh);

        // TextureAlpha of 1 draws both layers at full opacity, with no fade.
        ShaderProgram.setUniformFloat(layoutFlags, 1f);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        if ((transitionType & 0x100000) == 0) {
            shader.bindTexture(texture, 0);
            shader.setMatrices(transforms[0], camera, null);
            mesh.draw();
            shader.bindTexture(pendingTexture, 0);
            shader.setMatrices(transforms[1], camera, null);
            mesh.draw();
        } else {
            shader.bindTexture(pendingTexture, 0);
            shader.setMatrices(transforms[0], camera, null);
            mesh.draw();
            shader.bindTexture(texture, 0);
            shader.setMatrices(transforms[1], camera, null);
            mesh.draw();
        }

        // Restores depth testing for whatever is drawn next, then releases the program.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        shader.unuse();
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
        // With the 0x100000 flag set, showing changes nothing: there is no swap and the tween
        // keeps its state.
        if ((transitionType & 0x100000) == 0) {
            swapTextures();
            tween.reset();
        }
    }
}
