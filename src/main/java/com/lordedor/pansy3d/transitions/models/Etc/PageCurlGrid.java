/*
 * Builds a gridSize by gridSize grid of quads spanning clip space from -1 to 1 and packs it into
 * two direct float buffers for GL. fillBuffers walks the grid column by column, has buildQuad fill
 * the vertices and texCoords fields for one quad, and copies both at a running offset. Each
 * vertex's third texture value carries a random per-quad number whose sign alternates through
 * fliptoggle. gridSize must be set before fillBuffers runs.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

final class PageCurlGrid {
    final ShatterTransition host;
    public float[] vertices;
    public float[] texCoords;
    float[] unusedFloats;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public FloatBuffer lineVertexBuffer;
    public FloatBuffer lineTexCoordBuffer;

    int gridSize;
    int segmentCount;
    int floatsPerQuad;

    /**
     * Kept across calls, so a second fillBuffers continues the sign alternation instead of
     * restarting at positive.
     */
    boolean fliptoggle;

    float[] durationsA = {
            0.06f, 0.02f, 0.09f, 0.08f, 0.12f, 0.08f, 0.02f, 0.10f, 0.07f,
            0.04f, 0.12f, 0.16f, 0.02f, 0.05f, 0.06f, 0.08f, 0.14f, 0.07f,
            0.10f, 0.08f, 0.08f, 0.16f, 0.05f, 0.10f, 0.05f
    };

    float[] durationsB = {
            0.08f, 0.02f, 0.09f, 0.08f, 0.12f, 0.08f, 0.02f, 0.12f, 0.09f,
            0.04f, 0.10f, 0.22f, 0.02f, 0.05f, 0.06f, 0.08f, 0.10f, 0.05f,
            0.07f, 0.08f, 0.04f, 0.16f, 0.05f, 0.13f, 0.05f
    };

    float[] durationsC = {
            0.06f, 0.02f, 0.09f, 0.10f, 0.12f, 0.08f, 0.05f, 0.10f, 0.07f,
            0.04f, 0.12f, 0.08f, 0.02f, 0.05f, 0.09f, 0.08f, 0.14f, 0.07f,
            0.06f, 0.16f, 0.06f, 0.18f, 0.05f, 0.14f, 0.03f
    };

    /**
     * Offsets and scale use units where the full width is 2; x grows right from -1 and y falls
     * from 1. With scale 0.5 and offset (0.5, 1.0) this gives left -0.5, right 0.0, top 0.0,
     * bottom -0.5. The result goes into the fields, not a return value.
     */
    private void buildQuad(float offsetX, float offsetY, float scale, float duration) {
        float left = offsetX - 1.0f;
        float top = 1.0f - offsetY;
        float right = offsetX + scale - 1.0f;
        float bottom = top - scale;

        float[] vertices = new float[floatsPerQuad];
        float[] texCoords = new float[floatsPerQuad];

        // two triangles: top-left, top-right, bottom-left / top-right, bottom-right, bottom-left
        vertices[0] = left;
        vertices[1] = top;
        vertices[2] = 0.0f;
        vertices[3] = right;
        vertices[4] = top;
        vertices[5] = 0.0f;

        vertices[6] = left;
        vertices[7] = bottom;
        vertices[8] = 0.0F;
        vertices[9] = right;
        vertices[10] = top;
        vertices[11] = 0.0f;

        vertices[12] = right;
        vertices[13] = bottom;
        vertices[14] = 0.0f;
        vertices[15] = left;
        vertices[16] = bottom;
        vertices[17] = 0.0F;

        // Six passes, one per vertex: v steps 0, 3, ..., 15 to each x, and t writes three slots
        // each, filling all 18. u = (x + 1) / 2 and v = (1 - y) / 2, so the corner (-0.5, 0.0)
        // samples (0.25, 0.5).
        int t = 0;
        for (int j = 0; j < floatsPerQuad - 6; j += 2) {
            int v = (int) ((j * 0.5) * 3);
            texCoords[t] = (vertices[v] + 1.0F) * 0.5F;
            texCoords[t + 1] = (1.0f - vertices[v + 1]) * 0.5F;
            texCoords[t + 2] = duration;
            t += 3;
        }

        this.vertices = vertices;
        this.texCoords = texCoords;
    }

    public final void fillBuffers() {
        // Room for gridSize squared quads of 18 floats at 4 bytes each, in native byte order.
        this.vertexBuffer = ByteBuffer.allocateDirect((gridSize * gridSize * floatsPerQuad) * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();

        this.texCoordBuffer = ByteBuffer.allocateDirect((gridSize * gridSize * floatsPerQuad) * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();

        int texoffset = 0;
        int vertexOffset = 0;
        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                float scale = 2f / gridSize;
                float tx = i * scale;
                float ty = j * scale;

                Random r = new Random();
                float duration;
                // The first quad gets a value in [0.5, 2.5) and the next one in (-2.5, -0.5],
                // alternating after that; the magnitude never drops below 0.5.
                if (fliptoggle) {
                    duration = ((float) r.nextFloat() * 20) * -0.1f - 0.5f;
                    fliptoggle = false;
                } else {
                    duration = 0.5f + ((float) r.nextFloat() * 20) * 0.1f;
                    fliptoggle = true;
                }
                buildQuad(tx, ty, scale, duration);

                vertexBuffer.position(vertexOffset);
                vertexBuffer.put(vertices);
                vertexOffset += vertices.length;

                texCoordBuffer.position(texoffset);
                texCoordBuffer.put(texCoords);
                texoffset += texCoords.length;
            }
        }
        // Rewind so readers start at the first quad.
        vertexBuffer.position(0);
        texCoordBuffer.position(0);
    }

    public PageCurlGrid(ShatterTransition host) {
        this.host = host;

        this.floatsPerQuad = 18;
        this.fliptoggle = false;
    }
}
