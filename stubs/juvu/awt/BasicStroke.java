// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt;

import juvu.awt.geom.FlatteningPathIterator;
import juvu.awt.geom.GeneralPath;
import juvu.awt.geom.PathIterator;

/**
 * A pen of a given width with round joins and caps: the stroked shape is the union (non-zero
 * winding) of one rectangle per flattened segment and one disc per vertex.
 */
public class BasicStroke implements Stroke {
    private static final int DISC_SIDES = 12;
    private final float width;

    public BasicStroke(float width) {
        if (width < 0.0f) {
            throw new IllegalArgumentException("negative width");
        }
        this.width = width;
    }

    @Override
    public Shape createStrokedShape(Shape s) {
        GeneralPath out = new GeneralPath(PathIterator.WIND_NON_ZERO, 10);
        double half = width / 2.0;
        if (half <= 0) {
            return out;
        }
        PathIterator it = new FlatteningPathIterator(s.getPathIterator(null), half / 4.0 + 0.01);
        double[] c = new double[6];
        double startX = 0, startY = 0, lastX = 0, lastY = 0;
        while (!it.isDone()) {
            int type = it.currentSegment(c);
            if (type == PathIterator.SEG_MOVETO) {
                startX = lastX = c[0];
                startY = lastY = c[1];
                addDisc(out, lastX, lastY, half);
            } else {
                double x = type == PathIterator.SEG_CLOSE ? startX : c[0];
                double y = type == PathIterator.SEG_CLOSE ? startY : c[1];
                addSegment(out, lastX, lastY, x, y, half);
                addDisc(out, x, y, half);
                lastX = x;
                lastY = y;
            }
            it.next();
        }
        return out;
    }

    /** A rectangle of the pen's width along the segment; every rectangle and disc winds the same way. */
    private static void addSegment(GeneralPath out, double x0, double y0, double x1, double y1, double half) {
        double dx = x1 - x0, dy = y1 - y0;
        double len = Math.hypot(dx, dy);
        if (len == 0) {
            return;
        }
        double nx = -dy / len * half, ny = dx / len * half;
        out.moveTo((float) (x0 + nx), (float) (y0 + ny));
        out.lineTo((float) (x1 + nx), (float) (y1 + ny));
        out.lineTo((float) (x1 - nx), (float) (y1 - ny));
        out.lineTo((float) (x0 - nx), (float) (y0 - ny));
        out.closePath();
    }

    private static void addDisc(GeneralPath out, double cx, double cy, double r) {
        for (int i = 0; i < DISC_SIDES; i++) {
            double a = -2 * Math.PI * i / DISC_SIDES;
            float px = (float) (cx + r * Math.cos(a));
            float py = (float) (cy + r * Math.sin(a));
            if (i == 0) {
                out.moveTo(px, py);
            } else {
                out.lineTo(px, py);
            }
        }
        out.closePath();
    }
}
