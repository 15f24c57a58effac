/*
 * Shrinks a closed polygon over time by collapsing its edges and records every vertex position and
 * link that results in a SceneData. buildGraph makes one ring of vertices whose group and label
 * hold the indices of their previous and next neighbours. It splits each ring into triangles with
 * the Triangulator, finds when each triangle would flatten, and queues them earliest first. It
 * then repeatedly moves all vertices to the next collapse, merges the two corners that met, and
 * rebuilds angles, triangles and times, until the next collapse would pass the duration. elapsed
 * is not zeroed by buildGraph itself; reset zeroes it along with the other parameters between
 * runs.
 */
package com.tf.drawing.geom3d;

import java.util.List;
import java.util.PriorityQueue;
import java.util.Vector;

import com.tf.drawing.geom3d.model.CollapseSequence;
import com.tf.drawing.geom3d.model.CollapseTriangle;
import com.tf.drawing.geom3d.model.Point3D;
import com.tf.drawing.geom3d.model.PointSequence;
import com.tf.drawing.geom3d.model.SceneData;
import com.tf.drawing.geom3d.model.Vertex;

/**
 * Shrinks a polygon over a given duration by collapsing its edges one at
 * a time, in the order of their collapse times, and records the vertices
 * and links this produces in a SceneData.
 **/
public final class EdgeCollapseSimplifier implements MeshBuilder {

    /**
     * Splits each ring into the triangles whose collapse times drive the loop; updateEdgeLists
     * calls it without a null check, so it must be set before buildGraph.
     */
    Triangulator simplifier;
    /**
     * The rings still being shrunk; a ring is dropped once it collapses from a triangle.
     */
    private List<CollapseSequence> rings;
    private SceneData result;

    /**
     * Source of unique vertex indices; buildGraph starts it at the polygon size, so ids 0 to
     * size-1 stay with the original vertices.
     */
    private int nextVertexId;
    /**
     * Ordered by collapseTime, earliest first, so peek and poll give the next event.
     */
    private PriorityQueue<CollapseTriangle> collapseQueue = new PriorityQueue<CollapseTriangle>(
        11,
        new EdgeTimeComparator(this)
    );

    private GeomCache eventPool = new GeomCache();

    protected Listener listener;
    protected double elapsed = 0.0;
    private double duration = 0.0;
    private double sweep = 0.0;
    private double baseAngle = 0.0;
    private boolean reverse = false;

    /**
     * The z value grows linearly with elapsed time: with sweep 90, duration 10, elapsed 2 and
     * baseAngle 30, the rate is 9, the offset 18 and the result 48, or 12 when reverse is set.
     */
    private double currentOffset() {

        double rate = sweep / duration;
        double offset = elapsed * rate;

        return reverse ? baseAngle - offset : baseAngle + offset;
    }

    /**
     * Twice the area of the triangle the three vertices form once projected dt ahead, as the
     * absolute 2D cross product; for (0,0), (2,0), (0,2) it gives |2*2 - 0*0| = 4.
     */
    private static double triangleArea(Vertex v1, Vertex v2, Vertex v3, double dt) {

        double pmx = v1.projectX(dt);
        double pmy = v1.projectY(dt);

        double p0x = v2.projectX(dt);
        double p0y = v2.projectY(dt);

        double p1x = v3.projectX(dt);
        double p1y = v3.projectY(dt);

        return Math.abs((p1y - pmy) * (p0x - pmx) - (p0y - pmy) * (p1x - pmx));
    }

