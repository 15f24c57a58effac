/*
 * Extends Android's Path so that each drawing call is also recorded in a PathBuffer, giving a copy
 * of the geometry that can be read back segment by segment. Relative calls become absolute points
 * measured from the buffer's current point. Line and curve calls on an empty buffer first record a
 * move to (0, 0), since the buffer takes no other first segment. The copy feeds addFlattened,
 * which replays it through the sparsity and flatness filter into another Path, and appendPathData,
 * whose text writeToParcel stores. Whole-shape additions other than addOval throw
 * UnsupportedOperationException, as do arcs, offsets, setLastPoint, rewind and the two-argument
 * transform; addOval reaches only the Path.
 */
package com.fenvidor.android.scribblepad;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

import java.io.IOException;

import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.RectangularShape;
import juvu.awt.geom.PathIterator;
import juvu.awt.geom.Point2D;

public class TraceablePath extends Path implements Parcelable {
    public PathBuffer pathBuffer;
    public TraceablePath() {
        super();
        this.pathBuffer = new PathBuffer();
    }

    /**
     * Unlike set, accepts any Path; only a TraceablePath source replaces the buffer, with a
     * separate clone, and otherwise the buffer is left as it was.
     */
    public final void copyFrom(Path path) {
        super.set(path);
        if (path instanceof TraceablePath) {
            this.pathBuffer = (PathBuffer) ((TraceablePath) path).pathBuffer.clone();
        }
    }

    @Override
    public void addPath(Path path) {
        if (path instanceof TraceablePath) {
            throw new UnsupportedOperationException("Not implemented yet.");
        } else {
            throw new UnsupportedOperationException("Source path should be a TraceablePath instance.");
        }
    }

    @Override
    public void addRect(float left, float top, float right, float bottom, Direction dir) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public void addRoundRect(RectF rect, float rx, float ry, Direction dir) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public void arcTo(RectF oval, float startAngle, float sweepAngle) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public void offset(float dx, float dy) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public void transform(Matrix matrix) {
        float[] matrixValues = TraceablePath.matrixValues.get();

        if (matrixValues == null) {
            TraceablePath.matrixValues.set(new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f});
            matrixValues = TraceablePath.matrixValues.get();
        }

        matrix.getValues(matrixValues);

