package com.tf.drawing.openxml.vml.im.types;

import java.io.Serializable;

import org.xml.sax.SAXException;

/**
 * Simple type defined by vml, used in office drawing shape type representation.
 * Used to represent a values of - double 
 */
// [1] see types.xsd of vml schema.
public class ST_Double implements Serializable {
    private static final long serialVersionUID = -1285795000945480627L;

    /**
     * Parses the string value as fixedOrPercent type. 
     * 
     * @param value the string value such as, 1f, 50%, 1 etc. - for formats see [1]
     */
    public static double parseFixedOrPercent(String value) throws SAXException {
        if (value == null) {
            throw new SAXException("value not specified"); //$NON-NLS-1$
        }

        try {
            if (value.endsWith("f") || value.endsWith("F")) {
                // Double.parseDouble accepts a trailing f or F as a float suffix, so the suffix
                // needs no stripping. The number counts 1/65536 units, so "32768f" gives 0.5.
                return Double.parseDouble(value) / 65536;
            } else if (value.endsWith("%")) {
                int lastIndex = value.lastIndexOf('%');
                String s = value.substring(0, lastIndex);
                // A percentage becomes a fraction, so "50%" gives 0.5.
                return Double.parseDouble(s) / 100;
            } else {
                return Double.parseDouble(value);
            }
        } catch (NumberFormatException e) {
            // Malformed numbers are rethrown as SAXException, so callers handle a single exception
            // type.
            throw new SAXException(e.getMessage(), e);
        }
    }
    
}
