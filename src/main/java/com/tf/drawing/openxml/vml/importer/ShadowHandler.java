/*
 * Reads the shadow attributes of a tag into the OuterShadowFormat of the current shape, and does
 * nothing if no shape has been created yet. A missing or constant format is replaced by a new
 * non-constant one, each present attribute sets its fields, and the format is attached to the
 * shape at the end. startElement declares no SAXException, so every numeric parse catches failures
 * locally. A failed parse either keeps the field unchanged or falls back to a fixed value.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.OpenXmlStrings;
import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue.Unit;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.openxml.vml.im.types.ST_Double;
import com.tf.drawing.openxml.vml.im.types.ST_TrueFalse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class ShadowHandler extends ShapeTagHandler {
    final VmlShapeHandler importer;

    private ShadowHandler(VmlShapeHandler importer) {
        super(importer);
        this.importer = importer;
    }

    /**
     * Returns 0 when the array is null, the index is past its end, the entry is empty or the entry
     * fails to parse. Callers below still check length first, so an empty entry leaves the field
     * untouched rather than setting 0.
     */
    private static double parseComponent(String[] component, int i) {
        if (component == null || component.length <= i || component[i].length() <= 0)
            return 0;
        try {
            return ST_Double.parseFixedOrPercent(component[i]);
        } catch (SAXException e) {
            return 0;
        }
    }

    /**
     * The byte argument is not read; this only delegates to the private constructor.
     */
    public ShadowHandler(VmlShapeHandler importer, byte _PLACE_HOLDER) {
        this(importer);
    }

    @Override
    public final void startElement(String namespaceURI, Attributes attrs) {

        // if the shape is not created, return
        if (importer.curShape == null) {
            return;
        }

        // get the shadow format from the shape
        OuterShadowFormat fmt = importer.curShape.getOuterShadowFormat();
        // The format is attached only by the setOuterShadowFormat call at the end, so every branch
        // below writes into fmt rather than into the shape.
        if ((fmt == null) || fmt.isConstant()) {
            // create a new shadow format
            fmt = new OuterShadowFormat(false);

        }

        // attr: color
        if (ComplexType.hasAttribute(null, "color", attrs)) {
            MSOColor mcol = ST_ColorType.parseColor(attrs.getValue("color"));
            // A color that does not parse falls back to black; for color2 it falls back to
            // VmlShapeHandler.DEFAULT_SHADOW_COLOR2.
            fmt.setColor(mcol == null ? MSOColor.BLACK : mcol);
        }

        // attr: color2
        if (ComplexType.hasAttribute(null, "color2", attrs)) {
            MSOColor mcol = ST_ColorType.parseColor(attrs.getValue("color2"));
            fmt.setSecondaryColor((mcol == null ? VmlShapeHandler.DEFAULT_SHADOW_COLOR2 : mcol));
        }

        // attr: matrix
        if (ComplexType.hasAttribute(null, "matrix", attrs)) {
            // Matrix entries 0 to 5 go to translate X, skew ratio, translate Y, size ratio, blur
            // radius and alpha factor Y. The last two are scaled by 256, so an entry read as 0.5
            // becomes 128.0.
            String[] matrix = OpenXmlStrings.split(attrs.getValue("matrix"), ",");
            if (matrix != null) {
                if ((matrix.length > 0) && (matrix[0].length() > 0)) {
                    fmt.setTranslateX(parseComponent(matrix, 0));
                }
                if ((matrix.length > 1) && (matrix[1].length() > 0)) {
                    fmt.setSkewRatio(parseComponent(matrix, 1));
                }
                if ((matrix.length > 2) && (matrix[2].length() > 0)) {
                    fmt.setTranslateY(parseComponent(matrix, 2));
                }
                if ((matrix.length > 3) && (matrix[3].length() > 0)) {
                    fmt.setSizeRatio(parseComponent(matrix, 3));
                }
                if ((matrix.length > 4) && (matrix[4].length() > 0)) {
                    fmt.setBlurRadius(parseComponent(matrix, 4) * 256.0);
                }
                if ((matrix.length > 5) && (matrix[5].length() > 0)) {
                    fmt.setAlphaFactorY(parseComponent(matrix, 5) * 256.0);
                }
            }
        }

        if (ComplexType.hasAttribute(null, "obscured", attrs)) {
            ST_TrueFalse sttf = ST_TrueFalse.parse(attrs.getValue("obscured"));
            fmt.setRotateWithShape(sttf.toBoolean());
        }

        // attr: offset
        if (ComplexType.hasAttribute(null, "offset", attrs)) {
            String[] offsets = OpenXmlStrings.split(attrs.getValue("offset"), ",");
            if (offsets != null) {
                // An entry ending in % is ignored, and one that fails to convert keeps the
                // previous offset. Each kept entry is converted to EMU with Unit.emu and rounded.
                if (offsets.length > 0 && !offsets[0].endsWith("%")) {
                    try {
                        fmt.setOffsetX(Math.round(CSS2UnitValue.toEmu(offsets[0], Unit.emu)));
                    } catch (NumberFormatException e) {
                    }
                }

                if (offsets.length > 1 && !offsets[1].endsWith("%")) {
                    try {
                        fmt.setOffsetY(Math.round(CSS2UnitValue.toEmu(offsets[1], Unit.emu)));
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        
        // attr: offset2
        if (ComplexType.hasAttribute(null, "offset2", attrs)) {
            // Both sizes are first set to -25400, so an offset2 entry that is absent, a percentage
            // or unparsable leaves that value in place; "10" alone sets only size X.
            fmt.setSizeX(-25400);
            fmt.setSizeY(-25400);

            String[] offsets = OpenXmlStrings.split(attrs.getValue("offset2"), ",");
            if (offsets != null) {
                if (offsets.length > 0 && !offsets[0].endsWith("%")) {
                    try {
                        fmt.setSizeX(Math.round(CSS2UnitValue.toEmu(offsets[0], Unit.emu)));
                    } catch (NumberFormatException e) {
                    }
                }

                if (offsets.length > 1 && !offsets[1].endsWith("%")) {
                    try {
                        fmt.setSizeY(Math.round(CSS2UnitValue.toEmu(offsets[1], Unit.emu)));
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        
        if (ComplexType.hasAttribute(null, "on", attrs)) {
            fmt.setKeepAspect(ST_TrueFalse.parse(attrs.getValue("on")).toBoolean());
        }

        if (ComplexType.hasAttribute(null, "opacity", attrs)) {
            // An unparsable opacity stores 1.0 instead of leaving the old value.
            double inflate = 1.0;
            try {
                inflate = ST_Double.parseFixedOrPercent(attrs.getValue("opacity"));
            } catch (SAXException e) {
            }
            fmt.setOpacity(inflate);
        }

        // attr: origin
        if (ComplexType.hasAttribute(null, "origin", attrs)) {
            // Origin entries are parsed as fixed or percent values into scale X and Y; an empty or
            // unparsable entry leaves its scale unchanged.
            String[] origin = OpenXmlStrings.split(attrs.getValue("origin"), ",");
            if (origin != null) {
                if ((origin.length > 0) && (origin[0].length() > 0)) {
                    try {
                        fmt.setScaleX(ST_Double.parseFixedOrPercent(origin[0]));
                    } catch (SAXException e) {
                    }
                }
                if ((origin.length > 1) && (origin[1].length() > 0)) {
                    try {
                        fmt.setScaleY(ST_Double.parseFixedOrPercent(origin[1]));
                    } catch (SAXException e) {
                    }
                }
            }
        }

        // attr: type
        if (ComplexType.hasAttribute(null, "type", attrs)) {
            // The type is compared in lower case, so "shapeRelative" matches code 3, and any
            // unknown type sets 0.
            String type = attrs.getValue("type").toLowerCase();
            if (type.equals("double")) {
                fmt.setAlignment(1);
            } else if (type.equals("perspective")) {
                fmt.setAlignment(2);
            } else if (type.equals("shaperelative")) {
                fmt.setAlignment(3);
            } else if (type.equals("drawingrelative")) {
                fmt.setAlignment(4);
            } else if (type.equals("emboss")) {
                fmt.setAlignment(5);
            } else {
                fmt.setAlignment(0);
            }
        }

        // set shape's shadow format
        importer.curShape.setOuterShadowFormat(fmt);

    }
}
