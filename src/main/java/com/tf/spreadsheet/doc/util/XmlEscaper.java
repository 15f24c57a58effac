package com.tf.spreadsheet.doc.util;

/**
 * a convenient class which can escape string for XML.
 * Line feeds become character references and carriage returns are dropped.
 */
public class XmlEscaper
{

    /**
     * Escapes <, &, > and the double quote; single quotes pass through unchanged. A null input
     * gives an empty string.
     */
    public static final String normalizeData(String s)
    {
        StringBuilder builder = new StringBuilder();
        int len = (s != null) ? s.length() : 0;
        for (int i = 0; i < len; i++)
        {
            char ch = s.charAt(i);
            String esc;
            switch (ch)
            {
            case '<':
                esc = "&lt;";
                break;
            case '&':
                esc = "&amp;";
                break;
            case '>':
                esc = "&gt;";
                break;
            case '\"':
                esc = "&quot;";
                break;
            // Carriage returns are dropped, so "a\r\nb" becomes "a&#10;b".
            case '\r':
                continue;
            case '\n':
                builder.append("&#");
                builder.append(Integer.toString((int) ch));
                // The line feed's "&#10" is already written; switching ch to ';' lets the default
                // branch append the closing semicolon.
                ch = ';';
                // falls through
            default:
                esc = null;
            }
            if (esc != null)
            {
                builder.append(esc);
            }
            else
            {
                builder.append(ch);
            }
        }

        return builder.toString();
    }
}