    @Override
    public final SceneData buildGraph(PointSequence polygon, double duration, double sweep, double angle, boolean isCCW) {

        if (polygon == null) {
            return null;
        }

        this.duration = duration;
        this.sweep = sweep;
        this.baseAngle = angle;
        this.reverse = isCCW;

        PointSequence workingGraph = polygon.copy();
        GeometryUtil.normalizeWinding(workingGraph);

        rings = new Vector<CollapseSequence>();
        result = new SceneData();

        final CollapseSequence graph = new CollapseSequence();
        final int total = workingGraph.size();

        for (int i=0; i<total; i++) {

            Vertex mesh = Vertex.fromPoint(workingGraph.get(i));
            mesh.index = i;
            mesh.setZ(currentOffset());
            mesh.index = i;
            // Neighbour indices wrap around: with 4 vertices, vertex 0 gets group 3 and label 1.
            mesh.group = (i - 1 + total) % total;
            mesh.label = (i + 1) % total;
            graph.add(mesh);
        }

        rings.add(graph);
        nextVertexId = total;

        // computeCollapseTimes reads the collapses lists that updateEdgeLists fills, so this order
        // is required.
        computeAngles();
        updateEdgeLists();
        computeCollapseTimes();

        final int count = graph.size();

        // Each starting vertex gets a locked copy linked to it, so result keeps the initial
        // outline while the live vertex moves.
        for (int k=0; k<count; k++) {

            Vertex vertex = (Vertex) graph.get(k);
            Vertex stub = vertex.copyVertex();

            stub.locked = true;

            NodeLinks.linkNodes(stub, vertex);
            result.vertices.add(stub);
        }

        while (collapseQueue.size() > 0) {

            CollapseTriangle candidate = collapseQueue.peek();

            if (duration < candidate.collapseTime + this.elapsed) {

                // the next collapse lies beyond the duration: advance to the end and finish

                advanceTime(duration - elapsed);

                if (this.listener != null) {

                    new CollapseEvent(5);
                }

                emitResult();
                break;
            }

            CollapseTriangle triangle = collapseQueue.poll();

            double dt = triangle.collapseTime;
            // computeCollapseTimes stops searching at 1000, so a time this large means no collapse
            // was found, and the run aborts.
            if (1000 <= dt) {
                throw new RuntimeException("It's too long collapse time!!");
            }

            // Every vertex of every ring moves, not just the triangle's corners, so all rings stay
            // at the same time.
            advanceTime(dt);

            CollapseEvent event = null;
            CollapseEvent tmp = this.eventPool.getScratch();

            Vertex first = (Vertex) triangle.first;
            Vertex second = (Vertex) triangle.second;
            Vertex third = (Vertex) triangle.third;

            // The first pair of corners found near each other becomes the event's first and
            // second, with the remaining corner as third; if no pair is near, the event stays null
            // and the run aborts.
            if (Point3D.isNear(first, second)) {

                event = tmp;
                event.set(1, first, second, third);

            } else if (Point3D.isNear(second, third)) {

                event = tmp;
                event.set(1, second, third, first);

            } else if (Point3D.isNear(third, first)) {

                event = tmp;
                event.set(1, third, first, second);
            }

            if (event == null) {
                throw new RuntimeException("Unknown event");

            } else {

                final CollapseSequence ring = findRing(triangle);

                if (event.type == 1) {

                    Vertex i = event.first;
                    Vertex j = event.second;

                    final int nRing = ring.size();

                    // Splices the vanishing vertex i out of the ring by pointing its previous
                    // neighbour's label and its next neighbour's group at each other.
                    int k = i.group;
                    int l = i.label;

                    Vertex p = ring.findVertexByIndex(k);
                    Vertex q = ring.findVertexByIndex(l);

                    if (p != null) {
                        p.label = q.index;
                    }
                    if (q != null) {
                        q.group = p.index;
                    }

                    ring.remove(i);

                    j.setZ(currentOffset());
                    // The surviving vertex j gets a fresh id, and its neighbours' group and label
                    // are updated to it so the ring still refers to it.
                    int vertexId = this.nextVertexId++;
                    j.index = vertexId;

                    k = j.group;
                    l = j.label;

                    p = ring.findVertexByIndex(k);
                    q = ring.findVertexByIndex(l);

                    if (p != null) {
                        p.label = vertexId;
                    }
                    if (q != null) {
                        q.group = vertexId;
                    }

                    NodeLinks.transferLinks(i, j);
                    result.addNewVertex(j);

                    // nRing was taken before the removal, so more than 3 means the ring still has
                    // at least 3 vertices; j is swapped for a linked copy, leaving the recorded j
                    // fixed while the copy keeps moving.
                    if (3 < nRing) {

                        final Vertex replacement = j.copyVertex();
                        ring.set(ring.indexOf(j), replacement);

                        NodeLinks.linkNodes(replacement, j);

                    } else {

                        // The ring was a triangle and is now down to two vertices, so its third
                        // vertex is joined to j and the ring is discarded.
                        Vertex t = event.third;
                        int links = t.neighborCount();

                        if (1 < links) {
                            throw new RuntimeException("invalid link count!!");
                        }

                        if (Point3D.isNear(j, t)) {
                            NodeLinks.transferLinks(t, j);
                            final Vertex linkedNode = NodeLinks.findConnectedNode(j);
                            if (linkedNode != null) {
                                NodeLinks.unlinkNodes(j, linkedNode);
                                NodeLinks.transferLinks(j, linkedNode);
                            }

                        } else {

                            final Vertex linkedNode = t.getNeighbor(0);
                            NodeLinks.unlinkNodes(linkedNode, t);
                            NodeLinks.linkNodes(linkedNode, j);
                        }

                        rings.remove(ring);
                    }
                }
            }

            // The vertices have moved and the ring has changed, so every collapse time is thrown
            // away and computed again from scratch.
            if (event.type != 2) {

                collapseQueue.clear();
                computeAngles();
                updateEdgeLists();
                computeCollapseTimes();
            }
        }

        return this.result;
    }

