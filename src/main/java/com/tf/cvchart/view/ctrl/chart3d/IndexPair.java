package com.tf.cvchart.view.ctrl.chart3d;

/**
 * The first and last vertex of an outline run along a ring.
 */
public final class IndexPair {
    public final int startVertex;
    public final int endVertex;

    public IndexPair(int startVertex, int endVertex) {
        this.startVertex = startVertex;
        this.endVertex = endVertex;
    }
}
