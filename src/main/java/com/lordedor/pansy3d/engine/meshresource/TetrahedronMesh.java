/*
 * Builds a four-face solid from 12 unshared vertices whose coordinates are 30, -30 or 0, so each
 * face can carry its own flat normal. onLoad computes one normal per triangle and writes it to all
 * three of that face's vertices. It then supplies positions, normals, texture coordinates and an
 * in-order index list to the base class.
 */
package com.lordedor.pansy3d.engine.meshresource;

import android.content.Context;

import com.lordedor.pansy3d.engine.common.Vector3;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;

public final class TetrahedronMesh extends MeshBuffers {
    @Override // com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers
    public final void onLoad(Context context) {
        this.vertexCount = 12;
        this.faceCount = 4;
        float[] data = {0.0f, 30.0f, 0.0f, -30.0f, -30.0f, -30.0f, 0.0f, -30.0f, 30.0f, 0.0f, 30.0f, 0.0f, 0.0f, -30.0f, 30.0f, -30.0f, -30.0f, -30.0f, 0.0f, 30.0f, 0.0f, -30.0f, -30.0f, -30.0f, 30.0f, -30.0f, -30.0f, 0.0f, -30.0f, 30.0f, 30.0f, -30.0f, -30.0f, -30.0f, -30.0f, -30.0f};
        float[] dataNormals = new float[36];
        // Indices run 0 to 11 in order, so face f reads vertices 3f, 3f + 1 and 3f + 2.
        short[] dataIndicies = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        for (int f = 0; f < this.faceCount; f++) {
            short indexA = dataIndicies[f * 3];
            Vector3 a = new Vector3(data[indexA * 3], data[(indexA * 3) + 1], data[(indexA * 3) + 2]);
            short indexB = dataIndicies[(f * 3) + 1];
            Vector3 b = new Vector3(data[indexB * 3], data[(indexB * 3) + 1], data[(indexB * 3) + 2]);
            short indexC = dataIndicies[(f * 3) + 2];
            Vector3 c = new Vector3(data[indexC * 3], data[(indexC * 3) + 1], data[(indexC * 3) + 2]);
            Vector3 e1 = new Vector3();
            Vector3 e2 = new Vector3();
            Vector3 normal = new Vector3();
            Vector3.subtract(e1, b, a);
            Vector3.subtract(e2, c, a);
            // The normal is the cross product of the two edges leaving corner a. Its direction
            // follows the winding of a, b, c, so reordering a face's vertices flips its normal.
            Vector3.cross(normal, e1, e2);
            normal.normalize();
            for (int v = 0; v < 3; v++) {
                // Each face fills nine normal floats starting at f * 9.
                int idx = (f * 9) + (v * 3);
                dataNormals[idx] = normal.x;
                dataNormals[idx + 1] = normal.y;
                dataNormals[idx + 2] = normal.z;
            }
        }
        setPositions(data);
        setNormals(dataNormals);
        // Each face samples the same texture triangle, so all four faces show identical content.
        setTexCoords(new float[]{0.5f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.5f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.5f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.5f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f});
        setIndices(dataIndicies);
    }
}
