package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Base of the DrawingML model: each element of a DrawingML part is read into a public-field
 * object of its schema type (CT_*, EG_*, ST_*).
 */
public class DrawingMLObject {
}
