/*
 * Animates a fold from the current texture to the pending one using two faces. initAspectRatio
 * loads the shader and mesh and pushes one ModelMatrix onto each of the two transforms. onUpdate
 * rebuilds those matrices from the tween progress for one of four fold directions chosen by
 * transitionType. onSceneAttached draws the current texture through transform 0, then blends the
 * pending one over it through transform 1, with progress as its alpha. initAspectRatio must run
 * before onUpdate, because the matrices array holds nothing until then.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;
import com.lordedor.pansy3d.transitions.models.BaseTransitionModel;

public final class PanelFold extends BaseTransitionModel {
    /**
     * Location of the UseTextureAlpha uniform, set to 1 only around the second draw in
     * onSceneAttached.
     */
    int useTextureAlphaLocation;
    /**
     * One matrix per transform, created by initAspectRatio and rebuilt in place by onUpdate every
     * frame.
     */
    private ModelMatrix[] matrices = new ModelMatrix[2];
    float[] alphas = {1.0f, 1.0f};

    @Override
    public final void onUpdate(float f) {
        float span;
        // The face scale is five times the base values, and span below is twice that scale on the
        // fold's axis. With a base scale of 1, the scale is 5, span is 10, and each face is offset
        // by 5.
        float baseScale = (getBaseScale() * 10.0f) / 2.0f;
        float aspectRatio = (getAspectRatio() * 10.0f) / 2.0f;
        super.onUpdate(f);
        // Only the low byte of the transitionType selects the fold
        int transitionType = this.transitionType & 255;
        // Types 1 and 2 fold across the width, types 3 and 4 across the height. Any other type
        // gets span 0, and the second switch then leaves the matrices untouched.
        switch (transitionType) {
            case 1:
                span = getBaseScale() * 10.0f;
                break;
            case 2:
                span = getBaseScale() * 10.0f;
                break;
            case 3:
                span = getAspectRatio() * 10.0f;
                break;
            case 4:
                span = getAspectRatio() * 10.0f;
                break;
            default:
                span = 0.0f;
                break;
        }
        float progress = getTransitionProgress();
        // Depth testing is switched on here so the two turning transforms hide each other by depth.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // Progress from 0 to 1 gives a quarter turn; for example, 0.5 gives 45 degrees.
        float angle = progress * 90.0f;
        switch (transitionType) {
            // Face 1 starts turned -90 degrees relative to face 0, and both then take the same
            // turn and closing shift. So at progress 1 face 1's net turn is 0 while face 0's is
            // 90.
            case 1:
                this.matrices[0].reset();
                this.matrices[0].scale(baseScale, aspectRatio, 1.0f);
                this.matrices[0].translateBy(span * 0.5f, 0.0f, 0.0f);
                // The transforms cross-fade: at progress 0.25 the alphas are 0.75 and 0.25.
                this.alphas[0] = 1.0f - progress;
                this.matrices[1].reset();
                this.matrices[1].scale(baseScale, aspectRatio, 1.0f);
                this.matrices[1].rotateBy(-90.0f, 0, 1, 0);
                this.matrices[1].translateBy(0.0f, 0.0f, span * 0.5f);
                this.alphas[1] = progress;
                for (int i = 0; i < 2; i++) {
                    this.matrices[i].rotateBy(angle, 0, 1, 0);
                    this.matrices[i].translateBy((-span) * 0.5f, 0.0f, -9.0f);
                }
                return;
            // Mirror of case 1: the offsets and the turn direction flip sign, so the fold runs the
            // other way across the width.
            case 2:
                this.matrices[0].reset();
                this.matrices[0].scale(baseScale, aspectRatio, 1.0f);
                this.matrices[0].translateBy((-span) * 0.5f, 0.0f, 0.0f);
                this.alphas[0] = 1.0f - progress;
                this.matrices[1].reset();
                this.matrices[1].scale(baseScale, aspectRatio, 1.0f);
                this.matrices[1].rotateBy(90.0f, 0, 1, 0);
                this.matrices[1].translateBy(0.0f, 0.0f, span * 0.5f);
                this.alphas[1] = progress;
                for (int i = 0; i < 2; i++) {
                    this.matrices[i].rotateBy(-angle, 0, 1, 0);
                    this.matrices[i].translateBy(span * 0.5f, 0.0f, -9.0f);
                }
                return;
            // Cases 3 and 4 repeat the pattern about the X axis, with offsets on y and span taken
            // from the aspect ratio.
            case 3:
                this.matrices[0].reset();
                this.matrices[0].scale(baseScale, aspectRatio, 1.0f);
                this.matrices[0].translateBy(0.0f, (-span) * 0.5f, 0.0f);
                this.alphas[0] = 1.0f - progress;
                this.matrices[1].reset();
                this.matrices[1].scale(baseScale, aspectRatio, 1.0f);
                this.matrices[1].rotateBy(-90.0f, 1, 0, 0);
                this.matrices[1].translateBy(0.0f, 0.0f, span * 0.5f);
                this.alphas[1] = progress;
                for (int i = 0; i < 2; i++) {
                    this.matrices[i].rotateBy(angle, 1, 0, 0);
                    this.matrices[i].translateBy(0.0f, span * 0.5f, -9.0f);
                }
                return;
            case 4:
                this.matrices[0].reset();
                this.matrices[0].scale(baseScale, aspectRatio, 1.0f);
                this.matrices[0].translateBy(0.0f, span * 0.5f, 0.0f);
                this.alphas[0] = 1.0f - progress;
                this.matrices[1].reset();
                this.matrices[1].scale(baseScale, aspectRatio, 1.0f);
                this.matrices[1].rotateBy(90.0f, 1, 0, 0);
                this.matrices[1].translateBy(0.0f, 0.0f, span * 0.5f);
                this.alphas[1] = progress;
                for (int i = 0; i < 2; i++) {
                    this.matrices[i].rotateBy(-angle, 1, 0, 0);
                    this.matrices[i].translateBy(0.0f, (-span) * 0.5f, -9.0f);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void initAspectRatio(int width, int height, EngineResources engineResources) {
        super.initAspectRatio(width, height, engineResources);
        // The shader and mesh are fetched only here, so onSceneAttached draws nothing until this
        // has run.
        this.shader = engineResources.modelCache.getProgram(ShaderProgram.transitionVs, ShaderProgram.transitionFs);
        this.mesh = engineResources.meshCache.getMesh("solidhasnormalshape");
        // Each stack is cleared and given a fresh ModelMatrix, and the same object is kept in
        // matrices for onUpdate to rewrite.
        for (int i = 0; i < 2; i++) {
            this.transforms[i].clearStack();
            this.matrices[i] = new ModelMatrix();
            this.transforms[i].pushMatrix(this.matrices[i]);
        }
        this.useTextureAlphaLocation = this.shader.getUniformLocation("UseTextureAlpha");
        // Here layoutFlags holds the TextureAlpha uniform location, which is fed the progress
        // before the second draw.
        this.layoutFlags = this.shader.getUniformLocation("TextureAlpha");
    }

    @Override
    public final void onSceneAttached(Camera camera2) {
        if (this.shader != null && this.mesh != null) {
            this.shader.use();
            this.shader.bindMesh(this.mesh);
            float progress = getTransitionProgress();
            // Nearest filtering applies only while the transforms move; the resting frames at exactly
            // 0 and 1 use the other filter.
            int filter = (progress == 0.0f || progress == 1.0f) ? 9729 : GLES20.GL_NEAREST;
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);
            Texture[] textureArr = {this.texture, this.pendingTexture};
            // The first face is drawn while blending is still off, so the second face can be
            // blended over it.
            this.shader.bindTexture(textureArr[0], 0);
            this.shader.setMatrices(this.transforms[0], camera2, null);
            this.mesh.draw();
            this.shader.bindTexture(textureArr[1], 0);
            ShaderProgram.setUniformInt(this.useTextureAlphaLocation, 1);
            ShaderProgram.setUniformFloat(this.layoutFlags, progress);
            this.shader.setMatrices(this.transforms[1], camera2, null);
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            this.mesh.draw();
            // UseTextureAlpha and blending are switched back off so they do not carry over into
            // later draws.
            ShaderProgram.setUniformInt(this.useTextureAlphaLocation, 0);
            GLES20.glDisable(GLES20.GL_BLEND);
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
