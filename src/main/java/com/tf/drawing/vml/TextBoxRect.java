/*
 * Works out where a shape's text box lies in pixels. A textbox-rect string is split into groups of
 * four Arguments, one TextBoxBounds each; getBaseRect picks a group by how many there are, or
 * blends three along the single adjust handle, and evaluates it in coordinate-space units.
 * getTextBoxRect and getTextBoxRectFlipped both map that rectangle into shapeBound through the
 * CoordinateSpace. The first then rotates it with the shape and every enclosing group, while the
 * second only mirrors it.
 */
package com.tf.drawing.vml;

import com.tf.drawing.AdjustHandle;
import com.tf.drawing.Argument;
import com.tf.drawing.Argument$Height;
import com.tf.drawing.Argument$Width;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.Range;
import com.tf.drawing.TextFormat;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.BoundsProvider;
import com.tf.drawing.util.ShapeTransforms;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

import juvu.awt.Rectangle;
import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.RectangularShape;

public class TextBoxRect implements Serializable {
  /**
   * Default TextBoxRect. 도형의 전체 영역
   */
  private static final TextBoxBounds DEFAULT_BOUNDS = new TextBoxBounds(
      new Argument(0),
      new Argument(0),
      new Argument$Width(),
      new Argument$Height()
  );

  /**
   * A single bounds from (0,0) to the full width and height, so getBaseRect takes its one-entry
   * case and the text box covers the whole coordinate space.
   */
  public static final TextBoxRect DEFAULT = new TextBoxRect( new TextBoxBounds[] { DEFAULT_BOUNDS } );

  /**
   * For AutoShapes getBaseRect handles only lengths 1, 2, 3 and 6 and throws IllegalStateException
   * for any other; the no-argument constructor leaves this null, so it must be set before an
   * AutoShape is measured.
   */
  public TextBoxBounds[] textBoxBounds;
  
  public TextBoxRect() {
  }

  /**
   * 이 인자 값을 이용해서 defalut textbox rect 영역을 계산 해낸다. 
   * 만약 이 textboxRect를 사용하지 않으면  코디네이션 스페이스와 같다.
   */
  public final Rectangle getTextBoxRect(IShape ishape, Rectangle shapeBound) {
    // A double remainder keeps its sign, so only positive odd whole values such as 3.0 match; -1.0
    // % 2 is -1.0. The quarter turn about the same center swaps the width and height of
    // shapeBound.
    if (ishape.getTextFormat().getDoubleProperty(TextFormat.indent) % 2 == 1) {
      // 값이 홀수일 경우 90도를 돌려 줍니다.
      shapeBound = AffineTransform.getRotateInstance(0.5 * Math.PI, shapeBound.getCenterX(), shapeBound.getCenterY()).createTransformedShape(shapeBound).getBounds();
    }

    // The base rectangle is in coordinate-space units; convertRectangle maps it into shapeBound.
    Rectangle boundRect = ishape.getCoordinateSpace().convertRectangle(getBaseRect(ishape, shapeBound), shapeBound);
    
    // Rotation center for enclosing groups; a group whose bounds are not a BoundsProvider reuses
    // the last center found, which starts as the shape's own bounds or an empty Rectangle.
    RectangularShape rect = new Rectangle();
    
    ShapeBounds sb = ishape.getBounds();
    if ( sb instanceof BoundsProvider ) {
      rect = ((BoundsProvider)sb).getBounds( ishape );
    }
    
    AffineTransform at = new AffineTransform();
    // The shape turns about the center of shapeBound, which the quarter turn above leaves
    // unchanged.
    AffineTransform rot = AffineTransform.getRotateInstance( Math.toRadians( ishape.getRotation() ), shapeBound.getCenterX(), shapeBound.getCenterY() );
    at.preConcatenate( rot );
    
    // 그룹 안에 있으면 상위 그룹들의 회전도 적용한다.
    IShape parent = ishape;
    // Each enclosing GroupShape adds its rotation about its own center; preConcatenate applies it
    // after the inner ones, so the outermost group turns last.
    while ( parent.getContainer() instanceof GroupShape ) {
      parent = (IShape)parent.getContainer();
      
      sb = parent.getBounds();
      if ( sb instanceof BoundsProvider ) {
        rect = ((BoundsProvider)sb).getBounds( parent );
      }
      
      rot = AffineTransform.getRotateInstance( Math.toRadians( parent.getRotation() ), rect.getCenterX(), rect.getCenterY() );
      at.preConcatenate( rot );
    }

    // For angles that are not multiples of 90 degrees this is the axis-aligned box around the
    // turned rectangle, larger than the text area itself.
    return at.createTransformedShape(boundRect).getBounds();
  }

