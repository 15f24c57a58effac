package com.fenvidor.android.drawing.draw3d;

import android.opengl.GLES20;

import com.tf.drawing.IShape;
import com.tf.drawing.geom3d.FloatBuffers;
import com.tf.drawing.geom3d.GeometryUtil;
import com.tf.drawing.geom3d.Shape3DUtils;
import com.tf.drawing.geom3d.Vector3f;
import com.tf.drawing.geom3d.collection.IntList;
import com.tf.drawing.geom3d.model.Mesh;
import com.tf.drawing.geom3d.model.Point3D;
import com.tf.drawing.geom3d.model.VertexBuffer;

import java.nio.FloatBuffer;
import java.util.List;

/**
 * Renders the front or back face of a shape's vertex buffer as a triangle mesh.
 */
public final class FlatShapeRenderer {
    /**
     * Optional texture collaborator; when null, only position, color and normal are sent.
     */
    GlTexture listener;

    private ShaderProgram program;

    public FlatShapeRenderer(ShaderProgram program) {
        this.program = program;
    }

    /**
     * Draws the front face (side 0) or the back face of the given vertex buffer.
     *
     * @param shape is the shape whose fill color is used.
     */
    public final void draw(final byte side, final IShape shape, final VertexBuffer mesh) {
        float[] color = Shape3DUtils.getFillColorArray(shape);
        program.setColor(color[0], color[1], color[2], color[3]);

        // One triangle at a time: 3 vertices × 3 floats = 9 floats, reused for every triangle.
        FloatBuffer buffer = FloatBuffers.allocateFloatBuffer(3 * 3);
        // The pointer is set once; since the same buffer object is refilled, each draw call reads
        // the triangle just written.
        program.setVertexPointer(3, buffer);

        if (listener != null) {
            listener.setVertexAttribEnabled(true);
            listener.bindTextureCoords(GlTexture.VERTEX_INDEX, 3);
        }

        Mesh face;
        // Side 0 selects the start mesh; any other value selects the end mesh.
        if (side == 0) {
            face = mesh.start;
        } else {
            face = mesh.end;
        }

        IntList indices = face.indices;
        List<Point3D> vertices = face.vertices;

        // Indices are consumed in groups of three, one triangle each, so the size is expected to
        // be a multiple of 3.
        final int iend = indices.size;

        for (int i = 0; i < iend; i += 3) {
            // First the triangle vertices are determined. All coordinates are still
            // un-transformed. We calculate the surface normal of this triangle accordingly.
            //

            Point3D v1 = vertices.get(indices.get(i));
            Point3D v2 = vertices.get(indices.get(i + 1));
            Point3D v3 = vertices.get(indices.get(i + 2));

            // Flat shading: one normal per triangle, whose direction follows the v1, v2, v3 order.
            Vector3f normal = GeometryUtil.normal(v1, v2, v3);
            program.setNormal(normal);

            putVertex(buffer, v1);
            putVertex(buffer, v2);
            putVertex(buffer, v3);

            // Rewind so GL reads from the first of the 9 floats.
            buffer.position(0);

            if (listener != null) {
                listener.writeTriangleVertices(mesh.origin, v1, v2, v3);
            }

            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 3);

            // Resets position to 0 and limit to 9 so the next three vertices fit.
            buffer.clear();
        }

        // Disable again so the texture attribute does not stay on for later draws.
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
