/*
 * Maps a three-state on/off/default setting to its string token and back, by a strict or a
 * null-returning lookup.
 */
package com.tf.show.doc.table.type;

public enum STOnOffStyleType {
    Default("def"), Off("off"), On("on");

    private String value;

    STOnOffStyleType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Only the exact tokens "def", "off" and "on" match, so an input such as "true" or "1" throws.
     */
    public static STOnOffStyleType fromValue(String v) {
        for (STOnOffStyleType c : STOnOffStyleType.values()) {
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

    public static STOnOffStyleType getValue(String a) {
        for (STOnOffStyleType item : STOnOffStyleType.values()) {
            if (item.getValue().equals(a)) {
                return item;
            }
        }
        return null;
    }
}
