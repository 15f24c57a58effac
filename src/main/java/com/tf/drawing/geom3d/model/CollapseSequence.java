/*
 * A point sequence whose points are treated as Vertex objects, adding lookup by vertex index and
 * copies that keep the subclass type.
 */
package com.tf.drawing.geom3d.model;

import java.util.List;

public final class CollapseSequence extends PointSequence {
   public List<CollapseTriangle> collapses;

   @Override
   public final PointSequence copy() {
      return this.copyTyped();
   }

   /**
    * A linear scan that returns the first vertex with a matching index, or null; every point must
    * be a Vertex or the cast throws.
    */
   public final Vertex findVertexByIndex(int index) {
      int size = this.points.size();

      for(int i = 0; i < size; ++i) {
         Vertex vertex = (Vertex)this.points.get(i);
         if(vertex.index == index) {
            return vertex;
         }
      }

      return null;
   }

   /**
    * Each point is copied through its own copy(), so Vertex points stay Vertex; the collapses list
    * is not carried into the copy.
    */
   private CollapseSequence copyTyped() {
      CollapseSequence copy = new CollapseSequence();
      int size = this.points.size();

      for(int i = 0; i < size; ++i) {
         copy.add(this.points.get(i).copy());
      }

      return copy;
   }

   @Override
   public final Object clone() {
      return this.copyTyped();
   }
}
