package com.tf.spreadsheet.doc;

import java.util.Comparator;

/**
 * The comparators the sheet sorts and filters with.
 */
public final class Comparators {
    private static final Comparator<Object> TEXT = new Comparator<Object>() {
        @Override
        public int compare(Object a, Object b) {
            return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
        }
    };

    private Comparators() {
    }

    /** Compares the texts of two values ignoring case. */
    public static Comparator<Object> getTextComparator() {
        return TEXT;
    }
}
