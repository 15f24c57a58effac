package com.fenvidor.android.drawing.draw3d;

import android.opengl.GLES20;

import com.tf.drawing.geom3d.Vector3f;

import java.nio.FloatBuffer;

/**
 * Compiles and links the OpenGL ES 2 shader programs used for 3D rendering.
 */
public class ShaderProgram {
    /** The program ID. */
    int programId;
    int vertexShaderId;
    int fragmentShaderId;
    /**
     * 0 after construction, 1 once linked, 2 once locations are loaded; only 2 counts as ready.
     */
    int state;

    /** Keeps the default uniform locations. */
    int[] uniformLocations;

    /** Keeps the attribute locations. */
    int[] attributeLocations;

    // If we fail to load the shader files, we still provide the basic fragment and
    // vertex shader to have a safe fall-back. The default fragment shader applies
    // simple diffuse lighting to the vertex color.
    //

    private static String vertexShaderSource;
    private static String fragmentShaderSource;

    static {
        ClassLoader cl = ShaderProgram.class.getClassLoader();

        vertexShaderSource = ShaderLoader.loadResource(cl, "com/fenvidor/android/drawing/draw3d/resources/", "default.vs");
        if (vertexShaderSource == null) {
            vertexShaderSource = "uniform mat4 u_ModelView;"
                + "uniform mat4 u_Projection;"
                + "attribute vec4 a_Vertex;"
                + "attribute vec4 a_Color;"
                + "attribute vec3 a_Normal;"
                + "varying vec4 v_Color;"
                + "varying vec3 v_Normal;"
                + "void main() {"
                + "v_Color = a_Color;"
                + "v_Normal = normalize(mat3(u_ModelView) * a_Normal);"
                + "gl_Position = u_Projection * u_ModelView * a_Vertex;"
                + "}";
        }

        fragmentShaderSource = ShaderLoader.loadResource(cl, "com/fenvidor/android/drawing/draw3d/resources/", "default.fs");
        if (fragmentShaderSource == null) {
            fragmentShaderSource = "precision mediump float;"
                + "varying vec4 v_Color;"
                + "varying vec3 v_Normal;"
                + "void main() {"
                + "vec3 lightDirection = vec3(0.0, 0.0, -1.0);"
                + "vec3 normal = normalize(v_Normal);"
                + "float intensity = dot(-lightDirection, normal);"
                + "vec3 diffuse = clamp(intensity * vec3(v_Color), 0.0, 1.0);"
                + "vec3 ambient = vec3(0.1, 0.1, 0.1);"
                + "gl_FragColor = vec4(diffuse + ambient, 1.0);"
                + "}";
        }
    }

    /**
     * Creates a new shader program based on the default VS/FS shaders.
     */
    public static ShaderProgram createDefault() {
        // An instance is returned even when linking fails; check isReady() before use. Needs a
        // current GL context.
        ShaderProgram vf = new ShaderProgram();

        if (vf.linkProgram(vertexShaderSource, fragmentShaderSource)) {
            vf.initLocations();
        }

        return vf;
    }

    /**
     * Sets the color to be used for rendering.
     *
     * @param red
     *            the red component.
     * @param green
     *            the green component.
     * @param blue
     *            the blue component.
     * @param alpha
     *            the alpha component.
     */
    public final void setColor(float red, float green, float blue, float alpha) {
        // Index 1 is a_Color. A constant attribute applies to every vertex of the next draw. Needs
        // isReady(), otherwise attributeLocations is null.
        GLES20.glVertexAttrib4f(attributeLocations[1], red, green, blue, alpha);
    }

    public final void setVertexPointer(int gl_size, FloatBuffer buffer) {
        // Index 0 is a_Vertex; stride 0 means tightly packed floats, read from the buffer's
        // current position.
        GLES20.glVertexAttribPointer(attributeLocations[0], gl_size, GLES20.GL_FLOAT, false, 0, buffer);
    }

    public final void setNormal(Vector3f normal) {
        // Index 2 is a_Normal, constant for the whole draw; the renderers set it once per
        // triangle.
        GLES20.glVertexAttrib3f(attributeLocations[2], normal.x, normal.y, normal.z);
    }

