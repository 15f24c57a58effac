/*
 * Orders collapse triangles by collapse time so the simplifier's priority queue yields the
 * earliest collapse first.
 */
package com.tf.drawing.geom3d;

import java.util.Comparator;

import com.tf.drawing.geom3d.model.CollapseTriangle;

/**
 * Orders collapse triangles by their collapse time, earliest first.
 */
final class EdgeTimeComparator implements Comparator {

  final EdgeCollapseSimplifier simplifier;

  EdgeTimeComparator(EdgeCollapseSimplifier simplifier) {
    this.simplifier = simplifier;
  }

  @Override
  public final int compare(Object a, Object b) {

    final CollapseTriangle edget = (CollapseTriangle) a;
    final CollapseTriangle edgec = (CollapseTriangle) b;

    // Comparing with < and > rather than subtracting avoids overflow from casting the difference;
    // a NaN time compares equal to everything.
    return (edget.collapseTime < edgec.collapseTime) ? (-1)
    : ((edget.collapseTime > edgec.collapseTime) ? 1 : 0);
  }
}
