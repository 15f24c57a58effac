/*
 * Maps each compound line kind to its string token and to a separate drawing constant. Its token
 * lookups either throw or return null when nothing matches.
 */
package com.tf.show.doc.table.type;

public enum STCompoundLine {

    /**
     * The drawing constants do not follow declaration order. DoubleLines is declared first but
     * carries 1, and SingleLine is second with 0, so ordinal() cannot stand in for
     * toDrawingConstantValue().
     */
    DoubleLines("dbl", 1), SingleLine("sng", 0), ThickThinDoubleLines("thickThin", 2), ThinThickDoubleLines("thinThick", 3), ThinThickThinTripleLines("tri", 4);

    private String value;
    private Integer index;

    STCompoundLine(String value, Integer index) {
        this.value = value;
        this.index = index;
    }

    public final String getValue() {
        return value;
    }

    public static STCompoundLine fromValue(String v) {
        for (STCompoundLine c : STCompoundLine.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    /**
     * Drawing 상수 값으로 반환
     */
    public final Integer toDrawingConstantValue() {
        return index;
    }

    @Override
    public final String toString() {
        return this.value;
    }

    public static STCompoundLine getValue(String a) {
        for (STCompoundLine item : STCompoundLine.values()) {
            if (item.getValue().equals(a)) {
                return item;
            }
        }
        return null;
    }
}
