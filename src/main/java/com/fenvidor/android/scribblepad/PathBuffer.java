/*
 * Stores a path as parallel arrays and exposes it as a Shape: one code per segment in types (0
 * move, 1 line, 2 quad, 3 cubic, 4 close) and the coordinate pairs packed in coords. Each builder
 * method grows the arrays through ensureCapacity and then appends a code with its coordinates, so
 * both arrays stay in step with segmentSizes. Only moveTo is allowed on an empty buffer, so a
 * buffer built through these methods starts with a move. PathBufferIterator reads the arrays and
 * counters directly, and transform rewrites the coordinates in place.
 */
package com.fenvidor.android.scribblepad;

import juvu.awt.Rectangle;
import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.IllegalPathStateException;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.FlatteningPathIterator;
import juvu.awt.geom.PathIterator;
import juvu.awt.geom.Point2D;
import juvu.awt.geom.Point2D;
import juvu.awt.Shape;

public final class PathBuffer implements Shape, Cloneable {

    public PathBuffer() {
        this(1, 10);
    }

    /**
     * Replays the shape's segments through the builder methods, so a move following a move
     * collapses into one and a repeated close is dropped. A source that does not start with a move
     * throws IllegalPathStateException, and a winding rule other than 0 or 1 throws
     * IllegalArgumentException.
     */
    public PathBuffer(Shape shape) {
        this(1, 10);
        PathIterator pathIterator = shape.getPathIterator(null);
        this.setWindingRule(pathIterator.getWindingRule());

        while(!pathIterator.isDone()) {
            float[] segment = PathBuffer.segmentBuffer.get();
            if (segment == null) {
                PathBuffer.segmentBuffer.set(new float[]{0f, 0f, 0f, 0f, 0f, 0f});
                segment = PathBuffer.segmentBuffer.get();
            }
            switch(pathIterator.currentSegment(segment)) {
            case 3: // cubic
                this.curveTo(segment[0], segment[1],
                        segment[2], segment[3],
                        segment[4], segment[5]);
                break;
            case 2: // quad
                this.quadTo(segment[0], segment[1],
                        segment[2], segment[3]);
                break;
            case 0: // move
                this.moveTo(segment[0], segment[1]);
                break;
            case 1: // line
                this.lineTo(segment[0], segment[1]);
                break;
            case 4: // close
                this.closePath();
                break;
            }

            pathIterator.next();
        }
    }

    private PathBuffer(int windingRule, int dataSize) {
        this.setWindingRule(1);
        this.types = new byte[10];
        this.coords = new float[20];
    }

    /**
     * A move straight after a move overwrites the last coordinate pair instead of adding a
     * segment.
     */
    public final void moveTo(float x, float y) {
        if(this.typeCount > 0 && this.types[this.typeCount - 1] == 0) {
            this.coords[this.coordCount - 2] = x;
            this.coords[this.coordCount - 1] = y;
        } else {
            ensureCapacity(2, false);
            this.types[this.typeCount++] = 0;
            this.coords[this.coordCount++] = x;
            this.coords[this.coordCount++] = y;
        }
    }

    public final void lineTo(float x, float y) {
        ensureCapacity(2, true);
        this.types[this.typeCount++] = 1;
        this.coords[this.coordCount++] = x;
        this.coords[this.coordCount++] = y;
    }

    public final void quadTo(float x1, float y1,
            float x2, float y2) {
        ensureCapacity(4, true);
        this.types[this.typeCount++] = 2;
        this.coords[this.coordCount++] = x1;
        this.coords[this.coordCount++] = y1;
        this.coords[this.coordCount++] = x2;
        this.coords[this.coordCount++] = y2;
    }

    public final void curveTo(float x1, float y1,
            float x2, float y2,
            float x3, float y3) {
        ensureCapacity(6, true);
        this.types[this.typeCount++] = 3;
        this.coords[this.coordCount++] = x1;
        this.coords[this.coordCount++] = y1;
        this.coords[this.coordCount++] = x2;
        this.coords[this.coordCount++] = y2;
        this.coords[this.coordCount++] = x3;
        this.coords[this.coordCount++] = y3;
    }

    private void setWindingRule(int rule) {
        if (rule != 0 && rule != 1) {
            throw new IllegalArgumentException(
                    uig.apuche.harmony.awt.internal.nls.Messages.getString("awt.209"));
        }
        this.windingRule = rule;
    }

    /**
     * Adds a close after anything but another close; on an empty buffer ensureCapacity throws.
     */
    public final void closePath() {
        if (this.typeCount == 0 || this.types[this.typeCount - 1] != 4) {
            ensureCapacity(0, true);
            this.types[this.typeCount++] = 4;
        }
    }

