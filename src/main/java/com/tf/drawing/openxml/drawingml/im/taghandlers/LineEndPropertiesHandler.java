/*
 * Holds the type, w and len attributes of a line end element as raw strings and translates them
 * into small integer codes on demand. start must run first, since the three getters read the model
 * it creates.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineEndProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class LineEndPropertiesHandler extends ElementHandler<DrawingMLCTLineEndProperties> {

    public LineEndPropertiesHandler(DrawingMLImportContext parentContext) {
        super(parentContext);
    }

    /**
     * Returns the numeric code of the line end type, or null if unknown.
     */
    public Integer getTypeCode() {
        int type;

        // An absent attribute is null and matches no literal, so it returns null like any
        // unrecognised value. For example, "stealth" yields 2 and "oval" yields 4.
        String val = object.type;
        if ("arrow".equals(val)) {
            type = 5;
        } else if ("diamond".equals(val)) {
            type = 3;
        } else if ("none".equals(val)) {
            type = 0;
        } else if ("oval".equals(val)) {
            type = 4;
        } else if ("stealth".equals(val)) {
            type = 2;
        } else if ("triangle".equals(val)) {
            type = 1;
        } else {
            return null;
        }
        return type;
    }

    /**
     * Returns the numeric code of the line end width, or null if unknown.
     */
    public Integer getWidthCode() {
        int width;

        // Width and length share one scale, with sm as 0, med as 1 and lg as 2, so a value such as
        // "med" yields 1.
        String val = object.w;
        if ("lg".equals(val)) {
            width = 2;
        } else if ("med".equals(val)) {
            width = 1;
        } else if ("sm".equals(val)) {
            width = 0;
        } else {
            return null;
        }
        return width;
    }

    /**
     * Returns the numeric code of the line end length, or null if unknown.
     */
    public Integer getLengthCode() {
        int length;

        // Uses the same mapping as getWidthCode, read from len instead of w.
        String val = object.len;
        if ("lg".equals(val)) {
            length = 2;
        } else if ("med".equals(val)) {
            length = 1;
        } else if ("sm".equals(val)) {
            length = 0;
        } else {
            return null;
        }
        return length;
    }

    @Override
    public void start(String uri, Attributes attr) {
        super.start(uri, attr);
        object = new DrawingMLCTLineEndProperties();
        // Only attributes that are present are copied, with no validation, so unknown values
        // survive until a getter returns null for them.
        if (attr.getValue("type") != null) {
            object.type = attr.getValue("type");
        }
        if (attr.getValue("w") != null) {
            object.w = attr.getValue("w");
        }
        if (attr.getValue("len") != null) {
            object.len = attr.getValue("len");
        }
    }
}
