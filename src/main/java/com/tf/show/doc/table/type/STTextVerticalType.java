/*
 * Maps each text direction to its string token and to the value of the same-named
 * DrawingMLSTTextVerticalType constant. getPPT2003Value returns that second value.
 */
package com.tf.show.doc.table.type;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextVerticalType;

public enum STTextVerticalType {
    /**
     * Each pptValue is read from the matching DrawingMLSTTextVerticalType constant when this enum
     * is initialized, so no integer is repeated here.
     */
    EastAsianVertical("eaVert", DrawingMLSTTextVerticalType.eaVert.value), Horizontal("horz", DrawingMLSTTextVerticalType.horz.value), MongolianVertical(
            "mongolianVert", DrawingMLSTTextVerticalType.mongolianVert.value), Vertical("vert", DrawingMLSTTextVerticalType.vert.value), Vertical270(
            "vert270", DrawingMLSTTextVerticalType.vert270.value), WordArtVertical("wordArtVert", DrawingMLSTTextVerticalType.wordArtVert.value), VerticalWordArtRighttoLeft(
            "wordArtVertRtl", DrawingMLSTTextVerticalType.wordArtVertRtl.value);

    private String value;
    private Integer pptValue;

    STTextVerticalType(String value, Integer pptValue) {
        this.value = value;
        this.pptValue = pptValue;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Matches on the string token only. This enum has no lookup from a pptValue back to a
     * constant.
     */
    public static STTextVerticalType fromValue(String v) {
        for (STTextVerticalType c : STTextVerticalType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    /**
     * PowerPoint2003에서 지원되는 값으로 반환
     */
    public final Integer getPPT2003Value() {
        return pptValue;
    }

    @Override
    public final String toString() {
        return this.value;
    }

    public static STTextVerticalType getValue(String a) {
        for (STTextVerticalType item : STTextVerticalType.values()) {
            if (item.getValue().equals(a)) {
                return item;
            }
        }
        return null;
    }
}
