/*
 * Gives access to a drawing's picture table, shape and id map.
 */
package com.tf.drawing;

public interface DrawingContext {
   PictureTable getPictureTable();

   IShape getShape();

   DrawingIDMap getIdMap();
}
