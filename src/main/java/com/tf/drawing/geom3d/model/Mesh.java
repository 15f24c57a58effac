/*
 * An indexed triangle mesh: vertices holds the points and indices stores three vertex indices per
 * triangle, so triangle t spans entries 3t to 3t+2; count feeds the z value built in VertexBuffer.
 */
package com.tf.drawing.geom3d.model;

import com.tf.drawing.geom3d.collection.IntList;

import java.util.ArrayList;
import java.util.List;

public final class Mesh {
   public List<Point3D> vertices;
   private int type;
   public int count;
   public IntList indices;

   public Mesh() {
      this(0, 0);
   }

   public Mesh(int type, int count) {
      this.type = type;
      this.count = count;
      this.vertices = new ArrayList();
      this.indices = new IntList();
   }

   public final void addTriangle(int first, int second, int third) {
      this.indices.add(first);
      this.indices.add(second);
      this.indices.add(third);
   }
}
