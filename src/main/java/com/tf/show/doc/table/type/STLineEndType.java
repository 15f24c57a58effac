/*
 * Maps the line-end shapes to their string tokens, with a strict lookup that throws and a lenient
 * lookup that returns null on no match.
 */
package com.tf.show.doc.table.type;

public enum STLineEndType {

    ArrowHead("arrow"), Diamond("diamond"), None("none"), Oval("oval"), StealthArrow("stealth"), TriangleArrowHead("triangle");

    private String value;

    STLineEndType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public static STLineEndType fromValue(String v) {
        for (STLineEndType c : STLineEndType.values()) {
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
     * getValue("none") returns the None constant, a real enum value, which differs from the null
     * returned for an unknown token.
     */
    public static STLineEndType getValue(String a) {
        for (STLineEndType item : STLineEndType.values()) {
            if (item.getValue().equals(a)) {
                return item;
            }
        }
        return null;
    }
}
