package com.tf.drawing.filter.record;

import java.io.Serializable;

/**
 * One id cluster of a drawing group: the drawing that owns it and how many of its shape ids
 * are used.
 */
public class FileIdCluster implements Serializable {

    public int drawingId;

    public int shapeIdsUsed;
}
