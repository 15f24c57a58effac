/*
 * Turns a scene graph into closed point sequences. Each scene vertex is paired with the next one,
 * the last wrapping to the first, and a path between them through neighbour links is looked for.
 * Triangle and quad shortcuts are tried first, then a depth-first walk that always takes the
 * smallest turning angle. Pairs with no path are skipped, and scene.sequences are appended
 * unchanged. The reversed field is set for each pair just before the walk and read throughout it,
 * so it is shared state between buildPolygons and searchLink.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.model.PointSequence;
import com.tf.drawing.geom3d.model.SceneData;
import com.tf.drawing.geom3d.model.Vertex;

import java.util.ArrayList;
import java.util.List;

public final class LinkedPolygonBuilder implements PolygonSplitter{

  private boolean reversed;
  
  @Override
  public final List<PointSequence> buildPolygons(SceneData scene) {
    List<PointSequence> lines = new ArrayList<PointSequence>();

    List<Vertex> ps = scene.vertices;
    for(int i = 0, count = ps.size() ; i < count ; i++) {
      Vertex p0 = ps.get(i);
      Vertex p1 = ps.get((i+1) % count);
      PointSequence seq = new PointSequence();

      // linkPolygon throws unless both vertices have exactly one neighbour, so every scene vertex
      // must meet that rule.
      linkPolygon(seq, p0, p1);
      if(seq.size() <= 0) {
        Vertex firstLink = p0.getNeighbor(0);
        // Records which side the first step turns toward; searchLink measures every later angle
        // relative to this side.
        reversed = GeometryUtil.isRightTurn(p1, p0, firstLink);
        seq.add(p0);
        // On failure p0 is still in seq, but the pair is dropped and seq is discarded.
        if(searchLink(seq, p0, firstLink, p1.index) == false) {
          continue;
        }
      }
      
      lines.add(seq);
    }
    
    List<PointSequence> newSequence = scene.sequences;
    for(int i = 0, count = newSequence.size() ; i < count ; i++) {
      PointSequence newSeq = newSequence.get(i);
      lines.add(newSeq);
    }
    
    return lines;
  }
  

  // try to simplest case
  private static void linkPolygon(PointSequence seq, Vertex p0, Vertex p1) {
    if(p0.neighborCount() != 1) {
      throw new RuntimeException("invalid link node count!!");
    }
    else if(p1.neighborCount() != 1) {
      throw new RuntimeException("invalid link node count!!");
    }
    
    Vertex firstNeigbor = p0.getNeighbor(0);
    int secondId = p1.getNeighbor(0).index;

    // triangle
    if(firstNeigbor.index == secondId) {
      seq.add(p0);
      seq.add(firstNeigbor);
      seq.add(p1);
      return;
    }
    
    // rectangle
    for(int i = 0, count = firstNeigbor.neighborCount() ; i < count ; i++) {
      Vertex mid = firstNeigbor.getNeighbor(i);
      int midId = mid.index;
      
      if(midId == secondId) {
        seq.add(p0);
        seq.add(firstNeigbor);
        seq.add(mid);
        seq.add(p1);
      }
    }
  }
  
  /**
   * Appends current, then picks one neighbour. A neighbour equal to current throws, the node just
   * left is skipped, reaching targetId succeeds at once, and flipped nodes are skipped. Of the
   * rest, the neighbour with the smallest swept angle at current is followed recursively. Only
   * that best neighbour is tried, and on failure current is removed again, so seq holds exactly
   * the path on success.
   */
  private boolean searchLink(PointSequence seq, Vertex firstNode, Vertex current, int targetId) {
    seq.add(current);

    Vertex nextNode = null;
    int currentId = current.index;
    double minAngle = 2*Math.PI;
    for(int i = 0, count = current.neighborCount() ; i < count ; i++) {
      Vertex node = current.getNeighbor(i);
      int nodeId = node.index;
      
      if(nodeId == currentId) {
        throw new RuntimeException("found invalid node link!!");
      }
      else if(nodeId == firstNode.index) {
        continue;
      }
      else if(nodeId == targetId) {
        seq.add(node);
        return true;
      }
      else if(node.flipped) {
        continue;
      }
      
      double v1Len = firstNode.distanceTo(current);
      double v2Len = current.distanceTo(node);
      double v3Len = firstNode.distanceTo(node);

      // Law of cosines for the angle at current between the previous node and the candidate; the
      // value is clamped to [-1, 1] so rounding cannot make acos return NaN.
      double cos = (v2Len*v2Len + v1Len*v1Len - v3Len*v3Len) / (2.0 * v1Len * v2Len);
      if(cos < -1) {
        cos = -1;
      }
      else if(1 < cos) {
        cos = 1;
      }
      double angle = Math.acos(cos);
      
      // On the opposite side from the first turn, the angle is measured the long way round: π/2
      // becomes 3π/2. This spreads candidates over 0 to 2π, so the tightest turn on the chosen
      // side wins.
      if(reversed != GeometryUtil.isRightTurn(firstNode, current, node)) {
        angle = 2.0*Math.PI - angle;
      }
      
      if(angle < minAngle) {
        minAngle = angle;
        nextNode = node;
      }
    }

    boolean complete = false;
    if(complete == false && nextNode != null) {
      complete = searchLink(seq, current, nextNode, targetId); 
    }
    
    if(complete == false) {
      seq.remove(current);
    }
    
    return complete;    
  }
}
