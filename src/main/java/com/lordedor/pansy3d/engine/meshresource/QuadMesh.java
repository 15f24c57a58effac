/*
 * Two triangles cover the square from -1 to 1 in x and y, with texture coordinates that put v = 0
 * on the top edge. onLoad also packs a four-float-per-vertex array into normalBuffer, which onBind
 * then hands to glVertexAttribPointer.
 */
package com.lordedor.pansy3d.engine.meshresource;

import android.content.Context;
import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;

public final class QuadMesh extends MeshBuffers {

    float scaleX = 1.0f;

    float scaleY = 1.0f;

    float rotation = 0.0f;

    float[] positions = {-1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, -1.0f, 0.0f, -1.0f, -1.0f, 0.0f};

    float[] texCoords = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};

    float[] vertices = {-0.5f, 1.0f, 0.0f, 0.0f, 0.5f, 1.0f, 0.0f, 0.0f, -0.5f, -1.0f, 0.0f, 0.4f, 0.5f, 1.0f, 0.0f, 0.0f, 0.5f, -1.0f, 0.0f, 0.4f, -0.5f, -1.0f, 0.0f, 0.4f};

    @Override
    public final void onBind(int program) {
        // 5126 is GLES20.GL_FLOAT; each vertex reads four tightly packed floats (stride 0) from
        // normalBuffer at the location given by the argument.
        GLES20.glVertexAttribPointer(program, 4, 5126, false, 0, this.normalBuffer);
    }

    @Override
    public final void onLoad(Context context) {
        this.vertexCount = 6;
        this.faceCount = this.vertexCount / 3;
        setPositions(this.positions);
        setTexCoords(this.texCoords);
        // 24 floats: six vertices of four values, the full length of the vertices array.
        this.normalBuffer = MeshBuffers.createFloatBuffer(this.vertices, this.vertexCount * 4);
    }

    @Override
    public final void onAttach(ShaderProgram program) {
    }
}
