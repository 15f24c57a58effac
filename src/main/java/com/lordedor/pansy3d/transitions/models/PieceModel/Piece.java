/*
 * Computes and draws one tile of a piece-grid transition as two textured faces of a turning block.
 * The owning grid calls applyProgress each frame with the global progress. It turns this piece's
 * start offset into a local 0..1 value, a rotation angle, a depth push and face darkness, and
 * writes them into the two matrices. draw then renders both faces through the models that wrap
 * those matrices, using the owner's shader, mesh and uniform handles.
 */
package com.lordedor.pansy3d.transitions.models.PieceModel;

import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;
import com.lordedor.pansy3d.engine.smooth.ElasticEasing;

import java.nio.FloatBuffer;

final class Piece {
    final PieceGridModel owner;
    ModelTransform[] models;
    ModelMatrix[] matrices;
    FloatBuffer vertexBuffer;
    Texture[] textures;
    /**
     * Used as a start offset: applyProgress delays this piece by progress times (1 - pieceShare)
     * of the global progress.
     */
    float progress; // piece local progress [0,1]
    float offsetX;
    float offsetY;
    float[] alphas; // darkness values of the two faces

    public Piece(PieceGridModel owner) {
        this.owner = owner;
        matrices = new ModelMatrix[2];
        models = new ModelTransform[2];
        alphas = new float[]{1.0f, 1.0f};
        textures = new Texture[2];
    }

    public final void applyProgress(float globalProgresss) {
        float subProgress;
        // The piece animates over a window pieceShare wide; e.g. share 0.4, progress 0.5, global
        // 0.5 gives (0.5 - 0.3) / 0.4 = 0.5, and reversed mode measures the start from the other
        // end.
        if (owner.reversed)
            subProgress = globalProgresss - (1.0f - progress) * (1.0f - owner.pieceShare);
        else
            subProgress = globalProgresss - progress * (1.0f - owner.pieceShare);
        subProgress /= owner.pieceShare;
        if (subProgress <= 0.0f) subProgress = 0.0f;
        if (subProgress >= 1.0f) subProgress = 1.0f;
        if (owner.animationMode == 2) // flip
        {

            // Easing runs after clamping, so its output is not clamped again; square mode stays
            // linear.
            subProgress = ElasticEasing.easeOutElastic(subProgress);
        }
        // size of a piece along the flip axis
        float extent = owner.width * 2.0f / owner.columns;
        if (owner.direction == 1)
            extent = owner.height * 2.0f / owner.rows;
        float animationProgress = subProgress; // animationProgress = [0,1]
        subProgress *= -90.0f; // rotation angle in degrees


        final float angleOfSubProgress = subProgress;
        final float radianOfSubProgress = (float) (angleOfSubProgress / 180.0f * Math.PI);
        float maxSlope = (float) Math.sqrt(2.0);
        // sin(2θ) is 0 flat and fully turned and 1 at -45 degrees, where the block's
        // half-diagonal, sqrt(2) times the half-extent, points at the camera.
        float slope = (float) Math.abs(Math.sin(radianOfSubProgress * 2.0f));

        final float zR0 = extent * 0.5f;
        final float zR1 = maxSlope * extent * 0.5f;
        // The block is pushed back by zN, from extent/2 when flat to about 1.5 times that at 45
        // degrees.
        final float zN = (zR1 - zR0) * slope * 1.2f + zR0;

        matrices[0].reset();
        matrices[0].scale(owner.pieceWidth, owner.pieceHeight, 1.0f);

        // start rotation
        if (owner.direction == 0) {
            matrices[0].translateBy(0, 0, extent * 0.5f);
            matrices[0].rotateBy(subProgress * owner.sign, 0, 1, 0);

        } else if (owner.direction == 1) {
            matrices[0].translateBy(0, 0, extent * 0.5f);
            matrices[0].rotateBy(subProgress * owner.sign, 1, 0, 0);
        }
        matrices[0].translateBy(offsetX, offsetY, -1.0f - zN);

        // second matrix
        matrices[1].reset();
        matrices[1].scale(owner.pieceWidth, owner.pieceHeight, 1.0f);
        // The second face is first turned 90 degrees and moved extent/2 aside to form the adjacent
        // side, then takes the same angle, so at -90 degrees it faces the camera.
        if (owner.direction == 0) {
            matrices[1].rotateBy(90.0f * owner.sign, 0, 1, 0);
            matrices[1].translateBy(extent * 0.5f * owner.sign, 0, 0);
            matrices[1].rotateBy(subProgress * owner.sign, 0, 1, 0);
        } else if (owner.direction == 1) {
            matrices[1].rotateBy(90.0f * owner.sign, 1, 0, 0);
            matrices[1].translateBy(0, -extent * 0.5f * owner.sign, 0);
            matrices[1].rotateBy(subProgress * owner.sign, 1, 0, 0);
        }

        matrices[1].translateBy(offsetX, offsetY, -1.0f - zN);
        // Uses the eased value, so the outgoing face darkens as the incoming face brightens.
        alphas[0] = 1.0f - animationProgress;
        alphas[1] = animationProgress;


    }

    public final void draw(Camera camera2) {
        // Darkness is on only for these two faces and switched off at the end, so later draws with
        // the program ignore it.
        ShaderProgram.setUniformInt(owner.useDarknessHandle, 1);
        textures[0] = PieceGridModel.getFirstTexture(owner);
        textures[1] = PieceGridModel.getSecondTexture(owner);

        owner.program.bindTexture(textures[0], 0);    // First texture image
        // models[i] wraps matrices[i] from startTransition, which is how applyProgress's results
        // reach this draw.
        owner.program.setMatrices(models[0], camera2, null); // transform of the first face
        ShaderProgram.setUniformFloat(owner.darknessHandle, alphas[0]);
        owner.solidShape.draw(); // Draw quad

        owner.program.bindTexture(textures[1], 0);    // Second texture
        owner.program.setMatrices(models[1], camera2, null); // transform of the second face
        ShaderProgram.setUniformFloat(owner.darknessHandle, alphas[1]);
        owner.solidShape.draw(); // Draw quad

        ShaderProgram.setUniformInt(owner.useDarknessHandle, 0);
    }
}
