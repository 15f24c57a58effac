/*
 * Maps each preset surface material to the string token stored for it. fromValue throws for an
 * unknown token, while getValue returns null.
 */
package com.tf.show.doc.table.type;

public enum STPresetMaterialType {
    Clear("clear"), DarkEdge("dkEdge"), Flat("flat"), LegacyMatte("legacyMatte"), LegacyMetal("legacyMetal"), LegacyPlastic("legacyPlastic"), LegacyWireframe(
            "legacyWireframe"), Matte("matte"), Metal("metal"), Plastic("plastic");

    private String value;

    STPresetMaterialType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Matches the stored token, not the constant name, so fromValue("dkEdge") returns DarkEdge and
     * fromValue("DarkEdge") throws IllegalArgumentException.
     */
    public static STPresetMaterialType fromValue(String v) {
        for (STPresetMaterialType c : STPresetMaterialType.values()) {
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
    
    public static STPresetMaterialType getValue(String a) {
        for (STPresetMaterialType item : STPresetMaterialType.values()) {
            if (item.getValue().equals(a)) {
                return item;
            }
        }
        return null;
    }
}
