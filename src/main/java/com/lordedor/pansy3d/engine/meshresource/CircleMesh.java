/*
 * Builds a filled disc of radius 1 in the z = 0 plane as 500 separate triangles, each joining two
 * neighbouring rim points to the origin. Rim points are first computed into a slot array, then
 * copied into per-triangle position triples, and texture coordinates are derived from those
 * positions before both arrays go to setPositions and setTexCoords.
 */
package com.lordedor.pansy3d.engine.meshresource;

import android.content.Context;

import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;

public final class CircleMesh extends MeshBuffers {

    @Override
    public final void onLoad(Context context) {
        int slice_count = 500;
        // 500 triangles of three vertices each.
        this.vertexCount = (slice_count * 3) + 0;
        this.faceCount = slice_count;
        // rim points start at index 3; the first point stays at the origin
        float[] point_data2 = new float[(slice_count * 3) + 3];
        for (int i = 3; i < (slice_count * 3) + 3; i += 3) {
            // The arithmetic runs in double: i = 3 gives 1080 / 1500 = 0.72 degrees, one slice.
            double rad = i * 360.0d / (slice_count * 3) * 0.017444444444444446d;
            // The last rim point, at i = 1500, sits at the 360-unit end of the sweep, beside rim
            // point 1 at 0.72; the closing triangle below joins these two.
            point_data2[i] = (float) Math.cos(rad);
            point_data2[i + 1] = (float) Math.sin(rad);
            point_data2[i + 2] = 0.0f;
        }
        float[] point_data = new float[slice_count * 9];
        // Triangle j is rim point j+1, rim point j+2, then the origin, so the disc is a fan of 500
        // slices around the centre.
        for (int j = 0; j < slice_count; j++) {
            int base = j * 9;
            int src = (j + 1) * 3;
            if (slice_count - 1 == j) {
                // the last triangle closes back to the first rim point
                point_data[base] = point_data2[src];
                point_data[base + 1] = point_data2[src + 1];
                point_data[base + 2] = point_data2[src + 2];
                point_data[base + 3] = point_data2[3];
                point_data[base + 4] = point_data2[4];
                point_data[base + 5] = point_data2[5];
                point_data[base + 6] = 0.0f;
                point_data[base + 7] = 0.0f;
                point_data[base + 8] = 0.0f;
            } else {
                point_data[base] = point_data2[src];
                point_data[base + 1] = point_data2[src + 1];
                point_data[base + 2] = point_data2[src + 2];
                point_data[base + 3] = point_data2[src + 3];
                point_data[base + 4] = point_data2[src + 4];
                point_data[base + 5] = point_data2[src + 5];
                point_data[base + 6] = 0.0f;
                point_data[base + 7] = 0.0f;
                point_data[base + 8] = 0.0f;
            }
        }
        float[] texCoordArray = new float[slice_count * 6];
        for (int i2 = 0; i2 < slice_count * 6; i2 += 2) {
            // idx = i2 * 1.5 is the x offset of vertex i2 / 2; the centre maps to (0.5, 0.5) and
            // rim point (1, 0) to (1, 0.5), with v growing as y falls.
            int idx = (int) (((double) i2) * 0.5d * 3.0d);
            texCoordArray[i2 + 0] = (float) ((point_data[idx] + 1.0f) * 0.5d);
            texCoordArray[i2 + 1] = (float) ((1.0f - point_data[idx + 1]) * 0.5d);
        }
        setPositions(point_data);
        setTexCoords(texCoordArray);
    }

    @Override
    public final void onAttach(ShaderProgram program) {
    }
}
