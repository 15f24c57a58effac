/*
 * Maps the three line-end width sizes to string tokens. It uses the same tokens as STLineEndLength
 * but is a separate type, so the two cannot be mixed.
 */
package com.tf.show.doc.table.type;

public enum STLineEndWidth {

    Large("lg"), Medium("med"), Small("sm");

    private String value;

    STLineEndWidth(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Compares the whole token with equals. For example, "lg" yields Large, and "large" throws
     * IllegalArgumentException.
     */
    public static STLineEndWidth fromValue(String v) {
        for (STLineEndWidth c : STLineEndWidth.values()) {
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

    public static STLineEndWidth getValue(String a) {
        for (STLineEndWidth item : STLineEndWidth.values()) {
            if (item.getValue().equals(a)) {
                return item;
            }
        }
        return null;
    }
}
