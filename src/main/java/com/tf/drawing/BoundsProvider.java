/*
 * Callback that computes the rectangle occupied by a given shape.
 */
package com.tf.drawing;

import juvu.awt.Rectangle;

public interface BoundsProvider {
   Rectangle getBounds(IShape shape);
}
