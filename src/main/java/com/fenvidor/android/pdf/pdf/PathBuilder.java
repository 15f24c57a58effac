package com.fenvidor.android.pdf.pdf;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.fenvidor.android.pdf.render.XYRect;

/**
 * The current path of the graphics state, in user space, as the content operators build it:
 * the pending move, the subpath start and last point, the segment count, whether it is still an
 * axis-aligned rectangle, and its outline mapped to device space on demand.
 */
final class PathBuilder {
    Path shape = new Path();
    boolean pendingMove;
    float startX;
    float startY;
    float lastX;
    float lastY;
    int segmentCount;
    boolean isRectangle = true;
    boolean isSimple = true;
    boolean lastVertical;
    boolean edgeFlag;
    int state;
    int shapeFlags;
    /** Device-space bounds from the last getBounds. */
    RectF bounds = new RectF();
    /** Device-space outline from the last transform, and whether it has any segment. */
    Path transformedPath = new Path();
    boolean hasPath;

    private static Matrix toMatrix(float[] m) {
        Matrix matrix = new Matrix();
        matrix.setValues(new float[]{m[0], m[2], m[4], m[1], m[3], m[5], 0.0F, 0.0F, 1.0F});
        return matrix;
    }

    /** A new path: the outline mapped through the PDF matrix [a b c d e f]. */
    final Path toPath(float[] matrix) {
        Path path = new Path(this.shape);
        path.transform(toMatrix(matrix));
        return path;
    }

    final void transform(float[] matrix) {
        this.transformedPath = this.toPath(matrix);
        this.hasPath = !this.shape.isEmpty();
    }

    /** Device bounds of the outline, widened by half the line width on each side. */
    final XYRect getBounds(float[] matrix, float lineWidth) {
        Path path = this.toPath(matrix);
        path.computeBounds(this.bounds, true);
        float half = lineWidth / 2.0F;
        int left = (int) Math.floor(this.bounds.left - half);
        int top = (int) Math.floor(this.bounds.top - half);
        int right = (int) Math.ceil(this.bounds.right + half);
        int bottom = (int) Math.ceil(this.bounds.bottom + half);
        return new XYRect(left, top, right - left, bottom - top);
    }
}