    /**
     * Linear search for the ring whose current triangle list contains the given triangle; returns
     * null when none does.
     */
    private CollapseSequence findRing(CollapseTriangle edge) {

        final int count = rings.size();

        CollapseSequence result = null;

        traversal: for (int i = 0; i < count; i++) {

            result = (CollapseSequence) rings.get(i);
            List<CollapseTriangle> edges = result.collapses;

            if ((edges != null) && edges.contains(edge)) {
                break traversal;
            }

            edges = null;
            result = null;
        }

        return result;
    }

    @Override
    public final void reset() {

        rings = null;
        result = null;

        collapseQueue.clear();
        elapsed = 0.0;
        this.duration = 0.0;
        this.sweep = 0.0;
        this.baseAngle = 0.0;
        this.reverse = false;
    }

    /**
     * Moves each vertex by dt and adds dt to elapsed, so that currentOffset reflects the new time.
     */
    private void advanceTime(double dt) {

        final int rings = this.rings.size();

        for (int i = 0; i < rings; i++) {

            final CollapseSequence cls = (CollapseSequence) this.rings.get(i);
            final int vertices = cls.size();

            for (int j = 0; j < vertices; j++) {

                final Vertex ptl = (Vertex) cls.get(j);
                ptl.rotate(dt);
            }
        }

        elapsed += dt;
    }

    /**
     * Replaces each ring's triangle list with a new triangulation of its current vertices.
     */
    private void updateEdgeLists() {

        final int count = rings.size();

        for (int i=0; i<count; i++) {

            CollapseSequence ring = (CollapseSequence) rings.get(i);
            ring.collapses = simplifier.toTriangles(ring);
        }
    }

    // interior angle at every vertex, with the scale and direction of its bisector
    private void computeAngles() {

        final int count = rings.size();

        for (int i=0; i<count; i++) {

            CollapseSequence ring = (CollapseSequence) rings.get(i);
            final int nodes = ring.size();

            for (int g=0; g<nodes; g++) {

                // Neighbour positions wrap, so the first vertex pairs with the last.
                int a = (g - 1 + nodes) % nodes;
                int b = g;
                int c = (g + 1) % nodes;

                Point3D pa = (Vertex) ring.get(a);
                Vertex mesh = (Vertex) ring.get(b);
                Vertex pc = (Vertex) ring.get(c);

                double ex = pa.distanceTo(mesh);
                double ey = mesh.distanceTo(pc);
                double ez = pa.distanceTo(pc);

                // Law of cosines: sides 3, 4 and 5 give (9 + 16 - 25) / 24 = 0, an angle of pi/2.
                double cosTheta = (ex * ex + ey * ey - ez * ez) / (2.0 * ex * ey);

                // Rounding can push the cosine slightly outside [-1, 1], where Math.acos returns
                // NaN.
                if (cosTheta < -1.0) {
                    cosTheta = -1.0;
                } else if (1.0 < cosTheta) {
                    cosTheta = 1.0;
                }

                double theta = Math.acos(cosTheta);

                // When pa, mesh, pc do not make a right turn, the angle is taken as the reflex
                // one, 2*pi minus theta.
                if (!GeometryUtil.isRightTurn(pa, mesh, pc)) {
                    theta = Math.PI * 2.0 - theta;
                }

                double bisect = 0.0;

                // The bisector scale is 1/cos((theta - pi)/2): a right angle gives delta -pi/4 and
                // a scale of about 1.414, a straight angle gives 1, and theta 0 leaves it at 0.
                if (theta != 0.0) {

                    double delta = (theta - Math.PI) / 2.0;
                    double cosDelta = Math.cos(-delta);
                    bisect = 1.0 / cosDelta;
                }

                double dx = pa.getX() - mesh.getX();
                double dy = pa.getY() - mesh.getY();

                // atan alone covers only half the circle, so pi is added when dx is negative to
                // get the true direction from mesh to pa.
                double dRotate = Math.atan(dy / dx);
                if (!(dx >= 0.0)) {
                    dRotate += Math.PI;
                }

                double nt = -(theta / 2.0 + dRotate);

                mesh.flipped = theta < Math.PI;
                mesh.radius = bisect;
                mesh.angle = nt;
            }
        }
    }

