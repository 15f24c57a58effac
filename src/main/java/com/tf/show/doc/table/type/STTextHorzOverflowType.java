/*
 * Maps the two horizontal text overflow behaviors to their string tokens, with lookups that either
 * throw or return null on no match.
 */
package com.tf.show.doc.table.type;

public enum STTextHorzOverflowType {
    Clip("clip"), Overflow("overflow");
    private String value;

    STTextHorzOverflowType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Exact, case-sensitive comparison, so "clip" yields Clip, while "Clip" or an empty string
     * throws IllegalArgumentException.
     */
    public static STTextHorzOverflowType fromValue(String v) {
        for (STTextHorzOverflowType c : STTextHorzOverflowType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    @Override
    public final String toString() {
        return this.value;
    }

    public static STTextHorzOverflowType getValue(String a) {
        for (STTextHorzOverflowType item : STTextHorzOverflowType.values()) {
            if (item.getValue().equals(a)) {
                return item;
            }
        }
        return null;
    }
}
