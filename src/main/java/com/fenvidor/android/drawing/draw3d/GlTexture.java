package com.fenvidor.android.drawing.draw3d;

import android.opengl.GLES20;

import com.tf.drawing.geom3d.FloatBuffers;
import com.tf.drawing.geom3d.Geometry3D;
import com.tf.drawing.geom3d.model.Point3D;

import java.nio.FloatBuffer;

/**
 * texture buffer and a texture id.
 */
public final class GlTexture {

    /**
     * Slot 1 holds side-wall texture coordinates and slot 0 those written by
     * writeTriangleVertices. Both index into buffers.
     */
    public static byte TEXCOORD_INDEX = 1;
    /** the maximum slot size. */
    private static byte SLOT_COUNT = 2;
    public static byte VERTEX_INDEX = 0;
    /**
     * Each slot starts null and is allocated on first bindTextureCoords for that slot.
     */
    FloatBuffer[] buffers;
    int textureId;
    /**
     * the shader program this texture is bound to.
     */
    private ShaderProgram program;

    boolean flipH = false;
    boolean flipV = false;

    /**
     * Maps a model coordinate to 0..1. For example, 50 over 200 gives 0.25, or 0.75 when flipped.
     * A max of 0 yields Infinity or NaN, not an exception.
     */
    private static float toTexCoord(float vp, float max, boolean flip) {
        vp /= max;
        vp = flip ? 1 - vp : vp;
        return vp;
    }
    /**
     * @param program
     *            the shader program
     * @param textureId
     *            the texture name
     */
    public GlTexture(ShaderProgram program, int textureId) {
        super();

        this.program = program;
        this.textureId = textureId;

        buffers = new FloatBuffer[SLOT_COUNT];
    }

    /**
     * bind a texture coordinate buffer and this texture to the program.
     * 
     * @param ix
     *            slot of the buffer. an invalid slot is ignored.
     * @param count
     *            count of element.
     */
    public final void bindTextureCoords(byte ix, int count) {
        // Only slots 0 and 1 are accepted.
        if (ix < 0 || ix >= SLOT_COUNT) {
            return;
        }

        FloatBuffer texBuffer = buffers[ix];
        // count matters only on a slot's first call; later calls reuse the existing buffer
        // whatever its size.
        if (texBuffer == null) {
            // (2 count for texture coordinate) * (count for each element)
            texBuffer = FloatBuffers.allocateFloatBuffer(2 * count);
            buffers[ix] = texBuffer;
        }

        // attributeLocations[3] is the texture coordinate attribute: two floats per vertex,
        // tightly packed (stride 0).
        GLES20.glVertexAttribPointer(program.attributeLocations[3], 2, GLES20.GL_FLOAT,
                false, 0, texBuffer);

        ShaderProgram program = this.program;

        // active the texture id. this program knows a texture id for the
        // shaders.
        int textureId = this.textureId;
        // The texture is bound on unit 0, and the sampler uniform below is set to that same unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        // texture unit
        int loc = 2;

        // pass to image
        GLES20.glUniform1i(program.uniformLocations[loc], 0);
    }

    /**
     * write texture coordinate to buffer vertexes.
     * 
     * @param geometry
     *            the bounds of the geometry.
     * @param p0
     *            a point to be written
     * @param p1
     *            a point to be written
     * @param p2
     *            a point to be written
     */
    public final void writeTriangleVertices(Geometry3D geometry, Point3D p0, Point3D p1, Point3D p2) {
        // Does nothing until slot 0 has been allocated by bindTextureCoords.
        if (buffers[VERTEX_INDEX] == null) {
            return;
        }
        FloatBuffer buffer = buffers[VERTEX_INDEX];
        buffer.clear();

        putTexCoord(buffer, (float) p0.getX(), (float) p0.getY(), geometry);
        putTexCoord(buffer, (float) p1.getX(), (float) p1.getY(), geometry);
        putTexCoord(buffer, (float) p2.getX(), (float) p2.getY(), geometry);

        buffer.position(0);

    }

    /**
     * create a texture coordinate.
     * 
     * @param buffer
     *            a tx,ty
     * @param x
     *            a original x value
     * @param y
     *            a original y value
     * @param geometry
     *            geometry
     */
    public void putTexCoord(FloatBuffer buffer, float x, float y, Geometry3D geometry) {
        // to calculate a unified coord.
        float tx = toTexCoord(x, geometry.width, flipH);
        float ty = toTexCoord(y, geometry.height, flipV);

        // writing a texture coordinate
        buffer.put(tx);
        buffer.put(ty);
    }

    /**
     * set vertex atrribute as enabled.
     * 
     * @param enable
     *            to enable texture coordiante data.
     */
    public final void setVertexAttribEnabled(boolean enable) {
        ShaderProgram program = this.program;

        if (enable) {
            GLES20.glEnableVertexAttribArray(program.attributeLocations[3]);
        } else {
            GLES20.glDisableVertexAttribArray(program.attributeLocations[3]);
        }
    }

}
