package com.fenvidor.android.drawing.draw3d;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.IShape;
import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.color.operations.RGBAColor;
import com.tf.drawing.geom3d.FloatBuffers;
import com.tf.drawing.geom3d.GeometryUtil;
import com.tf.drawing.geom3d.Geometry3D;
import com.tf.drawing.geom3d.Bounds3D;
import com.tf.drawing.geom3d.Shape3DUtils;
import com.tf.drawing.geom3d.Vector3f;
import com.tf.drawing.geom3d.model.Point3D;
import com.tf.drawing.geom3d.model.VertexBuffer;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.util.ShapeTypeUtil;
import com.fenvidor.android.drawing.image.DrawingImageManager;

import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import juvu.awt.Color;

/**
 * a renderer for a 3D shape.
 */
public final class ShapeRenderer implements GLSurfaceView.Renderer {

    /**
     * a bounds calculator for this shape. This calculates the projection
     * matrix based on this model bounds.
     */
    public BoundsCalculator bounds;
    /**
     * Set only by onSurfaceCreated. release, onDrawFrame and onSurfaceChanged read it without a
     * null check, so onSurfaceCreated must run before any of them.
     */
    private ShaderProgram program;
    /** a texture for the picture 3D shape. */
    private GlTexture texture;

    private IShape shape;
    /** the renderable 3D shape model. */
    private List<VertexBuffer> models;
    /** the 3D scene matrix stack. */
    private MatrixStack matrices;

    /**
     * The list and stack are kept by reference, not copied, so release later empties the caller's
     * own list.
     */
    public ShapeRenderer(IShape shape, List<VertexBuffer> models, MatrixStack matrices) {
        this.shape = shape;
        this.models = models;
        this.matrices = matrices;
    }

    /**
     * release the resource used by the shader program.
     */
    public final void release() {
        int size = this.models.size();
        for (int i = 0; i < size; i++) {
            this.models.get(i);
        }
        this.models.clear();

        // delete the shaders and the program.
        ShaderProgram program = this.program;
        // Shaders and program are deleted only when a program id exists. The ids are then zeroed,
        // so a second release skips the deletes.
        if (program.programId != 0) {
            GLES20.glDetachShader(program.programId, program.vertexShaderId);
            GLES20.glDetachShader(program.programId, program.fragmentShaderId);
            GLES20.glDeleteShader(program.vertexShaderId);
            GLES20.glDeleteShader(program.fragmentShaderId);
            GLES20.glDeleteProgram(program.programId);
            program.vertexShaderId = 0;
            program.fragmentShaderId = 0;
            program.programId = 0;
        }
        program.state = 0;

        // delete the texture.
        GlTexture texture = this.texture;
        if (texture != null) {
            int textureId = texture.textureId;
            if (textureId != 0) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            }
        }
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        // before a drawing, this clears the current buffers.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // after that, this checks models and program have been ready.
        if ((models == null) || models.isEmpty() || !program.isReady()) {
            // The clear above still runs on this early return, so a frame with no models or no
            // ready program shows only the clear color.
            return;
        }

