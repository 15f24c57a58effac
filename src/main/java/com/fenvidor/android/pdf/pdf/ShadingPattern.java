/*
 * A type 2 pattern pairing a Shading with its own six-entry pattern matrix, copied on
 * construction; clone copies the type and clones both the shading and the matrix.
 */
package com.fenvidor.android.pdf.pdf;

final class ShadingPattern extends Pattern {
    float[] matrix = new float[6];
    Shading shading;

    public ShadingPattern() {
    }

    public ShadingPattern(Shading shading, float[] matrix) {
        super(2);
        this.shading = shading;
        for (int i = 0; i < 6; i++) {
            this.matrix[i] = matrix[i];
        }
    }

    @Override
    public final Object clone() {
        ShadingPattern shadingPattern = new ShadingPattern();
        copyTo(shadingPattern);
        shadingPattern.shading = (Shading) this.shading.clone();
        shadingPattern.matrix = (float[]) this.matrix.clone();
        return shadingPattern;
    }
}
