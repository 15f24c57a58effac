/*
 * Declares two lookups that return an image index, one from a relationship id and one from a
 * pattern index.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im;

public interface ImageIndexProvider {
    
    public abstract int getImageIndexFromRelationId(String rId);

    public abstract int getImageIndexFromPatternIndex(int index);
    
}
