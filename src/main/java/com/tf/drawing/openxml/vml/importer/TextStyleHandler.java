/*
 * Applies a VML textpath element to the shape that the shared VmlShapeHandler is currently
 * building. It does nothing when there is no current shape or when the on attribute is false.
 * Otherwise it fills a GeoTextFormat from the string attribute and from the style properties
 * returned by CT_Shape.parseStyle, then stores that format back on the shape. It reads
 * context.curShape, so it only has an effect after a handler such as ShapeHandler has set that
 * field.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.openxml.vml.im.types.CT_Shape;
import com.tf.drawing.openxml.vml.im.types.ST_TrueFalse;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * @exclude
 * Handles the text path attributes of the current shape.
 */
final class TextStyleHandler extends ShapeTagHandler {
    /**
     * Shared importer state; curShape is read from it and the finished format is written back to
     * that shape.
     */
    final VmlShapeHandler context;

    private TextStyleHandler(VmlShapeHandler handler) {
        super(handler);
        this.context = handler;
    }

    public TextStyleHandler(VmlShapeHandler handler, byte unused) {
        this(handler);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startElement(String tagName, Attributes attributes) {
        // With no shape in progress, the element is ignored.
        if (context.curShape == null) {
            return;
        }

        // on is true when absent; a value that ST_TrueFalse rejects with a SAXException is treated
        // as false, while any other exception is rethrown.
        boolean on = true;
        try {
            // on
            if (ComplexType.hasAttribute(null, "on", attributes)) {
                on = ST_TrueFalse.parse(attributes.getValue("on")).toBoolean();
            }
        } catch (Exception e) {
            // ST_TrueFalse may throw an undeclared SAXException
            if (!(e instanceof SAXException)) {
                throw e;
            }
            on = false;
        }

        if (!on) {
            return;
        }

        // An existing format is edited in place unless it is null or reports itself as constant;
        // in that case a fresh GeoTextFormat(false) is started, so a constant format is never
        // changed.
        GeoTextFormat aut = context.curShape.getGeoTextFormat();
        if (aut == null || aut.isConstant()) {
            aut = new GeoTextFormat(false);
        }

        // fitpath and fitshape are not applied
        ComplexType.hasAttribute(null, "fitpath", attributes);
        // Only presence is tested and the results are discarded, so these two attributes change
        // nothing.
        ComplexType.hasAttribute(null, "fitshape", attributes);

        // The text of the string attribute is handed to setFontName.
        if (ComplexType.hasAttribute(null, "string", attributes)) {
            String str = attributes.getValue("string");
            aut.setFontName(str);
        }

        HashMap<String, String> styleMap = CT_Shape.parseStyle(attributes);

        // style="font: <font-style> <font-variant> <font-weight> <font-size> [ / <line-height> ] <font-family>"
        if (styleMap.containsKey("font")) {
            // When both font and font-family are present, font-family is applied second and wins;
            // the font value is stored whole, not split into its parts.
            aut.setFontFace(styleMap.get("font"));
        }

        // style="font-family: <font-value>"
        if (styleMap.containsKey("font-family")) {
            aut.setFontFace(styleMap.get("font-family"));
        }

        // style="font-size: <points>"
        aut.setInsetValue(36.0);
        if (styleMap.containsKey("font-size")) {
            try {
                float value = CSS2UnitValue.toPoints(styleMap.get("font-size"), CSS2UnitValue.Unit.pt);
                aut.setInsetValue(value);

            } catch (NumberFormatException e) {
            }
        }

        // style="font-style: normal | italic | oblique"
        if (styleMap.containsKey("font-style")) {
            // Only italic or oblique give true; any other font-style value gives false.
            String value = styleMap.get("font-style").toLowerCase();
            if (value.equals("italic") || value.equals("oblique")) {
                aut.setRotateText(true);
            } else {
                aut.setRotateText(false);
            }
        }

        // style="font-variant: normal | small-caps"
        if (styleMap.containsKey("font-variant")) {
            String value = styleMap.get("font-variant").toLowerCase();
            if (value.equals("small-caps")) {
                // small caps are not applied
            }
        }

        // style="font-weight: normal | bold | 100.."900""
        if (styleMap.containsKey("font-weight")) {
            // The keywords bold and bolder give true, and normal and lighter give false; a number
            // below 500 gives false and 500 or more gives true, e.g. "700" is true and "400" is
            // false; any other text gives false.
            String value = styleMap.get("font-weight").toLowerCase();
            if (value.equals("bold") || value.equals("bolder")) {
                aut.setWordWrap(true);
            } else if (value.equals("normal") || value.equals("lighter")) {
                aut.setWordWrap(false);
            } else {
                try {
                    int i = Integer.parseInt(value);
                    if (i < 500) {
                        aut.setWordWrap(false);
                    } else {
                        aut.setWordWrap(true);
                    }
                } catch (NumberFormatException e) {
                    aut.setWordWrap(false);
                }
            }
        }

        // style="mso-text-shadow: t | f"
        if (styleMap.containsKey("mso-text-shadow")) {
            // not applied
        }

        // style="text-decoration: none | underline"
        if (styleMap.containsKey("text-decoration")) {
            // not applied
        }

        // style="v-rotate-letters: t | f"
        if (styleMap.containsKey("v-rotate-letters")) {
            // Same t/f pattern as on: a value that cannot be parsed sets false rather than keeping
            // the earlier setting.
            try {
                String value = styleMap.get("v-rotate-letters").toLowerCase();
                aut.setBold(ST_TrueFalse.parse(value).toBoolean());
            } catch (Exception e) {
                if (!(e instanceof SAXException)) {
                    throw e;
                }
                aut.setBold(false);
            }
        }

        // style="v-same-letter-heights: t | f"
        if (styleMap.containsKey("v-same-letter-heights")) {
            try {
                String value = styleMap.get("v-same-letter-heights").toLowerCase();
                aut.setVertical(ST_TrueFalse.parse(value).toBoolean());
            } catch (Exception e) {
                if (!(e instanceof SAXException)) {
                    throw e;
                }
                aut.setVertical(false);
            }
        }

        // style="v-text-align: left | right | center | justify | letter-justify | stretch-justify"
        if (styleMap.containsKey("v-text-align")) {
            // right maps to 3, center to 1, justify to 5, letter-justify to 4 and stretch-justify
            // to 0; left and any unknown value map to 2.
            String value = styleMap.get("v-text-align").toLowerCase();
            if (value.equals("right")) {
                aut.setAutoFit(3);
            } else if (value.equals("center")) {
                aut.setAutoFit(1);
            } else if (value.equals("justify")) {
                aut.setAutoFit(5);
            } else if (value.equals("letter-justify")) {
                aut.setAutoFit(4);
            } else if (value.equals("stretch-justify")) {
                aut.setAutoFit(0);
            } else {
                aut.setAutoFit(2);
            }
        }

        // style="v-text-kern: t | f"
        if (styleMap.containsKey("v-text-kern")) {
            try {
                String value = styleMap.get("v-text-kern").toLowerCase();
                aut.setItalic(ST_TrueFalse.parse(value).toBoolean());
            } catch (Exception e) {
                if (!(e instanceof SAXException)) {
                    throw e;
                }
                aut.setItalic(false);
            }
        }

        // style="v-text-reverse: t | f"
        if (styleMap.containsKey("v-text-reverse")) {
            // not applied
        }

        // style="v-text-spacing-mode: exactly | atleast | proportional"
        if (styleMap.containsKey("v-text-spacing-mode")) {
            // not applied
        }

        // style="v-text-spacing: <decimal>"
        if (styleMap.containsKey("v-text-spacing")) {
            // not applied
        }

        // The format is stored back even when aut is the shape's own object, so a newly created
        // format replaces the shape's old one.
        context.curShape.setGeoTextFormat(aut);
    }
}