  public TextBoxRect(String textBoxRectString) {
    this(parseBounds(textBoxRectString));
  }
  
  /**
   * flipped가 true이면 좌우/상하 반전 중 하나만 있을 때 좌우 반전만 적용하고,
   * false이면 도형의 반전 transform을 적용한다.
   */
  public final Rectangle getTextBoxRectFlipped(IShape ishape, Rectangle shapeBound, boolean flipped) {
    if (ishape.getTextFormat().getDoubleProperty(TextFormat.indent) % 2 == 1) {
      // 값이 홀수일 경우 90도를 돌려 줍니다.
      shapeBound = AffineTransform.getRotateInstance(0.5 * Math.PI, shapeBound.getCenterX(), shapeBound.getCenterY()).createTransformedShape(shapeBound).getBounds();
    }

    Rectangle boundRect = ishape.getCoordinateSpace().convertRectangle(getBaseRect(ishape, shapeBound), shapeBound);
    
    AffineTransform at;
    if (flipped) {
      boolean xflip = ishape.isFlipH();
      boolean yflip = ishape.isFlipV();
      
      // Exactly one flip gives a horizontal mirror about the center, even when only the vertical
      // flip is set; both or neither leave the rectangle as it is. Neither branch applies
      // rotation.
      if (xflip ^ yflip) {
        at = AffineTransform.getTranslateInstance(shapeBound.getCenterX(), shapeBound.getCenterY());
        at.scale(-1.0, 1.0);
        at.translate(-shapeBound.getCenterX(), -shapeBound.getCenterY());
      } else {
        at = new AffineTransform();
      }
    } else {
      // 반전에 대한 transform을 구한다.
      at = ShapeTransforms.getFlipTransformAt(ishape, shapeBound.getCenterX(), shapeBound.getCenterY());
    }
    
    return at.createTransformedShape(boundRect).getBounds();
  }
  
  /**
   * Stores the array as given; DEFAULT and the string constructor both come through here.
   */
  private TextBoxRect(TextBoxBounds[] bounds) {
    textBoxBounds = bounds;
  }

  /**
   * Moves each edge linearly from bounds1 to bounds2 by fraction p, so p 0 gives bounds1 and p 1
   * gives bounds2, e.g. left 0 and 100 at p 0.25 gives 25; crossed edges are put back in order
   * with min and abs.
   */
  private final static Rectangle interpolateBounds(TextBoxBounds bounds1, TextBoxBounds bounds2, AutoShape shapeBound, double p, Rectangle shapeRect) {
    int left1 = bounds1.getLeft(shapeBound, shapeRect);
    int top1 = bounds1.getTop(shapeBound, shapeRect);
    int right1 = bounds1.getRight(shapeBound, shapeRect);
    int bottom1 = bounds1.getBottom(shapeBound, shapeRect);
    
    int left2 = bounds2.getLeft(shapeBound, shapeRect);
    int top2 = bounds2.getTop(shapeBound, shapeRect);
    int right2 = bounds2.getRight(shapeBound, shapeRect);
    int bottom2 = bounds2.getBottom(shapeBound, shapeRect);
    
    int left = left1 + (int)Math.round((left2 - left1) * p);
    int top = top1 + (int)Math.round((top2 - top1) * p);
    int right = right1 + (int)Math.round((right2 - right1) * p);
    int bottom  = bottom1 + (int)Math.round((bottom2 - bottom1) * p);
    
    return new Rectangle(Math.min(left, right), Math.min(top, bottom), Math.abs(right - left), Math.abs(bottom - top));
  }
  
