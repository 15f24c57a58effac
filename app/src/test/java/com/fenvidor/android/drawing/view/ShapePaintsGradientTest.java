package com.fenvidor.android.drawing.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.fenvidor.android.common.util.AppInitializer;
import com.tf.drawing.AutoShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.gradientmodel.GradientProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A shaded fill (fill type 4) paints a gradient from the fill colour to the back colour along the
 * gradient's angle; a solid fill (type 0) paints its colour with no shader.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapePaintsGradientTest {

    @Test
    public void shadedFillRunsFromFillColourToBackColourAlongTheAngle() {
        // the office engine's start installs the screen resolution the shape paints scale by
        AppInitializer.ensureInit(RuntimeEnvironment.getApplication());
        AutoShape shape = new AutoShape(1);
        FillFormat fill = new FillFormat();
        fill.setFilled(true);
        fill.setColor(new MSOColor(new juvu.awt.Color(255, 0, 0)));
        fill.setBackColor(new MSOColor(new juvu.awt.Color(0, 0, 255)));
        fill.setStartOpacity(1.0);
        fill.setEndOpacity(1.0);
        fill.setSecondaryIntValue(4);
        GradientProperty gradient = new GradientProperty();
        gradient.angle = 0;
        fill.setGradient(gradient);

        Bitmap bitmap = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Path path = new Path();
        path.addRect(0, 0, 100, 10, Path.Direction.CW);
        Paint paint = ShapePaints.applyFillToPaint(canvas, shape, fill, 100, 10, null, new Paint(), null, path);
        assertNotNull(paint.getShader());
        canvas.drawPath(path, paint);

        int left = bitmap.getPixel(1, 5);
        int right = bitmap.getPixel(98, 5);
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 60);

        fill.setSecondaryIntValue(0);
        Paint solid = ShapePaints.applyFillToPaint(canvas, shape, fill, 100, 10, null, new Paint(), null, path);
        assertNull(solid.getShader());
        assertEquals(Color.RED, solid.getColor() | 0xFF000000);
    }

    @Test
    public void aDoubleLineAwayFromTheOriginIsDrawnWhereItsPathRuns() {
        // a compound line (join type 1: two bands) 20 px from the left and 50 px down
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Path path = new Path();
        path.moveTo(20, 50);
        path.lineTo(80, 50);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        LineDrawer.drawOutlinedPath(new Canvas(bitmap), paint, 1, path, 9);

        // both bands lie along the path, with the middle third knocked out
        assertEquals(255, Color.alpha(bitmap.getPixel(50, 46)));
        assertEquals(255, Color.alpha(bitmap.getPixel(50, 53)));
        assertEquals(0, Color.alpha(bitmap.getPixel(50, 50)));
    }
}
