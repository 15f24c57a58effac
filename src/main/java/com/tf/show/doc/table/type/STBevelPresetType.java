/*
 * Maps each bevel preset to the string token stored for it and back. fromValue throws
 * IllegalArgumentException for an unknown token, while getValue returns null, so callers choose
 * strict or lenient lookup.
 */
package com.tf.show.doc.table.type;

public enum STBevelPresetType {

    Angle("angle"), ArtDeco("artDeco"), Circle("circle"), Convex("convex"), CoolSlant("coolSlant"),
    Cross("cross"), Divot("divot"), HardEdge("hardEdge"), RelaxedInset("relaxedInset"), Riblet("riblet"),
    Slope("slope"), SoftRound("softRound");

    private String value;

    STBevelPresetType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * A linear scan over values(). A null argument never matches, so fromValue(null) throws an
     * exception with a null message.
     */
    public static STBevelPresetType fromValue(String v) {
        for (STBevelPresetType c : STBevelPresetType.values()) {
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

    public static STBevelPresetType getValue(String a) {
        for (STBevelPresetType item : STBevelPresetType.values()) {
            if (item.getValue().equals(a)) {
                return item;
            }
        }
        return null;
    }
}
