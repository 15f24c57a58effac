/*
 * Maps the three line cap kinds to their string tokens and back. fromValue throws
 * IllegalArgumentException on an unknown token, while getValue returns null.
 */
package com.tf.show.doc.table.type;

public enum STLineCap {

    FlatLineCap("flat"), RoundLineCap("rnd"), SquareLineCap("sq");

    private String value;

    STLineCap(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public static STLineCap fromValue(String v) {
        for (STLineCap c : STLineCap.values()) {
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
     * getValue(null) returns null, since no token equals null.
     */
    public static STLineCap getValue(String a) {
        for (STLineCap item : STLineCap.values()) {
            if (item.getValue().equals(a)) {
                return item;
            }
        }
        return null;
    }
}