    /**
     * For each triangle, works on copies of its corners so the real vertices do not move. It steps
     * them forward until the absolute cross product falls below 0.1 or 1000 time units pass, and
     * stores the time taken.
     */
    private void computeCollapseTimes() {

        final int rings = this.rings.size();

        for (int i = 0; i < rings; i++) {

            final CollapseSequence cls = (CollapseSequence) this.rings.get(i);
            final List<CollapseTriangle> edges = cls.collapses;
            final int nEdges = edges.size();

            for (int j = 0; j < nEdges; j++) {

                CollapseTriangle edge = edges.get(j);

                Vertex ml = ((Vertex) edge.first).copyVertex();
                Vertex mr = ((Vertex) edge.second).copyVertex();
                Vertex pm = ((Vertex) edge.third).copyVertex();

                double dt = 0.0;

                while (true) {

                    final double value = Math.abs(GeometryUtil.cross2D(ml, mr, pm));

                    if (value < 0.1 || 1000 <= dt) {
                        break;
                    }

                    // Compares the current size with the area 0.0001 ahead, to tell whether the
                    // triangle is currently growing.
                    boolean first = Math.abs(GeometryUtil.cross2D(ml, mr, pm))
                            < triangleArea(ml, mr, pm, 0.0001);

                    double delta = 0.0001;

                    // The step starts at 0.0001 and grows tenfold at most three times, to 0.1. It
                    // stops growing when the trend 10 steps ahead differs from the current one, or
                    // when the area there would already be below 0.1.
                    for (int k = 0; k < 3; k++) {

                        boolean current = triangleArea(ml, mr, pm, 10.0 * delta)
                                < triangleArea(ml, mr, pm, 10.0 * delta + 0.0001);

                        if ((first != current) || triangleArea(ml, mr, pm, 10.0 * delta) < 0.1) {
                            break;
                        }

                        delta *= 10.0;
                    }

                    ml.rotate(delta);
                    mr.rotate(delta);
                    pm.rotate(delta);
                    dt += delta;
                }

                // The time is relative to the current elapsed value, which is why the main loop
                // compares collapseTime + elapsed with the duration.
                edge.collapseTime = dt;
                collapseQueue.offer(edge);
            }
        }
    }

    /**
     * Each remaining vertex gets a fresh id and the final z, and is linked to the next vertex in
     * its ring, the last to the first. Each ring is then added to result's sequences.
     */
    private void emitResult() {

        final int count = rings.size();

        for (int i=0; i<count; i++) {

            CollapseSequence ring = (CollapseSequence) rings.get(i);
            final int nodes = ring.size();

            for (int g=0; g<nodes; g++) {

                final Vertex mesh = (Vertex) ring.get(g);
                final Vertex pr = (Vertex) ring.get((g + 1) % nodes);

                mesh.index = nextVertexId++;
                NodeLinks.linkNodes(mesh, pr);
                mesh.setZ(currentOffset());
                result.addNewVertex(mesh);
            }

            result.sequences.add(ring);
        }
    }

    /** Told of the simplification's progress; the simplifier runs without one. */
    public interface Listener {
    }
}
