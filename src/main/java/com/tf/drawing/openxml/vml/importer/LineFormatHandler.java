/*
 * Copies the stroke attributes of a tag into the LineFormat of the current shape, and does nothing
 * when no shape handler has set importer.curShape. A missing or constant format is replaced by a
 * new non-constant one, each present attribute overwrites one field, and keyword values are mapped
 * to integer codes. Any blip in the attributes is registered through importer.addBlip. The format
 * is attached to the shape only by the last call, so a SAXException from parsing opacity leaves
 * the shape's line format as it was.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue.Unit;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.openxml.vml.im.types.ST_Double;
import com.tf.drawing.openxml.vml.im.types.ST_TrueFalse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the attributes of the v:stroke tag.
 */
final class LineFormatHandler extends ShapeTagHandler {
    final VmlShapeHandler importer;

    private LineFormatHandler(VmlShapeHandler importer) {
        super(importer);
        this.importer = importer;
    }

    /**
     * The byte argument is not read; the public constructor only delegates to the private one.
     */
    public LineFormatHandler(VmlShapeHandler importer, byte _PLACE_HOLDER) {
        this(importer);
    }

    /**
     * Applies the stroke attributes to the line format of the current shape.
     */
    @Override
    public final void startElement(String namespaceURI, Attributes attrs)
            throws SAXException {
        // if the shape is not created, return
        if (importer.curShape == null) {
            // With no current shape there is nothing to style, so the tag is ignored.
            return;
        }
        // get the line format out
        LineFormat fmt = importer.curShape.getLineFormat();

        // A fresh format is not attached here; that happens at the end, after every attribute has
        // been applied.
        if (fmt == null || fmt.isConstant()) {
            fmt = new LineFormat(false);
        }

        // attr: althref
        if (ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office",
                "althref", attrs)) {
        }

        // attr: color 
        if (ComplexType.hasAttribute(null, "color", attrs)) {
            // An unparsable color sets white, while an unparsable color2 below is skipped and
            // keeps the previous value.
            MSOColor col = ST_ColorType.parseColor(attrs.getValue("color"));
            fmt.setLineColor(col == null ? MSOColor.WHITE : col);
        }

        // attr: color2
        if (ComplexType.hasAttribute(null, "color2", attrs)) {
            MSOColor col = ST_ColorType.parseColor(attrs
                    .getValue("color2"));
            if (col != null) {
                fmt.setFillColor(col);
            }
        }

        // attr: dashstyle
        if (ComplexType.hasAttribute(null, "dashstyle", attrs)) {
            // Only "1 1" is compared case-sensitively. The named styles ignore case and map to
            // codes 0 and 6 to 10, and any other value leaves the code unchanged.
            String value = attrs.getValue("dashstyle");
            if (value.equals("1 1")) {
                fmt.setJoin(2);
            } else if (value.equalsIgnoreCase("solid")) {
                fmt.setJoin(0);
            } else if (value.equalsIgnoreCase("dash")) {
                fmt.setJoin(6);
            } else if (value.equalsIgnoreCase("dashdot")) {
                fmt.setJoin(8);
            } else if (value.equalsIgnoreCase("longdash")) {
                fmt.setJoin(7);
            } else if (value.equalsIgnoreCase("longdashdot")) {
                fmt.setJoin(9);
            } else if (value.equalsIgnoreCase("longdashdotdot")) {
                fmt.setJoin(10);
            }
        }

        // attr: endarrow
        if (ComplexType.hasAttribute(null, "endarrow", attrs)) {
            // Arrow names are matched exactly, so "Block" or an empty value falls to 0; startarrow
            // uses the same mapping.
            String value = attrs.getValue("endarrow");
            if (value.equals("block")) { /* block */
                fmt.setEndArrow(1);
            } else if (value.equals("classic")) { /* classic */
                fmt.setEndArrow(2);
            } else if (value.equals("diamond")) { /* diamond */
                fmt.setEndArrow(3);
            } else if (value.equals("oval")) { /* oval */
                fmt.setEndArrow(4);
            } else if (value.equals("open")) { /* open */
                fmt.setEndArrow(5);
            } else {
                fmt.setEndArrow(0);
            }
        }

