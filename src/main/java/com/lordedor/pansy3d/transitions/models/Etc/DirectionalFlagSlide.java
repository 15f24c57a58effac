/*
 * Reveals the pending texture over the current one using a mask shader driven by tween progress.
 * startTransition combines the constructor's dirMode (1000 or 1001) with the low four bits of the
 * transition type (10 or 9) into sideIndex and dirIndex. onSceneAttached sends sideIndex as
 * Direction and uses dirIndex to choose the Flag values. Each frame the current texture is drawn
 * as an opaque quad, then the pending texture is alpha-blended over it in two draws.
 * initAspectRatio must run before anything touches transform, and the quad's scale comes from
 * onAspectChanged or refresh.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.RenderState;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera;

public final class DirectionalFlagSlide extends TexturedModel {

    protected ModelTransform transform;
    protected ShaderProgram maskShader = null;
    protected ShaderProgram shader = null;
    protected MeshBuffers quadShape = null;
    /**
     * Only 1000 and 1001 select a dirIndex; the no-argument constructor leaves mode at 0, so
     * dirIndex keeps its previous value.
     */
    int mode;
    int flagLocation;
    int aniRatioLocation;
    /**
     * sideIndex is 0 for type 10 and 1 for type 9; dirIndex is 0 or 1 under mode 1000 and 2 or 3
     * under mode 1001.
     */
    int sideIndex;
    int dirIndex;
    float scaleX;
    float scaleY;
    int directionLocation;
    public DirectionalFlagSlide() {
    }

    @Override
    public void onUpdate(float deltaS) {
        super.onUpdate(deltaS);

        // Reapplies the scale each frame; scaleX and scaleY stay 0 until onAspectChanged or
        // refresh sets them.
        transform.setScale(scaleX, scaleY, 1);
    }

    public DirectionalFlagSlide(int dirMode) {
        mode = dirMode;
    }

    @Override
    public void startTransition(float durationS, int transitionType,
                                boolean doNext, RenderState state) {
        // Example: mode 1001 with low nibble 10 gives sideIndex 0 and dirIndex 2. Other nibbles
        // leave both values from the previous transition.
        if ((transitionType & 0xF) == 10) {
            sideIndex = 0;
            switch (mode) {
                case 1000:
                    dirIndex = 0;
                    break;
                case 1001:
                    dirIndex = 2;
                    break;
            }
        }
        if ((transitionType & 0xF) == 9) {
            sideIndex = 1;
            switch (mode) {
                case 1000:
                    dirIndex = 1;
                    break;
                case 1001:
                    dirIndex = 3;
                    break;
            }
        }
        super.startTransition(durationS, transitionType, doNext, state);
    }

    @Override
    public void initAspectRatio(int width, int height, EngineResources res) {
        super.initAspectRatio(width, height, res);

        maskShader = res.modelCache.getProgram(
                ShaderProgram.wipeoutVs,
                ShaderProgram.wipeoutFs);
        shader = res.modelCache.getProgram(
                ShaderProgram.colorchangeVs, ShaderProgram.colorchangeFs);
        quadShape = res.meshCache.getMesh("densedshape4x4");

        transform = new ModelTransform();
        // The quad is placed at z = -1; its scale is set later by onAspectChanged or refresh.
        transform.setTranslation(0, 0, -1);

        // All three locations come from maskShader and are set while maskShader is in use.
        flagLocation = maskShader.getUniformLocation("Flag");
        aniRatioLocation = maskShader.getUniformLocation("AniRatio");
        directionLocation = maskShader.getUniformLocation("Direction");

    }

    @Override
    public void onSceneAttached(Camera camera) {
        if (shader == null || maskShader == null || quadShape == null)
            return;

        // Depth testing is off so the overlay draws, made with the same transform, are not tested
        // against the base quad's depth.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        // First pass: the current texture, unblended, as the background.
        shader.use();
        shader.bindMesh(quadShape);
        shader.bindTexture(texture, 0);
        shader.setMatrices(transform, camera, null);
        quadShape.draw();
        shader.unuse();

        maskShader.use();
        maskShader.bindMesh(quadShape);

        GLES20.glEnable(GLES20.GL_CULL_FACE);

        // Directed progress drives the mask, and the same value applies to both flag draws.
        float tweenRatio = tween.getDirectedProgress();
        ShaderProgram.setUniformFloat(aniRatioLocation, tweenRatio);
        maskShader.setMatrices(transform, camera, null);

        // filter option
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        GLES20.glFrontFace(GLES20.GL_CW);

        maskShader.bindTexture(pendingTexture, 0);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        ShaderProgram.setUniformInt(directionLocation, sideIndex);
        // dirIndex 0 or 1 draws with Flag 0 then 1, and 2 or 3 with Flag 2 then 3; any other value
        // skips the overlay entirely.
        switch (dirIndex) {
            case 0:
            case 1:
                ShaderProgram.setUniformInt(flagLocation, 0);
                quadShape.draw();
                ShaderProgram.setUniformInt(flagLocation, 1);
                quadShape.draw();
                break;
            case 2:
            case 3:
                ShaderProgram.setUniformInt(flagLocation, 2);
                quadShape.draw();
                ShaderProgram.setUniformInt(flagLocation, 3);
                quadShape.draw();
                break;
        }

        GLES20.glDisable(GLES20.GL_BLEND);

        maskShader.unuse();

    }

    @Override
    public void onAspectChanged(float ratio) {
        super.onAspectChanged(ratio);
        // Multiplying by 2 and dividing by 2 leaves the value unchanged, so the scale factors
        // equal getBaseScale() and getAspectRatio().
        scaleX = getBaseScale() * 2 / 2;
        scaleY = getAspectRatio() * 2 / 2;
        transform.setScale(scaleX, scaleY, 1);

    }

    @Override
    public void refresh() {
        scaleX = getBaseScale() * 2 / 2;
        scaleY = getAspectRatio() * 2 / 2;
        transform.setScale(scaleX, scaleY, 1);
    }

    @Override
    public void onShow() {
        swapTextures();
        tween.reset();
    }
}
