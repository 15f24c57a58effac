package com.tf.drawing.geom3d;

/**
 * The box a 3D shape is built in: its flat bounds (x, y, width, height) and its extent in depth,
 * from the front face at z back by depth.
 */
public final class Geometry3D {
    public float x;
    public float y;
    public float z;
    public float width;
    public float height;
    public float depth;

    public Geometry3D(float x, float y, float z, float width, float height, float depth) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
        this.depth = depth;
    }
}
