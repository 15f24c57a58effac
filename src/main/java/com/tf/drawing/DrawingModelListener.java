package com.tf.drawing;

/**
 * Told about each change of a shape property it listens to.
 */
public interface DrawingModelListener {

    void onDrawingModelChanged(DrawingModelEvent event);
}
