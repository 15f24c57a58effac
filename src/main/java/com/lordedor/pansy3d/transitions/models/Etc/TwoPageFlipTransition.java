/*
 * Animates two full-screen pages, each a scaled draw of one mesh, through two halves of hinged
 * tilts, swings about the vertical axis and a flip about the horizontal axis. initAspectRatio must
 * run first: it loads the shader and mesh and links each pageTransforms matrix into the inherited
 * transforms stack. onUpdate then rebuilds both matrices every frame from the tween's progress and
 * records the flip in flipAngle. onSceneAttached draws the pages with the current and pending
 * textures and orders the draws by that angle. Only transitionType 1 and 2 move the pages, and
 * they mirror each other.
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

public final class TwoPageFlipTransition extends BaseTransitionModel {
    /**
     * Each entry is the same object pushed onto transforms[i], so edits here change what
     * onSceneAttached draws.
     */
    private ModelMatrix[] pageTransforms = new ModelMatrix[2];
    private ModelMatrix[] pageBaseTransforms = new ModelMatrix[2];
    ModelTransform[] pageModels = new ModelTransform[2];

    /**
     * The x-axis flip in degrees: 0 throughout the first half and rotationAngle in the second.
     * onSceneAttached reads it to pick the draw order.
     */
    float flipAngle = 0;

    Texture[] pageTextures = new Texture[2];

    /**
     * Holds the hinge still until progress passes 0.25, then lets it grow from zero: 0.6 gives
     * 0.35 and 0.2 gives 0.
     */
    private static float easeDelay(float progress) {
        return 0.25f < progress ? progress - 0.25f : 0.0f;
    }


    @Override
    public final void onUpdate(float delta) {
        // Pages are scaled to half of base scale and aspect ratio times dimensionZ. Half of
        // dimensionZ, 5, is the pivot offset in every translate, rotate, translate group below.
        float dimensionZ = 10.0f;
        float dimensionDX = (getBaseScale() * dimensionZ) / 2.0f;
        float dimensionDY = (getAspectRatio() * dimensionZ) / 2.0f;
        super.onUpdate(delta);
        float progress = tween.getDirectedProgress();

        // index is the half of the animation: progress 0.3 gives 0, 0.75 gives 1, and 1.0 would
        // give 2, which is clamped to 1.
        int index = (int) (2.0f * progress);
        if (index > 1) {
            index = 1;
        }

        // Progress within the current half: 0.75 gives 0.25.
        float singleProgress = (progress > 0.5f) ? progress - index * 0.5f : progress;

        // Doubling maps each half onto the easing's 0 to 1 input. rotationAngle is -180 degrees
        // when the eased value is 1.
        float easedProgress = ElasticEasing.easeOutElastic(singleProgress * 2.0f);
        float rotationAngle = -easedProgress * 90.0f * 2.0f;

        float traveledDist;
        // Any other transitionType leaves the matrices as the previous frame set them.
        switch (transitionType) {
            case 2:
                switch (index) {
                    // First half: the pages start back to back, with page 1 turned 180 degrees
                    // about x. Each translate, rotate, translate group turns a page about an axis
                    // offset along x: first a shared x-axis tilt from the delayed hinge, then
                    // opposite y-axis swings about an offset of -5, with a z offset of -9 and a
                    // vertical drift of eased/5. At eased 0.6 the tilt is -19.25 degrees, the
                    // swing 33 degrees and the drift 0.12.
                    case 0:
                        flipAngle = 0.0f;
                        pageTransforms[0].reset();
                        pageTransforms[0].scale(dimensionDX, dimensionDY, 1.0f);
                        pageTransforms[1].reset();
                        pageTransforms[1].scale(dimensionDX, dimensionDY, 1.0f);

                        traveledDist = easeDelay(easedProgress);

                        pageTransforms[1].translateBy(dimensionZ * 0.5f, 0.0f, 0.0f);
                        pageTransforms[1].rotateBy(traveledDist * -55.0f + 180.0f, 1, 0, 0);
                        pageTransforms[1].translateBy(-(dimensionZ * 0.5f), 0.0f, 0.0f);

                        pageTransforms[0].translateBy(dimensionZ * 0.5f, 0.0f, 0.0f);
                        pageTransforms[0].rotateBy(traveledDist * -55.0f, 1, 0, 0);
                        pageTransforms[0].translateBy(-(dimensionZ * 0.5f), 0.0f, 0.0f);

                        pageTransforms[1].translateBy(-(dimensionZ * 0.5f), 0.0f, 0.0f);
                        pageTransforms[1].rotateBy(easedProgress * 55.0f, 0, -1, 0);
                        pageTransforms[1].translateBy(dimensionZ * 0.5f, 0.0f - easedProgress / (dimensionZ * 0.5f), -18.0f * 0.5f);

                        pageTransforms[0].translateBy(-(dimensionZ * 0.5f), 0.0f, 0.0f);
                        pageTransforms[0].rotateBy(easedProgress * -55.0f, 0, 1, 0);
                        pageTransforms[0].translateBy(dimensionZ * 0.5f, easedProgress / (dimensionZ * 0.5f) + 0.0f, -18.0f * 0.5f);
                        break;
                    case 1:
                        pageTransforms[0].reset();
                        pageTransforms[0].scale(dimensionDX, dimensionDY, 1.0f);
                        pageTransforms[1].reset();
                        pageTransforms[1].scale(dimensionDX, dimensionDY, 1.0f);
                        // Almost constant tilt: eased 0 gives -59 and eased 1 gives about -58.67
                        // degrees.
                        float hingeAngle = (easedProgress / 4.0F - 3.0F) / 0.75F + -55.0F;

                        pageTransforms[0].translateBy(dimensionZ * 0.5f, 0.0f, 0.0f);
                        pageTransforms[0].rotateBy(hingeAngle, 1, 0, 0);
                        pageTransforms[0].translateBy(-(dimensionZ * 0.5f), 0.0f, 0.0f);
                        pageTransforms[1].translateBy(dimensionZ * 0.5f, 0.0f, 0.0f);
                        pageTransforms[1].rotateBy(hingeAngle, 1, 0, 0);
                        pageTransforms[1].translateBy(-(dimensionZ * 0.5f), 0.0f, 0.0f);

                        // The offsets here are zero, so this group flips each page about its own x
                        // axis. Page 1 keeps its 180-degree lead so the pages stay back to back.
                        pageTransforms[0].translateBy(0.0F, 0.0F, 0.0F);
                        pageTransforms[0].rotateBy(rotationAngle, 1, 0, 0);
                        pageTransforms[0].translateBy(0.0F, 0.0F, 0.0F);
                        pageTransforms[1].translateBy(0.0F, 0.0F, 0.0F);
                        pageTransforms[1].rotateBy(rotationAngle + 180.0F, 1, 0, 0);
                        pageTransforms[1].translateBy(0.0F, 0.0F, 0.0F);

                        // singleProgress is reused as 1 - eased, so the y-axis swings shrink back
                        // as the flip completes.
                        singleProgress = 1.0F - easedProgress;
                        pageTransforms[0].translateBy(-(dimensionZ * 0.5f), 0.0f, 0.0f);
                        pageTransforms[0].rotateBy(singleProgress * -55.0F, 0, 1, 0);
                        pageTransforms[0].translateBy(dimensionZ * 0.5f, 0.2f + 0.0F - easedProgress / (dimensionZ * 0.5f), -18.0f * 0.5f);

                        pageTransforms[1].translateBy(-(dimensionZ * 0.5f), 0.0f, 0.0f);
                        pageTransforms[1].rotateBy(singleProgress * 55.0F, 0, -1, 0);
                        pageTransforms[1].translateBy(dimensionZ * 0.5f, 0.0F - (0.2f - easedProgress / (dimensionZ * 0.5f)), -18.0f * 0.5f);
                        // Recorded so drawing can tell when the flip has passed 70 degrees.
                        flipAngle = rotationAngle;
                        break;
                }
                break;
            // Mirror of type 2: the y-axis swing pivots sit at +5 rather than -5, and the swings
            // turn the other way. The hinge tilt and the flip steps are identical.
            case 1:
                switch (index) {
                    case 0:
                        flipAngle = 0.0f;
                        pageTransforms[0].reset();
                        pageTransforms[0].scale(dimensionDX, dimensionDY, 1.0f);
                        pageTransforms[1].reset();
                        pageTransforms[1].scale(dimensionDX, dimensionDY, 1.0f);
                        traveledDist = easeDelay(easedProgress);
                        pageTransforms[0].translateBy(dimensionZ * 0.5f, 0.0f, 0.0f);
                        pageTransforms[0].rotateBy(traveledDist * -55.0f, 1, 0, 0);
                        pageTransforms[0].translateBy(-(dimensionZ * 0.5f), 0.0f, 0.0f);
                        pageTransforms[1].translateBy(dimensionZ * 0.5f, 0.0f, 0.0f);
                        pageTransforms[1].rotateBy(traveledDist * -55.0f + 180.0f, 1, 0, 0);
                        pageTransforms[1].translateBy(-(dimensionZ * 0.5f), 0.0f, 0.0f);
                        pageTransforms[1].translateBy(dimensionZ * 0.5f, 0.0f, 0.0f);
                        pageTransforms[1].rotateBy(easedProgress * -55.0f, 0, -1, 0);
                        pageTransforms[1].translateBy(-(dimensionZ * 0.5f), 0.0f - easedProgress / (dimensionZ * 0.5f), -18.0f * 0.5f);
                        pageTransforms[0].translateBy(dimensionZ * 0.5f, 0.0f, 0.0f);
                        pageTransforms[0].rotateBy(easedProgress * 55.0f, 0, 1, 0);
                        pageTransforms[0].translateBy(-(dimensionZ * 0.5f), easedProgress / (dimensionZ * 0.5f) + 0.0f, -18.0f * 0.5f);
                        break;
                    case 1:
                        pageTransforms[0].reset();
                        pageTransforms[0].scale(dimensionDX, dimensionDY, 1.0f);
                        pageTransforms[1].reset();
                        pageTransforms[1].scale(dimensionDX, dimensionDY, 1.0f);
                        float hingeAngle = (easedProgress / 4.0F - 3.0F) / 0.75F + -55.0F;
                        pageTransforms[0].translateBy(dimensionZ * 0.5f, 0.0f, 0.0f);
                        pageTransforms[0].rotateBy(hingeAngle, 1, 0, 0);
                        pageTransforms[0].translateBy(-(dimensionZ * 0.5f), 0.0f, 0.0f);
                        pageTransforms[1].translateBy(dimensionZ * 0.5f, 0.0f, 0.0f);
                        pageTransforms[1].rotateBy(hingeAngle, 1, 0, 0);
                        pageTransforms[1].translateBy(-(dimensionZ * 0.5f), 0.0f, 0.0f);
                        pageTransforms[0].translateBy(0.0F, 0.0F, 0.0F);
                        pageTransforms[0].rotateBy(rotationAngle, 1, 0, 0);
                        pageTransforms[0].translateBy(0.0F, 0.0F, 0.0F);
                        pageTransforms[1].translateBy(0.0F, 0.0F, 0.0F);
                        pageTransforms[1].rotateBy(rotationAngle + 180.0F, 1, 0, 0);
                        pageTransforms[1].translateBy(0.0F, 0.0F, 0.0F);
                        singleProgress = 1.0F - easedProgress;
                        pageTransforms[0].translateBy(dimensionZ * 0.5f, 0.0f, 0.0f);
                        pageTransforms[0].rotateBy(singleProgress * 55.0F, 0, 1, 0);
                        pageTransforms[0].translateBy(-(dimensionZ * 0.5f), 0.2f + 0.0F - easedProgress / (dimensionZ * 0.5f), -18.0f * 0.5f);
                        pageTransforms[1].translateBy(dimensionZ * 0.5f, 0.0f, 0.0f);
                        pageTransforms[1].rotateBy(singleProgress * -55.0F, 0, -1, 0);
                        pageTransforms[1].translateBy(-(dimensionZ * 0.5f), 0.0F - (0.2f - easedProgress / (dimensionZ * 0.5f)), -18.0f * 0.5f);
                        flipAngle = rotationAngle;
                        break;
                }
                break;
        }
    }

    @Override
    public final void onShow() {
        swapTextures();
        tween.reset();
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void initAspectRatio(int width, int height, EngineResources engineResources) {
        super.initAspectRatio(width, height, engineResources);
        this.shader = engineResources.modelCache.getProgram(ShaderProgram.transitionVs, ShaderProgram.transitionFs);
        this.mesh = engineResources.meshCache.getMesh("solidshape");

        // For each page the inherited stack is cleared and a fresh matrix is pushed, and
        // pageTransforms keeps a reference to it, so onUpdate must not run before this. A separate
        // pageModels stack gets its own base matrix.
        for (int i = 0; i < 2; ++i) {
            this.transforms[i].clearStack();
            this.pageTransforms[i] = new ModelMatrix();
            this.transforms[i].pushMatrix(this.pageTransforms[i]);
            pageModels[i] = new ModelTransform();
            pageModels[i].clearStack();
            pageBaseTransforms[i] = new ModelMatrix();
            pageModels[i].pushMatrix(this.pageBaseTransforms[i]);
        }
    }

    @Override
    public final void onSceneAttached(Camera camera) {
        // Draws nothing until initAspectRatio has supplied a shader and a mesh.
        if (shader != null && mesh != null) {
            shader.use();
            this.shader.bindMesh(this.mesh);
            // Raw GLES20 enum values: one capability is disabled and two parameters are set on the
            // bound texture before any page is drawn.
            GLES20.glDisable(2929);
            GLES20.glTexParameterf(3553, 10241, 9729.0F);
            GLES20.glTexParameterf(3553, 10240, 9729.0F);
            // Page 0 always shows the current texture and page 1 the pending one.
            pageTextures[0] = texture;
            pageTextures[1] = pendingTexture;
            // the page facing the viewer is drawn last
            if (Math.abs(flipAngle) > 70.0F) {
                this.shader.bindTexture(pageTextures[0], 0);
                this.shader.setMatrices(transforms[0], camera, null);
                mesh.draw();
                this.shader.bindTexture(pageTextures[1], 0);
                this.shader.setMatrices(transforms[1], camera, null);
            } else {
                this.shader.bindTexture(pageTextures[1], 0);
                this.shader.setMatrices(transforms[1], camera, null);
                mesh.draw();
                this.shader.bindTexture(pageTextures[0], 0);
                this.shader.setMatrices(transforms[0], camera, null);
            }
            // Draws whichever page the branch bound second.
            mesh.draw();
            this.shader.unuse();
        }
    }
}
