/*
 * Holds the scene vertices, a separate list of newly added vertices, and point sequences;
 * addNewVertex appends only to the new-vertex list.
 */
package com.tf.drawing.geom3d.model;

import java.util.ArrayList;
import java.util.List;

public final class SceneData {
   public List<Vertex> vertices = new ArrayList();
   public List<Vertex> newVertices = new ArrayList();
   public List<PointSequence> sequences = new ArrayList();

   public final void addNewVertex(Vertex vertex) {
      this.newVertices.add(vertex);
   }
}
