/*
 * Holds a shader program and a texture listener for vertex output, and provides a static helper
 * that appends a point's x, y and z as floats to a buffer.
 */
package com.fenvidor.android.drawing.draw3d;

import java.nio.FloatBuffer;

import com.tf.drawing.geom3d.model.Point3D;

/**
 * Writes vertex positions into float buffers.
 */
public final class VertexWriter {
    ShaderProgram program;
    GlTexture listener;

    public VertexWriter(ShaderProgram program) {
        this.program = program;
    }

    /**
     * Writes at the current position and advances it by three; a full buffer throws
     * BufferOverflowException.
     */
    public static void putVertex(FloatBuffer buffer, Point3D vertex) {
        buffer.put((float) vertex.getX()); // x
        buffer.put((float) vertex.getY()); // y
        buffer.put((float) vertex.getZ()); // z
    }
}
