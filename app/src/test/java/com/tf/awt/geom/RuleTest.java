/*
 * Builds axis-aligned squares, runs them through the union, intersection, difference, even-odd and
 * non-zero rules, and checks each resulting path by the area it encloses. The area is measured
 * with the shoelace formula over the returned path. Only straight segments are followed, so any
 * curve segment falls to the default case and adds nothing.
 */
package com.tf.awt.geom;

import static org.junit.Assert.assertEquals;

import juvu.awt.geom.GeneralPath;
import juvu.awt.geom.PathIterator;
import org.junit.Test;

/** The scan-line combination of two outlines, checked by the area each rule leaves filled. */
public class RuleTest {

    /**
     * The corners run in the same rotational order for every call, so two squares made here always
     * share a direction, which the nested-outline test relies on.
     */
    private static GeneralPath square(float x, float y, float size) {
        GeneralPath p = new GeneralPath();
        p.moveTo(x, y);
        p.lineTo(x + size, y);
        p.lineTo(x + size, y + size);
        p.lineTo(x, y + size);
        p.closePath();
        return p;
    }

    /** Sum of the absolute areas of the closed polygons of the path. */
    private static double area(GeneralPath path) {
        // polygon holds twice the signed area of the current subpath; a subpath with no close
        // segment never reaches total.
        double total = 0, polygon = 0, startX = 0, startY = 0, x = 0, y = 0;
        double[] c = new double[6];
        for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
            switch (it.currentSegment(c)) {
            case PathIterator.SEG_MOVETO:
                startX = x = c[0];
                startY = y = c[1];
                polygon = 0;
                break;
            case PathIterator.SEG_LINETO:
                // Shoelace term x1*y2 - x2*y1 for the edge just walked.
                polygon += x * c[1] - c[0] * y;
                x = c[0];
                y = c[1];
                break;
            case PathIterator.SEG_CLOSE:
                // Closes back to the start; abs makes the direction irrelevant. For square(0,0,10)
                // the terms are 0, 100, 100, 0, so 200 / 2 = 100.
                polygon += x * startY - startX * y;
                total += Math.abs(polygon) / 2;
                break;
            default:
                break;
            }
        }
        return total;
    }

    @Test
    public void booleanRulesCombineOverlappingSquares() {
        GeneralPath a = square(0, 0, 10);
        GeneralPath b = square(5, 5, 10);
        // The squares overlap in a 5 x 5 block: union 100 + 100 - 25 = 175, intersection 25, a
        // minus b 100 - 25 = 75.
        assertEquals(175, area(new OrRule().apply(a, b)), 1e-6);
        assertEquals(25, area(new AndRule().apply(a, b)), 1e-6);
        assertEquals(75, area(new AndNotRule().apply(a, b)), 1e-6);
    }

    @Test
    public void windingRulesDifferOnNestedOutlines() {
        // Both squares run the same way round: even-odd leaves a ring, non-zero fills the whole.
        GeneralPath nested = square(0, 0, 10);
        nested.append(square(2, 2, 6), false);
        // The even-odd rule leaves a ring of 100 - 36 = 64, while both windings count the same way
        // under non-zero, so it fills all 100.
        assertEquals(64, area(new EvenOddRule().apply(nested, null)), 1e-6);
        assertEquals(100, area(new NonZeroRule().apply(nested, null)), 1e-6);
    }
}
