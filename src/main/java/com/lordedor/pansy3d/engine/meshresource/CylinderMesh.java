/*
 * Builds a flat strip in the z = 0 plane spanning x and y from -1 to 1, cut into full-width
 * horizontal bands. Positions and texture coordinates are written in the same vertex order and
 * passed to setPositions and setTexCoords after the base onLoad runs.
 */
package com.lordedor.pansy3d.engine.meshresource;

import android.content.Context;

import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;

public final class CylinderMesh extends MeshBuffers {
    /**
     * Number of horizontal bands, set to 20 in the constructor. vertexCount, faceCount and both
     * array sizes derive from it.
     */
    int segments;

    public CylinderMesh(int radius) {
        this.segments = 20;
    }

    @Override // com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers
    public final void onLoad(Context context) {
        super.onLoad(context);
        this.vertexCount = this.segments * 6;
        this.faceCount = this.segments * 2;
        float[] dataPostions = new float[this.segments * 18];
        float[] dataTexCoords = new float[this.segments * 12];
        // Band height. With 20 segments each band is 0.1 tall, so band 0 runs from y = 1 down to y
        // = 0.9.
        float ySize = 2.0f / this.segments;
        int v = 0;
        // One full-width strip of two triangles per segment
        for (int y = 0; y < this.segments; y++) {
            float v2 = (y * (-ySize)) + 1.0f;
            float v3 = ((y + 1) * (-ySize)) + 1.0f;
            // Vertex order per band is top-left, top-right, bottom-left, then top-right,
            // bottom-right, bottom-left.
            dataPostions[v] = -1.0f;
            dataPostions[v + 1] = v2;
            dataPostions[v + 2] = 0.0f;
            dataPostions[v + 3] = 1.0f;
            dataPostions[v + 4] = v2;
            dataPostions[v + 5] = 0.0f;
            dataPostions[v + 6] = -1.0f;
            dataPostions[v + 7] = v3;
            dataPostions[v + 8] = 0.0f;
            dataPostions[v + 9] = 1.0f;
            dataPostions[v + 10] = v2;
            dataPostions[v + 11] = 0.0f;
            dataPostions[v + 12] = 1.0f;
            dataPostions[v + 13] = v3;
            dataPostions[v + 14] = 0.0f;
            dataPostions[v + 15] = -1.0f;
            dataPostions[v + 16] = v3;
            dataPostions[v + 17] = 0.0f;
            v += 18;
        }
        // Texture t advances by k per band, while s is 0 on the left edge and 1 on the right. With
        // 20 segments, band 3 samples t from 0.15 to 0.2.
        float k = 1.0f / this.segments;
        int texIndex = 0;
        for (int x2 = 0; x2 < this.segments; x2++) {
            // Pairs follow the same six-vertex order as the positions, so the (s, t) of vertex i
            // sits at index i * 2.
            dataTexCoords[texIndex] = 0.0f;
            dataTexCoords[texIndex + 1] = x2 * k;
            dataTexCoords[texIndex + 2] = 1.0f;
            dataTexCoords[texIndex + 3] = x2 * k;
            dataTexCoords[texIndex + 4] = 0.0f;
            dataTexCoords[texIndex + 5] = (x2 + 1) * k;
            dataTexCoords[texIndex + 6] = 1.0f;
            dataTexCoords[texIndex + 7] = x2 * k;
            dataTexCoords[texIndex + 8] = 1.0f;
            dataTexCoords[texIndex + 9] = (x2 + 1) * k;
            dataTexCoords[texIndex + 10] = 0.0f;
            dataTexCoords[texIndex + 11] = (x2 + 1) * k;
            texIndex += 12;
        }
        setPositions(dataPostions);
        setTexCoords(dataTexCoords);
    }
}
