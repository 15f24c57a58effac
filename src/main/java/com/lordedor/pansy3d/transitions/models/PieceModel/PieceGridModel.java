/*
 * Runs a transition that cuts the picture into a grid of pieces, each turning like a block to
 * reveal the pending texture. initAspectRatio must run first: it fetches the shader, the quad mesh
 * and the uniform handles, and onSceneAttached returns early until the program and mesh exist.
 * startTransition decodes the transition type, sizes the grid from the texture, builds each piece
 * with its texture coordinates and start offset, and fills the pieces array. onUpdate feeds the
 * global progress to every piece. onSceneAttached draws either the current texture as one quad or
 * every piece, depending on the tween state.
 */
package com.lordedor.pansy3d.transitions.models.PieceModel;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.RenderState;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;

import java.util.Random;

public final class PieceGridModel extends TexturedModel {

    protected ShaderProgram program = null;
    protected MeshBuffers solidShape = null;
    protected ModelTransform modelMatrix = new ModelTransform();
    protected int direction; // 0=horizontal 1=vertical
    /**
     * +1 or -1, multiplying every rotation angle and the second face's sideways offset to choose
     * the turn direction.
     */
    protected float sign;
    int columns;
    int rows;
    float pieceWidth;
    float pieceHeight;
    boolean reversed;
    /**
     * Fraction of the global progress over which one piece animates; the rest spreads out the
     * piece start times.
     */
    float pieceShare;
    int animationMode; // 1=square 2=flip
    Piece[][] pieces; // [rows][columns]
    float delay;
    int textureCoordHandle;
    int useDarknessHandle;
    int darknessHandle;
    Texture[] textures;
    float width;  //	[-width,width]
    float height; //	[-height,height]
    Random random;

    public PieceGridModel() {
        direction = 0;
        sign = 1;
        pieceShare = 0;
        animationMode = 2;
        textures = new Texture[2];
        random = new Random();
    }

    /**
     * Static accessors give Piece the base class's current and pending textures.
     */
    public static Texture getFirstTexture(PieceGridModel model) {
        return model.texture;
    }

