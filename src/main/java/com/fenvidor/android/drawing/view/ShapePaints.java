/*
 * Builds Android Paint objects for shape fills, outlines, shadows and text from the drawing
 * model's FillFormat, LineFormat and OuterShadowFormat, and draws gradient fills straight onto a
 * Canvas. Sizes given in points are turned into pixels through scaleToPixels. Shaders come from
 * ShaderFactory when it returns one; otherwise a solid color is built through
 * PathConverter.colorWithAlpha. The create methods each start from a fresh anti-aliased Paint and
 * hand it to the matching apply method, which sets style, shader or color, and stroke settings on
 * a Paint the caller passes in.
 */
package com.fenvidor.android.drawing.view;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.tf.common.imageutil.Availability;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.util.ShapeTransforms;
import com.fenvidor.android.common.app.ScreenConfig;
import com.fenvidor.android.common.util.PaintPool;
import com.fenvidor.android.drawing.util.PathConverter;

import java.util.Locale;

import juvu.awt.Color;
import juvu.awt.Rectangle;
import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.GeneralPath;

public final class ShapePaints
{
    /**
     * Pixels per point: a point is 1/72 inch, so with an averageDpi of 144 each point becomes 2
     * pixels.
     */
    private static final float s_pointToPixel = ScreenConfig.averageDpi / 72.0f;

    // Dash patterns, in multiples of the line width
    static final int[] dashes31 = { 3, 1 };
    static final int[] dashes12 = { 1, 2 };
    static final int[] dashes11 = { 1, 1 };
    static final int[] dashes3111 = { 3, 1, 1, 1 };
    static final int[] dashes311111 = { 3, 1, 1, 1, 1, 1 };
    static final int[] dashes13 = { 1, 3 };
    static final int[] dashes43 = { 4, 3 };
    static final int[] dashes83 = { 8, 3 };
    static final int[] dashes4313 = { 4, 3, 1, 3 };
    static final int[] dashes8313 = { 8, 3, 1, 3 };
    static final int[] dashes831313 = { 8, 3, 1, 3, 1, 3 };

    // Scale to pixels and the same time convert points to pixels
    public static float scaleToPixels(double width, float scale)
    {
        // Worked example: width 1.5, scale 0.5 and 2 pixels per point give 1.5 pixels.
        float pixelWidth = (float) width * scale * s_pointToPixel;

        // Widths under a hundredth of a pixel are snapped to 0, which Android strokes as a
        // one-pixel hairline.
        if (pixelWidth < 0.01F) {
            pixelWidth = 0.0F;
        }

        return pixelWidth;
    }

    public static Paint createTextPaint()
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Only the default locale decides this; any other default leaves the text locale as it is.
        if (Locale.getDefault().equals(Locale.JAPAN) || Locale.getDefault().equals(Locale.JAPANESE)) {
            paint.setTextLocale(Locale.US);
        }

