/*
 * Builds a 36-vertex cube as six faces of two triangles each, made by rotating one shared quad
 * with android.opengl.Matrix instead of listing every corner. onLoad fills 108 position floats and
 * 72 texture floats, then passes both to the base class through setPositions and setTexCoords. No
 * normals or indices are supplied.
 */
package com.lordedor.pansy3d.engine.meshresource;

import android.content.Context;
import android.opengl.Matrix;

import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;

public final class CubeMesh extends MeshBuffers {
    final float scale;
    final float offset;

    // Six homogeneous corners of the top face, rotated onto the other faces
    float[] faceCorners;

    /**
     * One (s, t) pair for each corner of faceCorners, in the same order, giving 12 floats that
     * every face reuses unchanged.
     */
    float[] faceTexCoords;

    public CubeMesh() {
        this.scale = 1.0f;
        this.offset = 0.0f;
        // The six corners all have z = 1 and w = 1, and form two triangles covering x and y from
        // -1 to 1.
        this.faceCorners = new float[]{-1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, -1.0f, 1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f};
        this.faceTexCoords = new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};
    }

    @Override // com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers
    public final void onLoad(Context context) {
        this.vertexCount = 36;
        this.faceCount = 12;
        float[] dataStage1 = new float[108];
        float[] dataTextureCoords = new float[72];
        float[] rot = new float[16];
        float[] rotCorner = new float[4];
        for (int face = 0; face < 4; face++) {
            Matrix.setIdentityM(rot, 0);
            // Rotating about Y by 0, 90, 180 and 270 degrees turns the z = 1 quad into the four
            // side faces. For face 1, x' = z and z' = -x, so corner (-1, 1, 1) lands at (1, 1, 1)
            // up to float rounding.
            Matrix.rotateM(rot, 0, face * 90, 0.0f, 1.0f, 0.0f);
            for (int corner = 0; corner < 6; corner++) {
                // multiplyMV writes four components into rotCorner, but only x, y and z are
                // copied, giving 18 floats per face starting at face * 18.
                Matrix.multiplyMV(rotCorner, 0, rot, 0, this.faceCorners, corner * 4);
                for (int d = 0; d < 3; d++) {
                    dataStage1[(face * 18) + (corner * 3) + d] = rotCorner[d];
                }
            }
        }
        for (int face2 = 0; face2 < 2; face2++) {
            Matrix.setIdentityM(rot, 0);
            // Angles of 90 and 270 degrees about X map the quad onto y = -1 and y = 1, stored as
            // faces 4 and 5 after the sides.
            Matrix.rotateM(rot, 0, (face2 * 180) + 90, 1.0f, 0.0f, 0.0f);
            for (int corner2 = 0; corner2 < 6; corner2++) {
                Matrix.multiplyMV(rotCorner, 0, rot, 0, this.faceCorners, corner2 * 4);
                for (int d2 = 0; d2 < 3; d2++) {
                    dataStage1[((face2 + 4) * 18) + (corner2 * 3) + d2] = rotCorner[d2];
                }
            }
        }
        // All six faces get the same 12 texture floats, so each face shows the whole texture.
        for (int texRepeat = 0; texRepeat < 6; texRepeat++) {
            for (int t = 0; t < 12; t++) {
                dataTextureCoords[(texRepeat * 12) + t] = this.faceTexCoords[t];
            }
        }
        setPositions(dataStage1);
        setTexCoords(dataTextureCoords);
    }

    @Override // com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers
    public final void onAttach(ShaderProgram program) {
    }
}
