/*
 * Computes screen-space bounds of a shape by transforming the corners of the first vertex buffer's
 * origin box through the combined matrix of a matrix stack, tracking the minimum and maximum on
 * each axis. The extremes are computed once, on the first call to either public method, and cached
 * in fields. Later calls reuse them even if the list or the stack changes. computeProjection turns
 * them into left, right, top and bottom values plus negated near and far planes. computeBounds
 * turns them into a rectangle whose y is flipped against the origin height. Both methods need a
 * non-empty list.
 */
package com.fenvidor.android.drawing.draw3d;

import java.util.ArrayList;
import java.util.List;

import com.tf.drawing.geom3d.Bounds3D;
import com.tf.drawing.geom3d.Geometry3D;
import com.tf.drawing.geom3d.model.Point3D;
import com.tf.drawing.geom3d.model.VertexBuffer;

import juvu.awt.Rectangle;

/**
 * Transforms the corners of a shape's bounds and accumulates the resulting
 * minimum and maximum coordinates.
 */
public final class ProjectedBoundsCalculator implements BoundsCalculator {
    private float minX;
    private float minY;
    private float minZ;
    private float maxX;
    private float maxY;
    private float maxZ;

    private MatrixStack transform;
    /**
     * Set once updateBounds has run; it is never reset here, so the bounds are never recomputed.
     */
    private boolean computed;

    @Override
    public final Bounds3D computeProjection(List<VertexBuffer> buffers) {
        if (!computed) {
            updateBounds(collectCorners(buffers.get(0).origin));
        }

        float left;
        float top;
        float right;
        float bottom;
        float clipnear;
        float clipfar;

        left = minX;
        right = maxX;
        top = minY;
        bottom = maxY;

        // Near and far are the negated z extremes, so the largest z becomes the near plane. For
        // example, a padded z range of -6 to 4 gives near -4 and far 6.
        clipnear = maxZ * -1;
        clipfar = minZ * -1;

        if (clipnear == clipfar) {
            clipfar--;
        }

        return new Bounds3D(left, right, top, bottom, clipnear, clipfar);
    }

    /**
     * Creates a 3D representation of the provided shape's bounds suitable for transformation.
     *
     * @param geo is the shape's source bounds.
     */
    private static List<Point3D> collectCorners(Geometry3D geo) {
        // Separate coordinates from each other for better readability.
        //

        final float x = geo.x;
        final float w = geo.width;
        final float y = geo.y;
        final float h = geo.height;
        final float z = geo.z;
        final float d = geo.depth;

        List<Point3D> corners = new ArrayList<Point3D>();
        corners.add(new Point3D(x, y, z));
        corners.add(new Point3D(x, y + h, z));
        corners.add(new Point3D(x + w, y + h, z));
        corners.add(new Point3D(x + w, y, z));

        // A box with zero depth yields only its four front corners, since the back corners would
        // duplicate them.
        if (geo.depth != 0) {
            corners.add(new Point3D(x, y, z + d));
            corners.add(new Point3D(x, y + h, z + d));
            corners.add(new Point3D(x + w, y + h, z + d));
            corners.add(new Point3D(x + w, y, z + d));
        }

        return corners;
    }

    /**
     * @param transform
     *            the matrix stack whose combined matrix transforms the corners
     */
    public ProjectedBoundsCalculator(MatrixStack transform) {
        this.transform = transform;
        this.computed = false;
    }

    /**
     * Stores the per-axis extremes of the transformed corners, padded by one unit, in the min and
     * max fields.
     */
    private void updateBounds(List<Point3D> corners) {
        float[] trans = transform.combined();

        final int iend = corners.size();

        for (int i = 0; i < iend; i++) {
            Point3D point = corners.get(i);

            final float x = (float) point.getX();
            final float y = (float) point.getY();
            final float z = (float) point.getZ();

            // The matrix is read column-major with the translation in trans[12..14]. w is taken as
            // 1 and there is no perspective divide.
            final float px = (x * trans[0]) + (y * trans[4]) + (z * trans[8]) + (1.0F * trans[12]);
            final float py = (x * trans[1]) + (y * trans[5]) + (z * trans[9]) + (1.0F * trans[13]);
            final float pz = (x * trans[2]) + (y * trans[6]) + (z * trans[10]) + (1.0F * trans[14]);

            // The first point seeds every extreme, so a point below the minimum can never also
            // exceed the maximum; this is why else-if is enough.
            if (i == 0) {
                minX = px;
                maxX = px;
                minY = py;
                maxY = py;
                minZ = pz;
                maxZ = pz;
            } else {
                if (px < minX) {
                    minX = px;
                } else if (maxX < px) {
                    maxX = px;
                }

                if (py < minY) {
                    minY = py;
                } else if (maxY < py) {
                    maxY = py;
                }

                if (pz < minZ) {
                    minZ = pz;
                } else if (maxZ < pz) {
                    maxZ = pz;
                }
            }
        }

        // Pads each extreme by one unit so the box strictly encloses the corners. For example, x
        // from 10 to 50 becomes 9 to 51.
        minX -= 1;
        minY -= 1;
        minZ -= 1;
        maxX += 1;
        maxY += 1;
        maxZ += 1;

        computed = true;
    }

    @Override
    public final Rectangle computeBounds(List<VertexBuffer> buffers) {
        if (!computed) {
            updateBounds(collectCorners(buffers.get(0).origin));
        }

        Geometry3D origin = buffers.get(0).origin;

        float x = minX;
        // Flips y against the origin height. For example, a height of 100 and a padded y range of
        // 9 to 51 give a rectangle y of 49 and a height of 42.
        float y = origin.height - maxY;
        float w = maxX - x;
        float h = maxY - minY;

        Rectangle bounds = new Rectangle();
        bounds.setRect(x, y, w, h);

        return bounds;
    }

}