  /**
   * Needs exactly one adjust handle and uses its x range, or its y range when the x range is null;
   * bounds[0], bounds[1] and bounds[2] belong to the range start, midpoint and end, and values
   * between are blended.
   */
  private final static Rectangle getBoundsFromHandle(TextBoxBounds[] bounds, AutoShape shapeBound, Rectangle shapeRect) {
    // valid 확인
    AdjustHandle[] ah = shapeBound.getAdjustHandles();
    if (ah == null ||ah.length != 1) {
      throw new IllegalStateException("textboxrect의 개수가 3개인 도형의 adjust handle은  반드시 한개여야 합니다. <adjust handles :" + ah + ">");
    }
    
    AdjustHandle handle = shapeBound.getAdjustHandles()[0];
    
    Range range;
    boolean xRange = true;
    
    range = handle.xRange;
    if (null == range) {
      range = handle.yRange;
      xRange = false;
    }
    
    // 범위 값
    double startValue = range.start.evaluate(shapeBound, xRange, shapeRect);
    double endValue   = range.end.evaluate(shapeBound, xRange, shapeRect);
    
    // This is the midpoint of the range, so with start 0 and end 21600 it is 10800.
    double middleAdjustValue = startValue + (endValue - startValue) / 2;
    
    double adjValue = shapeBound.getAdjustValue(0);
    
    Rectangle newBoundsRect;
    // With range 0 to 21600, an adjust value of 5400 blends bounds[0] and bounds[1] at 0.5, 16200
    // blends bounds[1] and bounds[2] at 0.5, and values past either end take that end's bounds.
    // Only a NaN among the compared values falls through to null, which getBaseRect turns into an
    // exception.
    if (adjValue <= startValue) {
      newBoundsRect = bounds[0].getRect(shapeBound, shapeRect);
    } else if (startValue < adjValue && adjValue < middleAdjustValue) {
     newBoundsRect = interpolateBounds(bounds[0],bounds[1], shapeBound,((adjValue - startValue) / (middleAdjustValue - startValue)), shapeRect);
    } else if (adjValue == middleAdjustValue) {
      newBoundsRect = bounds[1].getRect(shapeBound, shapeRect);
    } else if (middleAdjustValue < adjValue && adjValue < endValue) {
      newBoundsRect = interpolateBounds(bounds[1],bounds[2], shapeBound,((adjValue - middleAdjustValue) / (endValue - middleAdjustValue)), shapeRect);
    } else if (endValue <= adjValue) {
      newBoundsRect = bounds[2].getRect(shapeBound, shapeRect);
    } else {
      newBoundsRect = null;
    }
    
    return  newBoundsRect; 
  }
    
  /**
   * Text direction 0 or 4 selects the first bounds group and any other value the second.
   */
  private static final boolean hasLeftAnchor(TextFormat textFormat) {
    int textDirection = textFormat.getIntProperty( TextFormat.textDirection );
    return textDirection == 0 || 
           textDirection == 4;
  }
  
  /**
   * StringTokenizer skips empty tokens, so ",," acts as one separator; tokens are grouped by four
   * and a remainder is dropped, e.g. ten tokens give two bounds and the last two are ignored.
   */
  private static final TextBoxBounds[] parseBounds(String textBoxRectString) {
    ArrayList<Argument> bounds = new ArrayList<Argument>();
    StringTokenizer strTok = new StringTokenizer(textBoxRectString, ";,"); 
    
    while (strTok.hasMoreTokens()) {
      bounds.add(Argument.parse(strTok.nextToken()));
    }
    
    int introIndex = bounds.size();
    
    TextBoxBounds[] result = new TextBoxBounds[introIndex / 4];
    for (int ii = 0; ii < result.length; ii++) {
      int offset = (ii * 4);
      result[ii] = new TextBoxBounds(bounds.get(offset), bounds.get(offset + 1), bounds.get(offset + 2), bounds.get(offset + 3));
    }
    
    return result;
  }