    /**
     * The empty-buffer check runs before any growth. types grows by 10 when full, which suffices
     * because each call adds one code. coords grows by max(20, pointCount) when the new values
     * would not fit; e.g. with coords full at 20, a cubic's 6 gives length 40.
     */
    private void ensureCapacity(int pointCount, boolean checkMoveTo) {
        if (checkMoveTo && this.typeCount == 0) {
            throw new IllegalPathStateException(uig.apuche.harmony.awt.internal.nls.Messages.getString("awt.20A"));
        }

        if (this.typeCount == this.types.length) {
            byte[] newTypes = new byte[this.typeCount + 10];
            System.arraycopy(types, 0, newTypes, 0, this.typeCount);
            this.types = newTypes;
        }

        if (this.coordCount + pointCount > this.coords.length) {
            float[] new_Coords = new float[this.coordCount + Math.max(20, pointCount)];
            System.arraycopy(this.coords, 0, new_Coords, 0, this.coordCount);
            this.coords = new_Coords;
        }
    }

    public final void transform(AffineTransform affineTransform) {
        affineTransform.transform(this.coords, 0, this.coords, 0, coordCount / 2);
    }

    /**
     * A result of 255 from Crossing.intersectShape counts as an intersection outright; otherwise
     * winding rule 1 counts any non-zero result, and the other rule defers to
     * Crossing.isInsideEvenOdd.
     */
    @Override
    public final boolean intersects(double x, double y, double w, double h) {
        int result = uig.apuche.harmony.awt.gl.Crossing.intersectShape(this, x, y, w, h);

        if (result == 255) {
            return true;
        }

        if (windingRule == 1) {
            return result != 0;
        }
        return uig.apuche.harmony.awt.gl.Crossing.isInsideEvenOdd(result);
    }

    @Override
    public final boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(),
                r.getWidth(), r.getHeight());
    }

    /**
     * The single-type import of juvu.awt.geom.FlatteningPathIterator shadows this package's class
     * of that name, so this returns the library iterator, not the sparsity filter.
     */
    @Override
    public final PathIterator getPathIterator(AffineTransform affineTransform, double flatness) {
        return new FlatteningPathIterator(getPathIterator(affineTransform),
                flatness);
    }

    @Override
    public final PathIterator getPathIterator(final AffineTransform affineTransform) {
        return new PathBufferIterator(this, affineTransform);
    }

    @Override
    public final Rectangle2D getBounds2D() {
        if (this.coordCount == 0) {
            return new Rectangle2D.Float(0, 0, 0, 0);
        }

        float x1;
        float y1;
        float x2;
        float y2;


        x1 = x2 = this.coords[this.coordCount - 2];
        y1 = y2 = this.coords[this.coordCount - 1];
        // i is the y index of each earlier pair, down to 1, and curve control points count too, so
        // the box encloses the control polygon. Example: pairs (0,0) and (4,-2) start the box at
        // (4,-2), and (0,0) widens it to x 0..4, y -2..0.
        for(int i = this.coordCount - 3; i > 0; i -= 2) {
            float y = this.coords[i];
            float x = this.coords[i - 1];
            if (x  < x1) {
                x1 = x;
            } else if (x > x2) {
                x2 = x;
            }

            if (y < y1) {
                y1 = y;
            } else if (y > y2) {
                y2 = y;
            }
        }

        return new Rectangle2D.Float(x1, y1, x2 - x1, y2 - y1);

    }

    /**
     * Returns the last point of the path; after a close this is the point of
     * the subpath's move.
     */
    public final Point2D getCurrentPoint() {
        if (typeCount == 0) {
            return null;
        } else {
            // A close has no coordinates, so the last pair belongs to the segment before it, and
            // stepping back by segment sizes lands on the subpath's move. E.g. move, line, close
            // with 4 coordinates goes from index 2 to 0.
            int point = coordCount-2;
            int type = types[typeCount-1];
            if (type == 4) {
                loop:
                for (int i = typeCount - 2; i > 0; i--) {
                    type = types[i];
                    if (type == 0) {
                        break loop;
                    }
                    point -= segmentSizes[type];
                }
            }
            return new Point2D.Float(coords[point], coords[point+1]);
        }
    }

    @Override
    public final Rectangle getBounds() {
        return getBounds2D().getBounds();
    }

    /**
     * Both arrays are copied, so appending to or transforming the clone leaves this buffer
     * unchanged.
     */
    @Override
    public final Object clone() {
        try {
            PathBuffer pathBuffer = (PathBuffer)super.clone();
            pathBuffer.types = this.types.clone();
            pathBuffer.coords = this.coords.clone();

            return pathBuffer;
        } catch (CloneNotSupportedException exception) {
            throw new InternalError();
        }
    }

    byte[] types;
    float[] coords;
    // Coordinate count per segment type: move, line, quad, cubic, close.
    static int[] segmentSizes = new int[] { 2, 2, 4, 6, 0 };
    int windingRule;
    /**
     * Used lengths of types and coords; TraceablePath.reset zeroes them to empty the buffer while
     * keeping the arrays.
     */
    int typeCount;
    public int coordCount;
    private static ThreadLocal<float[]> segmentBuffer = new ThreadLocal<float[]>();
}
