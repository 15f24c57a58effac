/*
 * Builds a triangle mesh from an outline, a surface size and an extrusion depth; ShapeTessellator
 * returns null for fewer than three points.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.model.Mesh;
import com.tf.drawing.geom3d.model.PointSequence;

public interface Tessellator {

  public Mesh tessellate(PointSequence points, int surfaceWidth, int surfaceHeight, int externsionz,
                         boolean faceNeeded, boolean flipFace);
}
