package com.tf.common.imageutil.mf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.rensanor.io.RoBinary;
import com.tf.common.imageutil.PictureStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

/**
 * Windows and enhanced metafiles read record by record and played on an Android canvas through
 * the picture board that the office engine loads pictures with.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MetafileRenderTest {
    private static final int RED = 0x0000FF;   // COLORREF 0x00BBGGRR
    private static final int BLUE = 0xFF0000;
    private static final int GREEN = 0x00FF00;

    @Test
    public void wmfRectangleEllipseAndPolylineAreDrawnScaledToTheFrame() {
        // Window 100 x 100 logical units drawn into 200 x 200 pixels: every unit is two pixels.
        Wmf wmf = new Wmf(3);
        wmf.record(0x0103, 8);                       // SETMAPMODE MM_ANISOTROPIC
        wmf.record(0x020B, 0, 0);                    // SETWINDOWORG y, x
        wmf.record(0x020C, 100, 100);                // SETWINDOWEXT y, x
        wmf.brush(RED);                              // object 0
        wmf.record(0x012D, 0);                       // SELECTOBJECT
        wmf.record(0x041B, 40, 40, 10, 10);          // RECTANGLE bottom, right, top, left
        wmf.brush(BLUE);                             // object 1
        wmf.record(0x012D, 1);
        wmf.record(0x0418, 40, 90, 10, 50);          // ELLIPSE bottom, right, top, left
        wmf.pen(0, 4, GREEN);                        // object 2: solid, 4 units wide
        wmf.record(0x012D, 2);
        wmf.record(0x0325, 3, 10, 70, 50, 70, 90, 70); // POLYLINE count, x, y ...

        Bitmap bitmap = render(wmf.bytes(true), 200, 200);

        assertEquals(Color.RED, bitmap.getPixel(50, 50));     // inside the rectangle (25, 25)
        assertEquals(Color.BLUE, bitmap.getPixel(140, 50));   // centre of the ellipse (70, 25)
        // The corner of the ellipse's box lies outside the ellipse.
        assertEquals(0, Color.alpha(bitmap.getPixel(103, 23)));
        assertEquals(Color.GREEN, bitmap.getPixel(100, 140)); // on the polyline at (50, 70)
        assertEquals(0, Color.alpha(bitmap.getPixel(100, 110)));
    }

    @Test
    public void windowOriginAndScaledExtentPlaceTheLogicalSpace() {
        // Origin (50, 50) and extent 100 scaled by 2/1 make logical 50..250 fill 200 pixels:
        // one unit is one pixel, counted from the origin.
        Wmf wmf = new Wmf(1);
        wmf.record(0x020B, 50, 50);                  // SETWINDOWORG y, x
        wmf.record(0x020C, 100, 100);                // SETWINDOWEXT y, x
        wmf.record(0x0410, 1, 2, 1, 2);              // SCALEWINDOWEXT yDenom, yNum, xDenom, xNum
        wmf.brush(RED);
        wmf.record(0x012D, 0);
        wmf.record(0x041B, 90, 90, 60, 60);          // RECTANGLE bottom, right, top, left

        Bitmap bitmap = render(wmf.bytes(false), 200, 200);

        assertEquals(Color.RED, bitmap.getPixel(25, 25));
        assertEquals(0, Color.alpha(bitmap.getPixel(5, 5)));
        assertEquals(0, Color.alpha(bitmap.getPixel(60, 60)));
    }

    @Test
    public void objectsKeepTheirSlotsAfterDeleteAndPlayInOrder() {
        // A deleted brush frees slot 0, so the next brush takes it; the rectangle that follows
        // uses the new one.
        Wmf wmf = new Wmf(2);
        wmf.record(0x020C, 100, 100);
        wmf.brush(RED);
        wmf.record(0x01F0, 0);                       // DELETEOBJECT
        wmf.brush(BLUE);
        wmf.record(0x012D, 0);
        wmf.record(0x041B, 90, 90, 10, 10);

        Bitmap bitmap = render(wmf.bytes(true), 100, 100);

        assertEquals(Color.BLUE, bitmap.getPixel(50, 50));
    }

    @Test
    public void wmfArcIsAnOpenCurveWithNoLinesToTheCentre() {
        Wmf wmf = new Wmf(1);
        wmf.record(0x020C, 100, 100);                // SETWINDOWEXT y, x
        wmf.pen(0, 4, GREEN);
        wmf.record(0x012D, 0);
        // ARC yEnd, xEnd, yStart, xStart, bottom, right, top, left: the upper half of a circle
        wmf.record(0x0817, 50, 10, 50, 90, 90, 90, 10, 10);

        Bitmap bitmap = render(wmf.bytes(false), 100, 100);

        assertEquals(Color.GREEN, bitmap.getPixel(50, 10));      // top of the arc
        assertEquals(0, Color.alpha(bitmap.getPixel(50, 50)));   // centre of the circle
        assertEquals(0, Color.alpha(bitmap.getPixel(30, 50)));
    }

    @Test
    public void emfRectangleIsPlacedThroughItsFrame() {
        // 1000 x 1000 device pixels are 100 mm: one logical unit is 0.1 mm. The frame spans
        // 10 mm, so logical 0..100 fills the 200 pixels of the picture.
        Emf emf = new Emf(100, 100);
        emf.record(39, 1, 0, BLUE, 0);               // CREATEBRUSHINDIRECT ihBrush, style, color, hatch
        emf.record(37, 1);                           // SELECTOBJECT
        emf.record(43, 10, 10, 40, 40);              // RECTANGLE left, top, right, bottom
        emf.record(38, 2, 0, 6, 0, GREEN);           // CREATEPEN ihPen, style, width, color
        emf.record(37, 2);
        emf.record(86, 0, 0, 0, 0, 2, (60 | 80 << 16), (90 | 80 << 16)); // POLYGON16 as line
        byte[] bytes = emf.bytes();

        assertEquals(7, com.tf.common.imageutil.util.ImageFormatDetector.detectFormat(RoBinary.ofBytes(bytes)));
        Bitmap bitmap = render(bytes, 200, 200);

        assertEquals(Color.BLUE, bitmap.getPixel(50, 50));
        assertEquals(0, Color.alpha(bitmap.getPixel(100, 100)));
        assertEquals(Color.GREEN, bitmap.getPixel(150, 160));
    }

    @Test
    public void emfPathIsFilledWithTheBrushRestoredBySaveAndRestore() {
        Emf emf = new Emf(100, 100);
        emf.record(39, 1, 0, BLUE, 0);
        emf.record(37, 1);
        emf.record(33);                              // SAVEDC
        emf.record(39, 2, 0, GREEN, 0);
        emf.record(37, 2);
        emf.record(34, -1);                          // RESTOREDC: the blue brush is back
        emf.record(59);                              // BEGINPATH
        emf.record(27, 10, 10);                      // MOVETOEX
        emf.record(54, 40, 10);                      // LINETO
        emf.record(54, 40, 40);
        emf.record(54, 10, 40);
        emf.record(61);                              // CLOSEFIGURE
        emf.record(60);                              // ENDPATH
        emf.record(62, 0, 0, 100, 100);              // FILLPATH rclBounds

        Bitmap bitmap = render(emf.bytes(), 200, 200);

        assertEquals(Color.BLUE, bitmap.getPixel(50, 50));
        assertEquals(0, Color.alpha(bitmap.getPixel(100, 100)));
    }

    @Test
    public void emfIdentityWorldTransformLeavesTheRectangleInPlace() {
        Emf emf = new Emf(100, 100);
        int one = Float.floatToIntBits(1f);
        emf.record(36, one, 0, 0, one, 0, 0, 1);     // MODIFYWORLDTRANSFORM xform, MWT_IDENTITY
        emf.record(39, 1, 0, BLUE, 0);
        emf.record(37, 1);
        emf.record(43, 10, 10, 40, 40);              // RECTANGLE left, top, right, bottom

        Bitmap bitmap = render(emf.bytes(), 200, 200);

        assertEquals(Color.BLUE, bitmap.getPixel(22, 22));   // (11, 11)
        assertEquals(0, Color.alpha(bitmap.getPixel(90, 90))); // (45, 45)
    }

    @Test
    public void emfFillRgnFillsEveryRectangleOfItsRegion() {
        Emf emf = new Emf(100, 100);
        emf.record(39, 1, 0, BLUE, 0);               // CREATEBRUSHINDIRECT
        // FILLRGN rclBounds, cbRgnData, ihBrush, then RGNDATA: header (size, RDH_RECTANGLES,
        // count, region size, bounds) and two rectangles
        emf.record(71, 10, 10, 90, 90, 64, 1,
                32, 1, 2, 32, 10, 10, 90, 90,
                10, 10, 40, 40,
                60, 60, 90, 90);

        Bitmap bitmap = render(emf.bytes(), 200, 200);

        assertEquals(Color.BLUE, bitmap.getPixel(50, 50));
        assertEquals(Color.BLUE, bitmap.getPixel(150, 150));
        assertEquals(0, Color.alpha(bitmap.getPixel(100, 100)));
    }

    @Test
    public void aStreamThatIsNoMetafileGivesNoPicture() {
        TFMetaPictureBoard board = new TFMetaPictureBoard();
        board.load(RoBinary.ofBytes(new byte[] {'B', 'M', 0, 0, 0, 0}), -1);

        assertNull(board.renderDrawable(10, 10, new PictureStyle()));
    }

    static Bitmap render(byte[] metafile, int width, int height) {
        TFMetaPictureBoard board = new TFMetaPictureBoard();
        board.load(RoBinary.ofBytes(metafile), -1);
        Drawable drawable = board.renderDrawable(width, height, new PictureStyle());
        assertNotNull(drawable);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A Windows metafile: an optional placeable header, the standard header and the records. */
    /** A Windows metafile built record by record (the office viewer's test draws one too). */
    public static final class Wmf {
        private final ByteArrayOutputStream records = new ByteArrayOutputStream();
        private final int objects;

        public Wmf(int objects) {
            this.objects = objects;
        }

        public void record(int type, int... words) {
            int32(records, 3 + words.length);
            int16(records, type);
            for (int word : words) {
                int16(records, word);
            }
        }

        public void brush(int color) {
            // CREATEBRUSHINDIRECT: style (solid), color, hatch
            int32(records, 3 + 4);
            int16(records, 0x02FC);
            int16(records, 0);
            int32(records, color);
            int16(records, 0);
        }

        void pen(int style, int width, int color) {
            // CREATEPENINDIRECT: style, width (x, y), color
            int32(records, 3 + 5);
            int16(records, 0x02FA);
            int16(records, style);
            int16(records, width);
            int16(records, 0);
            int32(records, color);
        }

        public byte[] bytes(boolean placeable) {
            record(0x0000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (placeable) {
                int32(out, 0x9AC6CDD7);
                int16(out, 0);
                int16(out, 0);
                int16(out, 0);
                int16(out, 100);
                int16(out, 100);
                int16(out, 1440);
                int32(out, 0);
                int16(out, 0);
            }
            int16(out, 1);            // in memory
            int16(out, 9);            // header words
            int16(out, 0x0300);       // version
            int32(out, 9 + records.size() / 2);
            int16(out, objects);
            int32(out, 8);            // largest record
            int16(out, 0);
            out.write(records.toByteArray(), 0, records.size());
            return out.toByteArray();
        }
    }

    /** An enhanced metafile: the header, records of 32-bit words and the end record. */
    private static final class Emf {
        private final ByteArrayOutputStream records = new ByteArrayOutputStream();
        private final int width;
        private final int height;
        private int count = 1;

        Emf(int width, int height) {
            this.width = width;
            this.height = height;
        }

        void record(int type, int... values) {
            int32(records, type);
            int32(records, 8 + 4 * values.length);
            for (int value : values) {
                int32(records, value);
            }
            count++;
        }

        byte[] bytes() {
            record(14, 0, 16, 20);    // EOF: no palette entries
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int32(out, 1);
            int32(out, 88);
            int32(out, 0);                       // rclBounds in device pixels
            int32(out, 0);
            int32(out, width);
            int32(out, height);
            int32(out, 0);                       // rclFrame in 0.01 mm
            int32(out, 0);
            int32(out, width * 10);
            int32(out, height * 10);
            int32(out, 0x464D4520);              // " EMF"
            int32(out, 0x10000);
            int32(out, 88 + records.size());
            int32(out, count);
            int16(out, 3);                       // handles
            int16(out, 0);
            int32(out, 0);                       // no description
            int32(out, 0);
            int32(out, 0);                       // no palette
            int32(out, 1000);                    // szlDevice
            int32(out, 1000);
            int32(out, 100);                     // szlMillimeters
            int32(out, 100);
            out.write(records.toByteArray(), 0, records.size());
            return out.toByteArray();
        }
    }

    static void int16(ByteArrayOutputStream out, int value) {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    static void int32(ByteArrayOutputStream out, int value) {
        int16(out, value);
        int16(out, value >> 16);
    }
}
