package com.tf.drawing.openxml.drawingml.defaultImpl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.image.picture.ShapeGeometryBuilder;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DArcTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DClose;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DLineTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DMoveTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import juvu.awt.Rectangle;
import juvu.awt.geom.Rectangle2D;

/**
 * DrawingML shape geometry as the Open XML importers hand it to the shape model: preset adjust
 * values brought onto the 21600 scale, and custom geometry turned into formulas and a path.
 */
public class DrawingMLGeometryTest {

    @Test
    public void presetAdjustValuesAreBroughtOntoTheShapeScale() {
        Map<String, Integer> adjusts = new HashMap<String, Integer>();
        adjusts.put("adj", 16667);

        // A round rectangle's 16667 (of 100000) is the shape model's default 3600 (of 21600).
        Integer[] guides = PresetShapeGuides.computeGuides(adjusts, 2, 1, 1);

        assertArrayEquals(new Integer[] {3600}, guides);
        assertEquals(3600, new AutoShape(2).getAdjustValue(0));
    }

    @Test
    public void anAdjustValueBeyondThePresetsMaximumIsCapped() {
        Map<String, Integer> adjusts = new HashMap<String, Integer>();
        adjusts.put("adj", 80000);

        // Type 22 takes at most 50000, which is 10800 on the shape scale.
        assertArrayEquals(new Integer[] {10800}, PresetShapeGuides.computeGuides(adjusts, 22, 2, 1));
        // A type with no guide conversion gives none.
        assertNull(PresetShapeGuides.computeGuides(adjusts, 12, 1, 1));
        // A right arrow reads adj1 and adj2; given only "adj" it has none to convert.
        assertNull(PresetShapeGuides.computeGuides(adjusts, 13, 1, 1));
    }

    @Test
    public void customGeometryFollowsItsGuidesAndAdjustValue() {
        // <a:avLst><a:gd name="adj" fmla="val 50000"/></a:avLst>
        // <a:gdLst><a:gd name="x1" fmla="*/ w adj 100000"/></a:gdLst>
        // <a:path> moveTo 0,0  lineTo x1,0  lineTo x1,21600  lineTo 0,21600  close </a:path>
        // in the shape's coordinate space (21600 x 21600), so w is 21600.
        DrawingMLCTPath2D path = new DrawingMLCTPath2D();
        path.addChoice(choice(new DrawingMLCTPath2DMoveTo(), "0", "0"));
        path.addChoice(choice(new DrawingMLCTPath2DLineTo(), "x1", "0"));
        path.addChoice(choice(new DrawingMLCTPath2DLineTo(), "x1", "21600"));
        path.addChoice(choice(new DrawingMLCTPath2DLineTo(), "0", "21600"));
        DrawingMLCTPath2DChoice close = new DrawingMLCTPath2DChoice();
        close.object = new DrawingMLCTPath2DClose();
        path.addChoice(close);

        ShapeGeometryBuilder builder = new ShapeGeometryBuilder(
                Collections.singletonList(guide("adj", "val 50000")),
                Collections.singletonList(guide("x1", "*/ w adj 100000")),
                Arrays.asList(path).iterator(), null, null, null);

        AutoShape shape = new AutoShape(0);
        shape.setFormulas(builder.getFormulas());
        shape.setPath(builder.path);
        int[] adjustValues = builder.getAdjustValues();
        assertArrayEquals(new int[] {50000}, adjustValues);
        shape.setAdjustValue(0, adjustValues[0]);
        Rectangle bounds = new Rectangle(0, 0, 200, 100);

        Rectangle2D outline = builder.path.createPath(shape, bounds).getBounds2D();
        assertEquals(100, outline.getWidth(), 1e-6);
        assertEquals(100, outline.getHeight(), 1e-6);

        shape.setAdjustValue(0, 25000);
        assertEquals(50, builder.path.createPath(shape, bounds).getBounds2D().getWidth(), 1e-6);
    }

    @Test
    public void anArcStartsWhereThePreviousArcEnds() {
        // <a:path> moveTo 0,10800  arcTo wR=hR=10800 stAng=180deg swAng=90deg
        //          arcTo wR=hR=10800 stAng=270deg swAng=90deg </a:path>
        // The first arc goes from the left middle to the top middle, the second on to the right
        // middle: together the upper half of the circle that fills the 21600 x 21600 space.
        DrawingMLCTPath2D path = new DrawingMLCTPath2D();
        path.addChoice(choice(new DrawingMLCTPath2DMoveTo(), "0", "10800"));
        path.addChoice(arc("10800000"));
        path.addChoice(arc("16200000"));

        ShapeGeometryBuilder builder = new ShapeGeometryBuilder(null, null, Arrays.asList(path).iterator(), null, null, null);

        AutoShape shape = new AutoShape(0);
        shape.setFormulas(builder.getFormulas());
        shape.setPath(builder.path);
        Rectangle2D outline = builder.path.createPath(shape, new Rectangle(0, 0, 200, 100)).getBounds2D();
        assertEquals(0, outline.getX(), 1e-3);
        assertEquals(0, outline.getY(), 1e-3);
        assertEquals(200, outline.getWidth(), 1e-3);
        assertEquals(50, outline.getHeight(), 1e-3);
    }

    private static DrawingMLCTPath2DChoice arc(String startAngle) {
        DrawingMLCTPath2DArcTo arc = new DrawingMLCTPath2DArcTo();
        arc.wR = DrawingMLSTAdjCoordinate.parse("10800");
        arc.hR = DrawingMLSTAdjCoordinate.parse("10800");
        arc.stAng = DrawingMLSTAdjAngle.parse(startAngle);
        arc.swAng = DrawingMLSTAdjAngle.parse("5400000");
        DrawingMLCTPath2DChoice choice = new DrawingMLCTPath2DChoice();
        choice.object = arc;
        return choice;
    }

    private static FormulaEntry guide(String name, String formula) {
        FormulaEntry entry = new FormulaEntry();
        entry.name = name;
        entry.formula = DrawingMLFormula.parse(formula);
        return entry;
    }

    private static DrawingMLCTPath2DChoice choice(DrawingMLObject segment, String x, String y) {
        DrawingMLCTAdjPoint2D point = new DrawingMLCTAdjPoint2D();
        point.x = DrawingMLSTAdjCoordinate.parse(x);
        point.y = DrawingMLSTAdjCoordinate.parse(y);
        if (segment instanceof DrawingMLCTPath2DMoveTo) {
            ((DrawingMLCTPath2DMoveTo) segment).pt = point;
        } else {
            ((DrawingMLCTPath2DLineTo) segment).pt = point;
        }
        DrawingMLCTPath2DChoice choice = new DrawingMLCTPath2DChoice();
        choice.object = segment;
        return choice;
    }
}
