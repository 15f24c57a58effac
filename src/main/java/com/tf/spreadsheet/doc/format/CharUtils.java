package com.tf.spreadsheet.doc.format;

public final class CharUtils {

    /**
     * The first non-space index at or after offset, or -1 when only spaces follow.
     */
    public static final int skipSpaces(final char[] str, int offset) {
        while (offset < str.length && str[offset] == ' ') {
            offset++;
        }
        return offset < str.length ? offset : -1;
    }

    /**
     * Only ASCII '0'–'9' count.
     */
    public static final boolean isDigit(final char c) {
        return c >= '0' && c <= '9';
    }
    
}
