/*
 * Cross-fades two textures through a 50 × 50 grid of square cells, each with a randomised alpha
 * and delay. initAspectRatio builds each GridCell, packs its six vertices into one static vertex
 * buffer object and drops the client-side buffer. onUpdate derives the Ratio uniform and the layer
 * scale from the tween. onSceneAttached draws the same grid twice, once per texture, with
 * TextureNum telling the shader which pass is running, and startTransition's int argument becomes
 * the Flag uniform.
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

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

public final class RandomGridModel extends TexturedModel
{

    @Override
    public final void onUpdate(float f)
    {
        // state compares the progress read before super.onUpdate with threshold, while ratio is
        // read after that call.
        float f1 = getTransitionProgress();
        super.onUpdate(f);
        if (f1 >= threshold)
        {
            state = 2;
        } else
        {
            state = 1;
        }
        ratio = getTransitionProgress();
        // f evaluates to 10.5 (20 / 2 + 0.5), so both layers become 10.5 times the width and
        // height; onAspectChanged and refresh reset the factor to 1 until the next update.
        f = Math.abs(-20F) / 2.0F + 0.5F;
        gridTransforms[0].setScale(width * f, height * f, 1.0F);
        gridTransforms[1].setScale(width * f, height * f, 1.0F);
    }

    @Override
    public final void startTransition(float f, int i, boolean flag, RenderState renderstate)
    {
        // flag stores the int argument i, not the boolean parameter named flag, which is passed on
        // unchanged.
        this.flag = i;
        super.startTransition(f, i, flag, renderstate);
    }

    @Override
    public final void initAspectRatio(int i, int j, EngineResources engineresources)
    {
        super.initAspectRatio(i, j, engineresources);
        gridProgram = engineresources.modelCache.getProgram(ShaderProgram.divideVs, ShaderProgram.divideFs);
        gridShape = engineresources.meshCache.getMesh("solidshape");
        for (i = 0; i < 2; i++)
        {
            gridTransforms[i] = new ModelTransform();
            // Both layers sit at depth -20.
            gridTransforms[i].setTranslation(0.0F, 0.0F, -20F);
        }

        texCoordLoc = gridProgram.getAttribLocation("TextureCoord");
        positionLoc = gridProgram.getAttribLocation("Position");
        layoutFlags = gridProgram.getUniformLocation("TextureAlpha");
        textureNumLoc = gridProgram.getUniformLocation("TextureNum");
        ratioLoc = gridProgram.getUniformLocation("Ratio");
        flagLoc = gridProgram.getUniformLocation("Flag");
        // per cell 6 vertices of 7 floats: 3 position floats and 4 attribute floats (28-byte stride)
        vertexBuffer = ByteBuffer.allocateDirect(gridSize * gridSize * 168).order(ByteOrder.nativeOrder()).asFloatBuffer();
        int bufferOffset = 0;
        for (i = 0; i < gridSize; i++)
        {
            for (j = 0; j < gridSize; j++)
            {
                GridCell gridcell = new GridCell(this);
                // cellSize is 2 / 50 = 0.04, matching the 0 to 2 range buildQuad expects.
                float cellSize = 2.0F / gridcell.owner.gridSize;
                float row = i;
                // Each cell creates its own Random, whose draws decide the cell's direction, delay
                // and alpha.
                Random random = new Random();
                gridcell.reversed = random.nextBoolean();
                int rows = gridcell.owner.gridSize;
                // The term (rows - i) / rows shrinks as i grows, so later outer indices get larger
                // delays. With a draw of 0.5, i = 0 gives about (1 - 0.95) / 4 · 10000 = 125, and
                // i = 49 gives about (1 - 0.068) / 4 · 10000 = 2330, before truncation.
                int rowDelay = (int)((1.0F - (random.nextFloat() * 0.1F + (float)(rows - i) / rows * 0.9F)) / 4.0F * 10000.0F);
                gridcell.offset += (float)rowDelay;
                int columns = gridcell.owner.gridSize;
                // The j term uses the same formula without the 10000 factor and adds a fraction: j
                // = 0 with a draw of 0.5 adds 0.0125, so cell (0, 0) ends near 125.0125.
                gridcell.offset = (1.0F - (random.nextFloat() * 0.1F + (float)(columns - j) / columns * 0.9F)) / 4.0F + gridcell.offset;
                // reversed picks the sign of alpha: [0, 5) when set, (-5, 0] otherwise.
                if (gridcell.reversed)
                {
                    gridcell.alpha = random.nextFloat() * 5F;
                    if (gridcell.alpha < 0.0F)
                    {
                        gridcell.alpha = 0.0F;
                    }
                } else
                {
                    gridcell.alpha = random.nextFloat() * -5F;
                    if (gridcell.alpha > 0.0F)
                    {
                        gridcell.alpha = 0.0F;
                    }
                }
                float column = j;
                // The outer index i feeds buildQuad's x and the inner j its y. alpha and offset
                // are set first because buildQuad copies them into the attributes.
                gridcell.buildQuad(row * cellSize, 2.0F / gridcell.owner.gridSize * column, cellSize);
                int k = 0;
                int l = 0;
                while (k < 18) 
                {
                    float position[] = new float[3];
                    position[0] = gridcell.positions[k];
                    position[1] = gridcell.positions[k + 1];
                    position[2] = gridcell.positions[k + 2];
                    // The position is set before each put, so the record lands at bufferOffset and
                    // the attributes at bufferOffset + 3; six vertices advance bufferOffset by 42
                    // per cell.
                    vertexBuffer.position(bufferOffset);
                    vertexBuffer.put(position);
                    float attributes[] = new float[4];
                    attributes[0] = gridcell.uvs[l];
                    attributes[1] = gridcell.uvs[l + 1];
                    attributes[2] = gridcell.uvs[l + 2];
                    attributes[3] = gridcell.uvs[l + 3];
                    vertexBuffer.position(bufferOffset + 3);
                    vertexBuffer.put(attributes);
                    bufferOffset += 7;
                    k += 3;
                    l += 4;
                }
            }
        }
        // The buffer is rewound, and its full capacity is uploaded as a static-draw buffer object:
        // 420000 bytes for a 50 × 50 grid. The client buffer is then dropped.
        vertexBuffer.position(0);
        GLES20.glGenBuffers(1, vboIds, 0);
        GLES20.glBindBuffer(34962, vboIds[0]);
        GLES20.glBufferData(34962, vertexBuffer.capacity() * 4, vertexBuffer, 35044);
        GLES20.glBindBuffer(34962, 0);
        vertexBuffer.limit(0);
        vertexBuffer = null;
    }

    @Override
    public final void onSceneAttached(Camera camera2)
    {
        // Nothing is drawn until initAspectRatio has loaded the program and the mesh.
        if (gridProgram == null)
        {
            return;
        }
        if (gridShape == null)
        {
            return;
        } else
        {
            Texture textures[] = new Texture[2];
            textures[0] = texture;
            textures[1] = pendingTexture;
            GLES20.glFrontFace(2304);
            // Filtering is set to nearest. Culling with clockwise front faces keeps buildQuad's
            // triangles, which are wound clockwise in its own coordinates.
            GLES20.glTexParameterf(3553, 10241, 9728F);
            GLES20.glTexParameterf(3553, 10240, 9728F);
            gridProgram.use();
            ShaderProgram.setUniformFloat(ratioLoc, ratio);
            ShaderProgram.setUniformInt(flagLoc, flag);
            GLES20.glEnable(2884);
            gridProgram.bindTexture(textures[0], 0);
            gridProgram.setMatrices(gridTransforms[0], camera2, null);
            ShaderProgram.setUniformInt(textureNumLoc, 0);
            GLES20.glBindBuffer(34962, vboIds[0]);
            GLES20.glEnableVertexAttribArray(positionLoc);
            // The stride of 28 is 7 floats; the position starts at byte 0 and the 4-float
            // attribute at byte 12.
            GLES20.glVertexAttribPointer(positionLoc, 3, 5126, false, 28, 0);
            GLES20.glBindBuffer(34962, vboIds[0]);
            GLES20.glEnableVertexAttribArray(texCoordLoc);
            GLES20.glVertexAttribPointer(texCoordLoc, 4, 5126, false, 28, 12);
            // glVertexAttribPointer records the buffer bound when it is called, so unbinding
            // leaves both attributes reading vboIds[0]. The second pass changes only the texture,
            // the matrices and TextureNum.
            GLES20.glBindBuffer(34962, 0);
            // 50 · 6 · 50 = 15000 vertices, the whole grid.
            GLES20.glDrawArrays(4, 0, (gridSize * 6) * gridSize);
            gridProgram.bindTexture(textures[1], 0);
            gridProgram.setMatrices(gridTransforms[1], camera2, null);
            ShaderProgram.setUniformInt(textureNumLoc, 1);
            GLES20.glBindBuffer(34962, 0);
            GLES20.glDrawArrays(4, 0, (gridSize * 6) * gridSize);
            GLES20.glDisable(2884);
            gridProgram.unuse();
            return;
        }
    }

    @Override
    public final void onAspectChanged(float f)
    {
        super.onAspectChanged(f);
        // The scale drops back to plain width and height; the 10.5 factor returns at the next
        // onUpdate.
        width = getBaseScale();
        height = getAspectRatio();
        for (int i = 0; i < 2; i++)
        {
            gridTransforms[i].setScale(width, height, 1.0F);
        }

    }

    @Override
    public final void refresh()
    {
        width = getBaseScale();
        height = getAspectRatio();
        for (int i = 0; i < 2; i++)
        {
            gridTransforms[i].setScale(width, height, 1.0F);
        }

    }

    @Override
    public final void onHide()
    {
        super.onHide();
    }

    @Override
    public final void onShow()
    {
        // Resets state, rewinds the tween and swaps the texture pair for the next run.
        state = 1;
        tween.reset();
        swapTextures();
    }

    /**
     * onUpdate compares the progress against this value, 0.5, to choose state 2 or 1.
     */
    float threshold;
    protected ModelTransform gridTransforms[];
    protected ShaderProgram gridProgram;
    protected MeshBuffers gridShape;
    float ratio;
    int flag;
    int state;
    float width;
    float height;
    /**
     * 50 cells per side; it sets the cell count, the buffer size and the draw count, so it must be
     * fixed before initAspectRatio.
     */
    int gridSize;
    int positionLoc;
    int texCoordLoc;
    int textureNumLoc;
    int ratioLoc;
    int flagLoc;
    /**
     * Holds the single buffer object name created in initAspectRatio and bound for drawing.
     */
    int vboIds[];
    FloatBuffer vertexBuffer;

    public RandomGridModel()
    {
        threshold = 0.5F;
        gridTransforms = new ModelTransform[2];
        gridProgram = null;
        gridShape = null;
        ratio = 0.0F;
        flag = 1;
        state = 1;
        gridSize = 50;
        vboIds = new int[1];
    }
}
