/*
 * Renders a page-style transition with the rolling shader. When the tween reports state 0, it
 * draws the second of its two textures on a plain full-frame mesh. Otherwise it draws two strip
 * meshes, one per texture, with blending and a Ratio uniform taken from transition progress.
 * initAspectRatio fills a QuadMesh with rowCount rows in front and back buffer sets, and the type
 * given to startTransition picks which set is drawn. onAspectChanged and refresh only rescale the
 * two transforms.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.RenderState;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PageTransition extends TexturedModel {
    protected ModelTransform[] modelMatrices = new ModelTransform[2];
    protected ShaderProgram pageProgram = null;
    protected MeshBuffers solidShape = null;
    int positionAttrib;
    int texCoordAttrib;
    int useTextureAlphaHandle;
    int ratioHandle;
    int pageHandle;
    QuadMesh mesh;
    /**
     * progress feeds the Ratio uniform each frame; pageCount holds the transition type, where 12
     * selects the back buffers.
     */
    float progress = 0.15f;
    int pageCount = 11;
    boolean reversed;
    /**
     * Each mesh row is two triangles (six vertices), so every strip draw covers rowCount * 6
     * vertices.
     */
    int rowCount = 500;
    float width;
    float height;

    public PageTransition() {
        this.mesh = new QuadMesh(this);
    }

    /**
     * Sets progress from getTransitionProgress, using 1 minus it when reversed, for
     * onSceneAttached to send as Ratio.
     */
    @Override
    public void onUpdate(float elapsed) {
        float tr = this.getTransitionProgress();
        super.onUpdate(elapsed);

        if (reversed) {
            tr = 1 - getTransitionProgress();
        }

        this.progress = tr;
    }

    /**
     * The type argument is kept as pageCount and later decides between the front and back buffer
     * sets.
     */
    @Override
    public void startTransition(float durationInSeconds, int type, boolean reversed, RenderState state) {
        this.reversed = reversed;
        this.pageCount = type;

        super.startTransition(durationInSeconds, type, reversed, state);
    }

    /**
     * Loads the rolling program and solidshape mesh, creates both transforms at z -1, looks up
     * locations and fills the strip buffers.
     */
    @Override
    public void initAspectRatio(int aspectW, int aspectH, EngineResources resources) {
        super.initAspectRatio(aspectW, aspectH, resources);

        this.pageProgram = resources.modelCache.getProgram(ShaderProgram.rollingVs, ShaderProgram.rollingFs);
        this.solidShape = resources.meshCache.getMesh("solidshape");

        for (int i = 0; i < 2; i++) {
            this.modelMatrices[i] = new ModelTransform();
            this.modelMatrices[i].setTranslation(0, 0, -1);
        }

        this.layoutFlags = this.pageProgram.getUniformLocation("TextureAlpha");
        this.useTextureAlphaHandle = this.pageProgram.getUniformLocation("UseTextureAlpha");
        this.texCoordAttrib = this.pageProgram.getAttribLocation("TextureCoord");
        this.positionAttrib = this.pageProgram.getAttribLocation("Position");
        this.ratioHandle = this.pageProgram.getUniformLocation("Ratio");
        this.pageHandle = this.pageProgram.getUniformLocation("Page");

        // Each buffer gets rowCount * 72 bytes, which is 18 floats per row, or six vertices of
        // three floats; 500 rows take 36000 bytes. Texture coordinates use the same size and are
        // read as three components per vertex.
        QuadMesh mesh = this.mesh;
        mesh.frontVertices = ByteBuffer.allocateDirect(mesh.owner.rowCount * 3 * 4 * 2 * 3).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mesh.frontTexCoords = ByteBuffer.allocateDirect(mesh.owner.rowCount * 3 * 4 * 2 * 3).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mesh.backVertices = ByteBuffer.allocateDirect(mesh.owner.rowCount * 3 * 4 * 2 * 3).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mesh.backTexCoords = ByteBuffer.allocateDirect(mesh.owner.rowCount * 3 * 4 * 2 * 3).order(ByteOrder.nativeOrder()).asFloatBuffer();

        // Every row index is filled with both flag values. The four buffers are then rewound to
        // position 0, and casting to Buffer calls Buffer.position(int), which exists on every
        // runtime.
        for (int i = 0; i < mesh.owner.rowCount; i++) {
            mesh.fillQuad(i, mesh.owner.rowCount, true);
            mesh.fillQuad(i, mesh.owner.rowCount, false);
        }

        ((Buffer) mesh.frontVertices).position(0);
        ((Buffer) mesh.frontTexCoords).position(0);
        ((Buffer) mesh.backVertices).position(0);
        ((Buffer) mesh.backTexCoords).position(0);
    }

    /**
     * Returns early until initAspectRatio has loaded the program and mesh.
     */
    @Override
    public void onSceneAttached(Camera camera) {
        if (this.pageProgram == null) {
            return;
        }

        if (this.solidShape == null) {
            return;
        }

        // Reversed transitions swap which image is first and which second.
        Texture[] textures = new Texture[2];
        if (reversed) {
            textures[0] = pendingTexture;
            textures[1] = texture;
        }
        else {
            textures[0] = texture;
            textures[1] = pendingTexture;
        }

        // Culling is off so both faces of the strips render; the winding set here takes effect
        // only if culling is enabled later.
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glFrontFace(GLES20.GL_CW);

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        // In tween state 0, only textures[1] is drawn, full-frame on solidshape with texture alpha
        // off, and fallbackTexture becomes pendingTexture. Otherwise fallbackTexture becomes
        // texture.
        if (this.tween.getState() == 0) {
            this.fallbackTexture = this.pendingTexture;
            
            this.pageProgram.use();
            
            this.pageProgram.setMatrices(this.modelMatrices[0], camera, null);

            this.pageProgram.bindTexture(textures[1], 0);
            
            this.pageProgram.bindMesh(solidShape);
            
            ShaderProgram.setUniformInt(this.useTextureAlphaHandle, 0);
            solidShape.draw();
        }
        else {
            this.fallbackTexture = this.texture;
            
            this.pageProgram.use();
            this.pageProgram.setMatrices(this.modelMatrices[1], camera, null);
            
            // Texture alpha is on and blending uses source alpha, so the Page 1 pass composites
            // over the Page 0 pass.
            ShaderProgram.setUniformInt(this.useTextureAlphaHandle, 1);
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            ShaderProgram.setUniformFloat(ratioHandle, this.progress);

            GLES20.glEnableVertexAttribArray(positionAttrib);
            GLES20.glEnableVertexAttribArray(texCoordAttrib);

            // Both branches draw textures[0] with Page 0, then textures[1] with Page 1, at
            // rowCount * 6 = 3000 vertices each for 500 rows. Only the buffer set differs: back
            // for type 12, front otherwise.
            if (this.pageCount != 12) {
                ShaderProgram.setAttributePointer(this.positionAttrib, 3, this.mesh.frontVertices);
                ShaderProgram.setAttributePointer(this.texCoordAttrib, 3, this.mesh.frontTexCoords);

                this.pageProgram.bindTexture(textures[0], 0);

                ShaderProgram.setUniformInt(pageHandle, 0);

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.rowCount * 6);

                this.pageProgram.bindTexture(textures[1], 0);

                ShaderProgram.setUniformInt(pageHandle, 1);

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.rowCount * 6);
            }
            else {
                ShaderProgram.setAttributePointer(this.positionAttrib, 3, this.mesh.backVertices);
                ShaderProgram.setAttributePointer(this.texCoordAttrib, 3, this.mesh.backTexCoords);

                this.pageProgram.bindTexture(textures[0], 0);

                ShaderProgram.setUniformInt(pageHandle, 0);

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.rowCount * 6);

                this.pageProgram.bindTexture(textures[1], 0);

                ShaderProgram.setUniformInt(pageHandle, 1);

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.rowCount * 6);
            }

            // Attribute arrays and blending are switched off again so they do not stay enabled for
            // later draws.
            GLES20.glDisableVertexAttribArray(positionAttrib);
            GLES20.glDisableVertexAttribArray(texCoordAttrib);
            GLES20.glDisable(GLES20.GL_BLEND);
        }

        this.pageProgram.unuse();
    }

    /**
     * Rescales both transforms to the new width and height; initAspectRatio must have created them
     * first.
     */
    @Override
    public void onAspectChanged(float deltaTime) {
        super.onAspectChanged(deltaTime);
        
        this.width = this.getBaseScale();
        this.height = this.getAspectRatio();
        
        for (int i = 0; i < 2; i++) {
            this.modelMatrices[i].setScale(this.width, this.height, 1);
        }
    }

    @Override
    public void refresh() {
        this.width = this.getBaseScale();
        this.height = this.getAspectRatio();

        for (int i = 0; i < 2; i++) {
            this.modelMatrices[i].setScale(this.width, this.height, 1);
        }
    }

    /**
     * Resets the tween and progress so the next showing starts from zero.
     */
    @Override
    public void onShow() {
        this.tween.reset();
        this.progress = 0;
    }
}
