package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:font: the typeface a theme gives one script.
 */
public class DrawingMLCTSupplementalFont extends DrawingMLObject {
    public String script;
    public String typeface;
}
