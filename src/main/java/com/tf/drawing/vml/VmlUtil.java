/*
 * Static helpers that turn attribute strings into arguments, ranges, booleans and integer arrays.
 * Two splitting styles are used: parseArguments goes through StringTokenizer, which drops empty
 * fields, while splitTokens and parseIntArray keep them. Null input yields null, false, zero or a
 * one-element zero array, depending on the helper.
 */
package com.tf.drawing.vml;

import com.tf.base.TFLog;
import com.tf.drawing.Argument;
import com.tf.drawing.Range;

import java.util.StringTokenizer;
import java.util.Vector;

public final class VmlUtil {
    /**
     * Reads the first two comma-separated arguments; fewer than two tokens throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Range parseRange(String str) {
        Argument[] range = parseArguments(str, ",");
        return new Range(range[0], range[1]);
    }
    
    /**
     * Accepts "t" or "true" in any letter case; null and every other text give false.
     */
    public static boolean isTrue(String bool) {
        if (bool != null) {
            return (bool.equalsIgnoreCase("t")) || (bool.equalsIgnoreCase("true"));
        }
        return false;
    }
    
    /**
     * Empty fields are skipped, so "1,,2" gives two arguments, and delim is a set of single
     * delimiter characters rather than one string.
     */
    public static Argument[] parseArguments(String str, String delim) {
        if (str == null)
            return null;
        
        StringTokenizer tok = new StringTokenizer(str, delim);
        int length = tok.countTokens();
        Argument[] args = new Argument[length];
        for (int i = 0; i < length; i++) {
            args[i] = Argument.parse(tok.nextToken());
        }
        return args;
    }
    
    /**
     * Splits on the whole separator string and keeps empty fields: "1,,2" gives three entries, ""
     * gives one empty entry, and a trailing separator adds an empty last entry.
     */
    public static String[] splitTokens(String strings, String separator) {
        if (strings != null) {
            Vector<String> list = new Vector<String>();
            int offset = 0;
            int next = 0;
            while ((next = strings.indexOf(separator, offset)) != -1) {
                list.addElement(strings.substring(offset, next));
                offset = next + separator.length();
            }
            list.addElement(strings.substring(offset));
            
            next = list.size();
            String[] elements = new String[next];
            for (int i = 0; i < next; i++) {
                elements[i] = list.get(i);
            }
            return elements;
        }
        return null;
    }
    
    /**
     * Empty fields become 0, while a non-numeric field throws NumberFormatException; null input
     * returns a one-element array holding 0, not null.
     */
    public static int[] parseIntArray(String intStr) {
        if (intStr != null) {
            String[] strings = splitTokens(intStr, ",");
            if(strings != null){
                int length = strings.length;
                int[] ints = new int[length];
                for (int i = 0; i < length; i++) {
                    if (strings[i].length() == 0) {
                        ints[i] = 0;
                    } else {
                        ints[i] = Integer.parseInt(strings[i]);
                    }
                }
                return ints;
            }
        }
        return new int[1];
    }
    
    /**
     * Returns 0 for null or unparsable text, logging the parse failure.
     */
    public static int parseIntSafe(String intStr) {
        int result = 0;
        if (intStr != null) {
            try {
                result = Integer.parseInt(intStr);
            } catch (NumberFormatException e) {
                TFLog.info(TFLog.Category.DRAWING, e.getMessage(), e);
            }
        }
        return result;
    }
}
