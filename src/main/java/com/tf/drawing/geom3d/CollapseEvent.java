package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.model.Vertex;

/**
 * One step of the edge-collapse simplification: its type (1 when an edge of a triangle shrinks to
 * a point) and the triangle's vertices, the collapsing edge first.
 */
public final class CollapseEvent {
    public int type;
    public Vertex first;
    public Vertex second;
    public Vertex third;

    public CollapseEvent() {
    }

    public CollapseEvent(int type) {
        this.type = type;
    }

    public void set(int type, Vertex first, Vertex second, Vertex third) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
