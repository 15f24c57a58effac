/*
 * Animates a two-layer flip between the current and pending texture on a shared coloured-shape
 * mesh. initAspectRatio loads the shader and mesh and pushes a fresh ModelMatrix onto each of the
 * two inherited transform stacks. onUpdate rewrites those matrices from the tween progress, and
 * onSceneAttached draws the current texture through transforms[0], then alpha-blends the pending
 * texture through transforms[1]. initAspectRatio must run before onUpdate, because onUpdate
 * dereferences the matrices it creates.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;
import com.lordedor.pansy3d.engine.smooth.ElasticEasing;
import com.lordedor.pansy3d.transitions.models.BaseTransitionModel;

public final class FlipTransitionModel extends BaseTransitionModel
{

    @Override
    public final void onUpdate(float f)
    {
        // The layer scale is half of ten times the base scale and the aspect ratio, so a base
        // scale of 1 gives 5.
        float scaleX = (getBaseScale() * 10F) / 2.0F;
        float scaleY = (getAspectRatio() * 10F) / 2.0F;
        super.onUpdate(f);
        float progress = tween.getDirectedProgress();
        float doubled = progress * 2.0F;
        // The progress is split into halves: 0.3 gives phase 0, 0.7 gives phase 1 and 1.0 gives
        // phase 2. The inner switches ignore phase 2, so the matrices keep their last values. The
        // clamp keeps larger progress values in that ignored case too.
        int phase = (int)doubled;
        if (phase > 2)
        {
            phase = 2;
        }
        ElasticEasing.easeOutElastic((progress > 0.5F ? progress - (float)phase * 0.5F : progress) * 2.0F);
        // Depth testing is switched on because the two layers are translated to different depths.
        GLES20.glEnable(2929);
        // Types 1 and 2 differ in the sign of the z-axis rotation and in the horizontal moves.
        // Type 1 shifts the first layer right by shift and the second left by offset. Type 2 keeps
        // the first layer centred and moves the second right by offset.
        switch (transitionType)
        {
        default:
            break;

        case 1:
            switch (phase)
            {
            default:
                break;

            // Phase 0 drives the layers with progress. At progress 0.25, shift is 0.5, half is
            // 0.125 and offset is 0.625. The first translation is then (0.5, -1.875, -2.25),
            // followed by a 25° tilt about x and a 5° turn about z.
            case 0:
            {
                shapeTransforms[0].reset();
                shapeTransforms[0].scale(scaleX, scaleY, 1.0F);
                float shift = 0.2F * progress * 10.0F;
                float half = 0.5F * progress;
                float offset = 2.5F * progress;
                shapeTransforms[0].translateBy(shift, -10.0F * half - offset, progress * -9.0F);
                shapeTransforms[0].rotateBy(-(-progress * 50.0F * 2.0F), 1, 0, 0);
                float angle = 20.0F * progress;
                shapeTransforms[0].rotateBy(angle, 0, 0, -1);
                shapeTransforms[0].translateBy(shift, half * 10.0F - offset, -9.0F);
                shapeTransforms[1].reset();
                shapeTransforms[1].scale(scaleX, scaleY, 1.0F);
                // The second layer sinks by 4 units per unit of progress while turning by the same
                // angle as the first.
                float drop = progress * 4.0F;
                shapeTransforms[1].translateBy(-5.0F - offset, 5.0F - drop, -9.0F);
                shapeTransforms[1].rotateBy(angle, 0, 0, -1);
                shapeTransforms[1].translateBy(5.0F - offset, -5.0F - drop, -9.0F);
                break;
            }

            case 1:
            {
                // Phase 1 replays the phase 0 motion with 1 - progress, so the layers move back as
                // progress nears 1. At 0.75 the values match phase 0 at 0.25, except for the fixed
                // -5 depth of the first translation and the doubled depth of the second layer's.
                float remaining = 1.0F - progress;
                shapeTransforms[0].reset();
                shapeTransforms[0].scale(scaleX, scaleY, 1.0F);
                float shift = 0.2F * remaining * 10.0F;
                float half = 0.5F * remaining;
                float offset = 2.5F * remaining;
                shapeTransforms[0].translateBy(shift, -10.0F * half - offset, -5.0F);
                shapeTransforms[0].rotateBy(-(-remaining * 50.0F * 2.0F), 1, 0, 0);
                float angle = 20.0F * remaining;
                shapeTransforms[0].rotateBy(angle, 0, 0, -1);
                shapeTransforms[0].translateBy(shift, half * 10.0F - offset, -9.0F);
                shapeTransforms[1].reset();
                shapeTransforms[1].scale(scaleX, scaleY, 1.0F);
                float drop = remaining * 4.0F;
                shapeTransforms[1].translateBy(-5.0F - offset, 5.0F - drop, remaining * -9.0F * 2.0F);
                shapeTransforms[1].rotateBy(angle, 0, 0, -1);
                shapeTransforms[1].translateBy(5.0F - offset, -5.0F - drop, -9.0F);
                break;
            }
            }
            break;

        case 2:
            switch (phase)
            {
            default:
                break;

            case 0:
            {
                shapeTransforms[0].reset();
                shapeTransforms[0].scale(scaleX, scaleY, 1.0F);
                float half = 0.5F * progress;
                float offset = 2.5F * progress;
                shapeTransforms[0].translateBy(0.0F, -10.0F * half - offset, progress * -9.0F);
                shapeTransforms[0].rotateBy(-(-progress * 50.0F * 2.0F), 1, 0, 0);
                float angle = progress * 20.0F;
                shapeTransforms[0].rotateBy(angle, 0, 0, 1);
                shapeTransforms[0].translateBy(0.0F, half * 10.0F - offset, -9.0F);
                shapeTransforms[1].reset();
                shapeTransforms[1].scale(scaleX, scaleY, 1.0F);
                // Here the second layer drops by doubled, which is 2 units per unit of progress,
                // half the rate used by type 1.
                shapeTransforms[1].translateBy(offset + -5.0F, 5.0F - doubled, -9.0F);
                shapeTransforms[1].rotateBy(angle, 0, 0, 1);
                shapeTransforms[1].translateBy(offset + 5.0F, -5.0F - doubled, -9.0F);
                break;
            }

            case 1:
            {
                float remaining = 1.0F - progress;
                shapeTransforms[0].reset();
                shapeTransforms[0].scale(scaleX, scaleY, 1.0F);
                float half = 0.5F * remaining;
                float offset = 2.5F * remaining;
                shapeTransforms[0].translateBy(0.0F, -10.0F * half - offset, -5.0F);
                shapeTransforms[0].rotateBy(-(-remaining * 50.0F * 2.0F), 1, 0, 0);
                float angle = 20.0F * remaining;
                shapeTransforms[0].rotateBy(angle, 0, 0, 1);
                shapeTransforms[0].translateBy(0.0F, half * 10.0F - offset, -9.0F);
                shapeTransforms[1].reset();
                shapeTransforms[1].scale(scaleX, scaleY, 1.0F);
                float drop = remaining * 2.0F;
                shapeTransforms[1].translateBy(offset + -5.0F, 5.0F - drop, remaining * -9.0F * 2.0F);
                shapeTransforms[1].rotateBy(angle, 0, 0, 1);
                shapeTransforms[1].translateBy(offset + 5.0F, -5.0F - drop, -9.0F);
                break;
            }
            }
            break;
        }
    }

    @Override
    public final void initAspectRatio(int i, int j, EngineResources engineresources)
    {
        super.initAspectRatio(i, j, engineresources);
        shader = engineresources.modelCache.getProgram(ShaderProgram.colorchangeVs, ShaderProgram.colorchangeFs);
        mesh = engineresources.meshCache.getMesh("coloredshape");
        // The loop reuses the parameter i, which has already been passed to the superclass. Each
        // slot gets a cleared transform stack topped by a new ModelMatrix, and onUpdate later
        // resets and rewrites that same object through shapeTransforms.
        for (i = 0; i < 2; i++)
        {
            transforms[i].clearStack();
            shapeTransforms[i] = new ModelMatrix();
            transforms[i].pushMatrix(shapeTransforms[i]);
            models[i] = new ModelTransform();
            models[i].clearStack();
            secondTransforms[i] = new ModelMatrix();
            models[i].pushMatrix(secondTransforms[i]);
        }

        // The uniform locations are looked up once here and reused by onSceneAttached.
        useTextureAlphaHandle = shader.getUniformLocation("UseTextureAlpha");
        layoutFlags = shader.getUniformLocation("TextureAlpha");
    }

    @Override
    public final void onSceneAttached(Camera camera2)
    {
        // Nothing is drawn until initAspectRatio has supplied the shader and the mesh.
        if (shader == null)
        {
            return;
        }
        if (mesh == null)
        {
            return;
        }
        shader.use();
        shader.bindMesh(mesh);
        com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram.setUniformFloat(layoutFlags, 1.0F);
        float progress = getTransitionProgress();
        // linear filtering only while the transition is at rest
        float filter;
        if (progress == 0.0F || progress == 1.0F)
        {
            filter = 9729F;
        } else
        {
            filter = 9728F;
        }
        GLES20.glTexParameterf(3553, 10241, filter);
        GLES20.glTexParameterf(3553, 10240, filter);
        // The slots are refilled on each draw, so a swapTextures call is picked up on the next
        // draw.
        textures[0] = texture;
        textures[1] = pendingTexture;
        // The first layer is drawn with blending off.
        shader.bindTexture(textures[0], 0);
        shader.setMatrices(transforms[0], camera2, null);
        mesh.draw();
        // Texture alpha and source-alpha blending are enabled for the second layer only. Both are
        // switched back off after the draw, so the next model does not inherit them.
        com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram.setUniformInt(useTextureAlphaHandle, 1);
        com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram.setUniformInt(layoutFlags, 1);
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(770, 771);
        shader.bindTexture(textures[1], 0);
        shader.setMatrices(transforms[1], camera2, null);
        mesh.draw();
        GLES20.glDisable(3042);
        com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram.setUniformInt(useTextureAlphaHandle, 0);
        shader.unuse();
    }

    @Override
    public final void onShow()
    {
        // Swaps the texture pair, then rewinds the tween so the next run starts at its beginning.
        swapTextures();
        tween.reset();
    }

    @Override
    public final void refresh()
    {
    }

    int useTextureAlphaHandle;
    /**
     * This two-slot array holds the current texture, then the pending one.
     */
    Texture textures[];
    /**
     * These matrices are pushed onto transforms in initAspectRatio; onUpdate rewrites them and
     * onSceneAttached reads them through transforms.
     */
    private ModelMatrix shapeTransforms[];
    private ModelMatrix secondTransforms[];
    ModelTransform models[];

    public FlipTransitionModel()
    {
        shapeTransforms = new ModelMatrix[2];
        secondTransforms = new ModelMatrix[2];
        models = new ModelTransform[2];
        textures = new Texture[2];
    }
}