  /**
   * For an AutoShape the number of bounds groups picks the rule; any other shape uses its whole
   * coordinate space, rounded to whole units.
   */
  private Rectangle getBaseRect(IShape ishape, Rectangle shapeBound) {
    Rectangle boundRect;
    if (ishape instanceof AutoShape) { 
      TextBoxBounds defaultBounds;
      TextBoxBounds[] vmlBounds = textBoxBounds;
      
      switch (vmlBounds.length) {
        default: {
          boundRect = null;
        }
        break;
        
        case 1: {
          defaultBounds = vmlBounds[0];
          boundRect = defaultBounds.getRect(ishape, shapeBound);
        }
        break;
        
        case 2: {
          defaultBounds = hasLeftAnchor(ishape.getTextFormat()) ? vmlBounds[0] : vmlBounds[1];
          boundRect = defaultBounds.getRect(ishape, shapeBound);
        }
        break;
        
        case 3: {
          boundRect = getBoundsFromHandle(vmlBounds, (AutoShape)ishape, shapeBound);
        }
        break;
        
        case 6: {
          TextBoxBounds[] xbounds;
          
          // The left-anchored case passes all six bounds, of which getBoundsFromHandle reads only
          // the first three.
          if (hasLeftAnchor(ishape.getTextFormat())) {
            xbounds = vmlBounds;
          } else {
            // 뒤의 세 개를 사용한다.
            xbounds = new TextBoxBounds[3];
            System.arraycopy(vmlBounds, 3, xbounds, 0, 3);
          }
          
          boundRect = getBoundsFromHandle(xbounds, (AutoShape)ishape, shapeBound);
        }
        break;
      }
    } else {
      CoordinateSpace space = ishape.getCoordinateSpace();
      boundRect = new Rectangle((int)Math.round(space.space.x), 
                                (int)Math.round(space.space.y), 
                                (int)Math.round(space.getRight() - space.space.x), 
                                (int)Math.round(space.getBottom() - space.space.y));
    }
    
    // Reached for an unhandled group count or a null blend result.
    if (boundRect == null) {
      throw new IllegalStateException("Can't find matching textboxrect.");
    }
   
    return boundRect;
  }

  /**
   * vml 도형의 textbox 위치에 대한 정보를 절대 값으로 변환해 내는 클래스
   */
  public static class TextBoxBounds implements Serializable {

    /**
     * x1,y1은 textbox의 시작점이 되는 위치를 지정해 줍니다. x2,y2는 끝점이 되는 위치를 지정해 줍니다.
     * textbox의 너비과 높이는 이 두 값에 의해 결정 됩니다.
     */
    public Argument x1;
    public Argument y1;
    public Argument x2;
    public Argument y2;

    public TextBoxBounds(Argument a_x1, Argument a_y1, Argument a_x2, Argument a_y2) {
      x1 = a_x1;
      y1 = a_y1;
      x2 = a_x2;
      y2 = a_y2;
    }
    
    /**
     * 값을 계산에서 끝점과 시작점이 왔다리가 갔다리 할수 있으므로 수정 해 줍니다.
     */
    public final Rectangle getRect(IShape ishape, Rectangle shapeBound) {
      int left = getLeft(ishape, shapeBound);
      int top = getTop(ishape, shapeBound);
      int right = getRight(ishape, shapeBound);
      int bottom = getBottom(ishape, shapeBound);
      
      return new Rectangle(Math.min(left, right), Math.min(top, bottom), Math.abs(right - left), Math.abs(bottom - top));
    }
    
    /**
     * Each edge getter evaluates its Argument with true for the x arguments and false for the y
     * ones, then rounds with Math.round, so 2.5 becomes 3 and -2.5 becomes -2.
     */
    public final int getBottom(IShape ishape, Rectangle shapeBound) {
      return (int)Math.round(y2.evaluate(ishape, false, shapeBound));
    }

    public final int getRight(IShape ishape, Rectangle shapeBound) {
      return (int)Math.round(x2.evaluate(ishape, true, shapeBound));
    }

    public final int getTop(IShape ishape, Rectangle shapeBound) {
      return (int)Math.round(y1.evaluate(ishape, false, shapeBound));
    }

    public final int getLeft(IShape ishape, Rectangle shapeBound) {
      return (int)Math.round(x1.evaluate(ishape, true, shapeBound));
    }
  }
}
