/*
 * Holds the parsed value of a non-negative percentage element such as a:hueMod.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

/**
 * A non-negative percentage (a:hueMod).
 */
public class DrawingMLCTPositivePercentage extends DrawingMLObject {
    /**
     * Null until the importer assigns it.
     */
    public DrawingMLSTPositivePercentage val;
}
