/*
 * Translates a DrawingML custom geometry (adjust values, guide formulas, paths, a list of name or
 * number pairs, a list of integers and a text rectangle) into the Argument, Formula and VmlPath
 * model. The constructor runs in a fixed order: it indexes adjust values first, then guides, so
 * each guide can name adjust values and earlier guides; paths, point pairs and the text box come
 * last and can name both. Every formula lives in one growing list, and a FormulaIndex argument is
 * a position in it, so entries are only ever appended. DrawingML operators with no single equation
 * code, and arc geometry, are expanded into chains of helper formulas appended ahead of the
 * formula that uses them. Results are read through the public fields, getAdjustValues and
 * getFormulas.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.image.picture;

import com.tf.drawing.Argument;
import com.tf.drawing.Argument$AdjustIndex;
import com.tf.drawing.Argument$BottomRight;
import com.tf.drawing.Argument$Center;
import com.tf.drawing.Argument$CustomType;
import com.tf.drawing.Argument$FormulaIndex;
import com.tf.drawing.Argument$Height;
import com.tf.drawing.Argument$TopLeft;
import com.tf.drawing.Argument$Width;
import com.tf.drawing.Equation;
import com.tf.drawing.Formula;
import com.tf.drawing.ShapePath;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLFormula;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaEntry;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.NamedFormulaValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.NumericFormulaValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DArcTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DClose;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DCubicBezierTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DLineTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DMoveTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DQuadBezierTo;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.PathSegment;
import com.tf.drawing.vml.TextBoxRect;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.VmlPathSegment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

public final class ShapeGeometryBuilder {
    /**
     * Maps an adjust-value name to its position in adjustValues. addAdjustValues fills it before
     * any guide is read, so guides and paths can name adjust values.
     */
    private Hashtable<String, Integer> adjustIndexes;
    /**
     * Every formula built here, guide or helper, in creation order. A FormulaIndex argument's
     * value is a position in this list, so entries are appended and never removed or reordered.
     */
    private ArrayList<Formula> formulas;
    private ArrayList<Integer> adjustValues;
    /**
     * The constructor fills these result fields. points and intValues stay null when their input
     * collection is null, and textBox stays null when the rectangle is null or any side fails to
     * resolve.
     */
    public ShapePath path;
    public ArgumentPoint[] points;
    public int[] intValues;
    public TextBoxRect textBox;
    /**
     * Maps a guide name to the position of its own formula in formulas. This differs from its
     * position in the guide list, because helper formulas are interleaved.
     */
    private Hashtable<String, Integer> formulaIndexes;
    
    public ShapeGeometryBuilder(final Collection<FormulaEntry> collection, final Collection<FormulaEntry> collection2, final Iterator<DrawingMLCTPath2D> iterator, final Collection<ColorPair> collection3, final Collection<FormulaValue> collection4, final DrawingMLCTGeomRect drawingMLCTGeomRect) {
        this.adjustValues = new ArrayList<Integer>();
        this.adjustIndexes = new Hashtable<String, Integer>();
        this.formulas = new ArrayList<Formula>();
        this.formulaIndexes = new Hashtable<String, Integer>();
        this.path = null;
        this.points = null;
        this.intValues = null;
        this.textBox = null;
        // Order matters: toArgument resolves names only against what is already indexed. Adjust
        // values must exist before guides, and guides before the path and text box that name them.
        this.addAdjustValues(collection);
        this.addGuideFormulas(collection2);
        // Path building appends arc and angle helper formulas after all guides, so guide indexes
        // stay as recorded.
        this.path = new VmlPath(this.buildPath(iterator));
        this.points = this.toPointArray(collection3);
        this.intValues = toIntArray(collection4);
        if (drawingMLCTGeomRect != null) {
            final Argument coordinateArgument = this.toCoordinateArgument(drawingMLCTGeomRect.l);
            final Argument coordinateArgument2 = this.toCoordinateArgument(drawingMLCTGeomRect.r);
            final Argument coordinateArgument3 = this.toCoordinateArgument(drawingMLCTGeomRect.t);
            final Argument coordinateArgument4 = this.toCoordinateArgument(drawingMLCTGeomRect.b);
            // Built only when all four sides resolve; a single unresolvable guide name leaves
            // textBox null.
            if (coordinateArgument != null && coordinateArgument2 != null && coordinateArgument3 != null && coordinateArgument4 != null) {
                this.textBox = TextBoxRect.DEFAULT;
                // TextBoxBounds takes the sides in l, t, r, b order, not the l, r, t, b order they
                // were converted in.
                final TextBoxRect.TextBoxBounds[] textBoxBounds = { new TextBoxRect.TextBoxBounds(coordinateArgument, coordinateArgument3, coordinateArgument2, coordinateArgument4) };
                (this.textBox = new TextBoxRect()).textBoxBounds = textBoxBounds;
            }
        }
    }
    
    /**
     * Appends a two-parameter equation and returns a FormulaIndex pointing at it (size − 1), so
     * its result can feed the next formula.
     */
    private Argument addBinaryFormula(final int n, final Argument argument, final Argument argument2) {
        final Equation equation = createEquation(n);
        equation.params = new Argument[] { argument, argument2 };
        this.formulas.add(new Formula(equation));
        final Argument argument3 = new Argument$FormulaIndex();
        argument3.value = this.formulas.size() - 1;
        return argument3;
    }
    
    /**
     * Builds a three-parameter equation but does not append it. addGuideFormulas uses it for a
     * guide's final formula, so the guide's index is recorded just before that formula is added.
     */
    private Equation newEquation(final int n, final Argument argument, final Argument argument2, final Argument argument3) {
        final Equation equation = createEquation(n);
        equation.params = new Argument[] { argument, argument2, argument3 };
        return equation;
    }
    
    /**
     * Three-parameter counterpart of addBinaryFormula. Each call grows formulas by one, so in
     * nested calls the inner formulas are appended first.
     */
    private Argument addTernaryFormula(final int n, final Argument argument, final Argument argument2, final Argument argument3) {
        this.formulas.add(new Formula(this.newEquation(n, argument, argument2, argument3)));
        final Argument argument4 = new Argument$FormulaIndex();
        argument4.value = this.formulas.size() - 1;
        return argument4;
    }
    
    /**
     * Only VAL entries whose first argument is numeric become adjust values, with the value cast
     * to int; other entries are skipped and take no index. A repeated name ends up pointing at its
     * last entry, because Hashtable.put overwrites.
     */
    private void addAdjustValues(final Collection<FormulaEntry> collection) {
        if (collection != null && collection.size() > 0) {
            for (final FormulaEntry formulaEntry : collection) {
                final DrawingMLFormula formula = formulaEntry.formula;
                if (formula.type == DrawingMLFormula.Type.VAL) {
                    final Iterator<FormulaValue> iterator2 = formula.arguments.iterator();
                    if (!iterator2.hasNext()) {
                        continue;
                    }
                    final FormulaValue formulaValue = iterator2.next();
                    if (!(formulaValue instanceof NumericFormulaValue)) {
                        continue;
                    }
                    this.adjustIndexes.put(formulaEntry.name, this.adjustValues.size());
                    this.adjustValues.add((int)((NumericFormulaValue)formulaValue).value);
                }
            }
        }
    }
    
    /**
     * Copies the adjust values into a new array in index order, so AdjustIndex values index
     * straight into it.
     */
    public final int[] getAdjustValues() {
        final int[] array = new int[this.adjustValues.size()];
        for (int i = 0; i < this.adjustValues.size(); ++i) {
            array[i] = this.adjustValues.get(i);
        }
        return array;
    }
    
    /**
     * Each guide entry gets one index for its own formula. Operators with a matching equation code
     * convert their arguments in order; the others are built from helper formulas in the second
     * block.
     */
    private void addGuideFormulas(final Collection<FormulaEntry> collection) {
        if (collection != null) {
            for (final FormulaEntry formulaEntry : collection) {
                final DrawingMLFormula formula = formulaEntry.formula;
                Equation equation;
                // Direct mappings. The helper chains below reuse these codes: 1 is ADD_SUB, 2 is
                // MUL_DIV, 7 is IF_ELSE and 14 is SQRT.
                if (formula.type == DrawingMLFormula.Type.MUL_DIV) {
                    equation = createEquation(2);
                }
                else if (formula.type == DrawingMLFormula.Type.ADD_SUB) {
                    equation = createEquation(1);
                }
                else if (formula.type == DrawingMLFormula.Type.IF_ELSE) {
                    equation = createEquation(7);
                }
                else if (formula.type == DrawingMLFormula.Type.ABS) {
                    equation = createEquation(4);
                }
                else if (formula.type == DrawingMLFormula.Type.COS_ATAN) {
                    equation = createEquation(12);
                }
                else if (formula.type == DrawingMLFormula.Type.MAX) {
                    equation = createEquation(6);
                }
                else if (formula.type == DrawingMLFormula.Type.MIN) {
                    equation = createEquation(5);
                }
                else if (formula.type == DrawingMLFormula.Type.MOD) {
                    equation = createEquation(8);
                }
                else if (formula.type == DrawingMLFormula.Type.SIN_ATAN) {
                    equation = createEquation(13);
                }
                else if (formula.type == DrawingMLFormula.Type.SQRT) {
                    equation = createEquation(14);
                }
                else if (formula.type == DrawingMLFormula.Type.VAL) {
                    equation = createEquation(0);
                }
                else {
                    equation = null;
                }
                if (equation != null) {
                    // A name not indexed yet, such as a later guide, falls through to toArgument's
                    // built-in names and may become null.
                    final Iterator<FormulaValue> iterator2 = formula.arguments.iterator();
                    final ArrayList<Argument> list = new ArrayList<Argument>();
                    while (iterator2.hasNext()) {
                        list.add(this.toArgument(iterator2.next()));
                    }
                    equation.params = list.toArray(new Argument[0]);
                }
                // These operators assume a fixed argument count; a shorter list makes next() throw
                // NoSuchElementException.
                if (equation == null) {
                    if (formula.type == DrawingMLFormula.Type.ADD_DIV) {
                        final Iterator<FormulaValue> iterator3 = formula.arguments.iterator();
                        // Builds (x + y) / z as ADD_SUB(x, y, 0) followed by MUL_DIV(that, 1, z).
                        // For example, x = 10, y = 20, z = 3 gives 30, then 30 * 1 / 3 = 10.
                        equation = this.newEquation(2, this.addTernaryFormula(1, this.toArgument(iterator3.next()), this.toArgument(iterator3.next()), new Argument(0)), new Argument(1), this.toArgument(iterator3.next()));
                    }
                    else if (formula.type == DrawingMLFormula.Type.ATAN) {
                        final Iterator<FormulaValue> iterator4 = formula.arguments.iterator();
                        // Rescales equation 9's result of the two arguments by 60000 / 65536, the
                        // inverse of the 65536 / 60000 factor applied to angle inputs elsewhere.
                        equation = this.newEquation(2, this.addBinaryFormula(9, this.toArgument(iterator4.next()), this.toArgument(iterator4.next())), new Argument(60000), new Argument(65536));
                    }
                    else if (formula.type == DrawingMLFormula.Type.PIN) {
                        final Iterator<FormulaValue> iterator5 = formula.arguments.iterator();
                        final FormulaValue formulaValue = iterator5.next();
                        final FormulaValue formulaValue2 = iterator5.next();
                        final FormulaValue formulaValue3 = iterator5.next();
                        // Computes x − y as ADD_SUB(x, 0, y); a positive result means y is below
                        // the lower bound x.
                        final Argument ternaryFormula = this.addTernaryFormula(1, this.toArgument(formulaValue), new Argument(0), this.toArgument(formulaValue2));
                        // IF_ELSE(x − y, x, IF_ELSE(y − z, z, y)) clamps y to x..z. For x = 0, y =
                        // 120, z = 100: x − y = −120 is not positive, y − z = 20 is, so the result
                        // is 100. Three helpers are appended before the guide's own formula.
                        equation = this.newEquation(7, ternaryFormula, this.toArgument(formulaValue), this.addTernaryFormula(7, this.addTernaryFormula(1, this.toArgument(formulaValue2), new Argument(0), this.toArgument(formulaValue3)), this.toArgument(formulaValue3), this.toArgument(formulaValue2)));
                    }
                    else if (formula.type == DrawingMLFormula.Type.COS) {
                        // Trigonometric guides get their angle argument rescaled inside
                        // createUnaryEquation.
                        equation = this.createUnaryEquation(11, formula);
                    }
                    else if (formula.type == DrawingMLFormula.Type.SIN) {
                        equation = this.createUnaryEquation(10, formula);
                    }
                    else if (formula.type == DrawingMLFormula.Type.TAN) {
                        equation = this.createUnaryEquation(17, formula);
                    }
                }
                final Formula formula2 = new Formula(equation);
                // The index is read after any helpers were appended, so it points at this guide's
                // own formula, which is added next.
                this.formulaIndexes.put(formulaEntry.name, this.formulas.size());
                this.formulas.add(formula2);
            }
        }
    }
    
    // Radius of the ellipse with the given radii in the direction of the given angle.
    private Argument ellipseRadius(final Argument angle, final Argument widthRadius, final Argument heightRadius) {
        // Squares are formed as MUL_DIV(a, a, 1).
        final Argument widthSquared = this.addTernaryFormula(2, widthRadius, widthRadius, new Argument(1));
        final Argument heightSquared = this.addTernaryFormula(2, heightRadius, heightRadius, new Argument(1));
        // The COS equation with magnitude 1. No rescaling step is added here, unlike
        // createUnaryEquation, so the angle must already be in the 65536 / 60000-scaled unit.
        final Argument cosine = this.addBinaryFormula(11, new Argument(1), angle);
        final Argument cosineSquared = this.addTernaryFormula(2, cosine, cosine, new Argument(1));
        // ADD_SUB(0, h², w²) gives h² − w²; multiplied by cos² and with w² added, that is h²·cos²
        // + w²·sin², which goes under the root.
        final Argument denominator = this.addTernaryFormula(1, this.addTernaryFormula(2, this.addTernaryFormula(1, new Argument(0), heightSquared, widthSquared), cosineSquared, new Argument(1)), widthSquared, new Argument(0));
        final Equation equation = createEquation(14);
        equation.params = new Argument[] { denominator };
        this.formulas.add(new Formula(equation));
        final Argument root = new Argument$FormulaIndex();
        root.value = this.formulas.size() - 1;
        // w·h divided by the root. With w = h = r the root is r, so the result is r at every
        // angle.
        return this.addTernaryFormula(2, widthRadius, heightRadius, root);
    }
    
    public final Formula[] getFormulas() {
        return this.formulas.toArray(new Formula[0]);
    }
    
    /**
     * Resolves in this order: guide name, then adjust name, so a guide called w or l shadows the
     * built-in. Next come w, h, l, t, r, b, hc and vc, matched case-insensitively, then names
     * accepted by Argument.isSquareShape. Any other name, and any value that is neither named nor
     * numeric, gives null.
     */
    public final Argument toArgument(final FormulaValue formulaValue) {
        Integer n;
        Argument result;
        if (formulaValue instanceof NamedFormulaValue) {
            final String name = ((NamedFormulaValue)formulaValue).name;
            n = this.formulaIndexes.get(name);
            if (n != null) {
                result = new Argument$FormulaIndex();
                result.value = n;
                return result;
            }
            final Integer n2 = this.adjustIndexes.get(name);
            if (n2 != null) {
                result = new Argument$AdjustIndex();
                result.value = n2;
                return result;
            }
            if (name.equalsIgnoreCase("w")) {
                result = new Argument$Width();
                return result;
            }
            if (name.equalsIgnoreCase("h")) {
                result = new Argument$Height();
                return result;
            }
            // l and t share one argument kind, as do r and b, and hc and vc; the argument built
            // here carries no axis.
            if (name.equalsIgnoreCase("l") || name.equalsIgnoreCase("t")) {
                result = new Argument$TopLeft();
                return result;
            }
            if (name.equalsIgnoreCase("r") || name.equalsIgnoreCase("b")) {
                result = new Argument$BottomRight();
                return result;
            }
            if (name.equalsIgnoreCase("hc") || name.equalsIgnoreCase("vc")) {
                result = new Argument$Center();
                return result;
            }
            if (Argument.isSquareShape(name)) {
                result = new Argument$CustomType(name);
                return result;
            }
            result = null;
        }
        else if (formulaValue instanceof NumericFormulaValue) {
            result = new Argument();
            // Numeric literals are cast to int.
            result.value = (int)((NumericFormulaValue)formulaValue).value;
        }
        else {
            result = null;
        }
        return result;
    }
    
    /**
     * A literal angle is returned unscaled; callers apply the 65536 / 60000 factor. Unlike
     * toCoordinateArgument, a name that is neither a guide nor an adjust value gives null instead
     * of falling back to built-in names.
     */
    private Argument toAngleArgument(final DrawingMLSTAdjAngle drawingMLSTAdjAngle) {
        Argument argument = null;
        final DrawingMLSTAngle angle = drawingMLSTAdjAngle.angle;
        if (angle != null) {
            return new Argument(angle.value.intValue());
        }
        final String geomGuideName = drawingMLSTAdjAngle.geomGuideName;
        if (geomGuideName == null) {
            return argument;
        }
        if (this.formulaIndexes.containsKey(geomGuideName)) {
            argument = new Argument$FormulaIndex();
            argument.value = this.formulaIndexes.get(drawingMLSTAdjAngle.geomGuideName);
            return argument;
        }
        if (this.adjustIndexes.containsKey(drawingMLSTAdjAngle.geomGuideName)) {
            argument = new Argument$AdjustIndex();
            argument.value = this.adjustIndexes.get(drawingMLSTAdjAngle.geomGuideName);
            return argument;
        }
        return argument;
    }
    
    private Argument toCoordinateArgument(final DrawingMLSTAdjCoordinate drawingMLSTAdjCoordinate) {
        Argument argument = null;
        final DrawingMLSTCoordinate coordinate = drawingMLSTAdjCoordinate.coordinate;
        if (coordinate != null) {
            // Literal coordinates are narrowed from long to int, so values outside the int range
            // wrap.
            return new Argument((int)coordinate.value.longValue());
        }
        final String geomGuideName = drawingMLSTAdjCoordinate.geomGuideName;
        if (geomGuideName == null) {
            return argument;
        }
        if (this.formulaIndexes.containsKey(geomGuideName)) {
            argument = new Argument$FormulaIndex();
            argument.value = this.formulaIndexes.get(drawingMLSTAdjCoordinate.geomGuideName);
            return argument;
        }
        if (this.adjustIndexes.containsKey(drawingMLSTAdjCoordinate.geomGuideName)) {
            argument = new Argument$AdjustIndex();
            argument.value = this.adjustIndexes.get(drawingMLSTAdjCoordinate.geomGuideName);
            return argument;
        }
        // the shape's own sides and centre (l, t, r, b, hc, vc, w, h), as toArgument names them
        return this.toArgument(new NamedFormulaValue(geomGuideName));
    }
    
    /**
     * Applies equation 9, the one ATAN builds on, to (wR·x, −hR·y); dividing by −1 negates the y
     * term. The arc code uses the result as its fifth parameter and, as a difference, to derive
     * its sweep.
     */
    private Argument pointOffset(final ArgumentPoint argumentPoint, final Argument argument, final Argument argument2) {
        return this.addBinaryFormula(9, this.addTernaryFormula(2, argument, argumentPoint.x, new Argument(1)), this.addTernaryFormula(2, argument2, argumentPoint.y, new Argument(-1)));
    }
    
    /**
     * Every equation here is created through this method, so its type field matches the code it
     * was created with.
     */
    private static Equation createEquation(final int n) {
        final Equation create = Equation.create(n);
        create.type = n;
        return create;
    }
    
    /**
     * Returns (COS(r, a), SIN(r, a)), the offset from the ellipse centre of the point at angle a
     * and radius r; a is in the rescaled unit.
     */
    private ArgumentPoint toPoint(final Argument argument, final Argument argument2) {
        return new ArgumentPoint(this.addBinaryFormula(11, argument, argument2), this.addBinaryFormula(10, argument, argument2));
    }
    
    /**
     * Works per component as ADD_SUB, a + b − c.
     */
    private ArgumentPoint combinePoints(final ArgumentPoint argumentPoint, final ArgumentPoint argumentPoint2, final ArgumentPoint argumentPoint3) {
        return new ArgumentPoint(this.addTernaryFormula(1, argumentPoint.x, argumentPoint2.x, argumentPoint3.x), this.addTernaryFormula(1, argumentPoint.y, argumentPoint2.y, argumentPoint3.y));
    }
    
    /**
     * Turns every path into segments of one shared parser and ends each path with a type 4
     * segment. The current point is carried through the path's elements so an arc knows where it
     * starts.
     */
    private DrawingMLPathParser buildPath(final Iterator<DrawingMLCTPath2D> iterator) {
        final DrawingMLPathParser drawingMLPathParser = new DrawingMLPathParser();
        while (iterator.hasNext()) {
            final DrawingMLCTPath2D drawingMLCTPath2D = iterator.next();
            final Iterator<DrawingMLCTPath2DChoice> iterator2 = drawingMLCTPath2D._CT_Path2DChoices.iterator();
            // The current point starts at 0, 0 for every path and is moved by move, line, arc and
            // bezier elements.
            final Argument forIndex = Argument.createForIndex(21);
            forIndex.value = 0;
            final Argument forIndex2 = Argument.createForIndex(21);
            forIndex2.value = 0;
            final ArgumentPoint argumentPoint = new ArgumentPoint(forIndex, forIndex2);
            // stroke is a Boolean: only an explicit false adds the type 9 segment, and null counts
            // as stroked. Both flag segments precede the path's drawing segments.
            if (drawingMLCTPath2D.stroke != null && !drawingMLCTPath2D.stroke) {
                final PathSegment pathSegment = new VmlPathSegment();
                pathSegment.setType(9);
                drawingMLPathParser.addSegment(pathSegment);
            }
            // Comparing from the literal keeps a null fill from throwing.
            if ("none".equals(drawingMLCTPath2D.fill)) {
                final PathSegment pathSegment2 = new VmlPathSegment();
                pathSegment2.setType(8);
                drawingMLPathParser.addSegment(pathSegment2);
            }
            PathSegment pathSegment3 = null;
            while (iterator2.hasNext()) {
                final Object object = iterator2.next().object;
                if (object instanceof DrawingMLCTPath2DMoveTo) {
                    pathSegment3 = this.toPathSegment(0, ((DrawingMLCTPath2DMoveTo)object).pt, argumentPoint);
                }
                else if (object instanceof DrawingMLCTPath2DLineTo) {
                    pathSegment3 = this.toPathSegment(1, ((DrawingMLCTPath2DLineTo)object).pt, argumentPoint);
                }
                else if (object instanceof DrawingMLCTPath2DArcTo) {
                    final DrawingMLCTPath2DArcTo drawingMLCTPath2DArcTo = (DrawingMLCTPath2DArcTo)object;
                    final VmlPathSegment pathSegment4 = new VmlPathSegment();
                    pathSegment3 = pathSegment4;
                    pathSegment4.type = 10;
                    final Argument coordinateArgument = this.toCoordinateArgument(drawingMLCTPath2DArcTo.wR);
                    final Argument coordinateArgument2 = this.toCoordinateArgument(drawingMLCTPath2DArcTo.hR);
                    final Argument angleArgument = this.toAngleArgument(drawingMLCTPath2DArcTo.stAng);
                    final Argument angleArgument2 = this.toAngleArgument(drawingMLCTPath2DArcTo.swAng);
                    // Rescales the start angle by 65536 / 60000; for example, stAng 5400000 (90°
                    // in DrawingML's 60000ths of a degree) becomes 5898240. The end angle is the
                    // start plus the rescaled sweep, via ADD_SUB(st, sw, 0).
                    final Argument ternaryFormula = this.addTernaryFormula(2, angleArgument, new Argument(65536), new Argument(60000));
                    final Argument ternaryFormula2 = this.addTernaryFormula(1, ternaryFormula, this.addTernaryFormula(2, angleArgument2, new Argument(65536), new Argument(60000)), new Argument(0));
                    // point and point2 are the offsets from the ellipse centre to the arc's start
                    // and end.
                    final ArgumentPoint point = this.toPoint(this.ellipseRadius(ternaryFormula, coordinateArgument, coordinateArgument2), ternaryFormula);
                    final Argument pointOffset = this.pointOffset(point, coordinateArgument, coordinateArgument2);
                    final ArgumentPoint point2 = this.toPoint(this.ellipseRadius(ternaryFormula2, coordinateArgument, coordinateArgument2), ternaryFormula2);
                    final Argument pointOffset2 = this.pointOffset(point2, coordinateArgument, coordinateArgument2);
                    // Raw sweep: the end value from pointOffset minus the start value.
                    final Argument ternaryFormula3 = this.addTernaryFormula(1, new Argument(0), pointOffset2, pointOffset);
                    // 23592960 is a full turn: 21600000 (360° in 60000ths) times 65536 / 60000. A
                    // positive raw sweep has a full turn subtracted, so ternaryFormula4 is never
                    // positive.
                    final Argument ternaryFormula4 = this.addTernaryFormula(7, ternaryFormula3, this.addTernaryFormula(1, new Argument(0), ternaryFormula3, new Argument(23592960)), ternaryFormula3);
                    // When swAng is positive, ternaryFormula4 is kept; otherwise a full turn is
                    // added back. For example, a raw 5898240 gives 5898240 − 23592960 = −17694720
                    // for a positive swAng, and 5898240 again for a non-positive one.
                    final Argument ternaryFormula5 = this.addTernaryFormula(7, angleArgument2, ternaryFormula4, this.addTernaryFormula(1, new Argument(23592960), ternaryFormula4, new Argument(0)));
                    // Centre = current point − start offset, since the current point lies on the
                    // ellipse at the start angle.
                    final ArgumentPoint combinePoints = this.combinePoints(new ArgumentPoint(new Argument(0), new Argument(0)), argumentPoint, point);
                    // End point = centre + end offset; it becomes the new current point.
                    final ArgumentPoint endPoint = this.combinePoints(point2, argumentPoint, point);
                    argumentPoint.x = endPoint.x;
                    argumentPoint.y = endPoint.y;
                    // Arc parameters: centre x, centre y, both radii, the start value from
                    // pointOffset, and the normalized sweep.
                    pathSegment4.params = new Argument[] { combinePoints.x, combinePoints.y, coordinateArgument, coordinateArgument2, pointOffset, ternaryFormula5 };
                }
                else if (object instanceof DrawingMLCTPath2DCubicBezierTo) {
                    final Argument[] params = new Argument[6];
                    final DrawingMLCTPath2DCubicBezierTo drawingMLCTPath2DCubicBezierTo = (DrawingMLCTPath2DCubicBezierTo)object;
                    final VmlPathSegment pathSegment5 = new VmlPathSegment();
                    pathSegment3 = pathSegment5;
                    pathSegment5.type = 2;
                    // Reads exactly three points: two control points and the end point, which
                    // becomes the current point. Fewer points make next() throw
                    // NoSuchElementException.
                    final Iterator<DrawingMLCTAdjPoint2D> iterator3 = drawingMLCTPath2DCubicBezierTo.pts.iterator();
                    final DrawingMLCTAdjPoint2D drawingMLCTAdjPoint2D = iterator3.next();
                    params[0] = this.toCoordinateArgument(drawingMLCTAdjPoint2D.x);
                    params[1] = this.toCoordinateArgument(drawingMLCTAdjPoint2D.y);
                    final DrawingMLCTAdjPoint2D drawingMLCTAdjPoint2D2 = iterator3.next();
                    params[2] = this.toCoordinateArgument(drawingMLCTAdjPoint2D2.x);
                    params[3] = this.toCoordinateArgument(drawingMLCTAdjPoint2D2.y);
                    final DrawingMLCTAdjPoint2D drawingMLCTAdjPoint2D3 = iterator3.next();
                    argumentPoint.x = this.toCoordinateArgument(drawingMLCTAdjPoint2D3.x);
                    argumentPoint.y = this.toCoordinateArgument(drawingMLCTAdjPoint2D3.y);
                    params[4] = argumentPoint.x;
                    params[5] = argumentPoint.y;
                    pathSegment5.params = params;
                }
                else if (object instanceof DrawingMLCTPath2DQuadBezierTo) {
                    final Argument[] params2 = new Argument[4];
                    final DrawingMLCTPath2DQuadBezierTo drawingMLCTPath2DQuadBezierTo = (DrawingMLCTPath2DQuadBezierTo)object;
                    final VmlPathSegment pathSegment6 = new VmlPathSegment();
                    pathSegment6.type = 18;
                    // Reads one control point and an end point; the end point becomes the current
                    // point.
                    final Iterator<DrawingMLCTAdjPoint2D> iterator4 = drawingMLCTPath2DQuadBezierTo.pts.iterator();
                    final DrawingMLCTAdjPoint2D drawingMLCTAdjPoint2D4 = iterator4.next();
                    params2[0] = this.toCoordinateArgument(drawingMLCTAdjPoint2D4.x);
                    params2[1] = this.toCoordinateArgument(drawingMLCTAdjPoint2D4.y);
                    final DrawingMLCTAdjPoint2D drawingMLCTAdjPoint2D5 = iterator4.next();
                    argumentPoint.x = this.toCoordinateArgument(drawingMLCTAdjPoint2D5.x);
                    argumentPoint.y = this.toCoordinateArgument(drawingMLCTAdjPoint2D5.y);
                    params2[2] = argumentPoint.x;
                    params2[3] = argumentPoint.y;
                    pathSegment6.params = params2;
                    pathSegment3 = pathSegment6;
                }
                else if (object instanceof DrawingMLCTPath2DClose) {
                    // Close adds a type 3 segment and leaves the current point unchanged.
                    pathSegment3 = new VmlPathSegment();
                    pathSegment3.setType(3);
                }
                drawingMLPathParser.addSegment(pathSegment3);
            }
            // This closing type 4 segment is added even to a path with no elements.
            final PathSegment pathSegment7 = new VmlPathSegment();
            pathSegment7.setType(4);
            drawingMLPathParser.addSegment(pathSegment7);
        }
        return drawingMLPathParser;
    }
    
    /**
     * Passes the first argument through and rescales the angle by 65536 / 60000 in a helper
     * formula; for example, 2700000 (45°) becomes 2949120.
     */
    private Equation createUnaryEquation(final int n, final DrawingMLFormula drawingMLFormula) {
        final Iterator<FormulaValue> iterator = drawingMLFormula.arguments.iterator();
        final Argument coordinateArgument = this.toArgument(iterator.next());
        final Argument ternaryFormula = this.addTernaryFormula(2, this.toArgument(iterator.next()), new Argument(65536), new Argument(60000));
        final Equation create = createEquation(n);
        create.params = new Argument[] { coordinateArgument, ternaryFormula };
        return create;
    }
    
    /**
     * Updates the shared current point before building the segment, so a later arc starts from
     * this point.
     */
    private PathSegment toPathSegment(final int type, final DrawingMLCTAdjPoint2D drawingMLCTAdjPoint2D, final ArgumentPoint argumentPoint) {
        argumentPoint.x = this.toCoordinateArgument(drawingMLCTAdjPoint2D.x);
        argumentPoint.y = this.toCoordinateArgument(drawingMLCTAdjPoint2D.y);
        final VmlPathSegment pathSegment = new VmlPathSegment();
        pathSegment.type = type;
        pathSegment.params = new Argument[] { argumentPoint.x, argumentPoint.y };
        return pathSegment;
    }
    
    /**
     * Each pair becomes an ArgumentPoint through toArgument, so an unresolvable name leaves a null
     * coordinate. A null collection gives null; an empty one gives an empty array.
     */
    private ArgumentPoint[] toPointArray(final Collection<ColorPair> collection) {
        if (collection != null) {
            final ArrayList<ArgumentPoint> list = new ArrayList<ArgumentPoint>();
            for (final ColorPair colorPair : collection) {
                list.add(new ArgumentPoint(this.toArgument(colorPair.first), this.toArgument(colorPair.second)));
            }
            return list.toArray(new ArgumentPoint[list.size()]);
        }
        return null;
    }
    
    /**
     * Numeric values are cast to int; any non-numeric value, a guide name included, becomes 0.
     */
    private static int[] toIntArray(final Collection<FormulaValue> collection) {
        int[] array;
        if (collection != null) {
            final ArrayList<Integer> list = new ArrayList<Integer>();
            for (final FormulaValue formulaValue : collection) {
                list.add((formulaValue instanceof NumericFormulaValue) ? ((int)((NumericFormulaValue)formulaValue).value) : 0);
            }
            array = new int[list.size()];
            for (int i = 0; i < list.size(); ++i) {
                array[i] = list.get(i);
            }
        }
        else {
            array = null;
        }
        return array;
    }
}