        // attr: endarrowlength
        if (ComplexType.hasAttribute(null, "endarrowlength", attrs)) {
            // Only short (0) and long (2) are recognised; every other value, including a
            // misspelling, becomes 1.
            String value = attrs.getValue("endarrowlength");
            if (value.equals("short")) {
                fmt.setEndArrowLength(0); /* short */
            } else if (value.equals("long")) {
                fmt.setEndArrowLength(2); /* long */
            } else {
                fmt.setEndArrowLength(1); /* medium */
            }
        }

        // attr: endarrowwidth
        if (ComplexType.hasAttribute(null, "endarrowwidth", attrs)) {
            // narrow gives 0, wide gives 2 and anything else gives 1; the start arrow width and
            // length follow the same rule.
            String value = attrs.getValue("endarrowwidth");
            if (value.equals("narrow")) {
                fmt.setEndArrowWidth(0); /* narrow */
            } else if (value.equals("wide")) {
                fmt.setEndArrowWidth(2); /* wide */
            } else {
                fmt.setEndArrowWidth(1); /* medium */
            }
        }

        // attr: endcap
        if (ComplexType.hasAttribute(null, "endcap", attrs)) {
            // square gives 1, round gives 0 and any other value gives 2, passed to setHead.
            String value = attrs.getValue("endcap");
            if (value.equals("square")) {
                fmt.setHead(1);
            } else if (value.equals("round")) {
                fmt.setHead(0);
            } else {
                fmt.setHead(2);
            }
        }

        // attr: filltype
        if (ComplexType.hasAttribute(null, "filltype", attrs)) {
            // tile, pattern and frame give 2, 1 and 3, and any other fill type gives 0, passed to
            // setCompound.
            String filltype = attrs.getValue("filltype");
            if (filltype.equals("tile")) {
                fmt.setCompound(2);
            } else if (filltype.equals("pattern")) {
                fmt.setCompound(1);
            } else if (filltype.equals("frame")) {
                fmt.setCompound(3);
            } else {
                fmt.setCompound(0);
            }
        }

        // attr: forcedash
        if (ComplexType.hasAttribute(
                "urn:schemas-microsoft-com:office:office", "forcedash", attrs)) {
        }

        // attr: href
        if (ComplexType.hasAttribute(
                "urn:schemas-microsoft-com:office:office", "href", attrs)) {
        }

        // attr: id
        if (ComplexType.hasAttribute(null, "id", attrs)) {
        }

        // attr: imagealignshape
        if (ComplexType.hasAttribute(null, "imagealignshape", attrs)) {
        }

        // attr: imageaspect
        if (ComplexType.hasAttribute(null, "imageaspect", attrs)) {
        }

        // attr: imagesize
        if (ComplexType.hasAttribute(null, "imagesize", attrs)) {
        }

        // attr: insetpen
        if (ComplexType.hasAttribute(null, "insetpen", attrs)) {
        }

        // attr: joinstyle
        if (ComplexType.hasAttribute(null, "joinstyle", attrs)) {
            // bevel gives 0 and miter gives 1; everything else, round included, gives 2.
            String value = attrs.getValue("joinstyle");
            if (value.equals("bevel")) {
                fmt.setTail(0);
            } else if (value.equals("miter")) {
                fmt.setTail(1);
            } else { // round
                fmt.setTail(2);
            }
        }

        // attr: linestyle
        if (ComplexType.hasAttribute(null, "linestyle", attrs)) {
            // The four compound styles are matched ignoring case and give 1, 3, 2 and 4; any other
            // value, such as single, gives 0.
            String value = attrs.getValue("linestyle");
            if (value.equalsIgnoreCase("thinThin")) {
                fmt.setCap(1);
            } else if (value.equalsIgnoreCase("thinThick")) {
                fmt.setCap(3);
            } else if (value.equalsIgnoreCase("thickThin")) {
                fmt.setCap(2);
            } else if (value.equalsIgnoreCase("thickBetweenThin")) {
                fmt.setCap(4);
            } else {
                fmt.setCap(0);
            }
        }

