/*
 * Vertex-index lists for drawing flat faces of solid shapes: four-index faces over corners 0 to 7,
 * and three-index triangles that meet at corner 4. Most lists come in two windings, and the group
 * arrays bundle each set so a caller can loop over its faces. The "Copy" names and groups C and D
 * are the same array objects as the ones they are assigned from, so writing into any of them
 * changes every name that shares it.
 */
package com.tf.cvchart.doc.constant;

public abstract interface ChartConstants
{
  /**
   * Six quadrilaterals that use each of the corners 0 to 7 exactly three times.
   */
  public static final int[] topFace = { 4, 5, 6, 7 };
  public static final int[] bottomFace = { 0, 3, 2, 1 };
  public static final int[] rightFace = { 1, 2, 6, 5 };
  public static final int[] leftFace = { 0, 4, 7, 3 };
  public static final int[] backFace = { 0, 1, 5, 4 };
  public static final int[] frontFace = { 2, 3, 7, 6 };
  /**
   * Four triangles that join corner 4 to the edges of the base 0-1-2-3.
   */
  public static final int[] triangleA = { 0, 4, 3 };
  public static final int[] triangleB = { 1, 2, 4 };
  public static final int[] triangleC = { 0, 1, 4 };
  public static final int[] triangleD = { 2, 3, 4 };
  public static final int[] bottomFaceAlt = { 0, 3, 2, 1 };
  /**
   * From here through rearFaceAlt, each list holds the same corners as an earlier list in reversed
   * cyclic order; for example rightFace runs 1, 2, 6, 5 and rightFaceAlt runs 1, 5, 6, 2.
   */
  public static final int[] backFaceAlt = { 6, 5, 4, 7 };
  public static final int[] rearFace = { 0, 1, 2, 3 };
  public static final int[] rightFaceAlt = { 1, 5, 6, 2 };
  public static final int[] leftFaceAlt = { 0, 3, 7, 4 };
  public static final int[] backFaceSecond = { 0, 4, 5, 1 };
  public static final int[] frontFaceAlt = { 3, 2, 6, 7 };
  public static final int[] edgeTriangleA = { 1, 4, 2 };
  public static final int[] edgeTriangleB = { 0, 3, 4 };
  public static final int[] edgeTriangleC = { 0, 4, 1 };
  public static final int[] edgeTriangleD = { 3, 2, 4 };
  public static final int[] rearFaceAlt = { 0, 1, 2, 3 };
  public static final int[] topFaceCopy = topFace;
  public static final int[] bottomFaceCopy = bottomFace;
  public static final int[] leftFaceCopy = leftFace;
  public static final int[] rightFaceCopy = rightFace;
  public static final int[] backFaceCopy = backFace;
  public static final int[] frontFaceCopy = frontFace;
  /**
   * Both groups order faces left, right, back, front, bottom, top, and each entry of group B is
   * the reversed winding of the group A entry at the same position.
   */
  public static final int[][] sideFaceGroupA = { leftFaceCopy, rightFaceCopy, backFaceCopy, frontFaceCopy, bottomFaceCopy, topFaceCopy };
  public static final int[][] sideFaceGroupB = { leftFaceAlt, rightFaceAlt, backFaceSecond, frontFaceAlt, rearFace, backFaceAlt };
  public static final int[][] sideFaceGroupC = sideFaceGroupA;
  public static final int[][] sideFaceGroupD = sideFaceGroupB;
  /**
   * Each triangleGroupB entry reverses a triangleGroupA entry, except that the first two swap
   * places: edgeTriangleA reverses triangleB.
   */
  public static final int[][] triangleGroupA = { triangleA, triangleB, triangleC, triangleD, bottomFaceAlt };
  public static final int[][] triangleGroupB = { edgeTriangleA, edgeTriangleB, edgeTriangleC, edgeTriangleD, rearFaceAlt };
  /**
   * Permutations of four positions; identityOrderCopy is the same array as identityOrder.
   */
  public static final int[] identityOrder = { 0, 1, 2, 3 };
  public static final int[] reverseOrder = { 0, 3, 2, 1 };
  public static final int[] swapPairOrder = { 1, 0, 3, 2 };
  public static final int[] identityOrderCopy = identityOrder;
  public static final int[] straightOrder = { 0, 1, 3, 2 };
  public static final int[] rotatedOrder = { 0, 2, 3, 1 };
}
