/*
 * Renders a two-layer honeycomb transition. The textures[0] layer is drawn either as a full quad
 * or as a shrinking subset of hexagon cells, and the textures[1] layer is drawn on top as a
 * growing subset. buildCells runs from onAspectChanged or refresh. It lays out a staggered cell
 * grid, shuffles it and precomputes five vertex buffers, each covering a larger share of the
 * cells. onUpdate maps tween progress to three phases that choose which buffers the draw and next
 * fields point at and set the scale and spin of both ModelTransforms, and onSceneAttached then
 * draws both layers. initAspectRatio must run first, since it creates the transforms and looks up
 * the shader locations the other methods use.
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

import java.nio.FloatBuffer;
import java.util.Random;

public final class HiveTransition extends TexturedModel {
    /**
     * [0] places and spins the layer drawn from the draw buffers with textures[0]; [1] does the
     * same for the hive layer drawn from the next buffers with textures[1]. Both elements stay
     * null until initAspectRatio creates them.
     */
    protected ModelTransform[] modelMatrices = new ModelTransform[2];
    protected ShaderProgram hiveProgram = null;
    protected ShaderProgram pageProgram = null;
    protected MeshBuffers solidShape = null;
    /**
     * Geometry for the textures[0] layer, either the full quad or one of the five cell levels,
     * switched by onUpdate; drawCount is its vertex count.
     */
    FloatBuffer drawPositions;
    FloatBuffer drawTexCoords;
    int drawCount;
    /**
     * Geometry for the textures[1] layer, always one of the cell levels; nextCount is its vertex
     * count.
     */
    FloatBuffer nextPositions;
    FloatBuffer nextTexCoords;
    int nextCount;
    /**
     * cells holds the shuffled interior cells followed by the overflow cells, so each level draws
     * a prefix of it; overflowCells collects the cells that sit on the left or right edge.
     */
    HiveCell[] cells;
    HiveCell[] overflowCells;
    float width;
    float height;
    int hivePositionAttrib;
    int hiveTexCoordAttrib;
    int pagePositionAttrib;
    int pageTexCoordAttrib;
    int textureAlphaHandle;
    int useTextureAlphaHandle;
    int aniRatioHandle;
    int useAlphaOutHandle;
    /**
     * Level N holds (interior count / 5) * N cells at three floats per vertex, and level 5 also
     * holds every overflow cell; texCoordsN pairs with positionsN at two floats per vertex.
     */
    FloatBuffer positions1;
    FloatBuffer positions2;
    FloatBuffer positions3;
    FloatBuffer positions4;
    FloatBuffer positions5;
    /**
     * Two triangles spanning -1..1 in x and y, used whenever the textures[0] layer must cover the
     * whole frame.
     */
    FloatBuffer quadPositions;
    FloatBuffer texCoords1;
    FloatBuffer texCoords2;
    FloatBuffer texCoords3;
    FloatBuffer texCoords4;
    FloatBuffer texCoords5;
    FloatBuffer quadTexCoords;
    boolean reversed = false;
    /**
     * progress1 runs 0 to 1 over phase one, progress2 over phase two and aniRatio over phase
     * three. onSceneAttached compares progress1 and progress2 against exactly 1 to choose textures
     * and uniforms.
     */
    float progress1 = 0;
    float progress2 = 0;
    float aniRatio = 0;
    Texture[] textures = new Texture[2];
    /**
     * Vertex counts for the matching level buffers, 18 per cell, overwritten by buildLevelBuffers.
     */
    int count1 = 18;
    int count2 = 18;
    int count3 = 18;
    int count4 = 18;
    int count5 = 18;
    int quadCount = 18;

    /**
     * levelCount must stay 5, since buildLevelBuffers stores only levels 1 to 5 and onUpdate picks
     * among five. cellSize and gap use the same -1..1 units as cell centres, and a hexagon reaches
     * cellSize - gap above and below its centre.
     */
    int levelCount = 5;
    float cellSize = 0.2f;
    float gap = 0.02f;

    /**
     * Records the direction and clears all phase progress. It points the textures[0] layer at the
     * full quad and the textures[1] layer at level 1, so anything rendered before the first
     * onUpdate shows the whole quad.
     */
    @Override
    public void startTransition(float durationInSeconds, int type, boolean reversed, RenderState state) {
        this.reversed = reversed;

        super.startTransition(durationInSeconds, type, reversed, state);

        progress1 = 0;
        progress2 = 0;
        aniRatio = 0;

        nextPositions = positions1;
        nextTexCoords = texCoords1;
        nextCount = count1;

        drawPositions = quadPositions;
        drawTexCoords = quadTexCoords;
        drawCount = quadCount;
    }

    /**
     * Takes the directed tween progress tr, flipped when reversed, through three phases. Up to
     * 0.4, the textures[0] layer drops from level 5 to level 1 cells. Up to 0.8, that layer
     * becomes the full quad while the textures[1] layer grows from level 1 to level 5. Past 0.8,
     * only aniRatio advances. The method then sets both transforms' scale and Z rotation.
     */
    @Override
    public void onUpdate(float elapsed) {
        super.onUpdate(elapsed);

        float tr = tween.getDirectedProgress();

        if (reversed) {
            tr = 1 - tr;
        }

        // r1 ramps from 0 at tr 0.3 to 1 at tr 0.7, since (tr - 0.4 + 0.1) * 2.5 equals (tr - 0.3)
        // * 2.5; tr 0.5 gives 0.5. It drives the textures[1] layer's scale and angle, so that
        // layer starts growing before phase two begins.
        float r1 = 0;
        if (tr > 0.3f && tr < 0.7f) {
            r1 = ((tr - 0.4f) + 0.1f) * 2.5f;
        } else if (tr >= 0.7f) {
            r1 = 1;
        }

        float r2 = 0;
        if (tr <= 0.4f) {
            // progress1 = tr * 2.5 reaches 1 at tr 0.4. Each fifth of it picks a level, from all
            // cells (level 5) below 0.2 down to level 1 from 0.8. For example, tr 0.1 gives
            // progress1 0.25, which selects level 4.
            progress1 = tr * 2.5f;

            // At tr exactly 0 the draw buffers keep their previous value, which after
            // startTransition is the full quad.
            if (progress1 != 0) {
                if (progress1 < 0.2f) {
                    drawPositions = positions5;
                    drawTexCoords = texCoords5;
                    drawCount = count5;
                } else if (progress1 < 0.4f) {
                    drawPositions = positions4;
                    drawTexCoords = texCoords4;
                    drawCount = count4;
                } else if (progress1 < 0.6f) {
                    drawPositions = positions3;
                    drawTexCoords = texCoords3;
                    drawCount = count3;
                } else if (progress1 < 0.8f) {
                    drawPositions = positions2;
                    drawTexCoords = texCoords2;
                    drawCount = count2;
                } else {
                    drawPositions = positions1;
                    drawTexCoords = texCoords1;
                    drawCount = count1;
                }
            }

            // Pins progress1 to exactly 1 at tr 0.4, because onSceneAttached tests progress1 != 1
            // and the float product tr * 2.5 need not land on 1.
            if (tr == 0.4f) {
                progress1 = 1;
            }
        }
        else if (tr <= 0.8f) {
            progress1 = 1;
            // progress2 goes from 0 at tr 0.4 to 1 at tr 0.8; for example, tr 0.6 gives 0.5 and
            // selects level 3. Meanwhile the textures[0] layer returns to the full quad.
            progress2 = (tr - 0.4f) * 1 / 0.4f;

            drawPositions = quadPositions;
            drawTexCoords = quadTexCoords;
            drawCount = quadCount;

            if (progress2 < 0.2f) {
                nextPositions = positions1;
                nextTexCoords = texCoords1;
                nextCount = count1;
            } else if (progress2 < 0.4f) {
                nextPositions = positions2;
                nextTexCoords = texCoords2;
                nextCount = count2;
            } else if (progress2 < 0.6f) {
                nextPositions = positions3;
                nextTexCoords = texCoords3;
                nextCount = count3;
            } else if (progress2 < 0.8f) {
                nextPositions = positions4;
                nextTexCoords = texCoords4;
                nextCount = count4;
            } else {
                nextPositions = positions5;
                nextTexCoords = texCoords5;
                nextCount = count5;
            }
        }
        else {
            // aniRatio climbs from 0 at tr 0.8 to 1 at tr 1.0; tr 0.9 gives 0.5. It reaches the
            // shader only once progress2 is 1.
            progress2 = 1;

            aniRatio = (tr - 0.8f) * 5f;
        }

        if (tr <= 0.8f) {
            if (tr <= 0.4f) {
                // In phase one the textures[0] layer spins by 360 * tr degrees and scales by s *
                // 5, growing from 1x to 6x as s goes from 0.2 to 1.2. When reversed, s falls from
                // 0.2 to 0, so the layer shrinks to nothing.
                float theta = 360 * tr;
                float s = progress1 + 0.2f;

                if (reversed) {
                    theta = 360 * (1 - tr);
                    s = 0.2f - progress1 * 0.2f;
                }

                this.modelMatrices[0].resetRotation();
                this.modelMatrices[0].setScale(width * s * 5, height * s * 5, 1);
                // Setting the 0x10000000 bit of transitionType turns off the spin and leaves only
                // the scaling.
                if ((this.transitionType & 0x10000000) != 0x10000000) {
                    this.modelMatrices[0].rotateZ(theta);
                }
            }

            // Unreversed, the textures[1] layer turns from 290 to 360 degrees as r1 goes from 0 to
            // 1, ending at a full turn. Reversed, the expression equals 71 - 71 * r1 and runs from
            // 71 down to 0.
            float theta = r1 * 70 + 290;
            if (reversed) {
                theta = 1 - 71 * r1 + 70;
            }

            // Unreversed, the textures[1] layer scales with r1 from 0 to full size. Reversed, it
            // scales from 1x to 1.2x as r1 rises, but r1 of exactly 0 leaves r2 at 0, so the layer
            // is scaled to nothing.
            if (reversed) {
                if (r1 != 0) {
                    r2 = 1.0F * r1 / 5.0F + 1.0F;
                }
            } else {
                r2 = r1;
            }
            this.modelMatrices[1].resetRotation();
            this.modelMatrices[1].setScale(width * r2, height * r2, 1);
            if ((this.transitionType & 0x10000000) != 0x10000000) {
                this.modelMatrices[1].rotateZ(theta);
            }
        } else {
            // In phase three both layers get unrotated full-frame transforms at z -1, so from here
            // on only the uniforms change between frames.
            for (int i = 0; i < 2; i++) {
                this.modelMatrices[i].resetRotation();
                this.modelMatrices[i].setTranslation(0, 0, -1);
                this.modelMatrices[i].setScale(this.width, this.height, 1);
            }
        }
    }

    /**
     * Fetches the hive and page programs and the solidshape mesh from the shared caches, creates
     * both transforms at z -1 and reads attribute and uniform locations. The four hive uniforms on
     * the page program are looked up once here and then set on every draw in onSceneAttached.
     */
    @Override
    public void initAspectRatio(int aspectW, int aspectH, EngineResources resources) {
        super.initAspectRatio(aspectW, aspectH, resources);

        this.hiveProgram = resources.modelCache.getProgram(ShaderProgram.hiveVs, ShaderProgram.hiveFs);
        this.pageProgram = resources.modelCache.getProgram(ShaderProgram.rollingVs, ShaderProgram.rollingFs);
        this.solidShape = resources.meshCache.getMesh("solidshape");

        for (int i = 0; i < 2; i++) {
            this.modelMatrices[i] = new ModelTransform();
            this.modelMatrices[i].setTranslation(0, 0, -1);
            this.modelMatrices[i].setScale(this.width, this.height, 1);
        }

        this.pageTexCoordAttrib = this.pageProgram.getAttribLocation("TextureCoord");
        this.pagePositionAttrib = this.pageProgram.getAttribLocation("Position");
        this.textureAlphaHandle = this.pageProgram.getUniformLocation("TextureAlphaHive");
        this.useTextureAlphaHandle = this.pageProgram.getUniformLocation("UseTextureAlphaHive");
        this.aniRatioHandle = this.pageProgram.getUniformLocation("AniRatio");
        this.useAlphaOutHandle = this.pageProgram.getUniformLocation("UseAlphaOut");

        this.hiveTexCoordAttrib = hiveProgram.getAttribLocation("TextureCoord");
        this.hivePositionAttrib = hiveProgram.getAttribLocation("Position");
    }

    @Override
    public void onShow() {

    }

    /**
     * Draws the textures[0] layer from the draw buffers with the page program, then the
     * textures[1] layer from the next buffers with the hive program. With depth testing off and
     * alpha blending on, draw order alone puts the hive layer on top. Returns early until
     * initAspectRatio has loaded the program and mesh.
     */
    @Override
    public void onSceneAttached(Camera camera) {
        if (this.hiveProgram == null) {
            return;
        }

        if (this.solidShape == null) {
            return;
        }

        // Reversed transitions swap which image each layer shows. Once progress2 is 1 both layers
        // use textures[1], so the bottom layer stops showing the first image for the final phase.
        if (this.reversed) {
            this.textures[0] = pendingTexture;
            this.textures[1] = texture;

            if (progress2 == 1) {
                this.textures[0] = this.textures[1];
            }
        }
        else {
            this.textures[0] = texture;
            this.textures[1] = pendingTexture;

            if (progress2 == 1) {
                this.textures[0] = this.textures[1];
            }
        }

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        this.pageProgram.use();

        // In the final phase, texture alpha is on at 1 and the alpha-out path is driven by
        // aniRatio. In phase one (progress1 below 1), both are off and AniRatio is 1. In phase
        // two, texture alpha is on with TextureAlphaHive 0, and UseAlphaOut and AniRatio keep
        // whatever values the program last received.
        if (progress2 == 1) {
            ShaderProgram.setUniformInt(this.useTextureAlphaHandle, 1);
            ShaderProgram.setUniformFloat(this.textureAlphaHandle, 1);

            ShaderProgram.setUniformInt(this.useAlphaOutHandle, 1);
            ShaderProgram.setUniformFloat(this.aniRatioHandle, aniRatio);
        }
        else {
            if (progress1 != 1) {
                ShaderProgram.setUniformInt(this.useTextureAlphaHandle, 0);
                ShaderProgram.setUniformFloat(this.textureAlphaHandle, 1);

                ShaderProgram.setUniformInt(this.useAlphaOutHandle, 0);
                ShaderProgram.setUniformFloat(this.aniRatioHandle, 1);
            }
            else {
                ShaderProgram.setUniformInt(this.useTextureAlphaHandle, 1);
                ShaderProgram.setUniformFloat(this.textureAlphaHandle, 0);
            }
        }

        this.pageProgram.bindTexture(this.textures[0], 0);

        this.pageProgram.setMatrices(this.modelMatrices[0], camera, null);

        ShaderProgram.setAttributePointer(this.pagePositionAttrib, 3, drawPositions);
        ShaderProgram.setAttributePointer(this.pageTexCoordAttrib, 2, drawTexCoords);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, drawCount);

        this.pageProgram.unuse();

        // The hive layer is drawn second so that blending lays it over the page layer; nextCount
        // is 18 vertices per cell of the chosen level.
        this.hiveProgram.use();

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        hiveProgram.bindTexture(this.textures[1], 0);

        this.hiveProgram.setMatrices(this.modelMatrices[1], camera, null);

        ShaderProgram.setAttributePointer(this.hivePositionAttrib, 3, nextPositions);
        ShaderProgram.setAttributePointer(this.hiveTexCoordAttrib, 2, nextTexCoords);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, nextCount);

        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        this.hiveProgram.unuse();
    }

    /**
     * Lays out cell centres in six staggered rows and shuffles the cells inside the frame, placing
     * the edge cells after them. Then builds the full-frame quad and all five level buffers. width
     * and height must be set first, because the column step depends on height / width.
     */
    private void buildCells() {
        this.cells = new HiveCell[200];
        this.overflowCells = new HiveCell[100];

        int count = 0;
        int overflowCount = 0;

        // The column step is 2 * cellSize * aspect. With aspect 1 it is 0.4, so offset rows start
        // at -0.8 and send the cell near 1.2 to overflow. A smaller aspect shrinks the step and
        // adds cells, and the totals must fit the 200 and 100 slots allocated above.
        float aspect = this.height / this.width;

        // Rows at 8, 2, -4 are shifted by half a cell; cells past the edges go to the overflow list
        for (int y = 8; y > -10; y -= 3) {
            // y takes 8, 5, 2, -1, -4 and -7, so row centres sit at 0.1 * y, from 0.8 down to -0.7
            // and 0.3 apart.
            if (y == 8 || y == 2 || y == -4 || y == -10) {
                for (float x = -1 + this.cellSize * aspect; x < 1 + 2 * this.cellSize * aspect; x += 2 * this.cellSize * aspect) {
                    if (x >= 1) {
                        HiveCell cell = new HiveCell(this, x, (float) (0.1 * y));
                        overflowCells[overflowCount] = cell;
                        overflowCount++;
                    } else {
                        HiveCell cell = new HiveCell(this, x, (float) (0.1 * y));
                        cells[count] = cell;
                        count++;
                    }
                }
            } else {
                // Plain rows start exactly at x = -1, so the first cell of each, centred on the
                // left edge, is the one sent to overflow.
                for (float x = -1; x < 1; x += 2 * this.cellSize * aspect) {
                    if (x == -1) {
                        HiveCell cell = new HiveCell(this, x, (float) (0.1 * y));
                        overflowCells[overflowCount] = cell;
                        overflowCount++;
                    }
                    else {
                        HiveCell cell = new HiveCell(this, x, (float) (0.1 * y));
                        cells[count] = cell;
                        count++;
                    }
                }
            }
        }

        // Shuffle so the cells appear in random order
        Random random = new Random();
        // Only the first count entries are shuffled, each swapped with a random index in that
        // range, so every level prefix is a random set of interior cells. A new Random per rebuild
        // gives a different order each time.
        for (int i = 0; i < count; i++) {
            int j = random.nextInt(count);
            HiveCell tmp = cells[i];
            cells[i] = cells[j];
            cells[j] = tmp;
        }

        // Overflow cells follow the shuffled ones, so only level 5, which takes count +
        // overflowCount cells, draws the edge cells.
        for (int i = count; i < count + overflowCount; i++) {
            cells[i] = overflowCells[i - count];
        }

        // The texture coordinates flip y, so the top edge at y 1 samples v 0, the same mapping
        // buildLevelBuffers uses for cells.
        float[] hiveVertices = new float[] {
                -1f, 1f, 0, 1f, 1f, 0, -1f, -1f, 0,
                1f, 1f, 0, 1f, -1f, 0, -1f, -1f, 0
        };
        this.quadCount = 6;
        this.quadPositions = MeshBuffers.createFloatBuffer(hiveVertices, this.quadCount * 3 * 4);

        float[] texCoords = new float[] {
                0, 0, 1, 0, 0, 1,
                1, 0, 1, 1, 0, 1
        };
        this.quadTexCoords = MeshBuffers.createFloatBuffer(texCoords, this.quadCount * 2 * 4);

        for (int i = 1; i < levelCount + 1; i++) {
            buildLevelBuffers(count, overflowCount, i);
        }
    }

    /**
     * Builds level i's position and texture-coordinate buffers from the leading cells of the cells
     * array and stores them in the matching positionsN, texCoordsN and countN fields. maxCount is
     * the number of shuffled interior cells and max the number of overflow cells.
     */
    private void buildLevelBuffers(int maxCount, int max, int i) {
        float aspectX = this.height / this.width;
        // Each hexagon has pointed top and bottom. Its side corners sit at cx plus or minus 0.18 *
        // height / width, so after the transform scales x by width, its on-screen half-width is
        // 0.18 * height, matching its vertical reach of cellSize - gap.
        float posOffset = (aspectX * 0.18f);
        float legOffset = (this.cellSize - this.gap);

        // Each level shows a growing share of the cells; the last level shows all of them
        int count = maxCount / levelCount;
        // For example, maxCount 27 gives 5 per step, with integer division dropping the leftover
        // 2. Levels 1 to 4 then hold 5, 10, 15 and 20 cells, and level 5 holds all 27 plus the
        // overflow cells.
        if (i == levelCount) {
            count = maxCount + max;
        }
        else {
            count = count * i;
        }

        // Six triangles per cell, each fanning from the centre to two adjacent corners, make 18
        // vertices or 54 floats, hence count * 9 * 3 * 2.
        float[] hiveVertices = new float[count * 9 * 3 * 2];
        int idx = 0;
        for (int j = 0; j < count; j++) {
            HiveCell cell = cells[j];
            float cx = cell.posX;
            float cy = cell.posY;

            float cxl = cx - (posOffset);
            float cxr = cx + (posOffset);
            float cyt = cy - (legOffset);
            float cytl = cy - (legOffset / 2);
            float cytr = cy + (legOffset / 2);
            float cyb = cy + (legOffset);

            hiveVertices[idx++] = cx;
            hiveVertices[idx++] = cy;
            hiveVertices[idx++] = 0;

            hiveVertices[idx++] = cx;
            hiveVertices[idx++] = cyt;
            hiveVertices[idx++] = 0;

            hiveVertices[idx++] = cxl;
            hiveVertices[idx++] = cytl;
            hiveVertices[idx++] = 0;

            hiveVertices[idx++] = cx;
            hiveVertices[idx++] = cy;
            hiveVertices[idx++] = 0;

            hiveVertices[idx++] = cxl;
            hiveVertices[idx++] = cytl;
            hiveVertices[idx++] = 0;

            hiveVertices[idx++] = cxl;
            hiveVertices[idx++] = cytr;
            hiveVertices[idx++] = 0;

            hiveVertices[idx++] = cx;
            hiveVertices[idx++] = cy;
            hiveVertices[idx++] = 0;

            hiveVertices[idx++] = cxl;
            hiveVertices[idx++] = cytr;
            hiveVertices[idx++] = 0;

            hiveVertices[idx++] = cx;
            hiveVertices[idx++] = cyb;
            hiveVertices[idx++] = 0;

            hiveVertices[idx++] = cx;
            hiveVertices[idx++] = cy;
            hiveVertices[idx++] = 0;

            hiveVertices[idx++] = cx;
            hiveVertices[idx++] = cyb;
            hiveVertices[idx++] = 0;

            hiveVertices[idx++] = cxr;
            hiveVertices[idx++] = cytr;
            hiveVertices[idx++] = 0;

            hiveVertices[idx++] = cx;
            hiveVertices[idx++] = cy;
            hiveVertices[idx++] = 0;

            hiveVertices[idx++] = cxr;
            hiveVertices[idx++] = cytr;
            hiveVertices[idx++] = 0;

            hiveVertices[idx++] = cxr;
            hiveVertices[idx++] = cytl;
            hiveVertices[idx++] = 0;

            hiveVertices[idx++] = cx;
            hiveVertices[idx++] = cy;
            hiveVertices[idx++] = 0;

            hiveVertices[idx++] = cxr;
            hiveVertices[idx++] = cytl;
            hiveVertices[idx++] = 0;

            hiveVertices[idx++] = cx;
            hiveVertices[idx++] = cyt;
            hiveVertices[idx++] = 0;
        }

        // Vertex index is j / 2, so j * 1.5 is its offset in the position array. u = (x + 1) / 2
        // and v = (1 - y) / 2 map -1..1 to 0..1 with y flipped; vertex (0.4, 0.5) gets (0.7,
        // 0.25).
        float[] hiveTexCoords = new float[count * 9 * 2 * 2];
        for (int j = 0; j < hiveTexCoords.length; j = j + 2) {
            idx = (int) (j * 0.5 * 3);
            hiveTexCoords[j] = (float) ((hiveVertices[idx] + 1) * 0.5);
            hiveTexCoords[j + 1] = (float) ((1 - hiveVertices[idx + 1]) * 0.5);
        }

        // countN is the vertex count, 18 per cell, passed directly to glDrawArrays.
        if (i == 1) {
            this.count1 = count * 9 * 2;
            this.positions1 = MeshBuffers.createFloatBuffer(hiveVertices, count * 9 * 3 * 2);
            this.texCoords1 = MeshBuffers.createFloatBuffer(hiveTexCoords, this.count1*2);
        }
        else if (i == 2) {
            this.count2 = count * 9 * 2;
            this.positions2 = MeshBuffers.createFloatBuffer(hiveVertices, count * 9 * 3 * 2);
            this.texCoords2 = MeshBuffers.createFloatBuffer(hiveTexCoords, this.count2*2);
        }
        else if (i == 3) {
            this.count3 = count * 9 * 2;
            this.positions3 = MeshBuffers.createFloatBuffer(hiveVertices, count * 9 * 3 * 2);
            this.texCoords3 = MeshBuffers.createFloatBuffer(hiveTexCoords, this.count3*2);
        }
        else if (i == 4) {
            this.count4 = count * 9 * 2;
            this.positions4 = MeshBuffers.createFloatBuffer(hiveVertices, count * 9 * 3 * 2);
            this.texCoords4 = MeshBuffers.createFloatBuffer(hiveTexCoords, this.count4*2);
        }
        else if (i == 5) {
            this.count5 = count * 9 * 2;
            this.positions5 = MeshBuffers.createFloatBuffer(hiveVertices, count * 9 * 3 * 2);
            this.texCoords5 = MeshBuffers.createFloatBuffer(hiveTexCoords, this.count5*2);
        }

        // Resetting after each level means these fields are usable as soon as level 1 exists and
        // end up pointing at level 1 and the quad.
        nextPositions = positions1;
        nextTexCoords = texCoords1;
        nextCount = count1;

        drawPositions = quadPositions;
        drawTexCoords = quadTexCoords;
        drawCount = quadCount;
    }

    /**
     * Takes width from getBaseScale and height from getAspectRatio, rescales both transforms and
     * rebuilds every cell buffer with a fresh shuffle. initAspectRatio must already have created
     * modelMatrices.
     */
    @Override
    public void onAspectChanged(float deltaTime) {
        super.onAspectChanged(deltaTime);

        this.width = this.getBaseScale();
        this.height = this.getAspectRatio();

        for (int i = 0; i < 2; i++) {
            this.modelMatrices[i].setScale(this.width, this.height, 1);
        }

        this.buildCells();
    }

    /**
     * Same recalculation as onAspectChanged, but without calling the superclass.
     */
    @Override
    public void refresh() {
        this.width = this.getBaseScale();
        this.height = this.getAspectRatio();

        for (int i = 0; i < 2; i++) {
            this.modelMatrices[i].setScale(this.width, this.height, 1);
        }

        this.buildCells();
    }
}
