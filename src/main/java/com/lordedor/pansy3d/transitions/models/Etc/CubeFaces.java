/*
 * Animates a two-face cube turning from the current texture to the pending one. initAspectRatio
 * must run first: it fetches the shader and mesh and pushes one ModelMatrix per face onto the two
 * inherited transforms. As a result, the matrices that onUpdate rebuilds each frame are the ones
 * onSceneAttached passes to the shader. onUpdate turns transition progress into a rotation angle
 * and a push-back distance, then writes them into faceTransforms and faceAlphas. onSceneAttached
 * draws texture and pendingTexture on the same mesh with those values, and onShow swaps the
 * textures and rewinds the tween.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;
import com.lordedor.pansy3d.transitions.models.BaseTransitionModel;

public final class CubeFaces extends BaseTransitionModel {

    int useColorLocation;
    int darknessLocation;
    /**
     * Entries stay null until initAspectRatio creates them, so onUpdate must not run before it;
     * each entry is also on transforms[i]'s stack, so edits here reach the drawn matrix.
     */
    private ModelMatrix[] faceTransforms = new ModelMatrix[2];
    /**
     * Sent as the Darkness uniform per face: face 0 goes from 1 to 0 and face 1 from 0 to 1 over
     * the transition.
     */
    float[] faceAlphas = new float[] { 1, 1 };



    @Override
    public void onUpdate(float deltaS) {

        float scaleX = getBaseScale();
        float scaleY = getAspectRatio();
        super.onUpdate(deltaS);

        // Cube edge length: twice the horizontal scale, or twice the vertical scale when
        // transitionType is exactly 3 or 4, the cases that rotate about the X axis.
        float scale = scaleX * 2.f;
        if (transitionType == 3
                || transitionType == 4)
            scale = scaleY * 2.f;

        float progress = getTransitionProgress();
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        float angle = -progress * 90;
        float r = (float) Math.sqrt(2.f);
        // a is |sin(2·angle)|: 0 at progress 0 and 1, and 1 at progress 0.5, where angle is -45
        // degrees.
        float a = (float) Math.abs(Math.sin((float) (angle / 180 * Math.PI) * 2));
        // Pushes the cube back further mid-turn, r·scale·0.5 being half the cube's diagonal: with
        // scale 2, distance is 1 at both ends and (1.414 - 1) × 1.2 + 1 ≈ 1.50 at progress 0.5.
        float distance = (r * scale * 0.5f - 0.5f * scale) * a * 1.2f
                + 0.5f * scale;
        // Only the low four bits select a case, and values outside 1–4 keep last frame's matrices
        // and alphas. Cases 1 and 2 rotate about Y in opposite directions; cases 3 and 4 rotate
        // about X.
        switch (transitionType & 0xF) {
            case 1:
                faceTransforms[0].reset();
                faceTransforms[0].scale(scaleX, scaleY, 1f);
                // Face 0 sits half an edge in front of the cube centre, is turned by the shared
                // angle, and is then moved back by 1 + distance.
                faceTransforms[0].translateBy(0, 0, +0.5f * scale);
                faceTransforms[0].rotateBy(angle, 0, 1, 0);
                faceTransforms[0].translateBy(0, 0, -1 - distance);
                faceAlphas[0] = 1 - progress;

                faceTransforms[1].reset();
                faceTransforms[1].scale(scaleX, scaleY, 1f);
                // Face 1 is turned 90 degrees and shifted half an edge so it forms the adjacent
                // side; the shared rotation brings it to the front as progress reaches 1.
                faceTransforms[1].rotateBy(90, 0, 1, 0);
                faceTransforms[1].translateBy(+0.5f * scale, 0, 0);
                faceTransforms[1].rotateBy(angle, 0, 1, 0);
                faceTransforms[1].translateBy(0, 0, -1 - distance);
                faceAlphas[1] = progress;

                break;
            case 2:
                faceTransforms[0].reset();
                faceTransforms[0].scale(scaleX, scaleY, 1f);
                faceTransforms[0].translateBy(0, 0, +0.5f * scale);
                faceTransforms[0].rotateBy(-angle, 0, 1, 0);
                faceTransforms[0].translateBy(0, 0, -1 - distance);
                faceAlphas[0] = 1 - progress;

                faceTransforms[1].reset();
                faceTransforms[1].scale(scaleX, scaleY, 1f);
                faceTransforms[1].rotateBy(-90, 0, 1, 0);
                faceTransforms[1].translateBy(-0.5f * scale, 0, 0);
                faceTransforms[1].rotateBy(-angle, 0, 1, 0);
                faceTransforms[1].translateBy(0, 0, -1 - distance);
                faceAlphas[1] = progress;
                break;
            case 3:
                faceTransforms[0].reset();
                faceTransforms[0].scale(scaleX, scaleY, 1f);
                faceTransforms[0].translateBy(0, 0, +0.5f * scale);
                faceTransforms[0].rotateBy(angle, 1, 0, 0);
                faceTransforms[0].translateBy(0, 0, -1 - distance);
                faceAlphas[0] = 1 - progress;

                faceTransforms[1].reset();
                faceTransforms[1].scale(scaleX, scaleY, 1f);
                faceTransforms[1].rotateBy(90, 1, 0, 0);
                faceTransforms[1].translateBy(0, -0.5f * scale, 0);
                faceTransforms[1].rotateBy(angle, 1, 0, 0);
                faceTransforms[1].translateBy(0, 0, -1 - distance);
                faceAlphas[1] = progress;
                break;
            case 4:
                faceTransforms[0].reset();
                faceTransforms[0].scale(scaleX, scaleY, 1f);
                faceTransforms[0].translateBy(0, 0, +0.5f * scale);
                faceTransforms[0].rotateBy(-angle, 1, 0, 0);
                faceTransforms[0].translateBy(0, 0, -1 - distance);
                faceAlphas[0] = 1 - progress;

                faceTransforms[1].reset();
                faceTransforms[1].scale(scaleX, scaleY, 1f);
                faceTransforms[1].rotateBy(-90, 1, 0, 0);
                faceTransforms[1].translateBy(0, +0.5f * scale, 0);
                faceTransforms[1].rotateBy(-angle, 1, 0, 0);
                faceTransforms[1].translateBy(0, 0, -1 - distance);
                faceAlphas[1] = progress;
                break;
        }

    }

    @Override
    public void initAspectRatio(int width, int height, EngineResources res) {
        super.initAspectRatio(width, height, res);

        shader = res.modelCache.getProgram(
                ShaderProgram.shredVs,
                ShaderProgram.shredFs);
        mesh = res.meshCache.getMesh("solidhasnormalshape");

        for (int i = 0; i < 2; i++) {
            transforms[i].clearStack();
            faceTransforms[i] = new ModelMatrix();
            transforms[i].pushMatrix(faceTransforms[i]);
        }

        darknessLocation = shader.getUniformLocation("Darkness");
        useColorLocation = shader.getUniformLocation("UseColor");
    }

    @Override
    public void onSceneAttached(Camera camera) {

        // Nothing is drawn until initAspectRatio has loaded both the shader and the mesh.
        if (shader == null || mesh == null)
            return;

        shader.use();
        shader.bindMesh(mesh);
        ShaderProgram.setUniformFloat(layoutFlags, 1);

        int filter;
        float progress = getTransitionProgress();
        // Nearest filtering is used while the faces move, and linear filtering only when progress
        // is exactly 0 or 1.
        if (progress != 0 && progress != 1)
            filter = GLES20.GL_NEAREST;
        else
            filter = GLES20.GL_LINEAR;

        GLES20.glEnable(GLES20.GL_CULL_FACE);

        // filter option
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER, filter);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER, filter);

        // Face 0 draws the current texture and face 1 the pending one; UseColor is 1 for a null
        // texture and 0 otherwise.
        Texture[] texture_faces = {texture, pendingTexture};
        for (int i = 0; i < 2; i++) {
            shader.bindTexture(texture_faces[i], 0);

            ShaderProgram.setUniformInt(useColorLocation, texture_faces[i] == null?1:0);

            shader.setMatrices(transforms[i], camera, null);

            ShaderProgram.setUniformFloat(darknessLocation, faceAlphas[i]);
            mesh.draw();
        }

        // Culling is switched off again so it does not carry over to models drawn after this one.
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        shader.unuse();

    }

    @Override
    public void refresh() {
    }

    @Override
    public void onShow() {
        swapTextures();
        tween.reset();
    }

}
