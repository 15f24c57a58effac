package com.tf.drawing.geom3d;

/** Hands out the triangulator that splits a shape's outline into triangles for its 3D faces. */
public final class TriangulatorFactory {
    private TriangulatorFactory() {
    }

    public static Triangulator getTriangulator() {
        return new EarClipTriangulator(true);
    }
}
