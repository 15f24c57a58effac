/*
 * Declares a DrawingML format context whose label text can be set and read back.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im;

public interface Labeled extends DrawingMLFormatContext {
    
    public abstract void setLabel(String text);

    public abstract String getLabel();
    
}
