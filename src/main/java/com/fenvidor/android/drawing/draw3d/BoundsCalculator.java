package com.fenvidor.android.drawing.draw3d;

import java.util.List;

import com.tf.drawing.geom3d.Bounds3D;
import com.tf.drawing.geom3d.model.VertexBuffer;

import juvu.awt.Rectangle;

/**
 * Interface for an object that calculates the bounds for a list of vertex buffers.
 */
public interface BoundsCalculator {
    /**
     * @return the projected bounds as a rectangle.
     */
    Rectangle computeBounds(List<VertexBuffer> buffers);

    /**
     * @return the left, right, top, bottom, near and far bounds of the projected shape bounds.
     */
    Bounds3D computeProjection(List<VertexBuffer> buffers);
}
