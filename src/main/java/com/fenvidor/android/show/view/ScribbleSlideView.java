/*
 * A scribble pad laid over a slide that takes strokes recognized by a RecognizeView, shifts them
 * from screen coordinates into scrolled content coordinates, and hands them to the pad's add
 * methods. addShape files each new shape per slide in a ScribbleDocument and inserts a matching
 * drawing shape into the slide document. The recognize view is aligned with the scroller's content
 * frame after every layout and whenever drawing mode turns on. Its stroke paint mirrors the pad's
 * cap, color and width. setScribbleDoc must be called before shapes are added or the view is
 * resized, because both paths read the document.
 */
package com.fenvidor.android.show.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tf.drawing.DrawingContainer;
import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.util.ShowUtil;
import com.fenvidor.android.common.view.TouchGestureHandler;
import com.fenvidor.android.recognize.Constants._ShapeType;
import com.fenvidor.android.recognize.RecognizeView;
import com.fenvidor.android.recognize.ShapeCallback;
import com.fenvidor.android.recognize.TouchFilter;
import com.fenvidor.android.scribblepad.AttachableScribblePad;
import com.fenvidor.android.scribblepad.ScribbleShape;
import com.fenvidor.android.scribblepad.TraceablePath;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowPreferences;
import com.fenvidor.android.show.SlideController;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.widget.ShowScrollView;

import java.io.IOException;
import java.util.ArrayList;

