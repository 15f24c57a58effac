/*
 * Maps the text anchoring choices to short string tokens, with a strict lookup that throws and a
 * lenient one that returns null.
 */
package com.tf.show.doc.table.type;

public enum STTextAnchoringType {
    T("t"), Ctr("ctr"), B("b"), Just("just"), Dist("dist");
    private String value;

    STTextAnchoringType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public static STTextAnchoringType fromValue(String v) {
        for (STTextAnchoringType c : STTextAnchoringType.values()) {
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
     * Returns null rather than throwing, so getValue("top") or getValue(null) gives null, while
     * getValue("t") gives T.
     */
    public static STTextAnchoringType getValue(String a) {
        for (STTextAnchoringType item : STTextAnchoringType.values()) {
            if (item.getValue().equals(a)) {
                return item;
            }
        }
        return null;
    }
}
