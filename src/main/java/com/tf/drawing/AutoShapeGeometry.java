/*
 * Builds the preset geometry of each auto shape type from an XML resource of DrawingML preset
 * shape definitions and caches it per type. Both public getters run load under a lock on PRESETS.
 * load calls definitions(), which parses the resource once into a map of definition elements by
 * tag name, and then passes the definition for the type to build. build collects adjust values,
 * guides, connection sites, the text rectangle and the paths from the definition's child lists and
 * feeds them to ShapeGeometryBuilder. builtInGuides adds the fixed guides that the formulas name
 * but the definition does not define.
 */
package com.tf.drawing;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLFormula;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaEntry;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShapeTypeMap;
import com.tf.drawing.openxml.drawingml.defaultImpl.image.picture.ColorPair;
import com.tf.drawing.openxml.drawingml.defaultImpl.image.picture.ShapeGeometryBuilder;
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
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import juvu.awt.Rectangle;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The preset geometry (path, formulas, text box, connection sites and default adjust values) of
 * the Office auto shape types, by type. Each is built, on first use, from its DrawingML preset
 * definition (ECMA-376 presetShapeDefinitions.xml, as Apache POI ships it) through
 * {@link ShapeGeometryBuilder}; {@link ShapeTypeMap} names the preset of each type. The primitive
 * types then get their own path from {@link ShapeTypeDefaults}.
 */
public final class AutoShapeGeometry {

    /**
     * Classpath resource read by definitions(); if it is missing or cannot be parsed, the failure
     * surfaces as an IllegalStateException from the first lookup.
     */
    private static final String DEFINITIONS = "/org/apache/poi/sl/draw/geom/presetShapeDefinitions.xml";

    /**
     * Built preset per shape type; a key mapped to null records that the type has no preset, so
     * load does not look it up again.
     */
    private static final Map<Integer, AutoShape> PRESETS = new HashMap<Integer, AutoShape>();

    /**
     * Comma-joined default adjust values per type, stored only for types whose preset was built.
     */
    private static final Map<Integer, String> ADJUST_DEFAULTS = new HashMap<Integer, String>();

    /** The definitions by preset name, read once. */
    private static Map<String, Element> definitions;

    private AutoShapeGeometry() {
    }

    /** The preset shape of the type, or null when there is none. */
    public static AutoShape getPreset(int shapeType) {
        // The lock on PRESETS also guards ADJUST_DEFAULTS and the lazily filled definitions map,
        // because load and definitions() are only reached from inside it.
        synchronized (PRESETS) {
            load(shapeType);
            return PRESETS.get(shapeType);
        }
    }

    /** The default adjust values of the type as "a,b,...", or null. */
    public static String getPresetName(int shapeType) {
        synchronized (PRESETS) {
            // Loading first makes sure the adjust defaults exist for any type that has a preset; a
            // type without one returns null.
            load(shapeType);
            return ADJUST_DEFAULTS.get(shapeType);
        }
    }

    /**
     * containsKey rather than get, so a type already cached as null returns here too.
     */
    private static void load(int shapeType) {
        if (PRESETS.containsKey(shapeType)) {
            return;
        }
        // An alternate id (400 up) has the geometry of its base shape.
        String name = ShapeTypeMap.getShapeName(ShapeTypeMap.hasAlternateShapeId(shapeType)
                ? ShapeTypeMap.getBaseShapeId(shapeType) : shapeType);
        // A type with no name, or with a name the resource does not define, ends up with a null
        // preset.
        Element definition = name == null ? null : definitions().get(name);
        AutoShape preset = definition == null ? null : build(definition);
        // The result is stored even when null, so a type without a definition is not searched for
        // again.
        PRESETS.put(shapeType, preset);
        if (preset != null) {
            // adjustDefaults reads the same definition element that build used.
            ADJUST_DEFAULTS.put(shapeType, adjustDefaults(definition));
        }
    }

    /**
     * On the first call, parses the whole resource and keeps each top-level child element under
     * its tag name; later calls return the same map.
     */
    private static Map<String, Element> definitions() {
        if (definitions == null) {
            definitions = new HashMap<String, Element>();
            try (InputStream in = AutoShapeGeometry.class.getResourceAsStream(DEFINITIONS)) {
                // The default factory is not namespace aware, so getTagName gives each element
                // name exactly as written in the file.
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
                for (Element shape : children(root)) {
                    definitions.put(shape.getTagName(), shape);
                }
            } catch (Exception e) {
                throw new IllegalStateException("preset shape definitions " + DEFINITIONS, e);
            }
        }
        return definitions;
    }