        // enable CULL_FACE_BIT, there are a face based on triangle list.
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        // enable DEPTH_BUFFER_BIT, there are to check to a depth buffer like a
        // painter's algorithm.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // enable LEQUAL, the depth test is GL_LEQUAL.
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);

        // enable vertex array by the program.
        program.setVertexArrayEnabled(true);

        // pass the combine matrix to shader
        float[] transform = matrices.combined();
        // Slot 0 of uniformLocations is the model-view-projection matrix, slot 1 the projection
        // and slot 2 the texture sampler.
        int mvpLocation = program.uniformLocations[0];
        // OpenGL ES 2.0 requires the transpose flag to be false, so the column-major array from
        // MatrixStack is passed unchanged.
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, transform, 0);

        // create a new mesh renderer and pass some objects for writting
        // vertecies.
        MeshRenderer mesh = new MeshRenderer(program);
        FlatShapeRenderer flats = new FlatShapeRenderer(program);
        VertexWriter writer = new VertexWriter(program);
        // each has texture object.
        mesh.listener = texture;
        flats.listener = texture;
        writer.listener = texture;

        // parse the models and render them.
        int size = models.size();
        for (int i = 0; i < size; i++) {
            // get a model
            VertexBuffer vbuffer = models.get(i);

            // draw front face.
            if (vbuffer.start != null) {
                // A non-null start selects the flat cap renderer; otherwise the mesh renderer
                // draws the face. Byte 0 selects the front face and byte 1 the back.
                flats.draw((byte) 0, shape, vbuffer);
            } else {
                mesh.draw((byte) 0, shape, vbuffer);
            }

            // Side walls are drawn only for a positive offset, between the front ring (0) and the
            // back ring (1).
            if (vbuffer.offset > 0) {
                // create consts
                float[] consts = new float[4];
                // get 3D format object
                Shape3DFormat format = shape.getShape3DFormat();
                // if a contour color are defined, it's a priority.
                if (format.isDefined(Shape3DFormat.contourColor)) {
                    // This cast assumes the contour color is a DrawingMLMSOColor.
                    DrawingMLMSOColor contourColor = (DrawingMLMSOColor) format.getContourColor();
                    // get a color
                    Color fillColor = contourColor.toColor(shape);
                    // get red green blue
                    int r = fillColor.getRed();
                    int g = fillColor.getGreen();
                    int b = fillColor.getBlue();

                    // get alpha code
                    RGBAColor color = new RGBAColor(0.0F, 0.0F, 0.0F, 1.0F);
                    contourColor.colorOperation.apply(color);
                    int alpha = (int) (color.alpha * 255);

                    // set consts
                    consts[0] = r == 0 ? 0 : (r / 255f);
                    consts[1] = g == 0 ? 0 : (g / 255f);
                    consts[2] = b == 0 ? 0 : (b / 255f);
                    consts[3] = alpha == 0 ? 0 : (alpha / 255f);

                } else {
                    // else if there is not contour color, get a shape fill
                    // color instead a contour color.
                    consts = Shape3DUtils.getFillColorArray(shape);
                }

                // set consts
                writer.program.setColor(consts[0], consts[1], consts[2], consts[3]);

                // draw a side face.
                int valueCount = vbuffer.offset > 0 ? 3 : 2;
                // The buffer holds the four corners of one side quad, 4 * 3 = 12 floats, and is
                // reused for every quad.
                FloatBuffer vertexBuffer = FloatBuffers.allocateFloatBuffer(valueCount * 4);
                // The pointer is set once before the loop. Each quad refills the same buffer and
                // rewinds it before drawing.
                writer.program.setVertexPointer(valueCount, vertexBuffer);

                if (writer.listener != null) {
                    // set vertex attribute of picture.
                    writer.listener.setVertexAttribEnabled(true);
                    // Four texture coordinate pairs per quad. The slot buffer is allocated with 8
                    // floats on first use.
                    writer.listener.bindTextureCoords(GlTexture.TEXCOORD_INDEX, 4);
                }

                // draw length
                int drawLength = vbuffer.xs.size;
                // One quad per outline point.
                for (int kk = 0; kk < drawLength; kk++) {
                    // write a vertex data for drawing a square to the vertex
                    // shader.
                    Point3D p0 = vbuffer.createPoint((byte) 0, kk);
                    Point3D p1 = vbuffer.createPoint((byte) 1, kk);

                    // to think divide a rectangle to two triangnle, go forward.
                    int nextI = (kk < (drawLength - 1) ? kk + 1 : 0);
                    Point3D p2 = vbuffer.createPoint((byte) 0, nextI);
                    Point3D p3 = vbuffer.createPoint((byte) 1, nextI);

                    // set the normal for lighting to the pipeline.
                    Vector3f normal = GeometryUtil.normal(p0, p1, p2);
                    writer.program.setNormal(normal);

                    // set the vertex data of a square to buffer.
                    VertexWriter.putVertex(vertexBuffer, p0);
                    VertexWriter.putVertex(vertexBuffer, p1);
                    VertexWriter.putVertex(vertexBuffer, p2);
                    VertexWriter.putVertex(vertexBuffer, p3);

                    // reset buffer's position.
                    vertexBuffer.position(0);
                    // write the texture coordinates of the square.
                    if (writer.listener != null) {
                        Geometry3D geometry = vbuffer.origin;
                        FloatBuffer texCoords = writer.listener.buffers[GlTexture.TEXCOORD_INDEX];
                        if (texCoords != null) {
                            // Texture coordinates go in the same corner order as the vertices, so
                            // each corner keeps its own pair.
                            texCoords.clear();
                            writer.listener.putTexCoord(texCoords, (float) p0.getX(), (float) p0.getY(), geometry);
                            writer.listener.putTexCoord(texCoords, (float) p1.getX(), (float) p1.getY(), geometry);
                            writer.listener.putTexCoord(texCoords, (float) p2.getX(), (float) p2.getY(), geometry);
                            writer.listener.putTexCoord(texCoords, (float) p3.getX(), (float) p3.getY(), geometry);
                            texCoords.position(0);
                        }
                    }

                    // draw all vertices. each 4 point vertx data becomes a
                    // solid.
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

                    // clear all data.
                    vertexBuffer.clear();
                }
                if (writer.listener != null) {
                    // Turns off the texture coordinate attribute enabled before the loop, before
                    // the back face is drawn.
                    writer.listener.setVertexAttribEnabled(false);
                }
            }

            // draw back face.
            if (vbuffer.end != null) {
                flats.draw((byte) 1, shape, vbuffer);
            } else {
                mesh.draw((byte) 1, shape, vbuffer);
            }
        }

        // disable vertex array by the program.
        program.setVertexArrayEnabled(false);
        // disable CULL_FACE_BIT
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        // disable DEPTH_BUFFER_BIT
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {

        // clear color buffer as black
        GLES20.glClearColor(0, 0, 0, 0);
        // al depth buffer as 1
        GLES20.glClearDepthf(1.0f);

        // a bitmap for picture
        Bitmap image = null;
        // if this shape's type is picture.
        if (ShapeTypeUtil.isPictureType(Shape3DUtils.getEffectiveShapeType(shape))) {
            // fetch a picture bitmap from DrawingImageManager
            image = DrawingImageManager.getBitmap(shape.getBlipFormat().getIntProperty(BlipFormat.brightness), shape,
                    null);
        }

        // if cann't get a bitmap for picture
        if (image == null) {
            // Get Fill Image ID
            Format fillFormat = shape.getFillFormat();
            int fillType = fillFormat.getIntProperty(FillFormat.secondaryIntKey);
            // if there is an image fill color.
            if (fillType == 3) {
                // fetch a texture bitmap from DrawingImageManager
                int imgId = fillFormat.getIntProperty(FillFormat.primaryIntKey);
                image = DrawingImageManager.getBitmap(imgId, shape, null);
            }
        }
        // if the bitmap created..
        int textureId = 0;
        if (image != null) {
            // now create a texture
            int[] textureNames = new int[1];
            // create
            GLES20.glGenTextures(1, textureNames, 0);
            // get
            textureId = textureNames[0];
            if (textureId != 0) {
                // bind for update
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                // set min filter
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
                // set mag filter
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

                // fetch a maximum of texture size
                int[] params = new int[1];
                // The maximum texture size limits both width and height.
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, params, 0);
                int widthMax = params[0];
                // map a buffer to image
                int bw, bh;

                // Rounds up to a power of two within the limit. For example, 300 with a limit of
                // 4096 gives 512, and 5000 gives 4096.
                bw = PowerOfTwoUtils.clampPowerOfTwo(image.getWidth(), widthMax);
                bh = PowerOfTwoUtils.clampPowerOfTwo(image.getHeight(), widthMax);

                Bitmap mappedImage = image;
                if (!(PowerOfTwoUtils.isPowerOfTwo(image.getWidth(), widthMax) & PowerOfTwoUtils.isPowerOfTwo(
                        image.getHeight(), widthMax))) {
                    // Filter false uses nearest-neighbour scaling.
                    mappedImage = Bitmap.createScaledBitmap(image, bw, bh, false);
                }

                // now buffer become an texture on graphics card's memory.
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mappedImage, 0);
                GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                // Only the scaled copy made here is recycled; the fetched image is left as is.
                if (mappedImage != image) {
                    mappedImage.recycle();
                }
                // done, unbind.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

                textureId = textureNames[0];
            }
        }

        // now create base program.
        if (textureId != 0) {
            // A texturing program is chosen only when a texture was actually uploaded. Otherwise
            // texture stays null and the default program is used.
            program = ShaderProgram.createTexture();
            texture = new GlTexture(program, textureId);
            texture.flipH = shape.isFlipH();
            texture.flipV = shape.isFlipV();
        } else {
            program = ShaderProgram.createDefault();
        }

    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        // set viewport.
        GLES20.glViewport(0, 0, width, height);
        // renew projection matrix if program has been ready.
        if (program.isReady()) {
            // bounds must be assigned before the surface changes. The projection is rebuilt from
            // the models on every size change.
            Bounds3D bound = bounds.computeProjection(models);
            float[] projectionMatrix = MatrixStack.identity();
            // An orthographic projection, so a wall's size does not depend on its depth.
            Matrix.orthoM(projectionMatrix, 0, bound.left, bound.right, bound.bottom, bound.top, bound.near,
                    bound.far);
            // set it to program.
            int projectionLocation = program.uniformLocations[1];
            GLES20.glUniformMatrix4fv(projectionLocation, 1, false, projectionMatrix, 0);
        }

    }

}
