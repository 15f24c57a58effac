package com.fenvidor.android.drawing.draw3d;

import android.opengl.GLES20;

import com.tf.drawing.IShape;
import com.tf.drawing.geom3d.FloatBuffers;
import com.tf.drawing.geom3d.GeometryUtil;
import com.tf.drawing.geom3d.Shape3DUtils;
import com.tf.drawing.geom3d.Vector3f;
import com.tf.drawing.geom3d.collection.IntList;
import com.tf.drawing.geom3d.model.Point3D;
import com.tf.drawing.geom3d.model.VertexBuffer;

import java.nio.FloatBuffer;

/**
 * Renders the indexed triangles of a shape's vertex buffer, reversing the winding
 * for the back side.
 */
public final class MeshRenderer {
    GlTexture listener;

    private ShaderProgram program;

    public MeshRenderer(ShaderProgram program) {
        this.program = program;
    }

    /**
     * Draws the indexed triangles of the given vertex buffer for the given side.
     *
     * @param shape is the shape whose fill color is used.
     */
    public final void draw(byte side, IShape shape, VertexBuffer mesh) {
        float[] color = Shape3DUtils.getFillColorArray(shape);
        program.setColor(color[0], color[1], color[2], color[3]);

        // Holds one triangle (9 floats) and is refilled for each triangle.
        FloatBuffer buffer = FloatBuffers.allocateFloatBuffer(3 * 3);
        program.setVertexPointer(3, buffer);

        if (listener != null) {
            listener.setVertexAttribEnabled(true);
            listener.bindTextureCoords(GlTexture.VERTEX_INDEX, 3);
        }

        IntList indices = mesh.indices;
        // Indices are read in groups of three, so the size is expected to be a multiple of 3.
        final int iend = indices.size;

        for (int i = 0; i < iend; i += 3) {
            // First the triangle vertices are determined. All coordinates are still
            // un-transformed. We calculate the surface normal of this triangle accordingly.
            // For any side other than 0 the first and last vertex are swapped.
            //

            Point3D v1;
            Point3D v2;
            Point3D v3;

            // For side 0 the order stays, e.g. (4, 5, 6); otherwise it becomes (6, 5, 4),
            // reversing the winding and so the normal's direction. Side is also passed to
            // createPoint.
            v1 = mesh.createPoint(side, side == 0 ? indices.get(i) : indices.get(i + 2));
            v2 = mesh.createPoint(side, indices.get(i + 1));
            v3 = mesh.createPoint(side, side == 0 ? indices.get(i + 2) : indices.get(i));

            Vector3f normal = GeometryUtil.normal(v1, v2, v3);
            program.setNormal(normal);

            putVertex(buffer, v1);
            putVertex(buffer, v2);
            putVertex(buffer, v3);

            // Rewind so glDrawArrays reads from the first float.
            buffer.position(0);

            if (listener != null) {
                listener.writeTriangleVertices(mesh.origin, v1, v2, v3);
            }

            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 3);

            // Resets position and limit so the next triangle fits.
            buffer.clear();
        }

        // Disable so the texture attribute does not stay on for later draws.
        if (listener != null) {
            listener.setVertexAttribEnabled(false);
        }
    }

    private static void putVertex(FloatBuffer buffer, Point3D vertex) {
        buffer.put((float) vertex.getX()); // x
        buffer.put((float) vertex.getY()); // y
        buffer.put((float) vertex.getZ()); // z
    }
}
