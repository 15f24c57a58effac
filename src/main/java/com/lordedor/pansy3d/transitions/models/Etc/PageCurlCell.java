package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * One piece of PageCurlTransition's page: a diamond (layout 1) or a six-sided tile (layout 2) that
 * turns over about its vertical axis, showing the outgoing slide on its front and the incoming one
 * on its back. The pieces start turning one after another across the page.
 *
 * indexBuffer holds the piece's vertex positions (x, y, z) in quarter-cell units around its centre,
 * in the order of the texture coordinates PageCurlTransition gives each shape; texture v runs down
 * the page while y runs up, so a texture "top" lies at y -2.
 */
final class PageCurlCell {
    final PageCurlTransition owner;
    final ModelTransform[] transforms = new ModelTransform[2];
    final ModelMatrix[] matrices = new ModelMatrix[2];
    float offsetX;
    float offsetY;
    ShortBuffer indexBuffer;
    FloatBuffer texCoordBuffer;
    /** Share of the transition's progress that passes before this piece starts turning. */
    float delay;
    /** Turn angle in degrees, 0 (outgoing slide) to 180 (incoming slide). */
    float angle;

    private static final short[][] CELL_SHAPES = {
            null,
            {0, 2, 0, -2, 0, 0, 2, 0, 0, -2, 0, 0, 0, -2, 0, 2, 0, 0},
            null,
            {0, 2, 0, -2, 0, 0, 0, -2, 0},
            {0, -2, 0, 2, 0, 0, 0, 2, 0},
            {2, 0, 0, 0, 2, 0, -2, 0, 0},
            {-2, 0, 0, 0, -2, 0, 2, 0, 0},
            {0, 0, 0, 0, 2, 0, -2, 0, 0},
            {0, 0, 0, -2, 0, 0, 0, -2, 0},
            {0, 0, 0, 2, 0, 0, 0, 2, 0},
            {0, 0, 0, 0, -2, 0, 2, 0, 0},
    };

    private static final short[][] TILE_SHAPES = {
            null,
            null,
            {0, 0, 0, 0, 2, 0, -2, 1, 0, 0, 0, 0, -2, 1, 0, -2, -1, 0, 0, 0, 0, -2, -1, 0, 0, -2, 0,
                    0, 0, 0, 0, -2, 0, 2, -1, 0, 0, 0, 0, 2, -1, 0, 2, 1, 0, 0, 0, 0, 2, 1, 0, 0, 2, 0},
            {0, 0, 0, 0, 2, 0, -2, 1, 0, 0, 0, 0, -2, 1, 0, -2, -1, 0, 0, 0, 0, -2, -1, 0, 0, -2, 0},
            {0, 0, 0, 0, -2, 0, 2, -1, 0, 0, 0, 0, 2, -1, 0, 2, 1, 0, 0, 0, 0, 2, 1, 0, 0, 2, 0},
            {-2, 1, 0, 2, 1, 0, 0, 2, 0},
            {0, 0, 0, 0, 1, 0, -2, 1, 0, 0, 0, 0, -2, 1, 0, -2, -1, 0, 0, 0, 0, -2, -1, 0, 0, -2, 0,
                    0, 0, 0, 0, -2, 0, 2, -1, 0, 0, 0, 0, 2, -1, 0, 2, 1, 0, 0, 0, 0, 2, 1, 0, 0, 1, 0},
            {0, 1, 0, 0, 2, 0, -2, 1, 0},
            {0, 0, 0, 0, 1, 0, -2, 1, 0, 0, 0, 0, -2, 1, 0, -2, -1, 0, 0, 0, 0, -2, -1, 0, 0, -2, 0},
            {0, 1, 0, 2, 1, 0, 0, 2, 0},
            {0, 0, 0, 0, -2, 0, 2, -1, 0, 0, 0, 0, 2, -1, 0, 2, 1, 0, 0, 0, 0, 2, 1, 0, 0, 1, 0},
    };

    PageCurlCell(PageCurlTransition owner) {
        this.owner = owner;
    }

    /** Positions of a layout 1 piece: 1 is the whole diamond, 3 to 10 its parts on the border. */
    static short[] getCellIndices(int shape) {
        return CELL_SHAPES[shape];
    }

    /** Positions of a layout 2 tile: 2 is the whole tile, 3 to 10 its parts on the border. */
    static short[] getTileIndices(int shape) {
        return TILE_SHAPES[shape];
    }

    /**
     * Sets when the piece starts turning: the sweep runs across the columns, from the left when
     * direction is 1 and from the right when it is -1, and each piece gets a little random lag.
     */
    void setGridPos(int column, int row) {
        int columns = Math.max(1, owner.vertexColumns - 1);
        float position = Math.min(1f, (float) column / columns);
        if (owner.direction < 0) {
            position = 1f - position;
        }
        float span = turnSpan();
        float jitter = owner.random.nextFloat() * 0.1f;
        delay = Math.min(1f - span, (position * 0.9f + jitter) * (1f - span));
    }

    private float turnSpan() {
        return Math.max(0.1f, Math.min(1f, owner.progressOffset));
    }

    /** Turns the piece for the transition's progress, 0 to 1. */
    void onUpdate(float progress) {
        float local = (progress - delay) / turnSpan();
        angle = 180f * Math.max(0f, Math.min(1f, local));
        float cellWidth = owner.scaleX * 2 / owner.columns;
        float cellHeight = owner.scaleY * 2 / owner.rows;
        for (int side = 0; side < 2; side++) {
            ModelMatrix m = matrices[side];
            if (m == null) continue;
            m.reset();
            m.scale(cellWidth / 4, cellHeight / 4, 1f);
            m.rotateBy(angle + side * 180f, 0, 1, 0);
            m.translateBy(offsetX, offsetY, -1f);
        }
    }

    /** Draws the side that faces the camera: the outgoing slide until half-turned, then the incoming one. */
    void draw(Camera camera) {
        ShaderProgram program = owner.program;
        boolean front = angle < 90f;
        int side = front ? 0 : 1;
        program.bindTexture(front ? PageCurlTransition.getVertexBuffer(owner) : PageCurlTransition.getIndexBuffer(owner), 0);
        program.setMatrices(transforms[side], camera, null);
        ShaderProgram.setUniformInt(owner.darknessEnabledHandle, 1);
        ShaderProgram.setUniformFloat(owner.darknessHandle, (float) Math.abs(Math.cos(Math.toRadians(angle))));
        indexBuffer.position(0);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(owner.positionHandle, 3, GLES20.GL_SHORT, false, 0, indexBuffer);
        GLES20.glEnableVertexAttribArray(owner.positionHandle);
        GLES20.glVertexAttribPointer(owner.textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(owner.textureCoordHandle);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, indexBuffer.limit() / 3);
        ShaderProgram.setUniformInt(owner.darknessEnabledHandle, 0);
    }
}
