/*
 * Two helpers for formula handling: one drops the last extension from a file name, the other
 * compares two operator codes by a fixed priority order.
 */
package com.tf.cvcalc.doc;

/**
 * The utilities for Formula.
 */
public final class FormulaUtil {
    
    /** It's for file extension, not float. */
    public static String stripFileExtension(String filename) {
        // A null name comes back as null, and a name with no dot comes back unchanged. Only the
        // text from the last dot onward is cut, so "book.v2.xls" becomes "book.v2".
        if (filename != null) {
            if (filename.lastIndexOf('.') != -1) {
                return filename.substring(0, filename.lastIndexOf('.'));
            }
        }
        return filename;
    }

    /** to calculate ops precedence: true if op c goes before op c1 */
    public static boolean hasHigherPrecedence(byte c, byte c1) {
        // A code of zero never outranks anything, and a non-zero code always outranks zero. After
        // that, each code in the order 10, 3, 2, '*', '2', 'B', ':', 1, '!', 25, 49, 57, 17 is
        // tested against c and then c1. The first match decides, giving true if the match is c. So
        // c='*' with c1=3 gives false, two equal non-zero codes give true, and two unlisted codes
        // give true.
        if (c == 0) {
            return false;
        } else if (c1 == 0) {
            return true;
        } else if (c == 10) {
            return true;
        } else if (c1 == 10) {
            return false;
        } else if (c == 3) {
            return true;
        } else if (c1 == 3) {
            return false;
        } else if (c == 2) {
            return true;
        } else if (c1 == 2) {
            return false;
        } else if (c == '*') {
            return true;
        } else if (c1 == '*') {
            return false;
        } else if (c == '2') {
            return true;
        } else if (c1 == '2') {
            return false;
        } else if (c == 'B') {
            return true;
        } else if (c1 == 'B') {
            return false;
        } else if (c == ':') {
            return true;
        } else if (c1 == ':') {
            return false;
        } else if (c == 1) {
            return true;
        } else if (c1 == 1) {
            return false;
        } else if (c == '!') {
            return true;
        } else if (c1 == '!') {
            return false;
        } else if (c == 25) {
            return true;
        } else if (c1 == 25) {
            return false;
        } else if (c == 49) {
            return true;
        } else if (c1 == 49) {
            return false;
        } else if (c == 57) {
            return true;
        } else if (c1 == 57) {
            return false;
        } else if (c == 17) {
            return true;
        }
        return c1 != 17;
    }
    
}
