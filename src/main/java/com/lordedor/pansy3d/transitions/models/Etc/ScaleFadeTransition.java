/*
 * Cross-fades from the current texture to the pending one by drawing two quads of the same mesh,
 * each with its own transform whose scale changes as the transition advances. initAspectRatio
 * loads the shader, the mesh and both transforms. onAspectChanged and refresh put both scales back
 * to the base values kept in scaleX and scaleY. onUpdate rescales the quads from the transition
 * progress, and onSceneAttached draws the outgoing quad and then the incoming one with opposite
 * alphas.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;
import com.lordedor.pansy3d.engine.smooth.ElasticEasing;

public final class ScaleFadeTransition extends TexturedModel {
    /**
     * easedProgress drives the incoming quad's scale; it equals progress unless the flag bit
     * tested in onUpdate is set.
     */
    float easedProgress;
    float progress;
    /**
     * scaleX and scaleY hold the base scale from getBaseScale and getAspectRatio; onUpdate
     * multiplies them rather than setting absolute sizes.
     */
    float scaleX;
    float scaleY;
    int useTextureAlphaHandle;
    /**
     * Index 0 transforms the outgoing texture and index 1 the incoming one, matching the texture
     * order in onSceneAttached.
     */
    protected ModelTransform[] models = new ModelTransform[2];
    protected ShaderProgram program = null;
    protected MeshBuffers shape = null;
    Texture[] textures = new Texture[2];

    @Override
    public final void initAspectRatio(int i, int i2, EngineResources engineResources) {
        super.initAspectRatio(i, i2, engineResources);
        this.program = engineResources.modelCache.getProgram(ShaderProgram.transitionVs, ShaderProgram.transitionFs);
        this.shape = engineResources.meshCache.getMesh("solidshape");
        // The transforms are only created here, so onUpdate, onAspectChanged and refresh rely on
        // this having run first; each quad sits at z = -1.
        for (int i3 = 0; i3 < 2; i3++) {
            this.models[i3] = new ModelTransform();
            this.models[i3].setTranslation(0.0f, 0.0f, -1.0f);
        }
        // layoutFlags holds the location of the TextureAlpha uniform that onSceneAttached sets for
        // each quad.
        this.layoutFlags = this.program.getUniformLocation("TextureAlpha");
        this.useTextureAlphaHandle = this.program.getUniformLocation("UseTextureAlpha");
    }

    @Override
    public final void onUpdate(float f) {
        super.onUpdate(f);
        float transitionProgress = getTransitionProgress();
        this.progress = transitionProgress;
        this.easedProgress = transitionProgress;
        // When bit 0x4000000 of transitionType is set, the first 70% of progress runs an elastic
        // ease and the last 30% adds a small wobble; f is remapped to 0..1 inside each part
        // (1.42857 is about 1/0.7, 3.333333 about 1/0.3).
        if ((this.transitionType & 67108864) == 67108864) {
            if (transitionProgress > 0.7f) {
                f = (transitionProgress - 0.7f) * 3.333333f;
            } else {
                f = 1.42857f * transitionProgress;
            }
            if (transitionProgress <= 0.7f) {
                f = ElasticEasing.easeOutElastic(f);
                this.easedProgress = f;
            } else if (f > 0.75f) {
                f = (f - 0.75f) * 4.0f;
                this.easedProgress = (f * 0.1f) + 0.9f;
            } else if (f > 0.25f) {
                f = (f - 0.25f) * 2.0f;
                this.easedProgress = 1.1f - (f * 0.2f);
            } else {
                f *= 4.0f;
                this.easedProgress = (f * 0.1f) + 1.0f;
            }
        }
        // Only the low byte of transitionType selects the scaling mode; other values keep the
        // scales set by onAspectChanged or refresh.
        int i = this.transitionType & 0xff;
        // Mode 9: the outgoing quad grows from 1x to 2x base while the incoming one grows from
        // 0.5x to 1x; at progress 0.5 without the flag bit these are 1.5x and 0.75x.
        if (i == 9) {
            this.models[0].setScale((transitionProgress + 1.0f) * this.scaleX, (transitionProgress + 1.0f) * this.scaleY, 1.0f);
            this.models[1].setScale((0.5f + (this.easedProgress * 0.5f)) * this.scaleX, (0.5f + (this.easedProgress * 0.5f)) * this.scaleY, 1.0f);
        } else if (i == 10) {
            this.models[0].setScale(this.scaleX * (1.0f - transitionProgress), this.scaleY * (1.0f - transitionProgress), 1.0f);
            this.models[1].setScale((((1.0f - this.easedProgress) + 1.0f) * this.scaleX), (((1.0f - this.easedProgress) + 1.0f) * this.scaleY), 1.0f);
        }
    }

    @Override
    public final void onSceneAttached(Camera camera2) {
        ShaderProgram shaderProgram = this.program;
        // Nothing is drawn until initAspectRatio has supplied the shader and mesh.
        if (shaderProgram == null || this.shape == null) {
            return;
        }
        shaderProgram.use();
        this.program.bindMesh(this.shape);
        Texture[] textureArr = this.textures;
        textureArr[0] = this.texture;
        textureArr[1] = this.pendingTexture;
        // Depth testing (GL_DEPTH_TEST) is off so the second quad, at the same depth, draws over
        // the first, and standard alpha blending (GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA) mixes the
        // two.
        GLES20.glDisable(2929);
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(770, 771);
        ShaderProgram.setUniformInt(this.useTextureAlphaHandle, 1);
        // The outgoing quad fades as 1 - progress while the incoming one, drawn second, appears as
        // progress; at progress 0.25 they draw at alpha 0.75 and 0.25.
        ShaderProgram.setUniformFloat(this.layoutFlags, 1.0f - this.progress);
        this.program.bindTexture(this.textures[0], 0);
        this.program.setMatrices(this.models[0], camera2, null);
        this.shape.draw();
        ShaderProgram.setUniformFloat(this.layoutFlags, this.progress);
        this.program.bindTexture(this.textures[1], 0);
        this.program.setMatrices(this.models[1], camera2, null);
        this.shape.draw();
        // After both draws, texture alpha is switched off on the program, blending is disabled and
        // depth testing is enabled again.
        ShaderProgram.setUniformInt(this.useTextureAlphaHandle, 0);
        GLES20.glDisable(3042);
        GLES20.glEnable(2929);
        this.program.unuse();
    }

    @Override
    public final void onAspectChanged(float f) {
        super.onAspectChanged(f);
        this.scaleX = getBaseScale();
        this.scaleY = getAspectRatio();
        for (int i = 0; i < 2; i++) {
            this.models[i].setScale(this.scaleX, this.scaleY, 1.0f);
        }
    }

    @Override
    public final void refresh() {
        // Same reset as onAspectChanged, without calling the superclass.
        this.scaleX = getBaseScale();
        this.scaleY = getAspectRatio();
        for (int i = 0; i < 2; i++) {
            this.models[i].setScale(this.scaleX, this.scaleY, 1.0f);
        }
    }

    @Override
    public final void onShow() {
        swapTextures();
        this.tween.reset();
    }
}