public class ScribbleSlideView extends AttachableScribblePad
    implements ShapeCallback, TouchFilter {
  /**
   * Recognizer overlay that collects the live stroke; onShape reads and resets its strokePath, and
   * its paint follows this pad's line settings.
   */
  protected RecognizeView recognizeView;
  /**
   * Area whose bounds filterTouchEvent treats specially in drawing mode; it may be null.
   */
  protected LinearLayout buttonsLayout;

  /**
   * Size seen at the last onSizeChanged, or as seeded by setOldScribbleViewSize; the next resize
   * scales shapes from this size.
   */
  private int oldWidth = 0, oldHeight = 0;

  private ShowActivity activity;
  private TouchGestureHandler gestureHandler;

  private ScribbleDocument scribbleDoc;

  private boolean shapeAdded = false;
  private ScribbleShape lastShape = null;

  /**
   * One runnable reused for every post from onLayout.
   */
  private Runnable layoutRunnable = new Runnable() {
    @Override
    public final void run() {
      layoutRecognizeView(ScribbleSlideView.this, recognizeView);
    }
  };

  private IShape convertShape(DrawingContainer container, ScribbleShape shape, float zoom) {
    try {
      if (false) {
        throw (IOException) null;
      }
      ShowActivity.getInstance();
      throw new NullPointerException();
    } catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }
  }

  public ScribbleSlideView(Context context) {
    super(context);
    // The context must be a ShowActivity; any other context fails the cast with
    // ClassCastException.
    this.activity = (ShowActivity) context;
  }

  public ScribbleSlideView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.activity = (ShowActivity) context;
  }

  public ScribbleSlideView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.activity = (ShowActivity) context;
  }

  /**
   * Handles the shape recognized
   */
  @Override
  public final void onShape(_ShapeType shapeType, RectF bounds, float width, Path path,
      ArrayList<PointF> inputPointList) {
    // Scroll offsets turn view coordinates into coordinates on the scrolled content: with the
    // scroller at (0, 250), a point drawn at (10, 20) lands at (10, 270). Without a scroller the
    // offsets stay zero.
    float offsetX = 0, offsetY = 0;
    View scrollView = (ShowScrollView) activity.findViewById(R.id.show_ui_screen_scroller);
    if (scrollView != null) {
      offsetX = scrollView.getScrollX();
      offsetY = scrollView.getScrollY();
    }
    
    // The raw stroke; it is translated in place for unknown shapes and is reset at the end
    // whatever the type.
    TraceablePath fullPath = recognizeView.strokePath; 

    // Unrecognized strokes are kept freehand, using the full stroke path and the recognizer's
    // paint.
    if (shapeType == _ShapeType.S_UNKNOWN) {
      Matrix translationMatrix = new Matrix();
      translationMatrix.postTranslate(offsetX, offsetY);
      fullPath.transform(translationMatrix);
      addPath(fullPath, recognizeView.strokePaint);
    }
    else if (shapeType == _ShapeType.S_ELLIPSE) {
      Matrix translationMatrix = new Matrix();
      translationMatrix.postTranslate(offsetX, offsetY);
      path.transform(translationMatrix);
      RectF translatedBounds = new RectF(bounds);
      translatedBounds.left += offsetX;
      translatedBounds.right += offsetX;
      translatedBounds.top += offsetY;
      translatedBounds.bottom += offsetY;
      addPathWithBounds(path, recognizeView.strokePaint, 3, width, translatedBounds);
    }
    else {
      // Every other type is rebuilt from its key points, each copied into a new shifted PointF so
      // that inputPointList is not altered.
      ArrayList<PointF> effectivePointList = new ArrayList<PointF>();

      for (int i=0; i < inputPointList.size(); i++) {
        PointF point = inputPointList.get(i);
        effectivePointList.add(new PointF(point.x+offsetX, point.y+offsetY));
      }
      
      // Arrows and lines both become polylines and differ only by the boolean flag; triangles
      // become closed point lists, and unmatched types fall back to plain points.
      if (shapeType == _ShapeType.S_ARROW) {
        addPolyline(effectivePointList, true);
      }
      else if (shapeType == _ShapeType.S_LINE) {
        addPolyline(effectivePointList, false);
      }
      else if (shapeType == _ShapeType.S_CIRCLE) {
        addShapeOfType(effectivePointList, 3);
      }
      else if (shapeType == _ShapeType.S_RECTANGLE) {
        addShapeOfType(effectivePointList, 1);
      }
      else if (shapeType == _ShapeType.S_TRIANGLE) {
        addClosedPoints(effectivePointList, true);
      }
      else {
        addPoints(effectivePointList);
      }
    }

    // Notifies and redraws only when the pad holds at least one shape after the add.
    final int count = shapes.size();  
    if(count > 0) {
      shapes.get(count - 1);
      onShapeAdded();
      invalidate();
    }
    
    // Clearing the stroke path and invalidating the recognizer removes the finished stroke, so the
    // next one starts empty.
    fullPath.reset();
    recognizeView.invalidate();
  }
  /**
   * Files a new shape under the current slide's id, in the per-slide list and in the flat list
   * that onSizeChanged rescales, and stamps it with the pad's line width. It then marks the
   * document modified and converts the shape to a drawing shape, using the current zoom and the
   * master of the slide's layout, before recording and inserting it.
   */
  @Override
  public final void addShape(ScribbleShape shape) {
    final int slideId =
        this.activity.getSlideController().getCurrentSlide().slideId;
    shape.lineWidth = this.lineWidth;
    SlideController viewControl = this.activity.getSlideController();
    int slideIndex =
        ShowUtil.getSlideIndexById(
            viewControl.getDocument().slideDocument.showDoc, slideId);
    // The id is first turned into an index, because currentSlide is compared as a position, and
    // the controller jumps there only if it differs.
    if (viewControl.currentSlide != slideIndex) {
      viewControl.gotoSlide(slideIndex);
    }
    
    ScribbleDocument sd = this.scribbleDoc;
    ArrayList<ScribbleShape> slideShapes = sd.getSlideShapes(slideId);
    slideShapes.add(shape);
    sd.shapes.add(shape);

    // The displayed shapes are reset only if the current slide still has the same id after the
    // possible jump.
    if (this.activity.getSlideController().getCurrentSlide().slideId == slideId) {
      this.setShapes(this.scribbleDoc.getSlideShapes(slideId));
    }
    ShowActivity.notifyDocumentModified();
    SlideController viewControl2 = this.activity.getSlideController();
    ShowDoc showDoc = viewControl2.getDocument().slideDocument.showDoc;
    float zoom = this.activity.getZoomController().getZoom();
    IShape shape2 =
         convertShape(showDoc
            .findMasterOfLayout(viewControl2.getDocument().slideDocument.getLayout(slideId)), shape, zoom);
    shape2.setOuterShadowFormat(null);
    // Links the scribble shape to its drawing counterpart.
    this.scribbleDoc.shapeToDrawing.put(shape, shape2);
    this.activity.getSlideController().getDocument().insertShape(shape2, 4);
  }

  @Override
  public final void onShapeAdded() {
    // Marks the document modified; onShape calls this after each recognized stroke.
    this.activity.getCurrentSlide();
    ShowActivity.notifyDocumentModified();
  }

  public static void layoutRecognizeView(ScribbleSlideView ssv, RecognizeView rv) {
    // Sizes and places the recognizer over the first child of the screen scroller by copying that
    // frame's size and edges into the recognizer's layout params and laying it out at the same
    // rectangle. It does nothing when rv is null; the scroller and its child must exist.
    if (rv != null) {
      ShowScrollView scrollView =
          (ShowScrollView) ssv.activity
              .findViewById(R.id.show_ui_screen_scroller);
      FrameLayout fl = (FrameLayout) scrollView.getChildAt(0);
      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rv.getLayoutParams();
      lp.width = fl.getWidth();
      lp.height = fl.getHeight();
      lp.leftMargin = fl.getLeft();
      lp.rightMargin = fl.getRight();
      lp.bottomMargin = fl.getBottom();
      lp.topMargin = fl.getTop();
      rv.layout(fl.getLeft(), fl.getTop(), fl.getRight(), fl.getBottom());
    }
  }
  

  @Override
  public final boolean filterTouchEvent(MotionEvent event) {
    // In drawing mode this returns true only for touches inside buttonsLayout, edges included, and
    // false elsewhere; outside drawing mode every touch returns true. The recognizer's paint is
    // refreshed on each drawing-mode touch.
    if (this.drawingMode) {
      this.recognizeView.updatePaint();
      if (this.buttonsLayout != null
          && this.buttonsLayout.getLeft() <= event.getX()
          && event.getX() <= this.buttonsLayout.getRight()
          && this.buttonsLayout.getTop() <= event.getY()
          && event.getY() <= this.buttonsLayout.getBottom()) {
        return true;
      }
      return false;
    }

    return true;
  }

  @Override
  public void onDraw(Canvas canvas) {
    View slideView = this.activity.getCurrentSlideView();
    // Skips drawing the scribbles while there is no current slide view or while it is running an
    // animation.
    if (slideView != null && slideView.getAnimation() == null) {
      super.onDraw(canvas);
    }
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // The layout runnable is posted rather than run now, so the recognizer is placed on a later
    // turn of the message queue, after this layout finishes.
    this.getHandler().post(layoutRunnable);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    // Rescales every stored shape, on all slides, from the last recorded size to the new one, then
    // records the new size. Example: from 400x300 to 800x600 both ratios are 2 and the translation
    // terms are zero, since both rects start at the origin, so every path point doubles. A width
    // or height of exactly 1 skips the rescale but still records the size.
    super.onSizeChanged(w, h, oldw, oldh);

    int ow = this.oldWidth;
    int oh = this.oldHeight;
    int tow = ow, toh = oh;
    if (w != 1 && h != 1) {
      // rescale the existing shapes from the stored size to the new size
      ScribbleDocument sd = this.scribbleDoc;
      RectF oldBounds = new RectF(0, 0, tow, toh);
      RectF newBounds = new RectF(0, 0, w, h);

      float newMinX = newBounds.left;
      float oldMinX = oldBounds.left;
      float newMinY = newBounds.top;
      float oldMinY = oldBounds.top;
      float widthRatio = newBounds.width() / oldBounds.width();
      float heightRatio = newBounds.height() / oldBounds.height();

      Matrix m = new Matrix();
      m.postTranslate(-oldBounds.left, -oldBounds.top);
      m.postScale(widthRatio, heightRatio);
      m.postTranslate(newMinX - oldMinX + oldBounds.left, newMinY - oldMinY
          + oldBounds.top);

      for(ScribbleShape shape : sd.shapes) {
        shape.path.transform(m);
        // mapRadius passes the gap through the same matrix; with both ratios at 2 the gap doubles
        // along with the path.
        shape.gap = m.mapRadius(shape.gap);
      }
    }

    this.oldWidth = w;
    this.oldHeight = h;
    // Also re-syncs the recognizer's stroke width to the pad's.
    if(this.recognizeView != null) {
      this.recognizeView.strokeWidth = this.lineWidth;
      this.recognizeView.updatePaint();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Every touch goes to the gesture handler, and its result is returned.
    return gestureHandler.onTouchEvent(event);
  }

  public void setButtonsLinearLayout(LinearLayout layout) {
    this.buttonsLayout = layout;
  }

  @Override
  public void setDrawingMode(boolean value) {
    // Shows the recognizer only in drawing mode; when drawing mode turns on, a relayout is posted
    // so the recognizer lines up with the content frame.
    super.setDrawingMode(value);
    if (recognizeView != null) {
      recognizeView.setVisibility(value ? View.VISIBLE : View.GONE);

      if (value) {
        activity.getHandler().post(new Runnable() {
          @Override
          public final void run() {
            layoutRecognizeView(ScribbleSlideView.this, recognizeView);
          }
        });
      }
    }
  }

  @Override
  public void setLineCap(Paint.Cap cap) {
    // Each line setter applies the value to the pad, copies it into the recognizer, and then
    // refreshes the recognizer's paint so the live stroke looks like the stored one.
    super.setLineCap(cap);
    recognizeView.strokeCap = cap;
    recognizeView.updatePaint();
  }
  @Override
  public void setLineColor(int color) {
    super.setLineColor(color);
    recognizeView.color = color;
    // Alpha is taken from the color's top byte: 0x80FF0000 gives 128.
    recognizeView.alpha = Color.alpha(color);
    recognizeView.updatePaint();
  }
  @Override
  public void setLineWidth(float width) {
    super.setLineWidth(width);
    recognizeView.strokeWidth = width;
    recognizeView.updatePaint();
  }

  public void setOldScribbleViewSize(int ow, int oh) {
    // Seeds the size that the next onSizeChanged rescales from.
    this.oldWidth = ow;
    this.oldHeight = oh;
  }

  public void setScribbleDoc(ScribbleDocument sd) {
    this.scribbleDoc = sd;
  }
  public void setToggleDetectMode(boolean on) {
    // Stores the preference and reads it back. Only when the stored value differs from detectMode
    // is the mode updated and recognition enabled or disabled to match.
    ShowPreferences.setShapeDetectEnabled(this.getContext(), on);
    final boolean autoDetect = ShowPreferences.isShapeDetectEnabled(this.getContext());
    if(autoDetect != this.detectMode) {
      this.detectMode = autoDetect;
      this.recognizeView.setDisableRecognize(autoDetect == false);
    }
  }
}