    /**
     * Walks the definition's child lists in document order and ignores tags it does not know. The
     * built-in guides come first in the guides list, ahead of the definition's own gdLst entries.
     * sites and angles stay null without a cxnLst, and rect stays null without a rect.
     */
    private static AutoShape build(Element definition) {
        List<FormulaEntry> adjusts = new ArrayList<FormulaEntry>();
        List<FormulaEntry> guides = builtInGuides(definition);
        List<DrawingMLCTPath2D> paths = new ArrayList<DrawingMLCTPath2D>();
        List<ColorPair> sites = null;
        List<FormulaValue> angles = null;
        DrawingMLCTGeomRect rect = null;
        for (Element list : children(definition)) {
            String tag = list.getTagName();
            if (tag.equals("avLst") || tag.equals("gdLst")) {
                for (Element gd : children(list)) {
                    (tag.equals("avLst") ? adjusts : guides).add(guide(gd.getAttribute("name"), gd.getAttribute("fmla")));
                }
            } else if (tag.equals("cxnLst")) {
                sites = new ArrayList<ColorPair>();
                angles = new ArrayList<FormulaValue>();
                for (Element cxn : children(list)) {
                    // Each connection site takes its position from its first child element.
                    Element pos = children(cxn).get(0);
                    sites.add(new ColorPair(FormulaValue.parse(pos.getAttribute("x")), FormulaValue.parse(pos.getAttribute("y"))));
                    angles.add(FormulaValue.parse(cxn.getAttribute("ang")));
                }
            } else if (tag.equals("rect")) {
                rect = new DrawingMLCTGeomRect();
                rect.l = DrawingMLSTAdjCoordinate.parse(list.getAttribute("l"));
                rect.t = DrawingMLSTAdjCoordinate.parse(list.getAttribute("t"));
                rect.r = DrawingMLSTAdjCoordinate.parse(list.getAttribute("r"));
                rect.b = DrawingMLSTAdjCoordinate.parse(list.getAttribute("b"));
            } else if (tag.equals("pathLst")) {
                for (Element path : children(list)) {
                    paths.add(path(path));
                }
            }
        }

        // The builder consumes the paths through the iterator; the list itself is kept for the
        // size loop below.
        ShapeGeometryBuilder builder = new ShapeGeometryBuilder(adjusts, guides, paths.iterator(), sites, angles, rect);
        AutoShape preset = new AutoShape();
        // The builder's adjust values go to indices 0 to n-1 of the preset, in avLst order.
        int[] values = builder.getAdjustValues();
        for (int i = 0; i < values.length; i++) {
            preset.setAdjustValue(i, values[i]);
        }
        preset.setPath(builder.path);
        // Formulas are set only when the builder produced at least one.
        if (builder.getFormulas().length > 0) {
            preset.setFormulas(builder.getFormulas());
        }
        // Location and angles are set together; points is null when the definition had no
        // connection sites.
        if (builder.points != null) {
            preset.setConnectLocation(builder.points);
            preset.setConnectAngles(builder.intValues);
        }
        if (builder.textBox != null) {
            preset.setTextBoxRect(builder.textBox);
        }
        // A path that gives its own size draws in that space; the last one given wins.
        long w = 0;
        long h = 0;
        // Each path that states w or h overwrites the earlier value; with two paths of w 100 and w
        // 200, the space is 200 wide.
        for (DrawingMLCTPath2D path : paths) {
            if (path.w != null) w = path.w.value;
            if (path.h != null) h = path.h.value;
        }
        // Both sizes must be non-zero. A path with w 21600 and h 21600 gives the space
        // 0,0,21600,21600, while a path with only w leaves the shape's default space.
        if (w != 0 && h != 0) {
            preset.setCoordinateSpace(new CoordinateSpace(new Rectangle(0, 0, (int) w, (int) h)));
        }
        return preset;
    }

    /**
     * Copies the optional w, h, fill and stroke attributes, leaving absent ones at their field
     * defaults. Each child segment becomes one choice, in document order.
     */
    private static DrawingMLCTPath2D path(Element element) {
        DrawingMLCTPath2D path = new DrawingMLCTPath2D();
        if (element.hasAttribute("w")) path.w = DrawingMLSTPositiveCoordinate.parse(element.getAttribute("w"));
        if (element.hasAttribute("h")) path.h = DrawingMLSTPositiveCoordinate.parse(element.getAttribute("h"));
        if (element.hasAttribute("fill")) path.fill = element.getAttribute("fill");
        // Boolean.valueOf gives true only for "true", ignoring case, so any other text gives
        // false.
        if (element.hasAttribute("stroke")) path.stroke = Boolean.valueOf(element.getAttribute("stroke"));
        for (Element segment : children(element)) {
            List<Element> points = children(segment);
            DrawingMLObject object;
            String tag = segment.getTagName();
            if (tag.equals("moveTo")) {
                DrawingMLCTPath2DMoveTo moveTo = new DrawingMLCTPath2DMoveTo();
                // moveTo and lnTo take their single point from the segment's first child element.
                moveTo.pt = point(points.get(0));
                object = moveTo;
            } else if (tag.equals("lnTo")) {
                DrawingMLCTPath2DLineTo lineTo = new DrawingMLCTPath2DLineTo();
                lineTo.pt = point(points.get(0));
                object = lineTo;
            } else if (tag.equals("arcTo")) {
                DrawingMLCTPath2DArcTo arcTo = new DrawingMLCTPath2DArcTo();
                // arcTo carries its radii and angles as attributes and has no child points.
                arcTo.wR = DrawingMLSTAdjCoordinate.parse(segment.getAttribute("wR"));
                arcTo.hR = DrawingMLSTAdjCoordinate.parse(segment.getAttribute("hR"));
                arcTo.stAng = DrawingMLSTAdjAngle.parse(segment.getAttribute("stAng"));
                arcTo.swAng = DrawingMLSTAdjAngle.parse(segment.getAttribute("swAng"));
                object = arcTo;
            } else if (tag.equals("cubicBezTo")) {
                DrawingMLCTPath2DCubicBezierTo cubic = new DrawingMLCTPath2DCubicBezierTo();
                // Control points are added in document order.
                for (Element pt : points) cubic.addPoint(point(pt));
                object = cubic;
            } else if (tag.equals("quadBezTo")) {
                DrawingMLCTPath2DQuadBezierTo quad = new DrawingMLCTPath2DQuadBezierTo();
                for (Element pt : points) quad.addPoint(point(pt));
                object = quad;
            } else {
                // Any tag other than the five named above becomes a close segment.
                object = new DrawingMLCTPath2DClose();
            }
            DrawingMLCTPath2DChoice choice = new DrawingMLCTPath2DChoice();
            choice.object = object;
            path.addChoice(choice);
        }
        return path;
    }

