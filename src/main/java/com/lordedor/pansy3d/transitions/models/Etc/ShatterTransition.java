/*
 * Builds and plays a shatter-style image transition. It cuts the [-1,1] square into vertical
 * slices with randomly stepped edges and random depths, uploads them to two GL vertex buffers, and
 * draws them while the camera swings through three eased phases. initAspectRatio must run first
 * because it builds the geometry. startTransition then picks the effect and uploads the buffers.
 * onUpdate turns progress into a camera pose and render flags, and onSceneAttached reads those
 * shared fields to draw either a plain quad when the tween is idle or the slices. onShow and
 * onHide delete the GL buffers, so each transition needs a fresh startTransition.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.RenderState;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;
import com.lordedor.pansy3d.engine.smooth.ElasticEasing;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

/**
 * Uses texture, pendingTexture, fallbackTexture, tween and layoutFlags, which are not declared in
 * this class and come from TexturedModel.
 */
public final class ShatterTransition extends TexturedModel {
    /**
     * onSceneAttached rewrites the scale and translation on every frame once the program and mesh
     * are loaded, so values set elsewhere are overwritten there.
     */
    protected ModelTransform modelMatrix;
    protected ShaderProgram program;
    protected MeshBuffers shape;
    /**
     * Holds both geometries: the stepped slice buffers filled in initAspectRatio, and the grid
     * buffers (vertexBuffer, texCoordBuffer) used for effects other than 16 and 17.
     */
    PageCurlGrid shards;
    /**
     * Two GL buffer names: index 0 holds positions and index 1 holds texture coordinates.
     * startTransition generates them, and onShow and onHide delete them.
     */
    int[] bufferIds;
    /**
     * Set by startTransition. Effects 16 and 17 upload the slice buffers, and 18 and 19 draw the
     * grid; 17 and 19 also swing the camera to the positive x side in phases 1 and 2.
     */
    int effectType;
    /**
     * The grid draws gridSize*gridSize cells of 6 vertices, which with 50 gives 15000 vertices.
     * Each of the sliceCount slices is 18 vertices (6 triangles), so 25 slices give 450.
     */
    int gridSize;
    int sliceCount;
    int positionAttrib;
    int texCoordAttrib;
    /**
     * ratioAttrib and stateAttrib hold uniform locations (Ratio and State), not attribute
     * locations.
     */
    int ratioAttrib;
    int stateAttrib;
    /**
     * Bits set by onUpdate: 0x1 marks phase 0, 0x10 plus 0x10000 or 0x100000 marks the first or
     * second half of phase 1, and 0x100 marks phase 2. onSceneAttached maps these to State values
     * 1 to 4.
     */
    int renderFlags;
    float width;
    float height;
    /**
     * Decides which of the two textures is bound. In phase 1 for effects 17 and 19 it keeps the
     * camera on the negative side until the eased value reaches 0.5.
     */
    boolean flipped;
    /**
     * Eased value of the current phase, sent to the shader as Ratio; it is set to 1 while idle.
     */
    float progress;
    /**
     * offsetX, offsetY and scale are the camera eye x, y and z during the transition; rotation is
     * the angle passed to rotateZ.
     */
    float offsetX;
    float offsetY;
    float scale;
    float rotation;
    /**
     * Ensures swapTextures runs only once per transition; onShow clears it.
     */
    boolean resetDone;

    /**
     * These bound the swing: the eye reaches x of ±maxOffsetX and y of maxOffsetY, z moves between
     * baseDepth and baseDepth+depthScale, and the quad turns up to ±maxAngle.
     */
    float maxOffsetX = 5.5f;
    float maxOffsetY = 3.5f;
    float baseDepth = 10.0f;
    float depthScale = 1.0f;
    float maxAngle = 10.0f;

    /**
     * Defaults to effect 16, so the slice path is used until startTransition picks another.
     * Program and mesh stay null until initAspectRatio, which makes onSceneAttached return early.
     */
    public ShatterTransition() {
        this.modelMatrix = new ModelTransform();
        this.program = null;
        this.shape = null;
        this.renderFlags = 0;
        this.progress = 0.0f;
        this.effectType = 16;
        this.gridSize = 50;
        this.sliceCount = 25;
        this.resetDone = false;
        this.bufferIds = new int[2];
    }

