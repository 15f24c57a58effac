package com.fenvidor.android.drawing.view;

import android.graphics.PathMeasure;

/**
 * Position lookups on a PathMeasure that throw the tangent away.
 */
final class PathMeasures {

  /** temporary array for the tangent written by getPosTan */
  private static final float[] tempPosTan = new float[2];
  
  /**
   * Gets the position at a distance along a PathMeasure; the tangent is discarded
   */
  public static boolean getPosTan(PathMeasure measure, float distance, float[] positionInfo) {
    // The tangent goes into one shared static array, so concurrent calls overwrite it; callers
    // only ever get the position.
    return measure.getPosTan(distance, positionInfo, tempPosTan);
  }
  
  /**
   * Gets the starting position of a PathMeasure
   * @param measure
   * @param posTan
   * @return
   */
  public static boolean getPosTanAtStart(PathMeasure measure, float[] posTan) {
    return getPosTan(measure, 0, posTan);
  }
  
  /**
   * Gets the ending position of a PathMeasure
   * @param measure
   * @param posTan
   * @return
   */
  public static boolean getPosTanAtEnd(PathMeasure measure, float[] posTan) {
    // A distance equal to the full length gives the last point of the path.
    return getPosTan(measure, measure.getLength(), posTan);
  }
  
  
}