        return paint;
    }

    @Deprecated
    public static Paint createFillPaint(Canvas canvas, IShape iShape, FillFormat format, float scale, float scale2, Availability fillEffect)
    {
        // Passes null geometry and path to the shader factory and always starts from a new Paint,
        // never one from the pool.
        return applyFillToPaint(canvas, iShape, format, scale, scale2, fillEffect, createTextPaint(), null, null);
    }

    public static Paint applyFillToPaint(Canvas canvas, IShape iShape, FillFormat format, float scale, float scale2, Availability fillEffect, Paint paint, GeneralPath geometry, Path path)
    {
        // Fill style is set before the shader lookup, so it holds whichever branch runs.
        paint.setStyle(Paint.Style.FILL);
        Shader shader = ShaderFactory.createFillShader(canvas, iShape, format, scale, scale2, fillEffect, geometry, path);

        if (shader != null) {
            paint.setShader(shader);
            final int fillType = format.getIntProperty(FillFormat.secondaryIntKey);

            // For fill types 3 and 2 the shader's alpha is replaced by the start opacity; for
            // example 0.5 gives alpha 127. An opacity of exactly 1.0 leaves the paint's current
            // alpha untouched.
            if (fillType == 3 || fillType == 2) {
                final double opacity = format.getDoubleProperty(FillFormat.startOpacityKey);

                if (opacity != 1.0) {
                    paint.setAlpha((int) (opacity * 255.0));
                }
            }
        } else {
            // With no shader, fill type 10 returns null and gives the Paint back to the pool, so
            // the caller must drop its reference and skip the fill.
            if (format.getIntProperty(FillFormat.secondaryIntKey) == 10) {
                PaintPool.recycle(paint);
                return null;
            }

            final MSOColor color = format.getColor();
            final double opacity = format.getDoubleProperty(FillFormat.startOpacityKey);
            int paintColor = PathConverter.colorWithAlpha(color, opacity, iShape);

            // Fill type 9 takes its color from the container's root shape, but only when that
            // root's own fill type is 0; otherwise the shape's own color computed above stays.
            if (format.getIntProperty(FillFormat.secondaryIntKey) == 9) {
                final DrawingContainer container = iShape.getContainer();

                if (container != null) {
                    final IShape rootShape = container.getRootShape();

                    if (rootShape != null) {
                        final FillFormat fillFormat = rootShape.getFillFormat();

                        if (fillFormat.getIntProperty(FillFormat.secondaryIntKey) == 0) {
                            paintColor = PathConverter.colorWithAlpha(fillFormat.getColor(), fillFormat.getDoubleProperty(FillFormat.startOpacityKey), rootShape);
                        }
                    }
                }
            }

            paint.setColor(paintColor);
        }

        return paint;
    }

    @Deprecated
    public static Paint createLinePaint(Canvas canvas, IShape iShape, LineFormat lineFormat, float lineWidth, Availability fillEffect)
    {
        // Like the fill wrapper, this always works on a newly created anti-aliased Paint.
        return applyLineToPaint(canvas, iShape, lineFormat, lineWidth, fillEffect, createTextPaint());
    }

    public static Paint applyLineToPaint(Canvas canvas, IShape iShape, LineFormat lineFormat, float lineWidth, Availability fillEffect, Paint paint)
    {
        paint.setStyle(Paint.Style.STROKE);
        Shader shader = ShaderFactory.createLineShader(canvas, iShape, lineFormat, fillEffect);

        if (shader != null) {
            paint.setShader(shader);
        } else {
            // Without a shader the stroke color's opacity is read from the value under
            // startScaleKey.
            paint.setColor(PathConverter.colorWithAlpha(lineFormat.getLineColor(), lineFormat.getDoubleProperty(LineFormat.startScaleKey), iShape));
        }

        // The value under transparencyKey is used as the stroke width in points and scaled by
        // lineWidth into pixels.
        final float width = scaleToPixels(lineFormat.getDoubleProperty(LineFormat.transparencyKey), lineWidth);
        // SQUARE is the cap for any value other than 0, 1 or 2.
        Paint.Cap lineCap = Paint.Cap.SQUARE;
        int type = lineFormat.getIntProperty(LineFormat.headKey);

        switch (type) {
            case 0:
                lineCap = Paint.Cap.ROUND;
                break;

            case 1:
                lineCap = Paint.Cap.SQUARE;
                break;

            case 2:
                lineCap = Paint.Cap.BUTT;
                break;
        }

        // MITER is the join for any value other than 0, 1 or 2; the join comes from the value
        // under tailKey.
        Paint.Join lineJoin = Paint.Join.MITER;
        type = lineFormat.getIntProperty(LineFormat.tailKey);

        switch (type) {
            case 0:
                lineJoin = Paint.Join.BEVEL;
                break;

            case 1:
                lineJoin = Paint.Join.MITER;
                break;

            case 2:
                lineJoin = Paint.Join.ROUND;
                break;
        }

        int[] dashArray = null;
        // The value under joinKey picks the dash pattern; 0 or any value outside 1 to 10 leaves
        // dashArray null and draws a solid line.
        type = lineFormat.getIntProperty(LineFormat.joinKey);

        switch (type) {
            case 1:
                dashArray = dashes31;
                break;

            case 2:
                // Round caps add half the width at both ends of every dash. At width 2, {1,1}
                // gives dash 2 and gap 2, so the caps close the gap fully. {1,2} gives dash 2 and
                // gap 4, which shows as 4 on and 2 off.
                if (Paint.Cap.ROUND.equals(lineCap)) {
                    dashArray = dashes12;
                } else {
                    dashArray = dashes11;
                }
                break;

            case 3:
                dashArray = dashes3111;
                break;

            case 4:
                dashArray = dashes311111;
                break;

            case 5:
                dashArray = dashes13;
                break;

            case 6:
                dashArray = dashes43;
                break;

            case 7:
                dashArray = dashes83;
                break;

            case 8:
                dashArray = dashes4313;
                break;

            case 9:
                dashArray = dashes8313;
                break;

            case 10:
                dashArray = dashes831313;
                break;
        }

        DashPathEffect pathEffect = null;

        if (dashArray != null) {
            // The shared static patterns are read but never written; each call builds its own
            // scaled float array.
            float dashes[] = new float[dashArray.length];

            for (int i = 0; i < dashes.length; i++) {
                if (dashArray[i] <= 0) {
                    dashes[i] = Math.max(0.3F, 0.01f * width);
                } else {
                    // Each entry is scaled by the pixel width, so dashes31 at width 2 gives 6 on
                    // and 2 off.
                    dashes[i] = dashArray[i] * width;
                }
            }

            // Phase 0 starts every path on the first dash.
            pathEffect = new DashPathEffect(dashes, 0);
        }

        paint.setStrokeWidth(width);
        paint.setStrokeCap(lineCap);
        paint.setStrokeJoin(lineJoin);
        // Null clears any dash effect left on a reused Paint, so solid lines stay solid.
        paint.setPathEffect(pathEffect);

        return paint;
    }

    @Deprecated
    public static Paint createShadowPaint(Canvas canvas, IShape iShape, OuterShadowFormat shadowFormat, boolean isRightShadow, float width, Availability fillEffect)
    {
        MSOColor shadowColor;

        // Color
        if (isRightShadow) {
            // The right-hand shadow uses the secondary color; the other side uses the primary
            // color.
            shadowColor = shadowFormat.getSecondaryColor();
        } else {
            shadowColor = shadowFormat.getColor();
        }

        final double opacity = shadowFormat.getDoubleProperty(OuterShadowFormat.KEY_DOUBLE_0);
        LineFormat lineFormat = iShape.getLineFormat();
        // The shadow keeps the stroke width, caps, joins and dashes of the shape's own outline;
        // only the color is replaced.
        Paint paint = ShapePaints.createLinePaint(canvas, iShape, lineFormat, width, fillEffect);
        paint.setColor(PathConverter.colorWithAlpha(shadowColor, opacity, iShape));

        return paint;
    }

    @Deprecated
    public static Paint createSolidShadowPaint(IShape iShape, OuterShadowFormat shadowFormat, boolean isRightShadow)
    {
        Paint paint = createTextPaint();
        MSOColor shadowColor;

        // Color
        if (isRightShadow) {
            shadowColor = shadowFormat.getSecondaryColor();
        } else {
            shadowColor = shadowFormat.getColor();
        }

        // Opacity for the shadow is read from the value under KEY_DOUBLE_0.
        final double opacity = shadowFormat.getDoubleProperty(OuterShadowFormat.KEY_DOUBLE_0);
        // Unlike createShadowPaint, no stroke settings or shader are applied; this is a plain fill
        // in the shadow color.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(PathConverter.colorWithAlpha(shadowColor, opacity, iShape));

        return paint;
    }

    public static final void drawGradientFill(Canvas c, Rectangle bound, IShape shape, boolean isTiled, Rectangle rotatedBound)
    {
        // Get color to and back color
        FillFormat fillFormat = shape.getFillFormat();
        // Start and end opacity become alpha values from 0 to 255; 0.25 gives 63.
        Color colorTo = fillFormat.getColor().toColorWithAlpha(shape, (int) (fillFormat.getDoubleProperty(FillFormat.startOpacityKey) * 255));
        Color colorBack = fillFormat.getBackColor().toColorWithAlpha(shape, (int) (fillFormat.getDoubleProperty(FillFormat.endOpacityKey) * 255));
        GradientProperty gradientProperty = fillFormat.getGradient();
        // A missing gradient property leads to the two-color fallback below.
        GradientColorElement[] colorArr = (gradientProperty != null) ? gradientProperty.getColorArray() : null;

        int[] intColor = null;
        float[] gradientOffset = null;

        if (colorArr != null) {
            final Color[] color = new Color[colorArr.length];
            gradientOffset = new float[colorArr.length];

            for (int i = 0; i < colorArr.length; i++) {
                color[i] = colorArr[i].color.toColor(shape);
                // Stop positions are used as given from the model, one per color.
                gradientOffset[i] = (float) colorArr[i].pos;
            }

            // The int colors are read only after this call, so they reflect the adjusted stops.
            ShaderFactory.adjustGradientStops(gradientOffset, color);

            intColor = new int[color.length];

            for (int i = 0; i < color.length; i++) {
                // Colors in the stop list come from toColor(shape), so the start and end opacity
                // above apply only to the two-color fallback.
                intColor[i] = color[i].getRGB();
            }
        } else {
            // Fallback: two stops at 0 and 1, running from the fill color to the back color.
            intColor = new int[] { colorTo.getRGB(), colorBack.getRGB() };
            gradientOffset = new float[] { 0, 1 };
        }

        // Shape transform
        AffineTransform tx = ShapeTransforms.getShapeTransform(shape, 0, 0);

        // Draw shape
        if (!isTiled) {
            Path path = new Path();
            path.moveTo(bound.x, bound.y);
            path.lineTo(bound.x + bound.width, bound.y);
            path.lineTo(bound.x + bound.width, bound.y + bound.height);
            path.lineTo(bound.x, bound.y + bound.height);
            path.lineTo(bound.x, bound.y);
            path.close();
            // The bound rectangle serves as the path, the gradient area and the clip reference in
            // one call.
            ShaderFactory.drawGradientPath(c, bound, path, intColor, gradientOffset, bound, tx, true, true);
        } else {

            // Paths for the four sides between the outer and the inner bounds
            Path left = new Path();
            Path right = new Path();
            Path up = new Path();
            Path down = new Path();
            // The outer box is taken from (0, 0) with bound's size; bound.x and bound.y are not
            // used in this branch.
            float w = (float) bound.width;
            float h = (float) bound.height;
            float x0 = (float) rotatedBound.x;
            float x1 = (float) (rotatedBound.x + rotatedBound.width);
            float y0 = (float) rotatedBound.y;
            float y1 = (float) (rotatedBound.y + rotatedBound.height);
            // Each side is a trapezoid from an outer corner to the inner rectangle. With bound
            // 100x50 and rotatedBound (20,10,60,30), left spans x 0..20 and up spans y 0..10.
            left.moveTo(0, 0);
            left.lineTo(x0, y0);
            left.lineTo(x0, y1);
            left.lineTo(0, h);
            left.lineTo(0, 0);
            left.close();
            right.moveTo(w, 0);
            right.lineTo(x1, y0);
            right.lineTo(x1, y1);
            right.lineTo(w, h);
            right.lineTo(w, 0);
            right.close();
            up.moveTo(0, 0);
            up.lineTo(x0, y0);
            up.lineTo(x1, y0);
            up.lineTo(w, 0);
            up.lineTo(0, 0);
            up.close();
            down.moveTo(0, h);
            down.lineTo(x0, y1);
            down.lineTo(x1, y1);
            down.lineTo(w, h);
            down.lineTo(0, h);
            down.close();
            // One pooled Paint serves all four sides; its shader is replaced before each draw, and
            // the Paint goes back to the pool after the last one.
            Paint gradPaint = PaintPool.obtain();
            // The gradient box for each side is the band between outer and inner edges. In the
            // example, left is (0,0,20,50) and right is (80,0,20,50).
            Rectangle r = new Rectangle(0, 0, (int) x0, (int) (bound.height));
            // The angles 180, 0, 270 and 90 point the left, right, up and down bands in different
            // directions. A shared tx applies the shape's transform to every band.
            gradPaint.setShader(ShaderFactory.createLinearGradient(180, intColor, gradientOffset, r, true, true, tx));
            c.drawPath(left, gradPaint);
            r.setBounds((int) x1, 0, (int) (bound.width - x1), (int) (bound.height));
            gradPaint.setShader(ShaderFactory.createLinearGradient(0, intColor, gradientOffset, r, true, true, tx));
            c.drawPath(right, gradPaint);
            r.setBounds(0, 0, (int) (bound.width), (int) y0);
            gradPaint.setShader(ShaderFactory.createLinearGradient(270, intColor, gradientOffset, r, true, true, tx));
            c.drawPath(up, gradPaint);
            // In the example this band is (0,40,100,10), from the inner bottom edge to the outer
            // one.
            r.setBounds(0, (int) y1, (int) (bound.width), (int) (bound.height - y1));
            gradPaint.setShader(ShaderFactory.createLinearGradient(90, intColor, gradientOffset, r, true, true, tx));
            c.drawPath(down, gradPaint);
            PaintPool.recycle(gradPaint);
        }
    }
}
