/*
 * A growable array of floats that works like the byte list: add enlarges storage when full and set
 * overwrites only slots below size. size is a public field that callers read directly.
 */
package com.tf.drawing.geom3d.collection;

public final class FloatList {
   private float[] data;
   public int size;
   private int capacity;

   public FloatList() {
      this(4);
   }

   public FloatList(int capacity) {
      this.capacity = capacity;
      this.data = new float[capacity];
   }

   public final void set(int index, float value) {
      if (index >= this.size) {
         throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + this.size);
      } else {
         this.data[index] = value;
      }
   }

   public final void add(float value) {
      if (this.size >= this.capacity) {
         // Grows to 2 * (size + 1), for example from 16 to 34 when the seventeenth value is added,
         // and then copies the old values one by one.
         this.capacity = 2 * (this.size + 1);
         float[] grown = new float[this.capacity];
         float[] old = this.data;
         int length = old.length;

         for(int i = 0; i < length; ++i) {
            grown[i] = old[i];
         }

         this.data = grown;
      }

      this.data[this.size++] = value;
   }

   // Returns Float.MIN_VALUE when the index lies past the current size.
   public final float get(int index) {
      return index > this.size?Float.MIN_VALUE:this.data[index];
   }
}