        // attr: miterlimit
        if (ComplexType.hasAttribute(null, "miterlimit", attrs)) {
            // Only integers parse, so "4" stores 4 while "4.5" or "10pt" fall back to 8.
            String miter = attrs.getValue("miterlimit");
            try {
                fmt.setMiterLimit(Integer.parseInt(miter));
            } catch (NumberFormatException e) {
                fmt.setMiterLimit((double) 8);
            }
        }

        if (ComplexType.hasAttribute(null, "on", attrs)) {
            // The on value is turned into a boolean and stored as the line's visibility.
            ST_TrueFalse sttf = ST_TrueFalse.parse(attrs.getValue("on"));
            fmt.setVisible(sttf.toBoolean());
        }

        if (ComplexType.hasAttribute(null, "opacity", attrs)) {
            // parseFixedOrPercent can throw SAXException, which is not caught here, so a bad
            // opacity aborts the rest of this tag, including the final setLineFormat.
            double inflate = ST_Double.parseFixedOrPercent(attrs
                    .getValue("opacity"));
            fmt.setStartScale(inflate);
        }

        // attr: startarrow
        if (ComplexType.hasAttribute(null, "startarrow", attrs)) {
            String value = attrs.getValue("startarrow");
            if (value.equals("block")) { /* block */
                fmt.setStartArrow(1);
            } else if (value.equals("classic")) { /* classic */
                fmt.setStartArrow(2);
            } else if (value.equals("diamond")) { /* diamond */
                fmt.setStartArrow(3);
            } else if (value.equals("oval")) { /* oval */
                fmt.setStartArrow(4);
            } else if (value.equals("open")) { /* open */
                fmt.setStartArrow(5);
            } else {
                fmt.setStartArrow(0);
            }
        }

        // attr: startarrowlength
        if (ComplexType.hasAttribute(null, "startarrowlength", attrs)) {
            String value = attrs.getValue("startarrowlength");
            if (value.equals("short")) {
                fmt.setStartArrowLength(0); /* short */
            } else if (value.equals("long")) {
                fmt.setStartArrowLength(2); /* long */
            } else {
                fmt.setStartArrowLength(1); /* medium */
            }
        }

        // attr: startarrowwidth
        if (ComplexType.hasAttribute(null, "startarrowwidth", attrs)) {
            String value = attrs.getValue("startarrowwidth");
            if (value.equals("narrow")) {
                fmt.setStartArrowWidth(0); /* narrow */
            } else if (value.equals("wide")) {
                fmt.setStartArrowWidth(2); /* wide */
            } else {
                fmt.setStartArrowWidth(1); /* medium */
            }
        }

        // attr: title
        if (ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office",
                "title", attrs)) {
        }

        // attr: weight
        if (ComplexType.hasAttribute(null, "weight", attrs)) {
            // The weight is converted to points with Unit.emu passed in and stored through
            // setTransparency; a value that fails to parse stores 1.
            String value = attrs.getValue("weight");
            try {
                fmt.setTransparency(CSS2UnitValue.toPoints(value, Unit.emu));
            } catch (NumberFormatException e) {
                fmt.setTransparency((double) 1);
            }
        }
        // addBlip is called for every stroke tag that reaches this point. Only a non-negative
        // result is stored, through setDash; a negative one leaves the dash unchanged.
        int arin = importer.addBlip(attrs); // add the blip
        if (arin >= 0) {
            fmt.setDash(arin);
        }

        // Because the format is attached last, a fresh format replaces a missing or constant one
        // only after all attributes are set.
        importer.curShape.setLineFormat(fmt);
    }
}
