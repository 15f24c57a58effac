/*
 * Blends from one texture to the other using two shader programs on one full-size quad. The
 * colorchange program draws the base texture, sometimes with its UseColor switch on. The
 * transition program then draws the other texture over it, with an alpha taken from the tween.
 * startTransition records the direction, which decides the texture order and which draw gets
 * UseColor; initAspectRatio must load the programs and uniform handles before onSceneAttached can
 * draw.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.RenderState;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;

public final class TintCrossFadeTransition extends TexturedModel {
    protected ModelTransform model = new ModelTransform();
    protected ShaderProgram program = null;
    protected ShaderProgram program2 = null;
    /**
     * progress and secondaryProgress store the quad's x and y scale from getBaseScale and
     * getAspectRatio, not transition progress.
     */
    float progress;
    /**
     * Set to 1 when startTransition receives true, otherwise 0; onSceneAttached branches on it
     * three times.
     */
    int reversed;
    float secondaryProgress;
    protected MeshBuffers shape = null;
    Texture[] textures = new Texture[2];
    /**
     * UseColor locations in the transition program and in the colorchange program respectively.
     */
    int useColorHandle;
    int useColorHandle2;
    int useTextureAlphaHandle;

    @Override
    public final void onUpdate(float f) {
        super.onUpdate(f);
    }

    @Override
    public final void startTransition(float f, int i, boolean z, RenderState renderState) {
        super.startTransition(f, i, z, renderState);
        this.reversed = z ? 1 : 0;
    }

    @Override
    public final void initAspectRatio(int i, int i2, EngineResources engineResources) {
        super.initAspectRatio(i, i2, engineResources);
        this.program = engineResources.modelCache.getProgram(ShaderProgram.transitionVs, ShaderProgram.transitionFs);
        this.program2 = engineResources.modelCache.getProgram(ShaderProgram.colorchangeVs, ShaderProgram.colorchangeFs);
        this.shape = engineResources.meshCache.getMesh("solidshape");
        // The single quad sits at z = -1 and serves both draws.
        this.model.setTranslation(0.0f, 0.0f, -1.0f);
        this.useTextureAlphaHandle = this.program.getUniformLocation("UseTextureAlpha");
        this.layoutFlags = this.program.getUniformLocation("TextureAlpha");
        this.useColorHandle = this.program.getUniformLocation("UseColor");
        this.useColorHandle2 = this.program2.getUniformLocation("UseColor");
    }

    @Override
    public final void onSceneAttached(Camera camera2) {
        // Skips drawing until initAspectRatio has loaded both programs and the mesh.
        if (this.program2 == null || this.program == null || this.shape == null) {
            return;
        }
        // b2 drives both the UseColor choice for the base draw and the alpha of the top draw.
        float b2 = this.tween.getDirectedProgress();
        GLES20.glDisable(2929);
        this.program2.use();
        this.program2.bindMesh(this.shape);
        // Forward runs draw the current texture underneath and the pending one on top; reversed
        // runs swap them.
        if (this.reversed == 0) {
            Texture[] textureArr = this.textures;
            textureArr[0] = this.texture;
            textureArr[1] = this.pendingTexture;
        } else {
            Texture[] textureArr2 = this.textures;
            textureArr2[0] = this.pendingTexture;
            textureArr2[1] = this.texture;
        }
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(770, 771);
        // Going forward, the base draw uses UseColor only while b2 is strictly between 0 and 1: b2
        // 0.4 sets it to 1, b2 1.0 sets it to 0. Reversed runs never use it on this draw.
        if (this.reversed == 0) {
            ShaderProgram.setUniformInt(this.useColorHandle2, 1);
            if (b2 == 1.0f || b2 == 0.0f) {
                ShaderProgram.setUniformInt(this.useColorHandle2, 0);
            } else {
                ShaderProgram.setUniformInt(this.useColorHandle2, 1);
            }
        } else {
            if (this.reversed == 1) {
                ShaderProgram.setUniformInt(this.useColorHandle2, 0);
            }
        }
        this.program2.bindTexture(this.textures[0], 0);
        this.program2.setMatrices(this.model, camera2, null);
        this.shape.draw();
        ShaderProgram.setUniformInt(this.useColorHandle2, 0);
        this.program.unuse();
        this.program.use();
        this.program.bindMesh(this.shape);
        // On the transition program UseColor is on only in reversed runs, and the top texture's
        // alpha is b2 forward or 1 - b2 reversed; b2 0.4 gives alpha 0.4 forward, and 0.6 reversed
        // with the current texture on top.
        ShaderProgram.setUniformInt(this.useColorHandle, 0);
        if (this.reversed == 0) {
            ShaderProgram.setUniformInt(this.useTextureAlphaHandle, 1);
            ShaderProgram.setUniformFloat(this.layoutFlags, b2);
        } else {
            ShaderProgram.setUniformInt(this.useColorHandle, 1);
            ShaderProgram.setUniformInt(this.useTextureAlphaHandle, 1);
            ShaderProgram.setUniformFloat(this.layoutFlags, 1.0f - b2);
        }
        this.program.setMatrices(this.model, camera2, null);
        // Sets linear minification and magnification filtering (GL_LINEAR) on the GL_TEXTURE_2D
        // target before the top texture is bound.
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        this.program.bindTexture(this.textures[1], 0);
        this.shape.draw();
        // Blending is switched off once both layers are drawn.
        GLES20.glDisable(3042);
        this.program.unuse();
    }

    @Override
    public final void onAspectChanged(float f) {
        super.onAspectChanged(f);
        // Same quad scaling as refresh, applied after the superclass has handled the aspect
        // change.
        this.progress = getBaseScale();
        this.secondaryProgress = getAspectRatio();
        this.model.setScale(this.progress, this.secondaryProgress, 1.0f);
    }

    @Override
    public final void refresh() {
        this.progress = getBaseScale();
        this.secondaryProgress = getAspectRatio();
        this.model.setScale(this.progress, this.secondaryProgress, 1.0f);
    }

    @Override
    public final void onShow() {
        // swapTextures runs first, then the tween is reset for the next run.
        swapTextures();
        this.tween.reset();
    }
}
