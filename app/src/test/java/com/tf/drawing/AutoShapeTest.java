/*
 * Checks AutoShape geometry in the 21600-unit coordinate space: adjust values, the formulas
 * derived from them, text box bounds and the outline built by the shape's path. The tests evaluate
 * formula equations and text boxes against given bounds, then walk the outlines with PathIterator
 * through segments, leftmostXOnTopEdge and hasCurves. They also check that changing the type
 * replaces the preset path and formulas. The last test parses VML argument and equation text
 * directly.
 */
package com.tf.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tf.drawing.vml.TextBoxRect;

import org.junit.Test;

import juvu.awt.Rectangle;
import juvu.awt.geom.GeneralPath;
import juvu.awt.geom.PathIterator;
import juvu.awt.geom.Rectangle2D;

/** The geometry of an auto shape: adjust values, formulas, text box and outline path. */
public class AutoShapeTest {

    @Test
    public void roundRectangleGeometryFollowsItsAdjustValue() {
        // Type 2 is expected to be the round rectangle, with one adjust value and four formulas.
        AutoShape shape = new AutoShape(2);
        Rectangle square = new Rectangle(0, 0, 21600, 21600);

        assertSame(ShapePath.roundRectangle, shape.getPath());
        assertTrue(shape.isAdjustable());
        assertEquals(3600, shape.getAdjustValue(0));

        Formula[] formulas = shape.getFormulas();
        assertEquals(4, formulas.length);
        // @1 = #0 * 2929 / 10000 rounded; @2 = width - @1; @3 = height - @1 (coordinate space 21600)
        assertEquals(1054, formulas[1].equation.evaluate(shape, true, square), 0);
        // @1 is 3600 * 2929 / 10000 = 1054.44, rounded to 1054, and @2 is 21600 - 1054 = 20546.
        assertEquals(21600 - 1054, formulas[2].equation.evaluate(shape, true, square), 0);

        shape.setAdjustValue(0, 5400);
        // The formulas read the current adjust value each time: 5400 * 2929 / 10000 = 1581.66,
        // rounded to 1582.
        assertEquals(1582, formulas[1].equation.evaluate(shape, true, square), 0);

        // The text box runs from (@1, @1) to (@2, @3).
        TextBoxRect.TextBoxBounds box = shape.getTextboxRect().textBoxBounds[0];
        // The text box is evaluated against the square with adjust 5400, giving x = y = 1582 and
        // width = height = 21600 - 2 * 1582 = 18436.
        Rectangle text = box.getRect(shape, square);
        assertEquals(new Rectangle(1582, 1582, 21600 - 2 * 1582, 21600 - 2 * 1582), text);

        // The outline fills the bounds; the corners are rounded with a radius of
        // 5400 / 21600 of the shorter side, so a corner point lies outside.
        Rectangle bounds = new Rectangle(0, 0, 21600, 10800);
        // A wide bounds of 21600 by 10800 is used so that the radius depends on the shorter side.
        GeneralPath outline = shape.getPath().createPath(shape, bounds);
        Rectangle2D outer = outline.getBounds2D();
        assertEquals(0, outer.getX(), 1e-6);
        assertEquals(21600, outer.getWidth(), 1e-6);
        assertEquals(10800, outer.getHeight(), 1e-6);
        // The top edge starts one corner radius in: 5400 / 21600 of the shorter side = 2700.
        assertEquals(2700, leftmostXOnTopEdge(outline), 1e-6);
        // The rounded corners are drawn with cubic segments.
        assertTrue(hasCurves(outline));
    }

    @Test
    public void aSwitchingHandleKeepsItsProportionOnAWideShape() {
        AutoShape shape = new AutoShape(2);
        Rectangle wide = new Rectangle(0, 0, 21600, 10800);
        Formula inset = shape.getFormulas()[1];
        // Along the longer side the adjust value is divided by width / height = 2.
        assertEquals(Math.round(1800 * 2929 / 10000.0), inset.equation.evaluate(shape, true, wide), 0);
        // With the flag false there is no division: the adjust value is 3600, giving 3600 * 2929 /
        // 10000 = 1054; with true it is 3600 / 2 = 1800, giving 527.
        assertEquals(1054, inset.equation.evaluate(shape, false, wide), 0);
    }

    @Test
    public void changingTheTypeReplacesThePresetGeometry() {
        AutoShape shape = new AutoShape(2);
        // Changing to type 1, a plain rectangle, drops the round rectangle's formulas and adjust
        // handle.
        shape.setShapeType(1);

        assertEquals(1, shape.getShapeType());
        assertSame(ShapePath.rectangle, shape.getPath());
        assertNull(shape.getFormulas());
        assertFalse(shape.isAdjustable());
        GeneralPath outline = shape.getPath().createPath(shape, new Rectangle(10, 20, 100, 50));
        // The rectangle outline starts at the bounds' left edge (x = 10) and has only straight
        // segments.
        assertEquals(10, leftmostXOnTopEdge(outline), 1e-6);
        assertFalse(hasCurves(outline));
    }

