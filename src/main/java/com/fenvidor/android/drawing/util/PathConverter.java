/*
 * Turns geometry from the juvu.awt.geom path classes into android.graphics.Path objects, and packs
 * a color with an alpha factor into one ARGB int. Both path methods walk a PathIterator segment by
 * segment. Each one reuses a six-float buffer held per thread and maps every segment type to the
 * matching Path call. Both give the result an even-odd fill rule.
 */
package com.fenvidor.android.drawing.util;

import android.graphics.Path;

import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;

import juvu.awt.geom.PathIterator;
import juvu.awt.geom.GeneralPath;

public final class PathConverter {

  /**
   * Each thread gets its own buffer, so conversions running at the same time never overwrite each
   * other's coordinates.
   */
  private static ThreadLocal<float[]> pathPointsCache = new ThreadLocal<float[]>();
  private static ThreadLocal<float[]> iteratorPointsCache = new ThreadLocal<float[]>();
  
  /**
   * @param hc MSOColor
   * @param alpha double
   */
  public static int colorWithAlpha(MSOColor hc, double alpha, IShape shape) {
    // alpha is scaled to 0–255 and clamped. For example, 0.5 rounds 127.5 up to 128 (0x80), and
    // 1.2 gives 306, which becomes 255.
    int a = (int) Math.round(alpha * 255);
    a = Math.max(0, Math.min(a, 255));
    int c = hc.toColor(shape).getRGB();
    // The alpha goes in the top byte and the color's low 24 bits supply RGB, replacing any alpha
    // the color had.
    return (a << 24) | (c & 0xFFFFFF);
  }

  /**
   * @param path h_2
   * @return android path
   */
  public static Path toAndroidPath(GeneralPath path) {
    // Copies each segment of the path into an Android path.
    Path result = new Path();

    PathIterator pathIter = path.getPathIterator(null);
    float[] points = pathPointsCache.get();
    if (points == null) {
      // Six floats is the most any segment writes: a cubic has three points.
      pathPointsCache.set(new float[] { 0, 0, 0, 0, 0, 0 });
      points = pathPointsCache.get();
    }

    // Each segment is read and then next() advances the iterator; without the advance the loop
    // would never end.
    while (!pathIter.isDone()) {
      // segment types: 0 move, 1 line, 2 quad, 3 cubic, 4 close
      switch(pathIter.currentSegment(points)) {
        case 0: {
          result.moveTo(points[0], points[1]);
          break;
        }
        case 1: {
          result.lineTo(points[0], points[1]);
          break;
        }
        case 2: {
          // A quadratic writes two points into the buffer: a control point and an end point.
          result.quadTo(points[0], points[1], points[2], points[3]);
          break;
        }
        case 3: {
          result.cubicTo(points[0], points[1], points[2], points[3], points[4], points[5]);
          break;
        }
        case 4: {
          result.close();
          break;
        }
      }
      pathIter.next();
    }
    // Even-odd fill makes overlapping subpaths leave holes where they overlap.
    result.setFillType(Path.FillType.EVEN_ODD);
    return result;
  }

  /**
   * @param pathIter PathIterator
   * @return android path
   */
  public static Path toAndroidPathFromIterator(PathIterator pathIter) {
    // Copies each segment of the iterator into an Android path.
    Path result = new Path();

    // This buffer is separate from pathPointsCache, so the two methods keep distinct arrays even
    // on one thread.
    float[] points = iteratorPointsCache.get();
    if (points == null) {
      iteratorPointsCache.set(new float[] { 0, 0, 0, 0, 0, 0 });
      points = iteratorPointsCache.get();
    }

    while (!pathIter.isDone()) {
      // segment types: 0 move, 1 line, 2 quad, 3 cubic, 4 close
      switch(pathIter.currentSegment(points)) {
        case 0: {
          result.moveTo(points[0], points[1]);
          break;
        }
        case 1: {
          result.lineTo(points[0], points[1]);
          break;
        }
        case 2: {
          result.quadTo(points[0], points[1], points[2], points[3]);
          break;
        }
        case 3: {
          result.cubicTo(points[0], points[1], points[2], points[3], points[4], points[5]);
          break;
        }
        case 4: {
          result.close();
          break;
        }
      }
      pathIter.next();
    }
    result.setFillType(Path.FillType.EVEN_ODD);
    return result;
  }
}
