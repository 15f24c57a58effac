package com.tf.drawing.geom3d.collection;

/**
 * Growable int array with a public size field.
 */
public final class IntList {
   private int capacity;
   private int[] data;
   public int size;

   public IntList() {
      this(4);
   }

   // The requested capacity is ignored; storage always starts with room for 4 values.
   private IntList(int initialCapacity) {
      this.capacity = 4;
      this.data = new int[4];
   }

   public final void add(int value) {
      if (this.size >= this.capacity) {
         // Starting from 4, capacity goes to 10, then 22, then 46 as the list fills.
         this.capacity = 2 * (this.size + 1);
         int[] grown = new int[this.capacity];
         int[] old = this.data;
         int length = old.length;

         for(int i = 0; i < length; ++i) {
            grown[i] = old[i];
         }

         this.data = grown;
      }

      this.data[this.size++] = value;
   }

   // Returns -32768 when the index lies past the current size.
   public final int get(int index) {
      return index > this.size?-32768:this.data[index];
   }
}
