/*
 * Keeps one 4×4 column-major float matrix and edits it in place with android.opengl.Matrix.
 * translate and scale multiply on the right, so they act in the object's local frame. rotateBy,
 * scaleXY and translateBy build the new transform in scratch and multiply it on the left, so it
 * applies after everything already in the matrix. reset, setRotation and setProduct overwrite the
 * matrix outright.
 */
package com.lordedor.pansy3d.engine.common;

import android.opengl.Matrix;

public final class ModelMatrix {

    public float[] matrix = null;

    float[] scratch = null;

    /**
     * Receives multiplyMM results before they are copied back, because multiplyMM must not write
     * into one of its own inputs.
     */
    private final float[] product = new float[16];

    /**
     * New arrays are all zeros, so the matrix is not identity until reset or a set call.
     */
    public ModelMatrix() {
        this.matrix = new float[16];
        this.scratch = new float[16];
    }

    public final void reset() {
        Matrix.setIdentityM(this.matrix, 0);
    }

    public final void translate(float x, float y, float z) {
        Matrix.translateM(this.matrix, 0, x, y, z);
    }

    public final void scale(float x, float y, float z) {
        Matrix.scaleM(this.matrix, 0, x, y, z);
    }

    /**
     * Example: after translate(1, 0, 0), rotateBy(90, 0, 0, 1) also swings the translation to (0,
     * 1, 0).
     */
    public final void rotateBy(float angle, int x, int y, int z) {
        Matrix.setIdentityM(this.scratch, 0);
        Matrix.setRotateM(this.scratch, 0, angle, x, y, z);
        Matrix.multiplyMM(this.product, 0, this.scratch, 0, this.matrix, 0);
        System.arraycopy(this.product, 0, this.matrix, 0, 16);
    }

    public final void setRotation(float angle, int x, int y, int z) {
        Matrix.setRotateM(this.matrix, 0, angle, x, y, z);
    }

    public final void setProduct(ModelMatrix modelMat1, ModelMatrix modelMat2) {
        Matrix.multiplyMM(this.matrix, 0, modelMat1.matrix, 0, modelMat2.matrix, 0);
    }

    public static void transformVec(float[] outVec, ModelMatrix m, float[] inVec) {
        Matrix.multiplyMV(outVec, 0, m.matrix, 0, inVec, 0);
    }

    /**
     * Same left multiply as rotateBy, but the Z factor is fixed at 1 and the z argument is not
     * read.
     */
    public final void scaleXY(float x, float y, float z) {
        Matrix.setIdentityM(this.scratch, 0);
        Matrix.scaleM(this.scratch, 0, x, y, 1.0f);
        Matrix.multiplyMM(this.product, 0, this.scratch, 0, this.matrix, 0);
        System.arraycopy(this.product, 0, this.matrix, 0, 16);
    }

    public final void translateBy(float x, float y, float z) {
        Matrix.setIdentityM(this.scratch, 0);
        Matrix.translateM(this.scratch, 0, x, y, z);
        Matrix.multiplyMM(this.product, 0, this.scratch, 0, this.matrix, 0);
        System.arraycopy(this.product, 0, this.matrix, 0, 16);
    }
}
