/*
 * Turns a VML color attribute string into an MSOColor by trying three forms in turn: a named color
 * keyword, a '#' hex value, and a relative form such as "fill darken(50)". Named colors are
 * resolved through NamedColor, hex digits are parsed into an RGB Color, and the relative form is
 * packed into one int. Null, or text that matches none of the forms, yields null.
 */
package com.tf.drawing.openxml.vml.im.types;

import com.tf.drawing.MSOColor;

import juvu.awt.Color;

/**
 * @exclude
 */
public final class ST_ColorType {

    /**
     * Parses the color tag of the shape.
     */
    public static MSOColor parseColor(String colorStr) {
        if (colorStr == null) {
            return null;
        }

        // Trimming and lower-casing first lets every pattern be written in lower case and makes "
        // Red" match.
        String value = colorStr.trim().toLowerCase();
        // A keyword must be followed by the end of the string or a non-word character, so "redx"
        // is rejected while "red [10]" passes; the loop then keeps only the leading word
        // characters, here "red".
        if (value.matches("(black|silver|gray|white|maroon|red|purple|fuchsia|green|lime|olive|yellow|navy|blue|teal|aqua)(\\W+.*)?")) {
            StringBuffer colorString = new StringBuffer(value.length());
            for (int i = 0; i < value.length(); i++) {
                if ((value.charAt(i) >= 'a' && value.charAt(i) <= 'z') || (value.charAt(i) >= 'A' && value.charAt(i) <= 'Z') || (value.charAt(i) >= '0' && value.charAt(i) <= '9') || (value.charAt(i) == '_')) {
                    colorString.append(value.charAt(i));
                } else {
                    break;
                }
            }
            NamedColor namedColor = NamedColor.fromName(colorString.toString());
            return namedColor.toColor();
        } else if (value.matches("#[a-fA-F0-9]{1,6}?([^a-fA-F0-9]+.*)?")) {
            int i;
            // The '#' is dropped and digits are read up to the first non-hex character, so
            // "#ff0000 [2]" gives "ff0000".
            value = value.substring(1);
            StringBuffer colorString = new StringBuffer(value.length() - 1);
            for (i = 0; i < value.length(); i++) {
                if ((value.charAt(i) >= 'a' && value.charAt(i) <= 'f') || (value.charAt(i) >= 'A' && value.charAt(i) <= 'F') || (value.charAt(i) >= '0' && value.charAt(i) <= '9')) {
                    colorString.append(value.charAt(i));
                } else {
                    break;
                }
            }
            value = colorString.toString();

            // Three or fewer digits are each doubled, so "#f00" becomes "ff0000" and "#8" becomes
            // "88"; four or five digits are used as they are.
            String r = expandShortHex(value);
            int rgb = Integer.parseInt(r, 16);
            return new MSOColor(new Color(rgb));
        } else if (value.matches("(fill|lineorfill|shadow|line)\\s+(darken|lighten|add|subtract)\\s*" + "\\x28\\s*\\d+\\s*\\x29")) {
            String type = value.split("\\s")[0];
            String tmp = value.substring(type.length()).trim();

            int brace = tmp.indexOf('(');
            int closingBrace = tmp.indexOf(')');
            String operation = tmp.substring(0, brace).trim();
            String percentStr = tmp.substring(brace + 1, closingBrace).trim();

            int typeVal = -1;
            // The value is already lower case, so it is equalsIgnoreCase that lets "lineOrFill"
            // match "lineorfill".
            if (type.equalsIgnoreCase("fill")) {
                typeVal = 0xF0;
            } else if (type.equalsIgnoreCase("lineOrFill")) {
                typeVal = 0xF1;
            } else if (type.equalsIgnoreCase("shadow")) {
                typeVal = 0xF3;
            } else if (type.equalsIgnoreCase("line")) {
                typeVal = 0xF2;
            }

            int opVal = -1;
            if (operation.equalsIgnoreCase("darken")) {
                opVal = 0x100;
            } else if (operation.equalsIgnoreCase("lighten")) {
                opVal = 0x200;
            } else if (operation.equalsIgnoreCase("add")) {
                opVal = 0x300;
            } else if (operation.equalsIgnoreCase("subtract")) {
                opVal = 0x400;
            }

            // The type goes in the top byte, the number from bit 16 upward and the operation in
            // the low bits: "fill darken(50)" gives 0xF0 << 24 | 50 << 16 | 0x100 = 0xF0320100.
            int argbValue = (typeVal << 24) | opVal;
            int percent = Integer.parseInt(percentStr) << 16;
            argbValue |= percent;

            return new MSOColor(argbValue);
        }

        return null;
    }
    
    private static String expandShortHex(String rgb) {
        if (rgb.length() <= 3) { // RGB
            StringBuffer buffer = new StringBuffer(6);
            for (int i = 0; i < rgb.length(); i++) {
                buffer.append("" + rgb.charAt(i) + rgb.charAt(i));
            }
            rgb = buffer.toString();
        }
        return rgb;
    }
}
