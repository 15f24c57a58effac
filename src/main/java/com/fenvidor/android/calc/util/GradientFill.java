/*
 * Paints gradient fills for a rectangle onto an Android Canvas from a NumericFormatSpec, whose
 * weighted entries give the gradient's colors and stop positions. When the spec's enabled flag is
 * set, createGradientShader only builds a LinearGradient shader through createLinearShader and
 * returns it without drawing. Otherwise it draws straight onto the canvas and returns null. One
 * case paints a single gradient over the rectangle and then two more, each clipped to one half of
 * the rectangle split along a diagonal. The other case has drawPathGradient walk the rectangle's
 * edges and call drawEdgeGradient for each one.
 */
package com.fenvidor.android.calc.util;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;

import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.drawing.util.LinearFunction;
import com.tf.drawing.util.VmlPathUtil;
import com.tf.spreadsheet.doc.format.NumericFormatSpec;
import com.tf.spreadsheet.doc.format.WeightedEntry;
import com.fenvidor.android.drawing.util.PathConverter;
import com.fenvidor.android.drawing.view.ShapePaints;

import juvu.awt.Polygon;
import juvu.awt.Rectangle;
import juvu.awt.Shape;
import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.Area;
import juvu.awt.geom.PathIterator;
import juvu.awt.geom.Point2D;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.GeneralPath;
import juvu.awt.geom.Point2D;
import juvu.awt.geom.Point2D;

public final class GradientFill {
    /**
     * Per-thread reusable coordinate buffer for path iteration. drawPathGradient creates it on
     * first use with six doubles, the most a path segment can write.
     */
    public static ThreadLocal<double[]> scratchValues = new ThreadLocal<>();

