/*
 * Static helpers that read VML shape attributes from a SAX Attributes set and turn each one into a
 * value: a style map, adjustment integers, coordinate origin and size, colors, on/off flags,
 * insets, opacity, a path, stroke weight, a shape-type id and point lists. The methods share no
 * state and each reads only its own attribute, so callers may use them in any order; handlers such
 * as TextStyleHandler call parseStyle to get property names in lower case. Color attributes are
 * handed to ST_ColorType.parseColor. Many methods fall back to a default or null when the
 * attribute is absent, while parsePoints and parseWrapCoords throw SAXException on an odd value
 * count or a bad number.
 */
package com.tf.drawing.openxml.vml.im.types;

import com.tf.base.TFLog;
import com.tf.common.openxml.OpenXmlStrings;
import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.VmlUtil;

import java.util.HashMap;
import java.util.StringTokenizer;

import juvu.awt.Dimension;
import juvu.awt.Insets;
import juvu.awt.Point;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * @exclude
 */
public class CT_Shape extends ComplexType {
    /**
     * Parses the style attribute of the shape.
     * 
     * @param attributes the attributes passed in startElement()
     */
    public static HashMap<String, String> parseStyle(Attributes attributes) {
        // The map is returned even when empty, so callers can test containsKey without a null
        // check.
        HashMap<String, String> styleMap = new HashMap<String, String>();
        
        String styleStr = attributes.getValue("style");
        if (styleStr == null) {
            return styleMap;
        }
        
        // Declarations are split on ';' and each one on its first ':'; a token with no colon or an
        // empty name before it is dropped. Example: "Z-Index: 5; font-family:'Arial'" gives
        // "z-index" -> "5" and "font-family" -> "Arial". A repeated name keeps its last value, and
        // a value may itself contain ':'.
        StringTokenizer st = new StringTokenizer(styleStr, ";");
        
        while (st.hasMoreTokens()) {
            String styletext = st.nextToken();
            int eqlPos = styletext.indexOf(":");
            if (eqlPos > 0) {
                String styletag = styletext.substring(0, eqlPos).toLowerCase().trim();
                String styleval = styletext.substring(eqlPos + 1).trim();
                // One pair of matching single or double quotes around the value is stripped;
                // mismatched quotes are kept as written.
                if (styleval.startsWith("\"") && styleval.endsWith("\"") || styleval.startsWith("'") && styleval.endsWith("'")) {
                    styleval = styleval.substring(1, styleval.length() - 1);
                }
                styleMap.put(styletag, styleval);
            }
        }

        return styleMap;
    }

    /**
     * Returns null when hasAttribute does not report adj or when any element is not an integer;
     * otherwise it returns one Integer per comma-separated element, leaving null in the slot of an
     * empty element.
     */
    public static Integer[] parseAdjustments(Attributes attrs) {
        // adj
        try {
            if (ComplexType.hasAttribute(null, "adj", attrs)) {
                String value = attrs.getValue("adj");
                // default value
                Integer[] ret = new Integer[1];

                if (value != null) {
                    String[] elts = VmlUtil.splitTokens(value, ",");
                    // If splitTokens yields null, the one-slot array holding a single null is
                    // returned.
                    if (elts != null) {
                        ret = new Integer[elts.length];

                        for (int i = 0; i < elts.length; i++) {
                            if (!elts[i].isEmpty()) {
                                ret[i] = Integer.parseInt(elts[i]);
                            }
                        }
                    }
                }

                return ret;
            }
        } catch (NumberFormatException e) {
            // A single bad number discards the whole list, and control falls through to the null
            // return.
            TFLog.debug(TFLog.Category.DRAWING, e.getMessage(), e);
        }

        return null;
    }

    /**
     * A Point is built only from exactly two comma-separated parts, e.g. "-500,0" gives (-500, 0);
     * any other count, or no attribute, gives null.
     */
    public static Point parseCoordOrigin(Attributes attrs) {
        Point coordinateOrigin = null;

        // coordorigin
        if (ComplexType.hasAttribute(null, "coordorigin", attrs)) {
            String co = attrs.getValue("coordorigin");
            String[] ss = VmlUtil.splitTokens(co, ",");
            if (ss != null && ss.length == 2) {
                coordinateOrigin = new Point(VmlUtil.parseIntSafe(ss[0]), VmlUtil.parseIntSafe(ss[1]));
            }
        }

        return coordinateOrigin;
    }

