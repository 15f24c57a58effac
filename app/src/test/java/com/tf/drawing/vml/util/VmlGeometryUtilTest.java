package com.tf.drawing.vml.util;

import static org.junit.Assert.assertEquals;

import com.tf.drawing.AutoShape;
import com.tf.drawing.filter.MsoArray;
import com.tf.drawing.filter.RecordContainer;
import com.tf.drawing.vml.VmlPath;

import org.junit.Test;

import juvu.awt.Rectangle;
import juvu.awt.geom.Rectangle2D;

/**
 * The geometry of a shape read from a binary drawing: its vertices and segment commands (escher
 * properties pVertices and pSegmentInfo) written as a VML path.
 */
public class VmlGeometryUtilTest {

    @Test
    public void verticesAndSegmentsBecomeAVmlPath() {
        // Three vertices of two-byte coordinates: (0, 0), (21600, 0), (0, 21600).
        RecordContainer vertices = MsoArray.create(0x0145, elements(4, 0, 0, 21600, 0, 0, 21600));
        // moveto 1, lineto 2, close, end
        RecordContainer segments = MsoArray.create(0x0146, elements(2, 0x4001, 0x0002, 0x6001, 0x8000));

        String path = VmlGeometryUtil.toPathString(vertices, segments);

        assertEquals("m,l21600,,,21600xe", path);
        Rectangle2D outline = new VmlPath(path).createPath(new AutoShape(0), new Rectangle(0, 0, 100, 50)).getBounds2D();
        assertEquals(100, outline.getWidth(), 1e-6);
        assertEquals(50, outline.getHeight(), 1e-6);
    }

    @Test
    public void aVertexThatNamesAFormulaIsWrittenAsItsReference() {
        // Four-byte coordinates; a set sign bit marks a formula index: (@0, @1) then (21600, 0).
        int[] vertices = new int[6 + 2 * 8];
        System.arraycopy(new int[] {2, 0, 2, 0, 8, 0}, 0, vertices, 0, 6);
        System.arraycopy(new int[] {0, 0, 0, 0x80, 1, 0, 0, 0x80, 0x60, 0x54, 0, 0, 0, 0, 0, 0}, 0, vertices, 6, 16);
        RecordContainer segments = MsoArray.create(0x0146, elements(2, 0x4001, 0x0001, 0x8000));

        assertEquals("m@0,@1l21600,e", VmlGeometryUtil.toPathString(MsoArray.create(0x0145, vertices), segments));
    }

    @Test
    public void aPathOfFormulaReferencesIsDrawnAtTheFormulasValues() {
        // A round rectangle's formulas on a 21600 square: @1 = 1054, @2 = @3 = 21600 - 1054.
        AutoShape shape = new AutoShape(2);
        Rectangle2D outline = new VmlPath("m@1,@1l@2,@3e").createPath(shape, new Rectangle(0, 0, 21600, 21600)).getBounds2D();

        assertEquals(1054, outline.getX(), 1e-6);
        assertEquals(1054, outline.getY(), 1e-6);
        assertEquals(21600 - 2 * 1054, outline.getWidth(), 1e-6);
        assertEquals(21600 - 2 * 1054, outline.getHeight(), 1e-6);
    }

    /** An escher array: count, allocated count and element size, then the elements, bytes low first. */
    private static int[] elements(int size, int... values) {
        int count = size == 4 ? values.length / 2 : values.length;
        int[] data = new int[6 + count * size];
        int[] header = {count, count, size};
        for (int i = 0; i < 3; i++) {
            data[2 * i] = header[i] & 0xFF;
            data[2 * i + 1] = (header[i] >> 8) & 0xFF;
        }
        for (int i = 0; i < values.length; i++) {
            data[6 + 2 * i] = values[i] & 0xFF;
            data[6 + 2 * i + 1] = (values[i] >> 8) & 0xFF;
        }
        return data;
    }
}