    /**
     * Loads shader locations and builds the slice geometry: one random stepped slice per pass,
     * each starting at the boundary left by the previous slice.
     */
    @Override
    public final void initAspectRatio(int aspect,
        int SRCBLEND,
        EngineResources engineResources) {
        super.initAspectRatio(aspect, SRCBLEND, engineResources);
        this.program = engineResources.modelCache.getProgram(ShaderProgram.transitionVs, ShaderProgram.transitionFs);
        this.shape = engineResources.meshCache.getMesh("solidshape");
        this.modelMatrix = new ModelTransform();
        this.modelMatrix.setTranslation(0.0f, 0.0f, -1.0f);
        // The TextureAlpha uniform location is stored in the inherited layoutFlags field.
        this.layoutFlags = this.program.getUniformLocation("TextureAlpha");
        this.texCoordAttrib = this.program.getAttribLocation("TextureCoord");
        this.positionAttrib = this.program.getAttribLocation("Position");
        this.ratioAttrib = this.program.getUniformLocation("Ratio");
        this.stateAttrib = this.program.getUniformLocation("State");
        this.shards = new PageCurlGrid(this);
        final PageCurlGrid shards = this.shards;
        final int sliceCount = this.sliceCount;
        shards.gridSize = gridSize;
        shards.segmentCount = sliceCount;
        final Random random = new Random();
        // array holds one slice's vertices as x,y,z triples, and writes reach index 53, so
        // floatsPerQuad*3 must be at least 54. array2 holds u,v,depth per vertex. array3 holds the
        // previous slice's right boundary: (upper x, 1), (upper x, step y), (lower x, step y),
        // (lower x, -1).
        final float[] array = new float[shards.floatsPerQuad * 3];
        final float[] array2 = new float[shards.floatsPerQuad * 3];
        final float[] array3 = new float[12];
        shards.unusedFloats = new float[25];
        // Each buffer holds segmentCount slices of floatsPerQuad*3 floats at 4 bytes each, and
        // each loop pass writes exactly one slice.
        shards.lineVertexBuffer = ByteBuffer.allocateDirect(shards.segmentCount * 3 * shards.floatsPerQuad * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        shards.lineTexCoordBuffer = ByteBuffer.allocateDirect(shards.segmentCount * 3 * shards.floatsPerQuad * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Running x of the next cut, starting at the left edge -1; each slice adds a width taken
        // from the chosen table.
        float n2 = -1.0f;
        // A random start index and one of three tables make the widths and their order vary per
        // build.
        int nextInt = random.nextInt(shards.segmentCount);
        final int nextInt2 = random.nextInt(3);
        if (nextInt2 == 0) {
            shards.unusedFloats = shards.durationsA;
        } else if (nextInt2 == 1) {
            shards.unusedFloats = shards.durationsB;
        } else if (nextInt2 == 2) {
            shards.unusedFloats = shards.durationsC;
        }
        int globalVertexCount = 0;
        int globalTexCoordCount = 0;

        for(int n4 = 0; n4 < shards.segmentCount; ++n4) {
            float n6;
            // The depth alternates in sign, falling in (-2.5, -0.5] when the toggle is true and in
            // [0.5, 2.5) otherwise. It is stored as the third texture coordinate, so neighbouring
            // slices get opposite signs.
            if (shards.fliptoggle) {
                n6 = random.nextFloat() * 20.0f * -0.1f - 0.5f;
                shards.fliptoggle = false;
            } else {
                n6 = random.nextFloat() * 20.0f * 0.1f + 0.5f;
                shards.fliptoggle = true;
            }
            // The index wraps at segmentCount, so the table needs at least segmentCount entries.
            if (nextInt > shards.segmentCount - 1)
                nextInt = 0;
            n2 += shards.unusedFloats[nextInt];
            nextInt++;
            // The upper cut x is clamped to the right edge 1. Reaching 1 sends the slice to the
            // closing branch.
            float n8 = n2;
            if (n2 >= 1.0f)
                n8 = 1.0f;
            // n5 is the step height, in (-0.8, 0.8]. n9, in [0, 0.55), is how far the lower part
            // of the cut sits left of the upper part.
            float n5 = 0.8f - random.nextFloat() * 16.0f / 10.0f;
            float n9 = random.nextFloat() * 11.0f / 10.0f * 0.5f;

            // First slice, running from x=-1: a top rectangle over -1..n8 and n5..1, and a bottom
            // rectangle over -1..n8-n9 and -1..n5, two triangles each. The trailing zeros form
            // degenerate triangles so every slice keeps 18 vertices.
            if (n4 == 0) {
                array[0] = -1.0f;
                array[1] = 1.0f;
                array[2] = 0.0f;
                array[3] = n8;
                array[4] = 1.0f;
                array[5] = 0.0f;
                array[6] = -1.0f;
                array[7] = n5;
                array[8] = 0.0f;
                array[9] = n8;
                array[10] = 1.0f;
                array[11] = 0.0f;
                array[12] = n8;
                array[13] = n5;
                array[14] = 0.0f;
                array[15] = -1.0f;
                array[16] = n5;
                array[17] = 0.0f;
                // If the lower cut lands at or left of 0, n9 becomes |n8|-(|n8|-0.03), that is
                // 0.03. For example n8=0.2 and n9=0.3 gives a lower edge of 0.17 instead of -0.1.
                if (n8 - n9 <= 0.0f) {
                    n9 = Math.abs(n8);
                    n9 -= (Math.abs(n8) - 0.03f);
                }
                array[18] = -1.0f;
                array[19] = n5;
                array[20] = 0.0f;
                array[21] = n8 - n9;
                array[22] = n5;
                array[23] = 0.0f;
                array[24] = -1.0f;
                array[25] = -1.0f;
                array[26] = 0.0f;
                array[27] = n8 - n9;
                array[28] = n5;
                array[29] = 0.0f;
                array[30] = n8 - n9;
                array[31] = -1.0f;
                array[32] = 0.0f;
                array[33] = -1.0f;
                array[34] = -1.0f;
                array[35] = 0.0f;
                array[36] = 0.0f;
                array[37] = 0.0f;
                array[38] = 0.0f;
                array[39] = 0.0f;
                array[40] = 0.0f;
                array[41] = 0.0f;
                array[42] = 0.0f;
                array[43] = 0.0f;
                array[44] = 0.0f;
                array[45] = 0.0f;
                array[46] = 0.0f;
                array[47] = 0.0f;
                array[48] = 0.0f;
                array[49] = 0.0f;
                array[50] = 0.0f;
                array[51] = 0.0f;
                array[52] = 0.0f;
                array[53] = 0.0f;
                // Records this slice's stepped edge as the boundary the next slice starts from.
                array3[0] = array[3];
                array3[1] = array[4];
                array3[2] = array[5];
                array3[3] = array[12];
                array3[4] = array[13];
                array3[5] = array[14];
                array3[6] = n8 - n9;
                array3[7] = n5;
                array3[8] = 0.0f;
                array3[9] = n8 - n9;
                array3[10] = -1.0f;
                array3[11] = 0.0f;
            } else if (n4 == shards.segmentCount - 1 || n8 == 1.0f) {
                array[0] = array3[0];
                array[1] = 1.0f;
                array[2] = 0.0f;
                array[3] = 1.0f;
                array[4] = 1.0f;
                array[5] = 0.0f;
                array[6] = array3[0];
                array[7] = array3[1 + 6];
                array[8] = 0.0f;
                array[9] = 1.0f;
                array[10] = 1.0f;
                array[11] = 0.0f;
                array[12] = 1.0f;
                array[13] = array3[7];
                array[14] = 0.0f;
                array[15] = array3[0];
                array[16] = array3[7];
                array[17] = 0.0f;
                array[18] = array3[6];
                array[19] = array3[7];
                array[20] = 0.0f;
                array[21] = 1.0f;
                array[22] = array3[7];
                array[23] = 0.0f;
                array[24] = array3[6];
                array[25] = -1.0f;
                array[26] = 0.0f;
                array[27] = 1.0f;
                array[28] = array3[7];
                array[29] = 0.0f;
                array[30] = 1.0f;
                array[31] = -1.0f;
                array[32] = 0.0f;
                array[33] = array3[6];
                array[34] = -1.0f;
                array[35] = 0.0f;
                array[36] = 0.0f;
                array[37] = 0.0f;
                array[38] = 0.0f;
                array[39] = 0.0f;
                array[40] = 0.0f;
                array[41] = 0.0f;
                array[42] = 0.0f;
                array[43] = 0.0f;
                array[44] = 0.0f;
                array[45] = 0.0f;
                array[46] = 0.0f;
                array[47] = 0.0f;
                array[48] = 0.0f;
                array[49] = 0.0f;
                array[50] = 0.0f;
                array[51] = 0.0f;
                array[52] = 0.0f;
                array[53] = 0.0f;
            } else if (n5 >= array3[7]) {
                // The new shard reaches at least as low as the previous one
                if (n5 == array3[7]) {
                    // Bumping equal heights by 0.1 keeps the middle rectangle, which spans
                    // array3[7]..n5, from having zero height.
                    n5 += 0.1f;
                }
                // If the lower cut would not pass the previous upper edge, n9 is reduced so n8-n9
                // equals array3[0]+0.01. For example array3[0]=0.2, n8=0.4 and n9=0.3 give n9=0.19
                // and a lower edge of 0.21, so the middle rectangle keeps a positive width.
                if (n8 - n9 <= array3[0]) {
                    n9 = (float) (n9 - (Math.abs(n8 - n9 - array3[0]) + 0.01));
                }
                // Three rectangles fit the previous stepped edge: top array3[0]..n8 above n5,
                // middle array3[0]..n8-n9 between array3[7] and n5, and bottom array3[6]..n8-n9
                // below array3[7].
                array[0] = array3[0];
                array[1] = 1.0f;
                array[2] = 0.0f;
                array[3] = n8;
                array[4] = 1.0f;
                array[5] = 0.0f;
                array[6] = array3[0];
                array[7] = n5;
                array[8] = 0.0f;
                array[9] = n8;
                array[10] = 1.0f;
                array[11] = 0.0f;
                array[12] = n8;
                array[13] = n5;
                array[14] = 0.0f;
                array[15] = array3[0];
                array[16] = n5;
                array[17] = 0.0f;
                array[18] = array3[0];
                array[19] = n5;
                array[20] = 0.0f;
                array[21] = n8 - n9;
                array[22] = n5;
                array[23] = 0.0f;
                array[24] = array3[0];
                array[25] = array3[7];
                array[26] = 0.0f;
                array[27] = n8 - n9;
                array[28] = n5;
                array[29] = 0.0f;
                array[30] = n8 - n9;
                array[31] = array3[7];
                array[32] = 0.0f;
                array[33] = array3[0];
                array[34] = array3[7];
                array[35] = 0.0f;
                array[36] = array3[6];
                array[37] = array3[7];
                array[38] = 0.0f;
                array[39] = n8 - n9;
                array[40] = array3[7];
                array[41] = 0.0f;
                array[42] = array3[6];
                array[43] = -1.0f;
                array[44] = 0.0f;
                array[45] = n8 - n9;
                array[46] = array3[7];
                array[47] = 0.0f;
                array[48] = n8 - n9;
                array[49] = -1.0f;
                array[50] = 0.0f;
                array[51] = array3[6];
                array[52] = -1.0f;
                array[53] = 0.0f;
                array3[0] = n8;
                array3[1] = 1.0f;
                array3[2] = 0.0f;
                array3[3] = n8;
                array3[4] = n5;
                array3[5] = 0.0f;
                array3[6] = n8 - n9;
                array3[7] = n5;
                array3[8] = 0.0f;
                array3[9] = n8 - n9;
                array3[10] = -1.0f;
                array3[11] = 0.0f;
            } else {
                // Same clamp against the previous lower edge, giving n8-n9 of at least
                // array3[6]+0.01.
                if (n8 - n9 <= array3[6]) {
                    n9 = (float) (n9 - (Math.abs(n8 - n9 - array3[6]) + 0.01));
                }
                // The new step is lower than the previous one: top array3[0]..n8 above array3[7],
                // middle array3[6]..n8 between n5 and array3[7], and bottom array3[6]..n8-n9 below
                // n5.
                array[0] = array3[0];
                array[1] = 1.0f;
                array[2] = 0.0f;
                array[3] = n8;
                array[4] = 1.0f;
                array[5] = 0.0f;
                array[6] = array3[0];
                array[7] = array3[1 + 6];
                array[8] = 0.0f;
                array[9] = n8;
                array[10] = 1.0f;
                array[11] = 0.0f;
                array[12] = n8;
                array[13] = array3[7];
                array[14] = 0.0f;
                array[15] = array3[0];
                array[16] = array3[7];
                array[17] = 0.0f;
                array[18] = array3[6];
                array[19] = array3[7];
                array[20] = 0.0f;
                array[21] = n8;
                array[22] = array3[7];
                array[23] = 0.0f;
                array[24] = array3[6];
                array[25] = n5;
                array[26] = 0.0f;
                array[27] = n8;
                array[28] = array3[7];
                array[29] = 0.0f;
                array[30] = n8;
                array[31] = n5;
                array[32] = 0.0f;
                array[33] = array3[6];
                array[34] = n5;
                array[35] = 0.0f;
                array[36] = array3[6];
                array[37] = n5;
                array[38] = 0.0f;
                array[39] = n8 - n9;
                array[40] = n5;
                array[41] = 0.0f;
                array[42] = array3[6];
                array[43] = -1.0f;
                array[44] = 0.0f;
                array[45] = n8 - n9;
                array[46] = n5;
                array[47] = 0.0f;
                array[48] = n8 - n9;
                array[49] = -1.0f;
                array[50] = 0.0f;
                array[51] = array3[6];
                array[52] = -1.0f;
                array[53] = 0.0f;
                array3[0] = n8;
                array3[1] = 1.0f;
                array3[2] = 0.0f;
                array3[3] = n8;
                array3[4] = n5;
                array3[5] = 0.0f;
                array3[6] = n8 - n9;
                array3[7] = n5;
                array3[8] = 0.0f;
                array3[9] = n8 - n9;
                array3[10] = -1.0f;
                array3[11] = 0.0f;
            }

            // Texture coordinates from the vertex positions, with the shard's random depth as third component
            for(int n10 = 0, n11 = 0; n10 < array2.length - 18; n10 += 2, n11 += 3) {
                // n10 steps by 2 and n12 = n10*1.5, so n12 always equals n11 and each pass maps
                // one vertex. The vertex (-1,1) maps to (0,0) and (1,-1) maps to (1,1). With
                // length 54 the bound n10<36 gives 18 passes, one per vertex.
                final int n12 = (int) (n10 * 0.5 * 3.0);
                array2[n11] = (float) ((array[n12] + 1.0f) * 0.5);
                array2[n11 + 1] = (float) ((1.0f - array[n12 + 1]) * 0.5);
                array2[n11 + 2] = n6;
            }

            // The next slice accumulates its width from this slice's upper edge.
            n2 = array3[0];
            // Absolute positions place each slice at its own offset in the buffers.
            shards.lineVertexBuffer.position(globalVertexCount);
            shards.lineVertexBuffer.put(array);
            globalVertexCount += (shards.floatsPerQuad * 3);
            shards.lineTexCoordBuffer.position(globalTexCoordCount);
            shards.lineTexCoordBuffer.put(array2);
            globalTexCoordCount += (shards.floatsPerQuad * 3);
        }
        // Rewinding lets later reads, including the uploads in startTransition, start at the first
        // slice.
        shards.lineVertexBuffer.position(0);
        shards.lineTexCoordBuffer.position(0);
        shards.fillBuffers();
    }

    /**
     * Turns transition progress into the camera eye, rotation, render flags and Ratio value that
     * onSceneAttached applies.
     */
    @Override
    public final void onUpdate(float deltaT) {
        int i = 3;
        int j;
        final float transitionProgress = this.getTransitionProgress();
        super.onUpdate(deltaT);
        // The transition runs in three phases: 0, 1 and 2
        final int n = (int)(transitionProgress * 6.0f);
        float n2;
        if(n > 3) {
            j = 2;
            i = 2;
        } else if(n > 2) {
            j = 1;
        } else {
            j = 0;
            i = 0;
        }
        // Each phase is stretched to 0..1. For example 0.25 maps to 0.5, 0.6 maps to
        // (0.6-0.499999)*6, about 0.6, and 0.8 maps to (0.8-0.666666)*3, about 0.4.
        if(transitionProgress >= 1.0f) {
            n2 = 1.0f;
        } else if(transitionProgress > 0.66666f) {
            n2 = (transitionProgress - i * 0.333333f) * 3.0f;
        } else if(transitionProgress > 0.499999f) {
            n2 = (transitionProgress - 0.499999f) * 6.0f;
        } else {
            n2 = transitionProgress * 2.0f;
        }
        final float easeOutElastic = ElasticEasing.easeOutElastic(n2);
        // Phase 0 moves the eye from (0, -0.2, 10) toward (-5.5, 3.5, 11) and turns the quad from
        // 0 to 10.
        if(j == 0) {
            offsetX = -maxOffsetX * easeOutElastic;
            offsetY = easeOutElastic * (maxOffsetY + 0.2f) - 0.2f;
            scale = baseDepth + easeOutElastic * depthScale;
            rotation = maxAngle * easeOutElastic;
        } else if(j == 1) {
            // Only effects 17 and 19 move in phase 1: the eye and angle jump to the positive side
            // once the eased value reaches 0.5. Other effects keep the pose phase 0 ended with.
            if(effectType == 17 || effectType == 19) {
                if(flipped) {
                    if(easeOutElastic >= 0.5f) {
                        offsetX = maxOffsetX;
                        rotation = -maxAngle;
                    } else {
                        offsetX = -maxOffsetX;
                        rotation = maxAngle;
                    }
                } else if(easeOutElastic >= 0.5f) {
                    offsetX = maxOffsetX;
                    rotation = -maxAngle;
                }
            }
        } else if(j == 2) {
            // Phase 2 brings the eye back to (0, 0, baseDepth) and the angle to 0, starting from
            // whichever side phase 1 left it on.
            if(effectType == 17 || effectType == 19) {
                offsetX = maxOffsetX - maxOffsetX * easeOutElastic;
                offsetY = maxOffsetY - maxOffsetY * easeOutElastic;
                scale = depthScale - depthScale * easeOutElastic + baseDepth;
                rotation = -maxAngle + maxAngle * easeOutElastic;
            } else {
                offsetX = -maxOffsetX + maxOffsetX * easeOutElastic;
                offsetY = maxOffsetY - maxOffsetY * easeOutElastic;
                scale = depthScale - depthScale * easeOutElastic + baseDepth;
                rotation = maxAngle - maxAngle * easeOutElastic;
            }
        }
        // Phase 1 sets 0x10010 or 0x100010; the latter is 1048592, which triggers the texture
        // swap. Phase 2 sets 0x100, and phase 0 sets 1<<0, which is 1.
        if(j == 1) {
            if(easeOutElastic < 0.5f) {
                renderFlags = 65536 + 16;
            } else {
                renderFlags = 1048576 + 16;
            }
        } else if(j == 2) {
            renderFlags = 256;
        } else {
            renderFlags = 1 << j;
        }
        progress = easeOutElastic;
    }

    /**
     * Needs initAspectRatio to have built shards first. New buffer names are generated on every
     * call, and each upload is capacity*4 bytes because the data is floats. Effects other than 16
     * and 17 upload the grid buffers.
     */
    @Override
    public final void startTransition(float duration, int imageIndex, boolean isTransitionRunning, RenderState renderState) {
        this.flipped = isTransitionRunning;
        this.effectType = imageIndex;
        this.renderFlags = 0;
        GLES20.glGenBuffers(2, this.bufferIds, 0);
        if(this.effectType == 17 || this.effectType == 16) {
            GLES20.glBindBuffer(34962, this.bufferIds[0]);
            GLES20.glBufferData(34962, this.shards.lineVertexBuffer.capacity() * 4, this.shards.lineVertexBuffer, 35044);
            GLES20.glBindBuffer(34962, this.bufferIds[1]);
            GLES20.glBufferData(34962, this.shards.lineTexCoordBuffer.capacity() * 4, this.shards.lineTexCoordBuffer, 35044);
            GLES20.glBindBuffer(34962, 0);
        } else {
            GLES20.glBindBuffer(34962, this.bufferIds[0]);
            GLES20.glBufferData(34962, this.shards.vertexBuffer.capacity() * 4, this.shards.vertexBuffer, 35044);
            GLES20.glBindBuffer(34962, this.bufferIds[1]);
            GLES20.glBufferData(34962, this.shards.texCoordBuffer.capacity() * 4, this.shards.texCoordBuffer, 35044);
            GLES20.glBindBuffer(34962, 0);
        }
        super.startTransition(duration, imageIndex, isTransitionRunning, renderState);
    }

    /**
     * Draws one frame: the plain textured quad while the tween is idle, otherwise the shard
     * buffers with the pose from onUpdate.
     */
    @Override
    public final void onSceneAttached(Camera camera) {
        if(this.program == null || this.shape == null) {
            return;
        }
        // Swaps the textures once, on the first frame of the second half of phase 1.
        final boolean b = !this.resetDone && this.renderFlags == 1048592;
        if(b) {
            this.swapTextures();
            this.resetDone = true;
        }
        Texture[] array;
        // Only array[0] is bound for drawing, so flipped decides which texture is shown.
        if(this.flipped) {
            array = new Texture[] { this.pendingTexture, this.texture, };
        } else {
            array = new Texture[] { this.texture, this.pendingTexture, };
        }
        GLES20.glFrontFace(2304);
        GLES20.glTexParameterf(3553, 10241, 9728.0f);
        GLES20.glTexParameterf(3553, 10240, 9728.0f);
        this.program.use();
        // Scales the quad to five times the base scale and aspect ratio. For example 1 and 1.5
        // give (5, 7.5, 1).
        final float n = this.getBaseScale() * 10.0f / 2.0f;
        final float n2 = this.getAspectRatio() * 10.0f / 2.0f;
        this.modelMatrix.setScale(n, n2, 1.0f);
        // Idle: the quad sits at z=-9 with the eye at z=1, 10 units away, the same as phase 0
        // start with baseDepth 10. The resets make the next frame start from a neutral pose.
        if(this.tween.getState() == 0) {
            this.renderFlags = 0;
            this.fallbackTexture = this.pendingTexture;
            this.modelMatrix.resetRotation();
            this.modelMatrix.setTranslation(0.0f, 0.0f, -9.0f);
            this.progress = 1.0f;
            this.offsetX = 0.0f;
            this.offsetY = 0.0f;
            this.scale = 1.0f;
            camera.setEye(0.0f, 0.0f, 1.0f);
            camera.updateView();
            this.program.bindTexture(array[0], 0);
            this.program.bindMesh(this.shape);
            this.program.setMatrices(this.modelMatrix, camera, null);
            this.shape.draw();
        } else {
            // Running: the quad stays at the origin and the camera moves instead.
            this.modelMatrix.setTranslation(0.0f, 0.0f, 0.0f);
            this.fallbackTexture = this.texture;
            this.modelMatrix.resetRotation();
            this.modelMatrix.rotateZ(this.rotation);
            camera.setEye(this.offsetX, this.offsetY, this.scale);
            camera.updateView();
            ShaderProgram.setUniformFloat(this.ratioAttrib, this.progress);
            final int stateAttrib = this.stateAttrib;
            final int renderFlags = this.renderFlags;
            // Map the render flags to the shader's state value
            int state;
            // Flag values map to State as follows: 1 to 1, 0x10010 to 2, 0x100010 to 3, 0x100 to
            // 4, and 0 to 0.
            if((renderFlags & 0x1) != 0x0) {
                state = 1;
            } else if((renderFlags & 0x10) != 0x0) {
                if((renderFlags & 0x10000) != 0x0) {
                    state = 2;
                } else if((renderFlags & 0x100000) != 0x0) {
                    state = 3;
                } else {
                    state = 0;
                }
            } else if((renderFlags & 0x100) != 0x0) {
                state = 4;
            } else {
                state = 0;
            }
            ShaderProgram.setUniformInt(stateAttrib, state);
            this.program.bindTexture(array[0], 0);
            this.program.setMatrices(this.modelMatrix, camera, null);
            // Each attribute reads three tightly packed floats from its own buffer: x,y,z for
            // positions and u,v,depth for texture coordinates.
            GLES20.glBindBuffer(34962, this.bufferIds[0]);
            GLES20.glEnableVertexAttribArray(this.positionAttrib);
            GLES20.glVertexAttribPointer(this.positionAttrib, 3, 5126, false, 0, 0);
            GLES20.glBindBuffer(34962, this.bufferIds[1]);
            GLES20.glEnableVertexAttribArray(this.texCoordAttrib);
            GLES20.glVertexAttribPointer(this.texCoordAttrib, 3, 5126, false, 0, 0);
            GLES20.glBindBuffer(34962, 0);
            // Draws 50*6*50 = 15000 vertices for the grid effects and 25*18 = 450 otherwise.
            if(this.effectType == 18 || this.effectType == 19) {
                GLES20.glDrawArrays(4, 0, this.gridSize * 6 * this.gridSize);
            } else {
                GLES20.glDrawArrays(4, 0, this.sliceCount * 18);
            }
        }
        this.program.unuse();
        // Restores the default eye so anything drawn afterwards sees an unmoved camera.
        camera.setEye(0.0f, 0.0f, 1.0f);
        camera.updateView();
    }

    /**
     * Sets the unscaled model scale; onSceneAttached replaces it with five times these values when
     * it draws.
     */
    @Override
    public final void onAspectChanged(float scale) {
        super.onAspectChanged(scale);
        this.width = this.getBaseScale();
        this.height = this.getAspectRatio();
        this.modelMatrix.setScale(this.width, this.height, 1.0f);
    }

    /**
     * Same update as onAspectChanged, without calling the superclass.
     */
    @Override
    public final void refresh() {
        this.width = this.getBaseScale();
        this.height = this.getAspectRatio();
        this.modelMatrix.setScale(this.width, this.height, 1.0f);
    }

    /**
     * Returns the pose and flags to idle, clears resetDone so the next transition can swap again,
     * and deletes the GL buffers, which the next startTransition regenerates.
     */
    @Override
    public final void onShow() {
        this.renderFlags = 0;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.scale = 1.0f;
        this.rotation = 0.0f;
        this.resetDone = false;
        this.tween.reset();
        GLES20.glDeleteBuffers(2, this.bufferIds, 0);
    }

    /**
     * Drops all four shard buffers and the GL buffers and zeroes their names. initAspectRatio must
     * rebuild shards before the next startTransition, since that reads these buffers.
     */
    @Override
    public final void onHide() {
        super.onHide();
        this.shards.vertexBuffer.limit();
        this.shards.vertexBuffer = null;
        this.shards.texCoordBuffer.limit();
        this.shards.texCoordBuffer = null;
        this.shards.lineVertexBuffer.limit();
        this.shards.lineVertexBuffer = null;
        this.shards.lineTexCoordBuffer.limit();
        this.shards.lineTexCoordBuffer = null;
        GLES20.glDeleteBuffers(2, this.bufferIds, 0);
        this.bufferIds[0] = 0;
        this.bufferIds[1] = 0;
    }
}
