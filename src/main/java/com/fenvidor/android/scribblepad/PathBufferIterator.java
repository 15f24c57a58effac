/*
 * Walks a PathBuffer's arrays in order, with typeIndex on the current segment and coordIndex on
 * its first coordinate. next() advances coordIndex by that segment's size so the two stay in step.
 * A given transform maps points into the caller's array on each read, leaving the buffer as
 * stored.
 */
package com.fenvidor.android.scribblepad;

import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.PathIterator;

final class PathBufferIterator implements PathIterator {

    private static final int[] SEGMENT_SIZES = {2, 2, 4, 6, 0};
    PathBuffer path;
    int typeIndex = 0;
    int coordIndex = 0;
    AffineTransform transform;

    public PathBufferIterator(PathBuffer path, AffineTransform transform) {
        this.path = path;
        this.transform = transform;
    }

    @Override
    public final int getWindingRule() {
        return path.windingRule;
    }

    @Override
    public final int currentSegment(double[] ds) {
        int type = path.types[typeIndex];
        int numCoords = SEGMENT_SIZES[type];
        // A close has no coordinates and is never passed to the transform.
        if (numCoords > 0 && transform != null) {
            transform.transform(path.coords, coordIndex, ds, 0, numCoords / 2);
        } else {
            for (int i=0; i<numCoords; i++) {
                ds[i] = path.coords[coordIndex+i];
            }
        }
        return type;
    }

    @Override
    public final int currentSegment(float[] fs) {
        int type = path.types[typeIndex];
        int numCoords = SEGMENT_SIZES[type];
        if (numCoords > 0 && transform != null) {
            transform.transform(path.coords, coordIndex, fs, 0, numCoords / 2);
        } else {
            System.arraycopy(path.coords, coordIndex, fs, 0, numCoords);
        }
        return type;
    }

    @Override
    public final boolean isDone() {
        return typeIndex >= path.typeCount;
    }

    /**
     * Has no bounds check, so isDone must be tested first.
     */
    @Override
    public final void next() {
        coordIndex += SEGMENT_SIZES[path.types[typeIndex++]];
    }
}
