/*
 * Holds the preset dash name of a line as an unconverted string.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:prstDash.
 */
public class DrawingMLCTPresetLineDashProperties extends DrawingMLObject {
    public String val;
}
