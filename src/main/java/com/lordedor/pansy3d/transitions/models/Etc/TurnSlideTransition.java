/*
 * Animates two side-by-side quads through three equal phases: they turn about the y axis, slide
 * sideways while moving back in depth, then turn back. Both are drawn opaque, one with the current
 * texture and one with the pending texture. initAspectRatio pushes one ModelMatrix per quad onto
 * the inherited transforms. onUpdate rebuilds those matrices each frame from the tween's progress
 * and transitionType, and onSceneAttached draws through the transforms. transitionType 1 and 2
 * mirror each other; other values leave the matrices untouched.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;
import com.lordedor.pansy3d.engine.smooth.ElasticEasing;
import com.lordedor.pansy3d.transitions.models.BaseTransitionModel;

public final class TurnSlideTransition extends BaseTransitionModel {
    ModelTransform[] models = new ModelTransform[2];
    /**
     * shapesA[i] is the matrix pushed onto transforms[i]; onUpdate resets and rebuilds the same
     * object every frame.
     */
    private ModelMatrix[] shapesA = new ModelMatrix[2];
    private ModelMatrix[] shapesB = new ModelMatrix[2];
    Texture[] textures = new Texture[2];

    /**
     * Nothing to do, because onUpdate recomputes scale and placement from getBaseScale and
     * getAspectRatio on every call.
     */
    @Override
    public final void refresh() {
    }

    @Override
    public final void onUpdate(float f) {
        // Quad scales are the base scale and aspect ratio times 5.
        float baseScale = (getBaseScale() * 10.0f) / 2.0f;
        float aspectRatio = (getAspectRatio() * 10.0f) / 2.0f;
        // f3 is 0.3 of the x scale and f4 = f3 - 1, so f5 = f3 - f4 is 1 for any scale and the two
        // layout offsets differ by exactly 10 units. Example: getBaseScale 1 gives baseScale 5, f3
        // 1.5, f4 0.5 and, for type 1, layout x offsets 5 and 15.
        float f3 = 0.3f * baseScale;
        float f4 = -(1.0f - f3);
        float f5 = f3 - f4;
        super.onUpdate(f);
        float progress = this.tween.getDirectedProgress();
        // three phases: turn, slide, turn back
        int i3 = (int) (progress * 3.0f);
        // Progress 1.0 would give phase 3, so it is clamped to 2 and the last phase ends there.
        if (i3 > 2) {
            i3 = 2;
        }
        // f is the progress inside the current phase, 0 to 1/3, tripled before easing so each
        // phase runs the ease over 0 to 1. Example: progress 0.5 gives phase 1, f about 0.1667 and
        // an ease input of about 0.5.
        if (progress > 0.333333f) {
            f = progress - (i3 * 0.333333f);
        } else {
            f = progress;
        }
        float easeOutElastic = ElasticEasing.easeOutElastic(f * 3.0f);
        int i4 = this.transitionType;
        // Type 2 mirrors type 1: layout offsets, rotation angle and slide direction all change
        // sign.
        if (i4 != 1) {
            if (i4 == 2) {
                // Each branch resets the matrix, then reapplies scale, layout offset, y rotation
                // and a final offset. In phase 0 the turn eases to -25 degrees at depth -9.
                if (i3 == 0) {
                    for (int i5 = 0; i5 < this.shapesA.length; i5++) {
                        this.shapesA[i5].reset();
                        this.shapesA[i5].scale(baseScale, aspectRatio, 1.0f);
                        this.shapesA[i5].translateBy(((i5 * f5) + f4) * -10.0f, 0.0f, 0.0f);
                        this.shapesA[i5].rotateBy(easeOutElastic * (-25.0f), 0, 1, 0);
                        this.shapesA[i5].translateBy(f3 * 10.0f, 0.0f, -9.0f);
                    }
                } else if (i3 == 1) {
                    for (int i6 = 0; i6 < this.shapesA.length; i6++) {
                        this.shapesA[i6].reset();
                        this.shapesA[i6].scale(baseScale, aspectRatio, 1.0f);
                        this.shapesA[i6].translateBy(((i6 * f5) + f4) * -10.0f, 0.0f, 0.0f);
                        this.shapesA[i6].rotateBy(-25.0f, 0, 1, 0);
                        this.shapesA[i6].translateBy((f3 * 10.0f) - (easeOutElastic * 10.0f), 0.0f, -9.0f - (easeOutElastic * 2.0f));
                    }
                } else if (i3 == 2) {
                    for (int i7 = 0; i7 < this.shapesA.length; i7++) {
                        this.shapesA[i7].reset();
                        this.shapesA[i7].scale(baseScale, aspectRatio, 1.0f);
                        this.shapesA[i7].translateBy(((i7 * f5) + f4) * -10.0f, 0.0f, 0.0f);
                        this.shapesA[i7].rotateBy((1.0f - easeOutElastic) * (-25.0f), 0, 1, 0);
                        this.shapesA[i7].translateBy(10.0f * f4, 0.0f, -9.0f - (2.0f - (easeOutElastic * 2.0f)));
                    }
                }
            }
        } else if (i3 != 0) {
            if (i3 != 1) {
                // Type 1 phase 2: -10 * f4 equals phase 1's final offset 10 - f3 * 10, mirroring
                // type 2.
                if (i3 == 2) {
                    for (int i8 = 0; i8 < this.shapesA.length; i8++) {
                        this.shapesA[i8].reset();
                        this.shapesA[i8].scale(baseScale, aspectRatio, 1.0f);
                        this.shapesA[i8].translateBy((f4 + (i8 * f5)) * 10.0f, 0.0f, 0.0f);
                        this.shapesA[i8].rotateBy((1.0f - easeOutElastic) * 25.0f, 0, 1, 0);
                        this.shapesA[i8].translateBy(-10.0f * f4, 0.0f, -9.0f - (2.0f - (easeOutElastic * 2.0f)));
                    }
                }
            } else {
                for (int i9 = 0; i9 < this.shapesA.length; i9++) {
                    this.shapesA[i9].reset();
                    this.shapesA[i9].scale(baseScale, aspectRatio, 1.0f);
                    this.shapesA[i9].translateBy(((i9 * f5) + f4) * 10.0f, 0.0f, 0.0f);
                    this.shapesA[i9].rotateBy(25.0f, 0, 1, 0);
                    this.shapesA[i9].translateBy((easeOutElastic * 10.0f) + (f3 * (-10.0f)), 0.0f, -9.0f - (easeOutElastic * 2.0f));
                }
            }
        } else {
            for (int i10 = 0; i10 < this.shapesA.length; i10++) {
                this.shapesA[i10].reset();
                this.shapesA[i10].scale(baseScale, aspectRatio, 1.0f);
                this.shapesA[i10].translateBy(((i10 * f5) + f4) * 10.0f, 0.0f, 0.0f);
                this.shapesA[i10].rotateBy(easeOutElastic * 25.0f, 0, 1, 0);
                this.shapesA[i10].translateBy(f3 * (-10.0f), 0.0f, -9.0f);
            }
        }
    }

    @Override
    public final void onSceneAttached(Camera camera2) {
        // Drawing waits until initAspectRatio has set the shader and mesh.
        if (this.shader == null || this.mesh == null) {
            return;
        }
        this.shader.use();
        this.shader.bindMesh(this.mesh);
        // TextureAlpha 1 draws both quads fully opaque; no blending is enabled in this method.
        ShaderProgram.setUniformFloat(this.layoutFlags, 1.0f);
        float transitionProgress = getTransitionProgress();
        // linear filtering at rest, nearest while moving
        float f = 9728.0f;
        // Rest means getTransitionProgress is exactly 0 or 1, and the chosen filter is applied to
        // both minification and magnification on GL_TEXTURE_2D.
        if (transitionProgress == 0.0f || transitionProgress == 1.0f) {
            f = 9729.0f;
        }
        GLES20.glTexParameterf(3553, 10241, f);
        GLES20.glTexParameterf(3553, 10240, f);
        Texture[] textureArr = this.textures;
        textureArr[0] = this.texture;
        textureArr[1] = this.pendingTexture;
        ShaderProgram.setUniformFloat(this.layoutFlags, 1.0f);
        // The current texture uses the first transform and the pending texture the second, so the
        // quad that onUpdate lays out at index 1 shows the incoming image.
        this.shader.bindTexture(this.textures[0], 0);
        this.shader.setMatrices(this.transforms[0], camera2, null);
        this.mesh.draw();
        this.shader.bindTexture(this.textures[1], 0);
        this.shader.setMatrices(this.transforms[1], camera2, null);
        this.mesh.draw();
        this.shader.unuse();
    }

    @Override
    public final void initAspectRatio(int i, int i2, EngineResources engineResources) {
        super.initAspectRatio(i, i2, engineResources);
        // Uses the colorchange program and the coloredshape mesh rather than the transition
        // program and solidshape.
        this.shader = engineResources.modelCache.getProgram(ShaderProgram.colorchangeVs, ShaderProgram.colorchangeFs);
        this.mesh = engineResources.meshCache.getMesh("coloredshape");
        // Each inherited transform is emptied and given one fresh ModelMatrix, the shapesA entry
        // that onUpdate rewrites; models gets a matching shapesB entry the same way.
        for (int i3 = 0; i3 < 2; i3++) {
            this.transforms[i3].clearStack();
            this.shapesA[i3] = new ModelMatrix();
            this.transforms[i3].pushMatrix(this.shapesA[i3]);
            this.models[i3] = new ModelTransform();
            this.models[i3].clearStack();
            this.shapesB[i3] = new ModelMatrix();
            this.models[i3].pushMatrix(this.shapesB[i3]);
        }
        // layoutFlags holds the TextureAlpha location that onSceneAttached sets to 1.
        this.layoutFlags = this.shader.getUniformLocation("TextureAlpha");
    }

    @Override
    public final void onShow() {
        // swapTextures runs first, then the tween is reset for the next run.
        swapTextures();
        this.tween.reset();
    }
}
