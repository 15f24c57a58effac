/*
 * Wraps a single percentage value, null until the importer sets it.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

/**
 * A percentage value (a:lum, a:satMod, ...).
 */
public class DrawingMLCTPercentage extends DrawingMLObject {
    public DrawingMLSTPercentage val;
}