    /**
     * Enables or disables the vertex array.
     *
     * @param enabled
     *            in case of <code>true</code>, the vertex array will be enabled.
     */
    public final void setVertexArrayEnabled(boolean enabled) {
        if (enabled) {
            GLES20.glEnableVertexAttribArray(attributeLocations[0]);
        } else {
            GLES20.glDisableVertexAttribArray(attributeLocations[0]);
        }
    }

    /**
     * On any failure every shader and program object created here is deleted and the fields are
     * left untouched; on success the ids are stored and state becomes 1.
     */
    private boolean linkProgram(String vertexShaderSource, String fragmentShaderSource) {
        int programId = 0;
        int vertexShaderId = 0;
        int fragmentShaderId = 0;

        vertexShaderId = ShaderLoader.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        if (vertexShaderId == 0) {
            return false;
        }

        fragmentShaderId = ShaderLoader.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
        // The vertex shader already exists at this point and is deleted too.
        if (fragmentShaderId == 0) {
            GLES20.glDeleteShader(vertexShaderId);
            return false;
        }

        programId = GLES20.glCreateProgram();

        if (programId != 0) {
            // Bind the vertex shader to the program.
            GLES20.glAttachShader(programId, vertexShaderId);

            // Bind the fragment shader to the program.
            GLES20.glAttachShader(programId, fragmentShaderId);
            GLES20.glLinkProgram(programId);

            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);

            /*
             * If linking failed, get the information log and delete the
             * program.
             */
            if (linkStatus[0] == 0) {
                GLES20.glGetProgramInfoLog(programId);
                GLES20.glDeleteProgram(programId);
                programId = 0;
            }
        }

        if (programId == 0) {
            // If the program could not be created or linked, delete the shaders
            // that have been allocated.
            //

            GLES20.glDeleteShader(vertexShaderId);
            GLES20.glDeleteShader(fragmentShaderId);

            return false;
        }

        this.programId = programId;
        this.vertexShaderId = vertexShaderId;
        this.fragmentShaderId = fragmentShaderId;
        this.state = 1;

        return true;
    }

    private ShaderProgram() {}

    /**
     * This program declares no a_Color or a_Normal, so glGetAttribLocation returns -1 for those;
     * the default program likewise has no u_Texture.
     */
    private static String textureVertexShaderSource = "uniform mat4 u_ModelView;"
        + "uniform mat4 u_Projection;"
        + "attribute vec4 a_Vertex;"
        + "attribute vec2 a_TextureCoordinates;"
        + "varying vec2 v_TextureCoordinates;"
        + "void main() {"
        + "\tv_TextureCoordinates = a_TextureCoordinates;"
        + "\tgl_Position = u_Projection * u_ModelView * a_Vertex;"
        + "}";

    private static String textureFragmentShaderSource = "precision mediump float;"
        + "varying vec2 v_TextureCoordinates;"
        + "uniform sampler2D u_Texture;"
        + "void main() {"
        + "\tgl_FragColor = texture2D(u_Texture, v_TextureCoordinates);"
        + "}";

    public static ShaderProgram createTexture() {
        ShaderProgram vf = new ShaderProgram();

        if (vf.linkProgram(textureVertexShaderSource, textureFragmentShaderSource)) {
            vf.initLocations();
        }

        return vf;
    }

    private void initLocations() {
        // Runs only after a successful link; otherwise the location arrays stay null.
        if (state == 1) {
            // Leaves this program in use as a side effect.
            GLES20.glUseProgram(programId);

            // Uniforms: 0 model-view, 1 projection, 2 texture. Attributes: 0 vertex, 1 color, 2
            // normal, 3 texture coordinates.
            uniformLocations = new int[3];
            attributeLocations = new int[4];

            uniformLocations[0] = GLES20.glGetUniformLocation(programId, "u_ModelView");
            uniformLocations[1] = GLES20.glGetUniformLocation(programId, "u_Projection");
            uniformLocations[2] = GLES20.glGetUniformLocation(programId, "u_Texture");

            attributeLocations[0] = GLES20.glGetAttribLocation(programId, "a_Vertex");
            attributeLocations[1] = GLES20.glGetAttribLocation(programId, "a_Color");
            attributeLocations[2] = GLES20.glGetAttribLocation(programId, "a_Normal");
            attributeLocations[3] = GLES20.glGetAttribLocation(programId, "a_TextureCoordinates");

            state = 2;
        }
    }

    public final boolean isReady() {
        return state == 2;
    }

}
