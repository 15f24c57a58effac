package com.tf.drawing;

/**
 * Told when shapes are added to or removed from a shape list.
 */
public interface ShapeListListener {

    void onShapeListChanged(ShapeListChangeEvent event);
}
