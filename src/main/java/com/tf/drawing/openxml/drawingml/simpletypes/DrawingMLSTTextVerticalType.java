/*
 * Maps each vertical-text mode name to an integer code. fromName finds a constant by its exact,
 * case-sensitive name and throws IllegalArgumentException otherwise.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public enum DrawingMLSTTextVerticalType {
    horz    ("horz", 0),
    eaVert  ("eaVert", 1),
    /**
     * Codes are not contiguous, because 2 to 5 are skipped. For example, vert has ordinal 2 but
     * code 6, so never use ordinal() in place of value.
     */
    vert    ("vert", 6),
    vert270 ("vert270", 7),
    wordArtVertRtl ("wordArtVertRtl", 8),
    mongolianVert  ("mongolianVert", 9),
    wordArtVert    ("wordArtVert", 10);
    
    public Integer value;
    private String name = null;
    
    DrawingMLSTTextVerticalType(String name, Integer value) {
        this.name = name;
        this.value = value;
    }
    
    public static DrawingMLSTTextVerticalType fromName(String name) {
        final DrawingMLSTTextVerticalType values[] = values();
        for (DrawingMLSTTextVerticalType value : values) {
            if (value.name.equals(name)) {
                return value;
            }
        }
        throw new IllegalArgumentException(name);
    }
}
