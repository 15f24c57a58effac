/*
 * Maps the sixteen placeholder type tokens, such as "ctrTitle" or "sldNum", to constants and back.
 * Each constant's value field holds the exact token.
 */
package com.tf.show.filter.xml.type;

public enum STPlaceholderType {
    TITLE("title"),
    BODY("body"),
    CENTERED_TITLE("ctrTitle"),
    SUBTITLE("subTitle"),
    DATE_AND_TIME("dt"),
    SLIDE_NUMBER("sldNum"),
    FOOTER("ftr"),
    HEADER("hdr"),
    OBJECT("obj"),
    CHART("chart"),
    TABLE("tbl"),
    CLIP_ART("clipArt"),
    DIAGRAM("dgm"),
    MEDIA("media"),
    SLIDE_IMAGE("sldImg"),
    PICTURE("pic");
    public final String value;
    STPlaceholderType(String v) {
        value = v;
    }
    /**
     * Linear scan over values() with a case-sensitive equals, so "ctrtitle" or an unknown token
     * throws IllegalArgumentException whose message is the given string.
     */
    public static STPlaceholderType fromValue(String v) {
        for (STPlaceholderType c: STPlaceholderType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
    private final static STPlaceholderType ALL_TYPES[] = {
        TITLE, 
        BODY, 
        CENTERED_TITLE, 
        SUBTITLE, 
        DATE_AND_TIME, 
        SLIDE_NUMBER, 
        FOOTER, 
        HEADER, 
        OBJECT, 
        CHART, 
        TABLE, 
        CLIP_ART, 
        DIAGRAM, 
        MEDIA, 
        SLIDE_IMAGE, 
        PICTURE
    };
}