    private static DrawingMLCTAdjPoint2D point(Element pt) {
        DrawingMLCTAdjPoint2D point = new DrawingMLCTAdjPoint2D();
        // The coordinates may be plain numbers or names of guides, which ShapeGeometryBuilder
        // resolves.
        point.x = DrawingMLSTAdjCoordinate.parse(pt.getAttribute("x"));
        point.y = DrawingMLSTAdjCoordinate.parse(pt.getAttribute("y"));
        return point;
    }

    private static FormulaEntry guide(String name, String formula) {
        FormulaEntry entry = new FormulaEntry();
        entry.name = name;
        entry.formula = DrawingMLFormula.parse(formula);
        return entry;
    }

    /**
     * The guides that the DrawingML presets use without defining them (ECMA-376 20.1.9.11: fixed
     * angles, the shorter and longer side and fractions of the sides), those the definition names.
     */
    private static List<FormulaEntry> builtInGuides(Element definition) {
        // Collects every word used anywhere in the definition, then emits only the built-in guides
        // among them.
        Set<String> used = new HashSet<String>();
        names(definition, used);
        // Pairs of name and formula: even positions hold the name and the next position its
        // formula.
        String[] guides = {"cd2", "val 10800000", "cd3", "val 7200000", "cd4", "val 5400000", "cd8", "val 2700000",
                "3cd4", "val 16200000", "3cd8", "val 8100000", "5cd8", "val 13500000", "7cd8", "val 18900000",
                "ss", "min w h", "ls", "max w h"};
        boolean ssFractions = false;
        for (String word : used) {
            ssFractions |= word.startsWith("ssd");
        }
        List<FormulaEntry> entries = new ArrayList<FormulaEntry>();
        for (int i = 0; i < guides.length; i += 2) {
            // && binds tighter than ||, so ss is added when it is named or when any ssd fraction
            // is used, because those fractions are built from ss; for example, a definition that
            // uses only ssd8 still gets ss ahead of ssd8.
            if (used.contains(guides[i]) || guides[i].equals("ss") && ssFractions) {
                entries.add(guide(guides[i], guides[i + 1]));
            }
        }
        for (int d = 2; d <= 32; d++) {
            if (used.contains("wd" + d)) entries.add(guide("wd" + d, "*/ w 1 " + d));
            if (used.contains("hd" + d)) entries.add(guide("hd" + d, "*/ h 1 " + d));
            if (used.contains("ssd" + d)) entries.add(guide("ssd" + d, "*/ ss 1 " + d));
        }
        return entries;
    }

    /**
     * Every word of the definition's attribute values (guide names, formula operands), but the
     * connection sites' angles, which the builder reads as numbers only.
     */
    private static void names(Element element, Set<String> into) {
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            if (attributes.item(i).getNodeName().equals("ang")) continue;
            for (String word : attributes.item(i).getNodeValue().split(" ")) {
                into.add(word);
            }
        }
        for (Element child : children(element)) {
            names(child, into);
        }
    }

    /**
     * Returns an empty string when the definition has no avLst.
     */
    private static String adjustDefaults(Element definition) {
        StringBuilder values = new StringBuilder();
        for (Element list : children(definition)) {
            if (list.getTagName().equals("avLst")) {
                for (Element gd : children(list)) {
                    // Drops the first four characters of fmla, which for a "val N" formula leaves
                    // N; two adjusts "val 25000" and "val 50000" give "25000,50000".
                    values.append(values.length() > 0 ? "," : "").append(gd.getAttribute("fmla").substring(4).trim());
                }
            }
        }
        return values.toString();
    }

    /**
     * Keeps only Element nodes, in document order, skipping text and comments between the tags.
     */
    private static List<Element> children(Element parent) {
        List<Element> children = new ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                children.add((Element) node);
            }
        }
        return children;
    }
}
