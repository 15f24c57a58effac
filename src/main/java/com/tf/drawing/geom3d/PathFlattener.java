/*
 * Walks a shape's path segment by segment and builds one VertexBuffer per subpath, storing each
 * point with its segment type as flag. A move segment (0) starts a subpath, close (4) ends one,
 * and types 1, 2 and 3 add one, two and three points. appendPoint drops any point that rounds to
 * the same integer position as the previous one. finishSubpath closes the outline back to its
 * start and stores the accumulated count as depth.
 */
package com.tf.drawing.geom3d;

import java.util.ArrayList;
import java.util.List;

import com.tf.drawing.geom3d.collection.ByteList;
import com.tf.drawing.geom3d.collection.FloatList;
import com.tf.drawing.geom3d.model.VertexBuffer;

import juvu.awt.geom.PathIterator;
import juvu.awt.Shape;

/**
 * Flattens the path of a shape into vertex buffers, one per subpath,
 * keeping the segment type of every point as its flag.
 */
public final class PathFlattener {

  /**
   * A per-thread coordinate array, reused across calls on the same thread instead of allocating
   * one per call.
   */
  private static ThreadLocal<float[]> scratchBuffer = new ThreadLocal<float[]>();

  /**
   * Returns 1 and appends the point, or 0 when it rounds to the last point's position: a last
   * point (10.2, 5) and a new one (10.6, 5) give dx = round(-0.4) = 0 and dy = 0, so the new point
   * is dropped.
   */
  private static int appendPoint(VertexBuffer buffer,
      float x, float y, byte flag) {
    FloatList px = buffer.xs;
    FloatList py = buffer.ys;
    ByteList f = buffer.flags;

    int step;
    int last = px.size;   // retrieve last vertex (if any)
    if (last > 0) {
      --last;
      long dx = Math.round(px.get(last) - x);
      long dy = Math.round(py.get(last) - y);
      if ((dx == 0) && (dy == 0))
        return 0;
    }

    step = 1;
    px.add(x);
    py.add(y);
    f.add(flag);
    return step;
  }

  public static List<VertexBuffer> flatten(Shape p2d) {
    if (p2d == null) {
      return null;
    }
    ArrayList<VertexBuffer> result = null;
    try {
      int kind;
      result = new ArrayList<VertexBuffer>();
      final PathIterator pi = p2d.getPathIterator(null);
      float[] data = scratchBuffer.get();
      if (data == null) {
        // Six floats hold the three coordinate pairs of the largest segment type.
        data = new float[]{0f, 0f, 0f, 0f, 0f, 0f};
        scratchBuffer.set(data);
      }
      VertexBuffer buffer = new VertexBuffer();
      int count = 0;
      float lx = 0f, ly = 0f;

      // kind holds the previous segment's type.
      kind = -1;  // no segment read yet
      while (!pi.isDone()) {
        int n = pi.currentSegment(data);

        switch(n) {
          case 3:
            /* disregard segment starting point
               (coincides with previous segment end point) */
            appendPoint(buffer, data[0], data[1], (byte) 3);
            // Control points add nothing to count; only a kept end point adds 16.
            appendPoint(buffer, data[2], data[3], (byte) 3);
            if (appendPoint(buffer, data[4], data[5], (byte) 3) > 0)
              count += 16;
            break;
          case 1:
            /* skip a line to the point just moved to */
            if ((kind != 0) || (lx != data[0]) || (ly != data[1])) {
              count += appendPoint(buffer, data[0], data[1], (byte) 1);
            }
            break;
          case 0:
            // A move after a line or curve ends that subpath first; after a close the buffer is
            // already fresh, and after another move only the start point is replaced.
            if ((kind > 0) && (kind < 4)) {
              finishSubpath(result, buffer, lx, ly, count);
              buffer = null;
            }
            if (buffer == null) {
              buffer = new VertexBuffer();
              count = 0;
            }
            // The start point is kept for the closing line that finishSubpath may add.
            lx = data[0];
            ly = data[1];
            break;
          case 2:
            /* disregard segment starting point
               (coincides with previous segment end point) */
            count += appendPoint(buffer, data[0], data[1], (byte) 2);
            count += appendPoint(buffer, data[2], data[3], (byte) 2);
            break;
          case 4:
            finishSubpath(result, buffer, lx, ly, count);
            buffer = new VertexBuffer();
            count = 0;
            break;
          default:
            break;

        }

        kind = n;
        pi.next();
      }

      // A path that ended with close has nothing pending; an empty path leaves an empty buffer,
      // which finishSubpath discards.
      if (kind != 4) {
        finishSubpath(result, buffer, lx, ly, count);
      }
      return result;
    } catch (Exception e) {
      // On any exception the stack trace is printed and the subpaths finished so far are returned.
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Empty buffers are not added. Otherwise, if the last point differs from the start, a line back
   * to it is appended and counted, and count becomes the buffer's depth.
   */
  private static void finishSubpath(List<VertexBuffer> result,
      VertexBuffer buffer, float lx, float ly, int count) {

    FloatList px = buffer.xs;
    FloatList py = buffer.ys;
    ByteList f = buffer.flags;

    int last = px.size;   // retrieve last vertex
    if (last > 0) {
      --last;
      float ax = px.get(last);
      float ay = py.get(last);
      if ((ax != lx) || (ay != ly)) {
        px.add(lx);
        py.add(ly);
        f.add((byte) 1);
        count++;  // line back to the subpath's starting point
      }
      buffer.depth = count;
      result.add(buffer);
    }
  }
}
