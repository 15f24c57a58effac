/*
 * A point carrying graph and motion data: neighbors links vertices, while angle and radius give a
 * direction used to move or project the point. Group, label, flipped and locked are plain markers.
 * Outside the class, instances come only from fromPoint, which starts angle and radius at 0, so
 * movement has no effect until those fields are set.
 */
package com.tf.drawing.geom3d.model;

import java.util.ArrayList;
import java.util.List;

public final class Vertex extends Point3D {
   /**
    * -1 means no index has been assigned; group and label also start at -1.
    */
   public int index = -1;
   public List<Vertex> neighbors;
   public double angle;
   public double radius;
   public int group;
   public int label;
   public boolean flipped;
   public boolean locked;

   private Vertex(double x, double y, double z) {
      this(x, y, z, 0.0D, 0.0D);
   }

   /**
    * Only x, y and z are taken from the point, so a Vertex argument does not pass on its index,
    * neighbors or markers.
    */
   public static Vertex fromPoint(Point3D point) {
      return new Vertex(point.getX(), point.getY(), point.getZ());
   }

   private Vertex(double x, double y, double z, double angle, double radius) {
      super(x, y, z);
      this.group = -1;
      this.label = -1;
      this.angle = angle;
      this.radius = radius;
      this.flipped = false;
      this.locked = false;
      this.neighbors = new ArrayList();
   }

   public final Vertex getNeighbor(int index) {
      return (Vertex)this.neighbors.get(index);
   }

   public final boolean addNeighbor(Vertex vertex) {
      // Duplicates are allowed, and removeNeighbor drops only the first entry that is the same
      // object.
      return this.neighbors.add(vertex);
   }

   // Moves the vertex by distance * radius along its angle.
   public final void rotate(double distance) {
      this.x = this.x + distance * this.radius * Math.cos(this.angle);
      this.y -= distance * this.radius * Math.sin(this.angle);
   }

   /**
    * Gives the x that rotate would set without moving the vertex: with angle 0, radius 2 and
    * distance 3, an x of 1 gives 7.
    */
   public final double projectX(double distance) {
      return this.x + distance * this.radius * Math.cos(this.angle);
   }

   public final double projectY(double distance) {
      return this.y - distance * this.radius * Math.sin(this.angle);
   }

   @Override
   public final Point3D copy() {
      return this.copyVertex();
   }

   public final boolean removeNeighbor(Vertex vertex) {
      return this.neighbors.remove(vertex);
   }

   @Override
   public final Object clone() {
      return this.copyVertex();
   }

   public final int neighborCount() {
      return this.neighbors.size();
   }

   // Neighbors and the locked flag are not copied.
   public final Vertex copyVertex() {
      Vertex copy = new Vertex(this.x, this.y, this.z, this.angle, this.radius);
      copy.index = this.index;
      copy.group = this.group;
      copy.label = this.label;
      copy.flipped = this.flipped;
      return copy;
   }

   @Override
   public final String toString() {
      return "[" + this.index + "](" + this.x + ", " + this.y + ", " + this.z + ")";
   }
}
