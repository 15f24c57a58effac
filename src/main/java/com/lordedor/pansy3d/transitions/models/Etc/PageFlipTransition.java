/*
 * Draws a page-flip transition on a textured quad. onUpdate picks a phase and a horizontal flip
 * step from the inherited transition type, and startTransition picks which shader flag values are
 * used before and after the flip. initAspectRatio must run first: it fetches two shader programs,
 * the shared quad mesh and the uniform locations. Each frame, onSceneAttached draws the quad
 * twice, first a background pass and then a blended pass over the current and pending textures,
 * driven by a ratio derived from the tween. posX and posY hold the resting scale set by
 * onAspectChanged or refresh, and per-frame scaling starts from them.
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

public final class PageFlipTransition extends TexturedModel {
    int flagOn;
    int flagOff;
    protected ShaderProgram program = null;
    protected ShaderProgram blendProgram = null;
    int flagHandle;
    int samplerHandle;
    protected MeshBuffers quadShape = null;
    protected ModelTransform transform;
    int aniRatioHandle;
    /**
     * Horizontal eye offset at the start of a phase 1 flip, positive for type 1 and negative for
     * type 2; it shrinks toward zero as progress rises.
     */
    float flipStep = 0;
    int phase = 1;// 1=>경계를 넘어가지 않음 2=> 경계를 넘음
    float posX, posY;
    /**
     * Cleared only when phase 2 progress lands exactly on 0.2; while it is set, early phase 2
     * frames use flagOn with colour enabled.
     */
    boolean firstFrame = true;

    int useColorHandle;
    int blendUseColorHandle;

    @Override
    public final void onUpdate(float dt) {
        super.onUpdate(dt);
        // Each update restores the resting scale, undoing the phase 1 enlargement applied while
        // drawing.
        transform.setScale(posX, posY, 1);
        float y = 0;
        float x = 0;
        // With x at zero, y is zero, so the translation below places the quad at depth -1.
        y = (float)Math.abs(Math.sin(x));
        transform.resetRotation();
        transform.setTranslation(0, 0, -1 - y);
        // Types 3 and 4 are not matched here, so phase keeps whatever value it already had.
        switch (transitionType) {
            case 1:
                phase = 1;
                flipStep = 0.03f;
                break;
            case 2:
                phase = 1;
                flipStep = -0.03f;
                break;
            case 13:
                phase = 2; //회전을 하는 단계
                break;
            case 14:
                phase = 2; //회전을 하는 단계
                break;
        }
    }

    @Override
    public final void startTransition(float duration, int type, boolean isInternal, RenderState renderState) {
        // Each case sets flagOn for the early part of the flip and flagOff for the later part; 13
        // and 14 reuse the pairs of 2 and 1, and any other type leaves both flags unchanged.
        switch (type) {
            case 1:
                flagOn = 0;
                flagOff = 1;
                break;
            case 2:
                flagOn = 1;
                flagOff = 0;
                break;
            case 3:
                flagOn = 2;
                flagOff = 3;
                break;
            case 4:
                flagOn = 3;
                flagOff = 2;
                break;
            case 13: //회전을 하는 단계
                flagOn = 1;
                flagOff = 0;
                break;
            case 14: //회전을 하는 단계
                flagOn = 0;
                flagOff = 1;
        }
        super.startTransition(duration, type, isInternal, renderState);
    }

    @Override
    public final void initAspectRatio(int width, int height, EngineResources engineResources) {
        super.initAspectRatio(width, height, engineResources);
        // onSceneAttached draws nothing while either program or the mesh is still null, so this
        // must run before rendering.
        this.program = engineResources.modelCache.getProgram(ShaderProgram.appearBackVs, ShaderProgram.appearBackFs);
        this.blendProgram = engineResources.modelCache.getProgram(ShaderProgram.appearVs, ShaderProgram.appearFs);
        this.quadShape = engineResources.meshCache.getMesh("quadshape");
        this.transform = new ModelTransform();
        this.transform.setTranslation(0.0f, 0.0f, -1.0f);
        // All locations but the last come from the main program, since the background pass only
        // sets UseColor.
        this.layoutFlags = this.program.getUniformLocation("TextureAlpha");
        this.flagHandle = this.program.getUniformLocation("Flag");
        this.aniRatioHandle = this.program.getUniformLocation("AniRatio");
        this.samplerHandle = this.program.getUniformLocation("Sampler2");
        this.useColorHandle = this.program.getUniformLocation("UseColor");
        this.blendUseColorHandle = this.blendProgram.getUniformLocation("UseColor");
    }

    @Override
    public final void onSceneAttached(Camera camera) {

        if (this.blendProgram == null || this.program == null || this.quadShape == null)
            return;

        GLES20.glDisable(2929);
        float animationRatio = this.tween.getDirectedProgress();

        // draw background
        this.blendProgram.use();
        this.blendProgram.bindMesh(this.quadShape);
        this.blendProgram.bindTexture(this.texture, 0);
        // In phase 2 the background switches to colour mode once progress reaches 0.2.
        if (phase == 2 && animationRatio >= 0.2) {
            ShaderProgram.setUniformInt(blendUseColorHandle, 1);
        } else {
            ShaderProgram.setUniformInt(blendUseColorHandle, 0);
        }
        this.blendProgram.setMatrices(this.transform, camera, null);
        this.quadShape.draw();
        this.blendProgram.unuse();

        // draw transition
        this.program.use();
        this.program.bindMesh(this.quadShape);
        GLES20.glEnable(GLES20.GL_CULL_FACE); // 회전할 때 뒷면을 안 보이기 위해
        if (phase == 2) { //회전 할 때,
            // the flag checks below use the ratio before it is rescaled
            float progress = animationRatio;
            // Rescales progress piecewise: below 0.19 it is multiplied by five (0.1 gives 0.5),
            // 0.19 to 0.2 maps to 1, above 0.2 and below 0.5 it becomes (r-0.3)*2 (0.4 gives 0.2),
            // and otherwise (r-0.2)*1.5 (0.8 gives 0.9).
            if (animationRatio < 0.19)
                animationRatio *= 5.0f;
            else if (animationRatio >= 0.19 && animationRatio <= 0.2)
                animationRatio = 1.0f;
            else
                animationRatio = (animationRatio > 0.2 && animationRatio < 0.5) ? ((animationRatio - 0.3f) * 2) : ((animationRatio - 0.2f) * (3.0f / 2.0f));

            // Before progress reaches 0.2 the flip uses flagOn with colour. An exact 0.2 clears
            // firstFrame instead, and from then on every frame uses flagOff without colour.
            if (progress <= 0.2 && firstFrame) {
                if (progress == 0.2) {
                    firstFrame = false;
                } else {
                    ShaderProgram.setUniformInt(flagHandle, flagOn);
                    ShaderProgram.setUniformInt(useColorHandle, 1);
                }
            } else {
                ShaderProgram.setUniformInt(flagHandle, flagOff);
                ShaderProgram.setUniformInt(useColorHandle, 0);
            }

        } else { //경계를 넘어가지 않는 영역이면,
            // Phase 1 shrinks the quad from 0.03 above its resting scale back to rest and moves
            // the eye from flipStep to zero; at ratio 0.5 the scale is posX+0.015 and eyeX is
            // flipStep*0.5. Above 0.95 it snaps straight to rest.
            if (animationRatio > 0.95f) {
                this.transform.setScale(this.posX, this.posY, 1.0f);
                this.transform.setEyeX(0);
            } else if (animationRatio == 0.0f) {
                this.transform.setScale(this.posX + 0.03f, this.posY + 0.03f, 1.0f);
                this.transform.setEyeX(flipStep);
            } else {
                this.transform.setScale(this.posX + 0.03f * (1.0f - animationRatio), this.posY + 0.03f * (1.0f - animationRatio), 1.0f);
                this.transform.setEyeX(flipStep * (1.0f - animationRatio));
            }
            ShaderProgram.setUniformInt(flagHandle, flagOn);
            ShaderProgram.setUniformInt(useColorHandle, 0);
        }
        // The shader receives the rescaled ratio, not the raw tween progress.
        ShaderProgram.setUniformFloat(this.aniRatioHandle, animationRatio);
        this.program.setMatrices(this.transform, camera, null);

        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glFrontFace(2304);

        // texture
        this.program.bindTexture(this.texture, 1);
        this.program.bindTexture(this.pendingTexture, 0);
        // The current texture is on unit 1 and the pending one on unit 0; Sampler2 points at unit
        // 1.
        ShaderProgram.setUniformInt(this.samplerHandle, 1);

        GLES20.glEnable(3042);
        GLES20.glBlendFunc(770, 771);
        this.quadShape.draw();
        GLES20.glDisable(3042);
        this.program.unuse();
    }

    @Override
    public final void onAspectChanged(float width) {
        super.onAspectChanged(width);
        // Doubling and then halving leaves posX equal to the base scale and posY equal to the
        // aspect ratio.
        this.posX = (this.getBaseScale() * 2.0f) / 2.0f;
        this.posY = (this.getAspectRatio() * 2.0f) / 2.0f ;
        this.transform.setScale(this.posX, this.posY, 1.0f);
    }

    @Override
    public final void refresh() {
        // Gives the same values as onAspectChanged but does not call into the base class.
        this.posX = (this.getBaseScale() * 2.0f) / 2.0f;
        this.posY = (this.getAspectRatio() * 2.0f) / 2.0f ;
        this.transform.setScale(this.posX, this.posY, 1.0f);
    }

    @Override
    public final void onShow() {

        // Textures are swapped first, then the tween is reset for the next transition.
        swapTextures();
        this.tween.reset();
    }
}
