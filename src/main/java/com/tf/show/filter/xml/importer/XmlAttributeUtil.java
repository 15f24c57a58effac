package com.tf.show.filter.xml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;

import org.xml.sax.Attributes;

/**
 * Reads the attribute values that the presentation handlers share: xsd booleans and the
 * color mapping of clrMap and overrideClrMapping.
 */
final class XmlAttributeUtil {

    private XmlAttributeUtil() {
    }

    /** "1" and "true" give TRUE, "0" and "false" FALSE; a missing value gives the default. */
    static Boolean toBoolean(String value, Boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        return Boolean.valueOf(value.equals("1") || value.equals("true"));
    }

    /** The twelve scheme color mappings (bg1 to folHlink); a missing one stays null. */
    static DrawingMLCTColorMapping toColorMapping(Attributes attrs) {
        DrawingMLCTColorMapping mapping = new DrawingMLCTColorMapping();
        mapping.bg1 = attrs.getValue("bg1");
        mapping.tx1 = attrs.getValue("tx1");
        mapping.bg2 = attrs.getValue("bg2");
        mapping.tx2 = attrs.getValue("tx2");
        mapping.accent1 = attrs.getValue("accent1");
        mapping.accent2 = attrs.getValue("accent2");
        mapping.accent3 = attrs.getValue("accent3");
        mapping.accent4 = attrs.getValue("accent4");
        mapping.accent5 = attrs.getValue("accent5");
        mapping.accent6 = attrs.getValue("accent6");
        mapping.hlink = attrs.getValue("hlink");
        mapping.folHlink = attrs.getValue("folHlink");
        return mapping;
    }
}
