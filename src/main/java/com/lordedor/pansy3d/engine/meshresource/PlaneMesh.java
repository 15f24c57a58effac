package com.lordedor.pansy3d.engine.meshresource;

import android.content.Context;

import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;

/**
 * The "diamond" shape: a flat rhombus at z = 0 whose corners are the midpoints of the sides of the
 * square from -1 to 1, as two triangles. Texture coordinates follow the positions (v runs down).
 */
public final class PlaneMesh extends MeshBuffers {

    @Override
    public final void onLoad(Context context) {
        super.onLoad(context);
        this.vertexCount = 6;
        this.faceCount = 2;
        float[] positions = {
                0.0f, 1.0f, 0.0f, -1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
                -1.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 1.0f, 0.0f, 0.0f};
        float[] texCoords = new float[this.vertexCount * 2];
        for (int i = 0; i < this.vertexCount; i++) {
            texCoords[i * 2] = (positions[i * 3] + 1.0f) / 2.0f;
            texCoords[i * 2 + 1] = (1.0f - positions[i * 3 + 1]) / 2.0f;
        }
        setPositions(positions);
        setTexCoords(texCoords);
    }
}
