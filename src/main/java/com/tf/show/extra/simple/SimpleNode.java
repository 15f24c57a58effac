package com.tf.show.extra.simple;

public abstract class SimpleNode {
   /**
    * Subclasses assign this directly, as TextElement does in its constructor; callers read it
    * through getKey().
    */
   protected int key;

   /**
    * Returns the key of this node.
    */
   public final int getKey() {
      return key;
   }
}