    @Test
    public void presetShapesHaveTheirDrawingMLGeometry() {
        Rectangle bounds = new Rectangle(0, 0, 200, 100);

        // an ellipse takes its connection sites and text box from the smiley face's preset
        AutoShape ellipse = new AutoShape(3);
        // Type 3 uses the ellipse path, with eight connection sites and a text box.
        assertSame(ShapePath.ellipse, ellipse.getPath());
        assertEquals(8, ellipse.getConnectLocation().length);
        assertTrue(ellipse.getTextboxRect() != null);

        // a five-pointed star: ten corners, its top point at the top of the middle, within the bounds
        AutoShape star = new AutoShape(12);
        // Type 12 is drawn into 200 by 100 bounds, so the middle of the top is x = 100.
        GeneralPath outline = star.getPath().createPath(star, bounds);
        Rectangle2D box = outline.getBounds2D();
        assertEquals(0, box.getY(), 1e-6);
        assertEquals(100, leftmostXOnTopEdge(outline), 1e-6);
        // Allows half a unit beyond the bounds for rounding of the star's points.
        assertTrue(box.getX() > -0.5 && box.getMaxX() < 200.5 && box.getMaxY() < 100.5);
        // Ten vertices: one move to the first corner plus nine lines to the rest.
        assertEquals(10, segments(outline, PathIterator.SEG_LINETO) + segments(outline, PathIterator.SEG_MOVETO));
        assertEquals("19098,105146,110557", AutoShapeGeometry.getPresetName(12));
    }

    @Test
    public void anArcFillsItsBounds() {
        // Type 19 is an arc; its outline is expected to reach every edge of the 100 by 50 bounds
        // at (10, 20).
        AutoShape arc = new AutoShape(19);
        Rectangle2D box = arc.getPath().createPath(arc, new Rectangle(10, 20, 100, 50)).getBounds2D();
        assertEquals(10, box.getX(), 1e-6);
        assertEquals(20, box.getY(), 1e-6);
        assertEquals(100, box.getWidth(), 1e-6);
        assertEquals(50, box.getHeight(), 1e-6);
    }

    /**
     * Counts the path's segments of one PathIterator type, such as SEG_LINETO.
     */
    private static int segments(GeneralPath path, int type) {
        int count = 0;
        double[] c = new double[6];
        for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
            if (it.currentSegment(c) == type) {
                count++;
            }
        }
        return count;
    }

    /**
     * Finds the smallest end-point x among segments whose end point lies on the top of the path's
     * bounds, within 1e-6; it returns Double.MAX_VALUE if none does.
     */
    private static double leftmostXOnTopEdge(GeneralPath path) {
        double top = path.getBounds2D().getY();
        double left = Double.MAX_VALUE;
        double[] c = new double[6];
        for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
            int type = it.currentSegment(c);
            int points = type == PathIterator.SEG_CUBICTO ? 3 : type == PathIterator.SEG_QUADTO ? 2 : type == PathIterator.SEG_CLOSE ? 0 : 1;
            // Only segment end points lie on the outline; control points do not.
            if (points > 0 && Math.abs(c[2 * points - 1] - top) < 1e-6) {
                // For a cubic segment the end point is c[4], c[5], so x is at index 2 * points -
                // 2.
                left = Math.min(left, c[2 * points - 2]);
            }
        }
        return left;
    }

    /**
     * Only cubic segments count as curves here; quadratic ones do not.
     */
    private static boolean hasCurves(GeneralPath path) {
        double[] c = new double[6];
        for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
            if (it.currentSegment(c) == PathIterator.SEG_CUBICTO) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void argumentsAndEquationsParseTheVmlFormulaSyntax() {
        // A "#" prefix gives an adjust index argument, with the number after it as its value.
        assertTrue(Argument.parse("#3") instanceof Argument$AdjustIndex);
        assertEquals(3, Argument.parse("#3").value);
        assertTrue(Argument.parse("@12") instanceof Argument$FormulaIndex);
        assertTrue(Argument.parse("height") instanceof Argument$Height);
        // Text that names no argument is a constant.
        Argument constant = Argument.parse("2929");
        // A plain number parses to the base Argument class, not to a subclass.
        assertEquals(Argument.class, constant.getClass());
        assertEquals(2929, constant.value);

        AutoShape shape = new AutoShape(1);
        Rectangle bounds = new Rectangle(0, 0, 21600, 21600);
        // "sum a b c" is a + b - c: 21600 + 0 - 500 = 21100.
        assertEquals(21600 - 500, Equation.parse("sum width 0 500").evaluate(shape, true, bounds), 1e-9);
        assertEquals(3, Equation.parse("max 2 3").evaluate(shape, true, bounds), 1e-9);
        // "mid a b" is the average: (2 + 8) / 2 = 5.
        assertEquals(5, Equation.parse("mid 2 8").evaluate(shape, true, bounds), 1e-9);
    }
}
