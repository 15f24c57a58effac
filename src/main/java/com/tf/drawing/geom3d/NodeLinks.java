/*
 * Static helpers that keep vertex neighbour links symmetric: each link or unlink updates both
 * ends.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.model.Point3D;
import com.tf.drawing.geom3d.model.Vertex;

public final class NodeLinks {

  /**
   * Returns the first neighbour that Point3D.isNear accepts, or null when none does.
   */
  public static Vertex findConnectedNode(Vertex currentNode) {
    // find connected node
    Vertex connectedNode = null;
    for(int i = 0, count = currentNode.neighborCount() ; i < count ; i++) {
      Vertex node = currentNode.getNeighbor(i);
      if(Point3D.isNear(currentNode, node)) {
        connectedNode = node;
        break;
      }
    }

    return connectedNode;
  }
  
  public static void linkNodes(Vertex node1, Vertex node2) {
    node1.addNeighbor(node2);
    node2.addNeighbor(node1);
  }

  public static void unlinkNodes(Vertex node1, Vertex node2) {
    node1.removeNeighbor(node2);
    node2.removeNeighbor(node1);
  }

  // transfer all links of oldNode, to newNode. After that oldNode will be empty(have no links).
  public static void transferLinks(Vertex oldNode, Vertex newNode) {
    // transfer local link
    for(int i = 0, count = oldNode.neighborCount() ; i < count ; i++) {
      Vertex node = oldNode.getNeighbor(i);
      node.removeNeighbor(oldNode);
      node.addNeighbor(newNode);
      newNode.addNeighbor(node);
    }
    oldNode.neighbors.clear();
  }
}
