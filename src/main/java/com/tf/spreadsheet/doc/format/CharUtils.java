package com.tf.spreadsheet.doc.format;

public final class CharUtils {

    /**
     * Requires a non-space character at or after offset; an all-space tail runs past the array
     * end.
     */
    public static final int skipSpaces(final char[] str, int offset) {
        while (str[offset] == ' ') {
            offset++;
        }
        return offset;
    }

    /**
     * Only ASCII '0'–'9' count.
     */
    public static final boolean isDigit(final char c) {
        return c >= '0' && c <= '9';
    }
    
}
