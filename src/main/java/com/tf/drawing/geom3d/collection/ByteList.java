/*
 * A growable array of bytes: add appends and enlarges the storage when it is full, set overwrites
 * only slots below the current size, and get reads by position. size counts the stored values and
 * capacity tracks the array length.
 */
package com.tf.drawing.geom3d.collection;

public final class ByteList {
   private byte[] data;
   private int size;
   private int capacity;

   public ByteList() {
      this(4);
   }

   public ByteList(int capacity) {
      this.capacity = capacity;
      this.data = new byte[capacity];
   }

   public final void set(int index, byte value) {
      if (index >= this.size) {
         throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + this.size);
      } else {
         this.data[index] = value;
      }
   }

   public final void add(byte value) {
      if (this.size >= this.capacity) {
         // The new capacity is twice the next size, so a full list of 4 grows to 10, and a list
         // built with capacity 0 grows to 2 on its first add.
         this.capacity = 2 * (this.size + 1);
         byte[] grown = new byte[this.capacity];
         byte[] old = this.data;
         int length = old.length;

         for(int i = 0; i < length; ++i) {
            grown[i] = old[i];
         }

         this.data = grown;
      }

      this.data[this.size++] = value;
   }

   // Returns -128 when the index lies past the current size.
   public final byte get(int index) {
      return index > this.size?-128:this.data[index];
   }
}
