/*
 * Parallel x and y float lists indexed together, plus per-point flags, which createPoint turns
 * into 3D points whose z comes from the origin, the start mesh and an offset.
 */
package com.tf.drawing.geom3d.model;

import com.tf.drawing.geom3d.Geometry3D;

public final class VertexBuffer {
   public com.tf.drawing.geom3d.collection.FloatList xs;
   public com.tf.drawing.geom3d.collection.FloatList ys;
   public com.tf.drawing.geom3d.collection.ByteList flags;
   public com.tf.drawing.geom3d.collection.IntList indices;
   public Geometry3D origin;
   public int depth;
   public int offset;
   public Mesh start;
   public Mesh end;

   public VertexBuffer() {
      this.xs = new com.tf.drawing.geom3d.collection.FloatList(16);
      this.ys = new com.tf.drawing.geom3d.collection.FloatList(16);
      this.flags = new com.tf.drawing.geom3d.collection.ByteList(16);
   }

   // A non-zero flag adds the offset to the z coordinate.
   public final Point3D createPoint(byte shifted, int index) {
      // origin must be set before this call. With a start mesh count of 2, an origin z of 10, an
      // offset of 5 and a non-zero flag, z becomes 17.
      float x = this.xs.get(index);
      float y = this.ys.get(index);
      Mesh startMesh = this.start;
      float z;
      if(startMesh != null) {
         z = startMesh.count + this.origin.z;
      } else {
         z = this.origin.z;
      }

      if(shifted != 0) {
         z += this.offset;
      }

      return new Point3D(x, y, z);
   }
}
