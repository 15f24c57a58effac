/*
 * Maps the three placeholder size strings to constants; fromValue scans values() for an exact,
 * case-sensitive match and throws IllegalArgumentException carrying the unmatched string.
 */
package com.tf.show.filter.xml.type;

public enum STPlaceholderSize {
    FULL("full"),
    HALF("half"),
    QUARTER("quarter");
    public final String value;
    STPlaceholderSize(String v) {
        value = v;
    }

    public static STPlaceholderSize fromValue(String v) {
        for (STPlaceholderSize c: STPlaceholderSize.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
    private final static STPlaceholderSize ALL_SIZES[] = {
        FULL, HALF, QUARTER
    };

}