    public static Shader createGradientShader(FilterWorkbook workbook, Canvas canvas, NumericFormatSpec format, int x, int y,
            int width, int height) {
        // Only the enabled branch assigns this, so every drawing branch returns null.
        Shader ps = null;
        AffineTransform matrix = new AffineTransform();
        Rectangle srcRect = new Rectangle(x, y, width, height);
        // Each entry gives one stop: its weight becomes the position and its key, evaluated
        // against the workbook, becomes the color. The two arrays therefore always have equal
        // length, which LinearGradient requires.
        int count = format.entries.size();
        int[] colors = new int[count];
        float[] fractions = new float[count];
        for (int i = 0; i < count; i++) {
            WeightedEntry stop = format.entries.get(i);
            fractions[i] = (float) stop.weight;
            colors[i] = stop.key.evaluate(workbook);
        }

        // minValue is used as an angle in degrees. Nothing is drawn on this path.
        if (format.enabled) {
            ps = createLinearShader(format.minValue, colors, fractions, srcRect, true, matrix);
        } else {
            // get result shape
            GeneralPath path = new GeneralPath(new Rectangle(srcRect));
            int rx = srcRect.x;
            int ry = srcRect.y;
            int rw = srcRect.width;
            int rh = srcRect.height;
            Path p = new Path();
            p.moveTo(rx, ry);
            p.lineTo(rx + rw, ry);
            p.lineTo(rx + rw, ry + rh);
            p.lineTo(rx, ry + rh);
            p.close();
            // When all four values are exactly 0.5, each edge of the rectangle gets its own
            // gradient running from the center out to that edge.
            if (format.scale == 0.5 && format.stepValue == 0.5 && format.maxValue == 0.5 && format.offset == 0.5) {
                drawPathGradient(canvas, path, p, colors, fractions, srcRect, matrix);
            } else {
                // get clip
                Area clip = new Area(path);
                Rectangle pathBounds = path.getBounds();
                // get the rectangle's bounds
                float ox = (float) srcRect.x;
                float oy = (float) srcRect.y;
                float fw = (float) srcRect.width;
                float fh = (float) srcRect.height;
                // The casts truncate, so 0.5 becomes 0 and 1.9 becomes 1. Only the all-0/all-1
                // mixes tested below pick a linear layout.
                int fp_l = (int) format.maxValue;
                int fp_t = (int) format.offset;
                int fp_r = (int) format.stepValue;
                int fp_b = (int) format.scale;
                boolean linear_b2t = fp_l == 1 && fp_t == 1 && fp_r == 1 && fp_b == 1;
                boolean linear_l2r = fp_l == 0 && fp_t == 0 && fp_r == 1 && fp_b == 1;
                boolean linear_l2l = fp_l == 0 && fp_t == 0 && fp_r == 0 && fp_b == 0;
                boolean linear_r2l = fp_l == 1 && fp_t == 1 && fp_r == 0 && fp_b == 0;
                // do gradient
                double angle = -1;
                float epx1 = 0;
                float epy1 = 0;
                float epx2 = 0;
                float epy2 = 0;
                // Each layout fixes two things: the angle for the full background shader and the
                // end points of the first half's gradient. For example, linear_l2r (0,0,1,1) gives
                // 315 degrees and a gradient along the bottom edge from (ox, oy+fh) to (ox+fw,
                // oy+fh).
                if (linear_b2t) {
                    angle = 225;
                    epx1 = ox + fw;
                    epy1 = oy + fh;
                    epx2 = ox;
                    epy2 = oy + fh;
                } else if (linear_l2r) {
                    angle = 315;
                    epx1 = ox;
                    epy1 = oy + fh;
                    epx2 = ox + fw;
                    epy2 = oy + fh;
                } else if (linear_l2l) {
                    angle = 45;
                    epx1 = ox;
                    epy1 = oy;
                    epx2 = ox;
                    epy2 = oy + fh;
                } else if (linear_r2l) {
                    angle = 135;
                    epx1 = ox + fw;
                    epy1 = oy;
                    epx2 = ox + fw;
                    epy2 = oy + fh;
                } else {
                    // Any other combination falls back to per-edge gradients around srcRect and
                    // returns null without the diagonal split.
                    drawPathGradient(canvas, srcRect, p, colors, fractions, srcRect, matrix);
                    return ps;
                }
                Point2D pp1 = new Point2D.Float(epx1, epy1);
                Point2D pp2 = new Point2D.Float(epx2, epy2);
                // With isPattern true, transformPointIf returns its point unchanged.
                pp1 = transformPointIf(pp1, matrix, true);
                pp2 = transformPointIf(pp2, matrix, true);
                Shader shader1;
                try {
                    shader1 =
                            new LinearGradient((float) pp1.getX(), (float) pp1.getY(), (float) pp2.getX(), (float) pp2.getY(), colors, fractions,
                                    Shader.TileMode.REPEAT);

                    // The end-point variables are reused for the second half's gradient. For b2t
                    // and l2r it runs up the left edge from bottom to top.
                    if (linear_b2t || linear_l2r) {
                        epx1 = ox;
                        epy1 = oy + fh;
                        epx2 = ox;
                        epy2 = oy;
                    } else if (linear_l2l) {
                        epx1 = ox;
                        epy1 = oy;
                        epx2 = ox + fw;
                        epy2 = oy;
                    } else if (linear_r2l) {
                        epx1 = ox + fw;
                        epy1 = oy;
                        epx2 = ox;
                        epy2 = oy;
                    }
                } catch (Throwable tr) {
                    // If the first gradient cannot be built, the method returns null before
                    // anything is drawn.
                    tr.printStackTrace();
                    return ps;
                }
                pp1 = new Point2D.Float(epx1, epy1);
                pp2 = new Point2D.Float(epx2, epy2);
                pp1 = transformPointIf(pp1, matrix, true);
                pp2 = transformPointIf(pp2, matrix, true);
                Shader shader2;
                try {
                    shader2 =
                            new LinearGradient((float) pp1.getX(), (float) pp1.getY(), (float) pp2.getX(), (float) pp2.getY(), colors, fractions,
                                    Shader.TileMode.REPEAT);
                } catch (Throwable tr) {
                    return ps;
                }

                Point2D.Float cpx1 = null;
                Point2D.Float cpx2 = null;
                // This diagonal splits the rectangle. b2t and l2l use top-left to bottom-right,
                // while r2l and l2r use top-right to bottom-left.
                if (linear_b2t || linear_l2l) {
                    cpx1 = new Point2D.Float((float) (double) srcRect.x, (float) (double) srcRect.y);
                    cpx2 = new Point2D.Float((float) ((double) srcRect.x + srcRect.width), (float) ((double) srcRect.y + srcRect.height));
                } else if (linear_r2l || linear_l2r) {
                    cpx1 = new Point2D.Float((float) ((double) srcRect.x + srcRect.width), (float) (double) srcRect.y);
                    cpx2 = new Point2D.Float((float) (double) srcRect.x, (float) ((double) srcRect.y + srcRect.height));
                }
                // path gradient
                Point2D.Float c = new Point2D.Float((float) (srcRect.width / 2.0 + srcRect.x), (float) (double) srcRect.y);
                LinearFunction lf = new LinearFunction(cpx1, cpx2);
                // The first two returned shapes are treated as the two halves. Each is intersected
                // with the rectangle's area, so neither half reaches outside it.
                Shape[] result = VmlPathUtil.splitPolygon(pathBounds, lf);
                Area clip1 = new Area(result[0]);
                Area clip2 = new Area(result[1]);
                clip1.intersect(clip);
                clip2.intersect(clip);
                Paint paint = ShapePaints.createTextPaint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                Path p1 = PathConverter.toAndroidPathFromIterator(clip1.getPathIterator(null));
                Path p2 = PathConverter.toAndroidPathFromIterator(clip2.getPathIterator(null));
                // The full path is painted first with the angle shader. Each half is then painted
                // over it inside its own save/clip/restore, so one half's clip does not limit the
                // other half or later drawing.
                int savedCount = canvas.save();
                if (angle != -1) {
                    Path p3 = PathConverter.toAndroidPathFromIterator(path.getPathIterator(null));
                    Shader shader = createLinearShader(angle, colors, fractions, srcRect, false, matrix);
                    paint.setShader(shader);
                    canvas.drawPath(p3, paint);
                }
                canvas.clipPath(p1, Region.Op.INTERSECT);
                paint.setShader(shader1);
                canvas.drawPath(p1, paint);
                canvas.restoreToCount(savedCount);
                savedCount = canvas.save();
                canvas.clipPath(p2, Region.Op.INTERSECT);
                paint.setShader(shader2);
                canvas.drawPath(p2, paint);
                canvas.restoreToCount(savedCount);
            }
        }
        return ps;
    }

