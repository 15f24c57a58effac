package com.fenvidor.android.drawing.view.crop;

/** Geometry helpers of the picture crop tracker. */
final class CropUtils {

    private CropUtils() {
    }

    /** Rotates the vector pts[0], pts[1] in place by the angle in degrees (clockwise on screen). */
    static void doRotation(float[] pts, float degrees) {
        double radian = Math.toRadians(degrees);
        double cos = Math.cos(radian);
        double sin = Math.sin(radian);
        float x = pts[0];
        float y = pts[1];
        pts[0] = (float) (x * cos - y * sin);
        pts[1] = (float) (x * sin + y * cos);
    }
}
