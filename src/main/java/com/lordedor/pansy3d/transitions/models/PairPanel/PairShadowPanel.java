/*
 * Animates two panels that spread apart, yaw away from each other and trade depth. Each has an
 * upside-down copy below it, drawn as a translucent shadow. onUpdate recomputes four matrices from
 * the tween's directed progress, and onSceneAttached draws the panel and then its shadow for each
 * index in turn. initAspectRatio must run first: it creates shadowSidePanels and shadowPlanes and
 * links them into transforms and shadowModels, which the draw uses.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;
import com.lordedor.pansy3d.transitions.models.BaseTransitionModel;

public final class PairShadowPanel
        extends BaseTransitionModel {
    /**
     * Index 0 goes with texture and index 1 with pendingTexture, for both the panels and their
     * shadows.
     */
    private ModelMatrix[] shadowSidePanels = new ModelMatrix[2];
    private ModelMatrix[] shadowPlanes = new ModelMatrix[2];
    ModelTransform[] shadowModels = new ModelTransform[2];
    Texture[] sideTextures = new Texture[2];


    int shadowOnHandle;


    @Override
    public final void onUpdate(float time) {
        // Five times baseScale and aspectRatio; the panels sit between z = -9 and z = -19.
        float base = (getBaseScale() * 10.0f) / 2.0f;
        float aspect = (getAspectRatio() * 10.0f) / 2.0f;
        super.onUpdate(time);

        // Easing p to sin(p·π/2) makes step flip once eased reaches 0.5, which happens at p = 1/3
        // rather than halfway through p.
        float eased = (float) Math.sin((((double) tween.getDirectedProgress()) * 3.141592653589793d) * 0.5d);
        // 0 in the first half of the transition, 1 in the second
        int step = (int) (eased * 2.0f);
        // At the very end eased = 1 gives 2, hence the clamp.
        if (step > 1) {
            step = 1;
        }
        // d2 = sin(eased·π) is 0 at both ends and 1 exactly at the flip, so spread, yaw and depth
        // gap all peak when the panels trade places.
        float d2 = (float) Math.sin(((double) eased) * 3.141592653589793d);

        GLES20.glEnable(2929);

        // depths of the two panels; they swap which one is in front halfway through
        float x1, z1;
        int i = transitionType;

        // transitionType is used unmasked here; any value other than 1 or 2 leaves all four
        // matrices unchanged.
        switch (i) {
            case 1:

                // At the start, d2 = 0 gives x1 = -9 and z1 = -19. At the flip, d2 = 1 gives both
                // -14. At the end, x1 = -19 and z1 = -9, so the panels meet at -14 and trade depth
                // without a jump.
                if (step == 0) {
                    x1 = -9.0f - (d2 * 5.0f);
                    z1 = ((1.0f - d2) * -5.0f) - 14.0f;
                } else {
                    z1 = -9.0f - (d2 * 5.0f);
                    x1 = ((1.0f - d2) * -5.0f) - 14.0f;
                }

                // Panel 0 slides left by up to 5 and yaws by up to 45 degrees; panel 1 mirrors it
                // to the right.
                shadowSidePanels[0].reset();
                shadowSidePanels[0].scale(base, aspect, 1.0f);
                shadowSidePanels[0].rotateBy(45.0f * d2, 0, 1, 0);
                shadowSidePanels[0].translateBy(-5.0f * d2, 0.0f, x1);

                // The shadow is turned 180 degrees about x, given the same yaw and depth as its
                // panel, and dropped by 2 * aspect, twice the vertical scale.
                shadowPlanes[0].reset();
                shadowPlanes[0].rotateBy(180.0f, 1, 0, 0);
                shadowPlanes[0].scale(base, aspect, 1.0f);
                shadowPlanes[0].rotateBy(45.0f * d2, 0, 1, 0);
                shadowPlanes[0].translateBy(-5.0f * d2, -2.0f * aspect, x1);
                shadowSidePanels[1].reset();
                shadowSidePanels[1].scale(base, aspect, 1.0f);


                shadowSidePanels[1].rotateBy(-45.0f * d2, 0, 1, 0);
                shadowSidePanels[1].translateBy(d2 * 5.0f, 0.0f, z1);

                shadowPlanes[1].reset();
                shadowPlanes[1].rotateBy(180.0f, 1, 0, 0);
                shadowPlanes[1].scale(base, aspect, 1.0f);


                shadowPlanes[1].rotateBy(-45.0f * d2, 0, 1, 0);
                shadowPlanes[1].translateBy(d2 * 5.0f, (-2.0f * aspect), z1);
                break;
            // Same as case 1, with the two panels swapped left and right.
            case 2:
                if (step == 0) {
                    x1 = -9.0f - (d2 * 5.0f);
                    z1 = ((1.0f - d2) * -5.0f) - 14.0f;
                } else {
                    z1 = -9.0f - (d2 * 5.0f);
                    x1 = ((1.0f - d2) * -5.0f) - 14.0f;
                }
                shadowSidePanels[0].reset();
                shadowSidePanels[0].scale(base, aspect, 1.0f);
                shadowSidePanels[0].rotateBy(-45.0f * d2, 0, 1, 0);
                shadowSidePanels[0].translateBy(5.0f * d2, 0.0f, x1);

                shadowPlanes[0].reset();
                shadowPlanes[0].rotateBy(180.0f, 1, 0, 0);
                shadowPlanes[0].scale(base, aspect, 1.0f);
                shadowPlanes[0].rotateBy(-45.0f * d2, 0, 1, 0);
                shadowPlanes[0].translateBy(5.0f * d2, -2.0f * aspect, x1);

                shadowSidePanels[1].reset();
                shadowSidePanels[1].scale(base, aspect, 1.0f);


                shadowSidePanels[1].rotateBy(45.0f * d2, 0, 1, 0);
                shadowSidePanels[1].translateBy(-5.0f * d2, 0.0f, z1);

                shadowPlanes[1].reset();
                shadowPlanes[1].rotateBy(180.0f, 1, 0, 0);
                shadowPlanes[1].scale(base, aspect, 1.0f);


                shadowPlanes[1].rotateBy(45.0f * d2, 0, 1, 0);
                shadowPlanes[1].translateBy(-5.0f * d2, (-2.0f * aspect), z1);
                break;

        }
    }


    @Override
    public final void initAspectRatio(int width, int height, EngineResources resources) {
        super.initAspectRatio(width, height, resources);
        this.shader = resources.modelCache.getProgram(ShaderProgram.colorchangeVs, ShaderProgram.colorchangeFs);
        this.mesh = resources.meshCache.getMesh("coloredshape");
        for (int index = 0; index < 2; index++) {
            this.transforms[index].clearStack();
            this.shadowSidePanels[index] = new ModelMatrix();
            this.transforms[index].pushMatrix(this.shadowSidePanels[index]);
            // Shadows get their own ModelTransform instead of sharing transforms, so each panel
            // can be drawn twice with different matrices.
            this.shadowModels[index] = new ModelTransform();
            this.shadowModels[index].clearStack();
            this.shadowPlanes[index] = new ModelMatrix();
            this.shadowModels[index].pushMatrix(this.shadowPlanes[index]);
        }
        this.shadowOnHandle = this.shader.getUniformLocation("ShadowOn");
    }


    @Override
    public final void onSceneAttached(Camera camera) {
        ShaderProgram shader = this.shader;
        if ((shader != null) && (this.mesh != null)) {
            shader.use();
            this.shader.bindMesh(this.mesh);

            ShaderProgram.setUniformFloat(this.layoutFlags, 1.0F);


            float f = getTransitionProgress();
            // nearest filtering while the panels move, linear when at rest
            float filter = f != 0.0F && f != 1.0F ? 9728 : 9729;
            GLES20.glTexParameterf(3553, 10241, filter);
            GLES20.glTexParameterf(3553, 10240, filter);
            // Refilled every frame, so the array follows texture and pendingTexture if they change
            // between frames.
            this.sideTextures[0] = this.texture;
            this.sideTextures[1] = this.pendingTexture;

            for (int i = 0; i < 2; i++) {


                this.shader.bindTexture(this.sideTextures[i], 0);
                this.shader.setMatrices(this.transforms[i], camera, null);
                this.mesh.draw();
                // mirrored copy below the panel, blended as its shadow
                GLES20.glEnable(3042);
                GLES20.glBlendFunc(770, 771);
                // Winding is set to counter-clockwise only for the shadow draw. It is returned to
                // clockwise afterward, along with ShadowOn and blending, so the next panel draw
                // starts from the same state.
                GLES20.glFrontFace(2305);
                ShaderProgram.setUniformInt(this.shadowOnHandle, 1);
                this.shader.setMatrices(this.shadowModels[i], camera, null);
                this.mesh.draw();
                ShaderProgram.setUniformInt(this.shadowOnHandle, 0);
                GLES20.glFrontFace(2304);
                GLES20.glDisable(3042);
            }


            this.shader.unuse();
        }
    }


    @Override
    public final void refresh()
    {
    }

    @Override
    public final void onShow()
    {
        swapTextures();
        this.tween.reset();
    }
}
