/*
 * Three triangulation entry points: collapse triangles from a sequence, and index triples from
 * separate coordinate lists or from a point sequence. ShapeTessellator reads triangulateIndices
 * results three at a time as positions in the sequence it passed.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.collection.FloatList;
import com.tf.drawing.geom3d.collection.IntList;
import com.tf.drawing.geom3d.model.CollapseTriangle;
import com.tf.drawing.geom3d.model.PointSequence;

import java.util.List;

public interface Triangulator {

  public List<CollapseTriangle> toTriangles(PointSequence in);
  
  public IntList triangulate(FloatList xs, FloatList ys);

  public IntList triangulateIndices(PointSequence ps);
}
