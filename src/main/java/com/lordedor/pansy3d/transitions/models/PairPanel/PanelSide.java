/*
 * Holds one half of the outgoing picture for the slide transition: its own ModelMatrix inside a
 * ModelTransform, a side number 1 to 4, and a texture-coordinate buffer that the owning panel
 * fills. The owner edits transform in onUpdate and calls draw, which uses the owner's program,
 * mesh and attribute handle. It can therefore draw only after the owner's initAspectRatio.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera;

import java.nio.FloatBuffer;

final class PanelSide {
    ModelMatrix transform;
    ModelTransform model;
    int side;
    FloatBuffer texCoords;
    final PairSlidePanel panel;

    public PanelSide(PairSlidePanel panel, int side) {
        this.panel = panel;
        this.model = new ModelTransform();
        this.transform = new ModelMatrix();
        this.transform.reset();
        this.model.clearStack();
        this.model.pushMatrix(this.transform);
        this.side = side;
    }


    public final void draw(Camera camera) {
        this.panel.renderer.setMatrices(this.model, camera, null);
        // Points the TextureCoord attribute at this half's buffer, two floats per vertex. The draw
        // then blends by source alpha, so the faded half lets the incoming picture show through.
        ShaderProgram.setAttributePointer(this.panel.textureCoordHandle, 2, this.texCoords);
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(770, 771);
        this.panel.shaderProgram.draw();
        GLES20.glDisable(3042);
    }
}
