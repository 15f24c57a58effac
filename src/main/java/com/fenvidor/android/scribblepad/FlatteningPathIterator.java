/*
 * Thins runs of line points while iterating a wrapped PathIterator. next() first drops line points
 * that lie within sparsity of the end point just passed. When flatness is positive, it then drops
 * each further line point whose squared distance from the line joining the run's anchor to the
 * point after it is at most flatness. A kept point is held in lastX/lastY and reported as a line
 * while hasPendingPoint is set, with the source already past it.
 */
package com.fenvidor.android.scribblepad;

import juvu.awt.geom.PathIterator;

/**
 * Iterates a path while skipping line points closer than 'sparsity' to the point
 * before them, and line points whose squared distance from the line between the
 * run's start point and the following point is not greater than 'flatness'.
 * */
final class FlatteningPathIterator implements PathIterator {
    /**
     * Cleared by advanceSource instead of stepping the source; lastX/lastY are read only while it
     * is set.
     */
    private boolean hasPendingPoint;
    private final float flatness;
    private final float sparsity;
    private final PathIterator source;
    private float lastX;
    private float lastY;

    @Override public final int getWindingRule() {
        return source.getWindingRule();
    }

    @Override
    public final int currentSegment(double[] ds) {

        if (hasPendingPoint) {
            ds[0] = lastX;
            ds[1] = lastY;
            return 1;
        }

        return source.currentSegment(ds);
    }

    @Override
    public final int currentSegment(float[] fs) {
        if (hasPendingPoint) {
            fs[0] = lastX;
            fs[1] = lastY;
            return 1;
        }

        return source.currentSegment(fs);
    }

    /**
     * Zero switches a filter off: sparsity 0 makes skipNearPoints a single step and flatness 0
     * skips the flatness pass, while negative values throw.
     */
    public FlatteningPathIterator(PathIterator source, float sparsity, float flatness) {
        if (sparsity < 0) {
            throw new IllegalArgumentException("Sparsity must be >= 0");
        }

        if (flatness < 0) {
            throw new IllegalArgumentException("Flatness must be >= 0");
        }

        this.source = source;
        this.sparsity = sparsity;
        this.flatness = flatness;
        this.hasPendingPoint = false;
    }

    /**
     * Steps past the current segment, then over each following line point within sparsity of that
     * segment's end point, which stays the anchor. Example: with anchor (0,0), sparsity 2 and
     * lines to (1,0), (1.5,0), (3,0), the first two are skipped and the iterator stops on (3,0).
     */
    private void skipNearPoints() {
        if (this.sparsity > 0) {
            float[] buffer = new float[6];
            int segment = this.currentSegment(buffer);
            this.advanceSource();
            if (segment != 4) {
                // End point offset: 4 for a cubic, 2 for a quad, 0 for a move or line; a close has
                // none.
                int end = segment == 3 ? 4 : (segment == 2 ? 2 : 0);
                float prevX = buffer[end];
                float prevY = buffer[end + 1];

                while(!this.isDone() && this.currentSegment(buffer) == 1) {
                    float currX = buffer[0];
                    float currY = buffer[1];
                    float dx = currX - prevX;
                    float dy = currY - prevY;

                    // Calculate distance between 'prev' and 'curr' points.
                    float distance = (float) Math.sqrt(dy * dy + dx * dx);
                    if (distance > this.sparsity) {
                        return;
                    }
                    this.advanceSource();
                }
            }
        } else {
            this.advanceSource();
        }

    }

    private void advanceSource() {
        if (this.hasPendingPoint) {
            this.hasPendingPoint = false;
        } else {
            this.source.next();
        }

    }

    /**
     * A held point keeps the iterator going after the source ends.
     */
    @Override public final boolean isDone() {
        return !this.hasPendingPoint && source.isDone();
    }

    @Override
    public final void next() {
        if (!this.isDone()) {
            if (this.flatness > 0) {
                float[] buffer = new float[6];
                int segment = this.currentSegment(buffer);
                this.skipNearPoints();
                if (segment != 4 && !this.isDone()) {
                    int end = segment == 3 ? 4 : (segment == 2 ? 2 : 0);
                    float x1 = buffer[end];
                    float y1 = buffer[end + 1];

                    // Any segment but a line after the anchor is reported unchanged; only runs of
                    // lines are thinned.
                    if (this.currentSegment(buffer) != 1) {
                        return;
                    }

                    float x0;
                    float y0;

                    // The candidate (x0, y0) is kept only if it strays from the line between the
                    // anchor and the next point by more than flatness; otherwise the next point
                    // becomes the candidate and the anchor stays.
                    do {
                        x0 = buffer[0];
                        y0 = buffer[1];

                        this.skipNearPoints();
                        if (!this.isDone() && this.currentSegment(buffer) == 1) {
                            double x21 = buffer[0] - (double)x1;
                            double y21 = buffer[1] - (double)y1;
                            double cx = x0 - (double)x1;
                            double cy = y0 - (double)y1;

                            // Example: anchor (0,0), candidate (1,1) and next (2,0) give dot 2,
                            // dot2 4 and distance 2 - 4/4 = 1, so flatness 1 drops the candidate
                            // and 0.5 keeps it. Flatness is compared with a squared distance, so 4
                            // allows 2 units of deviation.
                            double dot = (cy * y21) + (cx * x21);
                            double dot2 = (y21 * y21) + (x21 * x21);
                            // Squared distance of (x0, y0) from the line through (x1, y1) and the next point,
                            // or from (x1, y1) when the next point equals it.
                            double distance = dot2 == 0 ? (cy * cy) + (cx * cx)
                                    : (cy * cy) + (cx * cx) - (dot * dot / dot2);
                            if (distance < 0) {
                                distance = 0;
                            }
                            this.hasPendingPoint = (distance > this.flatness);
                        } else {
                            // A run's last line point is always kept.
                            this.hasPendingPoint = true;
                        }
                    } while(!this.hasPendingPoint);

                    this.lastX = x0;
                    this.lastY = y0;
                }
                return;
            }

            this.skipNearPoints();
        }
    }
}
