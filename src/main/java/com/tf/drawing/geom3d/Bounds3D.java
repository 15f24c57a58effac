package com.tf.drawing.geom3d;

/** The box a 3D shape's projection fills: left/right, top/bottom and the near and far clip planes. */
public final class Bounds3D {
    public final float left;
    public final float right;
    public final float top;
    public final float bottom;
    public final float near;
    public final float far;

    public Bounds3D(float left, float right, float top, float bottom, float near, float far) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.near = near;
        this.far = far;
    }
}