    public static Texture getSecondTexture(PieceGridModel model) {
        return model.pendingTexture;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onUpdate(float deltaTime) {
        super.onUpdate(deltaTime);
        // Pieces are rebuilt by startTransition; the null check covers grid slots without a piece.
        float progress = getTransitionProgress();
        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j < columns; j++) {
                Piece piece = pieces[i][j];
                if (piece != null)
                    piece.applyProgress(progress);
            }
        }
    }

    @Override
    public final void onAspectChanged(float aspectRatio) {
        super.onAspectChanged(aspectRatio);
        // width and height are half-extents, so the quad spans [-width, width] by [-height,
        // height].
        width = getBaseScale();
        height = getAspectRatio();
        modelMatrix.setScale(width, height, 1.0f);
    }

    @Override
    public final void startTransition(float duration, int transitionType, boolean reversed, RenderState state) {
        super.startTransition(duration, transitionType, reversed,state);

        // Bit 0x40000 of the transition type selects flip; otherwise square.
        animationMode = 1; // square animation
        if ((this.transitionType & 0x40000) == 0x40000)
            animationMode = 2; // flip animation

        this.reversed = reversed;

        swapTextures();

        // the low four bits select the wipe direction
        switch (this.transitionType & 0xf) {
            case 1:
            case 5:
            case 6:
                direction = 0;
                sign = 1;
                break;
            case 2:
            case 7:
            case 8:
                direction = 0;
                sign = -1;
                break;
            case 3:
                direction = 1;
                sign = 1;
                break;
            case 4:
                direction = 1;
                sign = -1;
                break;
        }
        if (animationMode == 1) // share of the whole progress that each piece animates over
            pieceShare = 0.5f;
        else if (animationMode == 2) {
            pieceShare = 0.4f;
        }
        float textureWidth = getTextureWidth();
        float textureHeight = getTextureHeight();
        // This local is the cell size in texture units (100 square, 40 flip) and is separate from
        // the pieceShare field set above.
        float pieceShare = 100.0f;
        if (animationMode == 2)
            pieceShare = 40.0f;
        // Truncating division; e.g. a 1080-wide texture gives 10 square columns or 27 flip
        // columns.
        this.columns = (int) (textureWidth / pieceShare);
        this.rows = (int) (textureHeight / pieceShare);

        // for flip animation use a single row or a single column of pieces
        if (animationMode == 2) {
            if (direction == 0) this.rows = 1;
            if (direction == 1) this.columns = 1;
        }
        // Half-extent of a piece, used as its scale on the unit quad.
        pieceWidth = width / columns;
        pieceHeight = height / rows;

        pieces = new Piece[rows][columns]; // create empty pieces array
        for (int y = 0, column = 0; y < rows; ++y) {
            for (column = 0; column < columns; ++column) {
                Piece piece = new Piece(this);
                // Centre of cell column in [-width, width]; e.g. width 1, 4 columns, column 0: -1
                // + 0 + 0.25 = -0.75. offsetY is computed the same way from rows.
                piece.offsetX = -width + piece.owner.width * 2 / piece.owner.columns * column
                        + piece.owner.width * 2 / piece.owner.columns / 2;
                piece.offsetY = -height + height * 2 / rows * y + height * 2 / rows / 2;
                // Each face gets its own ModelTransform whose stack holds only that face's
                // ModelMatrix, so Piece can rewrite the matrix in place each frame.
                for (int i = 0; i < 2; ++i) {
                    piece.models[i] = new ModelTransform();
                    piece.models[i].clearStack();

                    piece.matrices[i] = new ModelMatrix();
                    piece.models[i].pushMatrix(piece.matrices[i]);
                }
                // texture coordinates of two triangles covering this piece's part of the texture
                float textureA0 = (float) (column) / (float) this.columns;
                float textureB0 = (float) (this.rows - y) / (float) this.rows;
                float textureA1 = (float) (column + 1) / (float) this.columns;
                float textureB1 = (float) (this.rows - y - 1) / (float) this.rows;
                float coordinates[] = new float[]
                        {
                                textureA0, textureB1,
                                textureA1, textureB1,
                                textureA0, textureB0,
                                textureA1, textureB1,
                                textureA1, textureB0,
                                textureA0, textureB0
                        };
                // Six vertices of two triangles, 12 floats, matching the six-vertex order of the
                // quad mesh drawn in Piece.draw.
                piece.vertexBuffer = MeshBuffers.createFloatBuffer(coordinates,12);
                pieces[y][column] = piece;
            }
        }
        delay = duration * 0.3f;

        float preProgress = 0; // calculate initial progress for each piece

        for (int y = 0; y < rows; ++y) {
            for (int x = 0; x < columns; ++x) {
                Piece piece = pieces[y][x];
                // ---------------- square animation ----------------------------
                if (piece.owner.animationMode == 1) {
                    float A, B;
                    // Square start offsets follow the wipe: by column, by row, or along a diagonal
                    // for 5 to 8; e.g. case 5, 10 columns, 6 rows, x 3, y 2 gives 5/16 = 0.3125.
                    // Other types leave the previous preProgress value.
                    switch (piece.owner.transitionType & 0xf) {
                        case 1:
                            preProgress = (float) x / (float) piece.owner.columns;
                            piece.progress = preProgress;
                            break;
                        case 2:
                            preProgress = (float) (piece.owner.columns - x) / (float) piece.owner.columns;
                            piece.progress = preProgress;
                            break;
                        case 3:
                            preProgress = (float) y / (float) piece.owner.rows;
                            piece.progress = preProgress;
                            break;
                        case 4:
                            preProgress = (float) (piece.owner.rows - y) / (float) piece.owner.rows;
                            piece.progress = preProgress;
                            break;
                        case 5:
                            A = x + y;
                            B = piece.owner.columns + piece.owner.rows;
                            preProgress = A / B;
                            piece.progress = preProgress;
                            break;
                        case 6:
                            A = x - y + piece.owner.rows;
                            B = piece.owner.columns + piece.owner.rows;
                            preProgress = A / B;
                            piece.progress = preProgress;
                            break;
                        case 7:
                            A = x - y + piece.owner.rows;
                            B = piece.owner.columns + piece.owner.rows;
                            preProgress = 1.0f - (A / B);
                            piece.progress = preProgress;
                            break;
                        case 8:
                            A = x + y;
                            B = piece.owner.columns + piece.owner.rows;
                            preProgress = 1.0f - (A / B);
                            piece.progress = preProgress;
                            break;
                    }
                    // random start offset for each piece
                    piece.progress += random.nextFloat() * 0.5f;
                    if (piece.progress < 0) piece.progress = 0;
                    if (piece.progress > 1) piece.progress = 1;
                    if (piece.owner.reversed) piece.progress = 1.0f - piece.progress;
                }
                // ---------------- flipping animation ----------------------------
                else if (piece.owner.animationMode == 2) {
                    // Flip offsets run along the strip order, taken from the opposite end when
                    // reversed; types other than 1 to 4 leave progress at 0, so every strip starts
                    // together.
                    switch (piece.owner.transitionType & 0xf) {
                        case 1:
                            preProgress = (float) x / (float) piece.owner.columns;
                            piece.progress = preProgress;
                            if (piece.owner.reversed)
                                piece.progress = (float) (piece.owner.columns - x) / (float) piece.owner.columns;
                            break;
                        case 2:
                            preProgress = (float) (piece.owner.columns - x) / (float) piece.owner.columns;
                            piece.progress = preProgress;
                            if (piece.owner.reversed)
                                piece.progress = (float) (x) / (float) piece.owner.columns;
                            break;
                        case 3:
                            preProgress = (float) y / (float) piece.owner.rows;
                            piece.progress = preProgress;
                            if (piece.owner.reversed)
                                piece.progress = (float) (piece.owner.rows - y) / (float) piece.owner.rows;
                            break;
                        case 4:
                            preProgress = (float) (piece.owner.rows - y) / (float) piece.owner.rows;
                            piece.progress = preProgress;
                            if (piece.owner.reversed)
                                piece.progress = (float) (y) / (float) piece.owner.rows;
                            break;
                    }
                }
            }
        }
    }

    @Override
    public final void initAspectRatio(int width, int height, EngineResources resources) {
        super.initAspectRatio(width, height, resources);
        // The program and the quad mesh come from the engine caches. The attribute and uniform
        // handles read here are used by every draw, so this must precede onSceneAttached.
        program = resources.modelCache.getProgram(ShaderProgram.transitionVs, ShaderProgram.transitionFs);
        solidShape = resources.meshCache.getMesh("solidshape");
        textureCoordHandle = program.getAttribLocation("TextureCoord");
        modelMatrix.setTranslation(0.0f, 0.0f, -1.0f);
        modelMatrix.setScale(this.width, this.height, 1.0f);
        layoutFlags = program.getUniformLocation("TextureAlpha");
        useDarknessHandle = program.getUniformLocation("UseDarkness");
        darknessHandle = program.getUniformLocation("Darkness");
    }

    @Override
    public final void onSceneAttached( Camera camera ) {
        // Without the program or mesh nothing can be drawn, so the frame is skipped.
        if (program == null) return;
        if (solidShape == null) return;

        program.use();
        program.bindMesh(solidShape);
        // Depth test lets the nearer face of each turning block hide the farther one; it is
        // disabled again before returning.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        ShaderProgram.setUniformFloat(layoutFlags, 1.0f); // set texture alpha to 1
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        textures[0] = texture;
        textures[1] = pendingTexture;

        // At state 0 only the current texture is drawn full-screen with the grid-wide model
        // matrix. States 1 and 2 draw the pieces, and any other state draws nothing.
        if (tween.getState() == 0) // draw the current texture as a single quad
        {
            program.bindTexture(textures[0], 0);
            program.setMatrices(modelMatrix, camera, null);
            solidShape.draw();
        } else if (tween.getState() == 1 || tween.getState() == 2) // draw every piece
        {
            for (int y = 0; y < rows; ++y) {
                for (int x = 0; x < columns; ++x) {
                    Piece piece = pieces[y][x];
                    {
                        if (piece != null) {
                            // Each piece supplies its own texture coordinates before drawing, so
                            // the shared quad shows only that piece's part of the texture.
                            ShaderProgram.setAttributePointer(textureCoordHandle, 2, piece.vertexBuffer);
                            pieces[y][x].draw(camera); // draw piece
                        }
                    }
                }
            }
        }
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        program.unuse();
    }

    @Override
    public final void refresh() {
        // Same update as onAspectChanged without calling the base class, so pieces built later
        // size themselves from these extents.
        width = getBaseScale();
        height = getAspectRatio();
        modelMatrix.setScale(width, height, 1.0f);
    }

}