        // Android lists the nine values row by row: scaleX, skewX, transX, skewY, scaleY, transY,
        // then three perspective values. Indices 0, 3, 1, 4, 2, 5 pass them in the order m00, m10,
        // m01, m11, m02, m12, and the perspective values are not passed to the buffer.
        AffineTransform affineTransform = new AffineTransform(matrixValues[0], matrixValues[3], matrixValues[1], matrixValues[4], matrixValues[2], matrixValues[5]);
        pathBuffer.transform(affineTransform);
        super.transform(matrix);
    }

    /**
     * Per-thread scratch arrays, created on first use and reused by later calls on the same
     * thread.
     */
    private static ThreadLocal<float[]> matrixValues = new ThreadLocal<float[]>();
    private static ThreadLocal<float[]> pointBuffer = new ThreadLocal<float[]>();
    private static ThreadLocal<float[]> flattenBuffer = new ThreadLocal<float[]>();
    private static ThreadLocal<float[]> flattenPoints = new ThreadLocal<float[]>();
    private static ThreadLocal<float[]> exportPoints = new ThreadLocal<float[]>();

    /**
     * The source's buffer is cloned; a null source gets a new empty buffer.
     */
    public TraceablePath(TraceablePath traceablePath) {
        super(traceablePath);
        this.pathBuffer = traceablePath != null ? (PathBuffer) traceablePath.pathBuffer.clone() : new PathBuffer();
    }

    /**
     * Reads this path's buffer through the sparsity and flatness filter and appends each segment
     * to the given Path through its own drawing calls. A TraceablePath target therefore records
     * them in its buffer too; this path is not changed.
     */
    public final void addFlattened(Path path, float sparsity, float flatness) {
        PathIterator flatteningPathIterator = new FlatteningPathIterator(this.pathBuffer.getPathIterator(null), sparsity, flatness);
        // Sized for the largest segment, a cubic's six values.
        float[] points = flattenPoints.get();
        if (points == null) {
            flattenPoints.set(new float[]{0f, 0f, 0f, 0f, 0f, 0f});
            points = flattenPoints.get();
        }
        while (!flatteningPathIterator.isDone()) {
            switch(flatteningPathIterator.currentSegment(points)) {
                case 0:
                    path.moveTo(points[0], points[1]);
                    break;
                case 1:
                    path.lineTo(points[0], points[1]);
                    break;
                case 2:
                    path.quadTo(points[0], points[1], points[2], points[3]);
                    break;
                case 3:
                    path.cubicTo(points[0], points[1], points[2], points[3], points[4], points[5]);
                    break;
                case 4:
                    path.close();
                    break;
            }
            flatteningPathIterator.next();
        }
    }

    @Override
    public void addPath(Path path, float dx, float dy) {
        if (path instanceof TraceablePath) {
            throw new UnsupportedOperationException("Not implemented yet.");
        } else {
            throw new UnsupportedOperationException("Source path should be a TraceablePath instance.");
        }
    }

    @Override
    public void addRect(RectF rect, Direction dir) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public void addRoundRect(RectF rect, float[] radii, Direction direction) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public void arcTo(RectF oval, float startAngle, float sweepAngle, boolean forceMoveTo) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public void offset(float dx, float dy, Path offset) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public void transform(Matrix m, Path dst) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    /**
     * Appends the path scaled to a 21600 x 21600 box, one command letter per segment
     * followed by its rounded coordinates.
     */
    public final void appendPathData(Appendable appendable) throws IOException {
        // An empty Path or a null buffer appends nothing.
        if(!isEmpty() && pathBuffer != null) {
            // Scaling works on a copy, leaving this buffer unchanged.
            PathBuffer inscribe = new PathBuffer(this.pathBuffer);
            RectangularShape boundingBox = inscribe.getBounds2D();
            double left = boundingBox.getX();
            double top = boundingBox.getY();
            // translate is concatenated after the scale, so each point is first shifted by (-left,
            // -top) and then scaled, mapping the bounding box onto 0..21600 on each axis. Example:
            // a box spanning x 10..20 scales by 2160, sending x 15 to 10800.
            AffineTransform transform = AffineTransform.getScaleInstance(21600.0D / boundingBox.getWidth(), 21600.0D / boundingBox.getHeight());
            transform.translate(-left, -top);
            inscribe.transform(transform);
            PathIterator pathIterator = inscribe.getPathIterator(null);
            float[] exportPoints = TraceablePath.exportPoints.get();
            if (exportPoints == null) {
                TraceablePath.exportPoints.set(new float[]{0f, 0f, 0f, 0f, 0f, 0f});
                exportPoints = TraceablePath.exportPoints.get();
            }
            while(!pathIterator.isDone()) {
                String type = null;
                int coords = 0;
                switch(pathIterator.currentSegment(exportPoints)) {
                    case 0:
                        type = "m";
                        coords = 2;
                        break;
                    case 1:
                        type = "l";
                        coords = 2;
                        break;
                    case 2:
                        type = "qb";
                        coords = 4;
                        break;
                    case 3:
                        type = "c";
                        coords = 6;
                        break;
                    case 4:
                        type = "x";
                }

                // A close writes only its letter; coordinates are comma-separated and the next
                // letter starts the next segment. Example: a move to (0, 0) and a line to (21600,
                // 10800) give m0,0l21600,10800.
                if(type != null) {
                    appendable.append(type);
                    for(int i=0; i<coords; i++) {
                        if(i > 0) {
                            appendable.append(',');
                        }
                        appendable.append(String.valueOf(Math.round(exportPoints[i])));
                    }
                }
                pathIterator.next();
            }
        }
    }

    @Override
    public void addPath(Path src, Matrix matrix) {
        if (src instanceof TraceablePath) {
            throw new UnsupportedOperationException("Not implemented yet.");
        } else {
            throw new UnsupportedOperationException("Source path should be a TraceablePath instance.");
        }
    }

    @Override
    public void addArc(RectF oval, float startAngle, float sweepAngle) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public void addCircle(float x, float y, float radius, Direction dir) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public void addOval(RectF oval, Direction dir) {
        super.addOval(oval, dir);
        TFLog.debug(TFLog.Category.COMMON, "Not implemented yet.");
    }

    @Override
    public void close() {
        // On a path with no segments, the buffer's closePath throws after the Path itself has been
        // closed; a close straight after a close is dropped from the buffer.
        super.close();
        this.pathBuffer.closePath();
    }

    @Override
    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        super.cubicTo(x1, y1, x2, y2, x3, y3);
        // A null current point means an empty buffer, which takes no line or curve as its first
        // segment, so a move to (0, 0) is recorded first.
        if (this.pathBuffer.getCurrentPoint() == null) {
            this.pathBuffer.moveTo(0.0F, 0.0F);
        }

        this.pathBuffer.curveTo(x1, y1, x2, y2, x3, y3);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void lineTo(float x, float y) {
        super.lineTo(x, y);
        if (this.pathBuffer.getCurrentPoint() == null) {
            this.pathBuffer.moveTo(0.0F, 0.0F);
        }

        this.pathBuffer.lineTo(x, y);
    }

    @Override
    public void moveTo(float x, float y) {
        super.moveTo(x, y);
        this.pathBuffer.moveTo(x, y);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        super.quadTo(x1, y1, x2, y2);
        if (this.pathBuffer.getCurrentPoint() == null) {
            this.pathBuffer.moveTo(0.0F, 0.0F);
        }

        this.pathBuffer.quadTo(x1, y1, x2, y2);
    }

    @Override
    public void rCubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        super.rCubicTo(x1, y1, x2, y2, x3, y3);
        // After a close the current point is the subpath's move point, so offsets apply from
        // there; on an empty buffer the offsets are recorded as absolute points after a move to
        // (0, 0).
        Point2D currentPoint = this.pathBuffer.getCurrentPoint();
        if (currentPoint == null) {
            this.pathBuffer.moveTo(0.0F, 0.0F);
        } else {
            float currentX = (float) currentPoint.getX();
            float currentY = (float) currentPoint.getY();
            x1 += currentX;
            y1 += currentY;
            x2 += currentX;
            y2 += currentY;
            x3 += currentX;
            y3 += currentY;
        }

        this.pathBuffer.curveTo(x1, y1, x2, y2, x3, y3);
    }

    @Override
    public void rLineTo(float dx, float dy) {
        super.rLineTo(dx, dy);
        Point2D currentPoint = this.pathBuffer.getCurrentPoint();
        if (currentPoint == null) {
            this.pathBuffer.moveTo(0.0F, 0.0F);
        } else {
            // Example: current point (10, 5) and rLineTo(2, -1) record a line to (12, 4); the sum
            // is taken in double and narrowed to float.
            dx = (float)(currentPoint.getX() + (double)dx);
            dy = (float)(currentPoint.getY() + (double)dy);
        }

        this.pathBuffer.lineTo(dx, dy);
    }

    @Override
    public void rMoveTo(float dx, float dy) {
        super.rMoveTo(dx, dy);
        Point2D currentPoint = this.pathBuffer.getCurrentPoint();
        // With no current point the deltas become the move's point itself; a move right after a
        // move replaces it in the buffer.
        if (currentPoint != null) {
            dx = (float)(currentPoint.getX() + (double)dx);
            dy = (float)(currentPoint.getY() + (double)dy);
        }

        this.pathBuffer.moveTo(dx, dy);
    }

    @Override
    public void rQuadTo(float dx1, float dy1, float dx2, float dy2) {
        super.rQuadTo(dx1, dy1, dx2, dy2);
        Point2D currentPoint = this.pathBuffer.getCurrentPoint();
        if (currentPoint == null) {
            this.pathBuffer.moveTo(0.0F, 0.0F);
            this.pathBuffer.quadTo(dx1, dy1, dx2, dy2);
        } else {
            float currentX = (float) currentPoint.getX();
            float currentY = (float) currentPoint.getY();
            this.pathBuffer.quadTo(dx1 + currentX, dy1 + currentY, dx2 + currentX, dy2 + currentY);
        }

    }

    @Override
    public void reset() {
        super.reset();
        // Zeroing the counters empties the buffer: the arrays keep their length and are
        // overwritten by later segments, and the winding rule is kept.
        this.pathBuffer.typeCount = 0;
        this.pathBuffer.coordCount = 0;
    }

    @Override
    public void rewind() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(Path source) {
        // Only a TraceablePath is accepted, so the buffer can be cloned along with the geometry.
        if (!(source instanceof TraceablePath)) {
            throw new UnsupportedOperationException("Source path should be a TraceablePath instance.");
        } else {
            super.set(source);
            this.pathBuffer = (PathBuffer) ((TraceablePath) source).pathBuffer.clone();
        }

    }

    @Override
    public void setLastPoint(float dx, float dy) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a single string, the appendPathData text; an empty path writes an empty string,
        // and on an IOException nothing is written.
        StringBuilder stringBuilder = new StringBuilder();

        try {
            this.appendPathData(stringBuilder);
            dest.writeString(stringBuilder.toString());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
