/*
 * Builds a model's world matrix by multiplying a list of matrices in order, then combining the
 * result with the parent's world matrix when there is one. Scale and translation come from the
 * scale and eye vectors and are rebuilt on every computeWorldMatrix call. The rotation matrix
 * instead accumulates across rotateX, rotateY and rotateZ until resetRotation. The list holds
 * references, so rotation changes reach the next computation without pushing again.
 */
package com.lordedor.pansy3d.engine.model;

import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.common.Vector3;

import java.util.ArrayList;

public final class ModelTransform {
    protected ModelTransform parent;
    /**
     * Combined in list order by computeWorldMatrix. The constructor seeds it with scale, rotation
     * and translation, and the same matrix may appear more than once, in which case it is applied
     * that many times.
     */
    protected ArrayList<ModelMatrix> matrixStack;
    protected ModelMatrix rotationMatrix;
    protected ModelMatrix scaleMatrix;
    protected Vector3 scale;
    /**
     * Translation applied to the model, defaulting to z = -200. setEyeX and setEyeY leave z
     * untouched.
     */
    protected Vector3 eye;
    protected ModelMatrix translationMatrix;
    protected ModelMatrix worldMatrix;
    /**
     * Scratch matrix holding each single-axis rotation before it is merged into rotationMatrix.
     */
    ModelMatrix tempMatrix;

    public ModelTransform() {
        this.worldMatrix = new ModelMatrix();
        this.rotationMatrix = new ModelMatrix();
        this.translationMatrix = new ModelMatrix();
        this.scaleMatrix = new ModelMatrix();
        this.eye = new Vector3(0.0f, 0.0f, -200.0f);

        this.scale = new Vector3(1.0f, 1.0f, 1.0f);
        this.matrixStack = new ArrayList<>();
        this.tempMatrix = new ModelMatrix();
        this.worldMatrix.reset();
        this.rotationMatrix.reset();
        this.matrixStack.clear();
        this.matrixStack.add(this.scaleMatrix);
        this.matrixStack.add(this.rotationMatrix);
        this.matrixStack.add(this.translationMatrix);
    }

    public final void pushScale() {
        this.matrixStack.add(this.scaleMatrix);
    }

    public final void pushRotation() {
        this.matrixStack.add(this.rotationMatrix);
    }

    public final void pushTranslation() {
        this.matrixStack.add(this.translationMatrix);
    }

    /**
     * After clearing, nothing is applied until entries are pushed again. An empty list leaves
     * worldMatrix at its reset value, combined only with a parent's matrix if present.
     */
    public final void clearStack() {
        this.matrixStack.clear();
    }

    public final void rotateX(float theta) {
        this.tempMatrix.setRotation(theta, 1, 0, 0);
        // The new rotation is the first operand of setProduct and rotationMatrix is both the
        // second operand and the result, so successive calls build on each other.
        this.rotationMatrix.setProduct(this.tempMatrix, this.rotationMatrix);
    }

    public final void rotateY(float theta) {
        this.tempMatrix.setRotation(theta, 0, 1, 0);
        this.rotationMatrix.setProduct(this.tempMatrix, this.rotationMatrix);
    }

    public final void rotateZ(float theta) {
        this.tempMatrix.setRotation(theta, 0, 0, 1);
        this.rotationMatrix.setProduct(this.tempMatrix, this.rotationMatrix);
    }

    public final ModelMatrix computeWorldMatrix() {
        this.worldMatrix.reset();
        this.translationMatrix.reset();
        this.scaleMatrix.reset();
        // These two are rebuilt from the vectors on each call, so any edit made directly to
        // scaleMatrix or translationMatrix is discarded here.
        this.scaleMatrix.scale(this.scale.x, this.scale.y, this.scale.z);
        this.translationMatrix.translate(this.eye.x, this.eye.y, this.eye.z);

        // Each entry is the first operand of setProduct, with the running product as the second.
        for (ModelMatrix m : this.matrixStack) {
            this.worldMatrix.setProduct(m, this.worldMatrix);
        }
        if (this.parent != null) {
            // The parent's matrix is recomputed on every call and combined last. A parent chain
            // that loops back on itself would recurse without end.
            this.worldMatrix.setProduct(this.parent.computeWorldMatrix(), this.worldMatrix);
        }

        // The returned object is this instance's own worldMatrix, which the next call overwrites.
        return this.worldMatrix;
    }

    public final void setEyeX(float x) {
        this.eye.x = x;
    }

    public final void setEyeY(float y) {
        this.eye.y = y;
    }

    public final void setScale(float scaleX, float scaleY, float scaleZ) {
        this.scale.x = scaleX;
        this.scale.y = scaleY;
        this.scale.z = scaleZ;
    }

    public final void setTranslation(float x, float y, float z) {
        this.eye.x = x;
        this.eye.y = y;
        this.eye.z = z;
    }

    public final void resetRotation() {
        this.rotationMatrix.reset();
    }

    public final void pushMatrix(ModelMatrix mat) {
        this.matrixStack.add(mat);
    }
}
