/*
 * Models a solid fill as one colour choice plus an optional image index.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:solidFill.
 */
public class DrawingMLCTSolidColorFillProperties extends DrawingMLObject {
    public DrawingMLEGColorChoice _EG_ColorChoice;
    /**
     * Boxed Integer, so null means no index was set.
     */
    public Integer imageIndex;
}
