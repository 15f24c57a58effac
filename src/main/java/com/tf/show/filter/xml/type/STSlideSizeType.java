/*
 * Maps slide size tokens to constants. fromValue matches case-sensitively, so "A4" resolves while
 * "a4" throws IllegalArgumentException with the unmatched string as its message.
 */
package com.tf.show.filter.xml.type;

public enum STSlideSizeType {
    SCREEN_4X3("screen4x3"),
    LETTER("letter"),
    A4("A4"),
    /**
     * The constant for "35mm" starts with an underscore because a Java identifier cannot begin
     * with a digit.
     */
    _35MM_FILM("35mm"),
    OVERHEAD("overhead"),
    BANNER("banner"),
    CUSTOM("custom"),
    LEDGER("ledger"),
    A3("A3"),
    B4ISO("B4ISO"),
    B5ISO("B5ISO"),
    B4JIS("B4JIS"),
    B5JIS("B5JIS"),
    HAGAKI_CARD("hagakiCard"),
    SCREEN_16X9("screen16x9"),
    SCREEN_16X10("screen16x10");
    public final String value;
    STSlideSizeType(String v) {
        value = v;
    }

    public static STSlideSizeType fromValue(String v) {
        for (STSlideSizeType c: STSlideSizeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
    private final static STSlideSizeType ALL_SLIDE_SIZES[] = {
        SCREEN_4X3, 
        LETTER, 
        A4, 
        _35MM_FILM, 
        OVERHEAD, 
        BANNER, 
        CUSTOM, 
        LEDGER, 
        A3, 
        B4ISO, 
        B5ISO, 
        B4JIS, 
        B5JIS, 
        HAGAKI_CARD, 
        SCREEN_16X9, 
        SCREEN_16X10
    };
}
