/*
 * Maps the text values major, minor and none to constants that carry an index of 0, 1 or -1.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public enum DrawingMLSTFontCollectionIndex {
    major(0, "major"),
    minor(1, "minor"),
    none(-1, "none");
    
    public int idx = -1;
    private String name = null;
    
    DrawingMLSTFontCollectionIndex(int idx, String name) {
        this.idx = idx;
        this.name = name;
    }
    
    /**
     * Matches the exact, case-sensitive name and throws IllegalArgumentException for any other
     * string, including null.
     */
    public static DrawingMLSTFontCollectionIndex fromName(String name) {
        final DrawingMLSTFontCollectionIndex values[] = values();
        for (DrawingMLSTFontCollectionIndex value : values) {
            if (value.name.equals(name)) {
                return value;
            }
        }
        throw new IllegalArgumentException(name);
    }
    
}
