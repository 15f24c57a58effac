/*
 * Animates two textured panels set a quarter turn apart about a shared pivot, like adjacent faces
 * of a box. onUpdate turns the current progress into a model matrix and a darkness value for each
 * panel. onSceneAttached then draws the mesh twice with those values. initAspectRatio must run
 * first, because it creates the matrices in sidePanels and links each one into transforms, which
 * the draw reads. The low four bits of transitionType pick the axis and the direction; panel 0
 * shows texture and swings away, while panel 1 shows pendingTexture and swings in.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;
import com.lordedor.pansy3d.transitions.models.BaseTransitionModel;

public final class PairFoldPanel
        extends BaseTransitionModel {
    /**
     * Uniform locations read from the colorchange program in initAspectRatio; they only mean
     * something while that program is in use.
     */
    int useDarknessHandle;

    int darknessHandle;

    int useColorHandle;
    /**
     * Index 0 is the outgoing panel and index 1 the incoming one. Both stay null until
     * initAspectRatio fills them, so calling onUpdate before that would fail.
     */
    private ModelMatrix[] sidePanels = new ModelMatrix[2];
    /**
     * Passed to the Darkness uniform for each panel. onUpdate sets [0] to 1 - progress and [1] to
     * progress, for example 0.75 and 0.25 a quarter of the way through.
     */
    float[] sideAlphas = new float[]{1.0F, 1.0F};


    @Override
    public final void onUpdate(float time) {
        float baseScale = getBaseScale(), aspectRatio = getAspectRatio();
        super.onUpdate(time);
        // length of the folding edge: width for horizontal folds, height for vertical ones
        float height = baseScale * 2.0F;
        // Only low-nibble values 3 and 4 turn about the x axis, so they use the aspect ratio; 1
        // and 2 turn about y and keep the base scale.
        switch (transitionType & 0xF) {
            case 3:
            case 4:
                height = aspectRatio * 2.0F;
                break;
        }

        float progress = getTransitionProgress();
        GLES20.glEnable(2929);
        // Progress 0..1 maps to 0..-90 degrees; radians is used only for the push-back term below.
        float angle = -progress * 90.0F;
        float radians = (float) (angle / 180.0F * 3.141592653589793D);
        // slight extra tilt of the incoming panel while the fold is moving
        float tilt = !(progress <= 0.0F) && !(progress >= 0.99F) ? 0.005F : 0.0F;
        float diagonal = (float) Math.sqrt(2.0D);
        float offset = height * 0.5F;
        // pull the pair back so the rotating corner stays in front of the camera
        float zPosition = (diagonal * height * 0.5F - offset) * (float) Math.abs(Math.sin(radians * 2.0F)) * 1.2F + offset;

        // Any other low-nibble value leaves both matrices as they were after the last update.
        switch (transitionType & 0xF) {
            case 4:
                // The outgoing panel is pushed forward half an edge, turned, then moved back, so
                // it turns about a pivot half an edge behind its face rather than about its own
                // centre.
                sidePanels[0].reset();
                sidePanels[0].scale(baseScale, aspectRatio, 1.0F);
                sidePanels[0].translateBy(0.0F, 0.0F, 0.5f * height);
                sidePanels[0].rotateBy(-angle, 1, 0, 0);
                sidePanels[0].translateBy(0.0F, 0.0F, -1.0f - zPosition);
                sideAlphas[0] = 1.0F - progress;


                // The incoming panel starts a quarter turn away and sits half an edge off to the
                // side. Its fixed -90 degree turn and the -angle turn (90 degrees at progress 1)
                // cancel once the fold completes.
                sidePanels[1].reset();
                sidePanels[1].scale(baseScale, aspectRatio, 1.0F);
                sidePanels[1].rotateBy(-90.0F, 1, 0, 0);

                sidePanels[1].translateBy(0.0F, 0.5F * height, 0.0F);

                sidePanels[1].rotateBy(-angle, 1, 0, 0);

                // The tilt is applied twice, adding 0.01 degrees in all while the fold is moving;
                // the other cases do the same with their own axis and sign.
                if (tilt != 0.0F) {
                    sidePanels[1].rotateBy(-tilt, 1, 0, 0);
                    sidePanels[1].rotateBy(-tilt, 1, 0, 0);
                }
                sidePanels[1].translateBy(0.0F, 0.0F, -1.0f - zPosition);
                sideAlphas[1] = progress;
                break;
            // Mirror of case 4, with the sign of every turn and of the side offset flipped.
            case 3:
                sidePanels[0].reset();
                sidePanels[0].scale(baseScale, aspectRatio, 1.0F);
                sidePanels[0].translateBy(0.0F, 0.0F,  0.5f * height);
                sidePanels[0].rotateBy(angle, 1, 0, 0);
                sidePanels[0].translateBy(0.0F, 0.0F, -1.0f - zPosition);
                sideAlphas[0] = 1.0F - progress;
                sidePanels[1].reset();
                sidePanels[1].scale(baseScale, aspectRatio, 1.0F);
                sidePanels[1].rotateBy(90.0F, 1, 0, 0);
                sidePanels[1].translateBy(0.0F, -0.5f * height, 0.0F);

                sidePanels[1].rotateBy(angle, 1, 0, 0);

                if (tilt != 0.0F) {
                    sidePanels[1].rotateBy(tilt, 1, 0, 0);
                    sidePanels[1].rotateBy(tilt, 1, 0, 0);
                }
                sidePanels[1].translateBy(0.0F, 0.0F, -1.0f - zPosition);
                sideAlphas[1] = progress;
                break;
            // Same scheme as case 4, but turning about the y axis with the incoming panel offset
            // along x.
            case 2:

                sidePanels[0].reset();
                sidePanels[0].scale(baseScale, aspectRatio, 1.0F);
                sidePanels[0].translateBy(0.0F, 0.0F,  0.5f * height);
                sidePanels[0].rotateBy(-angle, 0, 1, 0);
                sidePanels[0].translateBy(0.0F, 0.0F, -1.0f - zPosition);
                sideAlphas[0] = 1.0F - progress;


                sidePanels[1].reset();
                sidePanels[1].scale(baseScale, aspectRatio, 1.0F);
                sidePanels[1].rotateBy(-90.0F, 0, 1, 0);
                sidePanels[1].translateBy(-0.5f * height, 0.0f, 0.0F);
                sidePanels[1].rotateBy(-angle, 0, 1, 0);
                if (tilt != 0.0F) {
                    sidePanels[1].rotateBy(-tilt, 0, 1, 0);
                    sidePanels[1].rotateBy(-tilt, 0, 1, 0);
                }
                sidePanels[1].translateBy(0.0F, 0.0F, -1.0f - zPosition);
                sideAlphas[1] = progress;
                break;
            // Mirror of case 2, with flipped signs.
            case 1:
                sidePanels[0].reset();
                sidePanels[0].scale(baseScale, aspectRatio, 1.0F);
                sidePanels[0].translateBy(0.0F, 0.0F,  0.5f * height);
                sidePanels[0].rotateBy(angle, 0, 1, 0);
                sidePanels[0].translateBy(0.0F, 0.0F, -1.0f - zPosition);
                sideAlphas[0] = 1.0F - progress;
                sidePanels[1].reset();
                sidePanels[1].scale(baseScale, aspectRatio, 1.0F);
                sidePanels[1].rotateBy(90.0F, 0, 1, 0);
                sidePanels[1].translateBy(0.5f * height, 0.0f, 0.0F);
                sidePanels[1].rotateBy(angle, 0, 1, 0);

                if (tilt != 0.0F) {
                    sidePanels[1].rotateBy(tilt, 0, 1, 0);
                    sidePanels[1].rotateBy(tilt, 0, 1, 0);
                }
                sidePanels[1].translateBy(0.0F, 0.0F, -1.0f - zPosition);
                sideAlphas[1] = progress;
                break;
        }
    }


    @Override
    public final void initAspectRatio(int width, int height, EngineResources resources) {
        super.initAspectRatio(width, height, resources);
        this.shader = resources.modelCache.getProgram(ShaderProgram.colorchangeVs, ShaderProgram.colorchangeFs);
        this.mesh = resources.meshCache.getMesh("solidhasnormalshape");
        // Each call clears the stack and pushes a freshly made matrix, so sidePanels always refers
        // to the matrices most recently pushed here.
        for (int index = 0; index < 2; index++) {
            this.transforms[index].clearStack();
            this.sidePanels[index] = new ModelMatrix();
            this.transforms[index].pushMatrix(this.sidePanels[index]);
        }
        this.useDarknessHandle = this.shader.getUniformLocation("UseDarkness");
        this.darknessHandle = this.shader.getUniformLocation("Darkness");
        this.useColorHandle = this.shader.getUniformLocation("UseColor");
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

            // The order matches sidePanels and sideAlphas: slot 0 draws texture and slot 1 draws
            // pendingTexture.
            Texture[] panelTextures = new Texture[]{this.texture, this.pendingTexture};

            // UseDarkness stays on for both draws and is set back to 0 afterward, because uniform
            // values persist in a GL program between uses.
            ShaderProgram.setUniformInt(this.useDarknessHandle, 1);
            for (int i = 0; i < 2; i++) {
                this.shader.bindTexture(panelTextures[i], 0);
                // draw a plain color where no texture is available
                ShaderProgram.setUniformInt(this.useColorHandle, panelTextures[i] == null ? 1 : 0);


                // transforms[i] carries sidePanels[i] as filled by the last onUpdate.
                this.shader.setMatrices(transforms[i], camera, null);
                ShaderProgram.setUniformFloat(darknessHandle, sideAlphas[i]);
                mesh.draw();
            }


            ShaderProgram.setUniformInt(useDarknessHandle, 0);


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
        // The draw reads texture and pendingTexture, so the swap here decides which picture folds
        // away next.
        swapTextures();
        tween.reset();
    }
}
