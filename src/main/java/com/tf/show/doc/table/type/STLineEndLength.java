/*
 * Maps the three line-end length sizes to short string tokens. It offers a strict lookup that
 * throws and a lenient one that returns null.
 */
package com.tf.show.doc.table.type;

public enum STLineEndLength {
    Large("lg"), Medium("med"), Small("sm");
    private String value;

    STLineEndLength(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive: fromValue("med") returns Medium, while
     * fromValue("medium") or "Med" throws IllegalArgumentException.
     */
    public static STLineEndLength fromValue(String v) {
        for (STLineEndLength c : STLineEndLength.values()) {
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

    public static STLineEndLength getValue(String a) {
        for (STLineEndLength item : STLineEndLength.values()) {
            if (item.getValue().equals(a)) {
                return item;
            }
        }
        return null;
    }
}
