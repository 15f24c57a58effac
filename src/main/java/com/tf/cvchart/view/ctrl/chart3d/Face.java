package com.tf.cvchart.view.ctrl.chart3d;

public final class Face {

    final FaceModel owner;

    public int[] vertexIndices;

    int index;

    public int order;

    boolean flipped;

    /**
     * @param of
     * @param indices
     * @param flipped
     * @param index
     * @param order
     */
    public Face(FaceModel of, int[] indices, boolean flipped, int index, int order) {
        this.owner = of;
        // Keeps the caller's array reference, so later changes to that array show through.
        this.vertexIndices = indices;
        this.index = index;
        this.order = order;
        this.flipped = flipped;
    }

}
