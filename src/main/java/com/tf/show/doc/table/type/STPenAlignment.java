/*
 * Maps the two pen alignment choices to their string tokens, with a lookup that throws and one
 * that returns null for unknown tokens.
 */
package com.tf.show.doc.table.type;

public enum STPenAlignment {

    CenterAlignment("ctr"), InsetAlignment("in");

    private String value;

    STPenAlignment(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public static STPenAlignment fromValue(String v) {
        for (STPenAlignment c : STPenAlignment.values()) {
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

    /**
     * Same scan as fromValue, but an unknown or null token yields null, so callers must check for
     * null before use.
     */
    public static STPenAlignment getValue(String a) {
        for (STPenAlignment item : STPenAlignment.values()) {
            if (item.getValue().equals(a)) {
                return item;
            }
        }
        return null;
    }
}