    /**
     * Same rule as parseCoordOrigin: "21600,21600" gives a 21600 by 21600 Dimension, and anything
     * but two parts gives null.
     */
    public static Dimension parseCoordSize(Attributes attrs) {
        Dimension coordinateSize = null;

        // coordsize
        if (ComplexType.hasAttribute(null, "coordsize", attrs)) {
            String cs = attrs.getValue("coordsize");
            String[] ss = VmlUtil.splitTokens(cs, ",");
            if (ss != null && ss.length == 2) {
                coordinateSize = new Dimension(VmlUtil.parseIntSafe(ss[0]), VmlUtil.parseIntSafe(ss[1]));
            }
        }

        return coordinateSize;
    }

    /**
     * parseColor returns null for text it does not recognise, so a present but unreadable
     * fillcolor yields null rather than this method's default.
     */
    public static MSOColor parseFillColor(Attributes attrs) {
        // fillColor
        if (ComplexType.hasAttribute(null, "fillcolor", attrs)) {
            String value = attrs.getValue("fillcolor");
            return ST_ColorType.parseColor(value);
        }
        
        return MSOColor.BLACK;
    }

    /**
     * An absent attribute counts as filled; a present value is read through ST_TrueFalse.
     */
    public static boolean isFilled(Attributes attrs) {
        // filled
        if (ComplexType.hasAttribute(null, "filled", attrs)) {
            return ST_TrueFalse.parse(attrs.getValue("filled")).toBoolean();
        }
        return true;
    }

    /**
     * Starts from left 144, top 72, right 144, bottom 72 and replaces each side whose part is
     * present and non-empty. Spaces become commas, so "0.1in 0.05in" and "0.1in,0.05in" read the
     * same; parts are taken in the order left, top, right, bottom, each converted to twips with pt
     * as the unit for bare numbers and rounded.
     */
    public static Insets parseInsets(Attributes attrs) {
        // inset
        String inset = attrs.getValue("inset");
        Insets insets = new Insets(72, 144, 72, 144);

        // "inset-x, inset-y; inset-width, inset-height"
        inset = inset.replaceAll(" ", ",");
        // Only the first ';'-separated row is read; any later row is ignored.
        String[][] vss = OpenXmlStrings.splitTable(inset, ",", ";");
        if (vss.length > 0 && vss[0].length > 0) {
            if (vss[0].length > 0 && vss[0][0].length() > 0) { // x
                insets.left = Math.round(CSS2UnitValue.toTwips(vss[0][0], CSS2UnitValue.Unit.pt));
            }
            if (vss[0].length > 1 && vss[0][1].length() > 0) { // y
                insets.top = Math.round(CSS2UnitValue.toTwips(vss[0][1], CSS2UnitValue.Unit.pt));
            }
            if (vss[0].length > 2 && vss[0][2].length() > 0) { // width
                insets.right = Math.round(CSS2UnitValue.toTwips(vss[0][2], CSS2UnitValue.Unit.pt));
            }
            if (vss[0].length > 3 && vss[0][3].length() > 0) { // height
                insets.bottom = Math.round(CSS2UnitValue.toTwips(vss[0][3], CSS2UnitValue.Unit.pt));
            }
        }

        return insets;
    }

    public static ST_InsetMode parseInsetMode(Attributes attrs) {
        // This attribute is looked up in the Office namespace, unlike the others, which are read
        // without a namespace.
        return ST_InsetMode.parse(attrs.getValue("urn:schemas-microsoft-com:office:office", "insetmode"));
    }

    /**
     * Opacity is 1 when the attribute is absent; any SAXException from
     * ST_Double.parseFixedOrPercent passes through to the caller.
     */
    public static double parseOpacity(Attributes attrs) throws SAXException {
        double opacity = 1f;

        // opacity
        if (ComplexType.hasAttribute(null, "opacity", attrs)) {
            String opacityStr = attrs.getValue("opacity");
            opacity = ST_Double.parseFixedOrPercent(opacityStr);
        }

        return opacity;
    }

    /**
     * Returns null when there is no path attribute.
     */
    public static VmlPath parsePath(Attributes attrs) {
        // path 
        if (ComplexType.hasAttribute(null, "path", attrs)) {
            return new VmlPath(attrs.getValue("path"));
        }
        return null;
    }

    /**
     * Same null-on-unreadable rule as parseFillColor applies here.
     */
    public static MSOColor parseStrokeColor(Attributes attrs) {
        // strokeColor
        if (ComplexType.hasAttribute(null, "strokecolor", attrs)) {
            String value = attrs.getValue("strokecolor");
            return ST_ColorType.parseColor(value);
        }
        
        return MSOColor.WHITE;
    }

