/*
 * Swings the current image away about one of its edges by up to 90 degrees while the pending image
 * lies flat behind it. The two alphas cross over as the transition progresses. initAspectRatio
 * loads the colorchange shader and the "solidhasnormalshape" mesh and pushes a fresh ModelMatrix
 * per image onto transforms[i]. onUpdate rewrites those matrices and sideAlphas from
 * getTransitionProgress(). onSceneAttached draws the pending image and then the current one,
 * passing each alpha to the "TextureAlpha" uniform. The low byte of transitionType, 1 to 4, picks
 * the edge and axis, and onShow swaps textures and resets the tween on every call.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;
import com.lordedor.pansy3d.transitions.models.BaseTransitionModel;

public final class SlidePanel extends BaseTransitionModel {
    /**
     * One matrix per image, pushed onto transforms[i] in initAspectRatio; index 0 swings and index
     * 1 stays flat at z -9.
     */
    private ModelMatrix[] sideTransforms = new ModelMatrix[2];
    /**
     * Passed to the TextureAlpha uniform on each draw: index 0 fades as 1 - progress and index 1
     * rises as progress.
     */
    float[] sideAlphas = new float[]{1f, 1f};

    @Override
    public final void onUpdate(final float dt) {

        // Half of a 10-unit span: getBaseScale() of 1 gives 5.
        float panelWidth = getBaseScale() * 10f / 2f;
        float panelHeight = getAspectRatio() * 10f / 2f;

        super.onUpdate(dt);

        float spare;
        // Only the low byte of transitionType selects the edge. spare is the full 10-unit width or height,
        // and 0 for any other transitionType. With getBaseScale() of 1, spare is 10 and spare * 0.5 equals
        // panelWidth, so the shift puts the image's edge on the rotation axis.
        switch (transitionType & 0xff) {
            case 1:
            case 2:
                spare = getBaseScale() * 10f;
                break;
            case 3:
            case 4:
                spare = getAspectRatio() * 10f;
                break;
            default:
                spare = 0;
        }

        // target transformation for both images
        final float progress = getTransitionProgress();
        // Enabled here but switched off again in onSceneAttached before drawing.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        final float angleFirst = -progress * 90f;

        // Each case shifts index 0, rotates it, then shifts it back and 9 units into the screen;
        // cases 2 and 4 mirror 1 and 3 with the opposite shift and angle sign. A low byte outside
        // 1 to 4 leaves both matrices as they were on the previous frame.
        switch (transitionType & 0xff) {
            case 1:
                sideTransforms[0].reset();
                sideTransforms[0].scale(panelWidth, panelHeight, 1f);
                sideTransforms[0].translateBy(spare * 0.5f, 0f, 0f);
                sideAlphas[0] = 1f - progress;

                sideTransforms[1].reset();
                sideTransforms[1].scale(panelWidth, panelHeight, 1f);
                sideTransforms[1].translateBy(0f, 0f, -9);
                sideAlphas[1] = progress;

                // The rotation comes after the scale and first shift, so at progress 1 the image
                // has turned a full -90 degrees about y.
                sideTransforms[0].rotateBy(angleFirst, 0, 1, 0);
                sideTransforms[0].translateBy(-spare * 0.5f, 0f, -9);
                break;
            case 2:
                sideTransforms[0].reset();
                sideTransforms[0].scale(panelWidth, panelHeight, 1f);
                sideTransforms[0].translateBy(-spare * 0.5f, 0f, 0f);
                sideAlphas[0] = 1f - progress;

                sideTransforms[1].reset();
                sideTransforms[1].scale(panelWidth, panelHeight, 1f);
                sideTransforms[1].translateBy(0f, 0f, -9);
                sideAlphas[1] = progress;

                sideTransforms[0].rotateBy(-angleFirst, 0, 1, 0);
                sideTransforms[0].translateBy(spare * 0.5f, 0f, -9);
                break;
            case 3:
                sideTransforms[0].reset();
                sideTransforms[0].scale(panelWidth, panelHeight, 1f);
                sideTransforms[0].translateBy(0f, -spare * 0.5f, 0f);
                sideAlphas[0] = 1f - progress;

                sideTransforms[1].reset();
                sideTransforms[1].scale(panelWidth, panelHeight, 1f);
                sideTransforms[1].translateBy(0f, 0f, -9);
                sideAlphas[1] = progress;

                // Cases 3 and 4 turn about x, using the height-based spare.
                sideTransforms[0].rotateBy(angleFirst, 1, 0, 0);
                sideTransforms[0].translateBy(0f, spare * 0.5f, -9);
                break;
            case 4:
                sideTransforms[0].reset();
                sideTransforms[0].scale(panelWidth, panelHeight, 1f);
                sideTransforms[0].translateBy(0f, spare * 0.5f, 0f);
                sideAlphas[0] = 1f - progress;

                sideTransforms[1].reset();
                sideTransforms[1].scale(panelWidth, panelHeight, 1f);
                sideTransforms[1].translateBy(0f, 0f, -9);
                sideAlphas[1] = progress;

                sideTransforms[0].rotateBy(-angleFirst, 1, 0, 0);
                sideTransforms[0].translateBy(0f, -spare * 0.5f, -9);
                break;
        }
    }

    @Override
    public final void initAspectRatio(final int aspect, final int asIndex, final EngineResources resources) {
        super.initAspectRatio(aspect, asIndex, resources);
        // Replaces the shader and mesh set by the base with the colorchange program and the
        // "solidhasnormalshape" mesh.
        shader = resources.modelCache.getProgram(
                ShaderProgram.colorchangeVs,
                ShaderProgram.colorchangeFs);
        mesh = resources.meshCache.getMesh("solidhasnormalshape");

        // Each stack holds only the per-frame matrix, which carries both scale and placement.
        for (int i = 0; i < 2; i++) {
            // refresh transform stack
            transforms[i].clearStack();
            sideTransforms[i] = new ModelMatrix();
            transforms[i].pushMatrix(sideTransforms[i]);
        }

        // Looked up after the shader swap, so the location belongs to the colorchange program.
        layoutFlags = shader.getUniformLocation("TextureAlpha");
    }

    @Override
    public final void onSceneAttached(final Camera camera) {
        if (shader == null || mesh == null) return;

        shader.use();

        shader.bindMesh(mesh);

        // begin rendering
        final float alpha = getTransitionProgress();
        // Nearest filtering during the swing and linear only at exact rest, when progress is 0 or
        // 1.
        float minFilter = GLES20.GL_NEAREST;

        if (alpha == 0f || alpha == 1f)
            minFilter = GLES20.GL_LINEAR;

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, minFilter);

        // Index 0 is texture, the swinging image, which matches the indices of sideTransforms and
        // sideAlphas.
        Texture[] sideTextures = new Texture[]{texture, pendingTexture};

        // Depth testing is off, so draw order decides what is visible. pendingTexture goes first, and
        // texture, the swinging image, is drawn on top.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        shader.bindTexture(sideTextures[1], 0);
        shader.setMatrices(transforms[1], camera, null);
        // Alpha for the flat image, 0 at the start and 1 at the end.
        GLES20.glUniform1f(layoutFlags, sideAlphas[1]);
        mesh.draw();

        shader.bindTexture(sideTextures[0], 0);
        shader.setMatrices(transforms[0], camera, null);
        GLES20.glUniform1f(layoutFlags, sideAlphas[0]);
        mesh.draw();

        // Depth testing is left off here, and onUpdate turns it back on the next frame.
        shader.unuse();
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void onShow() {
        // Swaps and resets on every show, with no check of transitionType.
        swapTextures();
        tween.reset();
    }
}
