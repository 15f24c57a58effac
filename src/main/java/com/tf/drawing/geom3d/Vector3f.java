package com.tf.drawing.geom3d;

/** A direction in 3D space, such as a face normal. */
public final class Vector3f {
    public float x;
    public float y;
    public float z;

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