    public static boolean isStroked(Attributes attrs) {
        // stroked
        if (ComplexType.hasAttribute(null, "stroked", attrs)) {
            return ST_TrueFalse.parse(attrs.getValue("stroked")).toBoolean();
        }
        return true;
    }

    /**
     * The value is converted to points with EMU as the unit for bare numbers; a
     * NumberFormatException is logged and 1.0 is kept.
     */
    public static double parseStrokeWeight(Attributes attrs) {
        double strokeWeight = 1.0;

        // strokeWeight
        String sw = attrs.getValue("strokeweight");
        try {
            strokeWeight = CSS2UnitValue.toPoints(sw, CSS2UnitValue.Unit.emu);
        } catch (NumberFormatException e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }

        return strokeWeight;
    }

    /**
     * Only "#_x0000_t" followed by digits yields an id: for "#_x0000_t202" the first nine
     * characters are cut, leaving 202. Any other form, or no type attribute, yields 0.
     */
    public static int parseShapeTypeId(Attributes attrs) {
        // type
        String type = attrs.getValue("type");
        if (type != null && type.matches("#_x0000_t[0-9]+")) {
            return Integer.parseInt(type.substring(9));
        }
        return 0;
    }

    /**
     * Spaces are turned into commas before splitting, so pairs may be separated either way.
     * Example: "10,20 30,40" gives four tokens and the points (10,20) and (30,40), each value
     * converted to twips with twip as the unit for bare numbers and rounded.
     */
    public static Point[] parsePoints(Attributes attrs) throws SAXException {
        String pts = attrs.getValue("points");
        // e.g. points="1012,0 1012,9570 0,9570,0.0px,296.55px"

        String str = pts;

        // values are separated by spaces or commas
        str = str.replace(' ', ',');
        String[] strs = OpenXmlStrings.split(str, ",");

        // An odd token count cannot form pairs, so it is rejected with a SAXException naming the
        // raw value.
        if (strs == null || strs.length % 2 != 0) {
            throw new SAXException("invalid points : " + pts);
        }

        Point[] ret = new Point[strs.length / 2];

        for (int i = 0, j = 0; i < strs.length; i += 2, j++) {
            try {
                int x, y;

                String spx = strs[i];

                // An empty token counts as 0.
                if (spx.equals("")) {
                    x = 0;
                } else {
                    x = Math.round(CSS2UnitValue.toTwips(spx, CSS2UnitValue.Unit.twip));
                }

                String spy = strs[i + 1];

                if (spy.equals("")) {
                    y = 0;
                } else {
                    y = Math.round(CSS2UnitValue.toTwips(spy, CSS2UnitValue.Unit.twip));
                }

                ret[j] = new Point(x, y);

            } catch (NumberFormatException e) {
                // A conversion failure in either coordinate is reported with the x token of that
                // pair.
                throw new SAXException("number format exception : " + strs[i]);
            }
        }

        return ret;
    }

    /**
     * Unlike parsePoints, commas become spaces and each value is read as a plain integer with no
     * unit handling, so "0,0 337,0" yields (0,0) and (337,0), while a value such as "12pt" raises
     * a SAXException.
     */
    public static Point[] parseWrapCoords(Attributes attrs) throws SAXException {
        String wp = attrs.getValue("wrapcoords");
        // e.g. wrapcoords="0,0 337,0 337,571 0,571"

        // values are separated by spaces or commas
        String str = wp.replace(',', ' ');

        String[] strs = OpenXmlStrings.split(str, " ");

        if (strs == null || strs.length % 2 != 0) {
            throw new SAXException("invalid wrapcoords : " + wp);
        }

        Point[] ret = new Point[strs.length / 2];

        for (int i = 0, j = 0; i < strs.length; i += 2, j++) {
            try {
                int x, y;

                String spx = strs[i];

                if (spx.equals("")) {
                    x = 0;
                } else {
                    x = Integer.parseInt(strs[i + 0]);
                }

                String spy = strs[i + 1];

                if (spy.equals("")) {
                    y = 0;
                } else {
                    y = Integer.parseInt(strs[i + 1]);
                }

                ret[j] = new Point(x, y);

            } catch (NumberFormatException e) {
                throw new SAXException("number format exception : " + strs[i]);
            }
        }

        return ret;
    }
}