    /**
     * Computes the start and end points of a linear gradient across srcRect for angle s in
     * degrees, then returns a repeating LinearGradient. In pattern mode, the int value of s
     * selects one of eight fixed layouts, and any other angle drops to the general rotation below.
     * isInvert decides which computed point is the start. For example, pattern mode with s = 0 on
     * (0,0,100,50) gives the points (0,25) and (100,25). Because 0 inverts, the gradient runs left
     * to right; 180 does not invert and so runs right to left.
     */
    private static Shader createLinearShader(double s, int[] colors, float[] fractions, Rectangle srcRect,
            boolean isPattern, AffineTransform matrix) {
        float ox = (float) srcRect.x;
        float oy = (float) srcRect.y;
        float fw = (float) srcRect.width;
        float fh = (float) srcRect.height;
        float cx = fw / 2;
        float cy = fh / 2;
        float ccx = ox + cx;
        float ccy = oy + cy;
        float sepx = 0;
        float sepy = 0;
        float eepx = 0;
        float eepy = 0;
        boolean isInvert = false;
        if (isPattern) {
            double n1 = 0;
            double n2 = 45;
            double n3 = 90;
            double n4 = 315;
            if (s == n1 || s == n2 || s == n3 || s == n4) {
                isInvert = true;
            }
            switch ((int) s) {
                case 0:
                case 180:
                    sepx = -cx + ccx;
                    sepy = ccy + 0;
                    eepx = ccx + cx;
                    eepy = sepy;
                    break;
                case 45:
                case 225: {
                    double an1;
                    float lx1;
                    float ly1;
                    // For these diagonals, the end point is the bottom-right corner. The start
                    // point is found by rotating that corner about a pivot corner by twice the
                    // angle from atan of the half-size ratio; which pivot is used depends on
                    // whether the rectangle is wider or taller.
                    if (cx >= cy) {
                        an1 = -Math.atan(cy / cx);
                        lx1 = ccx - cx;
                        ly1 = ccy + cy;
                    } else {
                        an1 = Math.atan(cx / cy);
                        lx1 = ccx + cx;
                        ly1 = ccy - cy;
                    }
                    eepx = ccx + cx;
                    eepy = ccy + cy;
                    double anr1 = an1 * 2;
                    Point2D ll = AffineTransform.getRotateInstance(anr1, lx1, ly1).transform(new Point2D.Float(eepx, eepy), null);
                    sepx = (float) ll.getX();
                    sepy = (float) ll.getY();
                    break;
                }
                case 90:
                case 270:
                    sepx = ccx + 0;
                    sepy = -cy + ccy;
                    eepx = sepx;
                    eepy = ccy + cy;
                    break;
                case 135:
                case 315: {
                    float ncy = -cy;
                    double an2;
                    float lx2;
                    float ly2;
                    // Same scheme as the 45/225 case, but with the end point at the top-right
                    // corner and the rotation sign mirrored.
                    if (cx >= cy) {
                        an2 = Math.atan(cy / cx);
                        lx2 = ccx - cx;
                        ly2 = ccy + ncy;
                    } else {
                        an2 = -Math.atan2(cx, cy);
                        lx2 = ccx + cx;
                        ly2 = ccy - ncy;
                    }
                    eepx = ccx + cx;
                    eepy = ncy + ccy;
                    double anr2 = an2 * 2;
                    Point2D ll = AffineTransform.getRotateInstance(anr2, lx2, ly2).transform(new Point2D.Float(eepx, eepy), null);
                    sepx = (float) ll.getX();
                    sepy = (float) ll.getY();
                    break;
                }
                default:
                    // other angles fall back to the non-pattern computation
                    isPattern = false;
                    break;
            }
        }

        if (!isPattern) {
            double n1 = 0;
            double n2 = 90;
            double n3 = 180;
            double n4 = 270;
            double anr1;
            float lx1;
            float ly1;
            // In the general case, angles in [0,90] and [180,270] rotate the bottom-left corner
            // about the center by twice the angle past the range start. The start point is the
            // bottom-right corner, and the second range is inverted. For example, s = 0 leaves the
            // end point at the bottom-left corner.
            if (s >= n1 && s <= n2 || s >= n3 && s <= n4) {
                if (s >= n3 && s <= n4) {
                    anr1 = Math.toRadians((s - n3) * 2);
                    isInvert = true;
                } else {
                    anr1 = Math.toRadians(s * 2);
                }
                lx1 = ccx - cx;
                ly1 = cy + ccy;
                sepx = cx + ccx;
                sepy = ly1;
            } else {
                // Angles above 270 and below 360 are measured from 270 and inverted. Everything
                // else, including values outside 0 to 360, is measured from 90, with the top-left
                // corner rotated and the bottom-left corner as the start.
                if (s > n4 && s < 360) {
                    anr1 = Math.toRadians((s - n4) * 2);
                    isInvert = true;
                } else {
                    anr1 = Math.toRadians((s - n2) * 2);
                }
                lx1 = ccx - cx;
                ly1 = ccy - cy;
                sepy = cy + ccy;
                sepx = lx1;
            }
            Point2D ll = AffineTransform.getRotateInstance(anr1, ccx, ccy).transform(new Point2D.Float(lx1, ly1), null);
            eepx = (float) ll.getX();
            eepy = (float) ll.getY();
        }
        Point2D sep = null;
        Point2D eep = null;
        if (isInvert) {
            sep = new Point2D.Float(sepx, sepy);
            eep = new Point2D.Float(eepx, eepy);
        } else {
            sep = new Point2D.Float(eepx, eepy);
            eep = new Point2D.Float(sepx, sepy);
        }
        // Both points go through the inverse of matrix when it is non-null.
        sep = transformPoint(sep, matrix);
        eep = transformPoint(eep, matrix);
        return new LinearGradient((float) sep.getX(), (float) sep.getY(), (float) eep.getX(), (float) eep.getY(), colors, fractions,
                Shader.TileMode.REPEAT);
    }

