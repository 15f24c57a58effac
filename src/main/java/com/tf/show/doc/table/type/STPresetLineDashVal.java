/*
 * Maps each preset dash style to its string token and to an integer drawing constant. Lookups work
 * by token, either strictly or returning null, and by drawing constant.
 */
package com.tf.show.doc.table.type;

public enum STPresetLineDashVal {
    /**
     * The drawing constants here match declaration order, 0 for Solid through 9 for LargeDashDot.
     * The lookups compare the stored index, not ordinal(), so they stay correct if constants are
     * reordered.
     */
    Solid("solid", 0), SystemDash("sysDash", 1), SystemDot("sysDot", 2), SystemDashDot("sysDashDot", 3), SystemDashDotDot("sysDashDotDot", 4), Dot("dot", 5), Dash(
            "dash", 6), LargeDash("lgDash", 7), DashDot("dashDot", 8), LargeDashDot("lgDashDot", 9);
    private String value;
    private Integer index;

    STPresetLineDashVal(String value, Integer index) {
        this.value = value;
        this.index = index;
    }

    public final String getValue() {
        return value;
    }

    public static STPresetLineDashVal fromValue(String v) {
        for (STPresetLineDashVal c : STPresetLineDashVal.values()) {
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

    public static STPresetLineDashVal getValue(String a) {
        for (STPresetLineDashVal item : STPresetLineDashVal.values()) {
            if (item.getValue().equals(a)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Reverse lookup by drawing constant. a is boxed and compared with equals, so getValue(6)
     * returns Dash, and any value outside 0 to 9 returns null.
     */
    public static STPresetLineDashVal getValue(int a) {
        for (STPresetLineDashVal item : STPresetLineDashVal.values()) {
            if (item.toDrawingConstantValue().equals(a)) {
                return item;
            }
        }
        return null;
    }
}
