/*
 * Tessellation pipeline. The outline is scaled by 0.1 and an EdgeCollapseSimplifier builds a scene
 * graph from it. LinkedPolygonBuilder splits the graph into polygons, and each polygon's winding
 * is normalized and then triangulated. Triangles are added by Vertex.index, and the graph's
 * vertices and new vertices are then appended, scaled back by 10. The triangulator from
 * TriangulatorFactory serves both the simplifier and the per-polygon triangulation.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.collection.IntList;
import com.tf.drawing.geom3d.model.Mesh;
import com.tf.drawing.geom3d.model.Point3D;
import com.tf.drawing.geom3d.model.PointSequence;
import com.tf.drawing.geom3d.model.SceneData;
import com.tf.drawing.geom3d.model.Vertex;

import java.util.List;

public final class ShapeTessellator implements Tessellator{

  protected MeshBuilder meshBuilder;
  protected PolygonSplitter polygonBuilder;
  protected Triangulator triangulator;
  
  public ShapeTessellator() {
    triangulator = TriangulatorFactory.getTriangulator();
    polygonBuilder = new LinkedPolygonBuilder();
    
    if(triangulator == null) {
      // Construction fails with IllegalArgumentException when the factory yields no triangulator.
      throw new IllegalArgumentException("a triangulator is null!!");
    }
    
    EdgeCollapseSimplifier simplifier = new EdgeCollapseSimplifier();
    simplifier.simplifier = triangulator;
    meshBuilder = simplifier;
  }
  
  @Override
  public final Mesh tessellate(PointSequence points, int surfaceWidth, int surfaceHeight, int extrusion,
                         boolean frontFace, boolean extrusionFillNeeded) {
    // exception case
    if(points.size() < 3) {
      return null;
    }
    
    // scale the points down by 0.1
    if(points.size() != 0) {
      // Works on scaled copies, so the caller's points stay unchanged: (120, 40, 0) becomes (12,
      // 4, 0) here and returns to (120, 40, 0) in addScaledPoints.
      PointSequence scaled = new PointSequence();
      for(int i = 0, count = points.size() ; i < count ; i++) {
        Point3D p = points.get(i);
        scaled.add(new Point3D(p.getX() * 0.1, p.getY() * 0.1, p.getZ() * 0.1));
      }
      points = scaled;
    }
    
    // build scene graph
    double startWidth = surfaceWidth * 0.1;
    double startHeight = surfaceHeight * 0.1;
    double startExtrusion = 0.1 * extrusion;
    // Reset before every build, because one builder instance is reused across calls.
    meshBuilder.reset();
    SceneData graph = meshBuilder.buildGraph(points, startWidth, startHeight, startExtrusion, frontFace);

    // build polygon
    List<PointSequence> lines = polygonBuilder.buildPolygons(graph);

    Mesh mesh = new Mesh(surfaceWidth, surfaceHeight);
    for(int i = 0, count = lines.size() ; i < count ; i++) {
      PointSequence line = lines.get(i);
      GeometryUtil.normalizeWinding(line);

      // creates triangles even surface is a convex or concav surface.
      IntList buf = triangulator.triangulateIndices(line);
      for(int k = 0, len = buf.size ; k < len ; k+=3) {
        // Triangulator results are read as index triples into line, and the casts require every
        // sequence to hold Vertex objects.
        Vertex p0 = (Vertex)line.get(buf.get(k + 0));
        Vertex p1 = (Vertex)line.get(buf.get(k + 1));
        Vertex p2 = (Vertex)line.get(buf.get(k + 2));

        // Storing the triangle as p2, p1, p0 reverses its winding, and so the way it faces.
        if(extrusionFillNeeded) {
          mesh.addTriangle(p2.index, p1.index, p0.index);
        }
        else {
          mesh.addTriangle(p0.index, p1.index, p2.index);
        }
      }
    }
    
    // add vertices
    addScaledPoints(mesh, graph.vertices, 10);
    
    // add new vertices 
    addScaledPoints(mesh, graph.newVertices, 10);
    
    return mesh;    
  }

  private static void addScaledPoints(Mesh mesh, List<Vertex> points, double scale) {
    for(int i = 0, count = points.size() ; i < count ; i++) {
      Point3D p = points.get(i);
      p = new Point3D(p.getX() * scale, p.getY() * scale, p.getZ() * scale);
      mesh.vertices.add(p);
    }
  }
}
