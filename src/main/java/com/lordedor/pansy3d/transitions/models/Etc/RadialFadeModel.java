/*
 * Reveals the pending texture over the current one as a radial wipe made of segmentCount thin
 * triangles fanned from the centre. initAspectRatio builds one FadeSegment per wedge from
 * neighbouring border points, and onUpdate sets each segment's alpha to 0 or 1 from the tween
 * progress. onSceneAttached draws the current texture full-frame, then, for the one transitionType
 * it handles, blends the segments over it with the pending texture. As progress rises, the wipe
 * runs symmetrically about the vertical axis from the top centre down to the bottom centre.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.RenderState;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera;

import java.util.ArrayList;

public final class RadialFadeModel extends TexturedModel
{
    @Override
    public final void onUpdate(float f)
    {
        super.onUpdate(f);
        f = tween.getDirectedProgress();
        for (int i = 0; i < segmentCount; i++)
        {
            FadeSegment fadesegment = (FadeSegment)segments.get(i);
            // j ranks a segment by its distance from index segmentCount / 2, whose start point is
            // the bottom centre. With 360 segments, indices 179 and 180 get rank 0 and indices 0
            // and 359 get rank 179, so the two halves mirror each other.
            int j = fadesegment.index % (segmentCount / 2);
            // the first half of the segments is counted in reverse order
            if (fadesegment.index < segmentCount / 2)
            {
                j = segmentCount / 2 - 1 - j;
            }
            float step = 1.0F / (segmentCount / 2);
            // k is the rank cutoff, about 180 - 180·f. At f = 0.5, k is 90: ranks 90 and above get
            // alpha 0, rank 89 keeps its previous alpha, and lower ranks get alpha 1. At f = 1, k
            // is 0 and every rank gets alpha 0.
            int k = (int)(segmentCount / 2 - 1.0F / step * f);
            if (k == j + 1)
            {
                // At f = 0, k is 180, so rank 179 sits on the boundary; it is set to 1 instead of
                // being held, which leaves no segment revealed at the start.
                if (f != 0.0F)
                {
                    continue;
                }
            } else
            if (k <= j)
            {
                fadesegment.alpha = 0.0F;
                continue;
            }
            fadesegment.alpha = 1.0F;
        }

    }

    @Override
    public final void startTransition(float f, int i, boolean flag, RenderState renderstate)
    {
        super.startTransition(f, i, flag, renderstate);
    }

    @Override
    public final void initAspectRatio(int i, int j, EngineResources engineresources)
    {
        super.initAspectRatio(i, j, engineresources);
        // Both programs load the same shader pair and both meshes the same mesh. onSceneAttached
        // draws the full-frame backdrop with shapeProgram and solidShapeOverlay, and the segments
        // with textureProgram.
        textureProgram = engineresources.modelCache.getProgram(ShaderProgram.whirlpoolVs, ShaderProgram.whirlpoolFs);
        solidShape = engineresources.meshCache.getMesh("solidshape");
        shapeProgram = engineresources.modelCache.getProgram(ShaderProgram.whirlpoolVs, ShaderProgram.whirlpoolFs);
        solidShapeOverlay = engineresources.meshCache.getMesh("solidshape");
        transform = new ModelTransform();
        transform.setTranslation(0.0F, 0.0F, -1F);
        layoutFlags = textureProgram.getUniformLocation("TextureAlpha");
        // FadeSegment.draw reads these attribute locations through its outer reference.
        positionLoc = textureProgram.getAttribLocation("Position");
        texCoordLoc = textureProgram.getAttribLocation("TextureCoord");
        useTextureAlphaLoc = textureProgram.getUniformLocation("UseTextureAlpha");
        // The loop reuses i. Incrementing i between the two computeSegmentUv calls makes each
        // wedge span border points i and i + 1, so the last wedge ends at point 360, which yields
        // (0, 1) and closes the fan.
        i = 0;
        while (i < segmentCount) 
        {
            FadeSegment fadesegment = new FadeSegment(this);
            fadesegment.index = i;
            fadesegment.alpha = 1.0F;
            fadesegment.transform.setTranslation(0.0F, 0.0F, -1F);
            fadesegment.vertexCount = 12;
            fadesegment.uvCount = 12;
            float start[] = com.lordedor.pansy3d.transitions.models.Etc.FadeSegment.computeSegmentUv(i);
            i++;
            float end[] = com.lordedor.pansy3d.transitions.models.Etc.FadeSegment.computeSegmentUv(i);
            // one triangle from the centre to two neighbouring border points
            float positions[] = new float[9];
            positions[0] = 0.0F;
            positions[1] = 0.0F;
            positions[2] = 0.0F;
            positions[3] = start[0];
            positions[4] = start[1];
            positions[5] = 0.0F;
            positions[6] = end[0];
            positions[7] = end[1];
            positions[8] = 0.0F;
            float uvs[] = new float[6];
            // The UVs map positions from [-1, 1] to [0, 1] with v flipped, so the centre samples
            // (0.5, 0.5). For segment 0, the other two vertices sample (0.5, 0) and about (0.511,
            // 0).
            for (j = 0; j < 6; j += 2)
            {
                int k = (int)((double)j * 0.5D * 3D);
                uvs[j] = (float)((double)(positions[k] + 1.0F) * 0.5D);
                uvs[j + 1] = (float)((double)(1.0F - positions[k + 1]) * 0.5D);
            }

            fadesegment.vertexBuffer = com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers.createFloatBuffer(positions, fadesegment.vertexCount * 3);
            fadesegment.uvBuffer = com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers.createFloatBuffer(uvs, fadesegment.uvCount * 2);
            segments.add(fadesegment);
        }
    }

    @Override
    public final void onSceneAttached(Camera camera2)
    {
        if (textureProgram == null)
        {
            return;
        }
        if (solidShape == null)
        {
            return;
        }
        if (shapeProgram == null)
        {
            return;
        }
        if (solidShapeOverlay == null)
        {
            return;
        }
        // Depth testing is off, so the segments layer by draw order over the backdrop.
        GLES20.glFrontFace(2304);
        GLES20.glDisable(2929);
        GLES20.glTexParameterf(3553, 10241, 9729F);
        GLES20.glTexParameterf(3553, 10240, 9729F);
        shapeProgram.use();
        shapeProgram.bindMesh(solidShapeOverlay);
        shapeProgram.bindTexture(texture, 0);
        shapeProgram.setMatrices(transform, camera2, null);
        solidShapeOverlay.draw();
        shapeProgram.unuse();
        // textureProgram stays in use with these matrices through the loop, which FadeSegment.draw
        // relies on because it only binds the texture and attributes.
        textureProgram.use();
        textureProgram.setMatrices(transform, camera2, null);
        com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram.setUniformInt(useTextureAlphaLoc, 1);
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(770, 771);
        for (int i = 0; i < segmentCount; i++)
        {
            currentAlpha = ((FadeSegment)segments.get(i)).alpha;
            // TextureAlpha receives 1 for a segment with alpha 0 and 0 for one with alpha 1.
            float f = 1.0F - currentAlpha;
            if (f < 0.0F)
            {
                continue;
            }
            com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram.setUniformFloat(layoutFlags, f);
            // Segments are drawn only for this transitionType value; otherwise the loop sets
            // uniforms, draws nothing, and only the backdrop shows.
            if (transitionType == 196608)
            {
                ((FadeSegment)segments.get(i)).draw(pendingTexture);
            }
        }

        GLES20.glDisable(3042);
        textureProgram.unuse();
    }

    @Override
    public final void onAspectChanged(float f)
    {
        super.onAspectChanged(f);
        // The multiply and divide by 2 cancel, so the backdrop is scaled to the base scale
        // horizontally and the aspect ratio vertically; refresh repeats this.
        scaleX = (getBaseScale() * 2.0F) / 2.0F;
        scaleY = (getAspectRatio() * 2.0F) / 2.0F;
        transform.setScale(scaleX, scaleY, 1.0F);
    }

    @Override
    public final void refresh()
    {
        scaleX = (getBaseScale() * 2.0F) / 2.0F;
        scaleY = (getAspectRatio() * 2.0F) / 2.0F;
        transform.setScale(scaleX, scaleY, 1.0F);
    }

    @Override
    public final void onShow()
    {
        swapTextures();
        tween.reset();
    }

    protected ShaderProgram textureProgram;
    protected ShaderProgram shapeProgram;
    protected MeshBuffers solidShape;
    protected MeshBuffers solidShapeOverlay;
    /**
     * computeSegmentUv splits this count into eight half-sides of segmentCount / 8 points (45 for
     * 360), and onUpdate splits it into two mirrored halves of segmentCount / 2.
     */
    static int segmentCount = 360;
    /**
     * initAspectRatio appends segments in index order, so list position i holds the segment with
     * index i.
     */
    ArrayList<FadeSegment> segments;
    float currentAlpha;
    int positionLoc;
    int texCoordLoc;
    int useTextureAlphaLoc;
    protected ModelTransform transform;
    float scaleX;
    float scaleY;

    public RadialFadeModel()
    {
        textureProgram = null;
        shapeProgram = null;
        solidShape = null;
        solidShapeOverlay = null;
        segments = new ArrayList<FadeSegment>();
        currentAlpha = 0.0F;
    }
}
