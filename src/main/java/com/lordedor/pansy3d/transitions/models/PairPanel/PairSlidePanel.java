/*
 * Shows the incoming picture on a full panel that moves forward, while the outgoing picture, split
 * into two halves, swings open and fades on top of it. onUpdate turns the tween's directed
 * progress into positions for the front panel, its shadow copy and the two active halves.
 * onSceneAttached draws them and chooses what to draw from the tween state. Each half is a
 * PanelSide that reads renderer, shaderProgram and textureCoordHandle from this object, so
 * initAspectRatio must run before any drawing.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.RenderState;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera;

public final class PairSlidePanel
        extends TexturedModel {
    int useTextureAlphaHandle;
    int textureCoordHandle;
    /**
     * renderer holds the shader program and shaderProgram holds the mesh; PanelSide uses both
     * under these names.
     */
    protected ShaderProgram renderer = null;
    protected MeshBuffers shaderProgram = null;


    /**
     * frontModel shows a whole picture; backModel is the flipped copy drawn below it as a shadow.
     */
    ModelTransform frontModel = new ModelTransform();
    ModelTransform backModel = new ModelTransform();
    /**
     * The constructor fills this with side values 1 to 4 at indexes 0 to 3. Sides 1 and 2 split
     * the picture at u = 0.5, and sides 3 and 4 split it at v = 0.5.
     */
    PanelSide[] sides = new PanelSide[4];
    /**
     * These stay at 1 until onAspectChanged or refresh copies baseScale and aspectRatio into them.
     */
    float panelWidth = 1.0F;
    float panelHeight = 1.0F;
    int shadowOnHandle;
    /**
     * Saved here so onSceneAttached fades the halves with the same value onUpdate used to place
     * them.
     */
    float progress = 0.0F;


    @Override
    public final void onUpdate(float time) {
        super.onUpdate(time);
        time = tween.getDirectedProgress();
        progress = time;

        // Depth runs from -4 at t = 0 to -1 at t = 1; at t = 0.5 it is -2.5.
        float z = -1.0f - ((1.0f - time) * 3.0f);

        this.frontModel.setTranslation(0.0F,0.0F,z);

        // The shadow copy sits twice the panel height below, at the same depth.
        this.backModel.setTranslation(0.0F, this.panelHeight * -2.0F, z);


        // type 12 uses the vertical halves, everything else the horizontal ones
        int start = 0;
        switch (this.transitionType) {
            case 11:
                start = 0;
                break;
            case 12:
                start = 2;
                break;
        }
        // Only the two halves picked by start are updated; the other pair keeps its old matrix and
        // is not drawn.
        for (int i = start; i < start + 2; i++) {

            switch (sides[i].side) {
                // Each half is scaled to half the panel, offset by half its width, turned 90·t
                // degrees about y, then offset the other way by a full width, so it swings about a
                // line away from its centre. sides[i].panel is this object, so its panelWidth is
                // the same field.
                case 1:
                    sides[i].transform.reset();
                    sides[i].transform.scaleXY(panelWidth / 2.0F, panelHeight, 1.0F);
                    sides[i].transform.translateBy(panelWidth * 2.0f / 4.0f, 0.0F, -1.0f);
                    sides[i].transform.rotateBy(90.0F * time, 0, 1, 0);
                    sides[i].transform.translateBy(sides[i].panel.panelWidth * -2.0f / 2.0f, 0.0F, 0.0F);
                    break;
                case 2:
                    sides[i].transform.reset();
                    sides[i].transform.scaleXY(panelWidth / 2.0F, panelHeight, 1.0F);
                    sides[i].transform.translateBy(panelWidth * -2.0f / 4.0f, 0.0F, -1.0f);
                    sides[i].transform.rotateBy(-90.0F * time, 0, 1, 0);
                    sides[i].transform.translateBy(sides[i].panel.panelWidth * 2.0f / 2.0f, 0.0F, 0.0F);
                    break;
                // Cases 3 and 4 do the same along the other axis, turning about x and using half
                // the height.
                case 3:

                    sides[i].transform.reset();
                    sides[i].transform.scaleXY(panelWidth, panelHeight / 2.0F, 1.0F);
                    sides[i].transform.translateBy(0.0F, panelHeight * -2.0f / 4.0f, -1.0f);
                    sides[i].transform.rotateBy(90.0F * time, 1, 0, 0);
                    sides[i].transform.translateBy(0.0F, sides[i].panel.panelHeight * 2.0f / 2.0f, 0.0F);
                    break;
                case 4:
                    sides[i].transform.reset();
                    sides[i].transform.scaleXY(panelWidth, panelHeight / 2.0F, 1.0F);
                    sides[i].transform.translateBy(0.0F, panelHeight * 2.0f / 4.0f, -1.0f);

                    sides[i].transform.rotateBy(-90.0F * time, 1, 0, 0);
                    sides[i].transform.translateBy(0.0F, sides[i].panel.panelHeight * -2.0f / 2.0f, 0.0F);
                    break;
            }
        }
    }


    @Override
    public final void startTransition(float time, int type, boolean reverse, RenderState renderState) {
        super.startTransition(time, type, reverse, renderState);

    }


    @Override
    public final void initAspectRatio(int width, int height, EngineResources resources) {
        super.initAspectRatio(width, height, resources);
        this.renderer = resources.modelCache.getProgram(ShaderProgram.colorchangeVs, ShaderProgram.colorchangeFs);
        this.shaderProgram = resources.meshCache.getMesh("coloredshape");


        this.frontModel.setTranslation(0.0F, 0.0F, -1.0F);

        // The flip makes backModel an upside-down copy for the shadow draw.
        this.backModel.rotateX(180.0F);
        this.backModel.setTranslation(0.0F, 0.0F, -1.0F);
        this.textureCoordHandle = this.renderer.getAttribLocation("TextureCoord");
        // layoutFlags is reused here to hold the TextureAlpha location, which is set to 1 -
        // progress when the halves are drawn.
        this.layoutFlags = this.renderer.getUniformLocation("TextureAlpha");
        this.useTextureAlphaHandle = this.renderer.getUniformLocation("UseTextureAlpha");
        this.shadowOnHandle = this.renderer.getUniformLocation("ShadowOn");


        // Relies on the constructor having filled all four sides.
        for (int index = 0; index < 4; index++) {
            // texture region shown by this half of the panel
            float left = 0.0F;
            float right = 0.0F;
            float top = 0.0F;
            float bottom = 0.0F;
            PanelSide panelSide = sides[index];
            switch (panelSide.side) {
                case 1:
                    right = 0.5F;
                    bottom = 1.0F;
                    break;
                case 2:
                    left = 0.5F;
                    right = 1.0F;
                    bottom = 1.0F;
                    break;
                case 3:
                    right = 1.0F;
                    bottom = 0.5F;
                    break;
                case 4:
                    right = 1.0F;
                    top = 0.5F;
                    bottom = 1.0F;
                    break;
            }
            // Six u,v pairs make two triangles that share the (right, top) and (left, bottom)
            // corners. Side 1, for example, gives u 0..0.5 and v 0..1, the left half of the
            // picture.
            panelSide.texCoords = MeshBuffers.createFloatBuffer(new float[]{left, top, right, top, left, bottom, right, top, right, bottom, left, bottom}, 12);
        }
    }


    @Override
    public final void onSceneAttached(Camera camera) {
        ShaderProgram renderer = this.renderer;
        if ((renderer != null) && (this.shaderProgram != null)) {
            renderer.use();
            this.renderer.bindMesh(this.shaderProgram);

            // Filtering is always linear here, whatever the progress.
            GLES20.glTexParameterf(3553, 10241, 9729.0F);
            GLES20.glTexParameterf(3553, 10240, 9729.0F);
            // This draws the outgoing picture on the full panel. Since state 0 is not 2, the else
            // branch below also runs in the same frame.
            if (this.tween.getState() == 0) {
                this.renderer.bindTexture(this.texture, 0);
                this.renderer.setMatrices(this.frontModel, camera, null);
                this.shaderProgram.draw();
            }


            // In state 2 only the incoming picture is drawn, with no shadow and no halves.
            if (this.tween.getState() == 2) {
                this.renderer.bindTexture(this.pendingTexture, 0);
                this.renderer.setMatrices(this.frontModel, camera, null);
                this.shaderProgram.draw();
            } else {

                this.renderer.bindTexture(this.pendingTexture, 0);
                this.renderer.setMatrices(this.frontModel, camera, null);
                this.shaderProgram.draw();

                // The shadow copy is drawn only when the inherited enabled flag is false.
                if(!enabled){
                    // mirrored copy below the panel, blended as its shadow
                    GLES20.glEnable(3042);
                    GLES20.glBlendFunc(770, 771);
                    GLES20.glFrontFace(2305);
                    ShaderProgram.setUniformInt(this.shadowOnHandle, 1);
                    this.renderer.setMatrices(this.backModel, camera, null);
                    this.shaderProgram.draw();
                    ShaderProgram.setUniformInt(this.shadowOnHandle, 0);

                    GLES20.glFrontFace(2304);
                    GLES20.glDisable(3042);
                }

                // the outgoing picture fades out on the two opening halves
                this.renderer.bindTexture(this.texture, 0);
                // UseTextureAlpha is on only for the halves, which draw with alpha 1 - progress
                // (for example 0.75 at progress 0.25). It is switched off again before unuse.
                ShaderProgram.setUniformInt(this.useTextureAlphaHandle, 1);
                ShaderProgram.setUniformFloat(this.layoutFlags, 1.0F - this.progress);
                int start = 0;
                switch (this.transitionType) {
                    case 11:
                        start = 0;
                        break;
                    case 12:
                        start = 2;
                        break;
                }
                for (int i = start; i < start + 2; i++) {
                    this.sides[i].draw(camera);
                }


                ShaderProgram.setUniformInt(this.useTextureAlphaHandle, 0);
            }
            this.renderer.unuse();
        }
    }

    public PairSlidePanel() {
        this.sides[0] = new PanelSide(this, 1);
        this.sides[1] = new PanelSide(this, 2);
        this.sides[2] = new PanelSide(this, 3);
        this.sides[3] = new PanelSide(this, 4);
    }

    @Override
    public final void onAspectChanged(float aspect) {
        super.onAspectChanged(aspect);
        // This and refresh both recompute the sizes and the front and back scale, which onUpdate
        // then reads.
        this.panelWidth = getBaseScale();
        this.panelHeight = getAspectRatio();
        this.frontModel.setScale(this.panelWidth, this.panelHeight, 1.0F);
        this.backModel.setScale(this.panelWidth, this.panelHeight, 1.0F);
    }

    @Override
    public final void refresh()
    {
        this.panelWidth = getBaseScale();
        this.panelHeight = getAspectRatio();
        this.frontModel.setScale(this.panelWidth, this.panelHeight, 1.0F);
        this.backModel.setScale(this.panelWidth, this.panelHeight, 1.0F);
    }

    @Override
    public final void onShow()
    {
    }
}
