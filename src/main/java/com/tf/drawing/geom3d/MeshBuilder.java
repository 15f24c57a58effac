/*
 * Builds a scene graph from an outline, surface size and extrusion; ShapeTessellator calls reset
 * before each buildGraph.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.model.PointSequence;
import com.tf.drawing.geom3d.model.SceneData;

public interface MeshBuilder {

  public void reset();
  
  public SceneData buildGraph(PointSequence seq, double width, double height, double ext, boolean reverse);
}
