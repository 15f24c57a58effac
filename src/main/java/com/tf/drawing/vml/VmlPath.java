/*
 * Turns parsed segments into GeneralPaths for fill, stroke and outline drawing. Segments are
 * grouped into runs that end at a type 4 segment; each run carries a mode bit, 1 by default, 2
 * after a type 9 segment and 4 after a type 8. getSegmentPath draws only runs whose bit is in the
 * requested mask, and the shape's CoordinateSpace then maps the result into the target rectangle.
 */
package com.tf.drawing.vml;

import com.tf.base.TFLog;
import com.tf.common.util.PathPool;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapePath;
import com.tf.drawing.util.VmlPathUtil;

import java.util.ArrayList;
import java.util.HashMap;

import juvu.awt.Rectangle;
import juvu.awt.geom.GeneralPath;

public class VmlPath extends ShapePath {
  public HasPathSegments parser;
  
  public VmlPath(HasPathSegments p) {
    parser = p;
  }
  
  @Override
  public final GeneralPath getFillPath(IShape shape, Rectangle newBoundsRect ) {
    // Mask 3 takes runs with bit 1 or 2, so runs marked by type 8 are left out.
    return getPathWithMode(shape, newBoundsRect, 3);
  }
  
  /**
   * Non-AutoShapes, and any exception once it is logged, fall back to a pooled path built from
   * newBoundsRect; originalPath goes back to PathPool after transformPath has used it.
   */
  private GeneralPath getPathWithMode(IShape shape, Rectangle newBoundsRect, int mode) {
    try {
      if (shape instanceof AutoShape) {
        AutoShape autoShape = (AutoShape)shape;
        CoordinateSpace zooDist = shape.getCoordinateSpace();
        GeneralPath originalPath = getSegmentPath(autoShape, mode, newBoundsRect);
        GeneralPath path = zooDist.transformPath(originalPath, newBoundsRect);
        PathPool.release(originalPath);
        return path;
      }
    } catch (Exception e) {
      TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
    }
    
    return PathPool.obtain(newBoundsRect);
  }
  
  private static final void applySegments(PathSegment[] segs, GeneralPath path, AutoShape shape, Rectangle shapeRect) {

    // One map per call is shared by every VmlPathSegment in the run, so values one segment
    // computes are visible to later ones; when the parser caches its array, as VmlPathParser does,
    // the map is stored on shared segment objects and replaced on each call.
    HashMap<Integer, Double> formulaValues = new HashMap<Integer, Double>();
    for (int ii = 0; ii < segs.length; ii++) {
      PathSegment segment = segs[ii];
      
      if(segment instanceof VmlPathSegment) {
        ((VmlPathSegment)segment).formulaValues = formulaValues;
      }
      
      segment.draw(path, shape, shapeRect);
    }
  }

  public final GeneralPath getSegmentPath(AutoShape shape, int mode, Rectangle shapeRect) {
    PathSegment[] segments = parser.getSegments();
    GeneralPath path = PathPool.obtain();
    ArrayList<PathSegment> currentSegments = new ArrayList<PathSegment>();
    // If a run holds both type 8 and type 9, the later one sets its bit; type 4 resets it to 1 for
    // the next run.
    int currentMode = 1;
    for (int ii = 0; ii < segments.length; ii++) {
      PathSegment segment = segments[ii];
      
      // 묶음이 type 0 세그먼트로 시작하지 않으면 같은 인자로 type 0 세그먼트를 앞에 넣는다.
      if (currentSegments.isEmpty() && segment.getType() != 0) {
        VmlPathSegment ps = new VmlPathSegment();
        ps.type = 0;
        ps.params = VmlPathUtil.toArguments( segment );
        
        currentSegments.add( ps );
      }
      
      currentSegments.add(segment);
      // type 4에서 묶음을 끝내고, type 8, 9는 묶음의 mode 비트를 바꾼다.
      switch (segment.getType()) {
        case 9:
          currentMode = 2;
          break;
        case 8:
          currentMode = 4;
          break;
        case 4: {
          if ((mode & currentMode) != 0) {
            applySegments(currentSegments.toArray(new VmlPathSegment[currentSegments.size()]), path, shape, shapeRect);
          }
          currentSegments.clear();
          currentMode = 1;
        }
          break;
      }
    }
    
    // A last run not closed by type 4 is still drawn under its current bit.
    if (!currentSegments.isEmpty()) {
      if ((mode & currentMode) != 0) {
        applySegments(currentSegments.toArray(new VmlPathSegment[currentSegments.size()]), path, shape, shapeRect);
      }
    }
    
    return path;
  }
  

  public VmlPath(String pathString) {
    parser = new VmlPathParser(pathString);
  }
  
  /**
   * 여러개의 path를 반환
   */
  public final GeneralPath[] getSubPaths(AutoShape shape, Rectangle shapeRect) {
    PathSegment[] segments = parser.getSegments();
    
    // type 4 세그먼트의 갯수를 파악한다.
    int loopSize = 0;
    int lastIndex = -1;
    for (int ii = 0; ii < segments.length; ii++) {
      if (segments[ii].getType() == 4) {
        loopSize++;
        lastIndex = ii;
      }
    }
    
    // 마지막이 type 4로 딱 맞게 끝나지 않으면 1을 더해 준다.
    if (lastIndex < segments.length - 1) {
      loopSize++;
    }
    
    GeneralPath[] subPaths = new GeneralPath[loopSize];
    if (loopSize > 0) {
      subPaths[0] = PathPool.obtain();
    }
    int index = 0;
    for (int ii = 0; ii < segments.length; ii++) {
      segments[ii].draw(subPaths[index], shape, shapeRect);
      if (segments[ii].getType() == 4) {
        index++;
        if (index < loopSize) {
          subPaths[index] = PathPool.obtain();
        }
      }
    }
    
    return subPaths;
  }
  
  @Override
  public final GeneralPath getStrokePath(IShape shape,Rectangle newBoundsRect ) {
    // Mask 4 takes only runs marked by type 8.
    return getPathWithMode(shape, newBoundsRect, 4);
  }

  @Override
  public final GeneralPath getOutlinePath(IShape shape,Rectangle newBoundsRect ) {
    // Mask 1 takes only runs that no type 8 or 9 segment marked.
    return getPathWithMode(shape, newBoundsRect, 1);
  }

  @Override
  public String toString() {
    return parser.toString();
  }
}
