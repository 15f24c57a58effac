package com.lordedor.pansy3d.engine.resourcemanager;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.scene.Camera;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.FloatBuffer;

/**
 * A GLSL program built from a vertex and a fragment shader kept as raw resources. The raw resource
 * ids are set by TransitionEngine.initialize; ProgramCache looks up the standard locations.
 */
public final class ShaderProgram {
    public static int transitionVs, transitionFs, panelVs, panelFs, twistVs, twistFs, basicVs, basicFs;
    public static int wipeoutVs, wipeoutFs, rollingVs, rollingFs, divideVs, divideFs;
    public static int colorchangeVs, colorchangeFs, appearVs, appearFs, appearBackVs, appearBackFs;
    public static int rippleVs, rippleFs, diagramVs, diagramFs, crossVs, crossFs;
    public static int clockwiseVs, clockwiseFs, vclockwiseVs, vclockwiseFs;
    public static int counterclockwiseVs, counterclockwiseFs, hiveVs, hiveFs, shredVs, shredFs;
    public static int whirlpoolVs, whirlpoolFs, linepatternVs, linepatternFs;

    public int programHandle;
    public int positionLocation = -1;
    public int position2Location = -1;
    public int normalLocation = -1;
    public int texCoordLocation = -1;
    public int worldMatrixLocation = -1;
    public int modelviewLocation = -1;
    public int samplerLocation = -1;
    public int vertexAlphaLocation = -1;

    /** The projection * view product handed to the Modelview uniform. */
    private final float[] modelview = new float[16];
    private final float[] world = new float[16];

    /** Reads both shader sources, compiles them and links the program. */
    public final void load(Context context, int vertexRes, int fragmentRes) throws Exception {
        int vertexShader = compile(GLES20.GL_VERTEX_SHADER, readSource(context, vertexRes));
        int fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, readSource(context, fragmentRes));
        programHandle = GLES20.glCreateProgram();
        GLES20.glAttachShader(programHandle, vertexShader);
        GLES20.glAttachShader(programHandle, fragmentShader);
        GLES20.glLinkProgram(programHandle);
    }

    private static String readSource(Context context, int res) throws Exception {
        InputStream in = context.getResources().openRawResource(res);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public final int getUniformLocation(String name) {
        return GLES20.glGetUniformLocation(programHandle, name);
    }

    public final int getAttribLocation(String name) {
        return GLES20.glGetAttribLocation(programHandle, name);
    }

    /** Makes this program current and enables its standard vertex attributes. */
    public final void use() {
        GLES20.glUseProgram(programHandle);
        if (positionLocation >= 0) GLES20.glEnableVertexAttribArray(positionLocation);
        if (texCoordLocation >= 0) GLES20.glEnableVertexAttribArray(texCoordLocation);
    }

    public final void unuse() {
        if (positionLocation >= 0) GLES20.glDisableVertexAttribArray(positionLocation);
        if (texCoordLocation >= 0) GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glUseProgram(0);
    }

    /** Points the standard attributes at the mesh's buffers. */
    public final void bindMesh(MeshBuffers mesh) {
        if (mesh == null) return;
        if (positionLocation >= 0) mesh.bindPositions(positionLocation);
        if (texCoordLocation >= 0) mesh.bindTexCoords(texCoordLocation);
        if (vertexAlphaLocation >= 0) mesh.onBind(vertexAlphaLocation);
        mesh.onAttach(this);
    }

    /** Binds the texture (none when null) to the unit and the sampler to that unit. */
    public final void bindTexture(Texture texture, int unit) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture == null ? 0 : texture.id);
        if (samplerLocation >= 0) GLES20.glUniform1i(samplerLocation, unit);
    }

    /**
     * Loads the model's world matrix (times extra when given) and the camera's projection * view
     * into the WorldMatrix and Modelview uniforms.
     */
    public final void setMatrices(ModelTransform transform, Camera camera, ModelMatrix extra) {
        float[] worldMatrix = transform.computeWorldMatrix().matrix;
        if (extra != null) {
            Matrix.multiplyMM(world, 0, extra.matrix, 0, worldMatrix, 0);
            worldMatrix = world;
        }
        Matrix.multiplyMM(modelview, 0, camera.projection.matrix, 0, camera.view.matrix, 0);
        GLES20.glUniformMatrix4fv(worldMatrixLocation, 1, false, worldMatrix, 0);
        GLES20.glUniformMatrix4fv(modelviewLocation, 1, false, modelview, 0);
    }

    public static void setUniformInt(int location, int value) {
        GLES20.glUniform1i(location, value);
    }

    public static void setUniformFloat(int location, float value) {
        GLES20.glUniform1f(location, value);
    }

    /** Points a float attribute of size components at the buffer and enables it. */
    public static void setAttributePointer(int location, int size, FloatBuffer buffer) {
        buffer.position(0);
        GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glEnableVertexAttribArray(location);
    }
}
