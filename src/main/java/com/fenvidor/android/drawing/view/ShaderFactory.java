package com.fenvidor.android.drawing.view;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.tf.common.imageutil.Availability;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.gradientmodel.GradientProperty;

import java.util.Arrays;
import java.util.Comparator;

import juvu.awt.Color;
import juvu.awt.Rectangle;
import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.GeneralPath;

/**
 * Builds the android.graphics shaders for gradient fills and lines in plain 2D (where the original
 * drew through GL). A fill or line gets a shader only when it is a gradient (fill types 4 to 8);
 * every other fill type gives null, and the caller paints with the plain fill colour. Gradient
 * angles are in degrees, clockwise from left-to-right; path gradients (path 0 shape, 1 circle, 2 rectangle; -1 is linear) are
 * drawn radially from the centre of the bounds.
 */
public final class ShaderFactory {

    private ShaderFactory() {
    }

    public static Shader createFillShader(Canvas canvas, IShape shape, FillFormat format, float width, float height,
            Availability fillEffect, GeneralPath geometry, Path path) {
        int fillType = format.getIntProperty(FillFormat.secondaryIntKey);
        if (fillType < 4 || fillType > 8) {
            return null;
        }
        RectF bounds = new RectF(0, 0, width, height);
        if (path != null) {
            path.computeBounds(bounds, true);
        }
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return null;
        }
        int startAlpha = (int) (format.getDoubleProperty(FillFormat.startOpacityKey) * 255);
        int endAlpha = (int) (format.getDoubleProperty(FillFormat.endOpacityKey) * 255);
        return createGradientShader(shape, format.getGradient(), format.getColor().toColorWithAlpha(shape, startAlpha),
                format.getBackColor().toColorWithAlpha(shape, endAlpha), fillType, bounds);
    }

    public static Shader createLineShader(Canvas canvas, IShape shape, LineFormat lineFormat, Availability fillEffect) {
        Object gradient = lineFormat.getObjectProperty(LineFormat.gradientKey);
        if (!(gradient instanceof GradientProperty) || canvas == null) {
            return null;
        }
        RectF bounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        Color color = lineFormat.getLineColor().toColor(shape);
        return createGradientShader(shape, (GradientProperty) gradient, color, color, 4, bounds);
    }

    private static Shader createGradientShader(IShape shape, GradientProperty gradient, Color from, Color to, int fillType,
            RectF bounds) {
        int[] colors;
        float[] offsets;
        GradientColorElement[] stops = gradient != null ? gradient.getColorArray() : null;
        if (stops != null && stops.length >= 2) {
            Color[] stopColors = new Color[stops.length];
            offsets = new float[stops.length];
            for (int i = 0; i < stops.length; i++) {
                stopColors[i] = stops[i].color.toColor(shape);
                offsets[i] = (float) stops[i].pos;
            }
            adjustGradientStops(offsets, stopColors);
            colors = new int[stopColors.length];
            for (int i = 0; i < stopColors.length; i++) {
                colors[i] = stopColors[i].getRGB();
            }
        } else {
            colors = new int[] { from.getRGB(), to.getRGB() };
            offsets = new float[] { 0f, 1f };
        }
        boolean radial = fillType == 5 || fillType == 6 || (gradient != null && gradient.path >= 0);
        if (radial) {
            float radius = (float) Math.hypot(bounds.width(), bounds.height()) / 2f;
            return new RadialGradient(bounds.centerX(), bounds.centerY(), Math.max(radius, 1f), colors, offsets,
                    Shader.TileMode.CLAMP);
        }
        double angle = gradient != null ? gradient.angle : 90;
        return linear(angle, colors, offsets, bounds);
    }

    /**
     * Puts the stops in ascending order of offset (colours move with their offsets) and clamps the
     * offsets to 0..1, as the android gradients require.
     */
    public static void adjustGradientStops(final float[] offsets, final Color[] colors) {
        Integer[] order = new Integer[offsets.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Float.compare(offsets[a], offsets[b]);
            }
        });
        float[] o = offsets.clone();
        Color[] c = colors.clone();
        for (int i = 0; i < order.length; i++) {
            offsets[i] = Math.max(0f, Math.min(1f, o[order[i]]));
            colors[i] = c[order[i]];
        }
    }

    /**
     * Fills the path with a gradient over gradientBounds along the shape's transform; the flags say
     * whether the transform is applied and whether the paint is anti-aliased.
     */
    public static void drawGradientPath(Canvas canvas, Rectangle bounds, Path path, int[] colors, float[] offsets,
            Rectangle gradientBounds, AffineTransform tx, boolean applyTransform, boolean antiAlias) {
        Paint paint = new Paint();
        paint.setAntiAlias(antiAlias);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(createLinearGradient(0, colors, offsets, gradientBounds, applyTransform, antiAlias, tx));
        canvas.drawPath(path, paint);
    }

    /**
     * A linear gradient across the rectangle at the given angle (0 left to right, 90 top to bottom,
     * 180 right to left, 270 bottom to top); with applyTransform the shape's transform becomes the
     * shader's matrix.
     */
    public static Shader createLinearGradient(int angle, int[] colors, float[] offsets, Rectangle r,
            boolean applyTransform, boolean antiAlias, AffineTransform tx) {
        Shader shader = linear(angle, colors, offsets, new RectF(r.x, r.y, r.x + r.width, r.y + r.height));
        if (applyTransform && tx != null && !tx.isIdentity()) {
            // The images of the origin and the two unit vectors give the six matrix entries.
            float[] p = new float[6];
            tx.transform(new float[] { 0f, 0f, 1f, 0f, 0f, 1f }, 0, p, 0, 3);
            Matrix m = new Matrix();
            m.setValues(new float[] { p[2] - p[0], p[4] - p[0], p[0], p[3] - p[1], p[5] - p[1], p[1], 0f, 0f, 1f });
            shader.setLocalMatrix(m);
        }
        return shader;
    }

    private static Shader linear(double angle, int[] colors, float[] offsets, RectF r) {
        double rad = Math.toRadians(angle);
        float dx = (float) Math.cos(rad) * r.width() / 2f;
        float dy = (float) Math.sin(rad) * r.height() / 2f;
        float cx = r.centerX();
        float cy = r.centerY();
        if (dx == 0 && dy == 0) {
            dx = 1;
        }
        return new LinearGradient(cx - dx, cy - dy, cx + dx, cy + dy, colors, offsets, Shader.TileMode.CLAMP);
    }
}
