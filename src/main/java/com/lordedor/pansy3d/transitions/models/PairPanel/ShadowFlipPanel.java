/*
 * Turns two images by 90 degrees about the y or x axis, the second held at right angles to the
 * first. While enabled is false, it also draws a mirrored shadow copy below each image.
 * initAspectRatio swaps in the basic shader and the "coloredshape" mesh. It pushes one ModelMatrix
 * per image onto transforms[i] and one per shadow onto a new shadowModels[i]. onUpdate rebuilds
 * those matrices every frame from the directed tween progress, and onSceneAttached draws each
 * image, followed by its shadow with the "ShadowOn" uniform set. transitionType 1 to 4 picks the
 * side and axis, and onShow swaps textures and resets the tween on every call.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;
import com.lordedor.pansy3d.transitions.models.BaseTransitionModel;

public final class ShadowFlipPanel extends BaseTransitionModel {

    /**
     * One matrix per image, pushed onto transforms[i] in initAspectRatio; index 0 is drawn with
     * texture and index 1 with pendingTexture, matching sideTextures.
     */
    private ModelMatrix[] sideTransforms = new ModelMatrix[2];
    /**
     * Mirror matrices, each pushed onto its own ModelTransform in shadowModels; onUpdate resets
     * them only while enabled is false, which is also the only time onSceneAttached draws them.
     */
    private ModelMatrix[] shadowTransforms = new ModelMatrix[2];
    ModelTransform[] shadowModels = new ModelTransform[2];
    /**
     * Set in each of cases 1 to 4 to 1 - offset for index 0 and offset for index 1, so offset 0.3
     * gives 0.7 and 0.3.
     */
    float[] sideAlphas = new float[]{1f, 1f};

    /**
     * Refilled on every draw from texture and pendingTexture, so a swap shows on the next frame.
     */
    Texture[] sideTextures = new Texture[2];

    /**
     * Location of the "ShadowOn" uniform, which is set to 1 only around the shadow draw.
     */
    int shadowOnHandle;
    @Override
    public final void onUpdate(final float dt) {
        // Half of a 10-unit span: getBaseScale() of 1 gives 5.
        float panelWidth = getBaseScale() * 10f / 2f;
        float panelHeight = getAspectRatio() * 10f / 2f;

        super.onUpdate(dt);

        // offset is the directed progress, nominally 0 to 1, and it drives the angle, the depth
        // push and the side alphas.
        final float offset = tween.getDirectedProgress();
        // Depth testing is enabled here and not turned off in onSceneAttached, so the two faces
        // hide each other by depth when drawn.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // While offset is above 0 and below 0.99, index 1 gets an extra twist of 2 * 0.004 degrees
        // about the turn axis; at either end it gets none.
        float outLimit = 0f;
        if (!(offset <= 0f || offset >= 0.99f)) {
            outLimit = +0.004f;
        }

        // A full transition turns -90 degrees; cases 1 and 3 flip the sign to +90.
        float rotation = -offset * 90f;
        float fAngle = (float) (rotation / 180f * Math.PI);

        float rot2 = 90f;

        // diag is 10 * sqrt(2) / 2 + 5, about 12.07.
        float diag = 10f * (float) Math.sqrt(2f) * 0.5f + 5f;
        // dropShadowZ is 0 at offset 0 and 1 and peaks mid-turn: at offset 0.5 fAngle is -pi/4 and
        // |sin(-pi/2)| is 1, giving about 14.49, so the shared translate below moves the pair from
        // z -4 back to about -18.49.
        float dropShadowZ = diag * (float) Math.abs(Math.sin(2f * fAngle)) * 1.2f;
        // transitionType is compared whole. Values other than 1-4 leave every matrix as it was on the
        // previous frame.
        switch (transitionType) {
            // Every case puts index 0 flat at z -5 and index 1 turned 90 degrees and moved 5 units
            // along the turn's side; here it is turned +90 about y and placed at x -5.
            case 2: {
                sideTransforms[0].reset();
                sideTransforms[0].scale(panelWidth, panelHeight, 1f);
                sideTransforms[0].translateBy(0f, 0f, -5f);
                // Shadow: flipped 180 degrees about x and dropped by 2.1 panel half-heights, which
                // is 10.5 units when getAspectRatio() is 1.
                if (!enabled) {
                    shadowTransforms[0].reset();
                    shadowTransforms[0].rotateBy(180f, 1, 0, 0);
                    shadowTransforms[0].scale(panelWidth, panelHeight, 1f);
                    shadowTransforms[0].translateBy(0f, -panelHeight * 2f * 1.05f, -5f);
                }
                sideAlphas[0] = 1f - offset;

                sideTransforms[1].reset();
                sideTransforms[1].scale(panelWidth, panelHeight, 1f);
                sideTransforms[1].rotateBy(rot2, 0, 1, 0);
                sideTransforms[1].translateBy(-5f, 0f, 0f);
                if (!enabled) {
                    shadowTransforms[1].reset();
                    shadowTransforms[1].rotateBy(180f, 1, 0, 0);
                    shadowTransforms[1].scale(panelWidth, panelHeight, 1f);
                    shadowTransforms[1].rotateBy(rot2, 0, 1, 0);
                    shadowTransforms[1].translateBy(-5f, -panelHeight * 2f * 1.05f, 0f);
                }
                sideAlphas[1] = offset;
            }
            break;
            // Other side from case 2: index 1 is at x +5 and turned -90 degrees, and rotation and
            // outLimit are negated, so the pair turns the other way.
            case 1: {
                sideTransforms[0].reset();
                sideTransforms[0].scale(panelWidth, panelHeight, 1f);
                sideTransforms[0].translateBy(0f, 0f, -5f);
                if (!enabled) {
                    shadowTransforms[0].reset();
                    shadowTransforms[0].rotateBy(180f, 1, 0, 0);
                    shadowTransforms[0].scale(panelWidth, panelHeight, 1f);
                    shadowTransforms[0].translateBy(0f, -panelHeight * 2f * 1.05f, -5f);
                }
                sideAlphas[0] = 1f - offset;

                sideTransforms[1].reset();
                sideTransforms[1].scale(panelWidth, panelHeight, 1f);
                sideTransforms[1].rotateBy(-rot2, 0, 1, 0);
                sideTransforms[1].translateBy(5f, 0f, 0f);
                if (!enabled) {
                    shadowTransforms[1].reset();
                    shadowTransforms[1].rotateBy(180f, 1, 0, 0);
                    shadowTransforms[1].scale(panelWidth, panelHeight, 1f);
                    shadowTransforms[1].rotateBy(-rot2, 0, 1, 0);
                    shadowTransforms[1].translateBy(5f, -panelHeight * 2f * 1.05f, 0f);
                }
                sideAlphas[1] = offset;

                rotation = -rotation;
                outLimit = -outLimit;
            }
            break;
            // Index 1 is moved 5 units down in y and turned -90 degrees about x; rotation and
            // outLimit are negated, as in case 1.
            case 3: {
                sideTransforms[0].reset();
                sideTransforms[0].scale(panelWidth, panelHeight, 1f);
                sideTransforms[0].translateBy(0f, 0f, -5f);
                if (!enabled) {
                    shadowTransforms[0].reset();
                    shadowTransforms[0].rotateBy(180f, 1, 0, 0);
                    shadowTransforms[0].scale(panelWidth, panelHeight, 1f);
                    shadowTransforms[0].translateBy(0f, -panelHeight * 2f * 1.05f, -5f);
                }
                sideAlphas[0] = 1f - offset;

                sideTransforms[1].reset();
                sideTransforms[1].scale(panelWidth, panelHeight, 1f);
                sideTransforms[1].rotateBy(-rot2, 1, 0, 0);
                sideTransforms[1].translateBy(0f, -5f, 0f);
                if (!enabled) {
                    shadowTransforms[1].reset();
                    shadowTransforms[1].rotateBy(180f, 1, 0, 0);
                    shadowTransforms[1].scale(panelWidth, panelHeight, 1f);
                    shadowTransforms[1].rotateBy(-rot2, 1, 0, 0);
                    shadowTransforms[1].translateBy(0f, -5f, panelHeight * 2f * 1.05f);
                }
                sideAlphas[1] = offset;

                rotation = -rotation;
                outLimit = -outLimit;
            }
            break;
            // Index 1 is moved 5 units up in y and turned +90 degrees about x; rotation keeps its
            // sign, as in case 2.
            case 4: {
                sideTransforms[0].reset();
                sideTransforms[0].scale(panelWidth, panelHeight, 1f);
                sideTransforms[0].translateBy(0f, 0f, -5f);
                if (!enabled) {
                    shadowTransforms[0].reset();
                    shadowTransforms[0].rotateBy(180f, 1, 0, 0);
                    shadowTransforms[0].scale(panelWidth, panelHeight, 1f);
                    shadowTransforms[0].translateBy(0f, -panelHeight * 2f * 1.05f, -5f);
                }
                sideAlphas[0] = 1f - offset;

                sideTransforms[1].reset();
                sideTransforms[1].scale(panelWidth, panelHeight, 1f);
                sideTransforms[1].rotateBy(rot2, 1, 0, 0);
                sideTransforms[1].translateBy(0f, 5f, 0f);
                if (!enabled) {
                    shadowTransforms[1].reset();
                    shadowTransforms[1].rotateBy(180f, 1, 0, 0);
                    shadowTransforms[1].scale(panelWidth, panelHeight, 1f);
                    shadowTransforms[1].rotateBy(rot2, 1, 0, 0);
                    shadowTransforms[1].translateBy(0f, 5f, -panelHeight * 2f * 1.05f);
                }
                sideAlphas[1] = offset;
            }
            break;
        }

        // Turns both images and both shadows by the same angle, about y for cases 1 and 2 and
        // about x for cases 3 and 4, then applies the shared depth push of -4 - dropShadowZ.
        switch (transitionType) {
            case 1:
            case 2: {
                for (int i = 0; i < 2; i++) {
                    sideTransforms[i].rotateBy(rotation, 0, 1, 0);
                    // Only index 1 gets the outLimit twist, and it is applied twice.
                    if (i != 0 && outLimit != 0f) {
                        sideTransforms[i].rotateBy(outLimit, 0, 1, 0);
                        sideTransforms[i].rotateBy(outLimit, 0, 1, 0);
                    }
                    sideTransforms[i].translateBy(0f, 0f, -9f - dropShadowZ + 5f);

                    shadowTransforms[i].rotateBy(rotation, 0, 1, 0);
                    shadowTransforms[i].translateBy(0f, 0f, -9f - dropShadowZ + 5f);
                }
            }
            break;
            case 3:
            case 4: {
                for (int i = 0; i < 2; i++) {
                    sideTransforms[i].rotateBy(rotation, 1, 0, 0);
                    if (i != 0 && outLimit != 0f) {
                        sideTransforms[i].rotateBy(outLimit, 1, 0, 0);
                        sideTransforms[i].rotateBy(outLimit, 1, 0, 0);
                    }
                    sideTransforms[i].translateBy(0f, 0f, -9f - dropShadowZ + 5f);

                    shadowTransforms[i].rotateBy(rotation, 1, 0, 0);
                    shadowTransforms[i].translateBy(0f, 0f, -9f - dropShadowZ + 5f);
                }
            }
            break;
        }
    }

    @Override
    public final void initAspectRatio(final int aspect, final int asIndex, final EngineResources resources) {
        super.initAspectRatio(aspect, asIndex, resources);

        // Replaces the shader and mesh set by the base with the basic program and the
        // "coloredshape" mesh.
        shader = resources.modelCache.getProgram(
                ShaderProgram.basicVs,
                ShaderProgram.basicFs);
        mesh = resources.meshCache.getMesh("coloredshape");

        for (int i = 0; i < 2; i++) {
            // refresh transform stack
            transforms[i].clearStack();
            sideTransforms[i] = new ModelMatrix();
            transforms[i].pushMatrix(sideTransforms[i]);

            // refresh shadow transform stack
            shadowModels[i] = new ModelTransform();
            shadowModels[i].clearStack();
            shadowTransforms[i] = new ModelMatrix();
            shadowModels[i].pushMatrix(shadowTransforms[i]);

        }
        shadowOnHandle = shader.getUniformLocation("ShadowOn");
    }

    @Override
    public final void onSceneAttached(final Camera camera) {
        if (shader == null || mesh == null) return;
        shader.use();

        shader.bindMesh(mesh);

        // Sets the uniform at layoutFlags to 1 for every draw in this pass.
        ShaderProgram.setUniformFloat(layoutFlags, 1f);
        final float alpha = getTransitionProgress();
        // Nearest filtering while the turn is under way and linear only when progress is exactly 0
        // or 1; both filters get the same value.
        float minFilter = GLES20.GL_NEAREST;
        if (alpha == 0f || alpha == 1f)
            minFilter = GLES20.GL_LINEAR;

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, minFilter);

        sideTextures[0] = texture;
        sideTextures[1] = pendingTexture;
        // Each iteration enables standard alpha blending again, because the shadow block of the
        // previous iteration turns it off.
        for (int i = 0; i < 2; i++) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            shader.bindTexture(sideTextures[i], 0);
            shader.setMatrices(transforms[i], camera, null);
            mesh.draw();

            // The shadow pass sets ShadowOn to 1 and makes CW the front face for the flipped
            // matrix, then restores both; with enabled true this block is skipped and blending
            // stays on after the loop.
            if(!enabled) {
                GLES20.glFrontFace(GLES20.GL_CW);
                ShaderProgram.setUniformInt(shadowOnHandle, 1);
                shader.setMatrices(shadowModels[i], camera, null);
                mesh.draw();

                ShaderProgram.setUniformInt(shadowOnHandle, 0);
                GLES20.glFrontFace(GLES20.GL_CCW);
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        }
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