    /**
     * Maps a point back through the inverse of m only when isPattern is false and m is non-null.
     * On failure the stack trace is printed and the point is returned as given.
     */
    private static Point2D transformPointIf(Point2D cpp1, AffineTransform m, boolean isPattern) {
        if (!isPattern && m != null) {
            try {
                cpp1 = m.inverseTransform(cpp1, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cpp1;
    }

    /**
     * Unlike transformPointIf, this always inverts through a non-null m. If inversion throws, the
     * original point is kept.
     */
    private static Point2D transformPoint(Point2D instance, AffineTransform m) {
        if (m != null) {
            try {
                instance = m.inverseTransform(instance, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Paints path s with a gradient running from the center of srcRect perpendicular to the edge
     * point1–point2. The painting is clipped to the triangle formed by the center and the edge,
     * limited further by the canvas clip bounds, or by srcRect when those bounds are null.
     */
    private static void drawEdgeGradient(Canvas canvas, Path s, Point2D.Double point1, Point2D.Double point2, int[] colors, float[] fractions,
            Rectangle srcRect) {
        // get clip
        Area clip = null;
        Rect bounds = canvas.getClipBounds();
        if (bounds == null) {
            clip = new Area(srcRect);
        } else {
            clip = new Area(new Rectangle2D.Float(bounds.left, bounds.top, bounds.width(), bounds.height()));
        }
        Point2D.Double p = new Point2D.Double((double) srcRect.x + srcRect.width / 2.0F, (double) srcRect.y + srcRect.height / 2.0F);
        // get collision
        Polygon p1 = new Polygon();
        p1.addPoint((int) p.getX(), (int) p.getY());
        // get coord
        int sx = (int) p.getX();
        int sy = (int) p.getY();
        p1.addPoint((int) point1.x, (int) point1.y);
        p1.addPoint((int) point2.x, (int) point2.y);
        // clip
        Area ca = new Area(p1);
        ca.intersect(clip);
        // project the center onto the edge line
        double cx = (int) p.getX();
        double cy = (int) p.getY();
        double p1x = (int) point1.x;
        double p1y = (int) point1.y;
        double p2x = (int) point2.x;
        double p2y = (int) point2.y;
        double ex = Math.pow(p2x - p1x, 2) * cx + (((p1x * p2y) - (p1y * p2x)) * (p2y - p1y) + ((p2x - p1x) * (p2y - p1y) * cy));
        double ey = (Math.pow(p2x - p1x, 2) + Math.pow(p2y - p1y, 2));
        int fex = (int) (ex / ey);

        cx = (int) p.getX();
        cy = (int) p.getY();
        p1x = (int) point1.x;
        p1y = (int) point1.y;
        p2x = (int) point2.x;
        p2y = (int) point2.y;
        ex = Math.pow(p2y - p1y, 2) * cy + ((p2x - p1x) * (p2y - p1y) * cx - ((p1x * p2y) - (p1y * p2x)) * (p2x - p1x));
        ey = (Math.pow(p2y - p1y, 2) + Math.pow(p2x - p1x, 2));
        int fey = (int) (ex / ey);

        LinearGradient sh = new LinearGradient(sx, sy, fex, fey, colors, fractions, Shader.TileMode.REPEAT);
        Path clipPath1 = PathConverter.toAndroidPathFromIterator(ca.getPathIterator(null));
        Paint paint = ShapePaints.createTextPaint();
        paint.setStyle(Paint.Style.FILL);
        // The triangle clip is scoped by save and restore, so each edge's gradient covers only its
        // own wedge and the canvas clip afterwards is as before.
        int savedCount = canvas.save();
        canvas.clipPath(clipPath1, Region.Op.INTERSECT);
        paint.setShader(sh);
        canvas.drawPath(s, paint);
        canvas.restoreToCount(savedCount);
    }

    /**
     * Walks the outline of s and paints one edge gradient per straight edge onto path. Only move,
     * line and close segments are handled, and any other segment type is skipped. p1 remembers
     * where the subpath started, p2 holds the previous point and p3 holds the current one.
     */
    private static void drawPathGradient(Canvas canvas, Shape s, Path path, int[] colors, float[] fractions,
            Rectangle srcRect, AffineTransform matrix) {
        Point2D.Double p1 = new Point2D.Double(0, 0);
        Point2D.Double p2 = new Point2D.Double(0, 0);
        Point2D.Double p3 = new Point2D.Double(0, 0);
        double[] values = scratchValues.get();
        if (values == null) {
            scratchValues.set(new double[6]);
            values = scratchValues.get();
        }
        PathIterator iter = s.getPathIterator(null);
        while (!iter.isDone()) {
            int k = iter.currentSegment(values);
            switch (k) {
                case 0: // move to
                    p1.setLocation(values[0], values[1]);
                    p2.setLocation(values[0], values[1]);
                    break;
                case 1: // line to
                    p3.setLocation(values[0], values[1]);
                    drawEdgeGradient(canvas, path, p2, p3, colors, fractions, srcRect);
                    break;
                // Close draws the closing edge from the last point back to the subpath start.
                case 4: // close
                    drawEdgeGradient(canvas, path, p2, p1, colors, fractions, srcRect);
                    break;
                default:
                    break;
            }
            // Runs after every segment so the next line segment starts where this one ended.
            p2.setLocation(values[0], values[1]);
            iter.next();
        }
    }
}
